// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (sign-in service, replaced
// here): initialisation needs no app id and contacts nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
