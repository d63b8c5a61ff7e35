// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager: the object an activity
// registers its login callback with and forwards activity results to. The stand-in login
// (LoginManager) starts no Facebook activity, so no activity result is ever one of its own and
// onActivityResult answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
