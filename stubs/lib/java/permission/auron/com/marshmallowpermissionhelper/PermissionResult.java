// Stand-in for MarshmallowPermissionManager's PermissionResult (library not served here): told
// how a permission request ended.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
