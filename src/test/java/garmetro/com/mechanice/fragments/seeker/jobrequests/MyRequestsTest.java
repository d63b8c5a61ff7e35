/*
 * Covers the seeker's requests tab: a sent request with no quotes, a quotation and its approval,
 * cancelling an approved job with a reason, a review, and the job-done notification. requestsTab
 * builds each test's state by making HttpHandler calls directly as the signed-in user, switching
 * to the garage account to quote. It keeps the request and quote ids in fields, and only then
 * opens MainActivity on the requests tab. send gives each call a Handler whose done listener sets
 * a flag the test waits on, so the calls run one after another. quote reads the stored quotation
 * back for status checks.
 */
package garmetro.com.mechanice.fragments.seeker.jobrequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.concurrent.atomic.AtomicBoolean;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.NotificationActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.ApprovedRequestsActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.RequestQuoteDetailsActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.SentRequestDetailsActivity;
import garmetro.com.mechanice.activities.seeker.myrequests.WriteAReviewActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import stubs.server.Store;

public class MyRequestsTest extends ServerTestCase {
    /**
     * Filled by requestsTab from the store's keys; quoteNid stays null when no quote is sent.
     */
    private String requestNid, quoteNid;

    /** The seeker asks for an oil change, the garage quotes price (none when null), the seeker approves it if asked, as their screens send it; then the seeker's requests tab. */
    private MyJobRequestFragment requestsTab(String price, boolean approve) {
        signIn("seeker@example.com", "123456");
        // Sends the same type, car, service and area values that GetAQuoteTest's screens end up
        // storing, through the same call those screens use.
        send(h -> h.submitJob("4", "Noise when braking", "1001", "", "", "{\"1\":\"2011\"}", new JSONObject(), "", new JSONArray().put("101"), h.done));
        // Iterating the keys leaves requestNid at the last id the store lists; only one request is
        // made per test, so that is the one just sent.
        synchronized (server.store()) { for (String nid : server.store().requests.keySet()) requestNid = nid; }
        if (price != null) {
            // The quote must come from the garage's account, so the sign-in switches to it before
            // sendQuote and back to the seeker afterwards.
            signIn("garage@example.com", "123456");
            send(h -> h.sendQuote("Oil and filter", price, requestNid, h.done));
            synchronized (server.store()) { for (String nid : server.store().quotes.keySet()) quoteNid = nid; }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("seeker@example.com", "123456")).setup().get();
        // Approval is sent before the requests tab is selected, so the tab's first load already
        // shows the job as approved.
        if (approve) send(h -> h.approveJobRequest(requestNid, quoteNid, h.done));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_requests);
        waitUntil("requests", () -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyJobRequestFragment);
        MyJobRequestFragment tab = (MyJobRequestFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // The sent list has an adapter only once the tab's data has been shown, so the tests can
        // read row counts right after this wait.
        waitUntil("the lists", () -> list(tab, R.id.rvSentRequests).getAdapter() != null);
        return tab;
    }

    /**
     * Lets a test pass one HttpHandler call that is made on the handler it is given.
     */
    interface Call { void on(Handler h); }

    static class Handler extends HttpHandler {
        final AtomicBoolean answered = new AtomicBoolean();
        /**
         * done only records that an answer came; the response body is not read.
         */
        final Response.Listener<JSONObject> done = r -> answered.set(true);
        Handler() { super(RuntimeEnvironment.getApplication()); }
    }

    private static void send(Call call) {
        Handler h = new Handler();
        call.on(h);
        // Waits until done has run, so the next call or screen sees the server state this call
        // left.
        waitUntil("the server's answer", h.answered::get);
    }

