/*
 * Robolectric tests that drive the login screen, the main menu and the navigation drawer against a
 * backend that StandIn starts before each test and stops after it. Each test acts through the
 * views, such as typing, clicking or selecting drawer items, and then checks what the app left
 * behind: the next started activity, the session read back through a new User, the sync account,
 * the recorded sync request and the started service. Some tests also read or change rows on the
 * server side through StandIn.server().db(), for example to make the stored token stale. The
 * helpers only read views, fill the login form or select menu items, so all state comes from the
 * app and the per-test backend.
 */
package com.norlavex.fms_uae_delivery.Login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.Dashboard.DashboardActivity;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Logging in (country server), the main menu and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The Robolectric application context that the screens also use, so a User or AccountManager
     * built from it sees what the app stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // Runs before every test, so each test starts on a fresh backend whose users table it may
        // read or change.
        StandIn.start();
    }

    /** The drawer screens install the app's crash handler, which ends the process: keep it out of later tests. */
    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static String className(Intent intent) {
        // Reads the class from the intent's explicit component; an intent without a component
        // would throw a NullPointerException here rather than fail an assertion.
        return intent.getComponent().getClassName();
    }

    /**
     * Both fields are set before the click, so the validation that runs on the click sees the new
     * values; the caller waits for or checks the outcome.
     */
    private static void signIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /**
     * Builds each tile view fresh from the adapter with a null convertView and reads its title, so
     * the list follows adapter order and covers every tile, not just those on screen.
     */
    private static List<String> tiles(MainMenuActivity menu) {
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridMainMenuText)).getText().toString());
        return titles;
    }

    private static void tapDrawer(MainMenuActivity menu, String title) {
        NavigationView nav = menu.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            // The item goes straight to onNavigationItemSelected instead of a view click; the loop
            // doesn't stop at a match, so duplicate titles would each be selected.
            if (item.getTitle().toString().equals(title)) menu.onNavigationItemSelected(item);
        }
    }

    // ---- jobs ----

    /** A supervisor signs in; the session is kept, the sync account made, a full first sync asked for, the dashboard opened. */
    @Test
    public void login_storesSessionStartsFirstSyncAndOpensTheDashboard() throws Exception {
        // The returned intent is the one the login screen started, which is how the test knows
        // where a supervisor is routed.
        Intent next = StandIn.loginThroughUi("sv1", "pass1234");

        assertEquals(DashboardActivity.class.getName(), className(next));
        // A new User on the application context shows what the login persisted for later screens,
        // not state held by the login activity.
        User user = new User(app);
        assertEquals("Samir Supervisor", user.getFullName());
        assertEquals(1, user.getRoleId());
        assertEquals(101, user.getEmpId());
        assertEquals(1001, user.getEmpCode());
        assertEquals(100, user.getDistance());
        assertEquals("AED", user.appCountry.getCurrency());
        // The token kept by the app must equal the one the server holds for sv1, read straight
        // from the backend's users table.
        assertEquals(StandIn.server().db().one("SELECT user_token FROM users WHERE user_name='sv1'").get("user_token"), user.getUserToken());
        // The account type comes from the ACCOUNT string resource; accounts[0] assumes the login
        // made one, so a missing account fails with an index error.
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.ACCOUNT));
        assertEquals("sv1", accounts[0].name);
        // The extras of the sync request recorded for the DataContract authority carry sync_type
        // "all", the full first sync.
        assertEquals("all", ShadowContentResolver.getStatus(null, DataContract.AUTHORITY).syncExtras.getString("sync_type"));
        assertEquals(GPSTracker.class.getName(), className(shadowOf(app).getNextStartedService()));
    }

    /** From the dashboard's home item to the main menu; its tiles and drawer; logout back to the login screen. */
    @Test
    public void mainMenuAndDrawer_fromTheDashboardsHomeItem() throws Exception {
        // The dashboard is built from the login's own intent, so it gets whatever extras the login
        // passed.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, StandIn.loginThroughUi("sv1", "pass1234")).setup().get();
        // The home item is sent to the fragment in the container, which handles it and starts the
        // main menu through the activity.
        dashboard.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.home));
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), className(open));

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, open).setup().get();
        assertEquals(List.of("Data Sync", "Dashboard", "Special Block", "Credit Block", "Over Due Block", "Route Permission",
                "Outlet Report", "Visit Map", "Collection", "Cheque Tracking"), tiles(menu));
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        // The tile is found by its title, so the click does not depend on grid order; position and
        // id are both passed as that index.
        int tile = tiles(menu).indexOf("Dashboard");
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        assertEquals(DashboardActivity.class.getName(), className(shadowOf(menu).getNextStartedActivity()));

        NavigationView nav = menu.findViewById(R.id.nav_view);
        // The drawer header is a single TextView whose text starts with the full name, a newline,
        // then the user name.
        assertTrue(((TextView) nav.getHeaderView(0)).getText().toString().startsWith("Samir Supervisor\nsv1"));
        tapDrawer(menu, "Logout");
        assertEquals(LoginActivity.class.getName(), className(shadowOf(menu).getNextStartedActivity()));
        // An empty stored user name after logout shows the session was cleared.
        assertEquals("", new User(app).getUserName());
    }

    // ---- rules the jobs rest on ----

    /** A short password or an empty name is refused on the screen; a wrong password gets the server's message. */
    @Test
    public void login_refusals() throws Exception {
        LoginActivity login = StandIn.openLogin();
        EditText name = login.findViewById(R.id.email), password = login.findViewById(R.id.password);

        // A four-letter password gets the too-short error while the name passes; String.valueOf
        // turns the CharSequence error into text for the comparison.
        signIn(login, "sv1", "abcd");
        assertEquals("This password is too short", String.valueOf(password.getError()));
        assertNull(name.getError());
        // The empty name gets its error and the earlier password error is gone, so each click
        // re-validates both fields.
        signIn(login, "", "pass1234");
        assertEquals("This field is required", String.valueOf(name.getError()));
        assertNull(password.getError());

        signIn(login, "sv1", "wrong-pass");
        // Only the wrong password reaches the server, so the looper runs for up to 10000 ms until
        // a toast appears with the server's reply.
        assertTrue(StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // Exactly one toast was shown: the two refusals on the screen raised field errors, not
        // toasts.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new User(app).getUserName());
    }

    /** The country popup lists the config's servers; the one chosen becomes the app's server. */
    @Test
    public void login_countryChosenInThePopup() throws Exception {
        LoginActivity login = StandIn.openLogin();
        TextView appName = login.findViewById(R.id.txtAppName);
        assertEquals("UAE", appName.getText().toString());

        appName.performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView countries = popup.findViewById(R.id.lvCountryList);
        assertEquals(2, countries.getAdapter().getCount());
        // Row order is not assumed: the row showing "Oman" is picked, index 0 if the first row
        // shows it, otherwise 1.
        int oman = ((TextView) countries.getAdapter().getView(0, null, countries).findViewById(R.id.sptextView)).getText().toString().equals("Oman") ? 0 : 1;
        countries.performItemClick(countries.getAdapter().getView(oman, null, countries), oman, oman);

        // The title shows the chosen country upper-cased, and the stored country's app URL is now
        // the backend's base URL, so later requests go there.
        assertEquals("OMAN", appName.getText().toString());
        assertEquals("OMAN", new User(app).appCountry.getCountryName());
        assertEquals(StandIn.server().baseUrl(), new User(app).appCountry.getAppUrl());
    }

    /** Roles 9 and 12 open the dashboard too; any other role opens the main menu. */
    @Test
    public void login_routesByRole() throws Exception {
        assertEquals(DashboardActivity.class.getName(), className(StandIn.loginThroughUi("sm1", "pass1234")));
        assertEquals(DashboardActivity.class.getName(), className(StandIn.loginThroughUi("md1", "pass1234")));
        // dm1 stands for the roles that are not 9 or 12, whose login starts the main menu.
        assertEquals(MainMenuActivity.class.getName(), className(StandIn.loginThroughUi("dm1", "pass1234")));
    }

    /** Logout is refused (and an upload asked for) while rows wait to sync. */
    @Test
    public void logout_refusedWhileDataWaitsToUpload() throws Exception {
        // sr1's login intent is used to build the main menu directly.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi("sr1", "pass1234")).setup().get();
        MapPointer pointer = new MapPointer();
        pointer.setSiteId(5003);
        // Resetting site 5003's location for the signed-in user writes a local row that has not
        // yet been uploaded.
        new SiteModel(app.getContentResolver()).siteLocationReset(pointer, new User(app).getEmpId());

        tapDrawer(menu, "Logout");
        // The toast counts the waiting rows, here 1; the session stays and an "up" sync is
        // requested instead of a logout.
        assertEquals("1 Data Uploading Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("sr1", new User(app).getUserName());
        assertEquals("up", ShadowContentResolver.getStatus(null, DataContract.AUTHORITY).syncExtras.getString("sync_type"));

        // Running the upload sync sends the waiting row, so the second logout goes through to the
        // login screen.
        StandIn.runSync(app, "up");
        tapDrawer(menu, "Logout");
        assertEquals(LoginActivity.class.getName(), className(shadowOf(menu).getNextStartedActivity()));
    }

    /** A sync whose token the server refuses (the user signed in on another device) ends the session: the drawer screen goes to login. */
    @Test
    public void refusedToken_sendsTheDrawerScreenToLogin() throws Exception {
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi("sr1", "pass1234")).setup();
        // Changing sr1's token on the server leaves the app holding a token the server no longer
        // accepts.
        StandIn.server().db().update("UPDATE users SET user_token='another-device' WHERE user_name='sr1'");
        StandIn.runSync(app, "up");
        // The sync alone does not move the screen; the pause and resume let it notice the ended
        // session, start login and finish itself.
        menu.pause().resume();
        assertEquals(LoginActivity.class.getName(), className(shadowOf(menu.get()).getNextStartedActivity()));
        assertTrue(menu.get().isFinishing());
    }
}
