/*
 * Renders each Base as one row of the region_list_item layout, showing a serial number, the name
 * and the code. The Base object is attached to the row's id view, where BaseListFragment's click
 * listener reads it back.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Base;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class BaseListAdapter extends ArrayAdapter<Base> {

    public BaseListAdapter(@NonNull Context context, @NonNull List<Base> objects) {
        // Resource id 0 is passed because getView inflates its own row layout rather than letting
        // ArrayAdapter do it.
        super(context, 0, objects);

    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        Base base = getItem(index);

        // A recycled row is reused as it is, and only a null view is inflated. attachToRoot is
        // false because the ListView adds the row itself.
        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            view = inflater.inflate(R.layout.region_list_item, parent, false);
        }

        final TextView idText = (TextView) view.findViewById(R.id.txtId);
       TextView slText = (TextView) view.findViewById(R.id.txtSL);

        TextView nameText = (TextView) view.findViewById(R.id.txtName);
        TextView codeText = (TextView) view.findViewById(R.id.txtCode);

        // The serial comes from the position, so index 0 shows 1, and a filtered list numbers its
        // rows again from 1.
        slText.setText((index + 1) + "");
        nameText.setText(base.getName());
        codeText.setText(base.getCode() + "");

        // The row's Base object is kept on the id view for click handling
        idText.setTag(base);

        return view;

    }

   }
