/*
 * Adapter that shows routes in a spinner, drawing the same name row for the closed spinner and for
 * each drop-down entry.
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

import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Route spinner adapter; the Route is tagged on sptextView for SelectRouteFragment.
 */
public class RouteSpinnerAdapter extends ArrayAdapter<Route> {
    public RouteSpinnerAdapter(Context context, List<Route> objects) {
        // Layout resource 0 because both view methods inflate their own row.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Route route = getItem(position);
        // Reuses the recycled row when one is given and inflates custom_spinner_list_item only
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(route.getRouteName());
        // The tag holds the Route itself, so a reader of the row gets the object and not just its
        // name.
        textView.setTag(route);
        return convertView;
    }
}
