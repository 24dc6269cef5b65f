/*
 * A pending permission or activity request of a BaseActivity3, kept under its request code until
 * the result arrives; it is told whether the request was granted.
 */
package unnamed;

public interface PermissionCallback {
    void onResult(boolean granted);
}