    private static RecyclerView list(MyJobRequestFragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    private static RecyclerView approved(MyJobRequestFragment tab) {
        ((ViewGroup) tab.getView().findViewById(R.id.segmentedControl)).getChildAt(1).performClick();
        return list(tab, R.id.rvCarsApprovedRequests);
    }

    private static void close(String message) {
        // Message dialogs in these tests are closed through their tvCancel view.
        dialogWith(message).findViewById(R.id.tvCancel).performClick();
    }

    private Store.Quote quote() {
        synchronized (server.store()) { return server.store().quotes.get(quoteNid); }
    }

    @Test
    public void aSentRequestWithoutQuotationsIsCancelledAndTheListReloads() {
        MyJobRequestFragment tab = requestsTab(null, false);
        assertEquals(1, list(tab, R.id.rvSentRequests).getAdapter().getItemCount());
        clickRow(list(tab, R.id.rvSentRequests), 0);
        SentRequestDetailsActivity details = next(SentRequestDetailsActivity.class);
        details.findViewById(R.id.bCancelRequest).performClick();
        // tvAction is the confirming choice in the are-you-sure dialog.
        dialogWith(details.getString(R.string.sure_cancel_request)).findViewById(R.id.tvAction).performClick();
        close("Your request was cancelled");
        // The details screen's result is handed to MainActivity, after which the sent list is
        // reloaded and the test waits for it to empty.
        returnResult(details, tab.getActivity());
        waitUntil("the emptied list", () -> list(tab, R.id.rvSentRequests).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.tvEmptyViewSent).getVisibility());
        // The store keeps the cancelled request and flags it deleted instead of removing it.
        synchronized (server.store()) { assertTrue(server.store().requests.get(requestNid).deleted); }
    }

