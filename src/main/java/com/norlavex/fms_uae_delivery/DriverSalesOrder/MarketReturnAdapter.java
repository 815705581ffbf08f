/*
 * Renders each MarketReturn as a row showing its 1-based serial number, date and return id, with
 * the row background chosen from its status id.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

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

public class MarketReturnAdapter extends ArrayAdapter<MarketReturn> {
    /**
     * Obtained from the context in the constructor and used to inflate every row.
     */
    LayoutInflater inflater;
    public MarketReturnAdapter(Context context, List<MarketReturn> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Inflates a new row on each call and does not use convertView, then fills it from the item at
     * this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        View itemView = inflater.inflate(R.layout.market_return_item,null);
        MarketReturn item = getItem(position);
        LinearLayout llbg = (LinearLayout) itemView.findViewById(R.id.llbg);
        TextView txtSl = (TextView) itemView.findViewById(R.id.txtSL);
        final TextView txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        final TextView txtReturnId = (TextView) itemView.findViewById(R.id.txtReturnId);
        // Position 0 is shown as serial 1.
        txtSl.setText(""+(position+1));
        // Status 11 and status 8 each get their own background colour, and any other status gets
        // white.
        if(item.getStatusId()==11) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else if(item.getStatusId()==8) {
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }else {
            llbg.setBackgroundColor(Color.WHITE);
        }

        txtDate.setText(""+item.getDate());
        txtReturnId.setText(""+item.getReturnId());
        // Stores the whole item as the tag of the return-id view, so code holding that view can
        // get the item back.
        txtReturnId.setTag(item);
        return itemView;
    }
}
