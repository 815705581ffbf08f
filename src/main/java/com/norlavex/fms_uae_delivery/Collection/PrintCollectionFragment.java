/*
 * Shows one collection's invoices with positive, negative and net totals, and prints a collection
 * voucher for it on a receipt printer reached through a bound AIDL service. The collection arrives
 * as a parcelable argument from newInstance, is read in onCreate, and drives both the list and the
 * printout. onCreateView binds the service, and its connection callback later fills mGpService.
 * The print button and the printer menu only reach the printer once that has happened, and
 * onDestroyView unbinds and clears it. Printing builds ESC command bytes with EscCommand,
 * Base64-encodes them and sends them to printer index mPrinterIndex.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class PrintCollectionFragment extends Fragment {

    Collection         collection;
    CollectionInvoiceAdapter invoiceAdapter;
    TextView txtPositiveAmount, txtNegativeAmount, txtTotalNetAmount;
    Button btnPrintCollection;
    User user;
    /**
     * Set only from the binder in onServiceConnected, and cleared on disconnect or view
     * destruction; while it is null, no print request can be sent.
     */
    private GpService mGpService = null;
    /**
     * Held so onDestroyView can unbind exactly the connection made in connection(); null when
     * nothing is bound.
     */
    private PrinterServiceConnection conn = null;
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs asynchronously after bindService, so mGpService stays null for a while after
            // onCreateView returns.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }

    /**
     * Binds to the action aidl.GpPrintService, restricted to this app's own package, and creates
     * the service if needed.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        // Unbinding only while conn is set, and then clearing it, keeps a later destroy from
        // unbinding a connection that is already released.
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
        }
        mGpService = null;
        super.onDestroyView();
    }
    /**
     * The collection must be supplied here: onCreateView dereferences it without a null check.
     */
    public static PrintCollectionFragment newInstance(Collection collection) {
        PrintCollectionFragment fragment = new PrintCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("collection", collection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            collection = getArguments().getParcelable("collection");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_print_collection, container, false);
        invoiceAdapter = new CollectionInvoiceAdapter(getActivity().getApplicationContext(), collection.getInvoiceList().
                getInvoiceArray());

        ListView lvInvoiceList = (ListView)rootView.findViewById(R.id.lvInvoice);

        txtPositiveAmount = (TextView)rootView.findViewById(R.id.txtPositiveAmount);

        txtNegativeAmount = (TextView)rootView.findViewById(R.id.txtNegativeAmount);

        txtTotalNetAmount = (TextView)rootView.findViewById(R.id.txtTotalNetAmount);

        btnPrintCollection = (Button)rootView.findViewById(R.id.btnPrintCollection);
        lvInvoiceList.setAdapter(invoiceAdapter);

        // Totals are written once, when the view is built.
        refreshTotal();
        // The service is bound each time the view is created, matching the unbind in
        // onDestroyView.
        connection();
        user = new User(getActivity().getApplicationContext());

        btnPrintCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(),"Printing", Toast.LENGTH_SHORT).show();
                // The toast appears even when the service is not yet bound; in that case
                // printReceiptOneByOne returns without printing.
                printReceiptOneByOne(collection);
            }
        });

        return rootView;
    }

    /**
     * The negative total is shown with a leading minus, and the net figure is the collection
     * amount itself rather than a sum computed here.
     */
    public void refreshTotal() {
        txtPositiveAmount.setText(Maths.formatPrice(collection.getInvoiceList().collectedPositiveAmount()) + "");
        txtNegativeAmount.setText("-" + Maths.formatPrice(collection.getInvoiceList().collectedNegativeAmount()) + "");
        txtTotalNetAmount.setText(Maths.formatPrice(collection.getAmount()) + "");
    }

    public void printReceiptOneByOne(Collection collection) {
        String paymentTypeName = "";
        // Payment type 1 prints as Cash, 2 as Cheque, 3 as PDC, and any other value as an empty
        // name.
        paymentTypeName =collection.getPaymentType() == 1 ? "Cash"
                : (collection.getPaymentType() == 2 ?  "Cheque" :(collection.getPaymentType() == 3 ? "PDC" : ""));
        byte[] byteArray;
        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        // Header lines are cut to the given widths by getOptimizedText, so an organisation name
        // longer than 48 characters loses its tail.
        esc.addText(getOptimizedText(24, "Collection Voucher")+"\n\n");
        esc.addText(getOptimizedText(48,  collection.getOrganizationUnit().getName())+"\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Tel:"+ collection.getOrganizationUnit().getMobileNo()+"Email:"+ collection.getOrganizationUnit().getEmail())+"\n");
        esc.addPrintAndFeedLines((byte)1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        esc.addText(getOptimizedText(48, "Received from: " + collection.getOutletName() )+"\n");
        esc.addText(getOptimizedText(48, "Outlet Id: " + collection.getOutletId() )+"\n");
        esc.addText(getOptimizedText(48, "Payment Code: " + collection.getCollectionId())+"\n");
        esc.addText(getOptimizedText(48, "Amount: " + Maths.formatPrice(collection.getAmount()))+"\n");
        esc.addText(getOptimizedText(48, "Payment type: " + paymentTypeName )+"\n");
        esc.addText(getOptimizedText(48, "Collection type: " + collection.getCollectionType().getName() )+"\n");

        // Cheque number, date and bank are printed for every payment type other than 1, including
        // unrecognised types.
        if(collection.getPaymentType() != 1) {
            esc.addText(getOptimizedText(48, "ChequeNo: " + collection.getChequeNo() )+"\n");
            esc.addText(getOptimizedText(48, "Cheque Date: " + collection.getChequeDate() )+"\n");
            esc.addText(getOptimizedText(48, "Bank Name: " + collection.getBankName())+"\n");
        }
        esc.addPrintAndFeedLines((byte)1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        // The collection date is followed by 20 minus its length in spaces, so the print date
        // starts at a fixed column; a 10-character date gets 10 spaces.
        esc.addText( getOptimizedText(32,  "Collection Date: " + collection.getDate()) + getSpace(20 - collection.getDate().length()));
        esc.addText( getOptimizedText(32,  "Print Date: " + SSCalendar.getCurrentDate() + getSpace(17 - SSCalendar.getCurrentDate().length())) +"\n");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Date" + getSpace(10));
        esc.addText("Invoice Code" + getSpace(8));
        esc.addText(getSpace(8) + "Amount");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        double invoiceAmount = 0;
        for(Invoice invoice : collection.getInvoiceList().getInvoiceArray()) {
            invoiceAmount = invoice.getCollectedAmount();
            // Rows of transaction type 2 print the collected amount negated; all other types print
            // it as is.
            if(invoice.getTransactionType() == 2) {
                invoiceAmount = invoiceAmount * (-1);
            }
            // Each row is padded to 17 + 30 + 17 = 64 columns: the date left-aligned in 17, the
            // invoice code left-aligned in 30, and the amount right-aligned in 17. A field longer
            // than its width gets no padding and pushes the rest of the row along.
            esc.addText(invoice.getDate() + getSpace(17 - invoice.getDate().length()));
            esc.addText(invoice.getInvoiceCode() + getSpace(30 - invoice.getInvoiceCode().length()));
            esc.addText(getSpace(17 - Maths.formatPrice(invoiceAmount).length()) + Maths.formatPrice(invoiceAmount));
            esc.addText("\n");
        }

        String totalInvoice = "Total Invoice =" + Maths.formatPrice(collection.getInvoiceList().collectedPositiveAmount());
        // Each total is right-aligned to 64 columns by prefixing 64 minus the length of label plus
        // amount in spaces; a 24-character line gets 40 spaces.
        esc.addText(getSpace(64 - totalInvoice.length()) + "Total Invoice =" + Maths.formatPrice(collection.getInvoiceList().collectedPositiveAmount()));

        String totalDedcuct = "Total Deduct =" + Maths.formatPrice(collection.getInvoiceList().collectedNegativeAmount());
        esc.addText(getSpace(64 - totalDedcuct.length()) + "Total Deduct =" + Maths.formatPrice(collection.getInvoiceList().collectedNegativeAmount()));

        // On-account is the part of the collection amount not used by the net invoice collections:
        // an amount of 500 with 420 positive and 20 negative gives 500 - 400 = 100.
        double onAccount = collection.getAmount()- (collection.getInvoiceList().collectedPositiveAmount() - collection.getInvoiceList().collectedNegativeAmount());
        String accountAmount = "On Account =" + Maths.formatPrice(onAccount);
        esc.addText(getSpace(64 - accountAmount.length()) + "On Account =" + Maths.formatPrice(onAccount));

        String netAmount = "Net Amount =" + Maths.formatPrice(collection.getAmount());
        esc.addText(getSpace(64 - netAmount.length()) + "Net Amount ="  + Maths.formatPrice(collection.getAmount()));

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addPrintAndFeedLines((byte) 3);
        esc.addText("Emp Name = (" + user.getUserName()+") " + user.getFullName() + "\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------" + "\n");
        esc.addPrintAndFeedLines((byte) 3);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        // Converts the command's Byte vector into a primitive byte array so it can be
        // Base64-encoded, because the service takes the command as a string.
        byteArray = ArrayUtils.toPrimitive(datas.toArray(new Byte[datas.size()]));
        String str = Base64.encodeToString(byteArray, Base64.DEFAULT);

        int rs;
        // If the service is not bound yet mGpService is null and nothing is printed.
        if (mGpService == null) {
            return;
        }
        try {
            // The return code indexes GpCom.ERROR_CODE; any code other than SUCCESS is shown to
            // the user as a toast with its error text.
            rs = mGpService.sendEscCommand(mPrinterIndex, str);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(),GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns length spaces, or an empty string for zero or negative lengths, so callers can pass
     * a width minus a text length even when the text is longer than the width.
     */
    public String getSpace(int length) {
        String space = "";
        if(length > 0) {
            for(int i = 0; i < length; i++) {
                space+= " ";
            }
        }
        return space;
    }
    /**
     * Printer slot used for every print; no shown code changes it from 0.
     */
    private int mPrinterIndex = 0;
    /**
     * Intent extra key that carries the boolean connection-state array to PrinterConnectDialog.
     */
    public static final String CONNECT_STATUS = "connect.status";
    /**
     * Checks three printer slots and marks a slot true only when the service reports status 3 for
     * it; a RemoteException leaves that slot false. It calls mGpService directly, so callers must
     * make sure the service is bound, as the printer menu does.
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                if (mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * Cuts message to its first maxLength characters and returns shorter text unchanged; a null
     * message throws NullPointerException.
     */
    public String getOptimizedText(int maxLength, String message) {
        if(message.length() > maxLength) {
            return message.substring(0, maxLength);
        }
        return message;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.print_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.printer_menu:
                // The printer dialog opens only when the service is bound, since getConnectState
                // needs it; otherwise the item is still consumed.
                if (mGpService != null) {
                    Intent intent = new Intent(getContext(), PrinterConnectDialog.class);
                    intent.putExtra(CONNECT_STATUS, getConnectState());
                    startActivity(intent);
                }
                return true;
            case R.id.back:
                FragmentTransaction trasn =  getActivity().getSupportFragmentManager().beginTransaction();
                // Back replaces this fragment in the container with a new CollectionFragment,
                // without adding the change to the back stack.
                trasn.replace(R.id.container, CollectionFragment.newInstance());

                trasn.commit();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
