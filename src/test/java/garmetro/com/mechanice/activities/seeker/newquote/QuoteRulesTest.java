/*
 * Checks the rules of the service quote flow between the category screen, the service sub-category
 * screen and the summary screen. Most tests sign in, build the category screen straight from an
 * intent carrying a car id and a type, open the first category and pick services, whose result is
 * then handed back to the category screen. The cases are a pick cleared through select all, a
 * result delivered to a recreated screen, select all pressed before the services load, and the
 * summary's photo cap, photo removal and required area. Holding the store's lock freezes server
 * answers at the point a test needs.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.fragments.seeker.GetAQuoteTest;
import stubs.server.Store;

public class QuoteRulesTest extends ServerTestCase {

    @Test
    public void servicesTickedThenClearedThroughSelectAllAreRefused() {
        signIn("seeker@example.com", "123456", MainActivity.class);
        SelectServiceCategoriesActivity categories = Robolectric.buildActivity(SelectServiceCategoriesActivity.class,
                new Intent().putExtra(Constants.INTENT_ID, "1001").putExtra(Constants.INTENT_TYPE, "4")).setup().get();
        clickRow(categories.findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity services = next(ServiceSubCategoryActivity.class);
        RecyclerView rows = services.findViewById(R.id.rvSubCategories);
        // Row 1 is ticked on its own first, so the select-all toggle below has an earlier
        // individual pick to clear.
        clickRow(rows, 1);
        CompoundButton all = services.findViewById(R.id.switchSelectAll);
        all.setChecked(true);
        // Turning select all on and then off must also clear the individual tick, so Done returns
        // no services and Save is refused.
        all.setChecked(false);
        services.findViewById(R.id.tvDone).performClick();
        // The sub-category screen's result reaches the category screen here only through
        // returnResult.
        returnResult(services, categories);

        categories.findViewById(R.id.bSave).performClick();
        dialogWith(categories.getString(R.string.please_select_service));
        // Nothing may start after the refusal, so the summary is never reached.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void servicesPickedWhileTheScreenIsRotatedAreKeptAndShown() {
        signIn("seeker@example.com", "123456", MainActivity.class);
        ActivityController<SelectServiceCategoriesActivity> screen = Robolectric.buildActivity(SelectServiceCategoriesActivity.class,
                new Intent().putExtra(Constants.INTENT_ID, "1001").putExtra(Constants.INTENT_TYPE, "4")).setup();
        clickRow(screen.get().findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity services = next(ServiceSubCategoryActivity.class);
        clickRow(services.findViewById(R.id.rvSubCategories), 1);
        services.findViewById(R.id.tvDone).performClick();
        SelectServiceCategoriesActivity categories;
        synchronized (server.store()) { // the server answers nothing meanwhile: the rotated screen gets the result before its categories
            categories = screen.recreate().get();
            // Delivers to the new instance the intent that started the sub-category screen,
            // together with the result code and data it set.
            shadowOf(categories).receiveResult(services.getIntent(), shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        }

        RecyclerView rows = categories.findViewById(R.id.rvServicesCategories);
        // The tick is detected when the first category's arrow image gets a drawable, which can
        // only be checked once the categories load after the lock is released.
        waitUntil("Maintenance ticked", () -> rows.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivArrow)).getDrawable() != null);
        categories.findViewById(R.id.bSave).performClick();
        // The summary receives the picks as a JSON object string, and the same string is expected
        // from the unrotated flow in the next test.
        assertEquals("{\"1\":\"2012\"}", next(SummaryActivity.class).getIntent().getStringExtra(Constants.INTENT_JSON));
    }

    @Test
    public void selectAllAndDoneBeforeTheServicesLoadKeepTheEarlierPick() {
        signIn("seeker@example.com", "123456", MainActivity.class);
        SelectServiceCategoriesActivity categories = Robolectric.buildActivity(SelectServiceCategoriesActivity.class,
                new Intent().putExtra(Constants.INTENT_ID, "1001").putExtra(Constants.INTENT_TYPE, "4")).setup().get();
        clickRow(categories.findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity services = next(ServiceSubCategoryActivity.class);
        clickRow(services.findViewById(R.id.rvSubCategories), 1);
        services.findViewById(R.id.tvDone).performClick();
        returnResult(services, categories);

        clickRow(categories.findViewById(R.id.rvServicesCategories), 0);
        ServiceSubCategoryActivity again;
        synchronized (server.store()) { // the services have not loaded yet
            again = next(ServiceSubCategoryActivity.class);
            CompoundButton all = again.findViewById(R.id.switchSelectAll);
            all.setChecked(true);
            // While the services are still unloaded, select all refuses to turn on, so Done hands
            // back the earlier pick untouched.
            assertFalse(all.isChecked());
            again.findViewById(R.id.tvDone).performClick();
        }
        returnResult(again, categories);
        categories.findViewById(R.id.bSave).performClick();
        // The string matches the first pick exactly, which proves the second visit changed
        // nothing.
        assertEquals("{\"1\":\"2012\"}", next(SummaryActivity.class).getIntent().getStringExtra(Constants.INTENT_JSON));
    }

    @Test
    public void photosAreCappedAtFourRemovedByTheRowTappedAndAnAreaIsRequired() throws Exception {
        signIn("seeker@example.com", "123456", MainActivity.class);
        // The summary is built directly with a picks JSON and one service name, skipping the
        // earlier screens.
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, new Intent()
                .putExtra(Constants.INTENT_ID, "1001").putExtra(Constants.INTENT_TYPE, "4").putExtra(Constants.INTENT_JSON, "{\"1\":\"2011\"}")
                .putStringArrayListExtra(Constants.INTENT_LIST, new ArrayList<>(Arrays.asList("Oil change")))).setup().get();
        // Four photos fill the cap, so the add-image tap that follows shows the maximum-reached
        // dialog.
        summary.onMultiImageSelected(Arrays.asList(GetAQuoteTest.photo("a"), GetAQuoteTest.photo("b"), GetAQuoteTest.photo("c"), GetAQuoteTest.photo("d")));
        summary.findViewById(R.id.ivAddImage).performClick();
        dialogWith(summary.getString(R.string.uploaded_max_numbers)).dismiss();

        LinearLayout photos = summary.findViewById(R.id.llImages);
        // b and c are kept before any removal; removing the last row and then the first must leave
        // exactly b then c, so each remove button deletes the row it sits in.
        View b = photos.getChildAt(1), c = photos.getChildAt(2);
        photos.getChildAt(3).findViewById(R.id.ivRemoveImage).performClick();
        photos.getChildAt(0).findViewById(R.id.ivRemoveImage).performClick();
        assertEquals(Arrays.asList(b, c), Arrays.asList(photos.getChildAt(0), photos.getChildAt(1)));
        assertEquals(2, photos.getChildCount());

        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith(summary.getString(R.string.please_select_one_locations)).dismiss();
        // Choosing a city alone is not enough: a submit with no area box ticked is refused again.
        LinearLayout areas = GetAQuoteTest.pickFirstCity(summary);
        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith(summary.getString(R.string.please_select_one_locations)).dismiss();
        ((CheckBox) areas.getChildAt(2)).setChecked(true);
        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith("Your request was sent");
        synchronized (server.store()) {
            Store.Req r = server.store().requests.values().iterator().next();
            assertEquals(Arrays.asList("102"), r.areas);
            assertEquals(2, r.images.size());
        }
    }
}
