/*
 * Shows today's day name and the pre-sales route read from PreSalesModel, then lets the user
 * choose a main depot and one of its sub depots before moving on to PreRouteSiteFragment. The two
 * spinners are chained: picking a main depot stores it in mainDepot and reloads subDepotList from
 * the model for that depot, and the sub-depot adapter is then told to refresh. The Next button
 * reads the current sub-depot row, checks that a route code, main depot and sub depot are all
 * present, and only then links the sub depot to its main depot and replaces the container.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.DayName;
import com.norlavex.fms_uae_delivery.BusinessObject.MainDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.MainDepotList;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepotList;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class PreSelectRouteFragment extends Fragment {

    Route route = new Route();
    MainDepot mainDepot;
    SubDepot subDepot;

    /**
     * Both lists are handed to their spinner adapters in onCreateView; the sub-depot list starts
     * empty and is refilled by the main-depot listener, so its spinner has no rows until a main
     * depot has been selected.
     */
    MainDepotList mainDepotList = new MainDepotList();
    SubDepotList subDepotList = new SubDepotList();


    PreSalesModel preSalesModel;
    SubDepotSpinnerAdapter subDepotSpinnerAdapter;


    public static PreSelectRouteFragment newInstance() {
        PreSelectRouteFragment fragment = new PreSelectRouteFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    private int getIndex(Spinner spinner) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            DayName dayName = (DayName )spinner.getItemAtPosition(i);
            if (dayName.getCode().equalsIgnoreCase(SSCalendar.dayName())) {
                index = i;
            }

        }
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pre_select_route, container, false);
        getActivity().setTitle("Pre Sales Order");
        preSalesModel = new PreSalesModel(getActivity().getContentResolver());
        this.mainDepotList.setMainDepotArray(preSalesModel.getMainDepotList().getMainDepotArray());
        // The route is loaded once per view creation and is shared by the title text and the Next
        // check below.
        route = preSalesModel.getPreRoute();
        TextView txtDayName = (TextView) view.findViewById(R.id.txtDayName);
        TextView txtRouteName = (TextView) view.findViewById(R.id.txtRouteName);
        Spinner spMainDepot = (Spinner) view.findViewById(R.id.spDepot);
        final Spinner spSubDepot = (Spinner) view.findViewById(R.id.spSubDepot);
        MainDepotSpinnerAdapter mainDepotSpinnerAdapter = new MainDepotSpinnerAdapter(getContext(), mainDepotList.getMainDepotArray());
        subDepotSpinnerAdapter = new SubDepotSpinnerAdapter(getContext(), subDepotList.getSubDepotArray());
        spSubDepot.setAdapter(subDepotSpinnerAdapter);
        spMainDepot.setAdapter(mainDepotSpinnerAdapter);
        Button btnNextToRoute = (Button) view.findViewById(R.id.btnNextToRoute);
        txtDayName.setText(SSCalendar.dayName());

        // Shown as "Name (Code)"; when the model gives a route without a code, the Next button
        // refuses to continue.
        txtRouteName.setText(route.getRouteName() + " ("+ route.getRouteCode()+")");

        spMainDepot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view2, int i, long l) {
                // The selected depot comes from the tag on the row's sptextView, so the main-depot
                // adapter must set each row's tag to its MainDepot.
                mainDepot =(MainDepot) view2.findViewById(R.id.sptextView).getTag();

                // Each main-depot change reloads the sub depots for that depot, and
                // notifyDataSetChanged makes the sub-depot spinner show the new rows.
                subDepotList.setSubDepotArray(preSalesModel.getSubDepotList(mainDepot).getSubDepotArray());
                subDepotSpinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSubDepot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnNextToRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getSelectedView is null while the sub-depot spinner has no rows. In that case
                // subDepot is cleared, so a depot picked before is not carried on.
                if(spSubDepot.getSelectedView() != null) {
                    // As with the main depot, the SubDepot object is read from the tag the adapter
                    // put on the selected row.
                    subDepot = (SubDepot) spSubDepot.getSelectedView().findViewById(R.id.sptextView).getTag();
                } else {
                    subDepot = null;
                }
                // All three values must be present. For example, if a main depot has no sub
                // depots, subDepot is null and the toast is shown instead of navigating.
                if(route.getRouteCode() != null && mainDepot != null && subDepot != null){
                    // The sub depot carries its parent main depot into the next fragment, so this
                    // link is set just before newInstance is called.
                    subDepot.setMainDepot(mainDepot);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container, PreRouteSiteFragment.newInstance(route, subDepot));
                    fragmentTransaction.commit();
                }
                else {
                    Toast.makeText(getContext(),"Route or Depot Not Available ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back closes the whole activity rather than popping this fragment.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
