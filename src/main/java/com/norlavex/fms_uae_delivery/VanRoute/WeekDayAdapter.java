/*
 * Supplies DayName items to the weekday spinner, using the same one-text row for the closed
 * spinner and its drop-down, each showing the day's code and tagged with its DayName.
 */
package com.norlavex.fms_uae_delivery.VanRoute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.DayName;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class WeekDayAdapter extends ArrayAdapter<DayName> {
    public WeekDayAdapter(Context context, List<DayName> objects) {
        super(context,0,objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DayName dayName = getItem(position);
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item,parent,false);
        }
        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(dayName.getCode());
        // SelectRouteFragment's day listener reads this tag to learn which day was picked.
        textView.setTag(dayName);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DayName dayName = getItem(position);
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item,parent,false);
        }
        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(dayName.getCode());
        textView.setTag(dayName);
        return convertView;
    }
}
