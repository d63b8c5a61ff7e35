/*
 * Covers the garage's My Jobs tab against the stub server: an approved job's details and refund
 * request, and a job that has only been quoted. Each test opens the details by clicking the only
 * row, and the refund results are read from the quote in the store.
 */
package garmetro.com.mechanice.fragments.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import stubs.server.Store;

public class MyJobsFragmentTest extends ProviderTestCase {

    /**
     * Submitting with no reason must show please_select_reason. The check is repeated after a
     * reason is picked and the dialog cancelled.
     */
    @Test
    public void anApprovedJobIsRefundedWithAReason() throws Exception {
        String[] job = acceptedJob();
        MainProviderActivity main = home(GARAGE);
        tab(main, R.id.my_jobs, MyJobsFragment.class);
        clickRow(rows(main, R.id.rvMyJobs, 1), 0);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertTrue(((TextView) details.findViewById(R.id.tvTotal)).getText().toString().startsWith("19"));
        assertEquals("00962791111111", ((TextView) details.findViewById(R.id.tvClientPhone)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bRefund).getVisibility());
        details.findViewById(R.id.bRefund).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.bSubmit).performClick();
        close(details.getString(R.string.please_select_reason));
        // a reason picked in a dialog that was then closed is not the new dialog's reason
        ((ViewGroup) reasons.findViewById(R.id.llCancelReasons)).getChildAt(0).performClick();
        reasons.findViewById(R.id.bCancel).performClick();
        details.findViewById(R.id.bRefund).performClick();
        reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.bSubmit).performClick();
        close(details.getString(R.string.please_select_reason));
        ((ViewGroup) reasons.findViewById(R.id.llCancelReasons)).getChildAt(1).performClick();
        ((EditText) reasons.findViewById(R.id.etOtherReason)).setText("Never came");
        reasons.findViewById(R.id.bSubmit).performClick();
        close("refund request was sent");
        returnResult(details, main);
        // Once the result is returned, the My Jobs list must have no rows left.
        rows(main, R.id.rvMyJobs, 0);
        synchronized (server.store()) {
            Store.Quote quote = server.store().quotes.get(job[1]);
            assertTrue(quote.refunded);
            assertEquals("6202", quote.refundReason);
            assertEquals("Never came", quote.refundText);
        }
    }

    /**
     * After the garage quotes 20 on an open request, the details show a total starting with 19 and
     * hide the total input and the direct send button.
     */
    @Test
    public void aQuotedJobShowsItsPriceWithoutASendThatNeedsOne() throws Exception {
        String nid = serviceRequest("2011", "");
        call(GARAGE, "add-job-to-request", "{\"nid\":\"" + nid + "\",\"field_price\":\"20\",\"body\":\"Done in an hour\"}");
        MainProviderActivity main = home(GARAGE);
        tab(main, R.id.my_jobs, MyJobsFragment.class);
        clickRow(rows(main, R.id.rvMyJobs, 1), 0);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertTrue(((TextView) details.findViewById(R.id.tvTotal)).getText().toString().startsWith("19"));
        assertEquals(View.GONE, details.findViewById(R.id.etTotal).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bDirectSend).getVisibility());
    }
}
