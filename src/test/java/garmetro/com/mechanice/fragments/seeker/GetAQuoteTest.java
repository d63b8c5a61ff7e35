/*
 * Follows a seeker's general quote request from the home tab through service type, car, service
 * categories and sub-services to the summary, then checks the request the test server stored. The
 * photo and pickFirstCity helpers are public and static so that other tests can reuse them. photo
 * writes fixed image bytes to a temporary file and returns its file Uri. pickFirstCity confirms
 * the summary's city dialog and waits until the area checkboxes are built.
 */
package garmetro.com.mechanice.fragments.seeker;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceCategoriesActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity;
import garmetro.com.mechanice.activities.seeker.newquote.ServiceSubCategoryActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SummaryActivity;
import stubs.server.Store;

public class GetAQuoteTest extends ServerTestCase {

    /** A photo file as the image picker hands it over. */
    public static Uri photo(String name) throws Exception {
        // nanoTime in the file name keeps two photos given the same name, as well as reruns, from
        // sharing one file.
        File file = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The flag 0 is Base64.DEFAULT.
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        }
        return Uri.fromFile(file);
    }

    /** Picks the first city in the summary's city picker and waits for its area boxes ("All" first). */
    public static LinearLayout pickFirstCity(SummaryActivity summary) {
        summary.findViewById(R.id.bCity).performClick();
        // The dialog is confirmed without a row click, so this relies on the picker having the
        // first city chosen when it opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinearLayout areas = summary.findViewById(R.id.llLocations);
        // Four boxes means the All box plus three areas for the first city, which is why the
        // stored request later lists areas 101, 102 and 103.
        waitUntil("areas", () -> areas.getChildCount() == 4);
        return areas;
    }

    @Test
    public void asksForAQuoteForTwoServicesWithPhotosInAllAreasOfACity() throws Exception {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        // The home fragment's views appear only after the activity has started, so the test waits
        // for the button instead of assuming it.
        waitUntil("home tab", () -> main.findViewById(R.id.bGetAQuote) != null);
        main.findViewById(R.id.bGetAQuote).performClick();
        // Row 0 is the service type that reaches the server as type 4, and it leads on to the car
        // and category screens.
        clickRow(next(SelectServiceTypeActivity.class).findViewById(R.id.rvServices), 0);
        RecyclerView cars = next(SelectACarQuoteActivity.class).findViewById(R.id.rvCars);
        clickRow(cars, 0);
        // A car listed while asking for a quote shows no edit control.
        assertEquals(View.GONE, cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCarEdit).getVisibility());

        SelectServiceCategoriesActivity categories = next(SelectServiceCategoriesActivity.class);
        clickRow(categories.findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity services = next(ServiceSubCategoryActivity.class);
        clickRow(services.findViewById(R.id.rvSubCategories), 0);
        // Rows 0 and 2 of the sub-categories are ticked, and they reach the server as services
        // 2011 and 2013.
        clickRow(services.findViewById(R.id.rvSubCategories), 2);
        services.findViewById(R.id.tvDone).performClick();
        // The sub-category screen's result is handed back to the categories screen before Save is
        // pressed, so that the ticked services are known there.
        returnResult(services, categories);
        categories.findViewById(R.id.bSave).performClick();

        SummaryActivity summary = next(SummaryActivity.class);
        // One child view for each of the two chosen services.
        assertEquals(2, ((LinearLayout) summary.findViewById(R.id.llMyChoices)).getChildCount());
        ((TextView) summary.findViewById(R.id.etNote)).setText("Noise when braking");
        // Calls the listener that the image picker would call with two new photos, without opening
        // the picker dialog.
        summary.onMultiImageSelected(Arrays.asList(photo("front"), photo("side")));
        ((CheckBox) pickFirstCity(summary).getChildAt(0)).setChecked(true);
        summary.findViewById(R.id.bSubmit).performClick();
        // Closing the success dialog opens MainActivity on the requests tab, which the next lines
        // check.
        dialogWith("Your request was sent").findViewById(R.id.tvCancel).performClick();

        MainActivity requests = next(MainActivity.class);
        assertEquals(R.id.navigation_requests, ((BottomNavigationView) requests.findViewById(R.id.navigation)).getSelectedItemId());
        synchronized (server.store()) {
            Store.Req r = server.store().requests.values().iterator().next();
            assertEquals(Arrays.asList("4", "1001", "Noise when braking"), Arrays.asList(r.type, r.car, r.body));
            assertEquals(Arrays.asList("2011", "2013"), r.services);
            assertEquals(Arrays.asList("101", "102", "103"), r.areas);
            assertEquals(2, r.images.size());
        }
    }
}
