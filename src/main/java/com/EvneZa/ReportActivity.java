/*
 * Lets the user file a report by picking one of three fixed reasons and typing a description, then
 * sends it to the web service and shows the server's "errstr" reply in a dialog. onCreate copies
 * the intent extras into fields and wires the reason picker, report, cancel and toolbar back
 * buttons. The report button checks both inputs before it dispatches on the flag. In the image
 * path, ReportClass copies the inputs into fields on the UI thread, posts them with the image id,
 * path and type, then dismisses the shared progress dialog. Confirming either result dialog calls
 * userDetails for the requested user and closes the screen.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.webservice.WebService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for reporting either an image or another user. The "flag" extra picks the path: "1" sends
 * an image report through ReportClass, and "2" flags the user from a task the click handler starts.
 */
public class ReportActivity extends AppCompatActivity {

    /**
     * Passed as the screen name to the analytics call made after an image report is confirmed.
     */
    private static final String TAG = "ReportActivity";

    Context context;

    ImageView reasonImg;

    TextView reasonValTxt;

    EditText descEdit;

    Button cancelBtn, reportBtn;

    SharedPreferences sp;

    private String gURL = "";

    private String gID;

    private String flag;

    private String Type = "";

    String requesteduseridS;  // user id of other user that you want to report

    /**
     * vlidtext and repot1 take the reason and description in ReportClass.onPreExecute, so
     * doInBackground reads plain strings instead of views.
     */
    String vlidtext = "";

    String repot1 = "";

    /**
     * Holds the raw reply of reportImage; if that call throws, the field keeps its earlier value
     * and parsing in onPostExecute ends in the JSONException catch.
     */
    String result = "";

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_user);

        // Keeps the soft keyboard closed when the screen opens, even though the form has an edit
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        reasonImg = (ImageView) findViewById(R.id.reason_img);

        reasonValTxt = (TextView) findViewById(R.id.reason_val_txt);

        reasonImg = (ImageView) findViewById(R.id.reason_img);

        descEdit = (EditText) findViewById(R.id.report_desc_edit);

        cancelBtn = (Button) findViewById(R.id.report_cancel_btn);

        reportBtn = (Button) findViewById(R.id.report_prfl_btn);

        context = this;

        // Each extra is read in its own try block, so a failure on one does not skip the rest;
        // getStringExtra returns null for an absent key, which replaces the "" defaults of gURL
        // and Type.
        try {
            requesteduseridS = getIntent().getStringExtra("requesteduserid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent ins = getIntent();

        try {
            gURL = ins.getStringExtra("imagepath");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            gID = ins.getStringExtra("imageid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Type = getIntent().getStringExtra("Type");
        } catch (Exception e) {

        }

        // The reason picker lists three fixed strings through Adapter_ShowData; picking one writes
        // it into reasonValTxt, whose text the report button later checks for emptiness.
        reasonImg.setOnClickListener(new View.OnClickListener() {
            private Adapter_ShowData adapter;

            @Override
            public void onClick(View v) {

                final String[] reasonArr = {"Profanity/Inappropriate content",
                        "Spamming/Advertisement", "Abuse"};

                adapter = new Adapter_ShowData(context, R.layout.custom_showdata, reasonArr);
                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes reasonArr directly because the adapter was built from that
                        // same array.
                        reasonValTxt.setText(reasonArr[which]);
                    }
                }).show();
            }
        });

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order, reason before description, so only the first missing input
                // gets a toast; with both empty the user sees "Please provide a reason!".
                if (reasonValTxt.getText().toString().equals("")) {
                    Toast.makeText(context, "Please provide a reason!", Toast.LENGTH_SHORT).show();
                } else if (descEdit.getText().toString().equals("")) {
                    Toast.makeText(context, "Please provide description!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // After validation only flag "1" or "2" sends anything; any other value leaves
                    // the screen as it is.
                    if (flag.equals("1")) {
                        new ReportClass().execute();

                    } else if (flag.equals("2")) {
                        // Like the "1" path, the reason and description are read on the UI
                        // thread and the web service is called in an AsyncTask.
                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... params) {
                                // params[0] is the reason and params[1] the description, in the
                                // order they are passed to execute below.
                                return new WebService(context).flagUser(requesteduseridS, params[0], params[1], "1");
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                try {
                                    // If the reply is not JSON or lacks "errstr", the stack trace
                                    // is printed, no dialog appears and the activity stays open.
                                    JSONObject j = new JSONObject(result);

                                    new AlertDialog.Builder(context).setMessage(j.getString("errstr"))
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {

                                                            // userDetails is a web service call, so it runs in
                                                            // its own background task; finish waits for
                                                            // onPostExecute, which runs even when the call
                                                            // threw, since the exception is caught.
                                                            new AsyncTask<Void, Void, Void>() {
                                                                @Override
                                                                protected Void doInBackground(Void... params) {
                                                                    try {

                                                                        new WebService(context).userDetails(requesteduseridS, "0");

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    return null;
                                                                }

                                                                @Override
                                                                protected void onPostExecute(Void v) {
                                                                    finish();
                                                                }
                                                            }.execute();
                                                        }
                                                    }
                                            ).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute(reasonValTxt.getText().toString(), descEdit.getText().toString());

                    }
                }

            }
        });

        // Closes the screen without sending anything.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar and its title view are kept in static GlobalVariables fields rather than in
        // this activity.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);

        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);

        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);

        GlobalVariables.footerText.setText("Report");

        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);

        // The toolbar back arrow closes the screen the same way the cancel button does.
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onRestart() {
        super.onRestart();

    }

    String getDate;

    /**
     * Image report task; it reads gID, gURL and Type, which onCreate fills from the intent, so it
     * must run after onCreate.
     */
    public class ReportClass extends AsyncTask<Void, Void, String> {

        @Override

        protected void onPreExecute() {

            super.onPreExecute();
            // Shows a progress dialog before the request; onPostExecute dismisses
            // GlobalVariables.progress.
            GlobalVariables.connection.showProgressDialog(context);

            vlidtext = reasonValTxt.getText().toString();

            repot1 = descEdit.getText().toString();

        }


        @Override

        protected String doInBackground(Void... params) {


            try {

                // Argument order is type, reason, description, image id, image path.
                result = new WebService(context).reportImage(Type, vlidtext, repot1, gID, gURL);


            } catch (Exception e) {

                e.printStackTrace();

            }


            // onPostExecute parses the field result rather than its parameter; both hold this same
            // value once this method returns.
            return result;

        }

        @Override
        protected void onPostExecute(String result1) {

            super.onPostExecute(result1);


            try {

                // Dismissed before parsing, so the progress dialog goes away even when the reply
                // cannot be read.
                GlobalVariables.progress.dismiss();
                try {
                    JSONObject j = new JSONObject(result);

                    new AlertDialog.Builder(context).setMessage(j.getString("errstr"))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            try {
                                                // The analytics call and userDetails each sit in
                                                // their own try block and run directly in the click
                                                // handler, so a failure in either still reaches
                                                // finish.
                                                new WebService(context).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0",requesteduseridS);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                new WebService(context).userDetails(requesteduseridS, "0");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            finish();
                                        }
                                    }
                            ).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }


}
