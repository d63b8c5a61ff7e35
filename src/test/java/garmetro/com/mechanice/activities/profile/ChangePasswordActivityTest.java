/*
 * Changes the signed-in seeker's password through the profile screen. A wrong old password and an
 * unmatched confirmation are each refused before the right pair is saved. The new password then
 * appears in the session's remembered credentials. A fresh sign-in screen uses those credentials
 * to reach the seeker home without any typing.
 */
package garmetro.com.mechanice.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.manager.SessionManagement;

public class ChangePasswordActivityTest extends ServerTestCase {

    @Test
    public void passwordChangesWithTheOldOneAndAMatchingConfirmationThenRememberedSignInUsesIt() {
        signIn("seeker@example.com", "123456");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A wrong old password comes first, so that refusal is expected before any check on the
        // new one.
        changePassword(screen, "111111", "abcdef");
        assertEquals(screen.getString(R.string.old_password_not_correct), dialogMessage());
        changePassword(screen, "123456", "abcdeg");
        assertEquals(screen.getString(R.string.password_is_not_matching), dialogMessage());
        changePassword(screen, "123456", "abcdef");
        tap(dialogWith("Your changes were saved").findViewById(R.id.tvCancel));
        assertTrue(screen.isFinishing());
        SessionManagement session = new SessionManagement(screen);
        assertEquals("seeker@example.com", session.getUserCredentials().get("name"));
        assertEquals("abcdef", session.getUserCredentials().get("password"));

        // Reaching MainActivity shows that the sign-in screen went on by itself with the
        // remembered credentials.
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(MainActivity.class);
    }
}
