/*
 * Runs the two-step forgotten-password screen: one email field requests a validation code, and a
 * second email field plus a code field verify that code. onCreate inflates the layout, stores a
 * connection detector and progress dialog in GlobalVariables, adds keyboard-hiding touch listeners
 * and wires three buttons to onClick. onClick checks connectivity and the email pattern, then
 * passes a URL built by NewWebController to a web call. That call's listener reads the JSON fields
 * errstr and errcode, and errcode 100 leads on to VerificationCodeActivity or
 * ResetPasswordActivity with the typed values as intent extras.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * emailid feeds the code request, while emailid_second and mEditVerification feed the
     * verification request.
     */
    private EditText emailid, emailid_second;
    private Button submit, mBtnCancel, mBtnVerification;
    private TextView generalTxt;
    private TextView topText;
    /**
     * A new dialog is created on each request, so a listener dismisses whichever dialog the latest
     * click showed.
     */
    private ProgressDialog progress;
    /**
     * Same object as this, used as the Context for dialogs, toasts and web calls.
     */
    private ForgotPasswordActivity mContext;
    SharedPreferences sp;
    String result, getDate, message;
    View view;
    private TextView mTextbelowTitle, mTextEmail;
    private EditText mEditVerification;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mContext = ForgotPasswordActivity.this;
        // onClick reads this shared static detector, so it must be set before any button can be
        // pressed, and any later assignment elsewhere changes what this screen uses.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        // The click handlers show their own progress field, not this shared dialog.
        GlobalVariables.progress = new ProgressDialog(mContext);

        // Keeps the keyboard closed when the screen opens, even though the layout has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The root view and its direct children get the touch listener; setupUI itself does not walk into children.
        view = findViewById(R.id.parentforgotpass);
        setupUI(view);

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

        submit = (Button) findViewById(R.id.submit);
        mBtnCancel = (Button) findViewById(R.id.btncancel);
        generalTxt = (TextView) findViewById(R.id.genralText);
        topText = (TextView) findViewById(R.id.topText);
        emailid = (EditText) findViewById(R.id.emailid);
        emailid_second = (EditText) findViewById(R.id.emailid_second);

        mTextbelowTitle = (TextView) findViewById(R.id.textView1);
        mTextEmail = (TextView) findViewById(R.id.textView2);

        mEditVerification = (EditText) findViewById(R.id.editverification);
        mBtnVerification = (Button) findViewById(R.id.submitactivation);

        // Must come after the findViewById calls, since applyFont dereferences these fields.
        applyFont();

        generalTxt.setText("Please enter your email id for password Validation code. We "
                + "will send you a Validation code to verify this request. Enter that Validation code " +
                "to reset your password.\n\n\n*Email:");


        // onClick tells the three buttons apart by view id.
        submit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnVerification.setOnClickListener(this);

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Any view that is not an EditText gets a listener that hides the keyboard on touch, so
     * tapping a text field can still open it.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ForgotPasswordActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal clicks.
                    return false;
                }
            });
        }

    }

    /**
     * Styles the title, the instruction text, the first email field, the two labels and the submit
     * and cancel buttons with whatever GlobalVariables.regular_font holds at this moment.
     */
    private void applyFont() {

        submit.setTypeface(GlobalVariables.regular_font);
        generalTxt.setTypeface(GlobalVariables.regular_font);
        emailid.setTypeface(GlobalVariables.regular_font);
        topText.setTypeface(GlobalVariables.regular_font);

        mTextbelowTitle.setTypeface(GlobalVariables.regular_font);
        mTextEmail.setTypeface(GlobalVariables.regular_font);
        mBtnCancel.setTypeface(GlobalVariables.regular_font);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncancel:
                // Closes this screen and returns to the previous one on the back stack.
                finish();
                break;
            case R.id.submit:
                // To check Email Pattern
                Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)+");
                Matcher emailMatcher = emailPattern.matcher(emailid.getText().toString());

                // Connectivity is checked first, so an offline user gets the network toast even
                // when the email is also invalid.
                if (!GlobalVariables.connection.isConnectingToInternet()) {
                    Toast.makeText(ForgotPasswordActivity.this, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                } else if (!emailMatcher.matches() || emailid.getText().toString().contains(" ")) {
                    message = "You entered \"" + emailid.getText().toString() + "\" \nPlease enter a valid email-id!";
                    DialogActivity.showCustomDialog(message + "", mContext);
                } else {

                    // This dialog cannot be cancelled, so the user cannot dismiss it and press
                    // submit again while the request runs.
                    progress = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);

                    progress.setMessage("waiting...");
                    progress.setCancelable(false);
                    progress.show();
                    // Builds the code-request URL from the email as typed, and the listener below
                    // runs when the call finishes.
                    new NewWebController(mContext, 4, NewWebController.getForgot.geturl("check", emailid.getText().toString()), new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String response, int getStatusCode) {
                            // The dialog is dismissed before parsing, so it also closes when the
                            // body is malformed.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            try {
                                JSONObject result1 = new JSONObject(response);
                                // getString and getInt throw JSONException when a key is missing
                                // or has the wrong type, which lands in the catch below.
                                String errStr = result1.getString("errstr");
                                int errCode = result1.getInt("errcode");
                                // Only errcode 100 offers the next step, and the server's errstr
                                // is the dialog text either way.
                                if (errCode == 100) {
                                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("" + errStr)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent in = new Intent(ForgotPasswordActivity.this, VerificationCodeActivity.class);
                                                    // The email is read from the field when Yes is
                                                    // pressed, not when the request was sent.
                                                    in.putExtra("Email", emailid.getText().toString());
                                                    startActivity(in);
                                                }
                                            }).setNegativeButton("No", null).show();
                                } else {
                                    // Any other errcode shows errstr with an Ok button and leaves
                                    // the user on this screen.
                                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("" + errStr).setNeutralButton("Ok", null).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onError(String response, int getStatusCode) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            // Shows the response text that the web controller passed to onError.
                            Toast.makeText(mContext, "" + response, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            case R.id.submitactivation:
                // To check Email Pattern
                Pattern emailPatternverify = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)+");
                Matcher emailMatcherverify = emailPatternverify.matcher(emailid_second.getText().toString());

                if (!GlobalVariables.connection.isConnectingToInternet()) {
                    Toast.makeText(ForgotPasswordActivity.this, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                } else if (!emailMatcherverify.matches() || emailid_second.getText().toString().contains(" ")) {
                    DialogActivity.showCustomDialog("Please enter a valid email-id!", mContext);
                } else if (mEditVerification.getText().toString().equals("")) {
                    DialogActivity.showCustomDialog("Please enter the verification code!", mContext);
                } else {
                    progress = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    progress.setMessage("waiting...");
                    // Unlike the submit branch, the user can cancel this dialog, and the listener
                    // still checks isShowing before dismissing.
                    progress.setCancelable(true);
                    progress.show();

                    // The code is trimmed before it goes into the URL, and the third argument is
                    // passed as empty text.
                    new NewWebController(mContext, 5, NewWebController.getVerifyResetPassword.geturl("check", mEditVerification.getText().toString().trim(), "", emailid_second.getText().toString()), new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String response, int getStatusCode) {
                            try {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                JSONObject result = new JSONObject(response);
                                String errString = result.getString("errstr");
                                int errCode = result.getInt("errcode");
                                // Logs errstr at error level for every parsed response, successful
                                // ones included.
                                Log.e("ErrOrCodeOfReset", errString);
                                // errcode 100 goes straight to the reset screen with the code and
                                // email as extras, and any other value only shows errstr.
                                if (errCode == 100) {

                                    Intent in = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
                                    in.putExtra("activationcode", mEditVerification.getText().toString());
                                    in.putExtra("emailId", emailid_second.getText().toString());
                                    startActivity(in);
                                } else {
                                    Toast.makeText(mContext, "" + errString, Toast.LENGTH_SHORT).show();
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String response, int getStatusCode) {

                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            // Shows the fixed network message, not the response, unlike the submit
                            // branch's onError.
                            Toast.makeText(mContext, "" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
                break;
        }
    }

}
