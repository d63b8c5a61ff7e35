package garmetro.com.mechanice.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import garmetro.com.mechanice.model.GeneralData;
import garmetro.com.mechanice.model.User;

import java.util.HashMap;

/**
 * The stored session: the signed-in user, the credentials typed at login, the tokens, the cached
 * general data and a few flags. It uses its own preferences file, so clearing it never touches
 * the language that Localization keeps in the default preferences.
 */
public class SessionManagement {

    /**
     * Renaming this file or any key below strands the values already stored on devices. Sessions
     * would then read as signed out, and the cached data as absent.
     */
    private static final String PREF_NAME = "ptasheelCPref";

    private static final String KEY_NAME = "name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER = "user";
    private static final String KEY_CSRF_TOKEN = "csrf_token";
    private static final String KEY_LOGOUT_TOKEN = "logout_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_REMEMBER_ME = "remember_me";
    private static final String KEY_FACEBOOK = "facebook";
    private static final String KEY_TOUR_FIRST_RUN = "tour_first_run";
    private static final String KEY_GENERAL_DATA = "general_data";

    private SharedPreferences pref;
    private Gson gson = new Gson();

    /**
     * Preferences are per application, so every instance built from any Context reads and writes
     * the same values.
     */
    public SessionManagement(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the credentials as typed (an email or a phone), the user and the remember-me flag.
     */
    public void createLoginSession(String name, String password, User user, boolean rememberMe) {
        // One editor holds the four values, so they are committed together. apply writes to disk
        // in the background, but later reads see the new values at once. The logged-in flag is
        // separate and is not set here.
        pref.edit()
                .putString(KEY_NAME, name)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_USER, gson.toJson(user))
                .putBoolean(KEY_REMEMBER_ME, rememberMe)
                .apply();
    }

    /**
     * The credentials under the keys "name" and "password"; a value is null when nothing is stored.
     */
    public HashMap<String, String> getUserCredentials() {
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put(KEY_NAME, pref.getString(KEY_NAME, null));
        credentials.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return credentials;
    }

    /**
     * Replaces the name and the password.
     */
    public void updateUserCredentials(String name, String password) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NAME, name);
        // apply on the shared editor commits both values. A null name or password removes that key
        // instead.
        editor.putString(KEY_PASSWORD, password).apply();
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public User getUser() {
        String json = pref.getString(KEY_USER, null);
        // Gson fills only the keys present in the JSON. Keys that User lacks are ignored, and
        // fields with no key stay null or zero.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public void updateUser(User user) {
        // Null removes the key, so getUser reports nobody signed in instead of parsing a stored
        // null.
        if (user == null)
            pref.edit().remove(KEY_USER).apply();
        else
            pref.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public String getCSRFToken() {
        // Null until saveCSRFToken has run, and null again after logoutUser.
        return pref.getString(KEY_CSRF_TOKEN, null);
    }

    public void saveCSRFToken(String token) {
        pref.edit().putString(KEY_CSRF_TOKEN, token).apply();
    }

    public void saveLogoutToken(String token) {
        pref.edit().putString(KEY_LOGOUT_TOKEN, token).apply();
    }

    public void storeUserId(String userId) {
        pref.edit().putString(KEY_USER_ID, userId).apply();
    }

    public void storeUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        pref.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public boolean isRememberMe() {
        return pref.getBoolean(KEY_REMEMBER_ME, false);
    }

    public boolean isFacebook() {
        return pref.getBoolean(KEY_FACEBOOK, false);
    }

    public void setFacebook(boolean facebook) {
        pref.edit().putBoolean(KEY_FACEBOOK, facebook).apply();
    }

    /**
     * True until setTourNotFirst is called.
     */
    public boolean isTourFirstRun() {
        return pref.getBoolean(KEY_TOUR_FIRST_RUN, true);
    }

    public void setTourNotFirst() {
        pref.edit().putBoolean(KEY_TOUR_FIRST_RUN, false).apply();
    }

    public void saveGeneralData(GeneralData generalData) {
        pref.edit().putString(KEY_GENERAL_DATA, gson.toJson(generalData)).apply();
    }

    /**
     * The cached general data, or null when none is stored.
     */
    public GeneralData geGeneralData() {
        // Stored as Gson JSON, so the same rules apply as for the user: unknown keys are ignored
        // and missing ones are left null.
        String json = pref.getString(KEY_GENERAL_DATA, null);
        return json == null ? null : gson.fromJson(json, GeneralData.class);
    }

    /**
     * Clears the user, the credentials, the tokens and the login and remember-me state. The
     * Facebook flag is kept, because the caller reads it afterwards to sign out of Facebook; the
     * tour flag and the general data are kept too.
     */
    public void logoutUser() {
        // All removals share one editor, so they are applied together. A key left out of this list
        // survives logout.
        pref.edit()
                .remove(KEY_USER)
                .remove(KEY_NAME)
                .remove(KEY_PASSWORD)
                .remove(KEY_CSRF_TOKEN)
                .remove(KEY_LOGOUT_TOKEN)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_NAME)
                .remove(KEY_LOGGED_IN)
                .remove(KEY_REMEMBER_ME)
                .apply();
    }
}
