/*
 * Drives the seeker's find-a-garage tab in Robolectric against the test server. findGarageTab
 * signs in, builds MainActivity, switches the bottom navigation to that tab and returns the
 * fragment's view, and the tests work that view through pick and search. The first test narrows
 * the garage list by city and area, then follows the chosen garage through the quote screens to a
 * request stored on the server. The second test checks that the area picker asks for a city first
 * and that keyword search filters the list by itself. It also checks that recreating the activity
 * while a search is loading does not break the run.
 */
package garmetro.com.mechanice.fragments.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.RequestQuoteDetailsActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity;
import garmetro.com.mechanice.activities.seeker.newquote.ServiceWinchMapActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SummaryActivity;
import stubs.server.Store;

public class FindGarageTest extends ServerTestCase {

    /**
     * Kept in a field rather than a local so that a test can recreate the activity after
     * findGarageTab has returned.
     */
    private ActivityController<MainActivity> home;

    private View findGarageTab() {
        // signIn gives the intent that MainActivity is built with, and setup takes the activity
        // through create, start and resume before the tab is switched.
        home = Robolectric.buildActivity(MainActivity.class, signIn("seeker@example.com", "123456")).setup();
        MainActivity main = home.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_find_garage);
        // Selecting the menu item does not by itself prove the fragment is in place, so the test
        // waits until the content container holds a FindGarageFragment before reading its view.
        waitUntil("find a garage", () -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FindGarageFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /** Opens the picker with a tap on the label (once its choices are there), then picks a row. */
    private static void pick(View label, int row) {
        // The dialog seen before the tap is kept so that an older dialog is not taken for the new
        // picker.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil("the picker", () -> {
            // The click sits inside the condition, so if the label's choices have not loaded yet
            // and no dialog opens, the next check taps again.
            label.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker.getListView()).performItemClick(row);
        // The pick is confirmed with the positive button after the row is clicked.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void search(View tab, String keyword) {
        ((TextView) tab.findViewById(R.id.etSearch)).setText(keyword);
        // Only an Enter key-down is dispatched, so the search starts from that key on the edit
        // text and not from the typed text alone.
        tab.findViewById(R.id.etSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aGarageFoundByAreaIsAskedForAQuote() {
        View tab = findGarageTab();
        // City comes before area because the area picker depends on a chosen city, as the second
        // test shows.
        pick(tab.findViewById(R.id.tvCity), 0);
        pick(tab.findViewById(R.id.tvArea), 0);
        RecyclerView garages = tab.findViewById(R.id.rvGarages);
        clickRow(garages, 0);
        // Row 0 of both pickers leaves exactly one garage in the test server's data.
        assertEquals(1, garages.getAdapter().getItemCount());
        assertTrue(hasText(garages, "Fast Fix Garage"));
        RequestQuoteDetailsActivity garage = next(RequestQuoteDetailsActivity.class);
        waitUntil("the garage", () -> hasText(garage.findViewById(R.id.content), "Mechanics, parts and towing in Amman."));
        assertEquals(View.GONE, garage.findViewById(R.id.tvQuoteTab).getVisibility());
        garage.findViewById(R.id.bGetQuote).performClick();
        // Row 2 of the service list is the type that the server records as 7, and it leads to the
        // map screen instead of the car and category screens of a general quote.
        clickRow(next(SelectServiceTypeActivity.class).findViewById(R.id.rvServices), 2);
        clickRow(next(SelectACarQuoteActivity.class).findViewById(R.id.rvCars), 0);
        ServiceWinchMapActivity map = next(ServiceWinchMapActivity.class);
        // Runs the main looper's pending tasks so the map screen has finished its posted work
        // before submit is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.bSubmit).performClick();
        SummaryActivity summary = next(SummaryActivity.class);
        // When a specific garage is asked, the summary hides its city button because no areas are
        // chosen.
        assertEquals(View.GONE, summary.findViewById(R.id.bCity).getVisibility());
        ((TextView) summary.findViewById(R.id.etNote)).setText("Flat tyre");
        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith("Your request was sent");
        // The store is read under its own lock, as every store access in these tests is.
        synchronized (server.store()) {
            // Only one request is sent in this test, so the first value in the store is that
            // request.
            Store.Req request = server.store().requests.values().iterator().next();
            assertEquals("1003", request.askedTo);
            assertEquals("7", request.type);
            assertEquals("Flat tyre", request.body);
        }
    }

    @Test
    public void theAreaWaitsForACityAndTheKeywordSearchesAlone() {
        View tab = findGarageTab();
        tab.findViewById(R.id.tvArea).performClick();
        // Tapping the area before any city opens a message dialog asking for a city instead of the
        // area picker, and its cancel view closes it.
        dialogWith(tab.getContext().getString(R.string.please_select_city)).findViewById(R.id.tvCancel).performClick();
        RecyclerView garages = tab.findViewById(R.id.rvGarages);
        search(tab, "fast");
        // The adapter can still be null before the first result arrives, which is why it is
        // checked before the count.
        waitUntil("the garage", () -> garages.getAdapter() != null && garages.getAdapter().getItemCount() == 1);
        search(tab, "Fast Bakery");
        // A keyword that matches no garage empties the list, and the empty view is then checked.
        waitUntil("no garage", () -> garages.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvEmptyView).getVisibility());
        // the phone turns while a search loads: the reply for the screen that is gone is dropped
        search(tab, "fast");
        home.recreate();
        long turned = System.currentTimeMillis();
        // No assertion follows: the test passes if one second after the recreation the old
        // search's reply has come back without error.
        waitUntil("the late reply", () -> System.currentTimeMillis() > turned + 1000);
    }
}
