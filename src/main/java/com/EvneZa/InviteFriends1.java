/*
 * Shows two tabs: one for inviting up to five friends by email, and one for sharing a referral
 * code. Invites are sent through WebService on a background task. The invite and refer-code
 * buttons swap which layout is visible and restyle the tab headers, and the share button hands the
 * referral text to the system chooser. The invite button checks the network and validates the five
 * fields in order. Only when every non-empty field matches does it start sendinvite, which shows
 * the ProgressDialog pd, copies the fields, calls the service and reports the JSON result.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.CheckNetwork;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class InviteFriends1 extends AppCompatActivity {

	EditText email1, email2, email3, email4, email5, email6, email7;
	private ImageView imgRightTab, imgLeftTab;
	private Button invitefriends, refercode;
	private LinearLayout invite_layout;
	ImageView menuicon7;
	private LinearLayout l_left,l_right,linear_invite,linear_invite2;
	 private TextView refer_code;
	private EditText refer_text;
	private Button refer_share;
	private LinearLayout refercode_layout;
	
	String emailStr1 = "", emailStr2 = "", emailStr3 = "", emailStr4 = "", emailStr5 = "";
	/**
	 * Holds the first validation error found by an invite click. It must be empty before
	 * validation starts, which the click handler keeps true by resetting it after showing a toast.
	 */
	String message = "";
	String strResponse = "";
	String topbarchk="";
	Context context;
	/**
	 * Created once in onCreate and reused by every sendinvite run: shown in onPreExecute and
	 * dismissed in onPostExecute.
	 */
	ProgressDialog pd;
	/**
	 * Holds the last parsed service response, written by sendinvite.onPostExecute.
	 */
	JSONObject json;
	
	LinearLayout topbarholder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends1);

		invitefriends = (Button)findViewById(R.id.invitefriends);
		refercode = (Button)findViewById(R.id.refercode);
		imgLeftTab = (ImageView)findViewById(R.id.imgLeftTab);
		imgRightTab = (ImageView)findViewById(R.id.imgRightTab);
		invite_layout = (LinearLayout)findViewById(R.id.invite_layout);
		refer_code =(TextView)findViewById(R.id.refer_code);
		refer_text =(EditText)findViewById(R.id.refer_text);
		refer_share =(Button)findViewById(R.id.refer_share);
		l_left = (LinearLayout)findViewById(R.id.l_left);
		l_right = (LinearLayout)findViewById(R.id.l_right);
		linear_invite = (LinearLayout) findViewById(R.id.linear_invite);
		linear_invite2 = (LinearLayout) findViewById(R.id.linear_invite2);
		refercode_layout = (LinearLayout) findViewById(R.id.refercode_layout);
		// Starts with the invite tab styled as selected, matching what the invite tab click sets.
		invitefriends.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
		// The code and texts are read once from static fields of JsonParsingGetUserConfig, so
		// later changes to those fields do not update these views. The "" prefix shows a null
		// referCodeText as the word null.
		refer_code.setText("Friend Referral Code: "+ JsonParsingGetUserConfig.referCode);
		refer_text.setText(""+JsonParsingGetUserConfig.referCodeText);
		refer_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 Intent sharingIntent = new Intent();
				    sharingIntent.setAction(Intent.ACTION_SEND);
				    sharingIntent.setType("text/*");
				    sharingIntent.putExtra(Intent.EXTRA_TEXT,JsonParsingGetUserConfig.referCodeTextShare);
				    startActivity(Intent.createChooser(sharingIntent,"Share With Friends"));
				   
			}
		});

		invitefriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected tab gets the dark text and the grant image, and the other tab gets
				// the light text and the tabline image; the refer-code handler below mirrors this
				// with the roles swapped.
				invitefriends.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
				refercode.setTextColor(getResources().getColor(R.color.text_color_gray_light));
				imgRightTab.setImageResource( R.drawable.tabline);
				imgLeftTab.setImageResource( R.drawable.grant);
				refercode_layout.setVisibility(View.GONE);
				invite_layout.setVisibility(View.VISIBLE);
				
			}
		});
		refercode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refercode.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
				invitefriends.setTextColor(getResources().getColor(R.color.text_color_gray_light));
				imgLeftTab.setImageResource( R.drawable.tabline);
				imgRightTab.setImageResource( R.drawable.grant);
				refercode_layout.setVisibility(View.VISIBLE);
				invite_layout.setVisibility(View.GONE);
				
			}
		});
	
	    Bundle mBundle = new Bundle();
		if(mBundle.containsKey("FROM")){
			
			topbarchk=mBundle.getString("FROM");
			
			if (topbarchk.equals("GPMEMBER")) {
				topbarholder.setVisibility(View.VISIBLE);
				
			} 
		}
		

		email1 = (EditText)findViewById(R.id.email1);
		
		email2 = (EditText)findViewById(R.id.email2);

		email3 = (EditText)findViewById(R.id.email3);
		email4 = (EditText)findViewById(R.id.email4);
		email5 = (EditText)findViewById(R.id.email5);

		Button button = (Button)findViewById(R.id.invite_btn);

		// Not cancelable, so a back press does not close it; sendinvite.onPostExecute dismisses
		// it.
		pd = new ProgressDialog(InviteFriends1.this);

		pd.setMessage("Sending Request");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckNetwork checkNetwork = new CheckNetwork(
						getApplicationContext());

				String emailPattern = "[a-zA-Z0-9._+-]+@.+\\.[a-zA-Z]+";

				Pattern emailPattern1 = Pattern.compile(emailPattern);
				Matcher match1 = emailPattern1.matcher(email1.getText()
						.toString());

				Pattern emailPattern2 = Pattern.compile(emailPattern);
				Matcher match2 = emailPattern2.matcher(email2.getText()
						.toString());

				Pattern emailPattern3 = Pattern.compile(emailPattern);
				Matcher match3 = emailPattern3.matcher(email3.getText()
						.toString());

				Pattern emailPattern4 = Pattern.compile(emailPattern);
				Matcher match4 = emailPattern4.matcher(email4.getText()
						.toString());

				Pattern emailPattern5 = Pattern.compile(emailPattern);
				Matcher match5 = emailPattern5.matcher(email5.getText()
						.toString());

				// With neither mobile nor wifi available the click does nothing, not even a
				// message.
				if ((checkNetwork.mobile != null && checkNetwork.mobile.isAvailable())
						|| checkNetwork.wifi.isAvailable()) {

					// The else-if chain stops at the first problem, so with fields 2 and 4 both
					// invalid only Invalid email id2 is shown. Empty fields are skipped, not
					// rejected, so one valid address in any field is enough to send.
					if (email1.getText().toString().equals("")

							&& email2.getText().toString().equals("")
							&& email3.getText().toString().equals("")
							&& email4.getText().toString().equals("")
							&& email5.getText().toString().equals("")

					) {
						message = "Please enter atleast one email id";
					} else if (!email1.getText().toString().equals("")
							&& !match1.matches()) {
						message = "Invalid email id1";
					} else if (!email2.getText().toString().equals("")
							&& !match2.matches()) {
						message = "Invalid email id2";
					} else if (!email3.getText().toString().equals("")
							&& !match3.matches()) {
						message = "Invalid email id3";
					} else if (!email4.getText().toString().equals("")
							&& !match4.matches()) {
						message = "Invalid email id4";
					} else if (!email5.getText().toString().equals("")
							&& !match5.matches()) {
						message = "Invalid email id5";
					}

					// Clearing message after the toast keeps it empty for the next click;
					// otherwise every later click would show the old error and never send.
					if (!message.equals("")) {

						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
						message = "";

					} else {
						// An AsyncTask instance can run only once, so a fresh task is made for
						// each send.
						sendinvite sndinvite = new sendinvite();
						sndinvite.execute();
					}
				}

			}
		});

	}

	/**
	 * Runs one invite request: onPreExecute on the UI thread, doInBackground off it, and
	 * onPostExecute back on the UI thread.
	 */
	public class sendinvite extends AsyncTask<Void, Void, String> {
		String Email1 = "";
		String Email2 = "";
		String Email3 = "";
		String Email4 = "";
		String Email5 = "";
		String Email6 = "";
		String Email7 = "";

		@Override
		protected void onPreExecute() {

			Log.e("Entered async", "1");

			super.onPreExecute();

			pd.show();

			// The field texts are copied here on the UI thread so doInBackground works from this
			// copy rather than touching the views.
			Email1 = email1.getText().toString();
			Email2 = email2.getText().toString();
			Email3 = email3.getText().toString();
			Email4 = email4.getText().toString();
			Email5 = email5.getText().toString();

		}

		@Override
		protected String doInBackground(Void... params) {

			Log.e("Entered async", "2");
			WebService ws = new WebService(InviteFriends1.this);

			// Only five addresses are sent; the remaining six arguments are always passed empty.
			String response = ws.inviteFriends(Email1, Email2, Email3, Email4,
					Email5, "", "", "", "", "", "");

			return response;

		}

		@Override
		protected void onPostExecute(String response) {

			Log.e("Entered async", "3");
			try {

				// Dismissed before parsing so the spinner closes even when parsing throws.
				pd.dismiss();

				// A null or non-JSON response, or a missing errcode or errstr, throws; it is printed
				// and the user is told to try again.
				json = new JSONObject(response);

				// Only errcode "0" counts as success; any other value gets the generic retry toast
				// and leaves the fields filled.
				if (json.getString("errcode").equals("0")) {

					Toast.makeText(InviteFriends1.this,
							"Invite sent successfully", Toast.LENGTH_SHORT).show();

					// The service's errstr becomes the dialog text. Tapping Ok clears the five
					// fields, and closing the dialog any other way leaves them as they were.
					new AlertDialog.Builder(InviteFriends1.this)
							.setMessage(json.getString("errstr"))
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											email1.setText("");
											email2.setText("");
											email3.setText("");
											email4.setText("");
											email5.setText("");

										}

									}).show();

				}else{
					
					Toast.makeText(getApplicationContext(),
							"Something went wrong, try again", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {

				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Something went wrong, try again", Toast.LENGTH_SHORT).show();

			}

		}
	}
}
