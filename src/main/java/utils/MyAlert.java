/*
 * Builds and shows a message dialog with a single OK button, using the support-library
 * AlertDialog.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class MyAlert {

    /** Shows the message with an OK button that closes the dialog. */
    public static void showAlertDialod(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is created and shown in one step and never returned, so callers cannot
        // dismiss it themselves.
        builder.create().show();
    }
}
