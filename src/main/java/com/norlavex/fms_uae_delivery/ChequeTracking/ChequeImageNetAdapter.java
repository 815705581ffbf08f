/*
 * Pages through a collection's cheque images in a ViewPager, one NetworkImageView per file name,
 * each loaded from the app URL's uploads folder. The Volley ImageLoader and its bitmap cache are
 * created when the first page is instantiated and reused for later pages.
 */
package com.norlavex.fms_uae_delivery.ChequeTracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;

public class ChequeImageNetAdapter extends PagerAdapter {
	Context context;
    User user;

	ImageLoader imageLoader;
	ArrayList<String> arraylist_image_url;
	LayoutInflater inflater;



	/**
	 * The list holds file names rather than full URLs; instantiateItem prefixes them with the
	 * User's app URL.
	 */
	public ChequeImageNetAdapter(Context cotext, ArrayList<String> arraylist_image_url) {

		this.context = cotext;
		this.arraylist_image_url = arraylist_image_url;
		inflater = LayoutInflater.from(context);
        user = new User(context);

	}

	@Override
	public int getCount() {
		return arraylist_image_url.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is the inflated view itself, which instantiateItem returns, so an
		// identity comparison is enough.
		return (view == (ViewGroup) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// Inflated without a parent and then added to the container explicitly; the same view is
		// returned as the page key.
		View itemView = inflater.inflate(R.layout.row_imageadapter, null);
		ViewHolder holder = new ViewHolder();
		holder.imageview = (NetworkImageView) itemView.findViewById(R.id.imageview_machin_image);
		holder.textview_count=(TextView)itemView.findViewById(R.id.textview_loadingimage);
		
		// One request queue and a ten-entry cache are made on the first page and shared by every
		// later page of this adapter.
		if (imageLoader == null) {
		imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    mCache = new LruCache<String, Bitmap>(10);
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });
		}

		// For example, a file name "c1.jpg" becomes the app URL followed by "uploads/c1.jpg".
		String imocurl=user.appCountry.getAppUrl()+"uploads/"+arraylist_image_url.get(position);
		// The image is loaded through the shared loader, which checks the cache before going to
		// the network.
		holder.imageview.setImageUrl(imocurl,imageLoader);
		
		container.addView(itemView);
		return itemView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the page view from the ViewPager
		((ViewPager) container).removeView((ViewGroup) object);

	}

	public class ViewHolder {
		NetworkImageView imageview;
		TextView textview_count;
	}
}
