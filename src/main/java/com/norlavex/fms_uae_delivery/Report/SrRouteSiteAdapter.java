/*
 * Builds one list row per sales order on a route. Each row shows the order's serial number, its
 * site details and a visit mark, and the row's colour and mark depend on the order amount and
 * order id. The SalesOrder is stored as a tag so a click handler can recover it.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class SrRouteSiteAdapter extends ArrayAdapter<SalesOrder> {
    LayoutInflater inflater;
    public SrRouteSiteAdapter(@NonNull Context context, List<SalesOrder> siteList) {
        super(context, 0,siteList);
        inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Inflating with a null
        // parent means the row's root layout params are not resolved against the list.
        View root = inflater.inflate( R.layout.sr_route_site_item ,null);
        SalesOrder salesOrder = getItem(position);

        LinearLayout llbg=(LinearLayout)root.findViewById(R.id.llbg);
        TextView txtSl=(TextView)root.findViewById(R.id.txtSL);
        TextView txtSiteId=(TextView)root.findViewById(R.id.txtSiteId);
        TextView txtOwnerName=(TextView)root.findViewById(R.id.txtOwnerName);
        TextView txtSiteName=(TextView)root.findViewById(R.id.txtSiteName);
        TextView txtStatus=(TextView)root.findViewById(R.id.txtStatus);
        TextView txtPaymentType=(TextView)root.findViewById(R.id.txtPaymentType);
        TextView txtAmount=(TextView)root.findViewById(R.id.txtAmount);

        ImageView ivMark=(ImageView)root.findViewById(R.id.ivMark);
        // By default the row shows the cross icon, no status text and no amount. Only the branches
        // below change this.
        ivMark.setBackgroundResource(R.drawable.cross);


        txtSl.setText(""+(position+1));
        // Amount above zero gives a green row, the ok icon, "Visited" and the formatted amount. An
        // amount of zero or less with order id "0" gives an orange row, the ok icon and "Visited"
        // but no amount. Any other order, for example amount 0 with id "57", keeps the cross.
        if(salesOrder.getOrderAmount()>0){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
            ivMark.setBackgroundResource(R.drawable.ok);
            txtStatus.setText("Visited");
            txtAmount.setText(Maths.formatPrice(salesOrder.getOrderAmount()));
        } else if(salesOrder.getOrderId().equalsIgnoreCase("0")){
            llbg.setBackgroundColor(Color.parseColor("#fd6d38"));
            txtStatus.setText("Visited");
            ivMark.setBackgroundResource(R.drawable.ok);
        }
        txtSiteId.setText("Site Id:"+salesOrder.getSite().getSiteId() );
        txtOwnerName.setText("Site Owner:"+salesOrder.getSite().getOwnerName());
        txtSiteName.setText("Site Name:"+salesOrder.getSite().getSiteName());
        txtPaymentType.setText("Payment Type:"+salesOrder.getSite().getCollectionType());
        // The whole SalesOrder is tagged on txtSiteId so that a row click can read it back from
        // the view.
        txtSiteId.setTag( salesOrder );

        return root;
    }
}
