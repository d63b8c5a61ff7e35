// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager (sign-in service,
// replaced here). A login started by a LoginButton reports, on the main thread, to the button's
// activity as a result of LOGIN_REQUEST_CODE, which the activity forwards to its CallbackManager
// and so to the callback registered with that manager: by default it is cancelled (onCancel)
// and nobody is signed in. Only a test's own call to signInNextLoginAs(profile, declined...)
// makes the next login succeed: that profile becomes the current Profile with a new current
// AccessToken holding the asked permissions minus the declined ones. logOut clears both.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0x4642;

    private static LoginManager instance;

    private Profile nextProfile;
    private Set<String> nextDeclined = new HashSet<>();
    private Profile outcome;
    private Set<String> outcomeGranted, outcomeDenied;

    /** What CallbackManager.Factory makes: keeps the callback registered with it. */
    public static class Callbacks implements CallbackManager {
        private FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
            getInstance().deliver(callback);
            return true;
        }
    }

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A CallbackManager not made by the Factory fails the cast here; the SDK throws a
     * FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((Callbacks) callbackManager).callback = callback;
    }

    /** Test hook: the next login signs {@code profile} in, with {@code declinedPermissions} declined. */
    public static void signInNextLoginAs(Profile profile, String... declinedPermissions) {
        LoginManager manager = getInstance();
        manager.nextProfile = profile;
        manager.nextDeclined = new HashSet<>(Arrays.asList(declinedPermissions));
    }

    /** Starts a login from {@code activity} that asks for {@code permissions}; the outcome comes back to it as a result. */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final Profile profile = nextProfile;
        final Set<String> granted = new HashSet<>(permissions);
        final Set<String> denied = new HashSet<>(permissions);
        granted.removeAll(nextDeclined);
        denied.retainAll(nextDeclined);
        nextProfile = null;
        nextDeclined = new HashSet<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                outcome = profile;
                outcomeGranted = granted;
                outcomeDenied = denied;
                try {
                    // onActivityResult is protected: the stand-in has no login activity to return from
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private void deliver(FacebookCallback<LoginResult> target) {
        Profile profile = outcome;
        outcome = null;
        if (profile == null) {
            target.onCancel();
            return;
        }
        AccessToken token = new AccessToken(profile.getId(), outcomeGranted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(profile);
        target.onSuccess(new LoginResult(token, outcomeDenied));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
