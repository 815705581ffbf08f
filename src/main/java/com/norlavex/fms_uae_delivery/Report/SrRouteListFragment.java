package com.norlavex.fms_uae_delivery.Report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.R;

public class SrRouteListFragment extends Fragment{

    public SrRouteListFragment() {
        // Required empty public constructor
    }

    // The parameters are not stored; the fragment gets an empty argument bundle.
    public static SrRouteListFragment newInstance(String paramName, String paramValue) {
        SrRouteListFragment fragment = new SrRouteListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not used, so this fragment reads no arguments.
        getArguments();

    }

    /**
     * Shows only a fixed layout and binds no data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sr_route_list, container, false);
    }
}
