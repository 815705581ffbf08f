/*
 * Shows a saved collection's invoices with their totals, and prints the collection as a receipt
 * through a bound printing service. newInstance stores the collection and trip as arguments, and
 * onCreate reads them back. onCreateView fills the invoice list and totals, then starts binding
 * the service; PrinterServiceConnection sets mGpService when the bind completes, and onDestroyView
 * unbinds and clears it. The print button builds the whole receipt as a command buffer,
 * Base64-encodes its bytes and sends them to printer slot mPrinterIndex. The options menu either
 * opens the printer connection screen with the status of three printer slots or returns to the
 * collection list for the same trip.
 */
package com.norlavex.fms_uae_delivery.VanCollection;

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
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.InvoiceAdapter;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class VanCollectionViewPrintFragment extends Fragment {

    /**
     * onCreate replaces this with the "collection" argument when arguments exist, so the empty
     * default is used only for a fragment created without arguments.
     */
    Collection collection = new Collection();

    InvoiceAdapter invoiceAdapter;

    TextView txtTotalNetAmount, txtPositiveAmount, txtNegativeAmount;

    Button btnPrintCollection;

    /**
     * PrinterServiceConnection sets this once binding completes, and it is cleared on disconnect
     * or in onDestroyView, so every caller that talks to the service has to allow for null.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    CollectionModel collectionModel;

    /**
     * Printer slot that receipts are sent to; nothing in this class changes it from 0.
     */
    private int mPrinterIndex = 0;

    User user;


    /**
     * The bind uses the action name limited to this app's own package, and BIND_AUTO_CREATE starts
     * the service if it is not running. The result arrives later, through PrinterServiceConnection
     * rather than on return.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * mGpService can be used only between onServiceConnected and onServiceDisconnected.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the interface used to send commands and read
            // printer status.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }

    Trip trip;

    /**
     * The objects travel in the Bundle rather than in fields so that they survive when the system
     * recreates the fragment.
     */
    public static VanCollectionViewPrintFragment newInstance(Collection collection, Trip trip) {
        VanCollectionViewPrintFragment vanCollectionViewPrintFragment = new VanCollectionViewPrintFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection", collection);
        bundle.putParcelable("trip", trip);
        vanCollectionViewPrintFragment.setArguments(bundle);
        return vanCollectionViewPrintFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            collection = getArguments().getParcelable("collection");
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_collection_view_print, container, false);

        // The user is read here for the name and id printed on the receipt's signature line.
        user = new User(getActivity().getApplicationContext());

        invoiceAdapter = new InvoiceAdapter(getActivity().getApplicationContext(),
                collection.getInvoiceList().getInvoiceArray());

        ListView lvInvoice = (ListView) view.findViewById(R.id.lvInvoice);

        txtPositiveAmount = (TextView) view.findViewById(R.id.txtPositiveAmount);
        txtNegativeAmount = (TextView) view.findViewById(R.id.txtNegativeAmount);
        txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);
        btnPrintCollection = (Button) view.findViewById(R.id.btnPrintCollection);

        lvInvoice.setAdapter(invoiceAdapter);

        btnPrintCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), "Printing", Toast.LENGTH_SHORT).show();
                printReceiptOneByOne(collection);
            }
        });

        refreshTotal();
        // Binding starts on every view creation and is released in onDestroyView.
        connection();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check keeps unbindService from running for a connection that is not bound,
        // which would throw IllegalArgumentException.
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
        super.onDestroyView();
    }

    /**
     * The net value is positive minus negative: for 500.00 and 120.00 the fields read 500.00,
     * -120.00 and 380.00. Because the minus is a literal prefix, the negative field reads
     * correctly only when negativeAmount returns a magnitude.
     */
    public void refreshTotal() {
        txtPositiveAmount.setText(Maths.formatPrice(collection.getInvoiceList().positiveAmount()));
        txtNegativeAmount.setText("-" + Maths.formatPrice(collection.getInvoiceList().negativeAmount()));
        txtTotalNetAmount.setText(Maths.formatPrice(collection.getInvoiceList().positiveAmount()
                - collection.getInvoiceList().negativeAmount()));
    }

    /**
     * The receipt is built in this order: centered header, payer and payment lines, dates, the
     * invoice table, totals, then the signature. It is built in full before the service is
     * checked, so an unbound service only drops the finished bytes.
     */
    public void printReceiptOneByOne(Collection collection) {
        // Create a new Command
        EscCommand esc = new EscCommand();


        //This content write in the center of the ticket
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Title and organization name use a different set of mode flags; the next call turns them
        // all off again for the remaining header.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF);

        // Each line is cut to a column count before it is added: 24 for the title in this mode and
        // 48 for normal lines, so a 60-character organization name keeps only its first 48.
        esc.addText(getOptimizedText(24, "Cash Memo") + "\n\n");

        esc.addText(getOptimizedText(48, collection.getOrganizationUnit().getName()) + "\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Tel:" + collection.getOrganizationUnit().getMobileNo() + "Email:" + collection.getOrganizationUnit().getEmail()) + "\n");

        // 打印并走纸, one line
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Received from: " + collection.getSite().getSiteName()) + "\n");
        esc.addText(getOptimizedText(48, "Site Id: " + collection.getSiteId()) + "\n");
        esc.addText(getOptimizedText(48, "Trip Id: " + collection.getTripId()) + "\n");
        esc.addText(getOptimizedText(48, "Payment Code: " + collection.getCollectionId()) + "\n");
        esc.addText(getOptimizedText(48, "Amount: " + Maths.formatPrice(collection.getAmount())) + "\n");

        // 打印并走纸, one line
        esc.addPrintAndFeedLines((byte) 1);


        // position
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);

        // FONTB packs more characters per line. A 10-character date gets 10 spaces so the print
        // date starts at a fixed column, and a longer date gets no padding because getSpace
        // returns "" for counts below one.
        esc.addText(getOptimizedText(32, "Collection Date: " + collection.getDate()) + getSpace((20 - collection.getDate().length())));
        esc.addText(getOptimizedText(32, "Print Date: " + SSCalendar.getCurrentDate() +
                getSpace((17 - SSCalendar.getCurrentDate().length()))) + "\n"); // text and goto next line


        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);

        // These column headings sit above the FONTB rows printed below, which use different
        // widths.
        esc.addText("Date" + getSpace(10));
        esc.addText("Invoice Code" + getSpace(8));
        esc.addText(getSpace(8) + "Amount");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);

        for (Invoice invoice :
                collection.getInvoiceList().getInvoiceArray()) {
            double amount = invoice.getInvoiceAmount();
            // transaction type 2 is printed as a negative amount
            if (invoice.getTransactionType() == 2) amount *= -1;

            // Each row is 64 characters: date padded to 17, code padded to 30, and the amount
            // right-aligned in 17. For example, code "INV-001" gets 23 spaces, and amount "125.00"
            // gets 11 leading spaces.
            esc.addText(invoice.getDate() + getSpace((17 - invoice.getDate().length())));
            esc.addText(invoice.getInvoiceCode() + getSpace((30 - invoice.getInvoiceCode().length())));
            esc.addText(getSpace((17 - Maths.formatPrice(amount).length())) + Maths.formatPrice(amount));
            esc.addText("\n");

        }

        // Each total is right-aligned to 64 columns by padding with 64 minus the label-plus-value
        // length: "Total Invoice =" is 15 characters, so with "500.00" it gets 43 spaces.
        esc.addText(getSpace(64 - (Maths.formatPrice(collection.getInvoiceList().positiveAmount())
                + "Total Invoice =").length()
        ) + "Total Invoice =" + Maths.formatPrice(collection.getInvoiceList().positiveAmount()));

        esc.addText(getSpace(64 - (Maths.formatPrice(collection.getInvoiceList().negativeAmount())
                + "Total GRV =").length()
        ) + "Total GRV =" + Maths.formatPrice(collection.getInvoiceList().negativeAmount()));

        // Net Amount prints the collection's own amount, not the difference of the two list totals
        // that refreshTotal shows on screen.
        esc.addText(getSpace(64 - (Maths.formatPrice(collection.getAmount())
                + "Net Amount =").length()
        ) + "Net Amount =" + Maths.formatPrice(collection.getAmount()));

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addPrintAndFeedLines((byte) 3);
        // Three blank lines leave room before the signature line, which prints the user's name and
        // full name.
        esc.addText("DM Id = (" + user.getUserName() + ") " + user.getFullName() + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------"+"\n");
        esc.addPrintAndFeedLines((byte) 3);
        // 转换并发送指令
        Vector<Byte> datas = esc.getCommand();
        // Base64 encode
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        // The command vector is unboxed with ArrayUtils.toPrimitive and Base64-encoded, because
        // the service takes the command as a string.
        String sss = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
        // If the service has not connected yet, the receipt is discarded and the user sees only
        // the earlier "Printing" toast.
        if (mGpService == null) {
            return;
        }
        try {
            int rs = mGpService.sendEscCommand(mPrinterIndex, sss);
            // The service's return value is used as an index into ERROR_CODE, so it must be a
            // valid ordinal of that enum.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged, and the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * Counts of zero or below give an empty string, which lets callers pass width-minus-length
     * without checking for overflow past the column.
     */
    public String getSpace(int space) {
        String spaceString = "";
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                spaceString += " ";
            }
        }
        return spaceString;
    }

    /*
        printer connection
     */
    public boolean[] getConnectState() {
        // All three slots start false; a RemoteException on one slot leaves it false, and the loop
        // goes on to the next. mGpService must be non-null here, which the menu handler checks
        // before calling.
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                // status 3 means the printer is connected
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
     * Text longer than length is cut to its first length characters; shorter text is returned
     * unchanged and is not padded.
     */
    public String getOptimizedText(int length, String text) {
        String result = text;
        if (text.length() > length) {
            int index = length;
            result = text.substring(0, index);
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.print_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentTransaction transaction;
        switch (item.getItemId()) {
            case R.id.printer_menu:
                // When the service is not connected yet, the tap is still consumed but nothing
                // opens.
                if (mGpService != null) {
                    Intent transferIntent = new Intent(getContext(), PrinterConnectDialog.class);
                    transferIntent.putExtra("connect.status", getConnectState());
                    startActivity(transferIntent);
                }
                return true;

            case R.id.back:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Swaps the container back to a new list fragment built for the trip that came in
                // through this fragment's arguments.
                transaction.replace(R.id.container, VanCollectionListFragment.newInstance(trip));
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
