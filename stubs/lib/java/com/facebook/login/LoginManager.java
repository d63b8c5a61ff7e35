// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager (sign-in service,
// replaced here). A login reports, on the main thread, to the callback registered last:
// by default it is cancelled (onCancel) and nobody is signed in. Only a test's own call to
// signInNextLoginAs(profile, declined...) makes the next login succeed: that profile becomes
// the current Profile with a new current AccessToken holding the asked permissions minus the
// declined ones. logOut clears both.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private Profile nextProfile;
    private Set<String> nextDeclined = new HashSet<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Test hook: the next login signs {@code profile} in, with {@code declinedPermissions} declined. */
    public static void signInNextLoginAs(Profile profile, String... declinedPermissions) {
        LoginManager manager = getInstance();
        manager.nextProfile = profile;
        manager.nextDeclined = new HashSet<>(Arrays.asList(declinedPermissions));
    }

    /** Starts a login that asks for {@code permissions}; the outcome goes to the registered callback. */
    public void logInWithReadPermissions(Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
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
                if (profile == null) {
                    if (target != null) target.onCancel();
                    return;
                }
                AccessToken token = new AccessToken(profile.getId(), granted);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(profile);
                if (target != null) target.onSuccess(new LoginResult(token, denied));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