    @Test
    public void aQuotationIsSeenAndApprovedThenTheRequestIsInTheApprovedSegment() {
        MyJobRequestFragment tab = requestsTab("40", false);
        clickRow(list(tab, R.id.rvSentRequests), 0);
        ApprovedRequestsActivity request = next(ApprovedRequestsActivity.class);
        RecyclerView quotations = request.findViewById(R.id.rvQuotations);
        clickRow(quotations, 0);
        String jd = request.getString(R.string.jd);
        // The row shows the quoted price with the currency string appended.
        assertTrue(hasText(quotations, "Fast Fix Garage") && hasText(quotations, "40" + jd));
        RequestQuoteDetailsActivity details = next(RequestQuoteDetailsActivity.class);
        View quote = details.findViewById(R.id.content);
        // 40 with discount 0 and commission 1
        waitUntil("the quotation", () -> hasText(quote, "39" + jd + "*") && hasText(quote, "Oil and filter"));
        // Before approval the garage's phone number stays hidden.
        assertEquals(View.GONE, quote.findViewById(R.id.tvGarageNumber).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bApprove).getVisibility());
        details.findViewById(R.id.bApprove).performClick();
        close("You approved the quotation");
        // Results go back one screen at a time: quote details to the request screen, then the
        // request screen to MainActivity.
        returnResult(details, request);
        returnResult(request, tab.getActivity());
        waitUntil("the approved list", () -> list(tab, R.id.rvCarsApprovedRequests).getAdapter().getItemCount() == 1);
        assertEquals(0, list(tab, R.id.rvSentRequests).getAdapter().getItemCount());
        approved(tab);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.llApproved).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.llSent).getVisibility());
        // 24 is the status the store holds once the quote is approved, the same state that
        // approveJobRequest gives in the next tests.
        assertEquals("24", quote().status);
    }

    @Test
    public void anApprovedJobIsCancelledWithAReasonPickedInThatDialog() {
        MyJobRequestFragment tab = requestsTab("40", true);
        clickRow(approved(tab), 0);
        RequestQuoteDetailsActivity details = next(RequestQuoteDetailsActivity.class);
        View quote = details.findViewById(R.id.content);
        // an approved job shows the garage's phone
        waitUntil("the phone", () -> hasText(quote, "00962792222222"));
        details.findViewById(R.id.bCancelJob).performClick();
        // The reason at index 1 of the general data is used only to recognise the reasons dialog
        // by its text.
        String reason = MyApp.getGeneralData().getCancelRequestReasons().get(1).getName();
        Dialog reasons = dialogWith(reason);
        ((ViewGroup) reasons.findViewById(R.id.llCancelReasons)).getChildAt(0).performClick();
        // Row 0 is picked and then bCancel closes the dialog without submitting.
        reasons.findViewById(R.id.bCancel).performClick();
        // a new dialog does not keep the pick of the closed one
        details.findViewById(R.id.bCancelJob).performClick();
        Dialog again = dialogWith(reason);
        again.findViewById(R.id.bSubmit).performClick();
        // Submitting with no reason picked shows a message and sends nothing, so the status is
        // still 24.
        close(details.getString(R.string.please_select_reason));
        assertEquals("24", quote().status);
        ((ViewGroup) again.findViewById(R.id.llCancelReasons)).getChildAt(1).performClick();
        ((TextView) again.findViewById(R.id.etOtherReason)).setText("No answer for two days");
        again.findViewById(R.id.bSubmit).performClick();
        close("The job was cancelled");
        returnResult(details, tab.getActivity());
        waitUntil("the request back in Sent", () -> list(tab, R.id.rvSentRequests).getAdapter().getItemCount() == 1);
        Store.Quote job = quote();
        // 27 is the cancelled state, and the request has gone back to the Sent list.
        assertEquals("27", job.status);
        assertEquals("6102", job.cancelReason);
        assertEquals("No answer for two days", job.cancelText);
        // the cancelled quotation can no longer be approved
        ((ViewGroup) tab.getView().findViewById(R.id.segmentedControl)).getChildAt(0).performClick();
        clickRow(list(tab, R.id.rvSentRequests), 0);
        clickRow(next(ApprovedRequestsActivity.class).findViewById(R.id.rvQuotations), 0);
        assertEquals(View.GONE, next(RequestQuoteDetailsActivity.class).findViewById(R.id.bApprove).getVisibility());
    }

    @Test
    public void aReviewOfTheApprovedJobShowsInTheGaragesReviews() {
        MyJobRequestFragment tab = requestsTab("40", true);
        clickRow(approved(tab), 0);
        RequestQuoteDetailsActivity details = next(RequestQuoteDetailsActivity.class);
        details.findViewById(R.id.bWriteReview).performClick();
        WriteAReviewActivity review = next(WriteAReviewActivity.class);
        ((MaterialRatingBar) review.findViewById(R.id.ratingComment)).setRating(4);
        review.findViewById(R.id.bSubmit).performClick();
        // A rating alone is refused and the comment is asked for.
        close(review.getString(R.string.please_enter_comments));
        ((TextView) review.findViewById(R.id.etComments)).setText("Quick and honest");
        review.findViewById(R.id.bSubmit).performClick();
        close("Thank you for your review");
        returnResult(review, details);
        View reviews = details.findViewById(R.id.content);
        // Once the review's result reaches the details screen, the screen reloads and shows the
        // comment and the rating out of 5.
        waitUntil("the review", () -> hasText(reviews, "Quick and honest") && hasText(reviews, "4/5"));
        assertEquals(View.GONE, details.findViewById(R.id.bCancelJob).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bWriteReview).getVisibility());
        // 25 is the status the store gives the quote after the review.
        assertEquals("25", quote().status);
    }

    @Test
    public void theDoneJobNotificationOpensTheReviewAtOnce() {
        MyJobRequestFragment tab = requestsTab("40", true);
        // The test server marks the job done, which gives the seeker the notification opened
        // below.
        server.completeJob(quoteNid);
        Activity main = tab.getActivity();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        waitUntil("home", () -> main.findViewById(R.id.ivNotification) != null);
        main.findViewById(R.id.ivNotification).performClick();
        NotificationActivity notifications = next(NotificationActivity.class);
        clickRow(notifications.findViewById(R.id.rvNotifications), 0);
        RequestQuoteDetailsActivity details = next(RequestQuoteDetailsActivity.class);
        // The review screen follows the details screen without any tap in between.
        next(WriteAReviewActivity.class);
        assertEquals(View.GONE, details.findViewById(R.id.bCancelJob).getVisibility());
        // The details screen stays open under the review screen.
        assertFalse(details.isFinishing());
    }
}
