// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash-report service, not served here):
// accepts the kits the app starts it with and does nothing with them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
