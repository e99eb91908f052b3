/*
 * Lets the user invite up to ten friends by email with an optional message, sent through
 * WebService on a background task. Rows 4 to 10 start hidden, and a toggle image shows or hides
 * them all at once, tracked by the flag value. The invite button validates every field in order,
 * reads the message and starts inviteFriend. That task shows a progress dialog through
 * ConnectionDetector, sends the request, and reports the JSON result through DialogActivity or a
 * toast. onCreate also points the shared GlobalVariables toolbar and title at this screen's views.
 */
package com.EvneZa;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class InviteFriendsActivity extends AppCompatActivity{

	EditText email1,email2,email3,email4,email5,email6,email7;
	private EditText email8,email9,email10;
	Button inviteBtn;
	private ImageView imginvitehide;
	private EditText editInvitemessage;
	private LinearLayout linhide_edit4,linhide_edit5,linhide_edit6,linhide_edit7,linhide_edit8,linhide_edit9,linhide_edit10;
	/**
	 * True while rows 4 to 10 are hidden; each tap on imginvitehide flips it together with their
	 * visibility.
	 */
	boolean value;
	ConnectionDetector cd;

	String emailStr1="",emailStr2="",emailStr3="",emailStr4="",emailStr5="";
	/**
	 * Holds the first validation error from the current click. It is kept empty between clicks, so
	 * the emptiness check after validation decides whether to send.
	 */
	String message ="";

	/**
	 * The message sent with the invite, refreshed from editInvitemessage on every click that
	 * passes validation.
	 */
	String userMessage="";
	/**
	 * Written by inviteFriend.doInBackground and parsed in onPostExecute; an exception during the
	 * call leaves it unchanged.
	 */
	String strResponse="";
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
		mContext=this;
		cd = new ConnectionDetector(this);

		imginvitehide = (ImageView) findViewById(R.id.imginvitehide);
		email1 = (EditText)findViewById(R.id.email1);
		email2 = (EditText)findViewById(R.id.email2);
		email3 = (EditText)findViewById(R.id.email3);
		email4 = (EditText)findViewById(R.id.email4);
		email5 = (EditText)findViewById(R.id.email5);
		email6 = (EditText)findViewById(R.id.email6);
		email7 = (EditText)findViewById(R.id.email7);
		email8 = (EditText)findViewById(R.id.email8);
		email9 = (EditText)findViewById(R.id.email9);
		email10 = (EditText)findViewById(R.id.email10);
		inviteBtn = (Button)findViewById(R.id.invite_btn);
		linhide_edit4 =(LinearLayout)findViewById(R.id.linhide_edit4);
		linhide_edit5 =(LinearLayout)findViewById(R.id.linhide_edit5);
		linhide_edit6 =(LinearLayout)findViewById(R.id.linhide_edit6);
		linhide_edit7 =(LinearLayout)findViewById(R.id.linhide_edit7);
		linhide_edit8 =(LinearLayout)findViewById(R.id.linhide_edit8);
		linhide_edit9 =(LinearLayout)findViewById(R.id.linhide_edit9);
		linhide_edit10 =(LinearLayout)findViewById(R.id.linhide_edit10);
		editInvitemessage =(EditText)findViewById(R.id.editInvitemessage);
		value=true;

		// Hiding only affects display: hidden rows keep their text and are still validated and
		// sent.
		linhide_edit4.setVisibility(View.GONE);
		linhide_edit5.setVisibility(View.GONE);
		linhide_edit6.setVisibility(View.GONE);
		linhide_edit7.setVisibility(View.GONE);
		linhide_edit8.setVisibility(View.GONE);
		linhide_edit9.setVisibility(View.GONE);
		linhide_edit10.setVisibility(View.GONE);
		imginvitehide.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (value) 
				{
					linhide_edit4.setVisibility(View.VISIBLE);
					linhide_edit5.setVisibility(View.VISIBLE);
					linhide_edit6.setVisibility(View.VISIBLE);
					linhide_edit7.setVisibility(View.VISIBLE);
					linhide_edit8.setVisibility(View.VISIBLE);
					linhide_edit9.setVisibility(View.VISIBLE);
					linhide_edit10.setVisibility(View.VISIBLE);
					value=false;
				}
				else 
				{
					value=true;
					linhide_edit4.setVisibility(View.GONE);
					linhide_edit5.setVisibility(View.GONE);
					linhide_edit6.setVisibility(View.GONE);
					linhide_edit7.setVisibility(View.GONE);
					linhide_edit8.setVisibility(View.GONE);
					linhide_edit9.setVisibility(View.GONE);
					linhide_edit10.setVisibility(View.GONE);
				}

			}
		});
		inviteBtn.setTypeface(GlobalVariables.regular_font);

		inviteBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String emailPattern = "[a-zA-Z0-9._]+@.+\\.[a-z]+";
				Pattern emailPattern1 = Pattern.compile(emailPattern); 
				Matcher match1 =emailPattern1.matcher(email1.getText().toString()); 

				Pattern emailPattern2 = Pattern.compile(emailPattern); 
				Matcher match2 =emailPattern2.matcher(email2.getText().toString()); 

				Pattern emailPattern3 = Pattern.compile(emailPattern); 
				Matcher match3 =emailPattern3.matcher(email3.getText().toString()); 

				Pattern emailPattern4 = Pattern.compile(emailPattern); 
				Matcher match4 =emailPattern4.matcher(email4.getText().toString()); 

				Pattern emailPattern5 = Pattern.compile(emailPattern); 
				Matcher match5 =emailPattern5.matcher(email5.getText().toString()); 

				Pattern emailPattern6 = Pattern.compile(emailPattern); 
				Matcher match6 =emailPattern6.matcher(email6.getText().toString()); 

				Pattern emailPattern7 = Pattern.compile(emailPattern); 
				Matcher match7 =emailPattern7.matcher(email7.getText().toString());

				Pattern emailPattern8 = Pattern.compile(emailPattern); 
				Matcher match8 =emailPattern8.matcher(email8.getText().toString()); 

				Pattern emailPattern9 = Pattern.compile(emailPattern); 
				Matcher match9 =emailPattern9.matcher(email9.getText().toString()); 

				Pattern emailPattern10 = Pattern.compile(emailPattern); 
				Matcher match10 =emailPattern10.matcher(email10.getText().toString()); 

				// Without a connection nothing is validated, and the shared network message is
				// shown instead.
				if (cd.isConnectingToInternet()) 
				{
					// Only the first failing field is reported, checked in order 1 to 10. Empty
					// fields are skipped, so a single valid address in any row is enough to send.
					if ((email1.getText().toString().equals("")) 

							&& (email2.getText().toString().equals("")) 
							&& (email3.getText().toString().equals("")) 
							&& (email4.getText().toString().equals(""))
							&& (email5.getText().toString().equals("")) 
							&& (email6.getText().toString().equals(""))
							&& (email7.getText().toString().equals(""))
							&& (email8.getText().toString().equals("")) 
							&& (email9.getText().toString().equals("")) 
							&& (email10.getText().toString().equals(""))
							)
					{
						message="Please enter atleast one email id";
					}
					else if ( (!email1.getText().toString().equals("")) && !match1.matches() )
					{
						message= "Invalid email id1";
					}
					else if ( (!email2.getText().toString().equals("")) && !match2.matches() )
					{
						message= "Invalid email id2";
					}
					else if ( (!email3.getText().toString().equals("")) && !match3.matches() )
					{
						message= "Invalid email id3";
					}
					else if ((!email4.getText().toString().equals("")) && !match4.matches() )
					{
						message= "Invalid email id4";
					}
					else if ((!email5.getText().toString().equals("")) && !match5.matches() )
					{
						message= "Invalid email id5";
					}
					else if ((!email6.getText().toString().equals("")) && !match6.matches() )
					{
						message= "Invalid email id6";
					}
					else if ((!email7.getText().toString().equals("")) && !match7.matches() )
					{
						message= "Invalid email id7";
					}
					else if ((!email8.getText().toString().equals("")) && !match8.matches() )
					{
						message= "Invalid email id8";
					}
					else if ((!email9.getText().toString().equals("")) && !match9.matches() )
					{
						message= "Invalid email id9";
					}
					else if ((!email10.getText().toString().equals("")) && !match10.matches() )
					{
						message= "Invalid email id10";
					}

					if (!message.equals("")) 
					{
						Toast.makeText(InviteFriendsActivity.this, message, Toast.LENGTH_SHORT).show();
						// Reset so the next click starts with no error and can reach the send
						// branch.
						message = "";
					} 
					else 
					{
						try 
						{
							userMessage=editInvitemessage.getText().toString();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						try 
						{
							// An empty message, or one that is the literal text null, is sent as
							// an empty string.
							if (userMessage.length()==0 || userMessage.equals("null")) {
							userMessage="";
							}
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						// A new task is created per click, since an AsyncTask can run only once.
						new inviteFriend().execute();
					}
				}
				else 
				{
					Toast.makeText(InviteFriendsActivity.this, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// GlobalVariables.mToolbar and footerText are static and shared, so this screen replaces
		// whatever views they held before. The back icon simply finishes the activity.
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Invite Friends");
		GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
		GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground makes the call, and
	 * onPostExecute dismisses the dialog and reports the result.
	 */
	class inviteFriend extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// A new ConnectionDetector is stored in GlobalVariables.connection and shows the
			// progress dialog that onPostExecute later closes through GlobalVariables.progress.
			GlobalVariables.connection=new ConnectionDetector(mContext);
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				WebService ws=new WebService(mContext);
				// The argument order as passed is emails 1 to 5, then the user message, then
				// emails 8 to 10, then emails 6 and 7.
				strResponse = ws.inviteFriends(email1.getText().toString(), email2.getText().toString(), email3.getText().toString(), email4.getText().toString(), email5.getText().toString(), userMessage, email8.getText().toString(), email9.getText().toString(), email10.getText().toString(), email6.getText().toString(), email7.getText().toString());
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Returns null; the response reaches onPostExecute through the strResponse field
			// instead.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try 
			{
				// Dismissed first so the dialog closes even if parsing throws.
				GlobalVariables.progress.dismiss();
				JSONObject invite = new JSONObject(strResponse);
				// errcode "0" passes errstr to DialogActivity.showCustomDialog, and any other code
				// shows errstr as a toast. The email fields are not cleared in either case.
				if (invite.getString("errcode").equals("0")) 
				{
					DialogActivity.showCustomDialog(""+invite.getString("errstr"),mContext);
				}
				else
				{
					Toast.makeText(mContext, ""+invite.getString("errstr"), Toast.LENGTH_SHORT).show();
				}
			} 
			catch (Exception e) 
			{
				// An unparsable response or a missing errcode or errstr ends here and shows
				// GlobalVariables.networkMessage.
				e.printStackTrace();
				Toast.makeText(mContext, ""+GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
