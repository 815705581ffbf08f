/*
 * Reads every organization unit, ordered by ascending ou_id, into an OrganizationUnitList carrying
 * each unit's name, VAT and excise numbers, mobile number and email. MarketReturnModel loads this
 * list to attach a unit to each return order by ou_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnit;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class OrganizationUnitModel {

	ContentResolver contentResolver;
	
	public OrganizationUnitModel(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
	
	/**
	 * Values are read by position: the exice_number column feeds setExciseNumber. An empty table
	 * gives an empty list.
	 */
	public OrganizationUnitList organizationUnitList() {
		OrganizationUnitList ouList = new OrganizationUnitList();
		String columns[] = {
				"ou_id",
				"ou_name",
				"vat_number",
				"exice_number",
				"mobile_no",
				"email"
		};
		String orderBy = "ou_id" + " ASC";
		Cursor cursor = contentResolver.query(
				DataContract.OrganizationUnitEntry.CONTENT_URI, 
				columns, 
				null, 
				null, 
				orderBy
			);
		if(cursor.moveToFirst()) {
			do{
				OrganizationUnit ou = new OrganizationUnit(cursor.getInt(0), cursor.getString(1));
				ou.setVatNumber(cursor.getString(2));
				ou.setExciseNumber(cursor.getString(3));
				ou.setMobileNo(cursor.getString(4));
				ou.setEmail(cursor.getString(5));
				ouList.add(ou);
			} while(cursor.moveToNext());
		}

		return ouList;
	}
}
