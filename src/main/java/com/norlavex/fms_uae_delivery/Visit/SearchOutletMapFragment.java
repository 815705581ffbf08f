package com.norlavex.fms_uae_delivery.Visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchOutletMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchOutletMapFragment extends Fragment {

    /**
     * A public no-argument constructor is required so the system can recreate the fragment.
     */
    public SearchOutletMapFragment() {
    }


    public static SearchOutletMapFragment newInstance() {
        SearchOutletMapFragment fragment = new SearchOutletMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read but never used; the fragment only inflates its layout.
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_outlet_map, container, false);
    }
}
