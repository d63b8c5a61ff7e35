package garmetro.com.mechanice.activities.outerscreens;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.manager.SessionManagement;

public class LaunchTest extends ServerTestCase {

    @Test
    public void splashFetchesTheTokenThenOpensTheRoleChoice() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ServiceTypeActivity roles = next(ServiceTypeActivity.class);
        assertFalse(new SessionManagement(roles).getCSRFToken().isEmpty());
    }
}
