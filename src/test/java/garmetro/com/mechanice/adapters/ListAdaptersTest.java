/*
 * Creates one plain activity for each test instance and shows each adapter in a RecyclerView on it
 * with a linear layout manager. A helper then scrolls the list step by step until a wanted row is
 * laid out. The tests check four things: a second addItems call replaces the rows; the check mark
 * of both part adapters follows the tapped position and not a reused row view; a reused request
 * row keeps its services line visible; and binding an auto-reply row again keeps its switch and
 * typed price without calling the tap callback.
 */
package garmetro.com.mechanice.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.model.AutoReplyServiceItem;
import garmetro.com.mechanice.model.JobRequestItem;
import garmetro.com.mechanice.model.ListItem;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;

/** The lists as the app's screens show them: rows reused while scrolling, and a list handed to an adapter again. */
public class ListAdaptersTest extends ServerTestCase {
    /**
     * The activity is made in a field initializer, so each test method gets a fresh one, and the
     * instance block that follows initialises Localization with it before any adapter is built.
     */
    private final Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    {
        Localization.getInstance(screen);
    }

    /** Shows the adapter in a list on the screen and waits until its first row is laid out. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        return scrollTo(list, 0);
    }

    /** Scrolls the list as a finger does, a few rows at a time, until the row at the position is laid out. */
    private static RecyclerView scrollTo(RecyclerView list, int position) {
        waitUntil("row " + position, () -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            // Each poll scrolls 200 pixels, up when seeking row 0 and down for any other position,
            // so a position other than 0 must lie below the rows already shown.
            list.scrollBy(0, position == 0 ? -200 : 200);
            return false;
        });
        return list;
    }

    private static ArrayList<ListItem> names(int count) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ListItem item = new ListItem();
            item.setTid(String.valueOf(i));
            item.setName("Item " + i);
            items.add(item);
        }
        return items;
    }

    @Test
    public void aListHandedOnAgainReplacesTheRowsShown() {
        PartDetailsConditionRVAdapter adapter = new PartDetailsConditionRVAdapter(screen, position -> { });
        adapter.addItems(names(5));
        RecyclerView list = show(adapter);
        ArrayList<ListItem> two = names(2);
        // Handing on a shorter list replaces the five rows, so two children remain.
        adapter.addItems(two);
        waitUntil("two rows", () -> list.getChildCount() == 2);
        two.addAll(names(1));
        // The same list object grows to three and is handed on again, so three rows must show, and
        // the adapter must leave the list itself at three items.
        adapter.addItems(two);
        waitUntil("three rows", () -> list.getChildCount() == 3);
        assertEquals(3, two.size());
    }

    /** The check mark of a condition or specification row. */
    private static ImageView check(View row) {
        View condition = row.findViewById(R.id.ivCheckPartCondition);
        // The two adapters use different row layouts, so the condition id is tried first and the
        // specification id otherwise.
        return (ImageView) (condition != null ? condition : row.findViewById(R.id.ivCheckPartSpecifications));
    }

    @Test
    public void theCheckMarkStaysOnTheTappedRowWhenRowsAreReused() {
        List<RecyclerView.Adapter<?>> adapters = new ArrayList<>();
        PartDetailsConditionRVAdapter conditions = new PartDetailsConditionRVAdapter(screen, position -> { });
        conditions.addItems(names(40));
        adapters.add(conditions);
        PartDetailsSpecificationRVAdapter specifications = new PartDetailsSpecificationRVAdapter(screen, position -> { });
        specifications.addItems(names(40));
        adapters.add(specifications);
        for (RecyclerView.Adapter<?> adapter : adapters) {
            RecyclerView list = show(adapter);
            // Row 0 is tapped, then scrolling to row 39 makes the list reuse row views for distant
            // positions. None of them may show a check, and back at row 0 the check must be drawn
            // again.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            scrollTo(list, 39);
            for (int i = 0; i < list.getChildCount(); i++)
                assertNull(check(list.getChildAt(i)).getDrawable());
            assertNotNull(check(scrollTo(list, 0).findViewHolderForAdapterPosition(0).itemView).getDrawable());
        }
    }

    @Test
    public void aReusedRequestRowShowsItsServices() {
        List<JobRequestItem> requests = Utils.getGsonList("[{\"nid\":\"1\",\"created\":\"1700000000\",\"field_parts_categories\":[{\"tid\":\"1\",\"name\":\"Brakes\"}]},"
                + "{\"nid\":\"2\",\"created\":\"1700000000\",\"field_services\":[{\"tid\":\"2\",\"name\":\"Oil change\"}]}]", JobRequestItem.class);
        ArrayList<JobRequestItem> rows = new ArrayList<>();
        // i / 20 gives twenty rows of the first request, which has only part categories, followed
        // by twenty of the second, which has only services. Rows shown at the end therefore reuse
        // views first bound to the other kind.
        for (int i = 0; i < 40; i++) rows.add(requests.get(i / 20));
        SentJobRequestsRVAdapter adapter = new SentJobRequestsRVAdapter(screen, true, true, position -> { });
        adapter.addItems(rows);
        RecyclerView list = scrollTo(show(adapter), 39);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.tvServices).getVisibility());
    }

    @Test
    public void anAutoReplyRowKeepsItsSwitchAndTypedPriceWhenDrawnAgain() {
        AutoReplyServiceItem service = new AutoReplyServiceItem();
        service.setName("Oil change");
        ArrayList<AutoReplyServiceItem> services = new ArrayList<>();
        services.add(service);
        List<Integer> taps = new ArrayList<>();
        // taps::add records every position the adapter reports, so the empty list checked below
        // proves that rebinding reported none.
        AutoReplyServicesRVAdapter adapter = new AutoReplyServicesRVAdapter(screen, taps::add);
        adapter.addItems(services);
        AutoReplyServicesRVAdapter.ViewHolder row = (AutoReplyServicesRVAdapter.ViewHolder) show(adapter).findViewHolderForAdapterPosition(0);
        row.etPrice.setText("15");
        service.setStatus(1);
        // The price is typed as 15 and status 1 is set on the model; binding the same holder at
        // position 0 again must then keep both values and the text in the field.
        adapter.bindViewHolder(row, 0);
        assertEquals(new ArrayList<Integer>(), taps);
        assertEquals(1, service.getStatus());
        assertEquals(15, service.getPrice(), 0);
        assertEquals("15", row.etPrice.getText().toString());
    }
}
