/*
 * Wraps the support library's permission check and request: callers test a permission with
 * isPermissionGranted and, when it is missing, ask for it with requestPermission.
 */
package com.obderix.javidic.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Only PERMISSION_GRANTED counts; a denied permission gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult
     * with requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
