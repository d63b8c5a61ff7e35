/*
 * Opens the profile from the home screen's more tab, once for a seeker and once for a garage
 * account. It checks which names a save refuses and where saved values end up: the stub server's
 * user record and the session's current user. A third test recreates the screen between pressing
 * save and the answer, and expects the answer still to reach the session.
 */
package garmetro.com.mechanice.fragments;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.BaseActivity;
import garmetro.com.mechanice.activities.provider.MainProviderActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.manager.SessionManagement;
import stubs.server.Store;

public class ProfileFragmentTest extends ServerTestCase {

    /** Opens the profile from the "more" tab of the home screen by tapping the user's name. */
    private ProfileFragment open(BaseActivity home) {
        tap(home.findViewById(R.id.navigation_more));
        waitUntil("dashboard", () -> home.findViewById(R.id.tvUserName) != null);
        tap(home.findViewById(R.id.tvUserName));
        // Opening the profile puts a new fragment in the content container, so the test waits
        // until the fragment there is a ProfileFragment.
        waitUntil("profile", () -> home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProfileFragment);
        return (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String text(BaseActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Store.User user(String mail) {
        // The server's user record is read while holding the store's lock.
        synchronized (server.store()) {
            return server.store().find(mail);
        }
    }

    @Test
    public void seekerChangesNameAndBirthDate() {
        MainActivity home = signIn("seeker@example.com", "123456", MainActivity.class);
        ProfileFragment profile = open(home);
        // The four fields are joined with spaces so that one assertion reports them all.
        assertEquals("Sami Seeker seeker@example.com 00962791111111 1990-01-01", text(home, R.id.etName) + " "
                + text(home, R.id.tvEmail) + " " + text(home, R.id.tvMobileNumber) + " " + text(home, R.id.tvDOB));
        // A name made of only a space is refused like an empty name.
        type(home, R.id.etName, " ");
        tap(home.findViewById(R.id.bUpdateProfile));
        assertEquals(home.getString(R.string.please_enter_name), dialogMessage());
        type(home, R.id.etName, "Sami Haddad");
        tap(home.findViewById(R.id.tvDOB));
        // The date picker is a DialogFragment in the profile's child fragment manager under the
        // tag "tag".
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) profile.getChildFragmentManager().findFragmentByTag("tag")).getDialog();
        // DatePickerDialog counts months from zero, so month 1 is saved as month 02.
        date.updateDate(1991, 1, 3);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(home.findViewById(R.id.bUpdateProfile));
        dialogWith("Your changes were saved");
        assertEquals("Sami Haddad 1991-02-03", user("seeker@example.com").get("field_name") + " " + user("seeker@example.com").get("field_birthdate"));
        assertEquals("Sami Haddad", new SessionManagement(home).getUser().getCurrentUser().getFieldName());
    }

    @Test
    public void garageChangesItsNameWithoutABirthDate() {
        MainProviderActivity home = signIn("garage@example.com", "123456", MainProviderActivity.class);
        open(home);
        // Garage accounts have the birth date field hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tvDOB).getVisibility());
        assertEquals("Fast Fix Garage", text(home, R.id.etGarageName));
        type(home, R.id.etGarageName, "");
        tap(home.findViewById(R.id.bUpdateProfile));
        assertEquals(home.getString(R.string.please_enter_garage_name), dialogMessage());
        type(home, R.id.etGarageName, "Faster Fix");
        tap(home.findViewById(R.id.bUpdateProfile));
        dialogWith("Your changes were saved");
        assertEquals("Faster Fix", user("garage@example.com").get("field_garage_name"));
        assertEquals("Faster Fix", new SessionManagement(home).getUser().getCurrentUser().getFieldGarageName());
    }

    @Test
    public void aSaveAnsweredAfterThePhoneTurnsIsKept() {
        // Here signIn supplies the start intent for a controller built directly, so the same
        // activity can be recreated later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signIn("seeker@example.com", "123456")).setup();
        open(home.get());
        type(home.get(), R.id.etName, "Sami Haddad");
        home.get().findViewById(R.id.bUpdateProfile).performClick();
        // The screen is recreated right after save is pressed, so the answer arrives at a rebuilt
        // screen; the session is then polled for the saved name.
        home.recreate();
        waitUntil("the saved name", () -> "Sami Haddad".equals(new SessionManagement(home.get()).getUser().getCurrentUser().getFieldName()));
    }
}
