/*
 * Collects a feedback form (type, name, email, text), checks it field by field, and sends it
 * through WebService. The result is shown in a dialog. onCreate binds the views, prefills the
 * email and wires the type picker, cancel, send and toolbar back buttons. Validation and the send
 * path pass their text to alertDialog or alertDialog1 through the shared message field, so message
 * must be set before either is called.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingFaq;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActiviy extends AppCompatActivity {
	Context context;
	Button sendFeedback,btncancle;
	
	/**
	 * The form values are copied here on each send tap, and message carries the text for the next
	 * dialog.
	 */
	String getDate,message,feedbacktype,name,email,feedback,activityfrom;
	TextView  select;
	SharedPreferences sp;
	EditText fname, femail, ffeedback;
	
	ImageView selImg;
	
	ConnectionDetector cd;
	
	private Adapter_ShowData mAdpater;
	private ProgressDialog progress;
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		
		btncancle = (Button)findViewById(R.id.fcancel);
		sendFeedback = (Button) findViewById(R.id.fsendfeedback);
		 selImg = (ImageView) findViewById(R.id.sel_img);
		 select = (TextView) findViewById(R.id.sel_text);
		fname = (EditText) findViewById(R.id.fname);
		femail = (EditText) findViewById(R.id.femail);
		ffeedback = (EditText) findViewById(R.id.ffeedback);
		
		context = FeedbackActiviy.this;
		cd = new ConnectionDetector(context);
		
		activityfrom=	getIntent().getStringExtra("activityfrom");
	
		// Prefills the email with the stored username, which the user can still edit before
		// sending.
		femail.setText(GlobalVariables.USERNAME);
				
		selImg.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View arg0)
				{
					
					// The chosen entry's text, spaces included, goes straight into select and is
					// what gets sent as the feedback type.
					final	String[] areadata1=new String[]{" app related issue "," suggest a feature "," say thanks/compliments :) "," ask some other question "};
				
					 mAdpater = new Adapter_ShowData(context, R.layout.custom_showdata,areadata1);
					 AlertDialog.Builder	 customDialog = new AlertDialog.Builder(context,4);
				
					 customDialog.setAdapter(mAdpater, new DialogInterface.OnClickListener(){
						 @Override
						 public void onClick(DialogInterface dialog, int which)
						 {
							 // which is the tapped row index, so it indexes areadata1 directly in
							 // the adapter's order.
							 select.setText(areadata1[which]);
						 }
					 }
					 );
					 customDialog.show();
					
				}
			});
		
		btncancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		
		
		
		sendFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// The fields are read fresh on every tap, so edits made after a failed check are
				// picked up.
				feedbacktype= select.getText().toString();
				name = fname.getText().toString();
				email = femail.getText().toString();
				feedback = ffeedback.getText().toString();
				Pattern p = Pattern.compile("[a-z0-9._+-]+@.+\\.[a-z]+", Pattern.CASE_INSENSITIVE);
				
				Matcher m = p.matcher(femail.getText().toString());
				
				// Checks run in a fixed order and stop at the first failure: connection, type,
				// name present, name length, email, then feedback text. Only one message is shown
				// per tap.
				if 	(cd.isConnectingToInternet())
				{
					// A blank value or the placeholder "feedback type" counts as no selection.
					if ((feedbacktype.equals("") || feedbacktype.equals("feedback type")))
					{
						message = "Please select any feedback type";
						alertDialog();
						
						
					} else if (name.equals("")) {
						message = "Please enter name";
						alertDialog();
						
					} else if (fname.getText().length() > 2) {
						// This is reached only when the name has three or more characters; a name
						// such as "Al" (2) falls to the final else.
						if (!m.matches() || !femail.getText().toString().contains(""))
						{
							
							new AlertDialog.Builder(context)
							.setMessage("You entered \""+femail.getText().toString()+ "\" \nPlease enter a valid email-id!")
							.setPositiveButton("OK", null).show();
							
						} else if (feedback.equals("")) {
							message = "Please enter feedback";
							alertDialog();
							
						} else
						{
							
							
							
							try {
								progress = ProgressDialog.show(context, "", "Waiting....");
								progress.setCancelable(true);
								// Parsing the reply here too makes a missing or invalid reply throw.
								new JsonParsingFaq().parseFeedback(new WebService(context).sendFeedback(name, email, feedback, feedbacktype));
								// The reply text is read from the static errstr on JsonParsingFaq
								// after parsing.
								message = JsonParsingFaq.errstr;
								// The form is cleared only after the reply parses without
								// throwing; on failure the entered values stay for a retry.
								select.setText("");
								fname.setText("");
								femail.setText("");
								ffeedback.setText("");
								alertDialog1();
								try {
									progress.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} catch (Exception e) {
								// Any exception from sending or parsing lands here. progress can
								// still be null if showing it failed.
								Log.e("error", "sendFeedback failed", e);
								if (progress != null) {
									progress.dismiss();
								}
								message = "Could not send feedback. Please try again.";
								alertDialog();
								
							}
							
						}
						
						
					} else {
						message = "Name must have atleast 3 characters!";
						alertDialog();
					}
					
				} else {
					// Without a connection no field is checked, and only a short toast appears.
					Toast.makeText(context, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
				
			
				
				
			}
		});
		
		// The toolbar and title views are stored in static GlobalVariables fields, so other code
		// reading them sees this screen's views.
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Email Your Feedback");
		GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
		
		GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	/**
	 * Shows message with an OK button that only closes the dialog; it is used for validation and
	 * send errors.
	 */
	public void alertDialog()
	{
		AlertDialog a = new AlertDialog.Builder(FeedbackActiviy.this, 3).create();
		a.setMessage(message);
		a.setButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
				
				
			}
		});
		a.show();
		
	}
	
	/**
	 * Shown only after a successful send, with message holding the parsed reply.
	 */
	public void alertDialog1()
	{
		AlertDialog a = new AlertDialog.Builder(FeedbackActiviy.this, 3).create();
		a.setMessage(message);
		a.setButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// A feedbackcheck of 1 routes to the profile screen, and any other value opens
				// MoreActivity; this activity is not finished here.
				if( MyProfileDetails.feedbackcheck==1)
				{
				Intent feedback= new Intent(context,MyProfileDetails.class);
				startActivity(feedback);
				}else
				{
					Intent feedback= new Intent(context,MoreActivity.class);
					startActivity(feedback);
				}
				
			}
		});
		a.show();
		
	}

	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	
	
	
}
