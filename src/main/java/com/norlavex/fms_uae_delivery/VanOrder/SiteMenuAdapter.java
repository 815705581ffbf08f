/*
 * Feeds MainMenu entries into a grid as icon tiles with an optional count badge. Each tile's icon
 * keeps its MainMenu as a tag, and click handlers such as SiteActivityFragment's read that tag
 * back to pick the action.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MainMenu;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SiteMenuAdapter extends ArrayAdapter<MainMenu> {
    LayoutInflater mLayoutInflater;
    public Context mContext;

    public SiteMenuAdapter(Context context, List<MainMenu> mainMenuList) {
        super(context, 0, mainMenuList);
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each tile is built
        // fresh.
        View v = mLayoutInflater.inflate(R.layout.site_menu_activity_list_item, null);

        MainMenu mainMenu = getItem(position);

        ImageView iconImageView = (ImageView) v.findViewById(R.id.gridMainMenuImage);
        iconImageView.setImageResource(mainMenu.getIconId());
        TextView titleTextView = (TextView) v.findViewById(R.id.gridMainMenuText);
        TextView itemCntTextView = (TextView) v.findViewById(R.id.tvCount);
        // The count badge shows only for a non-zero count. A count of 3 shows "3"; a count of 0
        // hides the badge with GONE so it takes no space.
        if(mainMenu.getItemCnt()!=0){
            TextView itemCntText = (TextView) v.findViewById(R.id.tvCount);
            itemCntText.setText(""+mainMenu.getItemCnt());
            itemCntText.setVisibility(View.VISIBLE);
        }else{
            itemCntTextView.setVisibility(View.GONE);
        }
        titleTextView.setText(mainMenu.getTitle());

        // Click listeners recover the whole MainMenu from this tag, not from the position.
        iconImageView.setTag(mainMenu);

        return v;
    }

}
