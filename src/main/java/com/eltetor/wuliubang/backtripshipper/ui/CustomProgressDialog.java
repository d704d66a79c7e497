package com.eltetor.wuliubang.backtripshipper.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal progress dialog that a screen shows while it waits for the server.
 */
public class CustomProgressDialog {
    private static ProgressDialog sDialog;

    public static void showDialog(Context context, String message) {
        closeDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void closeDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
