/*
 * Lists the SKUs of one price list with a live text filter and a back menu item. The Price comes
 * in through the arguments. onCreateView loads its SKU details through PreSalesModel into skuList,
 * and the adapter is built on skuListTemp. Each change to the search text refills skuListTemp from
 * skuList, either whole or filtered, and tells the adapter to redraw.
 */
package com.norlavex.fms_uae_delivery.PriceList;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.R;

public class PriceListDetailsFragment extends Fragment {

    PreSalesModel preSalesModel;
    Price price;
    PriceSKUListAdapter priceSKUListAdapter;
    SearchView txtSearch;

    SKUList skuList = new SKUList();
    /**
     * skuList keeps every SKU of the price list, while skuListTemp holds the subset to be shown.
     */
    SKUList skuListTemp = new SKUList();

    public PriceListDetailsFragment() {
        // Required empty public constructor
    }

    public static PriceListDetailsFragment newInstance(Price price) {

        PriceListDetailsFragment fragment = new PriceListDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            price = getArguments().getParcelable("price");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_price_list_details, container, false);


        // Built on the host activity's ContentResolver, so the fragment must be attached to an
        // activity at this point.
        preSalesModel = new PreSalesModel(getActivity().getContentResolver());

        ListView lvPriceListDetails = (ListView) view.findViewById(R.id.lvPriceListDetails);
        txtSearch = (SearchView) view.findViewById(R.id.txtSearch);

        skuList.setSkuArray(preSalesModel.getPriceDetailsList(price).getSkuArray());
        // Before any search, the shown list starts with the same SKU array as the full list.
        skuListTemp.setSkuArray(skuList.getSkuArray());


        priceSKUListAdapter = new PriceSKUListAdapter(getContext(), skuListTemp.getSkuArray());
        lvPriceListDetails.setAdapter(priceSKUListAdapter);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {

                // An empty or cleared query brings back the full list. Any other text is matched
                // through filterSiteByText.
                if(TextUtils.isEmpty(text))
                    skuListTemp.setSkuArray(skuList.getSkuArray());
                else{
                    skuListTemp.setSkuArray(skuList.filterSiteByText(text));
                }
                priceSKUListAdapter.notifyDataSetChanged();
                return true;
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
        int id = item.getItemId();
        if (id == R.id.back) {
            // Finishes the whole host activity rather than only leaving this fragment.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
