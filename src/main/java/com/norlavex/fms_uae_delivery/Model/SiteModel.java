/*
 * Writes site-related records through a ContentResolver and reads the sites of one delivery trip.
 * Verifications, visits, route permissions, unverified flags, location resets and new sites each
 * become one inserted row with is_synced set to 0. Saving a visit also marks the site as visited
 * in both the route-site and van route-site tables, after the history insert. The trip reader
 * turns each provider row into a Site, mapping columns by their position in its projection.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatus;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

public class SiteModel {
    /**
     * Resolver passed in by the caller; every read and write in this class goes through it, so the
     * provider behind each DataContract URI decides where the data is stored.
     */
    ContentResolver contentResolver;
    public SiteModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Copies the site's details and coordinates into one site-verify row tagged with verifyTypeId;
     * getLocation must not return null, or reading the latitude throws.
     */
    public void saveVerify(Site site,int verifyTypeId){
        ContentValues values = new ContentValues();
        values.put("site_id", site.getSiteId());
        values.put("site_name", site.getSiteName());
        values.put("owner_name", site.getOwnerName());
        values.put("owner_mobile", site.getOwnerMobile());
        values.put("address", site.getAddress());
        values.put("site_image", site.getSiteImage());
        values.put("owner_image", site.getOwnerImage());
        values.put("lat", site.getLocation().getLatitude());
        values.put("lon", site.getLocation().getLongitude());
        values.put("house_no", site.getHouseNo());
        values.put("site_vat_trn", site.getVatTrnNumber());
        values.put("verify_type_id", verifyTypeId);
        values.put("is_synced",0);
        contentResolver.insert(DataContract.SiteVerifyEntry.CONTENT_URI,values);
    }

    /**
     * Builds a SiteList for one trip from the driver sales-order provider's group-by-site URI; a
     * trip with no rows yields an empty list.
     */
    public SiteList getSiteListByTrip(Trip trip){
        SiteList siteList = new SiteList();
        String[] projection = new String[]{
                "site_id",
                "site_name",
                "status_id",
                "status",
                "outlet_id",
                "ou_id",
                "trip_id",
                "collection_type",
                "lat",
                "lon",
        };
        // The trip id is concatenated as a bare number, so the clause reads, for example,
        // trip_id=42.
        String whereClause = "trip_id="+trip.getTripId();
        // Sorting on UPPER(site_name) ignores case, so 'alpha' and 'Beta' sort as ALPHA before
        // BETA.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SITE_URI,projection,whereClause,null,"UPPER(site_name) ASC");
        if(cursor.moveToFirst())
        {
            do 					{
                // Indices follow the projection: 0 site_id, 1 site_name, 2 status_id, 3 status.
                // The two trailing zeros are literals, and the coordinates are set below from
                // columns 8 and 9.
                Site site = new Site(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3),0,0);
                site.setOutletId(cursor.getInt(4));
                site.setOuId(cursor.getInt(5));
                site.setTripId(cursor.getInt(6));
                site.setCollectionType(cursor.getString(7));
                site.setLocation(new SSLocation(cursor.getDouble(8),cursor.getDouble(9)));
                siteList.add(site);

            }while (cursor.moveToNext());
        }
        return siteList;
    }


    /**
     * Inserts one visit-history row, then flags the site as visited in both route tables; the site
     * must already carry a start time, an end time and a current location.
     */
    public void saveSiteVisited(Site site,SalesRepresentative salesRepresentative,SiteVisitStatus siteVisitStatus) {
        ContentValues values = new ContentValues();
        values.put("site_id", site.getSiteId());
        values.put("visit_status_id",siteVisitStatus.getStatusId());
        values.put("emp_id",salesRepresentative.getEmpId());
        // The user_name column receives the sales representative's SR id, while the employee id
        // goes into emp_id above.
        values.put("user_name",salesRepresentative.getSrId());
        values.put("date", SSCalendar.getCurrentDate());
        values.put("start_time", site.getStartTime());
        values.put("end_time", site.getEndTime());
        // Time spent comes from SSCalendar.secTimeDifference, with the end time passed first and
        // the start time second.
        values.put("spend_time",SSCalendar.secTimeDifference(site.getEndTime(),site.getStartTime()));
        values.put("lat", site.getCurrentLocation().getLatitude());
        values.put("lon", site.getCurrentLocation().getLongitude());
        values.put("distance",site.getCurrentLocation().getDistance());
        values.put("is_synced",0);
        contentResolver.insert(DataContract.SiteVisitHistoryEntry.CONTENT_URI,values);
        // Runs after the history insert; the two updates mark every route-site and van route-site
        // row that has this site_id.
        siteStatusChange(site);
        siteStatusChangeVan(site);
    }

    /**
     * Sets visited to 1 on all route-site rows with a matching site_id; the id is written inside
     * quotes, for example site_id='305'.
     */
    public void siteStatusChange(Site site){
        ContentValues values = new ContentValues();
        values.put("visited",1);
        contentResolver.update(DataContract.RouteSiteEntry.CONTENT_URI,values,"site_id='"+site.getSiteId()+"'",null);
    }

    /**
     * Performs the same update as siteStatusChange, against the van route-site table.
     */
    public void siteStatusChangeVan(Site site){
        ContentValues values = new ContentValues();
        values.put("visited",1);
        contentResolver.update(DataContract.VanRouteSiteEntry.CONTENT_URI,values,"site_id='"+site.getSiteId()+"'",null);
    }

    /**
     * Inserts one route-visit permission row for each site whose isChecked flag is set; unchecked
     * sites are skipped, and an empty list inserts nothing.
     */
    public void sitePermission(SiteList siteList,Employee employee,Route route){
        for(Site site : siteList.getSiteArray()){
            if(site.isChecked()){
                ContentValues values = new ContentValues();
                values.put("site_id", site.getSiteId());
                values.put("sr_id", employee.getUserName());
                values.put("route_id", route.getRouteCode());
                values.put("date", SSCalendar.getCurrentDate());
                values.put("is_synced",0);
                contentResolver.insert(DataContract.SrRouteSiteVisitEntry.CONTENT_URI,values);
            }
        }
    }

    /**
     * Reads the second selection flag, isChecked2, which is separate from the isChecked flag used
     * by sitePermission, and inserts one unverified row per flagged site.
     */
    public void siteUnverified(SiteList siteList,Employee employee){
        for(Site site:siteList.getSiteArray()){
            if(site.isChecked2()){
                ContentValues values = new ContentValues();
                values.put("site_id", site.getSiteId());
                values.put("date", SSCalendar.getCurrentDate());
                values.put("emp_id", employee.getEmpId());
                values.put("is_synced",0);
                contentResolver.insert(DataContract.SiteUnverifiedEntry.CONTENT_URI,values);
            }
        }
    }

    /**
     * Writes into the same site-unverified table as siteUnverified, for a single map pointer's
     * site and an employee id given directly.
     */
    public void siteLocationReset(MapPointer mapPointer,int empID){
        ContentValues values = new ContentValues();
        values.put("site_id", mapPointer.getSiteId());
        values.put("date", SSCalendar.getCurrentDate());
        values.put("emp_id", empID);
        values.put("is_synced",0);
        contentResolver.insert(DataContract.SiteUnverifiedEntry.CONTENT_URI,values);
    }

    /**
     * Inserts a new-site row from a filled-in Site; its route, region, zone, base and location
     * must all be set, because each one is dereferenced.
     */
    public void newSite(Site site, User user){
        ContentValues values = new ContentValues();
        values.put("sr_id", user.getUserName());
        values.put("route_id", site.getSiteRoute().getRouteCode());
        values.put("region_id", site.getRegion().getId());
        values.put("zone_id", site.getZone().getId());
        values.put("base_id", site.getBase().getId());
        values.put("site_name", site.getSiteName());
        values.put("house_no", site.getHouseNo());
        values.put("address", site.getAddress());
        values.put("owner_name", site.getOwnerName());
        // Column names here differ from saveVerify: the owner's mobile goes to mobile_1 and the
        // VAT number goes to vat_trn.
        values.put("mobile_1", site.getOwnerMobile());
        values.put("vat_trn", site.getVatTrnNumber());
        values.put("payment_type_id", site.getCollectionType());
        values.put("site_image", site.getSiteImage());
        values.put("lat", site.getLocation().getLatitude());
        values.put("lon", site.getLocation().getLongitude());
        values.put("is_synced",0);
        contentResolver.insert(DataContract.NewSiteEntry.CONTENT_URI,values);
    }
}
