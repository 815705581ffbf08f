/*
 * Shows the brand target screen by inflating fragment_brand_target and returning it as is.
 * newInstance gives the fragment an empty argument Bundle, so the arguments read in onCreate hold
 * no values.
 */
package com.norlavex.fms_uae_delivery.Target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.R;

public class TargetBrandFragment extends Fragment {


    public static TargetBrandFragment newInstance() {

        TargetBrandFragment fragment = new TargetBrandFragment();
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
        // The false flag leaves attaching the view to the fragment manager; attaching it here as
        // well would add it to the container twice.
        View view = inflater.inflate(R.layout.fragment_brand_target, container, false);


        return view;
    }

}
