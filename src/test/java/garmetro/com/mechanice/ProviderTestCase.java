package garmetro.com.mechanice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.fragments.provider.DashboardMoreProviderFragment;
import garmetro.com.mechanice.views.MyDialog;

/** Provider jobs: sign a garage in through LoginActivity, act as the seeker through the server, drive lists and dialogs. */
public abstract class ProviderTestCase extends ServerTestCase {
    /**
     * Both accounts are seeded on the replacement server, and every helper here signs them in with
     * the same password, "123456".
     */
    protected static final String SEEKER = "seeker@example.com", GARAGE = "garage@example.com";

    /** Signs a garage in on the login screen and opens the home it starts. */
    protected static MainProviderActivity home(String login) {
        // The home is built from the exact intent that LoginActivity started, so it sees the
        // extras the login put there.
        return Robolectric.buildActivity(MainProviderActivity.class, signIn(login, "123456")).setup().get();
    }

    /** What a user's own screens send to the server (POST with a body, GET without); the reply, which must succeed. */
    protected JSONObject call(String login, String path, String body) throws Exception {
        // Every call asks for JSON with _format=json under /api/v1/, for example "my-requests"
        // becomes /api/v1/my-requests?_format=json.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/v1/" + path + "?_format=json").openConnection();
        // Basic auth is the login and the fixed password joined by a colon, then Base64 of the
        // UTF-8 bytes.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((login + ":123456").getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            // Turning output on makes HttpURLConnection send a POST; with a null body the request
            // stays a GET.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws on an error HTTP status, so a refused call fails the test here,
        // before the status check.
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        }
        JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
        // A reply without "status" counts as success (default 1); any other status fails, with the
        // whole reply as the message.
        assertTrue(reply.toString(), reply.optInt("status", 1) == 1);
        return reply;
    }

    /** The seeker's service request (oil change for the seeded car), as the seeker's summary screen sends it; its nid. */
    protected String serviceRequest(String service, String askedTo) throws Exception {
        call(SEEKER, "add-service-request", "{\"field_type\":\"4\",\"field_car\":\"1001\",\"body\":\"Please check\","
                + "\"field_services\":{\"1\":\"" + service + "\"},\"field_asked_to\":\"" + askedTo + "\"}");
        // Takes the first of the seeker's sent requests, so the one just added must be listed
        // first.
        return call(SEEKER, "my-requests", null).getJSONArray("sent").getJSONObject(0).getString("nid");
    }

    /** A seeker's request quoted by the garage (price 20) and approved by the seeker; {request nid, quotation nid}. */
    protected String[] acceptedJob() throws Exception {
        String nid = serviceRequest("2011", "");
        call(GARAGE, "add-job-to-request", "{\"nid\":\"" + nid + "\",\"field_price\":\"20\",\"body\":\"Done in an hour\"}");
        // Only the first quotation is read, so the garage's quote must be the only one on the
        // request.
        String quote = call(SEEKER, "request/" + nid, null).getJSONArray("quotations").getJSONObject(0).getString("quotation_nid");
        call(SEEKER, "approve-job", "{\"request_nid\":\"" + nid + "\",\"job_nid\":\"" + quote + "\"}");
        return new String[]{nid, quote};
    }

    /** Selects a bottom navigation tab and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(MainProviderActivity main, int item, Class<T> type) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // The fragment is looked up with its class name as tag; it is found only once the tab's
        // transaction has run.
        waitUntil(type.getSimpleName(), () -> main.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Opens the dashboard tab and waits for the plan's permissions to be applied to its rows. */
    protected static DashboardMoreProviderFragment dashboard(MainProviderActivity main) {
        DashboardMoreProviderFragment more = tab(main, R.id.navigation_more, DashboardMoreProviderFragment.class);
        // Compares references: the wait ends once the fragment holds a permission object other
        // than the activity's own.
        waitUntil("permissions", () -> more.getPermission() != main.getPermission());
        return more;
    }

    /** Waits until the list shows the given number of rows. */
    protected static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // The adapter can still be null before the first reply; the count must match exactly, so
        // extra rows wait until the timeout.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Waits until the list has rows. */
    protected static RecyclerView filled(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Picks a row in the open list picker and confirms it. */
    protected static void pick(int row) {
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The row is given as both position and id; the view may be null for the list's click
        // handling.
        picker.getListView().performItemClick(null, row, row);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the app's message dialog holding the text, and returns it. */
    protected static MyDialog message(String text) {
        return (MyDialog) dialogWith(text);
    }

    /** Dismisses the message holding the text, and lets the screen act on it. */
    protected static void close(String text) {
        message(text).dismiss();
        // Running the looper lets the screen's dismiss handling finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A square PNG photo of the given size in the app's files, as the image picker hands it over. */
    protected static Uri photo(int size) throws Exception {
        // The name depends only on the size, so asking for the same size again overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + size + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is enough; PNG is lossless, so the quality 100 has no effect.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
