/*
 * Reads every bank row through the ContentResolver, sorted by bank_id, and wraps each row as a
 * Bank of id and name inside a BankList.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Bank;
import com.norlavex.fms_uae_delivery.BusinessObject.BankList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class BankModel
{
    ContentResolver mContentResolver;
    public BankModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    public BankList getBankList()
    {
        BankList bankList=new BankList();
        String project[]={"bank_id", "bank_name"};
        Cursor cursor=mContentResolver.query(DataContract.BankEntry.CONTENT_URI,project,null,null,
                "bank_id ASC");
        // An empty table makes moveToFirst return false, so an empty list is returned.
        if(cursor.moveToFirst())
        {
            do
            {
                // The indexes follow the projection: 0 is bank_id and 1 is bank_name.
                Bank bank=new Bank(cursor.getInt(0),cursor.getString(1));
                bankList.add(bank);
            }while (cursor.moveToNext());
        }
        return bankList;
    }
}
