// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger (analytics of a
// sign-in service, replaced here): activation records and sends nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
