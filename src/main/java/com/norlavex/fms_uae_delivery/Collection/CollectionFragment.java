/*
 * Shows the user's collections from CollectionModel and starts new ones. The list object is
 * created once and refilled on every resume, and the adapter is built over its array. The add item
 * runs a two-step dialog chain, first the SR and then the site. Each step queries CollectionModel
 * and stops with a toast if nothing comes back. The chosen pair is passed as extras to
 * NewCollectionActivity.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanCollection.VanCollectionListAdapter;

import java.util.ArrayList;

/**
 * Today's collections made by the user. A row opens its receipt for reprint; "add" picks an SR and
 * one of the SR's sites and opens a new collection.
 */
public class CollectionFragment extends Fragment {

    /**
     * Lives as long as the fragment, and the adapter is built over its array. This field must not
     * be reassigned, or the adapter keeps showing the old array.
     */
    CollectionList collectionList = new CollectionList();
    VanCollectionListAdapter collectionAdapter;
    CollectionModel collectionModel;
    User user;

    public CollectionFragment() {
    }

    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        // The user and the model are created here, not in onCreate. onResume needs both and runs
        // after onCreateView, so they are ready in time.
        user = new User(getActivity().getApplicationContext());
        collectionModel = new CollectionModel(getActivity().getContentResolver());
        ListView lvCollectionList = (ListView) view.findViewById(R.id.lvCollectionList);
        collectionAdapter = new VanCollectionListAdapter(getActivity(), collectionList.getCollectionArray());
        lvCollectionList.setAdapter(collectionAdapter);
        lvCollectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Collection comes from the tag stored on the row's txtId view, not from the
                // position, so the tag must be set whenever a row is bound.
                Collection collection = (Collection) view.findViewById(R.id.txtId).getTag();
                // The receipt fragment replaces this one without addToBackStack, so Back then
                // leaves the activity instead of returning to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PrintCollectionFragment.newInstance(collection)).commit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so a collection saved in NewCollectionActivity shows at once.
        collectionList.setCollectionArray(collectionModel.supervisorCollection(user.getEmpId()).getCollectionArray());
        // The adapter is notified because its array was changed through collectionList, not
        // through the adapter itself.
        collectionAdapter.notifyDataSetChanged();
    }

    public void selectSalesRepresentative() {
        final ArrayList<SalesRepresentative> srArray = collectionModel.salesRepresentativeList().getSalesRepresentativeArray();
        // An empty SR list ends the flow with a toast, so no empty dialog is shown.
        if (srArray.size() == 0) {
            Toast.makeText(getContext(), "No SR Found", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[srArray.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels read "id - name", and index i of names matches index i of srArray. That
            // shared order is how a tapped label maps back to its SR.
            names[i] = srArray.get(i).getSrId() + " - " + srArray.get(i).getSrName();
        }
        new AlertDialog.Builder(getActivity()).setTitle("Select SR").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped label and is used directly on srArray, since
                // both arrays have the same order.
                selectSite(srArray.get(which));
            }
        }).show();
    }

    public void selectSite(final SalesRepresentative salesRepresentative) {
        // Sites are fetched only for the chosen SR, so the next dialog lists only that SR's sites.
        final ArrayList<Site> siteArray = collectionModel.srSiteList(salesRepresentative).getSiteArray();
        if (siteArray.size() == 0) {
            Toast.makeText(getContext(), "No Site Found", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[siteArray.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = siteArray.get(i).getSiteId() + " - " + siteArray.get(i).getSiteName();
        }
        new AlertDialog.Builder(getActivity()).setTitle("Select Site").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getContext(), NewCollectionActivity.class);
                // Both objects are sent as extras, so SalesRepresentative and Site must be
                // Parcelable or Serializable. These keys must match the ones NewCollectionActivity
                // reads.
                intent.putExtra("salesRepresentative", salesRepresentative);
                intent.putExtra("site", siteArray.get(which));
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                selectSalesRepresentative();
                return true;
            case R.id.back:
                // Back closes the whole host activity; it does not pop a fragment.
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
