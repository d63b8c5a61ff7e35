// Stand-in for MarshmallowPermissionManager's permission checks (library not served here): the
// asking and answering shared by ActivityManagePermission and FragmentManagePermission.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

final class PermissionUtils {
    static final int REQUEST_CODE = 200;

    interface Rationale {
        boolean shouldShow(String permission);
    }

    private PermissionUtils() {
    }

    /** The permissions of the list that are not granted yet. */
    static String[] notGranted(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /** Reports Android's answer: granted only when every permission is. */
    static void report(PermissionResult result, String[] permissions, int[] grantResults, Rationale rationale) {
        if (result == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        boolean forever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!rationale.shouldShow(permissions[i])) {
                    forever = true;
                }
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (forever) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
