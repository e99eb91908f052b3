/*
 * Lets the user set a new password with the activation code and email address passed in the
 * intent. onCreate replaces the shared connection detector and progress dialog in GlobalVariables,
 * binds views, applies the font and reads the extras. Submit checks, in order, connectivity, a
 * length of at least six and that both entries match, then sends a "resetpass" request through
 * NewWebController. The server's "errstr" appears in a custom dialog, and only errcode 100 opens
 * LoginActivity when that dialog is closed.
 */
package com.EvneZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;

import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    EditText newpwd, verifypwd;

    String result;

    /**
     * activationcode and emailId come from the intent and are null when the extras are absent;
     * both go into the reset request unchanged.
     */
    String activationcode;

    String emailId;

    String message;

    TextView newTxt;

    Button btncancel;

    TextView verifyTxt;

    Button submit;

    /**
     * The activity itself, used as the Context for dialogs, toasts and the web request.
     */
    private ResetPasswordActivity mContext;

    private TextView mTopText;

    private TextView mNewPswText;

    private TextView mVarifyPwd;

    private String Email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        mContext = this;

        // Replaces the shared GlobalVariables connection and progress objects with ones bound to
        // this activity; the submit check reads connection.
        GlobalVariables.connection=new ConnectionDetector(mContext);
        GlobalVariables.progress=new ProgressDialog(mContext);


        Log.e(""+ResetPasswordActivity.class.getSimpleName(),"welcome");
        verifypwd=(EditText)findViewById(R.id.verifyPwd);
        newpwd=(EditText)findViewById(R.id.newpwd);
        submit=(Button)findViewById(R.id.submit);
        mTopText=(TextView)findViewById(R.id.topText);
        mNewPswText=(TextView)findViewById(R.id.newpwdTxt);
        mVarifyPwd=(TextView)findViewById(R.id.verifyPwdTxt);
        btncancel=(Button)findViewById(R.id.btncancel);
        // Must follow the findViewById calls because applyFont uses the view fields they fill.
        applyFont();
        try {
            activationcode = getIntent().getStringExtra("activationcode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            emailId = getIntent().getStringExtra("emailId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    // Length counts every character, spaces included; "abc12" fails here with the
                    // six-character message even if both fields match.
                    if (newpwd.getText().toString().length()>=6) {
                        // Exact, case-sensitive match between the two fields.
                        if (newpwd.getText().toString().equals(verifypwd.getText().toString())) {
                            // The URL is built from the action "resetpass", the activation code,
                            // the new password and the email, in that order.
                            new NewWebController(mContext, 5, NewWebController.getVerifyResetPassword.geturl("resetpass", activationcode, newpwd.getText().toString(), emailId),
                                    new NewWebController.ServiceHitListener() {
                                        @Override
                                        public void onSuccess(String response, int requestType) {
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(response);

                                                String message = jsonObject.getString("errstr");
                                                // Declared final so the dialog's click handler can
                                                // read it after onSuccess returns.
                                                final int errcode=jsonObject.getInt("errcode");

                                                // A title-less dialog inflated from custom_dialog
                                                // shows the server message on a single button.
                                                final Dialog dialog = new Dialog(mContext);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.custom_dialog);
                                                TextView Details = (TextView) dialog.findViewById(R.id.textDetails);
                                                Details.setText("" + message);
                                                Button button = (Button) dialog.findViewById(R.id.btnDetail);
                                                Details.setTypeface(GlobalVariables.regular_font);
                                                button.setTypeface(GlobalVariables.regular_font);

                                                button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                        // Only errcode 100 opens LoginActivity, with empty
                                                        // "activity" and "requesteduserid" extras; any other
                                                        // code just closes the dialog and leaves the form
                                                        // for another try. This activity is not finished in
                                                        // either case.
                                                        if(errcode==100){

                                                            Intent i = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                                            i.putExtra("activity", "");
                                                            i.putExtra("requesteduserid", "");
                                                            startActivity(i);
                                                        }
                                                    }
                                                });
                                                dialog.show();

                                            } catch (Exception e) {
                                                // A reply that is not JSON, or that lacks "errstr"
                                                // or "errcode", ends up here: no dialog, only a toast.
                                                e.printStackTrace();
                                                Toast.makeText(mContext, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(String error, int requestType) {
                                            // Shows the shared network message, not the error text
                                            // passed in.
                                            Toast.makeText(mContext, ""+GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else
                            DialogActivity.showCustomDialog("Password do not match!", mContext);

                    }else{
                        // Reached only when connectivity passed and the new password is under six
                        // characters.
                        DialogActivity.showCustomDialog("Password must have atleast 6 characters", mContext);
                    }
                } else {
                    // No request is sent while offline.
                    Toast.makeText(ResetPasswordActivity.this, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending a request.
                finish();
            }
        });

    }

    /**
     * Gives the regular font to both buttons, the three labels and the two password fields; it
     * needs those view fields bound first.
     */
    private void applyFont() {
        submit.setTypeface(GlobalVariables.regular_font);
        mTopText.setTypeface(GlobalVariables.regular_font);
        btncancel.setTypeface(GlobalVariables.regular_font);
        mNewPswText.setTypeface(GlobalVariables.regular_font);
        mVarifyPwd.setTypeface(GlobalVariables.regular_font);
        newpwd.setTypeface(GlobalVariables.regular_font);
        verifypwd.setTypeface(GlobalVariables.regular_font);
    }
}
