/*
 * Builds and shows message dialogs with one positive button, labelled by the ok string resource,
 * that dismisses the dialog; the second variant also finishes the calling screen. Each call builds
 * a new dialog and shows it at once, so the context must be able to host a window.
 */
package com.jalvaLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with a single OK button.
 */
public class CustomAlert {

    /**
     * Cancelable is left at the builder's default, so the back key also closes this dialog, just
     * as OK does.
     */
    public static void alertWithOk(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * OK also finishes the activity; the dialog cannot be cancelled, so OK is the only way out.
     */
    public static void alertOkWithFinish(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast requires context to be an Activity; any other Context throws
                        // ClassCastException when OK is pressed, after the dialog has already been
                        // dismissed.
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                });
        builder.create().show();
    }
}
