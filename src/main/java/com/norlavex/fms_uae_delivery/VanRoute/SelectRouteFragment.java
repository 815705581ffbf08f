/*
 * Lets the user pick a weekday and one of that day's routes, then hands the chosen route, together
 * with the trip the fragment was created with, to RouteSiteListFragment. The trip comes in through
 * the argument bundle that newInstance writes and onCreate reads back. Routes come from
 * VanTripModel: each weekday selection replaces the contents of the shared routeList and redraws
 * the route spinner, so the routes shown follow the last day chosen. The next button reads the
 * route from the route spinner's selected row, and the back menu item closes the whole activity.
 */
package com.norlavex.fms_uae_delivery.VanRoute;

import android.os.Bundle;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.DayName;
import com.norlavex.fms_uae_delivery.BusinessObject.DayNameList;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.RouteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SelectRouteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectRouteFragment extends Fragment {
    Spinner spRouteList;
    /**
     * Last route reported by the route spinner; the next button overwrites it from the selected
     * row before navigating.
     */
    Route route;
    /**
     * Shared between the route adapter and the day listener, which swaps in the chosen day's
     * routes; it starts empty until a day is selected.
     */
    RouteList  routeList = new RouteList();
    RouteSpinnerAdapter routeSpinnerAdapter;
    /**
     * Read from the arguments and only passed on to RouteSiteListFragment; it stays null if the
     * fragment was built without arguments.
     */
    Trip trip;
    VanTripModel vanTripModel;


    public SelectRouteFragment() {
        // Required empty public constructor
    }

    public static SelectRouteFragment newInstance(Trip trip) {
        SelectRouteFragment fragment = new SelectRouteFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trip = (Trip) getArguments().getParcelable("trip");
        }
    }
    /**
     * Compares each day's code with SSCalendar.dayName(), ignoring case; the loop keeps the last
     * match, and with no match the result stays 0, the first day.
     */
    private int getIndex(Spinner spinner)
    {
        int index =0;
        for (int i=0;i<spinner.getCount();i++){
            if (((DayName)spinner.getItemAtPosition(i)).getCode().equalsIgnoreCase(SSCalendar.dayName())){
                index = i;
            }
        }
        return index;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_select_route, container, false);
        Spinner spWeekDay = (Spinner)view.findViewById(R.id.spWeekDay);
        spRouteList = (Spinner)view.findViewById(R.id.spRouteList);
        Button btnNextToRoute = (Button)view.findViewById(R.id.btnNextToRoute);
        DayNameList dayNameList = new DayNameList();
        dayNameList.generateDays(SSCalendar.getDayOfWeek());
        Log.e("SSCalendar.getDayOfWeek()",""+SSCalendar.getDayOfWeek());
        // Built here from the activity's content resolver, so it exists before either spinner
        // listener can query routes.
        vanTripModel = new VanTripModel(getActivity().getContentResolver());
        spWeekDay.setAdapter(new WeekDayAdapter(getContext(),dayNameList.getTempDayNameListArray()));
        // Preselects today; no routes are queried at this point, only when the day spinner reports
        // a selection to its listener below.
        spWeekDay.setSelection(getIndex(spWeekDay));
        routeSpinnerAdapter = new RouteSpinnerAdapter(getContext(),routeList.getRouteArray());
        spRouteList.setAdapter(routeSpinnerAdapter);
        spRouteList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = view.findViewById(R.id.sptextView);
                // Reads the Route that the route adapter's rows carry as the tag of sptextView.
                route = (Route) textView.getTag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spWeekDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = view.findViewById(R.id.sptextView);
                // WeekDayAdapter tags each row's sptextView with its DayName, so the tag gives the
                // chosen day without indexing the list.
                DayName dayName = (DayName) textView.getTag();
                // Puts the routes VanTripModel returns for that day into routeList, then tells the
                // adapter to redraw so the spinner shows them.
                routeList.setRouteArray(vanTripModel.getVanRoute(dayName).getRouteArray());
                routeSpinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnNextToRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no routes for the day there is no selected row to read, so a toast is shown
                // instead of navigating.
                if (routeList.getRouteArray().size()>0) {
                    View view1 = spRouteList.getSelectedView();
                    TextView textView = view1.findViewById(R.id.sptextView);
                    // Reads the route again from the row now shown rather than trusting the field,
                    // so the route passed on matches what the spinner displays.
                    route = (Route) textView.getTag();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces whatever fragment fills R.id.container; no back-stack entry is
                    // added, so system back does not return to this fragment.
                    fragmentTransaction.replace(R.id.container, RouteSiteListFragment.newInstance(route, trip));
                    fragmentTransaction.commit();
                }else{
                    Toast.makeText(getContext(),"Route not avaiable",Toast.LENGTH_SHORT).show();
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Ends the hosting activity rather than popping this fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
