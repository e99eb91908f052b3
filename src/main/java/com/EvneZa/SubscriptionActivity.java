/*
 * Shows the signed-in user's subscription summary and account settings on one screen with two
 * panels, switched by the recently_online and super_cool buttons. onCreate binds the views, fills
 * the subscription panel from static fields of JsonParsingGetUserConfig, and masks the email from
 * JsonParsingUserDetails1 before showing it once a settings "browse" request succeeds. The email
 * switch sends settings to the server through callfxnforwebservice. onResume shows the masked
 * email again after UpdateEmailActivity raises its checkflag. Results are shared through public
 * static fields, and the toolbar and drawer are stored in GlobalVariables.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

public class SubscriptionActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener {
	private SubscriptionActivity mContext;
	private Button recently_online, supercool, buy, invite;
	private RelativeLayout subscriptionRel, accountRel, moreRL;
	private TextView subsStatus, subsExpiry, textPackage, substype;
	private TextView textView, emailid,textemail;
	private TextView changepwd, subscription_faq;
	private TextView activateBT;
	/**
	 * Public static fields hold the subscription values set in onCreate, so they keep their last
	 * values after this activity is gone and other classes can read them.
	 */
	public static String expireddate;
	public static String mode, productid, subsid, isexpired, usersubenddate,
			usersubstartdate;
	public static String updateCredits = "";
	public static String amount = "";
	private Switch tButtonEmail;
	private String email;
	/**
	 * Indexes of the first '.' and the first '@' in email, or -1 when absent; comparing them
	 * chooses the masking rule.
	 */
	private int atposition, dot_positin;
	private ImageView toolbarImg;
	/**
	 * Flags sent as "0" or "1" strings in settings requests; pushnotify stays "0" because nothing
	 * in this class changes it.
	 */
	private String emailnotify="0",pushnotify="0";
	/**
	 * Masked form of the address, written only when the browse request succeeds; onResume does not
	 * update it.
	 */
	public static String useremail;
		@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);

		mContext = SubscriptionActivity.this;

		// The shared helpers are replaced by ones bound to this activity, so later users of
		// GlobalVariables.connection and progress act on this screen.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);

		recently_online = (Button) findViewById(R.id.recently_online);
		supercool = (Button) findViewById(R.id.super_cool);
		buy = (Button) findViewById(R.id.purchase);
		invite = (Button) findViewById(R.id.button1);

		subscriptionRel = (RelativeLayout) findViewById(R.id.mainRel);
		accountRel = (RelativeLayout) findViewById(R.id.mainUpdateEmail);

		textPackage = (TextView) findViewById(R.id.txt_sub_pkg);
		subsExpiry = (TextView) findViewById(R.id.txt_sub_expiry);
		substype = (TextView) findViewById(R.id.txt_sub_type);
		subsStatus = (TextView) findViewById(R.id.txt_sub_status);
		subscription_faq = (TextView) findViewById(R.id.text_subscription_faq);
		changepwd = (TextView) findViewById(R.id.changepwd);
		emailid = (TextView) findViewById(R.id.email);
		activateBT = (TextView) findViewById(R.id.activateBT);
		// Looks up the same id as emailid, so the font, the masked text and the click listener all
		// land on one TextView, whose click opens UpdateEmailActivity.
		textemail = (TextView) findViewById(R.id.email);
        tButtonEmail = (Switch) findViewById(R.id.toggleButton1);

		toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);

		applyFont();

		// Starts with the subscription panel's tab highlighted, using the same colors that a click
		// on recently_online sets.
		recently_online.setTextColor(Color.parseColor("#B98125"));
		supercool.setTextColor(Color.parseColor("#FFFFFF"));
		
		tButtonEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches send a "set" request carrying the new flag and then a "browse"
				// request; the two are started back to back, and callfxnforwebservice ignores both
				// responses.
				if(isChecked){
				emailnotify = "1";
				callfxnforwebservice(LoginActivity.userid,pushnotify,emailnotify,"set");
				callfxnforwebservice(LoginActivity.userid,pushnotify,emailnotify,"browse");

				}else {
					emailnotify = "0";
					callfxnforwebservice(LoginActivity.userid,pushnotify,emailnotify,"set");
					callfxnforwebservice(LoginActivity.userid,pushnotify,emailnotify,"browse");
				}
				
			}
		});
		
		subscription_faq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(mContext, WebViewActivity.class);
				in.putExtra("url", GlobalVariables.FAQ_URL + "");
				startActivity(in);
			}
		});

		recently_online.setOnClickListener(this);
		supercool.setOnClickListener(this);
		buy.setOnClickListener(this);
		invite.setOnClickListener(this);
		activateBT.setOnClickListener(this);
		textemail.setOnClickListener(this);
		changepwd.setOnClickListener(this);
		// Positions are computed once here and reused by the success callback below; if reading
		// the static email throws, the exception is caught and the positions keep their default of
		// 0.
		try {
        	email = JsonParsingUserDetails1.email;
	        dot_positin = email.indexOf(".");
	        atposition = email.indexOf("@");
	        Log.e("atposition",String.valueOf(atposition));
	        Log.e("dot_positin",String.valueOf(dot_positin));
	        Log.e("email",email);
        } catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fetches the current settings with the default "0" flags; the callback does not parse
		// jsonString but reads values already held in JsonParsingUserDetails1.
		new NewWebController(mContext, 10, NewWebController.getSettingDetails.geturl(LoginActivity.userid,pushnotify,emailnotify,"browse"), new NewWebController.ServiceHitListener() {
			
			@Override
			public void onSuccess(String jsonString, int ResponseCode) {

				try {
								if(JsonParsingUserDetails1.emailnotify.equals("1")){
									// Calling setChecked(true) on an unchecked switch fires the
									// listener above, so this also sends the set and browse
									// requests.
									tButtonEmail.setChecked(true);
									emailnotify = "1";
									Log.e("emailnotify",JsonParsingUserDetails1.emailnotify);
								}
							// Mask the local part of the address before showing it
							if(dot_positin<atposition){
								emailid.setText(email.substring(0, dot_positin)+"***"+email.substring(atposition));
								useremail = email.substring(0, dot_positin)+"***"+email.substring(atposition);
								Log.e("email1",email);
							} else {
								emailid.setText(email.substring(0, Math.max(0, atposition-3))+"***"+email.substring(atposition));
								useremail = email.substring(0, Math.max(0, atposition-3))+"***"+email.substring(atposition);
								Log.e("emai1l",email);
							}
							
										
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String jsonString, int ResponseCode) {
			
				
			}
		});
		
		
		// An empty expiry means there is no subscription, so all four fields show "None".
		if (JsonParsingGetUserConfig.subexpiry.equals("")) {
			subsExpiry.setText("None");
			subsStatus.setText("None");
			textPackage.setText("None");
			substype.setText("None");
		} else {
			
			substype.setText(""
					+ JsonParsingGetUserConfig.subscription_type);
			textPackage.setText(""
					+ JsonParsingGetUserConfig.package_name);
			
			try {
				// Keeps the first ten characters of the expiry value; a shorter string throws and
				// is caught, which leaves the expiry and status fields unset.
				expireddate = JsonParsingGetUserConfig.subexpiry.substring(0, 10);
				subsExpiry.setText(expireddate);
				isexpired = JsonParsingGetUserConfig.isexpired;
				subsid = JsonParsingGetUserConfig.id;
				
				// "0" means active, so buying is disabled and the status reads Valid; any other
				// value shows Expired and leaves buy enabled.
				if (isexpired.equals("0")) {
					buy.setEnabled(false);
					subsStatus.setText("Valid");
					
					} else {
					subsExpiry.setText(""+expireddate);
					subsStatus.setText("Expired");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Toolbar, title and drawer are stored in GlobalVariables, so they point at this
		// activity's views until another screen replaces them.
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Subscription");

		GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout),
				GlobalVariables.mToolbar);
		// Drawer selections come back through onDrawerItemSelected.
		GlobalVariables.drawerFragment.setDrawerListener(this);

	}

	private void applyFont() {
		recently_online.setTypeface(GlobalVariables.bold_font);
		supercool.setTypeface(GlobalVariables.bold_font);
		buy.setTypeface(GlobalVariables.regular_font);
		invite.setTypeface(GlobalVariables.regular_font);
		changepwd.setTypeface(GlobalVariables.regular_font);
		activateBT.setTypeface(GlobalVariables.regular_font);
		textemail.setTypeface(GlobalVariables.regular_font);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);

	}

	private void displayView(int position) {
		// Navigation for the chosen drawer position is handed to a new BaseActivity built with
		// this context.
		new BaseActivity(mContext, position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			Intent inbtn = new Intent(mContext, InviteFriendsActivity.class);
			startActivity(inbtn);

			break;
		case R.id.purchase:
			
			
				Intent subsc = new Intent(mContext, Subscription.class);
				startActivity(subsc);

			
			break;
			
		case R.id.activateBT:
			
			// The activation screen opens only when a connection is available; otherwise the
			// shared network message is shown as a toast.
			if (GlobalVariables.connection.isConnectingToInternet())
			{
			Intent in = new Intent(mContext, ActivateAcccount.class);
			in.putExtra("Email", "");
			startActivity(in);
			} else {
				Toast.makeText(mContext,
						GlobalVariables.networkMessage,
						Toast.LENGTH_SHORT).show();
			}
			break;

		// The two tab buttons swap which panel is visible and flip the highlight colors between
		// them.
		case R.id.recently_online:
			accountRel.setVisibility(View.GONE);
			subscriptionRel.setVisibility(View.VISIBLE);
			recently_online.setTextColor(Color.parseColor("#B98125"));
			supercool.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.super_cool:
			subscriptionRel.setVisibility(View.GONE);
			accountRel.setVisibility(View.VISIBLE);
			supercool.setTextColor(Color.parseColor("#B98125"));
			recently_online.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.changepwd:
				Intent ch = new Intent(mContext, ChangePasswordActivity.class);
				startActivity(ch);

			break;
		case R.id.email:
			Intent in = new Intent(mContext, UpdateEmailActivity.class);
			startActivity(in);

			break;
		}
	}
	
	/**
	 * Fire-and-forget settings request: both callbacks are empty, so a failure is not reported and
	 * the switch is not reverted.
	 */
	private void callfxnforwebservice(String userid,String pushnotify, String emailnotify,String type) {

		new NewWebController(mContext, 10, NewWebController.getSettingDetails.geturl(userid,pushnotify,emailnotify,type), new NewWebController.ServiceHitListener() {
			
			@Override
			public void onSuccess(String jsonString, int ResponseCode) {

			}
			
			@Override
			public void onError(String jsonString, int ResponseCode) {

			}
		});
	}

	@Override
	public void onBackPressed() {
			// Back always returns to MyProfileDetails; CLEAR_TOP drops any activities above an
			// existing instance, and finish removes this screen.
			Intent intent = new Intent(mContext, MyProfileDetails.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try {

			// UpdateEmailActivity raises this flag; it is cleared before use so the email is
			// refreshed only once per change.
			if (UpdateEmailActivity.checkflag ) {
				UpdateEmailActivity.checkflag = false;
			try {
				email = JsonParsingUserDetails1.email;
    	        dot_positin = email.indexOf(".");
    	        atposition = email.indexOf("@");
    	        // Same masking rule as in onCreate, but useremail keeps its older value.
    	        if(dot_positin<atposition){
				emailid.setText(email.substring(0, dot_positin)+"***"+email.substring(atposition));
				} else {
					emailid.setText(email.substring(0, Math.max(0, atposition-3))+"***"+email.substring(atposition));
				}
            	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
