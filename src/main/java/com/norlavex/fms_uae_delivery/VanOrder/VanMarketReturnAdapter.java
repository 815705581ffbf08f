/*
 * Shows one row per market return, with a running serial number, the date, the return id and a
 * status label and background color picked from the return's status id. Each row's return-id view
 * keeps its MarketReturn as a tag, so a click handler can read the row's record back without using
 * the position.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class VanMarketReturnAdapter extends ArrayAdapter<MarketReturn> {

    LayoutInflater inflater;

    public VanMarketReturnAdapter(Context context, List<MarketReturn> list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no color or text
        // from an earlier row can carry over.
        View view = inflater.inflate(R.layout.van_market_return_item, null);
        MarketReturn marketReturn = getItem(position);

        LinearLayout llBackground = (LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSl = (TextView) view.findViewById(R.id.txtSL);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtReturnId = (TextView) view.findViewById(R.id.txtReturnId);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);

        //Set SL-Status-Date-ReturnId
        txtSl.setText("" + (position + 1));
        // Only status ids 23, 18 and 11 get a named label; any other id shows "Unknown" on white,
        // and id 18 keeps the layout's own background.
        if (marketReturn.getStatusId() == 23) {
            llBackground.setBackgroundColor(Color.parseColor("#A5D6A7"));
            txtStatus.setText("On Transit");
        } else if (marketReturn.getStatusId() == 18) {
            txtStatus.setText("Cancel");
        } else if (marketReturn.getStatusId() == 11) {
            llBackground.setBackgroundColor(Color.parseColor("#fc855a"));
            txtStatus.setText("Delivered");
        } else {
            txtStatus.setText("Unknown");
            llBackground.setBackgroundColor(Color.WHITE);
        }
        txtDate.setText("" + marketReturn.getDate());
        txtReturnId.setText("" + marketReturn.getReturnId());
        // The tag holds the row's MarketReturn object for listeners that inspect this view.
        txtReturnId.setTag(marketReturn);
        return view;
    }
}
