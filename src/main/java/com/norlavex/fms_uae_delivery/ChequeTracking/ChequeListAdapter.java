/*
 * Binds cheque collections to list rows. Rows are numbered from one and coloured by how the cheque
 * date compares with today. Each row is tagged with its Collection so a click handler can read the
 * item back.
 */
package com.norlavex.fms_uae_delivery.ChequeTracking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.List;

public class ChequeListAdapter extends ArrayAdapter<Collection> {

    /**
     * Resource id 0 goes unused because getView inflates cheque_list_item itself.
     */
    public ChequeListAdapter(@NonNull Context context, @NonNull List<Collection> objects) {
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        Collection collection = getItem(position);

        // Row views are recycled: a new one is inflated only when none is given, so every field
        // below must be set on each call.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cheque_list_item, parent, false);

        }

        LinearLayout bg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtCollectionId = (TextView) convertView.findViewById(R.id.txtCollectionId);
        TextView txtCollectionCode = (TextView) convertView.findViewById(R.id.txtCollectionCode);
        TextView txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
        TextView txtCarryingTime = (TextView) convertView.findViewById(R.id.txtCarryingTime);
        TextView txtChequeNo = (TextView) convertView.findViewById(R.id.txtChequeNo);
        TextView txtChequeDate = (TextView) convertView.findViewById(R.id.txtChequeDate);
        TextView txtChequeAmount = (TextView) convertView.findViewById(R.id.txtChequeAmount);
        TextView txtCarryingBy = (TextView) convertView.findViewById(R.id.txtCarryingBy);

        // The serial number is the 1-based position in the current, possibly filtered, list;
        // position 0 shows "1".
        txtSL.setText((position+1)+"");

        // A row gets the first colour when SSCalendar.dayDifference between the cheque date and
        // today is at most one, otherwise the second; both branches set a colour so a recycled row
        // never keeps its earlier tint.
        if(SSCalendar.dayDifference(collection.getChequeDate(),SSCalendar.getCurrentDate()) <= 1){
            bg.setBackgroundColor(Color.parseColor("#fc855a"));
        }else {
            bg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }

        // Appending an empty string turns a null value into the text "null" instead of passing
        // null to setText.
        txtCollectionId.setText(collection.getCollectionId()+"");
        txtCollectionCode.setText(collection.getCollectionCode()+"");
        txtBankName.setText(collection.getBankName()+"");
        txtCarryingTime.setText(collection.getCarryingDateTime() + " Day");
        txtChequeNo.setText(collection.getChequeNo());
        txtChequeDate.setText(collection.getChequeDate());
        txtChequeAmount.setText(collection.getAmount()+"");
        txtCarryingBy.setText(collection.getCarryingEmpName()+"");

        // ChequeCollectFragment's item click handler reads this tag to find the clicked
        // Collection; it is set on every bind because the view may be recycled.
        txtSL.setTag(collection);

        return convertView;
    }


}
