/*
 * Covers the parts request flow in two tests. The first reaches the details screen through the
 * category grid, then fills condition, specification, part number and an area, and goes on through
 * photos, a comment, the summary and the finish screen, checking what the stub server stores. The
 * second reaches details through a search hit, checks the order in which missing fields are
 * refused, and checks the extras handed to the photos screen. areasOfFirstCity accepts the city
 * dialog and waits for the area boxes; find searches a view tree depth-first.
 */
package garmetro.com.mechanice.activities.seeker.newquote.partrequest;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.newquote.CongratulationsQuoteActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectACarQuoteActivity;
import garmetro.com.mechanice.activities.seeker.newquote.SelectServiceTypeActivity;
import garmetro.com.mechanice.fragments.seeker.GetAQuoteTest;
import stubs.server.Store;

public class PartsRequestTest extends ServerTestCase {

    /** Picks the first city and waits for its area boxes. */
    private static LinearLayout areasOfFirstCity(PartsDetailsActivity details) {
        details.findViewById(R.id.bCity).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinearLayout areas = details.findViewById(R.id.llLocations);
        // The area boxes arrive asynchronously, and the wait expects exactly three, so a city with
        // any other count times out here.
        waitUntil("areas", () -> areas.getChildCount() == 3);
        return areas;
    }

    @Test
    public void requestsAPartFromTheCategoryGridThroughToTheFinishScreen() throws Exception {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        waitUntil("home tab", () -> main.findViewById(R.id.bGetAQuote) != null);
        main.findViewById(R.id.bGetAQuote).performClick();
        clickRow(next(SelectServiceTypeActivity.class).findViewById(R.id.rvServices), 1);
        clickRow(next(SelectACarQuoteActivity.class).findViewById(R.id.rvCars), 0);
        clickRow(next(SelectPartsCategoriesActivity.class).findViewById(R.id.rvParts), 0);
        clickRow(next(SelectPartsSubCategoriesActivity.class).findViewById(R.id.rvPartsSub), 0);

        PartsDetailsActivity details = next(PartsDetailsActivity.class);
        // Condition row 1 and specification row 0 become the condition and spec ids checked on the
        // stored request below.
        clickRow(details.findViewById(R.id.rvPartConditions), 1);
        clickRow(details.findViewById(R.id.rvPartSpecifications), 0);
        ((TextView) details.findViewById(R.id.etPartNumber)).setText("90919-01253");
        ((CheckBox) areasOfFirstCity(details).getChildAt(0)).setChecked(true);
        details.findViewById(R.id.bNext).performClick();

        PartsPhotosActivity photos = next(PartsPhotosActivity.class);
        photos.onMultiImageSelected(Collections.singletonList(GetAQuoteTest.photo("plug")));
        photos.findViewById(R.id.bNext).performClick();
        PartsRequestCommentsActivity comments = next(PartsRequestCommentsActivity.class);
        ((TextView) comments.findViewById(R.id.etComment)).setText("All four plugs");
        comments.findViewById(R.id.bNext).performClick();

        PartsRequestSummary summary = next(PartsRequestSummary.class);
        assertEquals("90919-01253", ((TextView) summary.findViewById(R.id.tvPartNumberSummary)).getText().toString());
        // No VIN was typed, so the summary hides the VIN line and the stored vin is an empty
        // string.
        assertEquals(View.GONE, summary.findViewById(R.id.tvVinNumberSummary).getVisibility());
        assertEquals(1, ((LinearLayout) summary.findViewById(R.id.llImages)).getChildCount());
        summary.findViewById(R.id.bSubmit).performClick();
        dialogWith("Your request was sent").findViewById(R.id.tvCancel).performClick();

        next(CongratulationsQuoteActivity.class).findViewById(R.id.bMyRequest).performClick();
        MainActivity requests = next(MainActivity.class);
        // My Request leads back to the main screen with the requests tab selected.
        assertEquals(R.id.navigation_requests, ((BottomNavigationView) requests.findViewById(R.id.navigation)).getSelectedItemId());
        synchronized (server.store()) {
            Store.Req r = server.store().requests.values().iterator().next();
            // Nine fields are compared as one list, so a failure shows every stored value at once.
            assertEquals(Arrays.asList("5", "1001", "3011", "4002", "4101", "90919-01253", "", "All four plugs", "101"),
                    Arrays.asList(r.type, r.car, r.part, r.condition, r.spec, r.partNumber, r.vin, r.body, r.areas.get(0)));
            assertEquals(1, r.images.size());
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A matching root is returned before its children are searched; otherwise the first match
        // among the children in index order wins, and null comes back when nothing in the tree
        // matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void aSearchHitSkipsTheSubCategoriesAndDetailsNeedConditionSpecificationAndArea() {
        signIn("seeker@example.com", "123456", MainActivity.class);
        SelectPartsCategoriesActivity categories = Robolectric.buildActivity(SelectPartsCategoriesActivity.class,
                new Intent().putExtra(Constants.INTENT_ID, "1001").putExtra(Constants.INTENT_TYPE, "5")).setup().get();
        waitUntil("parts", () -> ((RecyclerView) categories.findViewById(R.id.rvParts)).getAdapter() != null);
        ((SearchView) categories.findViewById(R.id.partsSearchView)).setIconified(false);
        // Expanding the search view is expected to open its query field and results in a dialog,
        // which is read from the latest dialog's window.
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(search, EditText.class).setText("فحمات");
        ListView hits = find(search, ListView.class);
        // The typed query must produce exactly one result row.
        assertEquals(1, hits.getAdapter().getCount());
        // Clicking the hit goes straight to the details screen, skipping the sub-category screen
        // that the grid path uses.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);

        PartsDetailsActivity details = next(PartsDetailsActivity.class);
        // Refusals are expected in this order. Each pass fills the requirement refused on the pass
        // before: pass 0 has nothing chosen, pass 1 adds condition row 0, and pass 2 adds
        // specification row 1 and is refused only for the missing area.
        int[] refusals = {R.string.enter_part_condition, R.string.enter_part_spe, R.string.please_select_one_locations};
        for (int i = 0; i < refusals.length; i++) {
            if (i == 1) clickRow(details.findViewById(R.id.rvPartConditions), 0);
            if (i == 2) clickRow(details.findViewById(R.id.rvPartSpecifications), 1);
            details.findViewById(R.id.bNext).performClick();
            dialogWith(details.getString(refusals[i])).dismiss();
        }
        ((CheckBox) areasOfFirstCity(details).getChildAt(2)).setChecked(true);
        details.findViewById(R.id.bNext).performClick();
        Intent toPhotos = next(PartsPhotosActivity.class).getIntent();
        // Locations travel as a JSON array string of area ids; the third box of the first city
        // gives 103.
        assertEquals(Arrays.asList("3014", "1001", "4001", "4102", "[\"103\"]"), Arrays.asList(toPhotos.getStringExtra(Constants.PART_SUB_CATEGORY_ID),
                toPhotos.getStringExtra(Constants.INTENT_ID), toPhotos.getStringExtra(Constants.PART_CONDITION_ID),
                toPhotos.getStringExtra(Constants.PART_SPECIFICATION_ID), toPhotos.getStringExtra(Constants.LOCATIONS)));
    }
}
