/*
 * Activates an account, or asks for the activation code to be resent, for the email held in
 * JsonParsingUserDetails1.email. Each button checks connectivity and its required input, sets the
 * shared Value field to "activate" or "RESEND", and starts an AsyncTaskDemo. The task shows a
 * blocking progress dialog and calls WebService.ActivateAccount off the UI thread with the email,
 * the code and Value. It parses errstr and errcode from the JSON reply into activity fields, then
 * on the UI thread sets GlobalVariables.ACTIVATE_FLAG when needed and shows errstr in an alert.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAcccount extends AppCompatActivity {

    private ActivateAcccount context;
    private ConnectionDetector cd;
    private Button activateAccountBT, ResendBT;
    private TextView emailTV;
    private TextView textactivationcode;
    private TextView textforgotactivcode;
    /**
     * Read from the EditText on every click of either button and then sent to the web service by
     * the background task.
     */
    public String activtion_code = "";
    private EditText verification;
    private String email = "";
    /**
     * Selects the kind of request. The click listeners set it before starting the task, and
     * onPostExecute compares it with "activate" again after the task finishes.
     */
    protected String Value;
    public ProgressDialog progress;
    /**
     * Written only by doInBackground. These fields are never reset, so a failed parse leaves the
     * previous run's values (errcode starts at 0).
     */
    public String errstr, Activation_codeResponse;
    public int errcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_account);
        context = this;
        emailTV = (TextView) findViewById(R.id.emailTV);
        textactivationcode = (TextView) findViewById(R.id.textView1);
        textforgotactivcode = (TextView) findViewById(R.id.textView2);

        activateAccountBT = (Button) findViewById(R.id.activateAccountBT);
        ResendBT = (Button) findViewById(R.id.ResendBT);
        verification = (EditText) findViewById(R.id.editActivate);
        activateAccountBT.setTypeface(GlobalVariables.regular_font);
        ResendBT.setTypeface(GlobalVariables.regular_font);
        emailTV.setTypeface(GlobalVariables.regular_font);
        textactivationcode.setTypeface(GlobalVariables.regular_font);
        textforgotactivcode.setTypeface(GlobalVariables.regular_font);
        verification.setTypeface(GlobalVariables.regular_font);
        // Copied once when the screen is created, so later changes to the static field are not
        // seen here.
        email = JsonParsingUserDetails1.email;
        emailTV.setText(email);
        activateAccountBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cd = new ConnectionDetector(context);
                activtion_code = verification.getText().toString();
                // The code itself is never logged; only "***" appears when one was typed.
                Log.i("email value ", email + "code value-" + (activtion_code.equals("") ? "" : "***"));

                if (cd.isConnectingToInternet()) {
                    // Activation needs both the email and the code, while the resend listener
                    // below needs only the email.
                    if (email.equals("") || activtion_code.equals("")) {
                        Toast.makeText(context, "Please fil all fields", Toast.LENGTH_SHORT).show();
                    } else {
                        Value = "activate";
                        new AsyncTaskDemo().execute();
                    }
                } else {
                    Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ResendBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Set before the connectivity check, so Value changes even when no request is
                // made.
                Value = "RESEND";
                cd = new ConnectionDetector(context);
                activtion_code = verification.getText().toString();
                Log.i("email value ", email + "code value-" + (activtion_code.equals("") ? "" : "***"));

                if (cd.isConnectingToInternet()) {
                    if (email.equals("")) {
                        Toast.makeText(context, "Email is wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        new AsyncTaskDemo().execute();
                    }

                } else {
                    Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The views are stored in GlobalVariables static fields, so any code that reads those
        // fields afterwards gets this screen's toolbar and title.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Activate My Account");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class AsyncTaskDemo extends AsyncTask<Void, Void, Void> {
        private String Pass;

        @Override
        @SuppressLint("InlinedApi")
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user can't dismiss it while the request runs. onPostExecute
            // closes it.
            progress = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If an HttpException or IOException is thrown, Activation_codeResponse keeps
                // whatever it held before, and the parse below runs on that value.
                Activation_codeResponse = new WebService(context).ActivateAccount(email, activtion_code, Value, "");
            } catch (HttpException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Log.i("Activation-", "" + Activation_codeResponse);

            // creating object for parsing
            try {

                // A JSONException from malformed text or a missing key is caught. errstr is read
                // before errcode, so a reply without "errcode" still updates errstr and keeps the
                // old errcode.
                JSONObject demoObjects = new JSONObject(Activation_codeResponse);
                errstr = demoObjects.getString("errstr");
                errcode = demoObjects.getInt("errcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Guarded with isShowing so dismiss is only called while the dialog is still open.
            if (progress.isShowing())
                progress.dismiss();
            // Only an activation request sets the flag. For example, Value "RESEND" with errcode
            // 100 leaves ACTIVATE_FLAG unchanged.
            if (errcode == 100 && Value.equals("activate"))
                GlobalVariables.ACTIVATE_FLAG = "1";
            new AlertDialog.Builder(context, ProgressDialog.THEME_HOLO_LIGHT).setMessage(errstr)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing Ok only clears the displayed text. The email field used for
                            // requests is not changed, so another click sends the same address.
                            emailTV.setText("");
                        }
                    }).show();

        }

    }
}
