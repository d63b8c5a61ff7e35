/*
 * Switches the app language twice from the settings screen. Each switch is checked in three
 * places: the saved preference, the user's langcode in the test server's store, and the strings
 * and layout direction of the login screen the app restarts at. The app starts in Arabic, so the
 * first switch goes to English and the second goes back.
 */
package garmetro.com.mechanice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.activities.seeker.MainActivity;

public class SettingsActivityTest extends ServerTestCase {

    /** Taps a language row in a fresh SettingsActivity; returns the LoginActivity the app restarts at (it signs in again). */
    private LoginActivity switchTo(int row, String language) {
        // A fresh settings screen is built for each switch, since the previous one finished when
        // the app restarted.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(row));
        LoginActivity login = next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals(language, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("language", ""));
        synchronized (server.store()) {
            assertEquals(language, server.store().find("seeker@example.com").get("langcode"));
        }
        // Consumes the seeker home that the restarted login starts, so that intent is not picked
        // up by the next switch's wait for LoginActivity.
        next(MainActivity.class);
        return login;
    }

    @Test
    public void chosenLanguageIsStoredSentAndTheAppRestartsInIt() {
        signIn("seeker@example.com", "123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ivCheckArabic).getVisibility());
        // Strings resolve against the current locale, so this shows Arabic is in force before any
        // switch.
        assertEquals("الإعدادات", settings.getString(R.string.settings));

        LoginActivity english = switchTo(R.id.llEnglish, "en");
        assertEquals("Settings", english.getString(R.string.settings));
        // The sign-in button's direction shows that the restarted screen took the new locale's
        // layout direction as well as its strings.
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.findViewById(R.id.bSignIn).getLayoutDirection());

        LoginActivity arabic = switchTo(R.id.llArabic, "ar");
        assertEquals("الإعدادات", arabic.getString(R.string.settings));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.bSignIn).getLayoutDirection());
    }
}
