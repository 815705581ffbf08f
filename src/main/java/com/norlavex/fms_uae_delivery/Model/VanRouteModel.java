/*
 * Reads outlet rows of the van route site table from the content provider into Site objects and
 * writes nothing. One lookup returns a single Site by site_id, and another returns every row. A
 * third returns only rows dated today that have a route, using a wider projection that adds the
 * tax number, credit and due figures, location and verification. Each method closes its cursor
 * before returning.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class VanRouteModel {
    ContentResolver contentResolver;

    public VanRouteModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Fills one Site from the rows whose site_id matches the argument, compared as a quoted value.
     * When several rows match, later rows overwrite earlier ones. With no match, it returns the
     * freshly constructed Site with nothing set from the cursor.
     */
    public Site getVanSite(int siteid) {
        Site site = new Site();
        String[] projection = {
                "site_id",
                "outlet_id",
                "site_name",
                "owner_name",
                "owner_mobile",
                "address",
                "visited",
                "pay_mode",
                "order_amount",
                "house_no",
                "route_id"
        };

        Cursor cursor = contentResolver.query(DataContract.VanRouteSiteEntry.CONTENT_URI,
                projection,
                "site_id='" + siteid + "'",
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                site.setSiteId(cursor.getInt(0));
                site.setOutletId(cursor.getInt(1));
                site.setSiteName(cursor.getString(2));
                site.setOwnerName(cursor.getString(3));
                site.setOwnerMobile(cursor.getString(4));
                site.setAddress(cursor.getString(5));
                site.setVerified(cursor.getInt(6) == 1);
                site.setCollectionType(cursor.getString(7));
                site.setLastVisit(cursor.getString(8));
                site.setHouseNo(cursor.getString(9));
                site.setRoute(cursor.getString(10));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return site;
    }

    /**
     * Uses the same projection and column mapping as the single-site lookup but no selection.
     * Every route site row becomes its own Site in provider order.
     */
    public SiteList getVanSite() {
        SiteList siteList = new SiteList();
        String[] projection = {
                "site_id",
                "outlet_id",
                "site_name",
                "owner_name",
                "owner_mobile",
                "address",
                "visited",
                "pay_mode",
                "order_amount",
                "house_no",
                "route_id"
        };

        Cursor cursor = contentResolver.query(DataContract.VanRouteSiteEntry.CONTENT_URI,
                projection,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                Site site = new Site();
                site.setSiteId(cursor.getInt(0));
                site.setOutletId(cursor.getInt(1));
                site.setSiteName(cursor.getString(2));
                site.setOwnerName(cursor.getString(3));
                site.setOwnerMobile(cursor.getString(4));
                site.setAddress(cursor.getString(5));
                site.setVerified(cursor.getInt(6) == 1);
                site.setCollectionType(cursor.getString(7));
                site.setLastVisit(cursor.getString(8));
                site.setHouseNo(cursor.getString(9));
                site.setRoute(cursor.getString(10));
                siteList.add(site);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return siteList;
    }

    public SiteList getVanTodaySite() {
        SiteList siteList = new SiteList();
        String[] projection = {
                "site_id",
                "outlet_id",
                "site_name",
                "owner_name",
                "owner_mobile",
                "address",
                "visited",
                "pay_mode",
                "order_amount",
                "house_no",
                "route_id",
                "site_trn",
                "must_sell_id",
                "credit_limit",
                "due_amount",
                "pre_order_amount",
                "overdue",
                "lat",
                "lon",
                "is_verified"
        };

        // Today's date comes from SSCalendar.getCurrentDate() and must equal the stored date text
        // exactly. Rows with an empty route_id are excluded.
        Cursor cursor = contentResolver.query(DataContract.VanRouteSiteEntry.CONTENT_URI,
                projection,
                "date='" +
                        SSCalendar.getCurrentDate() + "' and " +
                        "route_id!=''",
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                Site site = new Site();
                site.setSiteId(cursor.getInt(0));
                site.setOutletId(cursor.getInt(1));
                site.setSiteName(cursor.getString(2));
                site.setOwnerName(cursor.getString(3));
                site.setOwnerMobile(cursor.getString(4));
                site.setAddress(cursor.getString(5));
                // In this variant, visited (column 6) sets the visited flag and is_verified
                // (column 19) sets the verified flag. Each is true only when the stored integer is
                // 1.
                site.setVisited(cursor.getInt(6) == 1);
                site.setCollectionType(cursor.getString(7));
                // order_amount (column 8) becomes the today order amount, while pre_order_amount
                // (column 15) is stored as the site's order amount.
                site.setTodayOrderAmount(cursor.getDouble(8));
                site.setHouseNo(cursor.getString(9));
                site.setRoute(cursor.getString(10));

                site.setVatTrnNumber(cursor.getString(11));
                site.setMustSellId(cursor.getInt(12));
                site.setCreditLimit(cursor.getDouble(13));
                site.setDueAmount(cursor.getDouble(14));
                site.setOrderAmount(cursor.getDouble(15));
                site.setOverDue(cursor.getDouble(16));
                // lat and lon at indexes 17 and 18 form the site location.
                site.setLocation(new SSLocation(cursor.getDouble(17), cursor.getDouble(18)));
                site.setVerified(cursor.getInt(19) == 1);
                siteList.add(site);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return siteList;
    }
}
