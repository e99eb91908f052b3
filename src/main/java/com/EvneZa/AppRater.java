/*
 * Shows a two-button dialog asking the user to rate the app: Rate opens the app's store page
 * through an ACTION_VIEW intent and closes the dialog, while Later only closes it. The editor
 * argument is never read.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app on its store page, the page drawer row 11 opens.
 */
public class AppRater {

    /** The caller passes no editor (null). */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(mContext)
                .setTitle("Rate EvneZa")
                .setMessage("If you enjoy using EvneZa, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW with the parsed store Uri lets the system choose the app
                        // that opens it, started from the given context.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.EvneZa")));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
