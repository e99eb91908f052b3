/*
 * Lets a logged-in user set a new password by typing it twice. The save button checks
 * connectivity, non-empty input and a match between the fields. It then sends the password through
 * WebService and reads the outcome from the static JsonParsingUserDetails1 fields. Every outcome
 * is reported with DialogActivity.showCustomDialog, and the toolbar's back icon just finishes the
 * activity.
 */
package com.EvneZa;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

public class ChangePasswordActivity extends AppCompatActivity {
    EditText password;
    EditText confirm;
    Button save;
    TextView txtNewPsd,txtOldPsd;
    String message;
    ConnectionDetector cd;
    Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        password = (EditText) findViewById(R.id.editText1);
        confirm = (EditText) findViewById(R.id.editText2);
        save = (Button) findViewById(R.id.button1);
        txtNewPsd = (TextView) findViewById(R.id.textView2);
        txtOldPsd = (TextView) findViewById(R.id.textView3);

        password.setTypeface(GlobalVariables.regular_font);
        confirm.setTypeface(GlobalVariables.regular_font);
        save.setTypeface(GlobalVariables.regular_font);
        txtNewPsd.setTypeface(GlobalVariables.regular_font);
        txtOldPsd.setTypeface(GlobalVariables.regular_font);

        context = this;
        // The connectivity check uses this local detector rather than GlobalVariables.connection.
        cd = new ConnectionDetector(context);
        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    // The OR means only two empty fields count as no input. If one field is filled
                    // and the other is empty, the equality test below fails; for example, "abc"
                    // and "" gives "Password do not match!".
                    if (password.getText().toString().length() > 0
                            || confirm.getText().toString().length() > 0) {
                        if (password.getText().toString()
                                .equals(confirm.getText().toString())) {
                            try {
                                WebService ws = new WebService(context);
                                // The password is sent for LoginActivity.userid. The reply text is
                                // then read from the static JsonParsingUserDetails1.errstr. After a
                                // change the stored password is the new one, which later requests send.
                                // Parsing the reply here too makes a missing or invalid reply throw.
                                new JsonParsingUserDetails1().parsePreferences1(ws.update_user_password(LoginActivity.userid,
                                        password.getText().toString(),
                                        "changepassword"));
                                // Only errcode "100" counts as success here, and the new password
                                // is written under both the "pwd" and "password" keys in
                                // USER_DETAILS. On any other code the server's errstr is still
                                // shown, but nothing local changes.
                                if (JsonParsingUserDetails1.errcode.equals("100")) {
                                    LoginActivity.pwd = password.getText().toString();
                                    getSharedPreferences(GlobalVariables.USER_DETAILS, MODE_PRIVATE).edit()
                                            .putString("pwd", LoginActivity.pwd).putString("password", LoginActivity.pwd).commit();
                                }
                                message = JsonParsingUserDetails1.errstr;
                                DialogActivity.showCustomDialog(message,
                                        context);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception, including a failed parse, ends here with a fixed
                                // message and leaves the stored password untouched.
                                message = "Unable to change password. Please try again!";
                                DialogActivity.showCustomDialog(message, context);
                            }
                        } else {
                            message = "Password do not match!";
                            DialogActivity.showCustomDialog(message, context);
                        }
                    } else {
                        message = "Please enter password!";
                        DialogActivity.showCustomDialog(message, context);
                    }
                } else {

                    message = GlobalVariables.networkMessage;
                    DialogActivity.showCustomDialog(message, context);

                }
            }
        });

        GlobalVariables.mToolbar=(Toolbar)findViewById(R.id.toolbar);
        GlobalVariables.footerText=(TextView)findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Change Password");

        // The navigation icon finishes the activity, returning to whatever screen started it.
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
