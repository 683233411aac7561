/*
 * Builds every dialog of the app through showDialog: each public method fills title, message,
 * button labels and cancelability from string resources and passes on the caller's listeners.
 * showDialog shows the dialog first and then replaces the buttons' click handling, so a tap
 * dismisses the dialog before running the listener, and a null listener only dismisses.
 * PermissionChecker also calls showDialog directly so it can keep its rationale dialog.
 */
package com.sg.sollerel.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sg.sollerel.R;
import com.sg.sollerel.datalayers.model.AdsOfThisCategory;

/**
 * The app's dialogs. A button closes its dialog, then hands the tapped button to its listener.
 */
public class DialogHelper {

    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        // Cancel gets no listener, so it only closes the dialog.
        showDialog(activity, activity.getString(R.string.rate_title), activity.getString(R.string.rate_message),
                activity.getString(R.string.rate_now), onRate, activity.getString(R.string.cancel), null, true);
    }

    public static void showInAppDialog(Activity activity, View.OnClickListener onBuy) {
        showDialog(activity, activity.getString(R.string.in_app_title), activity.getString(R.string.in_app_message),
                activity.getString(R.string.buy), onBuy, activity.getString(R.string.cancel), null, true);
    }

    public static void showNoInternetDialog(Activity activity) {
        // A single OK button with no action beyond closing.
        showDialog(activity, activity.getString(R.string.no_internet_title), activity.getString(R.string.no_internet_message),
                activity.getString(R.string.ok), null, null, null, true);
    }

    public static void showUpdateDialog(Activity activity, String versionName, View.OnClickListener onUpdate) {
        // Not cancelable: back and outside taps are ignored, so the user must pick update or
        // cancel. versionName fills the message's format argument.
        showDialog(activity, activity.getString(R.string.update_title), activity.getString(R.string.update_message, versionName),
                activity.getString(R.string.update), onUpdate, activity.getString(R.string.cancel), null, false);
    }

    /**
     * cancelable decides whether back and outside taps close it; yes and no both dismiss, and only
     * yes runs onYes.
     */
    public static void showExitDialog(Activity activity, boolean cancelable, View.OnClickListener onYes) {
        showDialog(activity, null, activity.getString(R.string.exit_editor),
                activity.getString(R.string.yes), onYes, activity.getString(R.string.no), null, cancelable);
    }

    public static void showConfirmDialog(Activity activity, boolean cancelable, View.OnClickListener onYes) {
        showDialog(activity, null, activity.getString(R.string.delete_confirm),
                activity.getString(R.string.yes), onYes, activity.getString(R.string.no), null, cancelable);
    }

    public static void showAdDialog(Activity activity, AdsOfThisCategory ad, View.OnClickListener onInstall) {
        // The app name becomes the title, and there is no message body.
        showDialog(activity, ad.getAppName(), null,
                activity.getString(R.string.install), onInstall, activity.getString(R.string.cancel), null, true);
    }

    /**
     * Shows a dialog with up to two buttons; a null text leaves that button out.
     */
    static AlertDialog showDialog(Activity activity, String title, String message,
                                  String positiveText, View.OnClickListener onPositive,
                                  String negativeText, View.OnClickListener onNegative, boolean cancelable) {
        // The builder gets null listeners; the real handlers are attached after show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .setCancelable(cancelable)
                .create();
        // The buttons exist only once the dialog is shown, so getButton before this would return
        // null and no handler would be set.
        dialog.show();
        setAction(dialog, DialogInterface.BUTTON_POSITIVE, onPositive);
        setAction(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative);
        return dialog;
    }

    private static void setAction(AlertDialog dialog, int which, View.OnClickListener listener) {
        // Null for a button left out by a null label, which then gets no handler.
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(view -> {
                // Dismissing first lets the listener open another dialog or screen without this
                // one still on top.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            });
        }
    }
}
