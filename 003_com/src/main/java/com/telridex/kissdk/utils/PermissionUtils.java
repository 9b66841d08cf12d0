/*
 * Asks the user for permission to write external storage from an Activity when it has not been
 * granted yet.
 */
package com.telridex.kissdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telridex.kissdk.AppLog;

public class PermissionUtils {
    /**
     * 请求打开sdcard权限。
     */
    public static void requestSdPermission(Activity activity, int requestCode) {
        // Check if we have write permission
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permCheck = ContextCompat.checkSelfPermission(activity, permission);
        if (permCheck != PackageManager.PERMISSION_GRANTED) {
            // A toast explains the request only when the system suggests showing a rationale,
            // which happens after an earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // We don't have permission so prompt the user
                ToastUtils.showToastMessage("请授权本应用写SD卡权限！");
            }
            AppLog.logForClass(PermissionUtils.class, "checkSdPermission...requestPermissions...");
            // The request is asynchronous: the answer arrives in the activity's
            // onRequestPermissionsResult with this requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            AppLog.logForClass(PermissionUtils.class, "checkSdPermission...OK");
        }
    }

}
