/*
 * Shows the brand target details screen by inflating fragment_target_brand_details, with no
 * further setup of its views. newInstance attaches an empty argument Bundle, so the arguments read
 * in onCreate hold no values.
 */
package com.norlavex.fms_uae_delivery.Target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.R;

public class TargetBrandDetailsFragment extends Fragment {



    public static TargetBrandDetailsFragment newInstance() {

        TargetBrandDetailsFragment fragment = new TargetBrandDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached, because the fragment manager adds the
        // returned view to the container itself.
        View view =  inflater.inflate(R.layout.fragment_target_brand_details, container, false);



        return view;
    }

}
