/*
 * Renders one row per TripItem with serial number, product code, product name and the confirmed
 * quantity as cartons-pieces, highlighting items whose confirmed quantity differs from the issued
 * pieces.
 */
package com.norlavex.fms_uae_delivery.Trip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class TripItemListAdapter extends ArrayAdapter<TripItem> {
    LayoutInflater inflater ;

    public TripItemListAdapter(Context context, List<TripItem> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        TripItem tripDetails = getItem(position);
        convertView = inflater.inflate(R.layout.trip_item_list_item,null);
        //inflate row design for our listview row
        LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtItemId = (TextView) convertView.findViewById(R.id.txtItemId);
        TextView txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);
        TextView txtCtn = (TextView) convertView.findViewById(R.id.txtCtn);



        // Numeric addition happens before concatenation, so position 0 shows 1.
        txtSL.setText(position+1+"");

        // Rows where getIssuedPcs differs from getConfirmQty get #A5D6A7, and equal ones are
        // white; for example, issued 24 and confirmed 29 is highlighted.
        if(tripDetails.getIssuedPcs() != tripDetails.getConfirmQty()){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else{
            llbg.setBackgroundColor(Color.WHITE);
        }
        txtItemId.setText(tripDetails.getProductCode()+"");
        txtItemName.setText(tripDetails.getProductName());
        // Shown as confirmCtn, a hyphen, then confirmPcs, for example 2-5; TripItemActivity's
        // dialog pre-fills from the same two values.
        txtCtn.setText(tripDetails.confirmCtn()+"-"+tripDetails.confirmPcs());
        // TripItemActivity reads this tag from txtItemId on a row tap to get the item to edit.
        txtItemId.setTag(tripDetails);

        return convertView;
    }
}
