package garmetro.com.mechanice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.provider.JobRequestDetailsActivity;
import garmetro.com.mechanice.model.JobRequestItem;

public class NotificationActivityTest extends ServerTestCase {

    @Test
    public void garageOpensTheRequestItWasNotifiedOf() throws Exception {
        // the seeker's request (sent straight to the server) notifies the garages that serve it
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/v1/add-service-request?_format=json").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("seeker@example.com:123456".getBytes(StandardCharsets.UTF_8)));
        post.getOutputStream().write("{\"field_type\":\"4\",\"field_car\":\"1001\",\"field_services\":{\"1\":\"2011\"},\"field_area\":[\"101\"]}".getBytes(StandardCharsets.UTF_8));
        assertTrue(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":1"));
        String nid;
        synchronized (server.store()) {
            nid = server.store().requests.keySet().iterator().next();
        }

        signIn("garage@example.com", "123456");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNotifications);
        waitUntil("notification", () -> hasText(list, "#" + nid));
        clickRow(list, 0);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertEquals(nid, ((JobRequestItem) details.getIntent().getSerializableExtra(Constants.INTENT_OBJECT)).getNid());
        assertTrue(screen.isFinishing());
    }
}
