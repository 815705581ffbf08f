/*
 * Robolectric tests of collection work, driven through the screens against StandIn. Helpers log a
 * user in, reach the main menu, open tiles by their text, and find rows and spinner items by what
 * their views show. They step through the collection dialogs in the order the screens ask for
 * them: site confirmation, invoice allocation, cheque details with a camera round trip, then
 * collection type, total and note. Each screen is built from the intent the previous one started,
 * after a check that the intent targets the expected class. Results are checked in uploaded server
 * rows, printed voucher text and refusal toasts.
 */
package com.norlavex.fms_uae_delivery.Collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import androidx.viewpager.widget.ViewPager;
import com.android.volley.toolbox.NetworkImageView;
import com.norlavex.fms_uae_delivery.ChequeTracking.ChequeTrackingActivity;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norlavex.fms_uae_delivery.Camera.CameraActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.SRPersonalCredit.SRPersonalCreditActivity;
import com.norlavex.fms_uae_delivery.StandIn;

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

import java.time.LocalDate;
import java.util.Map;

import stubserver.Db;

/** Collections and cheques: a collection with a cheque photo, the list and reprint, cheque tracking. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /**
     * This context is passed to StandIn.runSync and used to read the local collections through its
     * content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
    }

    // ---- helpers ----

    private static void idle() throws InterruptedException {
        // The condition never holds, so this only lets queued work run for 100 ms; the false
        // returned on timeout is ignored.
        StandIn.idleUntil(() -> false, 100);
    }

    /** Waits while the clock runs on (Volley's image loader hands replies over after a short delay). */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        return StandIn.idleUntil(() -> {
            // Each check advances the main looper's clock by 100 ms, so delayed posts run; the
            // wait gives up after 10000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 10000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) throws InterruptedException {
        // The target is checked before building, so a tap that started the wrong screen fails here
        // with both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return c;
    }

    /** Logs the user in and opens the main menu (through the drawer from the dashboard). */
    private static MainMenuActivity home(String user) throws Exception {
        Intent landing = StandIn.loginThroughUi(user, "pass1234");
        // If login lands on another screen, the first drawer item from there leads to the main
        // menu.
        if (!landing.getComponent().getClassName().equals(MainMenuActivity.class.getName())) {
            // The cast fails if the landing screen is not a NavigationDrawerActivity.
            NavigationDrawerActivity first = (NavigationDrawerActivity) Robolectric.buildActivity(Class.forName(landing.getComponent().getClassName()).asSubclass(Activity.class), landing).setup().get();
            NavigationView nav = first.findViewById(R.id.nav_view);
            first.onNavigationItemSelected(nav.getMenu().getItem(0));
            landing = shadowOf(first).getNextStartedActivity();
        }
        return open(landing, MainMenuActivity.class).get();
    }

    /** Taps the main-menu tile of that title; returns what it starts. */
    private static Intent tile(MainMenuActivity menu, String title) throws InterruptedException {
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        tap(grid, R.id.gridMainMenuText, title);
        // Returns null when the tile started nothing, which makes open fail on the component
        // lookup.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The list once rows are in it. */
    private static ListView filled(Activity a, int id) throws InterruptedException {
        // Rows arrive from the backend asynchronously, so this waits up to 10000 ms for the first
        // one.
        assertTrue(StandIn.idleUntil(() -> ((ListView) a.findViewById(id)).getCount() > 0, 10000));
        return a.findViewById(id);
    }

    /** Taps the row whose view shows the text under the id. */
    private static void tap(AdapterView<?> list, int id, String shown) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter to read its text. The click passes the
            // position as both position and id, and the first match wins.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, id).equals(shown)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        fail("no row " + shown);
    }

    private static void select(Spinner spinner, String name) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every match sets the selection, so the last matching item wins. With no match the
            // selection is left as it was and nothing fails.
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.sptextView).equals(name)) spinner.setSelection(i);
        }
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog d, int button) throws InterruptedException {
        d.getButton(button).performClick();
        idle();
    }

    /** Confirms the site in the opening dialog, waits for its open invoices and puts an amount on the first. */
    private static void allocate(NewCollectionActivity col, String amount) throws InterruptedException {
        // The screen opens with a dialog confirming the site, and its positive button loads that
        // site's open invoices.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ListView invoices = filled(col, R.id.lvInvoiceList);
        // Only the first invoice gets the amount.
        invoices.performItemClick(invoices.getAdapter().getView(0, null, invoices), 0, 0);
        idle();
        ((EditText) dialog().findViewById(R.id.etAmount)).setText(amount);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Pays by a cheque dated the given day, of the bank, with a photo that the host's camera hands back. */
    private static void cheque(NewCollectionActivity col, String no, LocalDate date, String bank) throws InterruptedException {
        select(col.findViewById(R.id.spPaymentType), "Cheque");
        AlertDialog details = dialog();
        ((EditText) details.findViewById(R.id.etChequeNo)).setText(no);
        details.findViewById(R.id.txtChequeDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months start at 0, so a LocalDate month of 3 is set as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        press(picker, DialogInterface.BUTTON_POSITIVE);
        select(details.findViewById(R.id.spBank), bank);
        // The photo button starts CameraActivity for a result, and that activity then starts the
        // capture request answered below.
        details.findViewById(R.id.imageBtn).performClick();
        Intent toCamera = shadowOf(col).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        ShadowActivity cam = shadowOf(camera);
        // the host's camera app answers the capture request with a thumbnail in "data"
        cam.receiveResult(cam.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // CameraActivity finishes once it has the thumbnail. Its result code and intent are then
        // handed to the collection screen under the intent that started the camera.
        assertTrue(camera.isFinishing());
        shadowOf(col).receiveResult(toCamera, cam.getResultCode(), cam.getResultIntent());
        // The details dialog is confirmed only after the photo arrives, so the saved details
        // include the image.
        press(details, DialogInterface.BUTTON_POSITIVE);
    }

    /** Chooses the collection type, types the total, saves and, when asked, confirms with the note. */
    private static void save(NewCollectionActivity col, String type, String total, String note) throws InterruptedException {
        select(col.findViewById(R.id.spCollectionType), type);
        ((EditText) col.findViewById(R.id.etTotalAmount)).setText(total);
        // The current dialog is remembered so that a new one after the save tap can be told apart
        // from it.
        AlertDialog before = dialog();
        col.findViewById(R.id.btnSave).performClick();
        idle();
        // A new dialog is the note prompt. If the screen refused with only a toast, the latest
        // dialog is unchanged and nothing more is pressed. An empty note is still confirmed, which
        // lets the screen's own note check run.
        if (dialog() != before) {
            ((EditText) dialog().findViewById(R.id.txtOnAccountNote)).setText(note);
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** Collection list: "new", then the SR and the site picked in the dialogs. */
    private static NewCollectionActivity collectFromList(ActivityController<CollectionActivity> host, String sr, String site) throws InterruptedException {
        // The fragment in the container handles the add item. This opens a list dialog of SRs,
        // then one of sites.
        host.get().getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.add));
        pick(sr);
        pick(site);
        return open(shadowOf(host.get()).getNextStartedActivity(), NewCollectionActivity.class).get();
    }

    /** Picks the item that starts with the text in the list dialog that is showing. */
    private static void pick(String item) throws InterruptedException {
        CharSequence[] items = shadowOf(dialog()).getItems();
        for (int i = 0; i < items.length; i++) {
            // Items are matched by prefix, so a site can be picked by its id and name as the list
            // shows them.
            if (items[i].toString().startsWith(item)) {
                shadowOf(dialog()).clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    /** The popup window shown last over the activity. */
    private static View popup(Activity a) {
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // Returns the last view added to the window manager, which is the popup after a row tap.
        return views.get(views.size() - 1);
    }

    /** Writes a note on the cheque shown in the popup and submits it. */
    private static void note(View popup, String note) throws InterruptedException {
        // The receive button opens the note dialog, and its positive button sends the note.
        popup.findViewById(R.id.btnReceive).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.etNoteComment)).setText(note);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private NewCollectionActivity collectFromSrCredit(ActivityController<SRPersonalCreditActivity> credit, String invoice) throws InterruptedException {
        // Tapping a pending invoice starts the new collection screen for that invoice.
        tap(filled(credit.get(), R.id.lvPendingInvoice), R.id.txtInvoiceId, invoice);
        return open(shadowOf(credit.get()).getNextStartedActivity(), NewCollectionActivity.class).get();
    }

    // ---- jobs ----

    /** sr1 collects 4000 on a credit invoice by a post-dated cheque with its photo, full applied; uploaded with the photo, the invoice is paid down. */
    @Test
    public void chequeCollectionOnACreditInvoiceIsUploadedWithItsPhoto() throws Exception {
        ActivityController<SRPersonalCreditActivity> credit = open(tile(home("sr1"), "SR Credit"), SRPersonalCreditActivity.class);
        // sr1 has 1500.00 paid before this collection.
        assertEquals("1500.00", text(credit.get().getWindow().getDecorView(), R.id.txtPaidAmount));
        NewCollectionActivity col = collectFromSrCredit(credit, "INV-SR1-0002");
        allocate(col, "4000");
        // The date is twenty days ahead, so the cheque is post-dated.
        LocalDate due = LocalDate.now().plusDays(20);
        cheque(col, "004512", due, "Mashreq Bank");
        // Once the details dialog is confirmed, the cheque number shows on the collection screen.
        assertEquals("004512", text(col.getWindow().getDecorView(), R.id.txtChequeNo));
        save(col, "Full Applied", "4000", "Post-dated cheque from owner");
        assertTrue(col.isFinishing());

        StandIn.runSync(app, "up");
        Db db = StandIn.server().db();
        Map<String, Object> up = db.one("SELECT * FROM tblt_collection WHERE cheque_no='004512'");
        assertEquals(due.toString(), up.get("cheque_date"));
        assertEquals("Mashreq Bank", up.get("bank_name"));
        // Full Applied is stored as collection type 1 and a cheque as payment type 2.
        assertEquals("1", up.get("collection_type"));
        assertEquals("2", up.get("payment_type"));
        assertEquals("Post-dated cheque from owner", up.get("collection_note"));
        // The image column holds a bracketed, quoted list. Stripping those characters turns a
        // one-element list into the bare path, which must also be present in tbl_image.
        String photo = ((String) up.get("collection_image")).replaceAll("[\\[\\]\"]", "");
        assertTrue(photo, photo.startsWith("cheque_image/sr1_"));
        assertNotNull(db.one("SELECT 1 FROM tbl_image WHERE image_path=?", photo));
        // Pausing and resuming makes the screen reload; 1500 + 4000 gives the expected 5500.00.
        credit.pause().resume();
        assertTrue(StandIn.idleUntil(() -> text(credit.get().getWindow().getDecorView(), R.id.txtPaidAmount).equals("5500.00"), 10000));
    }

    /** sv1 opens the collection list, makes a new cash collection for sr1's outlet (part applied, part on account) and reprints its voucher. */
    @Test
    public void newCollectionFromTheListAndItsVoucherReprinted() throws Exception {
        // The printer is connected before any printing so the voucher text can be read back with
        // StandIn.printed.
        StandIn.connectPrinter();
        ActivityController<CollectionActivity> host = open(tile(home("sv1"), "Collection"), CollectionActivity.class);
        NewCollectionActivity col = collectFromList(host, "sr1", "5002 - Green Valley Supermarket");
        allocate(col, "1000");
        // 1000 allocated out of a 1200 total leaves 200 on account, printed as On Account =200.00.
        save(col, "On Account", "1200", "Advance for next order");
        assertTrue(col.isFinishing());
        // The list reloads on resume and then holds only the new collection.
        host.pause().resume();
        ListView list = filled(host.get(), R.id.lvCollectionList);
        assertEquals(1, list.getCount());
        // The amount is shown as plain double text, 1200.0.
        tap(list, R.id.txtAmount, "1200.0");
        host.get().findViewById(R.id.btnPrintCollection).performClick();
        String printed = StandIn.printed(5000);
        assertTrue(printed, printed.contains("Collection Voucher"));
        assertTrue(printed, printed.contains("Received from: Green Valley Supermarket"));
        assertTrue(printed, printed.contains("INV-SR1-0001"));
        assertTrue(printed, printed.contains("On Account =200.00"));
    }

    /** sv1 tracks the cheque it collected (photo served under uploads/, a comment) and receives sr1's cheque from its holder. */
    @Test
    public void chequeTrackingCommentsAndReceivesFromAnotherHolder() throws Exception {
        MainMenuActivity menu = home("sv1");
        NewCollectionActivity col = collectFromList(open(tile(menu, "Collection"), CollectionActivity.class), "sr1", "5002 - Green Valley Supermarket");
        allocate(col, "800");
        cheque(col, "778899", LocalDate.now(), "Emirates NBD");
        save(col, "Full Applied", "800", "Cheque at the counter");
        // The cheque must be uploaded before tracking can list it among the cheques sv1 holds.
        StandIn.runSync(app, "up");

        ChequeTrackingActivity track = open(tile(menu, "Cheque Tracking"), ChequeTrackingActivity.class).get();
        ListView held = filled(track, R.id.lvCollectionList);
        assertEquals(1, held.getCount());
        tap(held, R.id.txtChequeNo, "778899");
        View details = popup(track);
        ViewPager photos = details.findViewById(R.id.vpChequeImage);
        assertEquals(1, photos.getAdapter().getCount());
        // Waits until the pager has built its first page and the network image has a drawable,
        // meaning the uploaded photo was served back.
        assertTrue(await(() -> photos.getChildCount() > 0 && ((NetworkImageView) photos.getChildAt(0).findViewById(R.id.imageview_machin_image)).getDrawable() != null));
        note(details, "Kept in the office safe");
        Db db = StandIn.server().db();
        // Only notes under emp_id 101 count, and the wait ends once exactly one such row exists.
        assertTrue(StandIn.idleUntil(() -> count(db, "Kept in the office safe") == 1, 10000));

        // The add item switches the list to cheques held by others; the back item returns to the
        // user's own list.
        track.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.add));
        idle();
        ListView others = filled(track, R.id.lvCollectionList);
        tap(others, R.id.txtChequeNo, "000123");
        note(popup(track), "Received from Rami");
        assertTrue(StandIn.idleUntil(() -> count(db, "Received from Rami") == 1, 10000));
        track.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        idle();
        // After the other cheque is received, the user's own list holds both cheques.
        assertTrue(StandIn.idleUntil(() -> ((ListView) track.findViewById(R.id.lvCollectionList)).getCount() == 2, 10000));
    }

    private static int count(Db db, String note) {
        try {
            // SQLException is checked, so it is rethrown as AssertionError to allow use inside the
            // BooleanSupplier lambdas.
            return db.query("SELECT 1 FROM tblt_cheque_note WHERE note=? AND emp_id=101", note).size();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** A full-applied total that does not match the invoice amounts, an on-account total equal to them, or no note: nothing is saved. */
    @Test
    public void collectionsRefusedAsTheScreenChecks() throws Exception {
        NewCollectionActivity col = collectFromSrCredit(open(tile(home("sr1"), "SR Credit"), SRPersonalCreditActivity.class), "INV-SR1-0001");
        allocate(col, "1000");
        // 1000 allocated against a total of 900 gives a difference of 100.00, which the toast
        // reports.
        save(col, "Full Applied", "900", "");
        assertEquals("100.00 AED Mismatch", ShadowToast.getTextOfLatestToast());
        save(col, "Full Applied", "1000", "");
        assertEquals("Please Add a Note", ShadowToast.getTextOfLatestToast());
        // An On Account total equal to the allocation is refused. A total of 1500 exceeds it but
        // then needs its own note.
        save(col, "On Account", "1000", "");
        assertEquals(" Collection Amount Must Be more Then Matching or Zero or invalid Outlet", ShadowToast.getTextOfLatestToast());
        save(col, "On Account", "1500", "");
        assertEquals("Please Add A On Account Note", ShadowToast.getTextOfLatestToast());
        // None of the saves went through: the screen stays open and the local collection list is
        // empty.
        assertFalse(col.isFinishing());
        assertEquals(0, new CollectionModel(app.getContentResolver()).collectionList().size());
    }
}
