package com.norlavex.fms_uae_delivery.StockCount;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Stock count by barcode (pk1), scanned through the scanner stand-in or typed. */
@RunWith(RobolectricTestRunner.class)
public class StockCountJobsTest {

    /**
     * The stock count activity opened before each test; the tests click its buttons.
     */
    private StockCountActivity screen;

    @Before
    public void openStockCount() throws Exception {
        StandIn.start();
        // loginThroughUi returns the intent that the login started, which is then used to build
        // the menu.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi("pk1", "pass1234")).setup().get();
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // Clicks each tile titled Stock Count, using its position as both position and id.
            if (((TextView) tile.findViewById(R.id.gridMainMenuText)).getText().toString().equals("Stock Count")) grid.performItemClick(tile, i, i);
        }
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(StockCountActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so the extras that the menu put in reach
        // it.
        screen = Robolectric.buildActivity(StockCountActivity.class, next).setup().get();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
    }

    /**
     * Returns whichever AlertDialog was shown last, so it always reaches the dialog that the
     * latest click opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the count dialog that is showing (code left as it is when null) and presses the button. */
    private static void count(String code, String good, String bad, int button) throws Exception {
        AlertDialog d = dialog();
        if (code != null) ((EditText) d.findViewById(R.id.etBarCode)).setText(code);
        ((EditText) d.findViewById(R.id.etGoodQty)).setText(good);
        ((EditText) d.findViewById(R.id.etBadQty)).setText(bad);
        d.getButton(button).performClick();
        StandIn.idleUntil(() -> false, 300);
    }

    private static List<Map<String, Object>> stored() {
        try {
            // Rows are ordered by counted and then barcode, so the scanned entry comes before the
            // typed one.
            return StandIn.server().db().query("SELECT barcode, good_qty, bad_qty FROM tblt_stock_count ORDER BY counted, barcode");
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scannedAndTypedCodesAreStored() throws Exception {
        screen.findViewById(R.id.btnScan).performClick();
        StandIn.idleUntil(() -> false, 100);
        AlertDialog scanner = dialog();
        ((EditText) shadowOf(scanner).getView()).setText("6291041500213");
        scanner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> false, 100);
        assertEquals("6291041500213", ((EditText) dialog().findViewById(R.id.etBarCode)).getText().toString());
        // A null code leaves the scanned barcode in place. In this dialog the negative button is
        // the one that saves.
        count(null, "12", "1", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(StandIn.idleUntil(() -> stored().size() == 1, 10000));
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnNotScan).performClick();
        // The bad quantity is left empty here, and the stored row expects 0 for it.
        count("SKU-1002", "5", "", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(StandIn.idleUntil(() -> stored().size() == 2, 10000));
        List<Map<String, Object>> rows = stored();
        assertEquals(List.of("6291041500213", 12, 1), List.copyOf(rows.get(0).values()));
        assertEquals(List.of("SKU-1002", 5, 0), List.copyOf(rows.get(1).values()));
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        screen.findViewById(R.id.btnNotScan).performClick();
        // An empty code only toasts. The 500 ms idle leaves time for any request to arrive, yet no
        // row may appear.
        count("", "3", "0", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please Input Code", ShadowToast.getTextOfLatestToast());
        StandIn.idleUntil(() -> false, 500);
        assertTrue(stored().isEmpty());
    }
}
