/*
 * Builds one return line for a single SKU against a line it was delivered on. On creation, every
 * order of this site on the trip whose status id is 11 is scanned, and its lines for the SKU with
 * a positive delivered quantity become reference lines, each stamped with its order id. The two
 * spinner listeners keep refLine and returnReason current. The add button combines them with the
 * carton and piece counts and the expiry date, checks the quantity, prices the line from refLine,
 * and sets it as the result before closing.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.ReturnReason;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A return line with a VAT reference: the SKU's line on one of this site's invoices of the trip
 * gives the price, taxes and discount and caps the quantity. Returns "marketReturnLine".
 */
public class VanMarketReturnSkuAddActivity extends AppCompatActivity {
    /**
     * Set only by the reference spinner's listener; stays null when no reference lines exist,
     * which the add button reports as "No Invoice Found".
     */
    SalesOrderLine refLine;
    /**
     * Whatever reason is selected goes into the return line as is.
     */
    ReturnReason returnReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_market_return_sku_add);
        // Requires the extras "salesOrder" and "sku".
        SalesOrder salesOrder = getIntent().getParcelableExtra("salesOrder");
        final SKU sku = getIntent().getParcelableExtra("sku");
        ((TextView) findViewById(R.id.txtSkuName)).setText(sku.getSkuId() + " " + sku.getSkuName());
        final EditText etCtn = (EditText) findViewById(R.id.etStockCTN);
        final EditText etPcs = (EditText) findViewById(R.id.etStockPCS);
        final EditText etExpireDate = (EditText) findViewById(R.id.etExpireDate);
        Spinner spRefOrder = (Spinner) findViewById(R.id.spRefOrder);
        Spinner spReturnReason = (Spinner) findViewById(R.id.spReturnReason);

        VanSalesOrderModel vanSalesOrderModel = new VanSalesOrderModel(getContentResolver());
        ArrayList<SalesOrderLine> refLines = new ArrayList<>();
        for (SalesOrder order : vanSalesOrderModel.getSiteOrderByTrip(salesOrder.getTrip().getTripId(), salesOrder.getSite().getSiteId()).getOrderArray()) {
            // Only orders with status id 11 give reference lines; all others are skipped.
            if (order.getStatusId() != 11) continue;
            for (SalesOrderLine line : vanSalesOrderModel.getVanSalesOrderLines(order).getSalesOrderLineArray()) {
                if (line.skuExist(sku.getSkuId()) && line.getDeliveryQty() > 0) {
                    // Stamping the order id lets the spinner show it and later makes it the line's
                    // VAT reference.
                    line.setOrderId(order.getOrderId());
                    refLines.add(line);
                }
            }
        }
        spRefOrder.setAdapter(new RefOrderSpinnerAdapter(this, refLines));
        spRefOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen SalesOrderLine comes from the tag on the row's sptextView.
                refLine = (SalesOrderLine) view.findViewById(R.id.sptextView).getTag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spReturnReason.setAdapter(new ReturnReasonSpinnerAdapter(this, new MasterDataModel(getContentResolver()).returnReasonList().getReturnReasonArray()));
        spReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                returnReason = (ReturnReason) view.findViewById(R.id.sptextView).getTag();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etExpireDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(VanMarketReturnSkuAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1: year 2024, month 2, day
                        // 5 gives "2024-03-05", in yyyy-MM-dd form.
                        etExpireDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0 cartons (and as 0 pieces on the next line).
                int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                // Quantity in pieces: 2 cartons of size 12 plus 3 pieces gives 27.
                int qty = ctn * sku.getCtnSize() + pcs;
                if (refLine == null) {
                    Toast.makeText(getApplicationContext(), "No Invoice Found", Toast.LENGTH_SHORT).show();
                } else if (qty <= 0 || qty > refLine.getDeliveryQty()) {
                    Toast.makeText(getApplicationContext(), "Quantity must be 1 to " + refLine.getDeliveryQty(), Toast.LENGTH_SHORT).show();
                } else {
                    // The rate is per carton: 27 pieces / 12 * 60 gives 135.0; the double cast
                    // stops 27 / 12 from becoming 2.
                    double totalAmount = (double) qty / sku.getCtnSize() * refLine.getRate();
                    MarketReturnLine returnLine = new MarketReturnLine();
                    returnLine.setProductId(sku.getSkuId());
                    returnLine.setProductName(sku.getSkuName());
                    returnLine.setCtnPrice(refLine.getRate());
                    returnLine.setQtyOrdered(qty);
                    returnLine.setQtyDelivered(qty);
                    returnLine.setTotalAmount(totalAmount);
                    returnLine.setTotalAmountDelivered(totalAmount);
                    returnLine.setReturnReason(returnReason);
                    // VAT and GST come from the reference line's SKU, not from the SKU passed in.
                    returnLine.setVat(refLine.getSku().getVat());
                    returnLine.setGst(refLine.getSku().getGst());
                    // Discount per piece: a total discount of 54 over 27 delivered gives 2.
                    returnLine.setDiscountRatio(refLine.totalDisocunt() / refLine.getDeliveryQty());
                    // The order id stamped during the scan becomes the VAT reference number.
                    returnLine.setVatRefNo(refLine.getOrderId());
                    returnLine.setCtnSize(sku.getCtnSize());
                    returnLine.setExpireDate(etExpireDate.getText().toString());
                    // The line goes back under "marketReturnLine"; invalid input only shows a
                    // toast and leaves the screen open.
                    setResult(RESULT_OK, new Intent().putExtra("marketReturnLine", returnLine));
                    finish();
                }
            }
        });
    }
}
