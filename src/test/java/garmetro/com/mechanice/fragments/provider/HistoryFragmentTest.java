/*
 * Checks the garage's history list. A completed job opens in read-only details, and list replies
 * that arrive after the activity is recreated must not break the screen. Both tests start from a
 * job made by acceptedJob and then completed on the stub server.
 */
package garmetro.com.mechanice.fragments.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;

public class HistoryFragmentTest extends ProviderTestCase {

    /**
     * The details show the job id from acceptedJob, the note and a total starting with 19. The
     * note and total inputs and both direct-request buttons are GONE because the job is done.
     */
    @Test
    public void aCompletedJobIsShownReadOnly() throws Exception {
        String[] job = acceptedJob();
        server.completeJob(job[1]);
        MainProviderActivity main = home(GARAGE);
        tab(main, R.id.find_a_job, HistoryFragment.class);
        clickRow(rows(main, R.id.rvHistoryJobs, 1), 0);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertEquals(job[0], ((TextView) details.findViewById(R.id.tvJobRequestId)).getText().toString());
        assertEquals("Done in an hour", ((TextView) details.findViewById(R.id.tvMyNoteText)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tvTotal)).getText().toString().startsWith("19"));
        for (int id : new int[]{R.id.etNote, R.id.etTotal, R.id.bDirectSend, R.id.bDirectCancelRequest})
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
    }

    /** The phone turns while the direct requests, then the history, load: the replies for the lists that are gone are dropped. */
    @Test
    public void listsStillLoadingWhenThePhoneTurnsAreDropped() throws Exception {
        server.completeJob(acceptedJob()[1]);
        ActivityController<MainProviderActivity> main = Robolectric.buildActivity(MainProviderActivity.class, signIn(GARAGE, "123456")).setup();
        for (int item : new int[]{R.id.navigation_requests, R.id.find_a_job}) {
            ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(item);
            main.get().getSupportFragmentManager().executePendingTransactions();
            main.recreate();
        }
        // Waits one second of wall-clock time to give the late replies room to arrive. After the
        // last recreate the content slot must hold NewRequestJobFragment.
        long turned = System.currentTimeMillis();
        waitUntil("the late replies", () -> System.currentTimeMillis() > turned + 1000);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof NewRequestJobFragment);
    }
}
