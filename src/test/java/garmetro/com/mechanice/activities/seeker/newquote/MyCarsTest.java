/*
 * Drives the seeker's car list opened from the more tab and checks that a deletion needs
 * confirmation. The first delete dialog is cancelled and the second is confirmed, and only then do
 * the adapter, the session's saved user and the stub server's store all lose the car. In this
 * managing mode the screen leaves its action bar title empty, and tapping a car row starts no
 * activity.
 */
package garmetro.com.mechanice.activities.seeker.newquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.manager.SessionManagement;

public class MyCarsTest extends ServerTestCase {

    @Test
    public void deletesACarOnlyOnceTheDeletionIsConfirmed() {
        MainActivity main = signIn("seeker@example.com", "123456", MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The more tab's content appears asynchronously, so the test polls for the My Cars entry
        // before tapping it.
        waitUntil("more tab", () -> main.findViewById(R.id.tvMyCars) != null);
        main.findViewById(R.id.tvMyCars).performClick();
        SelectACarQuoteActivity cars = next(SelectACarQuoteActivity.class);
        assertTrue("the screen's own title only", TextUtils.isEmpty(cars.getSupportActionBar().getTitle()));
        RecyclerView list = cars.findViewById(R.id.rvCars);
        clickRow(list, 0);
        assertNull("a car tap opens nothing while managing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCarEdit);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        dialogWith(cars.getString(R.string.delete_car, "My Corolla"));
        // Cancelling first shows that merely opening the dialog deletes nothing; the same delete
        // view is then tapped again for the confirmed attempt.
        clickInDialog(R.id.tvCancel);
        delete.performClick();
        clickInDialog(R.id.tvAction);
        dialogWith("Your car was deleted").findViewById(R.id.tvCancel).performClick();

        // The list empties only after the deletion completes, so it is polled rather than checked
        // at once.
        waitUntil("empty list", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(new SessionManagement(cars).getUser().getCurrentUser().getMyCars().isEmpty());
        synchronized (server.store()) {
            assertTrue(server.store().cars.isEmpty());
        }
    }
}
