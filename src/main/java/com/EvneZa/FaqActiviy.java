/*
 * Shows the FAQ screen. onCreate loads the faq layout, points the shared GlobalVariables toolbar
 * and title at this screen's views, titles the screen "FAQ" and makes the navigation icon close
 * it. Two helpers show an alert with the message field and an OK button, and alertDialog1 also
 * sends the user on to another screen. message must be set before either helper is called, and
 * activityfrom before alertDialog1.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.utils.ConnectionDetector;

public class FaqActiviy extends AppCompatActivity
{
    String name, email, feedback;
    String message, feedbacktype, activityfrom, getDate;
    Context context;
    private ProgressDialog progress;
    Button btncancle;
    ImageView selImg;
    TextView select;
    SharedPreferences sp;
    ConnectionDetector cd;
    private Adapter_ShowData mAdpater;
    Button sendFeedback;
    EditText femail, ffeedback, fname;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        context = FaqActiviy.this;
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("FAQ");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqActiviy.this.finish();
            }
        });


    }


    public void alertDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(FaqActiviy.this, 3).create();

        alertDialog.setMessage(message);


        // OK only closes the alert.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alertDialog.show();
    }

    public void alertDialog1() {

        AlertDialog alertDialog = new AlertDialog.Builder(FaqActiviy.this, 3).create();

        alertDialog.setMessage(message);


        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // An activityfrom value of "login" opens LoginActivity and any other value opens
                // MoreActivity; in both cases this screen is not finished.
                if (activityfrom.equals("login")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MoreActivity.class);
                    startActivity(intent);
                }

            }
        });

        alertDialog.show();
    }

    public void onRestart()
    {
        super.onRestart();
    }
}
