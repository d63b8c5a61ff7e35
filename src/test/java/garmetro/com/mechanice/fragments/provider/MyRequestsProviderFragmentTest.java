/*
 * Checks that direct requests in the garage's requests tab can be quoted or declined, and reads
 * the outcome back through the seeker's request calls.
 */
package garmetro.com.mechanice.fragments.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;

public class MyRequestsProviderFragmentTest extends ProviderTestCase {

    @Test
    public void directRequestsAreQuotedOrDeclined() throws Exception {
        // Both requests are sent straight to garage 1003. The check on quoted shows that row 1 of
        // the two is the one priced at 30.
        String quoted = serviceRequest("2011", "1003"), declined = serviceRequest("2012", "1003");
        MainProviderActivity main = home(GARAGE);
        tab(main, R.id.navigation_requests, MyRequestsProviderFragment.class);
        clickRow(rows(main, R.id.rvMyRequest, 2), 1);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        type(details, R.id.etTotal, "30");
        type(details, R.id.etNote, "Tomorrow morning");
        details.findViewById(R.id.bDirectSend).performClick();
        close("quotation was sent");
        returnResult(details, main);

        // One row is left after the quote, and declining it empties the list.
        clickRow(rows(main, R.id.rvMyRequest, 1), 0);
        details = next(JobRequestDetailsActivity.class);
        details.findViewById(R.id.bDirectCancelRequest).performClick();
        clickInDialog(R.id.tvAction);
        close("removed from your list");
        returnResult(details, main);
        rows(main, R.id.rvMyRequest, 0);
        assertEquals("30", call(SEEKER, "request/" + quoted, null).getJSONArray("quotations").getJSONObject(0).getString("quotation_price"));
        // The seeker's view confirms the quotation price on quoted and field_status 42 on
        // declined.
        assertEquals("42", call(SEEKER, "request/" + declined, null).getString("field_status"));
    }
}
