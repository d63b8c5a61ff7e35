// Stand-in for MarshmallowPermissionManager's ActivityManagePermission (library not served
// here): an AppCompatActivity that asks Android for permissions and reports the answer to a
// PermissionResult: at once when all are granted already, otherwise from
// onRequestPermissionsResult. A denial Android will not ask about again (no rationale to show)
// is reported as permissionForeverDenied.
package permission.auron.com.marshmallowpermissionhelper;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
    private PermissionResult permissionResult;

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        askCompactPermissions(new String[]{permission}, permissionResult);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        String[] missing = PermissionUtils.notGranted(this, permissions);
        if (missing.length == 0) {
            this.permissionResult = null;
            permissionResult.permissionGranted();
            return;
        }
        this.permissionResult = permissionResult;
        ActivityCompat.requestPermissions(this, missing, PermissionUtils.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionUtils.REQUEST_CODE) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        PermissionUtils.report(result, permissions, grantResults, new PermissionUtils.Rationale() {
            @Override
            public boolean shouldShow(String permission) {
                return ActivityCompat.shouldShowRequestPermissionRationale(ActivityManagePermission.this, permission);
            }
        });
    }
}
