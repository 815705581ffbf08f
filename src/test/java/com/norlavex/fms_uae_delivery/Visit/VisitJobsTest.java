package com.norlavex.fms_uae_delivery.Visit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.Camera.CameraActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SROutletActivity;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.SiteVerifyActivity;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Utility.GPSBroadcastReceiver;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Field monitoring as sv1: the hub, outlets, items, coverage, users and day trail; an outlet's location reset.
 * Maps never load here: the first-commit screens draw on the map as soon as the server answers (generateMap on a null map),
 * so map drawing is passed over and what the screens loaded and listed is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    /**
     * The application Robolectric builds for each test; it is the context for the broadcast that
     * delivers a fix and for the upload run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // spinners tell their listener about a new selection after laying out its row, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The backend is started before each test and stopped after it, so no test sees another's
        // rows.
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        // Cleared so the setting does not carry over to later test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---- helpers ----

    /** Runs the step; a fault thrown by a screen's map drawing (the map never loaded) is passed over. */
    private static void passingOverMapDrawing(Runnable step) {
        // Only a NullPointerException whose top frame is a method named generateMap is swallowed.
        // Any other exception, or a fault deeper inside generateMap's callees, still fails the
        // test. The rest of the step is skipped.
        try {
            step.run();
        } catch (NullPointerException e) {
            if (!e.getStackTrace()[0].getMethodName().equals("generateMap")) throw e;
        }
    }

    /** Idles while the clock runs on until done or ms pass. */
    private static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        return StandIn.idleUntil(() -> {
            // Each poll moves the main looper on by 100 ms of fake time. Map faults raised from
            // posted callbacks are passed over on every poll.
            passingOverMapDrawing(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
            return done.getAsBoolean();
        }, ms);
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Ten seconds is the default limit.
        return await(done, 10000);
    }

    private static void idle() throws InterruptedException {
        // Never done, so this always runs the whole 200 ms; the result is ignored.
        await(() -> false, 200);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so an implicit intent fails here. The
        // intent is handed to the activity so its extras arrive.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Each lifecycle step is wrapped on its own, so a map fault in one step does not skip the
        // later ones. postCreate gets no saved state.
        for (Runnable step : new Runnable[]{c::create, c::start, () -> c.postCreate(null), c::resume, c::visible}) passingOverMapDrawing(step);
        idle();
        // This cast is unchecked: a wrong target type only fails with ClassCastException at the
        // caller's assignment.
        return (T) c.get();
    }

    /** sv1 logs in, goes from the dashboard to the main menu and taps "Visit Map". */
    private static VisitActivity hub() throws Exception {
        NavigationDrawerActivity dashboard = open(StandIn.loginThroughUi("sv1", "pass1234"));
        // The first drawer item is expected to start the main menu.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().getItem(0));
        MainMenuActivity menu = open(shadowOf(dashboard).getNextStartedActivity());
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        tap(grid, R.id.gridMainMenuText, "Visit Map");
        return open(shadowOf(menu).getNextStartedActivity());
    }

    private static void tap(AdapterView<?> list, int id, String shown) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built each time, used only to read its text and as the clicked view.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, id).equals(shown)) {
                // The position is passed as the id too.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // The first matching row wins; with no match the test fails.
        fail("no row " + shown);
    }

    /** Opens the hub screen behind the button. */
    private static <T extends Activity> T from(VisitActivity hub, int button) throws Exception {
        hub.findViewById(button).performClick();
        return open(shadowOf(hub).getNextStartedActivity());
    }

    private static void select(Spinner spinner, String name) throws InterruptedException {
        // An array, because the lambda can only capture effectively final locals. The last
        // matching row wins, and the scan reruns until the server's rows fill the adapter.
        int[] at = {-1};
        assertTrue(name, await(() -> {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (text(spinner.getAdapter().getView(i, null, spinner), R.id.sptextView).equals(name)) at[0] = i;
            }
            return at[0] >= 0;
        }));
        // The real-spinner setting makes the listener fire only after layout, hence the idle.
        spinner.setSelection(at[0]);
        idle();
    }

    private static AlertDialog dialog() {
        // This is the most recently shown dialog anywhere, so read it right after the action that
        // opens it.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog d, int button) throws InterruptedException {
        d.getButton(button).performClick();
        idle();
    }

    /** Outlets that bought Orange Juice 1L (SKU 101) in the last 90 days, as the stand-in stores the sales. */
    private static long buyersOfOrangeJuice() throws Exception {
        // LocalDate.toString gives an ISO date; order_date is compared as text. DISTINCT counts an
        // outlet with several sales once.
        return StandIn.server().db().query("SELECT DISTINCT site_id FROM rpt_sale WHERE type_id=1 AND valid=1 AND product_id=101 AND order_date >= ?",
                java.time.LocalDate.now().minusDays(90).toString()).size();
    }

    /** Ticks the item in the multi-select spinner's dialog and confirms. */
    private static void tick(View multiSpinner, String item) throws InterruptedException {
        AlertDialog[] items = new AlertDialog[1];
        ListView[] list = new ListView[1];
        int[] at = {-1};
        // the SKUs arrive from the server after the sub-category is chosen: reopen until the item is listed
        assertTrue(item, await(() -> {
            // The previous dialog is dismissed so the latest dialog is the one built from the
            // current items.
            if (items[0] != null) items[0].dismiss();
            multiSpinner.performClick();
            items[0] = dialog();
            // In the multi-select dialog the search box is child 0 and the list is child 1.
            list[0] = (ListView) ((android.view.ViewGroup) shadowOf(items[0]).getView()).getChildAt(1);
            for (int i = 0; i < list[0].getCount(); i++) {
                if (list[0].getAdapter().getItem(i).toString().equals(item)) at[0] = i;
            }
            return at[0] >= 0;
        }));
        // This drives the list's click listener, which records the tick; OK then copies the ticks
        // onto the items.
        list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], at[0]);
        press(items[0], DialogInterface.BUTTON_POSITIVE);
    }

    /** Item coverage of Orange Juice 1L on a coverage screen; returns its title once the outlets are in. */
    private static String coverage(Activity screen) throws InterruptedException {
        // For example, 3 buyers out of 10 outlets gives " G+R=T 3+7=10".
        return filterOrangeJuice(screen, " G+R=T");
    }

    /** Picks Beverages / Juices / Orange Juice 1L in the screen's filter popup; returns the title once it starts with the prefix. */
    private static String filterOrangeJuice(Activity screen, String titlePrefix) throws InterruptedException {
        screen.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog filter = dialog();
        select(filter.findViewById(R.id.spRegionId), "Beverages");
        select(filter.findViewById(R.id.spZoneId), "Juices");
        tick(filter.findViewById(R.id.spBaseId), "Orange Juice 1L");
        press(filter, DialogInterface.BUTTON_POSITIVE);
        // The title changes only once the server answers, so wait for the prefix.
        assertTrue(await(() -> screen.getTitle().toString().startsWith(titlePrefix)));
        return screen.getTitle().toString();
    }

    /** The map's part: the marker the screen drew for the pointer is tapped on its info window. */
    private static Marker marker(MapPointer pointer) {
        // Any call returning an IObjectWrapper answers with the pointer wrapped. boolean, float
        // and int get false or 0, since a proxy returning null for a primitive throws
        // NullPointerException. Other primitive return types would throw that way. Everything else
        // gets null.
        return new Marker((zzah) Proxy.newProxyInstance(zzah.class.getClassLoader(), new Class<?>[]{zzah.class}, (p, m, a) -> {
            Class<?> type = m.getReturnType();
            if (type == IObjectWrapper.class) return ObjectWrapper.wrap(pointer);
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return type == int.class ? (Object) 0 : null;
        }));
    }

    /** Taps the marker of the screen's pointer of that name, then the button in its popup; returns the screen this starts. */
    private static String markerAction(Activity screen, java.util.List<MapPointer> shown, String name, int button) throws InterruptedException {
        ((GoogleMap.OnInfoWindowClickListener) screen).onInfoWindowClick(marker(pointer(shown, name)));
        idle();
        dialog().findViewById(button).performClick();
        idle();
        // This peeks rather than takes, so the started intent stays queued; callers clear it or
        // take it next.
        return shadowOf(screen).peekNextStartedActivity().getComponent().getClassName();
    }

    private static MapPointer pointer(java.util.List<MapPointer> shown, String name) {
        // Names are compared exactly; the first match wins.
        for (MapPointer p : shown) if (p.getSiteName().equals(name)) return p;
        throw new AssertionError("no pointer " + name);
    }

    /** The host's part: the fused location provider delivers a fix to the app's GPS receiver. */
    private void fix(double lat, double lon) throws Exception {
        // The tracker service starts first. FLAG_NO_CREATE only finds a PendingIntent already made
        // for this exact receiver, action and request code 0, and gives null otherwise.
        Robolectric.buildService(GPSTracker.class).create().startCommand(0, 1);
        PendingIntent pending = PendingIntent.getBroadcast(app, 0, new Intent(app, GPSBroadcastReceiver.class).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        Location at = new Location("fused");
        at.setLatitude(lat);
        at.setLongitude(lon);
        // This is the extra LocationResult reads its locations from.
        pending.send(app, 0, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(at))));
        idle();
    }

    /** "Around me" from the hub, with the user's fix at Green Valley Supermarket; waits for the nearby outlets. */
    private VisitMapActivity aroundMe(VisitActivity hub) throws Exception {
        // The fix sits at Green Valley Supermarket, so it should list first.
        fix(25.2632, 55.2972);
        VisitMapActivity map = from(hub, R.id.btnAroundMe);
        // The list fills only after the server answers.
        assertTrue(await(() -> map.mapOutletListAdapter.getCount() > 0));
        return map;
    }

    /** Taps the screen's photo button; the host's camera app hands CameraActivity a picture, whose result goes back to the screen. */
    private static void photo(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Intent toCamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // setup() runs the lifecycle up to resume; CameraActivity is expected to start the camera
        // app itself.
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get());
        // A 64x48 bitmap under "data" plays the camera app's thumbnail result.
        camera.receiveResult(camera.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The original request intent is passed back so the screen's request code matches.
        shadowOf(screen).receiveResult(toCamera, camera.getResultCode(), camera.getResultIntent());
    }

    /** Around me, Green Valley Supermarket's marker, "Reset Location", "Reset Now": the verify screen with the server's details. */
    private SiteVerifyActivity resetNow(VisitActivity hub) throws Exception {
        VisitMapActivity map = aroundMe(hub);
        // The negative button is "Reset Now"; the positive one is "Reset Auto".
        press(resetLocation(map, "Green Valley Supermarket"), DialogInterface.BUTTON_NEGATIVE);
        // The verify screen starts only after the server answers.
        assertTrue(await(() -> shadowOf(map).peekNextStartedActivity() != null));
        return open(shadowOf(map).getNextStartedActivity());
    }

    /** Taps the outlet's marker and "Reset Location" in its popup; returns the confirmation. */
    private static AlertDialog resetLocation(VisitMapActivity map, String outlet) throws InterruptedException {
        map.onInfoWindowClick(marker(pointer(map.mapPointerList.getMapPointerArray(), outlet)));
        idle();
        dialog().findViewById(R.id.btnResetLocation).performClick();
        idle();
        return dialog();
    }

    // ---- jobs ----

    /** Search outlets from the hub and open one on the map; "around me" lists the outlets near the user's fix, nearest first. */
    @Test
    public void searchOutletsAndAroundMe() throws Exception {
        VisitActivity hub = hub();
        ((SearchView) hub.findViewById(R.id.svSearchText)).setQuery("market", false);
        hub.findViewById(R.id.btnSearch).performClick();
        ListView found = hub.findViewById(R.id.lvSiteList);
        // "market" matches exactly two outlets in the backend data.
        assertTrue(await(() -> found.getCount() == 2));
        tap(found, R.id.txtName, "Green Valley Supermarket");
        MapPointer picked = shadowOf(hub).getNextStartedActivity().getParcelableExtra("mapPointer");
        // 5002 is the outlet id the later verify and upload queries expect.
        assertEquals(5002, picked.getSiteId());

        VisitMapActivity aroundMe = aroundMe(hub);
        // The fix is at this outlet, so it is nearest.
        assertEquals("Green Valley Supermarket", aroundMe.mapOutletListAdapter.getItem(0).getSiteName());
        // the team's last fixes within the 5 km: sr1 about 2 km away, vs1 about 7 km
        assertEquals(2, pointer(aroundMe.mapPointerList.getMapPointerArray(), "Rami Sales Rep").getType());
        // vs1, about 7 km away, lies outside the 5 km.
        assertTrue(aroundMe.mapPointerList.getMapPointerArray().stream().noneMatch(p -> p.getSiteName().equals("Vikram Van Sales")));
    }

    /** Live outlets of a region, zone and base picked in the filter popup; a marker's "Report" opens the outlet report. */
    @Test
    public void liveOutletsByRegionZoneAndBase() throws Exception {
        LiveOutletActivity live = from(hub(), R.id.btnLiveOutlet);
        // Regions must be loaded before the filter popup opens, or its spinners are empty.
        assertTrue(await(() -> live.regionSpinnerAdapter.getCount() > 0));
        live.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog filter = dialog();
        select(filter.findViewById(R.id.spRegionId), "Dubai");
        select(filter.findViewById(R.id.spZoneId), "Deira");
        select(filter.findViewById(R.id.spBaseId), "Al Muraqqabat");
        press(filter, DialogInterface.BUTTON_POSITIVE);
        assertTrue(await(() -> live.getTitle().toString().equals(" Shop Count = 1")));
        assertEquals(OutletReportDetialsActivity.class.getName(), markerAction(live, live.mapPointerList.getMapPointerArray(), "Green Valley Supermarket", R.id.btnReport));
    }

    /** Live users of sv1's team (fixes of the last two hours); a user's report, outlets and day trail from the GPS points the stand-in stored. */
    @Test
    public void liveUsersAndADayTrail() throws Exception {
        LiveUserActivity live = from(hub(), R.id.btnLiveUser);
        assertTrue(await(() -> live.getTitle().toString().equals(" User Count = 2")));
        java.util.List<MapPointer> users = live.mapPointerList.getMapPointerArray();
        assertEquals(SrReportActivity.class.getName(), markerAction(live, users, "Rami Sales Rep", R.id.btnReport));
        // markerAction only peeks, so the last started screen is cleared before the next tap.
        shadowOf(live).clearNextStartedActivities();
        assertEquals(SROutletActivity.class.getName(), markerAction(live, users, "Rami Sales Rep", R.id.btnOutlet));
        shadowOf(live).clearNextStartedActivities();
        markerAction(live, users, "Rami Sales Rep", R.id.btnDayPointer);
        VisitUserMapHistoryActivity trail = open(shadowOf(live).getNextStartedActivity());
        // This counts today's stored fixes of employee 102; CURRENT_DATE is cast to text to match
        // the date column. More than one fix is needed for a trail.
        long fixes = StandIn.server().db().query("SELECT 1 FROM tblt_location_history WHERE emp_id='102' AND date=CAST(CURRENT_DATE AS VARCHAR)").size();
        assertTrue(fixes > 1);
        assertTrue(await(() -> trail.getTitle().toString().equals("Rami Sales Rep (" + fixes + ")")));
    }

    /** Items sold: the outlets that bought an item picked by category, sub-category and the multi-select item list. */
    @Test
    public void itemsSoldByTheOutlets() throws Exception {
        LiveItemActivity sold = from(hub(), R.id.btnItemSold);
        // The expected count comes from the backend's sales rows, not a fixed number.
        assertEquals(" Shop Count = " + buyersOfOrangeJuice(), filterOrangeJuice(sold, " Shop Count"));
    }

    /** Item coverage of an item (outlets that bought it and those that did not), on the map screen and on its list screen. */
    @Test
    public void itemCoverageAndItsList() throws Exception {
        VisitActivity hub = hub();
        long buyers = buyersOfOrangeJuice(), outlets = StandIn.server().db().query("SELECT site_id FROM field_site").size();
        // For example, 4 buyers of 12 outlets gives " G+R=T 4+8=12".
        String expected = " G+R=T " + buyers + "+" + (outlets - buyers) + "=" + outlets;
        assertEquals(expected, coverage(from(hub, R.id.btnItemCoverage)));
        assertEquals(expected, coverage(from(hub, R.id.btnItemCoverageList)));
    }

    /** Item heatmap of an SKU picked through category and sub-category: the outlets that bought it. */
    @Test
    public void itemHeatmapOfAnSku() throws Exception {
        ItemHeatmapActivity heat = from(hub(), R.id.btnItemHeatmap);
        heat.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog filter = dialog();
        select(filter.findViewById(R.id.spCategory), "Beverages");
        select(filter.findViewById(R.id.spSubCategory), "Juices");
        // Here the SKU is a plain spinner, not the multi-select list the other screens use.
        select(filter.findViewById(R.id.spSku), "Orange Juice 1L");
        press(filter, DialogInterface.BUTTON_POSITIVE);
        long buyers = buyersOfOrangeJuice();
        // Checked first, so a title of zero outlets cannot pass.
        assertTrue(buyers > 0);
        assertTrue(await(() -> heat.getTitle().toString().equals(" Shop Count = " + buyers)));
    }

    /** An outlet's location reset now: its details from the server, a photo and the current fix are saved and uploaded. */
    @Test
    public void resetNowVerifiesTheOutletAgain() throws Exception {
        SiteVerifyActivity verify = resetNow(hub());
        // The owner name comes from the server's details for outlet 5002.
        assertEquals("Fatima Noor", ((EditText) verify.findViewById(R.id.etOwnerName)).getText().toString());
        ((EditText) verify.findViewById(R.id.etHouseNo)).setText("Shop 3A");
        photo(verify, R.id.ivSiteImage);
        Location here = new Location("fused");
        here.setLatitude(25.26335);
        here.setLongitude(55.29731);
        // The fix goes straight to the activity, bypassing the GPS service.
        verify.onLocationChanged(here);
        verify.findViewById(R.id.btnSave).performClick();
        // The toast is read with no idle, so it must be shown during the click itself.
        assertEquals("Outlet Verified", ShadowToast.getTextOfLatestToast());

        StandIn.runSync(app, "up");
        Map<String, Object> up = StandIn.server().db().one("SELECT * FROM tbld_site_verify WHERE site_id='5002'");
        assertEquals("Shop 3A", up.get("house_no"));
        // lat is stored as text, and the value must survive exactly.
        assertEquals("25.26335", up.get("lat"));
        // The uploaded photo must have an image row with the same path.
        assertNotNull(StandIn.server().db().one("SELECT 1 FROM tbl_image WHERE image_path=?", up.get("site_image")));
    }

    /** "Reset Auto" marks the outlet unverified and uploads it. */
    @Test
    public void resetAutoMarksTheOutletUnverified() throws Exception {
        VisitMapActivity map = aroundMe(hub());
        press(resetLocation(map, "Green Valley Supermarket"), DialogInterface.BUTTON_POSITIVE);
        StandIn.runSync(app, "up");
        assertNotNull(StandIn.server().db().one("SELECT 1 FROM tblt_site_unverified WHERE site_id='5002' AND emp_id='101'"));
    }

    /** An empty search is not sent; a verification without the outlet photo, or before a fix comes, is not saved. */
    @Test
    public void emptySearchAndIncompleteVerificationAreRefused() throws Exception {
        VisitActivity hub = hub();
        // No query was typed.
        hub.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        SiteVerifyActivity verify = resetNow(hub);
        verify.findViewById(R.id.btnSave).performClick();
        // Without the photo this message shows even though the server's details are filled.
        assertEquals("Please Fill Name, Owner, Mobile, Address and Take Outlet Photo", ShadowToast.getTextOfLatestToast());
        photo(verify, R.id.ivSiteImage);
        verify.findViewById(R.id.btnSave).performClick();
        // With the photo but no fix yet, saving waits for a location.
        assertEquals("Please Wait Searching for Current Location", ShadowToast.getTextOfLatestToast());
        // The screen stays open and nothing reaches the upload.
        assertFalse(verify.isFinishing());
        StandIn.runSync(app, "up");
        assertNull(StandIn.server().db().one("SELECT 1 FROM tbld_site_verify"));
    }
}
