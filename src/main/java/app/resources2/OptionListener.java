/*
 * Callback reporting, per request code, either the missing permission values or readiness with a
 * prompt flag.
 */
package app.resources2;

public interface OptionListener {
    void onPermissionsMissing(int requestCode, String... values);
    void onPermissionsReady(int requestCode, boolean promptForPermission);
}
