/*
 * Renders each entry in the pending-upload list as a row showing its unsent record count and its
 * table name. Each item is an Obj that carries the count directly and a DataSync in its object
 * slot, and getView reads both into the sync_list_item layout.
 */
package com.norlavex.fms_uae_delivery.Sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Obj;
import com.norlavex.fms_uae_delivery.DataStore.DataSync;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class DataNotSyncAdapter extends ArrayAdapter<Obj> {


    LayoutInflater inflater;

    public DataNotSyncAdapter(Context context, List<Obj> dataSyncList) {
        super(context, 0, dataSyncList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View v = inflater.inflate(R.layout.sync_list_item, null);
        Obj obj = getItem(pos);
        // The cast assumes every item's object is a DataSync, which is how DataSyncFragment builds
        // the list.
        DataSync dataSync = (DataSync) obj.getObject();
        LinearLayout llBg = (LinearLayout) v.findViewById(R.id.llbg);
        TextView txtSL = (TextView) v.findViewById(R.id.txtSL);
        TextView txtName = (TextView) v.findViewById(R.id.txtName);
        // The count is turned into a String first because setText(int) would treat the number as a
        // string resource id.
        txtSL.setText(obj.getCount()+"");
        txtName.setText(dataSync.getTableName());

        return v;
    }



}
