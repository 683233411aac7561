/*
 * Wraps the runtime permission calls and keeps the one rationale dialog in a static field. A
 * screen checks with hasPermissions and requests when needed; after a refusal it may test
 * shouldShowRationale and show a rationale whose retry can request again. resetPermissionState
 * closes a leftover dialog before that cycle starts over.
 */
package com.sg.sollerel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks, requests and the rationale dialog.
 */
public class PermissionChecker {
    /**
     * The latest rationale dialog, kept so resetPermissionState can close it.
     */
    private static Dialog rationaleDialog;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes a rationale dialog left open by an earlier request, before a new request or dialog.
     */
    public static void resetPermissionState() {
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
        rationaleDialog = null;
    }

    /**
     * True when Android would show its prompt again with a rationale for any of the permissions.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // One permission is enough for true; an empty array gives false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Shows why the permission is needed; retry and cancel get the tapped button.
     */
    public static void showRationale(Activity activity, String title, String message,
                                     View.OnClickListener onRetry, View.OnClickListener onCancel) {
        // Not cancelable, so the user leaves it only through retry or cancel, and both close it
        // before their listener runs.
        rationaleDialog = DialogHelper.showDialog(activity, title, message,
                activity.getString(com.sg.sollerel.R.string.retry), onRetry,
                activity.getString(com.sg.sollerel.R.string.cancel), onCancel, false);
    }
}
