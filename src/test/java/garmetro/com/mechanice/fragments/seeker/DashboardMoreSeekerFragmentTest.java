/*
 * Covers the seeker's More dashboard: Tell a Friend shares the app's package link, and a password
 * change followed by logout clears the session and push token and gets a new CSRF token.
 */
package garmetro.com.mechanice.fragments.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.outerscreens.ServiceTypeActivity;
import garmetro.com.mechanice.activities.profile.ChangePasswordActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.manager.SessionManagement;

public class DashboardMoreSeekerFragmentTest extends ServerTestCase {

    /**
     * Reads the seeker's push token from the store under its lock, for the waits before and after
     * logout.
     */
    private String pushToken() {
        synchronized (server.store()) {
            return server.store().find("seeker@example.com").get("field_firebase_token");
        }
    }

    @Test
    public void tellAFriendSharesTheAppAndLogoutReturnsToTheRoleChoice() {
        MainActivity home = signIn("seeker@example.com", "123456", MainActivity.class);
        waitUntil("push token", () -> !pushToken().isEmpty());
        SessionManagement session = new SessionManagement(home);
        // The CSRF token is taken while logged in, so the final check can show that logout
        // replaced it.
        String csrf = session.getCSRFToken();
        tap(home.findViewById(R.id.navigation_more));
        waitUntil("dashboard", () -> home.findViewById(R.id.tvLogout) != null);

        tap(home.findViewById(R.id.tvTellAFriend));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carried inside the chooser must name this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));

        tap(home.findViewById(R.id.tvChangePassword));
        changePassword(next(ChangePasswordActivity.class), "123456", "abcdef");
        tap(dialogWith("Your changes were saved").findViewById(R.id.tvCancel));
        tap(home.findViewById(R.id.tvLogout));
        next(ServiceTypeActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(session.isLoggedIn() || session.isRememberMe());
        assertNull(session.getUser());
        // Both the cleared token and a non-null new CSRF token are waited for together, since they
        // may appear in either order.
        waitUntil("push token cleared and a new CSRF token", () -> pushToken().isEmpty() && session.getCSRFToken() != null);
        assertNotEquals(csrf, session.getCSRFToken());
    }
}
