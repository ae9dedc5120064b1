/*
 * Lists which permissions the app's manifest requests that are currently granted, checking each
 * against the calling or own process.
 */
package helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * @return 本应用声明且已获授予的权限
     */
    public static List<String> getGrantedPermissions(Context context) {
        List<String> granted = new ArrayList<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the app requests none, leaving the list empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 没有包信息时视为无权限
        }
        // When the package can't be found the list is returned empty rather than failing.
        return granted;
    }
}
