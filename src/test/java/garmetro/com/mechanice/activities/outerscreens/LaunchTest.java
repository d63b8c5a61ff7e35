/*
 * Covers the launch path. With nobody remembered, the splash fetches a CSRF token and opens the
 * role choice. With a garage remembered, it passes through the login screen to the provider home
 * and sets the role to match the account.
 */
package garmetro.com.mechanice.activities.outerscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.manager.SessionManagement;

public class LaunchTest extends ServerTestCase {

    @Test
    public void splashFetchesTheTokenThenOpensTheRoleChoice() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServiceTypeActivity roles = next(ServiceTypeActivity.class);
        assertFalse(new SessionManagement(roles).getCSRFToken().isEmpty());
    }

    @Test
    public void rememberedUserIsSignedInSilentlyToTheHomeOfTheRole() {
        signIn("garage@example.com", "123456");
        // Setting the wrong role first shows that the silent sign-in takes the role from the
        // account, not from the last choice.
        MyApp.role = MyApp.SEEKER;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The login screen signs in on its own here, with nothing typed.
        next(LoginActivity.class);
        next(MainProviderActivity.class);
        assertEquals(MyApp.PROVIDER, MyApp.role);
        // all these requests went through the app's one queue and its four network threads
        waitUntil("one request queue", () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count() <= 4);
    }
}
