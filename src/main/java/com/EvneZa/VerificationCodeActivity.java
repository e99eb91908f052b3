/*
 * Asks the user for a password-reset verification code and checks it with the server for the email
 * passed in the "Email" extra. When the reply's errcode is 100, it opens ResetPasswordActivity
 * with the entered code and the email. Any other errcode shows the server's errstr in an alert. A
 * network or parse failure shows the shared network message.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;

import org.json.JSONObject;

public class VerificationCodeActivity extends Activity {

	private VerificationCodeActivity mContext;
	private TextView generalTxt, mTopTitle,mTextVerification;
	private EditText verification;
	private Button submit,btncancel;
	ProgressDialog progress;
	/**
	 * Email stays empty only if reading the intent throws; a missing extra makes getStringExtra
	 * return null.
	 */
	String result,Email="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code);
		mContext = VerificationCodeActivity.this;
		GlobalVariables.connection = new ConnectionDetector(mContext);
		// Sets the shared connection helper and dialog to this activity; the submit flow uses its
		// own progress field instead.
		GlobalVariables.progress = new ProgressDialog(mContext);
		verification = (EditText) findViewById(R.id.editActivate);
		generalTxt = (TextView) findViewById(R.id.genralText);
		submit = (Button) findViewById(R.id.submit);
		btncancel=(Button) findViewById(R.id.btncancel);
		mTopTitle=(TextView) findViewById(R.id.topText);
		mTextVerification=(TextView) findViewById(R.id.textView1);
		
		try {
			Intent extras = getIntent();
			Email = extras.getStringExtra("Email");
			} catch (Exception e) {
			e.printStackTrace();
			}
		
		applyFont();
		btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked before anything else, so an offline tap shows a toast
				// and sends no request.
				if (GlobalVariables.connection.isConnectingToInternet()) {
					if (!verification.getText().toString().equals("")) {
						// The dialog can be cancelled by the user, but the request keeps running
						// and its callbacks still dismiss the dialog.
						progress = new ProgressDialog(mContext,
								ProgressDialog.THEME_HOLO_LIGHT);
						progress.setMessage("waiting...");
						progress.setCancelable(true);
						progress.show();

						// Captured as final so the callback forwards exactly the code that was
						// sent, even if the field is edited while waiting.
						final String enteredCode = verification.getText().toString();
						// Webservice call
						new NewWebController(mContext, 5, NewWebController.getVerifyResetPassword.geturl("check",enteredCode,"", Email),
								new NewWebController.ServiceHitListener() {

									@Override
									public void onSuccess(String response, int code) {
										try {
											progress.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											// A body without errstr or errcode throws, is caught,
											// and shows the network message.
											JSONObject object = new JSONObject(response);
										String Message = object.getString("errstr");
										int ERRCODE = object.getInt("errcode");
										// 100 is the only errcode that moves on to the reset
										// screen; every other value is shown as the server's
										// message.
										if (ERRCODE == 100) {
											Intent intent = new Intent(
													VerificationCodeActivity.this,
													ResetPasswordActivity.class);
											// The code that was sent with the request is the one
											// forwarded.
											intent.putExtra("activationcode",enteredCode);
											intent.putExtra("emailId", Email);
											startActivity(intent);
										} else {
											
											new AlertDialog.Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT)
											.setMessage(""+Message)
											.setNeutralButton("Ok",null)
											.show();
										}
										
										
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(
												mContext,
												"" + GlobalVariables.networkMessage,
												Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onError(String response, int code) {
										try {
											// The dismiss is wrapped in its own try so a failure
											// there still lets the toast below appear.
											progress.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
										Toast.makeText(
												mContext,
												"" + GlobalVariables.networkMessage,
												Toast.LENGTH_SHORT).show();
									}
								});
					} else {
						DialogActivity
								.showCustomDialog(
										"Please enter the verification code!",
										mContext);
					}
				} else {
					Toast.makeText(mContext,
							GlobalVariables.networkMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Gives the button, text views and input field the shared regular font; it must run after the
	 * views are found in onCreate.
	 */
	private void applyFont() {
		submit.setTypeface(GlobalVariables.regular_font);
		generalTxt.setTypeface(GlobalVariables.regular_font);
		mTopTitle.setTypeface(GlobalVariables.regular_font);
		mTextVerification.setTypeface(GlobalVariables.regular_font);
		submit.setTypeface(GlobalVariables.regular_font);
		btncancel.setTypeface(GlobalVariables.regular_font);
		verification.setTypeface(GlobalVariables.regular_font);
		}

}
