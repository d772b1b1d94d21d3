/*
 * Collects the permissions that are not yet granted and requests only those in one call. The
 * answer arrives later in the activity's onRequestPermissionsResult with REQUEST_CODE, so a false
 * return means the caller must wait for that result.
 */
package com.tencent.wegame.videorecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** The recorder's permissions: camera, microphone and storage. */
final class PermissionUtil {

    static final int REQUEST_CODE = 100;

    private PermissionUtil() {}

    /** True when all are granted; otherwise asks for the missing ones with request code 100. */
    static boolean checkPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // A permission granted earlier is left out, so a second call after a partial grant
            // asks only for the rest.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
