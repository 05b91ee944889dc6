/*
 * Static helpers that build an AlertDialog and show it at once. Every helper goes through show, so
 * currentDialog is always the dialog shown most recently, even after it has been dismissed.
 */
package com.norvario.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Shows the app's dialogs. currentDialog is the one shown last, so that a feature that opens can
 * dismiss it.
 */
public class OCVDialog {

    public static AlertDialog currentDialog;

    public static AlertDialog createAlertDialog(Context context, String title, String message) {
        // A button with a null listener just dismisses the dialog.
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null));
    }

    public static AlertDialog createAlertDialog(Context context, String message) {
        return show(new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null));
    }

    public static AlertDialog createDialog(Context context, String title, View view) {
        return show(new AlertDialog.Builder(context).setTitle(title).setView(view).setPositiveButton("Close", null));
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        // Overwritten on each show, so an earlier dialog that is still open is no longer
        // referenced here.
        currentDialog = builder.show();
        return currentDialog;
    }
}
