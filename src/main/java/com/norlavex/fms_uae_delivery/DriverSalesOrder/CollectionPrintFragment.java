/*
 * Loads the site's collection through CollectionModel when the view is created, fills the invoice
 * list and three amount fields, and binds to this app's own service for the "aidl.GpPrintService"
 * action. The print button makes printReceipt build the voucher as ESC/POS commands with
 * EscCommand, Base64-encode them and send them through the GpService binder, which the connection
 * callbacks set and clear. The binding made in onCreateView is undone in onDestroyView. Printing
 * depends on onCreateView having loaded the collection and on the service having connected.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnit;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * Shows the site's saved cash collection with its invoices and prints the collection voucher on
 * the ESC/POS printer; the host activity's printer menu connects the printer.
 */
public class CollectionPrintFragment extends Fragment {

    Site site;
    SalesRepresentative salesRepresentative;
    Collection collection;
    User user;
    /**
     * Null until onServiceConnected runs, and again after a disconnect or onDestroyView;
     * printReceipt sends nothing while it is null.
     */
    private GpService mGpService = null;
    /**
     * Non-null only while a binding from connection() is held; onDestroyView uses it to unbind.
     */
    private PrinterServiceConnection conn = null;
    /**
     * Printer slot passed to sendEscCommand; nothing shown changes it from 0.
     */
    private int mPrinterIndex = 0;

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    private void connection() {
        conn = new PrinterServiceConnection();
        // setPackage limits the implicit action to a service in this app's own package.
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public CollectionPrintFragment() {
    }

    public static CollectionPrintFragment newInstance(Site site, SalesRepresentative salesRepresentative) {
        CollectionPrintFragment fragment = new CollectionPrintFragment();
        Bundle args = new Bundle();
        args.putParcelable("site", site);
        args.putParcelable("salesRepresentative", salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            site = getArguments().getParcelable("site");
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection_print, container, false);
        user = new User(getActivity().getApplicationContext());
        // The collection is read once here and reused by printReceipt, so a print shows the data
        // as of the last view creation.
        collection = new CollectionModel(getActivity().getContentResolver()).siteCollection(site, salesRepresentative);
        InvoiceList invoiceList = collection.getInvoiceList();

        ListView lvInvoice = (ListView) rootView.findViewById(R.id.lvInvoice);
        lvInvoice.setAdapter(new InvoiceAdapter(getActivity().getApplicationContext(), invoiceList.getInvoiceArray()));
        ((TextView) rootView.findViewById(R.id.txtPositiveAmount)).setText(Maths.formatPrice(invoiceList.collectedPositiveAmount()));
        ((TextView) rootView.findViewById(R.id.txtNegativeAmount)).setText("-" + Maths.formatPrice(invoiceList.collectedNegativeAmount()));
        ((TextView) rootView.findViewById(R.id.txtTotalNetAmount)).setText(Maths.formatPrice(collection.getAmount()));
        rootView.findViewById(R.id.btnPrintCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), "Printing", Toast.LENGTH_SHORT).show();
                printReceipt();
            }
        });
        // A binding is made on every view creation and paired with the unbind in onDestroyView.
        connection();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }

    public void printReceipt() {
        InvoiceList invoiceList = collection.getInvoiceList();
        // The organization unit whose name, phone and email head the voucher is picked from the
        // full list by the collection's ou id.
        OrganizationUnit ou = new OrganizationUnitModel(getActivity().getContentResolver()).organizationUnitList().filterWithId(collection.getOuId());
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // getOptimizedText cuts each text to the column budget of the current mode: 24 for the
        // title mode, 48 for plain font A lines.
        esc.addText(getOptimizedText(24, "Collection Voucher") + "\n\n");
        esc.addText(getOptimizedText(48, "" + ou.getName()) + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Tel:" + ou.getMobileNo() + "Email:" + ou.getEmail()) + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText(getOptimizedText(48, "Received from: " + site.getSiteName()) + "\n");
        esc.addText(getOptimizedText(48, "Site Id: " + collection.getSiteId()) + "\n");
        esc.addText(getOptimizedText(48, "Trip Id: " + collection.getTripId()) + "\n");
        esc.addText(getOptimizedText(48, "Payment Code: " + collection.getCollectionId()) + "\n");
        esc.addText(getOptimizedText(48, "Amount: " + Maths.formatPrice(collection.getAmount())) + "\n");
        esc.addText(getOptimizedText(48, "Payment type: Cash") + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Pads after the collection date so the print date follows on the same line; a
        // 10-character date gets 10 spaces, and one of 20 or more characters gets none.
        esc.addText(getOptimizedText(32, "Collection Date: " + collection.getDate()) + getSpace(20 - collection.getDate().length()));
        esc.addText(getOptimizedText(32, "Print Date: " + SSCalendar.getCurrentDate()) + "\n");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // The font A column header fills exactly 48 characters: 4 + 10 + 12 + 16 + 6.
        esc.addText("Date" + getSpace(10) + "Invoice Code" + getSpace(16) + "Amount");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        for (Invoice invoice : invoiceList.getInvoiceArray()) {
            // Deductions (transaction type 2) print as negative amounts.
            String amount = Maths.formatPrice(invoice.getTransactionType() == 2 ? -invoice.getCollectedAmount() : invoice.getCollectedAmount());
            // Each font B row is 17 + 30 + 17 = 64 columns: the date padded to 17, the code padded
            // to 30 and the amount right-aligned in 17, so a 6-character amount gets 11 leading
            // spaces; a value longer than its column gets no padding.
            esc.addText(invoice.getDate() + getSpace(17 - invoice.getDate().length()));
            esc.addText(invoice.getInvoiceCode() + getSpace(30 - invoice.getInvoiceCode().length()));
            esc.addText(getSpace(17 - amount.length()) + amount + "\n");
        }
        esc.addText(total("Total Invoice =", invoiceList.collectedPositiveAmount()));
        esc.addText(total("Total Deduct =", invoiceList.collectedNegativeAmount()));
        esc.addText(total("Credit =", invoiceList.dmCreditAmount()));
        esc.addText(total("Net Amount =", collection.getAmount()));
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addPrintAndFeedLines((byte) 3);
        esc.addText("DM Id = (" + user.getUserName() + ") " + user.getFullName() + "\n");
        esc.addText("------------------------------------------------" + "\n");
        esc.addPrintAndFeedLines((byte) 3);
        Vector<Byte> datas = esc.getCommand();
        // sendEscCommand takes a string, so the Vector<Byte> is unboxed to a byte array and
        // Base64-encoded.
        String str = Base64.encodeToString(ArrayUtils.toPrimitive(datas.toArray(new Byte[datas.size()])), Base64.DEFAULT);
        // Without a connected service the built commands are dropped and no message is shown.
        if (mGpService == null) {
            return;
        }
        try {
            // The int the service returns is used as an index into the GpCom.ERROR_CODE values;
            // any code other than SUCCESS is shown as a toast with its text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[mGpService.sendEscCommand(mPrinterIndex, str)];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // Right-aligns a total line to the 64 columns of font B.
    String total(String label, double amount) {
        // With "Net Amount =" (12 characters) and a 6-character formatted amount the line is 18
        // long, so 46 spaces precede it.
        String line = label + Maths.formatPrice(amount);
        return getSpace(64 - line.length()) + line;
    }

    /**
     * Zero or negative lengths give "" because the loop never runs.
     */
    public String getSpace(int length) {
        String space = "";
        for (int i = 0; i < length; i++) {
            space += " ";
        }
        return space;
    }

    /**
     * Longer messages are cut to their first maxLength characters; shorter ones pass unchanged.
     */
    public String getOptimizedText(int maxLength, String message) {
        return message.length() > maxLength ? message.substring(0, maxLength) : message;
    }
}
