/*
 * Links must-sell product definitions to sales orders. mustSellProductList reads the products of a
 * must-sell id and attaches each product's SKU. saveMustSellStock writes an unsynced header row
 * and then, through saveMustSellStockLine, one unsynced line per product, all keyed by the order's
 * local MSPS id. getMustSellStock packs unsynced headers with their lines as JSON text for upload,
 * and updateSynced flags a header as sent by local_msps_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProduct;
import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProductList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MustSellModel {

	ContentResolver contentResolver;
	/**
	 * Built from the same resolver; supplies the full SKU list for matching products by id.
	 */
	SKUModel skuModel;
	
	public MustSellModel(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
		skuModel = new SKUModel(contentResolver);
	}
	
	/**
	 * Loads the whole SKU list once, then matches each row's sku_id against it in memory. Every
	 * product starts with status id 2, which saveMustSellStockLine writes as stock_status_id
	 * unless the caller changes it first.
	 */
	public MustSellProductList mustSellProductList(int mspsId) {

		
		SKUList skuList = new SKUList();
		MustSellProductList mspl = new MustSellProductList();
		
		skuList.setSkuArray(skuModel.getSkuList().getSkuArray());
		
		String columns[] = {
				"msp_id",
				"sku_id",
				"sku_name",
				"qty"
		};
		// The id is pasted in as a numeric literal, e.g. 12 gives "msp_id=12".
		String selection = "msp_id" + "=" + mspsId;
		Cursor cursor = contentResolver.query(
				DataContract.MustSellEntry.CONTENT_URI, 
				columns,
				selection, 
				null, 
				null
			);
		
		if(cursor.moveToFirst()) {
			do {
				MustSellProduct msp = new MustSellProduct();
				msp.setMspId(cursor.getInt(0));
				msp.setSkuId(cursor.getInt(1));
				msp.setSkuName(cursor.getString(2));
				msp.setQty(cursor.getInt(3));
				msp.setSku(skuList.getSkuById(cursor.getInt(1)));

				msp.setStatusId(2);
				mspl.add(msp);
			} while(cursor.moveToNext());
		}
		
		return mspl;
	}

	/**
	 * Inserts the header, stamped with SSCalendar.getCurrentDate at save time, then inserts its
	 * lines. Both take local_msps_id from the same must-sell object, which is what later joins
	 * them.
	 */
	public void saveMustSellStock(SalesOrder salesOrder) {
		ContentValues cv = new ContentValues();
		cv.put("msp_id", salesOrder.getMustSell().getMustSellId());
		cv.put("local_msps_id", salesOrder.getMustSell().getLocalMSPSId());
		cv.put("local_order_id", salesOrder.getSalesOrderID());
		cv.put("site_id", salesOrder.getSite().getSiteId());
		cv.put("site_name", salesOrder.getSite().getSiteName());
		cv.put("date", SSCalendar.getCurrentDate());
		cv.put("sr_id", salesOrder.getSalesRepresentative().getSrId());

		cv.put("is_synced", 0);

		contentResolver.insert(DataContract.MustSellStockEntry.CONTENT_URI, cv);

		saveMustSellStockLine(salesOrder);
	}

	/**
	 * Inserts one line row per product, each carrying the header's local_msps_id and the product's
	 * current status id. An empty product list inserts nothing.
	 */
	public void saveMustSellStockLine(SalesOrder salesOrder) {
		for(MustSellProduct mustSellProduct: salesOrder.getMustSell().getMustSellProductList().getMustSellProductArray()) {
			ContentValues cv = new ContentValues();
			cv.put("local_msps_id", salesOrder.getMustSell().getLocalMSPSId());
			cv.put("sku_id", mustSellProduct.getSkuId());
			cv.put("sku_name", mustSellProduct.getSkuName());
			cv.put("qty", mustSellProduct.getQty());
			cv.put("stock_status_id", mustSellProduct.getStatusId());

			cv.put("is_synced", 0);

			contentResolver.insert(DataContract.MustSellStockLineEntry.CONTENT_URI, cv);
		}
	}

	/**
	 * Returns one parameter list per unsynced header, with its lines attached under
	 * "mustSellStockLine" as JSON text. Headers stay unsynced until updateSynced is called, so
	 * repeated calls return them again.
	 */
	public ArrayList<ArrayList<NameValuePair>> getMustSellStock() {
		String cols[] = {
				"local_msps_id",
				"local_order_id",
				"date",
				"site_id",
				"site_name",
				"sr_id",
				"status_id",
				"msp_id"
		};

		String sql = "is_synced" + "='0'";

		Cursor cursor = contentResolver.query(DataContract.MustSellStockEntry.CONTENT_URI, cols, sql, null, null);

		ArrayList<ArrayList<NameValuePair>> array = new ArrayList<ArrayList<NameValuePair>>();
		if(cursor.moveToFirst()) {
			do {
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("local_msps_id", cursor.getString(0)));
				param.add(new BasicNameValuePair("local_order_id", cursor.getString(1)));
				param.add(new BasicNameValuePair("date", cursor.getString(2)));
				param.add(new BasicNameValuePair("site_id", cursor.getString(3)));
				param.add(new BasicNameValuePair("site_name", cursor.getString(4)));
				param.add(new BasicNameValuePair("sr_id", cursor.getString(5)));
				param.add(new BasicNameValuePair("status_id", cursor.getString(6)));
				param.add(new BasicNameValuePair("msp_id", cursor.getString(7)));
				// Lines are looked up by the header's local_msps_id (column 0).
				param.add(new BasicNameValuePair("mustSellStockLine", getMustSellStockLine(cursor.getString(0)).toString()));
				// The log statement queries the lines a second time.
				Log.e("mustSellStockLine",getMustSellStockLine(cursor.getString(0)).toString());

				array.add(param);
			} while (cursor.moveToNext());
		}
		return array;
	}

	/**
	 * Returns one JSON object per line row with this local_msps_id, holding five columns as
	 * strings. With no matching rows the array is empty.
	 */
	public JSONArray getMustSellStockLine(String localMspsId) {
		JSONArray jsonArray = new JSONArray();

		String columns[] = {
				"local_msps_id",
				"sku_id",
				"sku_name",
				"qty",
				"stock_status_id"
		};

		String selection = "local_msps_id" + "=?";
		String[] selectionArgs = { String.valueOf(localMspsId) };

		Cursor cursor = contentResolver.query(
				DataContract.MustSellStockLineEntry.CONTENT_URI,
				columns,
				selection,
				selectionArgs,
				null
		);

		if(cursor.moveToFirst()) {
			do {
				Map<String, String> param = new HashMap<String, String>();

				param.put("local_msps_id", cursor.getString(0));
				param.put("sku_id", cursor.getString(1));
				param.put("sku_name", cursor.getString(2));
				param.put("qty", cursor.getString(3));
				param.put("stock_status_id", cursor.getString(4));
				jsonArray.put(new JSONObject(param));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return jsonArray;
	}

	/**
	 * Only the header table is updated; line rows are not changed here.
	 */
	public void updateSynced(String columnId) {
		Log.e("server_columnId",columnId);
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_synced", 1);
		String selection = "local_msps_id" + "=?";
		String[] selectionArgs = { String.valueOf(columnId) };
		contentResolver.update(
				DataContract.MustSellStockEntry.CONTENT_URI, contentValues, selection, selectionArgs);
	}
}
