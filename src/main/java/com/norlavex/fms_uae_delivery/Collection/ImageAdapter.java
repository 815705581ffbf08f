/*
 * Lists image records as rows, each showing a one-based serial number, the record's name and a
 * bitmap decoded from the path the record holds. The record itself is stored as the tag of the
 * serial-number view, so a click handler can get it back from the row.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Image;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<Image> {

    LayoutInflater inflater;

    public ImageAdapter(Context context, List<Image> imageList) {

        super(context, 0, imageList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        // Each call inflates a new row from image_item.
        View view         = inflater.inflate(R.layout.image_item, null);
        Image image = getItem(position);
        final LinearLayout llbg      = (LinearLayout) view.findViewById(R.id.llbg);
        TextView tvSL         = (TextView) view.findViewById(R.id.txtSL);
        TextView tvImageName      = (TextView) view.findViewById(R.id.txtImageName);
        ImageView ivIamge = (ImageView)view.findViewById(R.id.ivImage);

        tvSL.setText((position+1) + "");
        // The file is decoded at full size on every call; BitmapFactory gives null for a path it
        // cannot decode, and setImageBitmap(null) leaves the image view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(image.getPath());
        tvImageName.setText(image.getName());
        ivIamge.setImageBitmap(myBitmap);
        tvSL.setTag(image);
        return view;
    }
}
