/*
 * Shows the market returns passed in and routes a tapped return by its status id: 23 opens
 * MarketReturnDeliveryFragment for editing, 11 opens MarketReturnMemoFragment, and any other value
 * only shows a toast. The list, site and sales representative arrive through newInstance's
 * arguments, and site and sales representative are only passed on to the delivery screen.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

public class MarketReturnFragment extends Fragment {

    private static final String ARG_PARAM1 = "marketReturnList";
    private static final String ARG_PARAM2 = "site";
    private static final String ARG_PARAM3 = "salesRepresentative";
    MarketReturnList marketReturnList;
    Site site;
    SalesRepresentative salesRepresentative;
    public MarketReturnFragment() {
    }

    /**
     * The three objects go into the arguments bundle as parcelables; onCreateView reads
     * marketReturnList directly, so the fragment needs to be created here with these arguments.
     */
    public static MarketReturnFragment newInstance(MarketReturnList param1,Site param2,SalesRepresentative param3) {
        MarketReturnFragment fragment = new MarketReturnFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putParcelable(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            marketReturnList = getArguments().getParcelable(ARG_PARAM1);
            site = getArguments().getParcelable(ARG_PARAM2);
            salesRepresentative = getArguments().getParcelable(ARG_PARAM3);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_market_return, container, false);

        MarketReturnAdapter marketReturnAdapter = new MarketReturnAdapter(getActivity().getApplicationContext(), marketReturnList.getMarketReturnArray());
        ListView lvMarketReturn = (ListView) rootView.findViewById(R.id.lvMarketReturn);
        lvMarketReturn.setAdapter(marketReturnAdapter);
        lvMarketReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The return object comes from the tag on the row's txtReturnId view rather than
                // from the position, so MarketReturnAdapter must set that tag.
                MarketReturn marketReturn = (MarketReturn)view.findViewById(R.id.txtReturnId).getTag();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Each branch replaces the container fragment and commits without addToBackStack.
                if (marketReturn.getStatusId() == 23) {
                    fragmentTransaction.replace(R.id.container, MarketReturnDeliveryFragment.newInstance(marketReturn,site,salesRepresentative));
                    fragmentTransaction.commit();
                }else if (marketReturn.getStatusId() == 11) {
                    fragmentTransaction.replace(R.id.container, MarketReturnMemoFragment.newInstance(marketReturn));
                    fragmentTransaction.commit();
                }else{
                    Toast.makeText(getActivity(),"Status Changed",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
