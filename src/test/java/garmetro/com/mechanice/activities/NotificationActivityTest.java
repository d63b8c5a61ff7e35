/*
 * Has the garage sign in after the seeker approved its quote, checks that the approval appears in
 * its notifications, and checks that tapping it opens that request's details in the approved
 * state. acceptedJob acts only through the server, so the list is already holding the approval
 * when the screen loads.
 */
package garmetro.com.mechanice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity;
import garmetro.com.mechanice.model.JobRequestItem;

public class NotificationActivityTest extends ProviderTestCase {

    @Test
    public void garageOpensTheApprovedJobItWasNotifiedOf() throws Exception {
        String nid = acceptedJob()[0];
        signIn(GARAGE, "123456");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNotifications);
        // The row text carries the request nid, which ties this notification to the job just
        // approved.
        waitUntil("notification", () -> hasText(list, "#" + nid + " was approved"));
        clickRow(list, 0);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertEquals(nid, ((JobRequestItem) details.getIntent().getSerializableExtra(Constants.INTENT_OBJECT)).getNid());
        // the approved job, with the refund, not the quote form
        assertEquals(View.VISIBLE, details.findViewById(R.id.bRefund).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.etTotal).getVisibility());
        // The notification screen finishes itself once it has handed over to the details.
        assertTrue(screen.isFinishing());
    }
}
