/*
 * Shows a site's owner, contact, payment and credit figures for the sales order passed in, and on
 * check-in sends the user to the next screen. The order arrives through the fragment arguments in
 * onCreate and is read in onCreateView to fill the labels. If the site has a nonzero must-sell id,
 * the check-in click prepares the order's must-sell record and swaps in MustSellFragment.
 * Otherwise it swaps in SiteActivityFragment with the order unchanged. The back menu item closes
 * the hosting activity.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.Model.MustSellModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.UUID;

public class CheckInFragment extends Fragment {
    SalesOrder salesOrder;
    MustSellModel mustSellModel;
    /**
     * Puts the order into the arguments Bundle under the key that onCreate reads back. A fragment
     * created any other way has a null salesOrder, and onCreateView uses it without a check.
     */
    public static CheckInFragment newInstance(SalesOrder salesOrder) {
        CheckInFragment fragment = new CheckInFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public CheckInFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called, so the
        // back item would not appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            this.salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_in, container, false);
        // The model is built here because it needs the activity's ContentResolver; the check-in
        // click handler below uses it.
        mustSellModel = new MustSellModel(getActivity().getContentResolver());
        getActivity().setTitle(salesOrder.getSite().getSiteName());
        Button btnCheckIn = (Button)view.findViewById(R.id.btnCheckIn);
        TextView ownerName = (TextView)view.findViewById(R.id.txtOwnerName);
        TextView siteId = (TextView)view.findViewById(R.id.txtSiteId);
        TextView siteName = (TextView)view.findViewById(R.id.txtSiteName);
        TextView mobileNo = (TextView)view.findViewById(R.id.txtSiteMobile);
        TextView paymentType = (TextView)view.findViewById(R.id.txtPaymentType);
        TextView houseNo = (TextView)view.findViewById(R.id.txtHouseNo);
        TextView shopTRN = (TextView)view.findViewById(R.id.txtShopTRNNo);
        TextView creditLimit = (TextView)view.findViewById(R.id.txtCreditLimit);
        TextView orderAmount = (TextView)view.findViewById(R.id.txtOrderAmount);
        TextView dueAmount = (TextView)view.findViewById(R.id.txtDueAmount);
        TextView  availableBalance = (TextView)view.findViewById(R.id.txtAvailableBalance);
        TextView  overDue = (TextView)view.findViewById(R.id.txtOverDue);


        ownerName.setText(salesOrder.getSite().getOwnerName());
        // Concatenation turns each value into text, so a null shows as "null". If the getter
        // returns an int, it reaches setText as a string instead of being taken as a string
        // resource id.
        siteId.setText(""+salesOrder.getSite().getSiteId());
        siteName.setText(""+salesOrder.getSite().getSiteName());
        mobileNo.setText(""+salesOrder.getSite().getOwnerMobile());
        paymentType.setText(""+salesOrder.getSite().getCollectionType());
        houseNo.setText(""+salesOrder.getSite().getHouseNo());
        shopTRN.setText(""+salesOrder.getSite().getVatTrnNumber());
        creditLimit.setText(""+ Maths.formatPrice(salesOrder.getSite().getCreditLimit()));
        dueAmount.setText(""+Maths.formatPrice(salesOrder.getSite().getDueAmount()));
        orderAmount.setText(""+Maths.formatPrice( salesOrder.getSite().getOrderAmount()));
        availableBalance.setText(""+Maths.formatPrice(salesOrder.getSite().creditBalance()));
        overDue.setText(""+Maths.formatPrice(salesOrder.getSite().getOverDue()));

        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the must-sell id is zero, the must-sell step is skipped and check-in goes
                // straight to SiteActivityFragment.
                if(salesOrder.getSite().getMustSellId() != 0){
                    // Each check-in gives the must-sell record a fresh random UUID as its local
                    // id. The product list is then loaded by the id copied from the site, so that
                    // id must be set before the list is fetched.
                    salesOrder.getMustSell().setLocalMSPSId(""+UUID.randomUUID().toString());
                    salesOrder.getMustSell().setMustSellId(salesOrder.getSite().getMustSellId());
                    salesOrder.setMustSell(salesOrder.getMustSell());
                    salesOrder.getMustSell().setMustSellProductList(mustSellModel.mustSellProductList(salesOrder.getMustSell().getMustSellId()));
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The replace takes this fragment out of R.id.container without adding it to
                    // the back stack, so system back does not return here.
                    fragmentTransaction.replace(R.id.container, MustSellFragment.newInstance(salesOrder));
                    fragmentTransaction.commit();
                }else{
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
                    fragmentTransaction.commit();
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
        // Back finishes the whole activity instead of switching fragments, and the method still
        // returns the superclass result.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
