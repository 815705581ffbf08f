/*
 * Receives batched location updates from Google Play services and stores movement points for the
 * current employee. Each fix is measured against the last position held in MapPointerSetting,
 * which is then overwritten with that fix. A row is saved through GPSTrackerModel only when the
 * fix moved more than one metre. Nothing happens if the intent is null, its action differs, it
 * carries no LocationResult, or the employee id is 0.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;
import com.norlavex.fms_uae_delivery.Model.GPSTrackerModel;

import java.util.List;

public class GPSBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "LUBroadcastReceiver";
    public static final String ACTION_PROCESS_UPDATES = "com.norlavex.fms_uae_delivery.action.PROCESS_UPDATES";
    private android.location.Location previousLocation = new android.location.Location("");
    GPSTrackerModel gpsTrackerModel;
    User user;
    MapPointerSetting mapPointerSetting;

    @Override
    public void onReceive(Context context, Intent intent) {
		// The helpers are rebuilt on every broadcast from the Context that received it.
		gpsTrackerModel = new GPSTrackerModel(context.getContentResolver());
		mapPointerSetting = new MapPointerSetting(context);
		user=new User(context);
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                LocationResult result = LocationResult.extractResult(intent);
                // While the employee id is 0, the whole batch is dropped and the stored position
                // is left unchanged.
                if (result != null && user.getEmpId()!=0) {
                    List<Location> locations = result.getLocations();
                    Log.e(TAG, "GPS LUBroadcastReceiver previous "+mapPointerSetting.getLat()+"/"+mapPointerSetting.getLon());
                    for(Location i:locations){
                        // compare against the last stored position before overwriting it
                        previousLocation.setLatitude(Double.parseDouble(mapPointerSetting.getLat()));
                        previousLocation.setLongitude(Double.parseDouble(mapPointerSetting.getLon()));
                        // The stored position advances on every fix, including fixes that are not
                        // saved, so each point in a batch is compared with the point before it.
                        // Before any fix, lat and lon read as "0", so the very first point is
                        // measured from 0,0 and is saved.
                        mapPointerSetting.setLat(""+i.getLatitude());
                        mapPointerSetting.setLon(""+i.getLongitude());
                        Log.e(TAG, "GPS LUBroadcastReceiver new "+i.getLatitude()+"/"+i.getLongitude());
                        Log.e(TAG, "GPS LUBroadcastReceiver Distance "+i.distanceTo(previousLocation));
                        // distanceTo returns metres, so a fix at 0.8 m is skipped and one at 1.5 m
                        // is saved.
                        if(i.distanceTo(previousLocation) > 1) {
							gpsTrackerModel.saveGPS(user.getEmpId(), SSCalendar.getCurrentDate(), i.getLatitude(), i.getLongitude(), SSCalendar.getCurrentTimeStamp());
                        }
                    }
                    Log.e(TAG, "GPS LUBroadcastReceiver "+user.getEmpId());
                }
            }
        }
    }
}
