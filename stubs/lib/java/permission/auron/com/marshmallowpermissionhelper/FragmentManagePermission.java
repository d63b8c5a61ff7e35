// Stand-in for MarshmallowPermissionManager's FragmentManagePermission (library not served
// here): a support Fragment that asks Android for permissions and reports the answer to a
// PermissionResult, the same way as ActivityManagePermission.
package permission.auron.com.marshmallowpermissionhelper;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class FragmentManagePermission extends Fragment {
    private PermissionResult permissionResult;

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        askCompactPermissions(new String[]{permission}, permissionResult);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        String[] missing = PermissionUtils.notGranted(requireContext(), permissions);
        if (missing.length == 0) {
            this.permissionResult = null;
            permissionResult.permissionGranted();
            return;
        }
        this.permissionResult = permissionResult;
        requestPermissions(missing, PermissionUtils.REQUEST_CODE);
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
                return shouldShowRequestPermissionRationale(permission);
            }
        });
    }
}
