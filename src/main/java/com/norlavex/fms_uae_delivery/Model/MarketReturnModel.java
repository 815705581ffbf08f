/*
 * Reads and updates driver return orders held in the local content provider, and packages unsynced
 * ones for upload. The two getReturnOrder overloads turn DriverReturnOrderEntry rows into
 * MarketReturn objects for a trip. The second overload also narrows to one site and sales rep and
 * attaches the organization unit loaded through OrganizationUnitModel. Both status-change methods
 * reset is_synced to 0, which makes returnOrderUpload pick the order up again with its lines from
 * getReturnOrderLines embedded as JSON text. updateSynced sets the flag back to 1 for a given
 * return id, so the intended cycle is status change, then upload, then updateSynced.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MarketReturnModel {

	ContentResolver contentResolver;
	/**
	 * Built in the constructor from the same resolver; only the three-argument getReturnOrder uses
	 * it.
	 */
	OrganizationUnitModel organizationUnitModel;
	
	public MarketReturnModel(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
		organizationUnitModel = new OrganizationUnitModel(contentResolver);
	}
	
	/**
	 * Returns every return order of the trip in provider order, or an empty list when none match.
	 * Values are read by position, so the columns array and the getter indices below must be
	 * changed together.
	 */
	public MarketReturnList getReturnOrder(Trip trip) {
		MarketReturnList mrl = new MarketReturnList();
		
		String columns[] = {
				"sr_id",
				"site_id",
				"site_name",
				"status_id",
				"status",
				"trip_id",
				"ou_id",
				"date",
				"return_id",
				"grv_number"

		};

		// The trip id is pasted in as a numeric literal, e.g. trip 42 gives "trip_id=42".
		String selection = "trip_id" + "=" + trip.getTripId();
		
		Cursor cursor = contentResolver.query(
				DataContract.DriverReturnOrderEntry.CONTENT_URI, 
				columns, 
				selection,
				null, 
				null
			);
		// moveToFirst is false on an empty result, which skips the do-while that would otherwise
		// read from a row that does not exist.
		if(cursor.moveToFirst()) {
			do{
				MarketReturn mr = new MarketReturn();
				mr.setSrId(cursor.getString(0));
				mr.setSiteId(cursor.getInt(1));
				mr.setSiteName(cursor.getString(2));
				mr.setStatusId(cursor.getInt(3));
				mr.setStatus(cursor.getString(4));
				mr.setTripId(cursor.getInt(5));
				mr.setOuId(cursor.getInt(6));
				mr.setDate(cursor.getString(7));
				mr.setReturnId(cursor.getString(8));
				mr.setGrvNumber(cursor.getString(9));

				mrl.add(mr);
			} while(cursor.moveToNext());
		}
		// All values are already copied into objects, so the cursor can be released before
		// returning.
		cursor.close();
		
		return mrl;
	}

	/**
	 * Same mapping as the one-argument overload, narrowed to one site and sales rep, and adding
	 * vat_trn, return_order_id and the matching organization unit.
	 */
	public MarketReturnList getReturnOrder(Trip trip, Site site, SalesRepresentative salesRepresentative) {
		OrganizationUnitList ouList = new OrganizationUnitList();
		// Loads the whole organization unit table once per call so each row's ou_id is matched in
		// memory instead of by a query per row.
		ouList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
		MarketReturnList mrl = new MarketReturnList();

		String columns[] = {
				"sr_id",
				"site_id",
				"site_name",
				"status_id",
				"status",
				"trip_id",
				"ou_id",
				"date",
				"return_id",
				"vat_trn",
				"column_id",
				"return_order_id",
				"grv_number"
		};

		// Trip and site ids are inlined as numbers while the sr id is bound to "?". For example,
		// trip 42 and site 7 give "trip_id=42 AND site_id = 7 AND sr_id = ?" with the sr id as the
		// only argument.
		String selection = "trip_id" + "=" + trip.getTripId() +
				" AND " + "site_id" + " = " + site.getSiteId() +
				" AND " + "sr_id" + " = ?";
		String[] selectionArgs = { String.valueOf(salesRepresentative.getSrId()) };

		Cursor cursor = contentResolver.query(
				DataContract.DriverReturnOrderEntry.CONTENT_URI,
				columns,
				selection,
				selectionArgs,
				null
		);

		if(cursor.moveToFirst()) {
			do{
				MarketReturn mr = new MarketReturn();
				mr.setSrId(cursor.getString(0));
				mr.setSiteId(cursor.getInt(1));
				mr.setSiteName(cursor.getString(2));
				mr.setStatusId(cursor.getInt(3));
				mr.setStatus(cursor.getString(4));
				mr.setTripId(cursor.getInt(5));
				mr.setOuId(cursor.getInt(6));
				mr.setDate(cursor.getString(7));
				mr.setReturnId(cursor.getString(8));
				// Index 10 (column_id) is selected but not copied, so return_order_id and
				// grv_number are read from 11 and 12.
				mr.setVatTRN(cursor.getString(9));
				mr.setReturnOrderId(cursor.getInt(11));
				mr.setGrvNumber(cursor.getString(12));
				// Uses the same ou_id (column 6) already stored on the object to pick the unit
				// from the list loaded above.
				mr.setOrganizationUnit(ouList.filterWithId(cursor.getInt(6)));

				mrl.add(mr);
			}while(cursor.moveToNext());
		}
		cursor.close();

		return mrl;
	}

	/**
	 * Sets the new status on every row with this return id and clears is_synced, so the next
	 * returnOrderUpload sends the order again. The updated-row count from update is ignored.
	 */
	public void returnOrderStatusChange(MarketReturn mr, int statusId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("status_id", statusId);
		contentValues.put("is_synced", 0);

		String selection = "return_id" + "=?";
		String[] selectionArgs = { String.valueOf(mr.getReturnId()) };

		contentResolver.update(
				DataContract.DriverReturnOrderEntry.CONTENT_URI, contentValues, selection, selectionArgs);
	}

	/**
	 * Same as the two-argument version, but also stores the chosen reason's id in reason_id.
	 */
	public void returnOrderStatusChange(MarketReturn mr, int statusId, StatusChangeReason scr) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("status_id", statusId);
		contentValues.put("reason_id", scr.getId());
		contentValues.put("is_synced", 0);

		String selection = "return_id" + "=?";
		String[] selectionArgs = { String.valueOf(mr.getReturnId()) };

		contentResolver.update(
				DataContract.DriverReturnOrderEntry.CONTENT_URI, contentValues, selection, selectionArgs);
	}

	/**
	 * Builds one parameter list per unsynced return order. Each list holds all 17 columns as
	 * strings under their column names, plus "ReturnOrderLine" carrying the order's lines as JSON
	 * text. Rows stay unsynced until updateSynced runs, so repeated calls return the same orders.
	 */
	public ArrayList<ArrayList<NameValuePair>> returnOrderUpload() {
		String columns[] = {
				"return_id",
				"column_id",//1
				"token",//2
				"ou_id",//3
				"trip_id",//4
				"depo_id",//5
				"date",//6
				"sr_id",//7
				"sr_name",//8
				"site_id",//9
				"site_name",//10
				"status_id",//11
				"status",//12
				"vat_trn",//13
				"is_synced",//14
				"reason_id",//15
				"return_order_id"//16
		};

		// Picks up the rows the status-change methods left at is_synced 0.
		String selection = "is_synced" + "='0'";

		Cursor cursor = contentResolver.query(
				DataContract.DriverReturnOrderEntry.CONTENT_URI,
				columns,
				selection,
				null,
				null
		);

		// With no unsynced rows the outer list is returned empty.
		ArrayList<ArrayList<NameValuePair>> array = new ArrayList<ArrayList<NameValuePair>>();
		if(cursor.moveToFirst()) {
			do{
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				// Every column is read with getString, so numeric values travel as their text form
				// and NULL columns give null values.
				param.add(new BasicNameValuePair("return_id", cursor.getString(0)));
				param.add(new BasicNameValuePair("column_id", cursor.getString(1)));
				param.add(new BasicNameValuePair("token", cursor.getString(2)));
				param.add(new BasicNameValuePair("ou_id", cursor.getString(3)));
				param.add(new BasicNameValuePair("trip_id", cursor.getString(4)));
				param.add(new BasicNameValuePair("depo_id", cursor.getString(5)));
				param.add(new BasicNameValuePair("date", cursor.getString(6)));
				param.add(new BasicNameValuePair("sr_id", cursor.getString(7)));
				param.add(new BasicNameValuePair("sr_name", cursor.getString(8)));
				param.add(new BasicNameValuePair("site_id", cursor.getString(9)));
				param.add(new BasicNameValuePair("site_name", cursor.getString(10)));
				param.add(new BasicNameValuePair("status_id", cursor.getString(11)));
				param.add(new BasicNameValuePair("status", cursor.getString(12)));
				param.add(new BasicNameValuePair("vat_trn", cursor.getString(13)));
				param.add(new BasicNameValuePair("is_synced", cursor.getString(14)));
				param.add(new BasicNameValuePair("reason_id", cursor.getString(15)));
				param.add(new BasicNameValuePair("return_order_id", cursor.getString(16)));
				// Lines are joined on the order's return_id (column 0), the same key
				// getReturnOrderLines filters on. toString gives compact JSON such as
				// [{"product_id":"5",...}].
				param.add(new BasicNameValuePair("ReturnOrderLine", getReturnOrderLines(cursor.getString(0)).toString()));
				// The log statement runs the line query a second time for the same order.
				Log.e("ReturnOrderLine", getReturnOrderLines(cursor.getString(0)).toString());

				array.add(param);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return array;
	}
	/**
	 * Returns one JSON object per line row of the given return id, holding all 25 columns as
	 * string values keyed by column name. An order with no lines gives an empty array.
	 */
	public JSONArray getReturnOrderLines(String returnOrderId) {
		JSONArray jsonArray = new JSONArray();

		String columns[] = {
				"column_id",
				"token",
				"order_line_id",
				"trip_id",
				"return_id",
				"product_id",
				"product_name",
				"ctn_size",
				"unit_price",
				"retrun_type",
				"quantity_returned",
				"quantity_delivered",
				"total_amount",
				"total_amount_delivered",
				"gst",
				"vat",
				"discount_ratio",
				"order_ref_no",
				"is_synced",
				"total_discount",
				"total_gst",
				"total_vat",
				"round_amount",
				"net_amount",
				"pcs_price"
		};

		String selection = "return_id" + "=?";
		String[] selectionArgs = { String.valueOf(returnOrderId) };

		Cursor cursor = contentResolver.query(
				DataContract.DriverReturnOrderLineEntry.CONTENT_URI,
				columns,
				selection,
				selectionArgs,
				null
		);

		if(cursor.moveToFirst()) {
			do {
				// Backed by a HashMap, so key order inside each JSON object is not fixed.
				Map<String, String> param = new HashMap<String, String>();

				param.put("column_id", cursor.getString(0));
				param.put("token", cursor.getString(1));
				param.put("order_line_id", cursor.getString(2));
				param.put("trip_id", cursor.getString(3));
				param.put("return_id", cursor.getString(4));
				param.put("product_id", cursor.getString(5));
				param.put("product_name", cursor.getString(6));
				param.put("ctn_size", cursor.getString(7));
				param.put("unit_price", cursor.getString(8));
				param.put("retrun_type", cursor.getString(9));
				param.put("quantity_returned", cursor.getString(10));
				param.put("quantity_delivered", cursor.getString(11));
				param.put("total_amount", cursor.getString(12));
				param.put("total_amount_delivered", cursor.getString(13));
				param.put("gst", cursor.getString(14));
				param.put("vat", cursor.getString(15));
				param.put("discount_ratio", cursor.getString(16));
				param.put("order_ref_no", cursor.getString(17));
				param.put("is_synced", cursor.getString(18));
				param.put("total_discount", cursor.getString(19));
				param.put("total_gst", cursor.getString(20));
				param.put("total_vat", cursor.getString(21));
				param.put("round_amount", cursor.getString(22));
				param.put("net_amount", cursor.getString(23));
				param.put("pcs_price", cursor.getString(24));

				jsonArray.put(new JSONObject(param));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return jsonArray;
	}

	/**
	 * Marks the order whose return_id equals the argument as synced, which removes it from later
	 * returnOrderUpload results. Despite the parameter name, it is matched against return_id.
	 */
	public void updateSynced(String columnId) {
		Log.e("server_columnId", columnId);
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_synced", 1);

		String selection = "return_id" + "=?";
		String[] selectionArgs = { String.valueOf(columnId) };

		contentResolver.update(
				DataContract.DriverReturnOrderEntry.CONTENT_URI, contentValues, selection, selectionArgs);
	}
}
