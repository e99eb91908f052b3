/*
 * Builds the app's one-button message dialog from the custom_dialog layout, with the text and
 * button in GlobalVariables.regular_font. The first overload only closes the dialog when the
 * button is pressed; the second closes it and then starts a given activity. Run as an Activity, it
 * shows the dialog from the static message field when it is created, so that field must be set
 * before the activity starts.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogActivity extends Activity  {

    // This is the string which you want to show in dialog
    static String message;
    static Context context;

    private static String[] mData = new String[1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCustomDialog(message,this);
    }

    // showing a dialog box with a message
    public static void showCustomDialog(String message, Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        TextView textDetails=(TextView) dialog.findViewById(R.id.textDetails);
        // Prefixing "" turns a null message into the text "null".
        textDetails.setText("" + message);
        Button btnDetails=(Button) dialog.findViewById(R.id.btnDetail);
        textDetails.setTypeface(GlobalVariables.regular_font);
        btnDetails.setTypeface(GlobalVariables.regular_font);
        btnDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }



    // showing a dialog box with a message that opens another activity on OK
    public static void showCustomDialog(String message, final Activity fromActivity, final Class<?> toActivity) {

        final Dialog dialog = new Dialog(fromActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        TextView textDetails = (TextView) dialog.findViewById(R.id.textDetails);
        textDetails.setText("" + message);
        Button btnDetails = (Button) dialog.findViewById(R.id.btnDetail);
        textDetails.setTypeface(GlobalVariables.regular_font);
        btnDetails.setTypeface(GlobalVariables.regular_font);
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fromActivity, toActivity);
                // The dialog is dismissed before the new activity starts; fromActivity is not
                // finished, so it stays below the new one on the back stack.
                dialog.dismiss();
                fromActivity.startActivity(intent);
            }
        });

        dialog.show();

    }

}
