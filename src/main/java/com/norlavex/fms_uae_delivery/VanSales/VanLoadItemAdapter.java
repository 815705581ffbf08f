/*
 * Builds one row per line of a loaded order showing the SKU, the quantity as ctn and pcs joined by
 * a dash, and the delivery amount, plus a box bound to the line's selected flag. Ticking a box
 * writes straight into the SalesOrderLine, so whoever holds the lines reads the choices from
 * isSelected.
 */
package com.norlavex.fms_uae_delivery.VanSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * Lines of a loaded order, each with a "received" box; the boxes only work while the order is on
 * transit (23).
 */
public class VanLoadItemAdapter extends ArrayAdapter<SalesOrderLine> {
    /**
     * Only its status is read, to decide whether the boxes can be ticked.
     */
    SalesOrder salesOrder;

    public VanLoadItemAdapter(Context context, List<SalesOrderLine> lines, SalesOrder salesOrder) {
        super(context, 0, lines);
        this.salesOrder = salesOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is ignored, so no listener from an
        // older line is ever left attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.van_load_item, parent, false);
        final SalesOrderLine line = getItem(position);
        TextView txtSkuId = (TextView) view.findViewById(R.id.txtSkuId);
        txtSkuId.setText("" + line.getSku().getSkuId());
        ((TextView) view.findViewById(R.id.txtSkuName)).setText(line.getSku().getSkuName());
        ((TextView) view.findViewById(R.id.txtQty)).setText(line.ctn() + "-" + line.pcs());
        ((TextView) view.findViewById(R.id.txtAmount)).setText(Maths.formatPrice(line.getTotalDeliveryAmount()));
        CheckBox cbReceived = (CheckBox) view.findViewById(R.id.cbReceived);
        // Set before the listener is attached, so restoring the saved state does not write back
        // into the line.
        cbReceived.setChecked(line.isSelected());
        // Any status other than 23 shows the saved choice read-only.
        cbReceived.setEnabled(salesOrder.getStatusId() == 23);
        cbReceived.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                line.setSelected(isChecked);
            }
        });
        // Tags the row with its line for code that reads rows back.
        txtSkuId.setTag(line);
        return view;
    }
}
