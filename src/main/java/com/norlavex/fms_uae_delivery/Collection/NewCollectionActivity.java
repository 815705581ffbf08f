/*
 * Records a cash or cheque collection against a customer's open invoices. On start, a dialog asks
 * for an outlet or site and an organization unit, and a POST request fills two invoice lists with
 * that customer's invoices. The full list keeps every invoice, while the second list feeds the
 * on-screen list and holds the current search filter. Tapping an invoice lets the user allocate
 * part or all of its unpaid amount, and each change updates both lists and the balance label. Save
 * checks the typed total against the allocated amounts, asks for a note, writes the entry through
 * CollectionModel, closes the screen and asks SyncUtils to upload.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Bank;
import com.norlavex.fms_uae_delivery.BusinessObject.BankList;
import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionType;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionTypeList;
import com.norlavex.fms_uae_delivery.BusinessObject.Image;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnit;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Camera.CameraActivity;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.BankModel;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a single Collection across several dialogs; the `collection` field collects outlet data
 * from the server response, cheque images from the camera, and the final amounts on save.
 */
public class NewCollectionActivity extends AppCompatActivity {
    /**
     * Shared by the server response handler (outlet id and name), onActivityResult (images) and
     * both save branches, so its state depends on which of those have already run.
     */
    Collection collection = new Collection();
    TextView txtChequeNo, txtChequeDate, txtBank, txtBalance;
    /**
     * Full set of invoices returned by the server; the save checks and the balance are computed
     * only from this list.
     */
    InvoiceList invoiceList = new InvoiceList();
    OrganizationUnitModel organizationUnitModel;
    /**
     * List that the on-screen adapter was built over; search replaces its contents, and
     * allocations are applied here too so the visible rows match the full list.
     */
    InvoiceList invoiceListTemp = new InvoiceList();
    InvoiceAdapter invoiceAdapter;
    private ProgressDialog progressDialog;
    User user;
    Site site;
    ImageAdapter imageAdapter;
    BankList bankList = new BankList();
    BankModel bankModel;
    /**
     * Camera index passed to CameraActivity and updated from its result, so the next capture
     * reopens the camera last used.
     */
    int camera_id = 0;
    GridView lvImage;
    SearchView txtSearch;
    /**
     * Set from the collection type spinner's selected row; its id picks which save rule applies in
     * the save button handler.
     */
    CollectionType collectionType;
    /**
     * Set from the payment type spinner; for id 2 it also carries the cheque number, cheque date
     * and bank chosen in the cheque dialog.
     */
    CollectionType paymentType;
    OrganizationUnit organizationUnit;
    SalesRepresentative salesRepresentative;
    EditText etTotalAmount;
    CollectionModel collectionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collection);
        // Sales representative and site come from the launching intent; both are read later when
        // the site dialog is built.
        if (getIntent().getExtras() != null) {
            salesRepresentative = (SalesRepresentative) getIntent().getExtras().getParcelable("salesRepresentative");
            site = (Site) getIntent().getExtras().getParcelable("site");
        }
        organizationUnitModel = new OrganizationUnitModel(getApplicationContext().getContentResolver());
        ListView lvInvoiceList = findViewById(R.id.lvInvoiceList);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        txtSearch = findViewById(R.id.txtSearch);
        progressDialog.setCancelable(true);
        user = new User(getApplicationContext().getApplicationContext());
        bankModel = new BankModel(getApplicationContext().getContentResolver());
        // Loads banks once from the local content provider so the cheque dialog's bank spinner has
        // data each time it opens.
        bankList.setBankArray(bankModel.getBankList().getBankArray());
        final Spinner spPaymentType = findViewById(R.id.spPaymentType);
        final Button btnSave = findViewById(R.id.btnSave);
        etTotalAmount = findViewById(R.id.etTotalAmount);
        txtBalance = findViewById(R.id.txtBalance);
        txtChequeNo = findViewById(R.id.txtChequeNo);
        txtChequeDate = findViewById(R.id.txtChequeDate);
        txtBank = findViewById(R.id.txtBank);
        final Spinner spCollectionType = findViewById(R.id.spCollectionType);
        collectionModel = new CollectionModel(getApplicationContext().getContentResolver());
        // Adapter is bound to invoiceListTemp's array, so rows show the filtered view rather than
        // the full list.
        invoiceAdapter = new InvoiceAdapter(getApplicationContext().getApplicationContext(), invoiceListTemp.getInvoiceArray());
        lvInvoiceList.setAdapter(invoiceAdapter);
        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores every invoice from the full list; any other text shows
                // only what filterInvoiceByText returns for it.
                if (TextUtils.isEmpty(newText)) {
                    invoiceListTemp.setInvoiceArray(invoiceList.getInvoiceArray());
                } else {
                    invoiceListTemp.setInvoiceArray(invoiceList.filterInvoiceByText(newText));
                }
                invoiceAdapter.notifyDataSetChanged();
                return true;
            }
        });
        lvInvoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's invoice object comes from the tag on its invoice id view rather than
                // from the adapter position.
                final Invoice invoice =
                        (Invoice) view.findViewById(R.id.txtInvoiceId).getTag();
                View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.collection_amount_input, null);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
                final EditText etAmount = mView.findViewById(R.id.etAmount);
                TextView txtNotPaid = mView.findViewById(R.id.txtNotPaid);
                // Shows the unpaid part as invoice amount minus amount already collected, rounded
                // to 2 places; for example 1200.50 − 200.25 gives 1000.25.
                txtNotPaid.setText(Maths.round(invoice.getInvoiceAmount() - invoice.getCollectionAmount(), 2) + "");
                // Prefills the amount this screen already allocated, so reopening an invoice lets
                // the user edit its earlier allocation.
                if (invoice.getCollectedAmount() > 0) {
                    etAmount.setText(Maths.formatPrice(invoice.getCollectedAmount()) + "");
                }

                mBuilder.setView(mView);
                final AlertDialog assigningDialog = mBuilder.setCancelable(false)
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepts the entry only when the typed amount, rounded to 2
                                // places, does not exceed the rounded unpaid amount; a larger
                                // amount closes the dialog with no change and no message.
                                if (Maths.round(invoice.notPaidAmount(), 2) >= Maths.round(Maths.parseDouble(etAmount.getText().toString()), 2)) {
                                    // Applies the same allocation to both lists so the full list
                                    // used by save and the filtered list on screen stay in step.
                                    invoiceList.amountCollected(invoice, Maths.round(Maths.parseDouble(etAmount.getText().toString()), 2));
                                    invoiceListTemp.amountCollected(invoice, Maths.round(Maths.parseDouble(etAmount.getText().toString()), 2));
                                    // This comparison runs after amountCollected, so it uses
                                    // whatever notPaidAmount reports at that point; equality sets
                                    // status 26 and a smaller amount sets status 30.
                                    if (Maths.round(invoice.notPaidAmount(), 2) == Maths.round(Maths.parseDouble(etAmount.getText().toString()), 2)) {
                                        invoiceList.changeStatus(invoice, 26);
                                        invoiceListTemp.changeStatus(invoice, 26);
                                    } else {
                                        invoiceList.changeStatus(invoice, 30);
                                        invoiceListTemp.changeStatus(invoice, 30);
                                    }
                                    invoiceAdapter.notifyDataSetChanged();
                                    // Keeps the balance label in step with the new allocation.
                                    generateBalance();
                                }
                            }
                        }).create();
                assigningDialog.setCanceledOnTouchOutside(true);
                assigningDialog.show();
            }
        });
        etTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the balance on every keystroke in the total field.
                generateBalance();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collection type id 1 requires the typed total to equal the net allocation
                // exactly; every other type follows the rule in the else branch.
                if (collectionType.getId() == 1) {
                    // Net allocation is positive amounts minus negative amounts; for example 300
                    // positive, 100 negative and a total of 200 rounds to 0, so the confirm dialog
                    // opens, but only when some positive amount has been allocated.
                    if (Maths.round((invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount()) - Maths.parseDouble(etTotalAmount.getText().toString()), 2) == 0 && invoiceList.collectedPositiveAmount() > 0) {
                        View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.confirm_on_account_collection, null);
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
                        TextView txtInvoiceAmount = mView.findViewById(R.id.txtInvoiceAmount);
                        TextView txtDeductAmount = mView.findViewById(R.id.txtDeductAmount);
                        TextView txtOnAccount = mView.findViewById(R.id.txtOnAccount);
                        final EditText txtOnAccountNote = mView.findViewById(R.id.txtOnAccountNote);
                        txtInvoiceAmount.setText(Maths.round(invoiceList.collectedPositiveAmount(), 2) + "");
                        txtDeductAmount.setText(Maths.round(invoiceList.collectedNegativeAmount(), 2) + "");
                        // On-account figure is total minus net allocation; in this branch the
                        // check above makes it round to 0.
                        txtOnAccount.setText(Maths.round(Maths.parseDouble(etTotalAmount.getText().toString()) - (invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount()), 2) + "");
                        mBuilder.setView(mView);
                        final AlertDialog assigningDialog = mBuilder.setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The note is required; without it a toast is shown and
                                        // the dialog closes without saving.
                                        if (!TextUtils.isEmpty(txtOnAccountNote.getText())) {
                                            collection.setEmpId(user.getEmpId());
                                            collection.setOnAccountNote(txtOnAccountNote.getText().toString());
                                            // Collection id is the user name followed by the
                                            // current time in milliseconds, so two saves by the
                                            // same user differ by their timestamp.
                                            collection.setCollectionId(user.getUserName() + System.currentTimeMillis());
                                            collection.setOutletId(collection.getOutletId());
                                            // Trip id is fixed at 0 here, and the full typed total
                                            // is used as both the amount and the allocation
                                            // amount.
                                            collection.setTripId(0);
                                            collection.setDate(SSCalendar.getCurrentDate());
                                            collection.setOuId(organizationUnit.getId());
                                            collection.setSrId(user.getUserName());
                                            collection.setAmount(Maths.parseDouble(etTotalAmount.getText().toString()));
                                            collection.setAllocationAmount(Maths.parseDouble(etTotalAmount.getText().toString()));
                                            collection.setPaymentType(paymentType.getId());
                                            collection.setCollectionType(paymentType);
                                            // Entry is written locally first; the activity then
                                            // finishes and an upload sync is requested.
                                            collectionModel.collectionEntry(collection, invoiceList, 0, collectionType);
                                            finish();
                                            SyncUtils.TriggerRefresh("up");
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Add a Note", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).create();
                        assigningDialog.setCanceledOnTouchOutside(false);
                        assigningDialog.show();
                    } else {
                        // Shows the signed difference (net allocation minus total) with an AED
                        // suffix, so a positive number means the total is short.
                        Toast.makeText(getApplicationContext().getApplicationContext(), Maths.formatPrice(invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount() - Maths.parseDouble(etTotalAmount.getText().toString())) + " AED Mismatch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Save is refused when the total is not above zero, when it equals the net
                    // allocation to 2 places, or when no outlet id was returned by the server.
                    if (!(Maths.parseDouble(etTotalAmount.getText().toString()) > 0) || ((Maths.round(Maths.parseDouble(etTotalAmount.getText().toString()), 2) == Maths.round((invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount()), 2)) || collection.getOutletId() == 0)) {
                        Toast.makeText(getApplicationContext().getApplicationContext(), " Collection Amount Must Be more Then Matching or Zero or invalid Outlet", Toast.LENGTH_SHORT).show();
                    } else {
                        View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.confirm_on_account_collection, null);
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
                        TextView txtInvoiceAmount = mView.findViewById(R.id.txtInvoiceAmount);
                        TextView txtDeductAmount = mView.findViewById(R.id.txtDeductAmount);
                        TextView txtOnAccount = mView.findViewById(R.id.txtOnAccount);
                        final EditText txtOnAccountNote = mView.findViewById(R.id.txtOnAccountNote);
                        txtInvoiceAmount.setText(Maths.round(invoiceList.collectedPositiveAmount(), 2) + "");
                        txtDeductAmount.setText(Maths.round(invoiceList.collectedNegativeAmount(), 2) + "");
                        // On-account amount is the part of the total not matched to invoices; for
                        // example a total of 1000 against a net allocation of 800 shows 200.
                        txtOnAccount.setText(Maths.round(Maths.parseDouble(etTotalAmount.getText().toString()) - (invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount()), 2) + "");
                        mBuilder.setView(mView);
                        final AlertDialog assigningDialog = mBuilder.setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!TextUtils.isEmpty(txtOnAccountNote.getText())) {
                                            collection.setEmpId(user.getEmpId());
                                            collection.setOnAccountNote(txtOnAccountNote.getText().toString());
                                            collection.setCollectionId(user.getUserName() + System.currentTimeMillis());
                                            collection.setOutletId(collection.getOutletId());
                                            collection.setDate(SSCalendar.getCurrentDate());
                                            collection.setOuId(organizationUnit.getId());
                                            collection.setSrId(user.getUserName());
                                            // Unlike the first branch, amount stores the rounded
                                            // total and the allocation stores only the rounded net
                                            // of allocated invoices, so the saved values differ by
                                            // the on-account part.
                                            collection.setAmount(Maths.round(Maths.parseDouble(etTotalAmount.getText().toString()), 2));
                                            collection.setAllocationAmount(Maths.round(invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount(), 2));
                                            collection.setPaymentType(paymentType.getId());
                                            collection.setCollectionType(paymentType);
                                            collectionModel.collectionEntry(collection, invoiceList, 0, collectionType);
                                            finish();
                                            SyncUtils.TriggerRefresh("up");
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Add A On Account Note", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).create();
                        assigningDialog.setCanceledOnTouchOutside(false);
                        assigningDialog.show();
                    }
                }
            }
        });


        // Adapter over the collection's image list; onActivityResult adds to that list and
        // refreshes this adapter, and the image viewer dialog reuses it.
        imageAdapter = new ImageAdapter(getApplicationContext(), collection.getImages());
        spPaymentType.setAdapter(new CollectionTypeSpinnerAdapter(getApplicationContext().getApplicationContext(), new CollectionTypeList().getPaymentTypeArray()));
        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The view can be null when the spinner fires without a laid-out row, so the tag
                // is read only when it exists.
                if (view != null) {
                    paymentType = (CollectionType) view.findViewById(R.id.sptextView).getTag();
                    // Payment type id 2 opens the cheque dialog for cheque number, date, bank and
                    // images; other types only store the selection.
                    if (paymentType.getId() == 2) {
                        View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.collection_type_input, null);
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
                        final EditText etChequeNo = mView.findViewById(R.id.etChequeNo);
                        final TextView etChequeDate = mView.findViewById(R.id.txtChequeDate);
                        Spinner spBank = mView.findViewById(R.id.spBank);
                        ImageView imageBtn = mView.findViewById(R.id.imageBtn);
                        Button btnImage = mView.findViewById(R.id.btnImage);
                        spBank.setAdapter(new BankSpinnerAdapter(getApplicationContext().getApplicationContext(), bankList.getBankArray()));
                        spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                if (view != null) {
                                    Bank bank = (Bank) view.findViewById(R.id.sptextView).getTag();
                                    // The chosen bank is stored on the payment type itself, which
                                    // the Submit button later reads to show the bank name.
                                    paymentType.setBank(bank);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        imageBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent m = new Intent(getApplicationContext(), CameraActivity.class);
                                m.putExtra("camera_id", camera_id);
                                m.putExtra("folderName", "cheque_image");
                                // Request code 34 is the one onActivityResult matches to add a
                                // cheque image.
                                startActivityForResult(m, 34);
                            }
                        });
                        btnImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.image_dialog, null);
                                lvImage = mView.findViewById(R.id.lvImage);
                                // Shows the images collected so far through the same adapter that
                                // onActivityResult refreshes.
                                lvImage.setAdapter(imageAdapter);
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
                                mBuilder.setView(mView);
                                final AlertDialog dialog = mBuilder.create();
                                dialog.setCancelable(true);
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dialog.show();
                            }
                        });
                        // Calendar is kept across picker openings so the picker reopens on the
                        // last chosen date.
                        final Calendar myCalendar = Calendar.getInstance();
                        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String myFormat = "yyyy-MM-dd";
                                // Dates are written as yyyy-MM-dd in the US locale, so digits and
                                // format do not depend on the device language.
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                etChequeDate.setText(sdf.format(myCalendar.getTime()));
                                paymentType.setChequeDate(sdf.format(myCalendar.getTime()));
                            }
                        };
                        // Defaults the cheque date to today on both the dialog field and the
                        // payment type, so a cheque saved without opening the picker still has a
                        // date.
                        etChequeDate.setText(SSCalendar.getCurrentDate());
                        paymentType.setChequeDate(SSCalendar.getCurrentDate());
                        etChequeDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DatePickerDialog(NewCollectionActivity.this, date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });
                        mBuilder.setView(mView);
                        final AlertDialog assigningDialog = mBuilder.setCancelable(false)
                                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Copies the cheque details onto the main screen's labels
                                        // only when Submit is pressed; the bank and date are
                                        // already on the payment type by then.
                                        paymentType.setChequeNo(etChequeNo.getText().toString());
                                        txtChequeNo.setText(paymentType.getChequeNo());
                                        txtChequeDate.setText(paymentType.getChequeDate());
                                        txtBank.setText(paymentType.getBank().getName());
                                    }
                                }).create();
                        assigningDialog.setCanceledOnTouchOutside(false);
                        assigningDialog.show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The site dialog opens as soon as the screen is created and cannot be dismissed by touch
        // or back, so invoices are loaded before any other input.
        View mView = LayoutInflater.from(NewCollectionActivity.this).inflate(R.layout.collection_site_input, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewCollectionActivity.this);
        final EditText etOutletId = mView.findViewById(R.id.etOutletId);
        final EditText etSiteId = mView.findViewById(R.id.etSiteId);
        // Prefills the site id from the site passed in the intent.
        etSiteId.setText(site.getSiteId() + "");
        final Spinner spOu = mView.findViewById(R.id.spOu);
        etSiteId.requestFocus();
        spOu.setAdapter(new OUSpinnerAdapter(getApplicationContext().getApplicationContext(), organizationUnitModel.organizationUnitList().getOrganizationUnitArray()));
        // Preselects the organization unit that belongs to the sales representative.
        spOu.setSelection(getIndex(spOu, salesRepresentative.getOuId()));
        spOu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (view != null) {
                    organizationUnit = (OrganizationUnit) view.findViewById(R.id.sptextView).getTag();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spCollectionType.setAdapter(new CollectionTypeSpinnerAdapter(getApplicationContext().getApplicationContext(), new CollectionTypeList().getCollectionTypeArray()));
        spCollectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (view != null) {
                    collectionType = (CollectionType) view.findViewById(R.id.sptextView).getTag();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mBuilder.setView(mView);
        final AlertDialog assigningDialog = mBuilder.setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Needs at least one of the outlet or site fields filled in; both values
                        // are sent to the server as typed.
                        if (!TextUtils.isEmpty(etOutletId.getText()) || !TextUtils.isEmpty(etSiteId.getText())) {
                            // Invoices are fetched only when no earlier collection is still stored
                            // locally; otherwise a sync is started and the user is told the
                            // earlier data has not been sent.
                            if (collectionModel.collectionList().size() == 0) {
                                collection(etOutletId.getText().toString(), etSiteId.getText().toString(), organizationUnit.getId());
                            } else {
                                SyncUtils.TriggerRefresh();
                                Toast.makeText(getApplicationContext(), "Previous Data not Send To Server", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext().getApplicationContext(), "Please Enter Site Or Outlet Name", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create();
        assigningDialog.setCanceledOnTouchOutside(false);
        assigningDialog.show();
    }

    /**
     * Finds the spinner position whose organization unit has the given id by scanning every item,
     * so the last match wins and 0 is returned when none matches; for ids [3, 7, 9] and id 7 the
     * result is 1.
     */
    private int getIndex(Spinner spinner, int id) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((OrganizationUnit) spinner.getItemAtPosition(i)).getId() == id) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Posts the outlet, site, organization unit, role and employee code to the collection invoice
     * endpoint and fills both invoice lists from the reply; results arrive asynchronously on
     * Volley's callback.
     */
    public void collection(final String outlet_code, final String site_code, final int ou_id) {
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strREQ = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/Collection/collectionInvoiceListNew", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();
                try {
                    // Expects a root object with outlet_id, outlet_name and a receive_data array;
                    // a missing key throws JSONException, which is logged, and invoices parsed
                    // before the failure stay in the lists.
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("receive_data");
                    // Outlet id and name from the reply are stored on the collection; the save
                    // check later refuses an outlet id of 0.
                    collection.setOutletId(jsonRootObject.getInt("outlet_id"));
                    collection.setOutletName(jsonRootObject.getString("outlet_name"));
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Invoice invoice = new Invoice();
                        invoice.setDate(jsonObject.getString("date"));
                        invoice.setSiteId(jsonObject.getInt("site_id"));
                        invoice.setOutletId(jsonObject.getInt("outlet_id"));
                        invoice.setSiteName(jsonObject.getString("site_name"));
                        invoice.setInvoiceAmount(jsonObject.getDouble("invoice_amount"));
                        invoice.setCollectionAmount(jsonObject.getDouble("collection_amount"));
                        invoice.setInvoiceType(jsonObject.getString("invoice_type"));
                        invoice.setTransactionType(jsonObject.getInt("transaction_type"));
                        invoice.setInvoiceCode(jsonObject.getString("invoice_code"));
                        invoice.setLimitType(jsonObject.getInt("limit_type"));
                        invoice.setLimitDay(jsonObject.getInt("days"));
                        invoice.setVatInvoiceNumber(jsonObject.getString("vat_order_number"));
                        // Each invoice is appended to both lists as the same object, so a later
                        // allocation on one is visible through the other.
                        invoiceList.add(invoice);
                        invoiceListTemp.add(invoice);
                    }
                    // An empty array still leaves the screen open, with only a toast.
                    if (len == 0) {
                        Toast.makeText(getApplicationContext().getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                    invoiceAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }
                progressDialog.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Any network or server error only closes the progress dialog and shows a toast;
                // the lists stay empty.
                Toast.makeText(getApplicationContext().getApplicationContext(), "Internet Collection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> updata = new HashMap<String, String>();
                updata.put("outlet_id", outlet_code);
                updata.put("site_id", site_code);
                updata.put("ou_id", ou_id + "");
                updata.put("role_id", user.getRoleId() + "");
                updata.put("emp_code", user.getEmpCode() + "");
                Log.e("updata", updata.toString());
                return updata;
            }
        };
        // Allows 35 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strREQ.setRetryPolicy(new DefaultRetryPolicy(35000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strREQ);
    }

    /**
     * Balance is positive allocations minus negative allocations minus the typed total; for
     * example 500 − 50 − 400 shows 50.
     */
    public void generateBalance() {
        txtBalance.setText(Maths.formatPrice(invoiceList.collectedPositiveAmount() - invoiceList.collectedNegativeAmount() - Maths.parseDouble(etTotalAmount.getText().toString())) + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 34, the cheque camera, is handled here.
        switch (requestCode) {
            case 34:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String path = b.getString("imageName");
                    String folderName = b.getString("folderName");
                    camera_id = b.getInt("camera_id");
                    // The stored image name is the folder name plus the file name after the last
                    // slash, with the full path kept separately; for example folder cheque_image
                    // and path /a/b/x.jpg give cheque_image/x.jpg.
                    if (path.length() > 0) {
                        collection.addImage(new Image(folderName + "/" + path.substring(path.lastIndexOf("/") + 1, path.length()), path));
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                // On cancel the returned camera index is kept when data came back; with no data
                // the index switches between 0 and 1.
                if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        camera_id = data.getExtras().getInt("camera_id");
                    } else {
                        if (camera_id == 1) {
                            camera_id = 0;
                        } else {
                            camera_id = 1;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The back menu item closes the screen without saving anything.
        if (id == R.id.back) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
