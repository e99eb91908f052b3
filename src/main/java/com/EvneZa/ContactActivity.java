/*
 * Sends a typed message to another user and shows the server's reply in a dialog. The recipient
 * and thread come from the "userTo" and "msgpid" intent extras. The done button checks
 * connectivity, the ACTIVATE_FLAG value and the expiry flag from JsonParsingGetUserConfig, then
 * runs callContactWebservice. That task calls WebService.contactUser in the background, and its
 * onPostExecute shows the errstr from the JSON reply. The activity replaces the shared
 * GlobalVariables connection detector and progress dialog with ones bound to itself.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;

import org.json.JSONObject;

public class ContactActivity extends Activity {
    EditText body;
    Button done;
    String result = "";

    String message;
    Context context;
    SharedPreferences sp;
    String subjectS;
    String userTo;
    private String userMessage;
    private ContactActivity mContext;
    String getDate;
    String msgpid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // requestWindowFeature has to run before setContentView. A failure is printed and the
            // layout is still set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.contactactivity);

        mContext = this;
        // Replacing these shared statics makes later progress dialogs and connectivity checks,
        // including those in callContactWebservice, use this activity as their context.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);

        body = (EditText) findViewById(R.id.body);
        done = (Button) findViewById(R.id.done);

        userTo = getIntent().getStringExtra("userTo");
        msgpid = getIntent().getStringExtra("msgpid");

        context = this;
        done.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (GlobalVariables.connection.isConnectingToInternet()) {
                    // The checks run in order. An ACTIVATE_FLAG of "0" shows the activation text;
                    // otherwise an isexpired of "1" shows the subscription text; otherwise the
                    // message is sent, and an empty body is sent as is.
                    if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);

                    } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
                    } else {
                        // The text is copied to a field on the UI thread, so the background task
                        // never reads the EditText.
                        userMessage = body.getText().toString();
                        new callContactWebservice().execute();
                    }

                } else {
                    Toast.makeText(context, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Chat");

        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public class callContactWebservice extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(Void... params) {
                // The reply is stored in the outer result field as well as returned. onPostExecute
                // parses that field, which holds the same text.
                result = new WebService(mContext).contactUser(userTo, "", userMessage, msgpid);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                GlobalVariables.progress.dismiss();

                // A null or non-JSON reply, or one without "errstr", throws here and is only
                // printed. The progress dialog has already been dismissed, so no dialog appears at
                // all.
                JSONObject jsonObject = new JSONObject(ContactActivity.this.result);
                String errstr = jsonObject.getString("errstr");
                jsonObject.getString("errcode");

                final Dialog dlg = new Dialog(mContext);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.custom_dialog);
                TextView text = (TextView) dlg.findViewById(R.id.textDetails);
                text.setText("" + errstr);
                Button btnDetail = (Button) dlg.findViewById(R.id.btnDetail);
                text.setTypeface(GlobalVariables.regular_font);
                btnDetail.setTypeface(GlobalVariables.regular_font);
                btnDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's button finishes the whole activity, so the user goes back
                        // to the previous screen after any reply, success or error.
                        finish();
                    }
                });
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
