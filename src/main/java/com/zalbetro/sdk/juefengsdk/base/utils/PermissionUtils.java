/*
 * Wraps checkCallingOrSelfPermission: while handling an IPC call it also passes if the caller
 * holds the permission; otherwise it checks this app.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查。
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        // Checks only the write permission.
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
