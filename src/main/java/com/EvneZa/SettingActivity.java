/*
 * Shows the account settings screen, where the user can see their email, activate the account with
 * an emailed code or resend that code, change the email, change the password and delete the
 * account. onCreate binds the views and wires the click handlers, then posts the setting details
 * through NewWebController. Only a successful reply starts AsyncTaskDemoUpdate, which fetches user
 * details and refreshes the email fields. Each network action runs in an AsyncTask: onPreExecute
 * shows a blocking ProgressDialog, and onPostExecute reads result fields that the background step
 * wrote (message/msgerrorCode or errstr/errcode). Which panel is visible depends on
 * GlobalVariables.ACTIVATE_FLAG: "1" shows the activated layout, and any other value shows the
 * account info panel.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener for the two top tabs and the activate/resend tabs, and as the
 * drawer listener so that menu selections are routed through BaseActivity.
 */
public class SettingActivity extends AppCompatActivity implements android.view.View.OnClickListener,
		FragmentDrawer.FragmentDrawerListener {
	private Button recently_online, supercool, btnResend, btnActive,activateAccountBT;
	private RelativeLayout subscriptionRel, accountRel,activeRel,MainResend;
	private LinearLayout linear_updateEmail,linear_accountInfo,linleft,linright,linear_activatedLayout;
	private Button update;
	private EditText editUpdateEmail,emailid;
	private TextView activated_TV,delete_ac_TV,change_pwd_TV;
	private EditText mEditVerification;
	private Button mBtnSubmit;
	private TextView deleteAccountBT;
	/**
	 * Mode string passed as the third argument of WebService.ActivateAccount. The handlers set it
	 * to "resend", "activate" or "resetemail" just before a task starts, and
	 * AsyncTaskUpdateAfterCodeFound overwrites it with "activate" in its background step.
	 */
	protected String Value;
	private ConnectionDetector cd;
	/**
	 * Result of the email-update tasks, written in doInBackground and read in onPostExecute;
	 * errstr and errcode play the same role for the activate, resend and delete tasks.
	 */
	private String message,msgerrorCode;
	private RelativeLayout moreRL;
	private EditText activated_email,user_email;
	private ProgressDialog progress;
	private SettingActivity mContext;
	private EditText editResend,editActivate;
	private Button ResendBT;
	/**
	 * Notification flags sent with the settings request; both start at "0", and
	 * AsyncTaskDemoUpdate only ever raises emailnotify to "1".
	 */
	private String emailnotify="0",pushnotify="0";
	/**
	 * Code sent with ActivateAccount: cleared for a resend, taken from editActivate for an
	 * activation, and taken from mEditVerification before an email update.
	 */
	public String activtion_code = "";
	/**
	 * Copy of JsonParsingUserDetails1.email, taken in onCreate, onResume and AsyncTaskDemoUpdate.
	 * The click handlers call equals on it directly, so it must be non-null by the time they run.
	 */
	private String email;
	/**
	 * Indexes of the first "." and the first "@" in email, used to build a masked form that keeps
	 * either the part before the dot or all but the last three characters before the @.
	 */
	private int dot_positin, atposition;
	private ImageView toolbarImg;
	/**
	 * Holds the code typed into the prompt built by callShowPromptDialog.
	 */
	private String activationCode = "";
	/**
	 * Set to 1 when the pending AsyncTaskDemo is an activation and to 0 when it is a resend;
	 * onPostExecute switches to the activated layout only when it is 1.
	 */
	private int checkactivation = 0;
	private RelativeLayout relSecond,relSecondline;
	private ImageView imgLeftTab,imgRightTab,imgLeftTab1,imgRightTab1;
	private static final String TAG = SettingActivity.class.getSimpleName();
	/**
	 * Static subscription and user values shared across screens. onCreate fills expireddate,
	 * isexpired and subsid from JsonParsingGetUserConfig, and AsyncTaskDemoUpdate sets useremail
	 * to the masked email.
	 */
	public static String amount = "";
	public static String expireddate;
	public static String isexpired;
	public static String mode;
	public static String productid;
	public static String subsid;
	public static String updateCredits = "";
	public static String useremail;
	public static String usersubenddate;
	public static String usersubstartdate;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_subscription);
		mContext = SettingActivity.this;
		// Replaces the shared connection detector and progress dialog in GlobalVariables with ones
		// bound to this activity, so later users of these globals get objects tied to this screen.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);
		recently_online = (Button) findViewById(R.id.recently_online);
		supercool = (Button) findViewById(R.id.super_cool);
		btnResend = (Button) findViewById(R.id.button3);
		btnActive = (Button) findViewById(R.id.button);
		subscriptionRel = (RelativeLayout) findViewById(R.id.mainRel);
		accountRel = (RelativeLayout) findViewById(R.id.mainUpdateEmail);
		activeRel = (RelativeLayout) findViewById(R.id.mainActive);
		MainResend = (RelativeLayout) findViewById(R.id.MainResend);
		linear_updateEmail = (LinearLayout) findViewById(R.id.linear_updateEmail);
		linear_accountInfo = (LinearLayout) findViewById(R.id.linear_accountInfo);
		linleft = (LinearLayout) findViewById(R.id.linleft);
		linright = (LinearLayout) findViewById(R.id.linright);
		mEditVerification = (EditText) findViewById(R.id.editverification);
		mBtnSubmit = (Button) findViewById(R.id.submit);
		emailid = (EditText) findViewById(R.id.editText);
		editUpdateEmail = (EditText) findViewById(R.id.emailid);
		update = (Button) findViewById(R.id.update);
		activated_email = (EditText) findViewById(R.id.activated_email);
		user_email = (EditText) findViewById(R.id.user_email);
		activated_TV = (TextView) findViewById(R.id.activated_TV);
		linear_activatedLayout = (LinearLayout) findViewById(R.id.linear_activatedLayout);
		delete_ac_TV = (TextView) findViewById(R.id.delete_ac_TV);
		change_pwd_TV = (TextView) findViewById(R.id.change_pwd_TV);
		toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
		relSecond = (RelativeLayout) findViewById(R.id.relSecond);
		relSecondline = (RelativeLayout) findViewById(R.id.relativeLayout112);
		imgLeftTab = (ImageView) findViewById(R.id.imgLeftTab);
		imgRightTab = (ImageView) findViewById(R.id.imgRightTab);
		imgLeftTab1 = (ImageView) findViewById(R.id.imgLeftTab1);
		imgRightTab1 = (ImageView) findViewById(R.id.imgRightTab1);
		editResend = (EditText) findViewById(R.id.editResend);
		editActivate = (EditText) findViewById(R.id.editActivate);
		
		activateAccountBT = (Button) findViewById(R.id.activateAccountBT);
		deleteAccountBT =(TextView) findViewById(R.id.deleteAccountBT);
		
		
		
		ResendBT = (Button) findViewById(R.id.button4);
		// cd is the detector that the update and submit handlers check before any network request.
		cd = new ConnectionDetector(this.mContext);
		// The screen starts on the account info tab: dark text and the tab line under the left
		// button, with the right button dimmed.
		recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
		supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
		linear_updateEmail.setVisibility(View.GONE);
		linear_accountInfo.setVisibility(View.VISIBLE);
		linear_activatedLayout.setVisibility(View.GONE);
		imgLeftTab.setImageResource(R.drawable.tabline);
		imgRightTab.setImageResource(R.drawable.grant);


		
		try {
			// ACTIVATE_FLAG "1" means the account is activated, so the account info and update
			// panels are hidden in favour of the activated layout showing the email; otherwise the
			// activation and resend fields are made editable. The same block is repeated in the
			// activate/resend handlers, in the left tab case of onClick and in AsyncTaskDemo.
			if (GlobalVariables.ACTIVATE_FLAG.equals("1"))
			{
				linear_updateEmail.setVisibility(View.GONE);
				linear_accountInfo.setVisibility(View.GONE);
				linear_activatedLayout.setVisibility(View.VISIBLE);
				try {
					activated_email.setText(""+JsonParsingUserDetails1.email);
					user_email.setText(""+JsonParsingUserDetails1.email);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				activateAccountBT.setText("Not activiated yet");
				editActivate.setFocusable(true);
				editResend.setFocusable(true);
				editResend.setFocusableInTouchMode(true);
				editActivate.setFocusableInTouchMode(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			email = JsonParsingUserDetails1.email;
			// Positions are computed here and recomputed by AsyncTaskDemoUpdate. A null email
			// throws here and is only logged.
			dot_positin = email.indexOf(".");
			atposition = email.indexOf("@");
			Log.e("atposition",String.valueOf(atposition));			Log.e("dot_positin",String.valueOf(dot_positin));			Log.e("email",email);		} catch (Exception e4) {
			e4.printStackTrace();
		}
		// Resend clears the code and sets checkactivation to 0, so a success in AsyncTaskDemo only
		// shows the server message without switching layouts. An empty email gets a toast instead
		// of a request.
		ResendBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (GlobalVariables.ACTIVATE_FLAG.equals("1"))
				{
					linear_updateEmail.setVisibility(View.GONE);
					linear_accountInfo.setVisibility(View.GONE);
					linear_activatedLayout.setVisibility(View.VISIBLE);
					try {
						activated_email.setText(""+JsonParsingUserDetails1.email);
						user_email.setText(""+JsonParsingUserDetails1.email);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					activateAccountBT.setText("Not activiated yet");
					editActivate.setFocusable(true);
					editResend.setFocusable(true);
					editResend.setFocusableInTouchMode(true);
					editActivate.setFocusableInTouchMode(true);
					checkactivation = 0;
					activtion_code = "";
					Log.i("email value ", email + "code value-" + activtion_code);

					if (!email.equals("")) {

						Value = "resend";
						new AsyncTaskDemo().execute();
					}
					else
						Toast.makeText(mContext, "Email is wrong", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Activate needs both a non-empty email and a trimmed code from editActivate;
		// checkactivation 1 lets a 100 reply switch the screen to the activated layout.
		activateAccountBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (GlobalVariables.ACTIVATE_FLAG.equals("1"))
				{
					linear_updateEmail.setVisibility(View.GONE);
					linear_accountInfo.setVisibility(View.GONE);
					linear_activatedLayout.setVisibility(View.VISIBLE);
					try {
						activated_email.setText(""+JsonParsingUserDetails1.email);
						user_email.setText(""+JsonParsingUserDetails1.email);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					activateAccountBT.setText("Not activiated yet");
					editActivate.setFocusable(true);
					editResend.setFocusable(true);
					editResend.setFocusableInTouchMode(true);
					editActivate.setFocusableInTouchMode(true);
					checkactivation = 1;
					activtion_code = editActivate.getText().toString().trim();
					Log.i("email value ", email + "code value-" + activtion_code);
					if (!email.equals("")) {
						if (!activtion_code.equals("")) {

							Value = "activate";
							new AsyncTaskDemo().execute();
						} else
							Toast.makeText(mContext, "Please Enter Activation code", Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(mContext, "Email is wrong", Toast.LENGTH_SHORT).show();
				}
			}
		});
		change_pwd_TV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ForgotPasswordActivity receives the current email under the extra key "emailId".
				Intent intent = new Intent(SettingActivity.this,ForgotPasswordActivity.class);
				intent.putExtra("emailId", JsonParsingUserDetails1.email);
				startActivity(intent);
			}
		});
		// Deletion takes two dialogs. The first offers Feedback, which opens FeedbackActiviy, or
		// "No feedback", which leads to a confirmation. Only the Ok button of that confirmation
		// starts AsyncTaskDelete.
		delete_ac_TV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("email value ", email+ ",code value-:" + activtion_code);
				if (!email.equals(""))
				{
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setMessage("" + "if you are unhappy with our service and app for any reason then please provide us some feedback to help us fix it. If your feedback is good then we will happy to give you 6 months paid access to the app for free!")
					.setPositiveButton("No feedback", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
								.setMessage("Are you sure? This will delete your details from our records and you will have to register again.")
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new AsyncTaskDelete().execute();


									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
						}
					})
					.setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(SettingActivity.this,FeedbackActiviy.class));
						}
					})
					.show();
				}
				else
				{
					Toast.makeText(mContext, "Email is wrong", Toast.LENGTH_SHORT).show();

				}
			}
		});


		// Runs the same two-step delete flow as delete_ac_TV, for the second delete control.
		deleteAccountBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("email value ", email+ ",code value-:" + activtion_code);
				if (!email.equals("")) 
				{
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setMessage("" + "if you are unhappy with our service and app for any reason then please provide us some feedback to help us fix it. If your feedback is good then we will happy to give you 6 months paid access to the app for free!")
					.setPositiveButton("No feedback", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
								.setMessage("Are you sure? This will delete your details from our records and you will have to register again.")
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new AsyncTaskDelete().execute();


									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
						}
					})
					.setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(SettingActivity.this,FeedbackActiviy.class));
						}
					})
					.show();
				}
				else
				{
					Toast.makeText(mContext, "Email is wrong", Toast.LENGTH_SHORT).show();

				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Matcher matcher;
				final String EMAIL_PATTERN = "[a-zA-Z0-9._+-]+@.+\\.[a-zA-Z]+";
				Pattern pattern = Pattern.compile(EMAIL_PATTERN);
				matcher = pattern.matcher(editUpdateEmail.getText().toString());
				// The checks run in this order: connection, pattern, then inequality with the
				// current email, ignoring case.
				if (cd.isConnectingToInternet()) {
					if (matcher.matches() && !editUpdateEmail.getText().toString().contains(" ")) {
						try {
							if (editUpdateEmail.getText().toString().length() == 0) {
								Toast.makeText(mContext, "Please enter New Email", Toast.LENGTH_SHORT).show();
							}
							

							else if (editUpdateEmail.getText().toString().equalsIgnoreCase(email)) {
								Toast.makeText(mContext, "This email id is already in use!", Toast.LENGTH_SHORT).show();
							} else {
								// Normal logins update at once with mode "resetemail". Other
								// logins first see a caution that the social sign-in will be
								// disconnected; a status that is neither normal nor Facebook gets
								// the Google wording.
								if (GlobalVariables.USER_LOGIN_STATUS.equalsIgnoreCase(GlobalVariables.USER_LOGIN_NORMAL + "")) {
									Value = "resetemail";
									new AsyncTaskUpdate().execute();
								}
								else {
									String message = "";
									if (GlobalVariables.USER_LOGIN_STATUS.equalsIgnoreCase(GlobalVariables.USER_LOGIN_FACEBOOK + ""))
										message = "Caution: Changing your email here will disconnect you from your " + GlobalVariables.USER_LOGIN_FACEBOOK + " sign-in account. If you use your" + GlobalVariables.USER_LOGIN_FACEBOOK + " signin again after changing your email here, then you will end up creating a new user account/profile";
									else
										message = "Caution: Changing your email here will disconnect you from your " + GlobalVariables.USER_LOGIN_GOOGLE + " sign-in account. If you use your" + GlobalVariables.USER_LOGIN_GOOGLE + " signin again after changing your email here, then you will end up creating a new user account/profile";

									new AlertDialog.Builder(mContext)
											.setMessage(message)
											.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													Value = "resetemail";
													new AsyncTaskUpdate().execute();
												}
											})
											.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On an invalid address the field takes focus and shows
						// ErrorMessage.ssbuilder as its error, after errordialogMessage is called
						// with the text.
						editUpdateEmail.requestFocus();
						message = "Please enter valid email id!";
						ErrorMessage.errordialogMessage(message);
						editUpdateEmail.setError(ErrorMessage.ssbuilder);
					}
				} else {
					// Without a connection, the shared GlobalVariables.networkMessage is shown in
					// the custom dialog.
					message = GlobalVariables.networkMessage;
					DialogActivity.showCustomDialog(message, mContext);
				}
			}
		});
		
		// Submits a new email together with the verification code. The code is copied into
		// activtion_code before the connection check, so it changes even when no request is sent.
		// The code must then be non-empty, and the email must pass the same pattern and differ
		// from the current one, before AsyncTaskUpdateAfterCodeFound runs.
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    Matcher matcher;
				final String EMAIL_PATTERN = "[a-zA-Z0-9._+-]+@.+\\.[a-zA-Z]+";
				Pattern pattern = Pattern.compile(EMAIL_PATTERN);
				matcher = pattern.matcher(editUpdateEmail.getText().toString());
				if (mEditVerification.getText().toString().length() > 0)
					activtion_code = mEditVerification.getText().toString().trim();
				if (cd.isConnectingToInternet()) {
					if (!mEditVerification.getText().toString().equals("")) {
						if (matcher.matches() && !editUpdateEmail.getText().toString().contains(" ")) {
							try {
								if (editUpdateEmail.getText().toString().length() == 0) {
									Toast.makeText(mContext, "Please enter New Email", Toast.LENGTH_SHORT).show();
								}
								

								else if (editUpdateEmail.getText().toString().equalsIgnoreCase(email)) {
									Toast.makeText(mContext, "This email id is already in use!", Toast.LENGTH_SHORT).show();
								} else {
									new AsyncTaskUpdateAfterCodeFound().execute();
								}
								
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							editUpdateEmail.requestFocus();
							message = "Please enter valid email id!";
							ErrorMessage.errordialogMessage(message);
							editUpdateEmail.setError(ErrorMessage.ssbuilder);
						}
					} else
						DialogActivity.showCustomDialog("Please enter the verification code!", mContext);

				} else {
					message = GlobalVariables.networkMessage;
					DialogActivity.showCustomDialog(message, mContext);
				}
			}
		});

		// callfxnforfetchsettingdetails shows a non-cancelable progress dialog until the settings
		// request answers.
		applyFont();
		recently_online.setOnClickListener(this);
		supercool.setOnClickListener(this);
		btnResend.setOnClickListener(this);
		btnActive.setOnClickListener(this);
		callfxnforfetchsettingdetails();
		// Subscription data from JsonParsingGetUserConfig is copied only when subexpiry is
		// non-empty. expireddate keeps the first ten characters; a shorter value throws into the
		// empty catch before any assignment, leaving the statics as they were.
		if(!JsonParsingGetUserConfig.subexpiry.equals(""))
		{
			try {
				expireddate = JsonParsingGetUserConfig.subexpiry.substring(0, 10);
				isexpired = JsonParsingGetUserConfig.isexpired;
				subsid = JsonParsingGetUserConfig.id;
				isexpired.equals("0");
			}
			catch(Exception t)
			{

			}
		}
		toolbarImg.setImageResource(R.drawable.threedot);
		toolbarImg.setVisibility(View.GONE);
		toolbarImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MoreActivity.class);
				startActivity(intent);

				
			}
		});
		// The toolbar, the title view and the drawer fragment are stored in GlobalVariables;
		// setDrawerListener(this) routes item taps to onDrawerItemSelected.
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Account Info");
		GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
		GlobalVariables.drawerFragment.setDrawerListener(this);

	}


	/**
	 * Builds a non-cancelable prompt with an EditText. YES copies the raw text into activationCode
	 * and starts AsyncTaskUpdateAfterCodeFound when it is non-empty, otherwise it shows a toast;
	 * NO only cancels.
	 */
	private void callShowPromptDialog() {
		// Alert asking for the activation code received by email
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setMessage(Html.fromHtml("<font color='#ea6963'>"
				+ "Enter the activation code below that you received in email."
				+ "</font>"));
		final EditText input = new EditText(mContext);
		input.setHint("Enter activation code");
		input.setHintTextColor(getResources().getColor(
				R.color.text_color_gray_light));
		// Set the layout parameters for input box
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.leftMargin = dpToPx(10);
		lp.setMargins(0, 0, 0, 0);
		input.setLayoutParams(lp);
		builder.setView(input);
		builder.setCancelable(false);

		// YES submits the entered activation code
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activationCode = input.getText().toString();
				dialog.dismiss();
				// Validation for the activation code
				if (activationCode.length() > 0) {

					new AsyncTaskUpdateAfterCodeFound().execute();

				}


			else
				Toast.makeText(mContext, "Please fill activation code.",
						Toast.LENGTH_SHORT).show();
			}
		}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Converts dp to pixels using the screen's horizontal physical dpi over the 160 dpi baseline,
	 * then rounds. For example, 10 dp at an xdpi of 320 gives Math.round(10 * 2.0) = 20 px.
	 */
	public int dpToPx(int dp) {
		float xdpi = getResources().getDisplayMetrics().xdpi;
		return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Posts the setting details with the current userid, the push and email notification flags and
	 * the "browse" action. Both callbacks dismiss the progress dialog, but only onSuccess goes on
	 * to AsyncTaskDemoUpdate; the response body is not read here.
	 */
	private void callfxnforfetchsettingdetails() {
		progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		progress.setMessage("waiting...");
		progress.setCancelable(false);
		progress.show();
		org.apache.commons.httpclient.methods.PostMethod finalurl = NewWebController.getSettingDetails.geturl(LoginActivity.userid,pushnotify,emailnotify,"browse");
		new NewWebController(SettingActivity.this, 10,finalurl, new NewWebController.ServiceHitListener() {
			@Override
			public void onSuccess(String response, int from) {
				if (progress.isShowing()) {
					progress.dismiss();
				}
				new AsyncTaskDemoUpdate().execute();

			}
			@Override
			public void onError(String msg, int from) {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
	}

	private void applyFont() {
		recently_online.setTypeface(GlobalVariables.bold_font);
		supercool.setTypeface(GlobalVariables.bold_font);
	}

	/**
	 * Hands the selected drawer position to a new BaseActivity built for this activity.
	 */
	private void displayView(int position) {
		new BaseActivity(SettingActivity.this,
				position);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	@Override
	public void onClick(View v) {
		// Tab switching: recently_online shows account info, or the activated layout when
		// ACTIVATE_FLAG is "1"; super_cool shows the update-email panel; button and button3 switch
		// between the activate and resend sections. Each case swaps the tabline and grant images
		// to mark the selected tab.
		switch (v.getId()) {
		case R.id.button1:
			Intent invitefriend = new Intent(mContext, InviteFriendsActivity.class);
			startActivity(invitefriend);
			break;
		case R.id.email:
			Intent intend = new Intent(mContext, UpdateEmailActivity.class);
			startActivity(intend);
			break;
		case R.id.recently_online:
			recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
			linear_updateEmail.setVisibility(View.GONE);
			imgLeftTab.setImageResource(R.drawable.tabline);
			imgRightTab.setImageResource(R.drawable.grant);
			linear_activatedLayout.setVisibility(View.GONE);
			linear_accountInfo.setVisibility(View.VISIBLE);
			try {
				if (GlobalVariables.ACTIVATE_FLAG.equals("1"))
				{
					linear_updateEmail.setVisibility(View.GONE);
					linear_accountInfo.setVisibility(View.GONE);
					linear_activatedLayout.setVisibility(View.VISIBLE);
					try {
						activated_email.setText(""+JsonParsingUserDetails1.email);
						user_email.setText(""+JsonParsingUserDetails1.email);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					activateAccountBT.setText("Not activiated yet");
					editActivate.setFocusable(true);
					editResend.setFocusable(true);
					editResend.setFocusableInTouchMode(true);
					editActivate.setFocusableInTouchMode(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.super_cool:
			supercool.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_light));
			linear_updateEmail.setVisibility(View.VISIBLE);
			linear_accountInfo.setVisibility(View.GONE);
			imgLeftTab.setImageResource(R.drawable.grant);
			imgRightTab.setImageResource(R.drawable.tabline);
			linear_activatedLayout.setVisibility(View.GONE);
			break;
		
		// Shows the activate section, hides the account, subscription and resend sections, and
		// resets both tab rows to their left tab.
		case R.id.button:
			
			accountRel.setVisibility(View.GONE);
			subscriptionRel.setVisibility(View.GONE);
			activeRel.setVisibility(View.VISIBLE);
			relSecond.setVisibility(View.VISIBLE);
			relSecondline.setVisibility(View.VISIBLE);
			MainResend.setVisibility(View.GONE);
			recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
			btnResend.setTextColor(getResources().getColor(R.color.text_color_gray_light));
			btnActive.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			imgLeftTab.setImageResource(R.drawable.tabline);
			imgRightTab.setImageResource(R.drawable.grant);
			imgLeftTab1.setImageResource(R.drawable.tabline);
			imgRightTab1.setImageResource(R.drawable.grant);

			
			break;
			
		// Shows the resend section in place of the activate section and moves the second tab row's
		// marker to the right.
		case R.id.button3:
			
			imgLeftTab1.setImageResource(R.drawable.grant);
			imgRightTab1.setImageResource(R.drawable.tabline);
			activeRel.setVisibility(View.GONE);
			MainResend.setVisibility(View.VISIBLE);
			recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
			btnResend.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
			btnActive.setTextColor(getResources().getColor(R.color.text_color_gray_light));

			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {

		// Back returns to MyProfileDetails. CLEAR_TOP removes any activities above an existing
		// instance of it, and finish() drops this screen.
		Intent mainActivity = new Intent(mContext, MyProfileDetails.class);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainActivity);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			if (UpdateEmailActivity.checkflag)
				{
				UpdateEmailActivity.checkflag = false;
				try {
					 email = JsonParsingUserDetails1.email;
					 dot_positin = email.indexOf(".");
					 atposition = email.indexOf("@");
					// An email with no dot gives -1, which is less than the @ index, so
					// substring(0, -1) throws and the catch leaves emailid unchanged.
					if (dot_positin < atposition) {
						emailid.setText(email.substring(0, dot_positin) + "***" + email.substring(atposition));
					}
					else
						{
							emailid.setText(email.substring(0, Math.max(0, atposition-3)) + "***" + email.substring(atposition));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the current email, activtion_code and the new email with mode "activate". On errcode
	 * "100", the custom dialog's button makes the new email the signed-in identity.
	 */
	private class AsyncTaskUpdateAfterCodeFound extends AsyncTask<Void, Void, Void> {

		ProgressDialog progress;
		private String newEmail;

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
			// The new email is read here on the UI thread, because doInBackground must not touch
			// views; the dialog's button later uses this same captured value.
			newEmail = editUpdateEmail.getText().toString();
			progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			progress.setMessage("Loading...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String response = "";
				// The results are cleared first, so a failed request leaves msgerrorCode as "" and
				// onPostExecute shows the else dialog with an empty message.
				Value = "activate";
				message = "";
				msgerrorCode = "";
				WebService webService = new WebService(SettingActivity.this);
				response = webService.ActivateAccount(email, activtion_code, Value, "" + newEmail);
				JSONObject jsonObject = new JSONObject(response);
				// A reply without errstr or errcode is caught here and keeps the cleared values.
				try {
					message = jsonObject.getString("errstr");
					msgerrorCode = jsonObject.getString("errcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progress.isShowing())
			{
				progress.dismiss();
			}
			try {
				if (msgerrorCode.equalsIgnoreCase("100"))
				{

					// getString returns the text "null" for a JSON null, so a 100 reply with a
					// null errstr shows nothing.
					if (!message.equals("null")) {
						final Dialog dialog = new Dialog(mContext);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_dialog);
						TextView textDetails = (TextView) dialog.findViewById(R.id.textDetails);
						textDetails.setText(""+message);
						Button btnDetail = (Button) dialog.findViewById(R.id.btnDetail);
						textDetails.setTypeface(GlobalVariables.regular_font);
						btnDetail.setTypeface(GlobalVariables.regular_font);
						btnDetail.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Pushes the new email into the shared copies in GlobalVariables,
								// LoginActivity and JsonParsingUserDetails1 and marks the account
								// activated; this activity's own email field is not updated here.
								String value = newEmail;
								GlobalVariables.USERNAME = value;
								GlobalVariables.EMAIL = value;
								LoginActivity.usernameS = value;
								JsonParsingUserDetails1.email = value;
								editUpdateEmail.setText("");
								GlobalVariables.ACTIVATE_FLAG = "1";
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
				else
					new AlertDialog.Builder(mContext)
							.setMessage("" + message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Requests an email change with the mode the caller put in Value ("resetemail") and whatever
	 * activtion_code currently holds. The server's errstr is shown in an OK dialog whatever the
	 * code.
	 */
	private class AsyncTaskUpdate extends AsyncTask<Void, Void, Void> {

		ProgressDialog progress;
		private String newEmail = "";

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			// The new email is captured on the UI thread before the request.
			newEmail = editUpdateEmail.getText().toString().trim();
			try {
				newEmail = newEmail.trim();
			} catch (Exception e) {
				e.printStackTrace();
			}

			progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			progress.setMessage("Loading...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Unlike AsyncTaskUpdateAfterCodeFound, this task does not clear message and
			// msgerrorCode, so a failed request keeps the previous values. On the first run
			// msgerrorCode is still null, and onPostExecute's equalsIgnoreCase throws into its
			// catch without a dialog.
			try {
				String response = "";
				WebService webService = new WebService(SettingActivity.this);
				response = webService.ActivateAccount(email, activtion_code, Value, "" + newEmail);
				JSONObject jsonObject = new JSONObject(response);
				message = jsonObject.getString("errstr");
				msgerrorCode = jsonObject.getString("errcode");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progress.isShowing())
				progress.dismiss();
			try {
				if (msgerrorCode.equalsIgnoreCase("100"))
					new AlertDialog.Builder(mContext)
							.setMessage("" + message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

				else
					new AlertDialog.Builder(mContext)
							.setMessage("" + message)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result of the activate, resend and delete tasks, written in doInBackground and read in
	 * onPostExecute.
	 */
	public String errstr;
	public int errcode;

	/**
	 * Deletes the account through WebService.DeleteAccount, shows the server's errstr, and its Ok
	 * button runs the exit noted below.
	 */
	private class AsyncTaskDelete extends AsyncTask<Void, Void, Void> {
		private String Pass;
		ProgressDialog progress;

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			progress.setMessage("Loading...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response = "";
			// Any exception from the call is caught and leaves response as "", which then fails
			// JSON parsing. errstr and errcode are not reset, so they keep the values of the last
			// task that set them.
			try {
				WebService webService = new WebService(SettingActivity.this);
				response = webService.DeleteAccount();
			} catch (HttpException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			Log.i("Activation Response:",""+response);

			try {
				JSONObject jsonObject = new JSONObject(response);
				errstr = jsonObject.getString("errstr");
				errcode = jsonObject.getInt("errcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progress.isShowing())
			{
				progress.dismiss();
			}
			// The result dialog is shown whether or not deletion succeeded; errcode is not
			// checked.
			new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setMessage(errstr)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Leaves through BaseActivity's logout (position 18), the same route
							// drawer selections take in displayView.
							new BaseActivity(SettingActivity.this, 18);
						}
					})
					.show();


		}
	}

	/**
	 * Refreshes profile data after the settings request: logs an analytics event, requests user
	 * details for LoginActivity.userid, then fills the email fields from JsonParsingUserDetails1.
	 * No progress dialog is shown.
	 */
	private class AsyncTaskDemoUpdate extends AsyncTask<Void, Void, Void> {
		private String Pass;
		ProgressDialog progress;

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The two calls sit in separate try blocks, so a failing analytics call does not stop
			// the user details request.
			try {
				WebService webService = new WebService(SettingActivity.this);
				webService.putMydetailFrirbaseAnalytic(TAG,"json_myprofile.php","1","");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Log.e("TAG","userid:"+LoginActivity.userid);
				WebService webService = new WebService(SettingActivity.this);
				webService.userDetails1(LoginActivity.userid, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}



			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				email = JsonParsingUserDetails1.email;
				dot_positin = email.indexOf(".");
				atposition = email.indexOf("@");

				// Only raises emailnotify; any value other than "1" leaves the previous flag.
				if(JsonParsingUserDetails1.emailnotify.equals("1"))
				{
					emailnotify = "1";
				}

				// Both branches put the full email into emailid and editResend; only the static
				// useremail gets the masked form, built the same way as in onResume.
				if (dot_positin < atposition)
				{
					useremail = email.substring(0, dot_positin) + "***"
							+ email.substring(atposition);
					emailid.setText(""+email);
					editResend.setText(""+email);
				}
				else
				{
					useremail = email.substring(0, Math.max(0, atposition-3)) + "***"
							+ email.substring(atposition);
					emailid.setText(""+email);
					editResend.setText(""+email);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends the activate or resend request with email, activtion_code and Value and no new email;
	 * the click handler sets checkactivation and Value beforehand.
	 */
	private class AsyncTaskDemo extends AsyncTask<Void, Void, Void> {
		private String Pass;
		ProgressDialog progress;

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			progress.setMessage("Loading...");
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response = "";
			try {
				errcode = 0;
				errstr = "";
				WebService webService = new WebService(SettingActivity.this);
				// Only HttpException and IOException are caught here; on either one, response
				// stays "" and the JSON parse below fails into its catch.
				response = webService.ActivateAccount(email, activtion_code, Value, "");
			} catch (HttpException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Log.i("Activation cod response",""+response);

			try {
				JSONObject jsonObject = new JSONObject(response);
				errstr = jsonObject.getString("errstr");
				errcode = jsonObject.getInt("errcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progress.isShowing())
				progress.dismiss();
			// errcode is a field reset to 0 before each request. If the request or parsing fails
			// it stays 0, which takes the else branch.
			if (errcode == 100) {
				// Success clears the typed code. Only an activation (checkactivation 1) sets
				// ACTIVATE_FLAG and switches to the activated layout; a resend just shows the
				// server message.
				editActivate.setText("");
				if (checkactivation == 1)
				{
					GlobalVariables.ACTIVATE_FLAG = "1";
					try {
						if (GlobalVariables.ACTIVATE_FLAG.equals("1"))
						{
							linear_updateEmail.setVisibility(View.GONE);
							linear_accountInfo.setVisibility(View.GONE);
							linear_activatedLayout.setVisibility(View.VISIBLE);
							try {
								activated_email.setText(""+JsonParsingUserDetails1.email);
								user_email.setText(""+JsonParsingUserDetails1.email);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else
						{
							activateAccountBT.setText("Not activiated yet");
							editActivate.setFocusable(true);
							editResend.setFocusable(true);
							editResend.setFocusableInTouchMode(true);
							editActivate.setFocusableInTouchMode(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage(errstr)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();

			} else {

				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage(errstr)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}

		}
	}
}
