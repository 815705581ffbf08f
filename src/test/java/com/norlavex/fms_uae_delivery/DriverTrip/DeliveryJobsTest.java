package com.norlavex.fms_uae_delivery.DriverTrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of the delivery man and the picker: collect, deliver, returns, cash, end of trip, picker verify. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Logs in through LoginActivity, opens the main menu and taps the tile with this title; returns the screen it opened. */
    private static <T extends Activity> T openTile(String user, String title, Class<T> screen) throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi(user, "pass1234")).setup().get();
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((TextView) tile.findViewById(R.id.gridMainMenuText)).getText().toString().equals(title)) grid.performItemClick(tile, i, i);
        }
        return next(menu, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void collectTripGoods_movesTheTripOnAndUploads() throws Exception {
        TripListActivity trips = openTile("dm1", "Trip List", TripListActivity.class);
        ListView tripList = trips.findViewById(R.id.lvTripList);
        assertEquals(1, tripList.getAdapter().getCount());
        tripList.performItemClick(row(tripList, 0), 0, 0);
        DriverTripItemActivity items = next(trips, DriverTripItemActivity.class);
        ListView itemList = items.findViewById(R.id.lvTripItemList);
        assertEquals(4, itemList.getAdapter().getCount());
        for (int i = 0; i < itemList.getAdapter().getCount(); i++) ((CheckBox) row(itemList, i).findViewById(R.id.cbIsCollected)).performClick();
        items.findViewById(R.id.btnSave).performClick();
        next(items, TripSalesManActivity.class);
        StandIn.runSync(app, "up");
        assertEquals("20", StandIn.server().db().one("SELECT status_id FROM tblt_trip WHERE trip_id='8001'").get("status_id"));
    }
}
