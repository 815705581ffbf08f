/*
 * Loads the invoices linked to one collection from the collection invoice table and maps each row
 * into an Invoice inside an InvoiceList.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class CollectionInvoiceModel
{
    ContentResolver mContentResolver;
    public CollectionInvoiceModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    /**
     * Matches rows whose column_id equals collectionId, which is passed as a bound argument rather
     * than spliced into the text, and returns an empty list when none match.
     */
    public InvoiceList collectionInvoice(String collectionId)
    {
        InvoiceList invoiceList=new InvoiceList();
        String project[]={"invoice_code",
                "payment_amount",
                "site_id",
                "date",
                "invoice_amount",
                "collection_amount",
                "invoice_type",
                "transaction_type"};
        Cursor cursor=mContentResolver.query(DataContract.CollectionInvoiceEntry.CONTENT_URI,
                project,"column_id=?",new String[]{collectionId},null);
        if(cursor.moveToFirst())
        {
            do
            {
                Invoice invoice=new Invoice();
                invoice.setInvoiceCode(cursor.getString(0));
                // payment_amount (index 1) fills the collected amount, while the separate
                // collection_amount column (index 5) fills the collection amount.
                invoice.setCollectedAmount(cursor.getDouble(1));
                invoice.setSiteId(cursor.getInt(2));
                invoice.setDate(cursor.getString(3));
                invoice.setInvoiceAmount(cursor.getDouble(4));
                invoice.setCollectionAmount(cursor.getDouble(5));
                invoice.setInvoiceType(cursor.getString(6));
                // invoice_type is read as a string and transaction_type as an int.
                invoice.setTransactionType(cursor.getInt(7));
                invoiceList.add(invoice);
            }while (cursor.moveToNext());
        }
        return invoiceList;
    }
}
