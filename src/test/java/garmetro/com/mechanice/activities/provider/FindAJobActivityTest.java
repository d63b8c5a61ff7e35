/*
 * A garage finds a seeker's request for a service it does not list, quotes 15 on it, and the
 * seeker then sees that price. The request is absent from the dashboard's new requests, appears
 * once in Find a job, and leaves that list after the quote.
 */
package garmetro.com.mechanice.activities.provider;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;

public class FindAJobActivityTest extends ProviderTestCase {

    @Test
    public void aRequestOutsideTheGaragesServicesIsFoundAndQuoted() throws Exception {
        String nid = serviceRequest("2014", "");
        MainProviderActivity main = home(GARAGE);
        // Zero rows: the request is not among the garage's new requests.
        rows(main, R.id.rvNewRequestJobs, 0);
        dashboard(main).getView().findViewById(R.id.tvFindAJob).performClick();
        FindAJobActivity find = next(FindAJobActivity.class);
        clickRow(rows(find, R.id.rvJobRequests, 1), 0);
        NewJobRequestDetailsActivity details = next(NewJobRequestDetailsActivity.class);
        assertEquals(View.GONE, details.findViewById(R.id.bCancelRequest).getVisibility());
        type(details, R.id.etTotal, "15");
        details.findViewById(R.id.bSend).performClick();
        close("quotation was sent");
        // Hands the details screen's result back, so the Find a job list refreshes to no rows.
        returnResult(details, find);
        rows(find, R.id.rvJobRequests, 0);
        assertEquals("15", call(SEEKER, "request/" + nid, null).getJSONArray("quotations").getJSONObject(0).getString("quotation_price"));
    }
}
