// Stand-in for com.crashlytics.android.Crashlytics (crash-report service, not served here):
// a kit that Fabric.with accepts; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
