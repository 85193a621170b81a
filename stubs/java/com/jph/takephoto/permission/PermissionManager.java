/*
 * Stand-in for TakePhoto's PermissionManager (com.jph.takephoto.permission): which runtime
 * permissions a TakePhoto call needs, asking the user for the missing ones.
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    public static final int REQUEST_PERMISSIONS = 2000;

    public enum TPermissionType {
        /** Everything needed is granted. */
        GRANTED,
        DENIED,
        /** Missing permissions were asked for; the call does not run now. */
        WAIT,
        /** The call needs no permission. */
        NOT_NEED
    }

    /**
     * Capturing needs the camera and storage, picking from the gallery needs storage reading;
     * other calls need nothing. Missing ones are requested from the user and WAIT is returned.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        String[] needed;
        if (name.startsWith("onPickFromCapture")) {
            needed = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (name.startsWith("onPick")) {
            needed = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        return TPermissionType.WAIT;
    }
}
