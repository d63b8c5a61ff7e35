/*
 * Checks the new-requests tab for service and part requests. Quotes are sent from the details
 * screen, and a request can be dropped as not interested. The results are read back through the
 * seeker's request call or the server's store.
 */
package garmetro.com.mechanice.fragments.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.activities.provider.NewJobRequestDetailsActivity;
import stubs.server.Store;

public class NewRequestJobFragmentTest extends ProviderTestCase {

    @Test
    public void serviceQuotationReachesTheSeekerAndNotInterestedDropsTheOther() throws Exception {
        // Two open requests give two rows. Sending with no price must show please_enter_price, and
        // the quoted row turns out to be first's.
        String first = serviceRequest("2011", ""), second = serviceRequest("2012", "");
        MainProviderActivity main = home(GARAGE);
        clickRow(rows(main, R.id.rvNewRequestJobs, 2), 1);
        NewJobRequestDetailsActivity details = next(NewJobRequestDetailsActivity.class);
        details.findViewById(R.id.bSend).performClick();
        close(details.getString(R.string.please_enter_price));
        type(details, R.id.etTotal, "25");
        type(details, R.id.etNote, "Ready today");
        details.findViewById(R.id.bSend).performClick();
        close("quotation was sent");
        returnResult(details, main);
        RecyclerView list = rows(main, R.id.rvNewRequestJobs, 1);
        JSONObject quote = call(SEEKER, "request/" + first, null).getJSONArray("quotations").getJSONObject(0);
        assertEquals("25", quote.getString("quotation_price"));
        assertEquals("Ready today", quote.getString("quotation_note"));

        clickRow(list, 0);
        details = next(NewJobRequestDetailsActivity.class);
        details.findViewById(R.id.bCancelRequest).performClick();
        clickInDialog(R.id.tvAction);
        close("removed from your list");
        returnResult(details, main);
        rows(main, R.id.rvNewRequestJobs, 0);
        synchronized (server.store()) {
            // Not interested adds garage 1003 to the second request's dismissed set, and the list
            // ends empty.
            assertTrue(server.store().requests.get(second).dismissed.contains("1003"));
        }
    }

    @Test
    public void partQuotationCarriesConditionSpecificationWarrantyAndThePhotosKept() throws Exception {
        // A type 5 request for part category 3011. A price alone is refused with
        // enter_part_condition. Condition row 1 and spec row 0 are stored as 4002 and 4101.
        call(SEEKER, "add-service-request", "{\"field_type\":\"5\",\"field_car\":\"1001\",\"body\":\"Front\",\"field_parts_categories\":\"3011\"}");
        MainProviderActivity main = home(GARAGE);
        clickRow(rows(main, R.id.rvNewRequestJobs, 1), 0);
        NewJobRequestDetailsActivity details = next(NewJobRequestDetailsActivity.class);
        type(details, R.id.tvPartPrice, "40");
        details.findViewById(R.id.bSend).performClick();
        close(details.getString(R.string.enter_part_condition));
        clickRow(details.findViewById(R.id.rvDetailsCondition), 1);
        clickRow(details.findViewById(R.id.rvDetailsSpecifications), 0);
        details.findViewById(R.id.ivCheckWarranty).performClick();
        type(details, R.id.etWarantyPeriod, "6 months");
        type(details, R.id.etProviderMsg, "Genuine");
        List<Uri> photos = new ArrayList<>();
        // Photos of sizes 10, 20 and 30 give three thumbnails. Index 2 is removed before index 0,
        // so index 0 still points at the first photo and only the middle one is kept.
        for (int size = 10; size <= 30; size += 10) photos.add(photo(size));
        details.onMultiImageSelected(photos);
        ViewGroup thumbs = details.findViewById(R.id.llImagesFiles);
        thumbs.getChildAt(2).findViewById(R.id.ivRemoveImage).performClick();
        thumbs.getChildAt(0).findViewById(R.id.ivRemoveImage).performClick();
        assertEquals(1, thumbs.getChildCount());
        details.findViewById(R.id.bSend).performClick();
        close("quotation was sent");
        synchronized (server.store()) {
            Store.Quote quote = server.store().quotes.values().iterator().next();
            assertEquals("40", quote.price);
            assertEquals("Genuine", quote.note);
            assertEquals("4002", quote.condition);
            assertEquals("4101", quote.spec);
            assertEquals("6 months", quote.warranty);
            assertEquals(1, quote.images.size());
        }
    }
}
