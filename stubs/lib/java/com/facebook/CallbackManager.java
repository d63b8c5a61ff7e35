// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager: the object an activity
// registers its login callback with and forwards activity results to. The stand-in login
// (LoginManager) hands its outcome to the activity whose login button was tapped, as a result of
// its own request code; that activity's CallbackManager passes it to the callback registered with
// it and answers true. Any other result answers false.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new LoginManager.Callbacks();
        }
    }
}
