/*
 * A push notification's extras, a request id and type "1", start the splash screen. With the
 * garage signed in, the app goes through sign-in to the provider home and then opens that job's
 * details. Afterwards no further activity has been started, so the job opens only once.
 */
package garmetro.com.mechanice.activities.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.Constants;
import garmetro.com.mechanice.ProviderTestCase;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.activities.outerscreens.SplashActivity;

public class MainProviderActivityTest extends ProviderTestCase {

    @Test
    public void aNotificationOpensItsJobOnce() throws Exception {
        String nid = serviceRequest("2011", "1003");
        signIn(GARAGE, "123456");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(Constants.JSON_NID, nid).putExtra(Constants.INTENT_TYPE, "1");
        // Splash is followed by sign-in, then the provider home, each checked in turn before the
        // details screen.
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        next(LoginActivity.class);
        next(MainProviderActivity.class);
        JobRequestDetailsActivity details = next(JobRequestDetailsActivity.class);
        assertEquals(nid, ((TextView) details.findViewById(R.id.tvJobRequestId)).getText().toString());
        waitUntil("nothing else", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
