/*
 * Turns a list of SalesRepresentative objects into dashboard rows, one per representative. getView
 * fills every label of a newly inflated row from the item at that position, colours the row by
 * order amount and attendance, and stores the item as the tag of txtSrId. SrListFragment's
 * item-click handler reads that tag back to learn which representative was tapped.
 * calculatePercentage turns month-to-date delivery against target into the percentage label.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.List;

public class SrListAdapter extends ArrayAdapter<SalesRepresentative> {
    LayoutInflater inflater;

    public SrListAdapter(Context context,  List<SalesRepresentative> salesRepresentatives) {
        super(context, 0, salesRepresentatives);
        // The inflater comes from the context passed in and is used by getView for every row.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so every label below is set from this position's item and
        // nothing carries over from other rows.
        View view = inflater.inflate(R.layout.dashboard_sales_man_item,null);
        SalesRepresentative salesRepresentative=getItem(position);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSrId=(TextView)view.findViewById(R.id.txtSrId);
        TextView txtSrName=(TextView)view.findViewById(R.id.txtSrName);
        TextView txtOrderAmount=(TextView)view.findViewById(R.id.txtOrderAmount);
        TextView txtRegion=(TextView)view.findViewById(R.id.txtRegion);
        TextView txtAttendanceTime=(TextView)view.findViewById(R.id.txtAttendanceTime);
        TextView txtRoleName=(TextView)view.findViewById(R.id.txtRoleName);
        TextView txtSL=(TextView)view.findViewById(R.id.txtSL);
        TextView txtMTDOrder=(TextView)view.findViewById(R.id.txtMTDOrder);
        TextView txtMTDDelivery=(TextView)view.findViewById(R.id.txtMTDDelivery);
        TextView txtTargetAmount=(TextView)view.findViewById(R.id.txtTargetAmount);
        TextView txtMTDMDelivery=(TextView)view.findViewById(R.id.txtMTDMDelivery);
        TextView txtMTDYDelivery=(TextView)view.findViewById(R.id.txtMTDYDelivery);
        TextView txtPercentage=(TextView)view.findViewById(R.id.txtPercentage);


        // The first colour is for any positive order amount; a zero amount with an attendance time
        // other than "0" gets the second; anything else, including a negative amount or zero
        // amount with attendance "0", stays white.
        if(salesRepresentative.getOrderAmount()>0){
            linearLayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else if(salesRepresentative.getOrderAmount()==0 && !salesRepresentative.getAttendanceTime().equalsIgnoreCase("0")){
            linearLayout.setBackgroundColor(Color.parseColor("#F5D6F7"));
        }
        else {
            linearLayout.setBackgroundColor(Color.WHITE);
        }


        // An attendance time of "0" leaves the label as inflated; any other value is formatted by
        // SSCalendar.getDateTime.
        if(!salesRepresentative.getAttendanceTime().equalsIgnoreCase("0")){
            txtAttendanceTime.setText(SSCalendar.getDateTime(salesRepresentative.getAttendanceTime()));
        }
        // For mtd delivery 750 and target 1000, calculatePercentage gives 75 and the label shows
        // the formatted 75 followed by "%".
        txtPercentage.setText(Maths.format(calculatePercentage(salesRepresentative.getMtdDelivery(),salesRepresentative.getTotalTarget()))+"%");
        txtMTDOrder.setText(""+Maths.format(salesRepresentative.getMtdOrder()));
        txtMTDDelivery.setText(""+Maths.format(salesRepresentative.getMtdDelivery()));
        txtTargetAmount.setText(""+Maths.format(salesRepresentative.getTotalTarget()));
        // The serial number is one-based: position 0 shows 1.
        txtSL.setText(""+(position+1));
        txtSrId.setText(""+salesRepresentative.getSrId());
        txtRoleName.setText(""+salesRepresentative.getRoleName());
        txtSrName.setText(salesRepresentative.getSrName());
        txtOrderAmount.setText(""+ Maths.format(salesRepresentative.getOrderAmount()));
        txtRegion.setText(""+salesRepresentative.getRegion());
        txtMTDMDelivery.setText(""+ Maths.format(salesRepresentative.getLastMonthMTDDelivery()));
        txtMTDYDelivery.setText(""+ Maths.format(salesRepresentative.getLastYearMTDDelivery()));

        // SrListFragment's click handler reads this tag to get the row's representative.
        txtSrId.setTag(salesRepresentative);
        return view;
    }

    /**
     * Returns obtained as a percentage of total. A total of 0 returns 0, since the double division
     * would otherwise give Infinity or NaN.
     */
    public double calculatePercentage(double obtained, double total) {
        if(total==0){
            return 0;
        }
        return obtained * 100 / total;
    }
}
