/*
 * Lets the user replace their email address. The screen shows the current address from
 * SubscriptionActivity.useremail when one is set, checks the typed address against a pattern, and
 * sends it through WebService.activateuser with the "changeemail" action. The reply text read from
 * JsonParsingActivateUser.errstr is shown in a dialog, and pressing its button starts the
 * showUserDetails task, which reports analytics and reloads the profile in the background before
 * the screen closes. The progress dialog and connection checker are stored in GlobalVariables so
 * the task can reach them, so onCreate must set them up before any click.
 */
package com.EvneZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miterix.staggered_gridview.StaggerMainActivity;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingActivateUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateEmailActivity extends AppCompatActivity {
    Context context;
    EditText emailid;
    Button update;
    private ConnectionDetector cd;
    private static final String TAG = UpdateEmailActivity.class.getSimpleName();
    public String message;
    /**
     * Set to true when a request has been sent and to false when the click finds no network.
     */
    Boolean flag = false;
    /**
     * Static and reset in onCreate, so it is true only after an update request has been sent since
     * this screen was last created.
     */
    public static boolean checkflag = false;
    TextView emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);
        context = this;

        // cd gates each click, while GlobalVariables.connection is the one the background task
        // uses for its progress dialog and its final online check.
        cd = new ConnectionDetector(getApplicationContext());
        GlobalVariables.connection = new ConnectionDetector(context);
        // The task dismisses this dialog in onPostExecute, so it has to exist before the task
        // runs.
        GlobalVariables.progress = new ProgressDialog(context);
        checkflag = false;
        update = (Button) findViewById(R.id.update);
        emailText = (TextView) findViewById(R.id.emailText);
        emailid = (EditText) findViewById(R.id.emailid);
        emailText.setTypeface(GlobalVariables.regular_font);
        update.setTypeface(GlobalVariables.regular_font);
        emailid.setTypeface(GlobalVariables.regular_font);

        try {
            // A missing address may arrive as the literal text "null" or as an empty string, and
            // both get the short prompt. If useremail itself is null, equals throws and the catch
            // falls back to the same prompt.
            if (SubscriptionActivity.useremail.equals("null") || SubscriptionActivity.useremail.equals(""))
                emailText.setText("Enter new email id:");
            else
                emailText.setText("Current email id:\n" + SubscriptionActivity.useremail + "\n\nEnter new email id:");
        } catch (Exception e) {
            emailText.setText("Enter new email id:");
            e.printStackTrace();
        }
        emailid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error marker as soon as the user types, so the marker stays only
                // until the field is edited after a failed check.
                if (s != null && s.length() > 0 && emailid.getError() != null)
                    emailid.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EMAIL_PATTERN = "[A-Za-z0-9._+-]+@.+\\.[A-Za-z]+";
                Pattern pattern = Pattern.compile(EMAIL_PATTERN);
                Matcher matcher = pattern.matcher(emailid.getText().toString());
                // The network check comes first, so when offline the address is not validated and
                // only the network message is shown.
                if (cd.isConnectingToInternet()) {
                    // The ".+" part of the pattern would accept spaces after the @, so spaces are
                    // rejected separately; "a@b c.com" fails here.
                    if (!matcher.matches() || emailid.getText().toString().contains(" ")) {
                        emailid.requestFocus();
                        message = "Please enter valid email id!";
                        ErrorMessage.errordialogMessage(message);
                        // The field also shows the styled text held in ErrorMessage.ssbuilder as
                        // its inline error, next to the dialog.
                        emailid.setError(ErrorMessage.ssbuilder);
                    } else {
                        try {
                            new WebService(context).activateuser("", LoginActivity.userid, emailid.getText().toString(), "changeemail");
                            // Read right after activateuser returns, so the dialog shows whatever
                            // text errstr holds at that moment.
                            message = JsonParsingActivateUser.errstr;
                            flag = true;
                            // Set before the dialog is built, so both flags record that a request
                            // was sent whatever message the server returned.
                            checkflag = true;
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog);
                            TextView textDetails = (TextView) dialog.findViewById(R.id.textDetails);
                            textDetails.setText("" + message);
                            Button dialogButton = (Button) dialog.findViewById(R.id.btnDetail);
                            textDetails.setTypeface(GlobalVariables.regular_font);
                            dialogButton.setTypeface(GlobalVariables.regular_font);
                            dialogButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed here. The activity is closed
                                    // from onPostExecute, but only when online.
                                    dialog.dismiss();
                                    // AsyncTask runs the reload on a background thread, while its
                                    // pre and post steps run on the UI thread to show and hide the
                                    // progress dialog.
                                    new showUserDetails().execute();
                                }
                            });

                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    message = GlobalVariables.networkMessage;
                    flag = false;
                    DialogActivity.showCustomDialog(message, context);
                }

            }
        });

        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);

        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Update Emailid");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);

        // The back arrow closes the screen without sending anything.
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs after the user acknowledges the result dialog: the progress dialog is shown first, then
     * the two web calls run off the UI thread, then the screen closes.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each web call has its own try, so a failing analytics report does not stop the
                // profile reload.
                new WebService(context).putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1", "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                WebService ws = new WebService(context);
                // Reload the user's details after the change
                ws.userDetails1(LoginActivity.userid, "1");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // No result is passed on; onPostExecute decides only from the current network state.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                GlobalVariables.progress.dismiss();
                // Checked again after the calls, so if the device went offline during the reload
                // the screen stays open and shows the network message instead.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    finish();
                } else {
                    DialogActivity.showCustomDialog(GlobalVariables.networkMessage, context);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
