/*
 * Collects the last profile choices of sign-up, submits the full registration, then logs the new
 * account in and loads session data. onCreate reads the earlier sign-up values from the launching
 * Intent. It wires four dropdown icons to list dialogs that store each pick in a static field, and
 * checks those picks before starting saverecord. saverecord registers through WebService, then
 * logs in by the route that GlobalVariables flags select (Facebook, Google+ or plain
 * username/password). It stores the id and session in GlobalVariables and SharedPreferences and
 * fires follow-up requests. onPostExecute dismisses the progress dialog and opens
 * UpdateProfileDetails_OLD when the login returned 100.
 */
package com.EvneZa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingFacebookLoginDetails;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingRegister;

import org.json.JSONObject;

public class FillDetails extends AppCompatActivity {
	
	TextView lookingFor,relationship,interested,mothertongue;
	ImageView img_looking_drop,img_relation_drop,img_interst_drop,img_mothertongue_drop;
	ArrayAdapter<String> adapter;
	EditText jobprofile,grewupcity,countryCode,contact_no;
	Button registerBtn;
	String name="",username="",email="",password="",city="",mGender="",ageValTxt="",PromoCode="",referValTxt="",frndEmail="",imagePath="";
	String countryValTxt="",grewupcity_value="",jobProfile_value="";
	/**
	 * Static, so the picks outlive this Activity instance and a later visit in the same process
	 * starts with the earlier choices; the register check treats "" and "Select" as unset.
	 */
	public static String selected_looking="",selected_relationship="",selected_interest="",selected_mothertongue="";
	SharedPreferences prefs;
    SharedPreferences.Editor mEditor;
	/**
	 * Filled only on the Facebook and Google branches of saverecord, from the oauth JSON response.
	 */
	public static String userid="",pwd="",usernameS="";
	/**
	 * Left null when the register call throws, which is how onPostExecute tells a failed request
	 * from a server error code.
	 */
	private JsonParsingRegister.parseRegister registerResponse;
	JsonParsingLogin.parseLogin loginResponse;
	private static final String TAG = FillDetails.class.getSimpleName();
	private String message;
	/**
	 * Raw loginOauth response, kept so both Gson and JSONObject can read it.
	 */
	public static String strResponse;
	/**
	 * Parsed oauth response; the session branches read userid, password, username, user_session
	 * and userarray from it.
	 */
	public JSONObject jsonObject_oauth;
	public static String checkRegister="0";
	static String regsitercode="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_details);
		
		lookingFor= (TextView)findViewById(R.id.text_select_looking);
		relationship= (TextView)findViewById(R.id.text_select_relationship);
		interested= (TextView)findViewById(R.id.text_select_interestedin);
		mothertongue= (TextView)findViewById(R.id.text_select_mothertongue);
		
		img_looking_drop= (ImageView)findViewById(R.id.img_looking_drop);
		img_relation_drop= (ImageView)findViewById(R.id.img_relationship_drop);
		img_interst_drop= (ImageView)findViewById(R.id.img_interestedin_drop);
		img_mothertongue_drop= (ImageView)findViewById(R.id.img_mothertongue_drop);
		
		jobprofile = (EditText)findViewById(R.id.val_jobprofile);
		grewupcity = (EditText)findViewById(R.id.val_grewupcity);
		countryCode = (EditText)findViewById(R.id.countryCode);
		contact_no= (EditText)findViewById(R.id.phonenumber);
		registerBtn = (Button)findViewById(R.id.register_btn);
		
		// Mode 0 is MODE_PRIVATE; the editor is created once here and reused by saverecord to
		// persist the session.
		prefs = getSharedPreferences(GlobalVariables.USER_DETAILS, 0);
        mEditor = prefs.edit();

		// getStringExtra returns null for a missing key rather than throwing. Only PromoCode and
		// frndEmail are turned into "", so any other absent extra is passed to register as null.
		try {
			name = getIntent().getStringExtra("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			username = getIntent().getStringExtra("username");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			email = getIntent().getStringExtra("email");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			password = getIntent().getStringExtra("password");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			city = getIntent().getStringExtra("city");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mGender = getIntent().getStringExtra("Gender");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			ageValTxt = getIntent().getStringExtra("age");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			referValTxt = getIntent().getStringExtra("refer");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			PromoCode = getIntent().getStringExtra("PromoCode");
			if(PromoCode==null) { PromoCode = ""; }
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			frndEmail = getIntent().getStringExtra("friendEmail");
			if(frndEmail==null) { frndEmail = ""; }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			imagePath = getIntent().getStringExtra("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			countryValTxt = getIntent().getStringExtra("country");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only the dropdown icons open the choice dialogs; the text views beside them just display
		// the pick.
		img_looking_drop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Lookingfor_select();
			}
		});
		
		img_relation_drop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Relationship_select();
			}
		});
		
		img_interst_drop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InterestedIn_select();
			}
		});
		
		img_mothertongue_drop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mothertongue_select();
			}
		});
		
		
		registerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Read at click time so the latest typed text is validated and sent.
				grewupcity_value = grewupcity.getText().toString();
				jobProfile_value = jobprofile.getText().toString();
				
				// Checks run in a fixed order and the first unset field shows its toast and stops.
				// For example, with looking chosen but relationship still "" the user sees "Select
				// Relationship" and nothing is sent.
				if(selected_looking.equals("Select") || selected_looking.equals("")){
					
					Toast.makeText(FillDetails.this, "Select Looking For", Toast.LENGTH_SHORT).show();
					
				} else if(selected_relationship.equals("Select") || selected_relationship.equals("")){
					
					Toast.makeText(FillDetails.this, "Select Relationship", Toast.LENGTH_SHORT).show();
					
				} else if(selected_interest.equals("Select") || selected_interest.equals("")){
					
					Toast.makeText(FillDetails.this, "Select Interested In", Toast.LENGTH_SHORT).show();
					
				} else if(selected_mothertongue.equals("Select") || selected_mothertongue.equals("")){
					
					Toast.makeText(FillDetails.this, "Select Mothertongue", Toast.LENGTH_SHORT).show();
					
				} else {
					
					 // Only the empty string is rejected, so a value of spaces passes.
					 if(grewupcity_value.equals("")){
						 
						 Toast.makeText(FillDetails.this, "Select Grew Up In City", Toast.LENGTH_SHORT).show();
						 
					 } else {
						 
						 if(jobProfile_value.equals("")){
							 
							 Toast.makeText(FillDetails.this, "Select JobProfile", Toast.LENGTH_SHORT).show();
							 
						 } else {
							 // A fresh task per press, since an AsyncTask instance can be executed
							 // only once.
							 new saverecord().execute();
						 }
					 }	
				}
			}
		});
	}
	
	/**
	 * Opens a list dialog over the fixed options; tapping one writes it to the label and to the
	 * static selected_looking read by the register check.
	 */
	private void Lookingfor_select() {
		final String referArray1[] = {"Friends", "Dating", "Relationship", "Just Chilling"};
		
		// The shared adapter field is replaced each time any dialog opens.
		adapter = new ArrayAdapter<String>(FillDetails.this,android.R.layout.simple_list_item_1, referArray1);
		
		new AlertDialog.Builder(FillDetails.this)
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				lookingFor.setText(referArray1[which]);
				
				selected_looking = lookingFor.getText().toString();
				
				// None of the four options equals "Select", so the else branch runs and sets the
				// same text again.
				if(selected_looking.equals("Select")){
					lookingFor.setText("");
				}else{
					lookingFor.setText(referArray1[which]);
				}
			}
		})
		.show();

	}
	
	private void Relationship_select() {
		
		// Chosen strings go to the server verbatim, including the lowercase "open relationship".
		final String referArray2[] = {"Singles", "In A Relationship", "Engaged", "Separated","Divorced","Married","open relationship"};
		
		adapter = new ArrayAdapter<String>(FillDetails.this,android.R.layout.simple_list_item_1, referArray2);
		
		new AlertDialog.Builder(FillDetails.this)
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				relationship.setText(referArray2[which]);
				
				selected_relationship = relationship.getText().toString();
				
				if(selected_relationship.equals("Select")){
					relationship.setText("");
				}else{
					relationship.setText(referArray2[which]);
				}
			}
		})
		.show();

	}
	
	private void InterestedIn_select() {
		
		// Same pattern as the other pickers; the result lands in selected_interest.
		final String referArray3[] = {"Men", "Women", "Just Chilling"};
		
		adapter = new ArrayAdapter<String>(FillDetails.this,android.R.layout.simple_list_item_1, referArray3);
		
		new AlertDialog.Builder(FillDetails.this)
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				interested.setText(referArray3[which]);
				
				selected_interest = interested.getText().toString();
				
				if(selected_interest.equals("Select")){
					interested.setText("");
				}else{
					interested.setText(referArray3[which]);
				}
			}
		})
		.show();

	}
	
	private void Mothertongue_select() {
		
		// Mother-tongue list; whichever entry is tapped is sent exactly as spelled here.
		final String referArray3[] = {"Hindi", "English", "Punjabi","Gujrati","Urdu","Arunachali","Assamese","Awadhi","Baluchi","Bengali","Bhojpuri","Bhutia","Brij","Burmese","Chattisgarhi","Coorgi","Dogri","Garhwali","Garo","Haryanvi","Himachali/Pahari","Kanauji","Kannada","Kashmiri","Khandesi","Khasi","KonKani","Koshali","Kutchi","Ladakhi","Madahi","Miathili","Malaya","Malayalam","Manipuri","Marathi","Marwari","Mizo","Nepali","Oriya","Pashto","Rajasthani","Sanskrit","Santhali","Sindhi","Sunhala","Tagalog","Tamil","Telugu","Tulu","Other"};
		
		adapter = new ArrayAdapter<String>(FillDetails.this,android.R.layout.simple_list_item_1, referArray3);
		
		new AlertDialog.Builder(FillDetails.this)
		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				mothertongue.setText(referArray3[which]);
				
				selected_mothertongue = mothertongue.getText().toString();
				
				if(selected_mothertongue.equals("Select")){
					
					mothertongue.setText("");
					
				}else{
					
					mothertongue.setText(referArray3[which]);
					
				}
			}
		})
		.show();
	}
	
	
	
	/**
	 * The (View) parameter matches the form used for layout onClick handlers; it only shows a
	 * fixed toast.
	 */
	public void showinfodialog(View view) {
		Toast.makeText(FillDetails.this, "This will only be visible to members whose interests you accept.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Background pipeline: register, log in, persist the session, then load user config and
	 * profile data. Its result lives in the outer fields registerResponse and loginResponse rather
	 * than in the return value.
	 */
	class saverecord extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown through GlobalVariables.connection and closed in onPostExecute through
			// GlobalVariables.progress.
			GlobalVariables.connection.showProgressDialog(FillDetails.this);
		}
	
		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
				
				// The phone is joined with a dash, so country code "91" and number "9876543210"
				// are sent as "91-9876543210". The last two arguments are passed empty.
				registerResponse = new WebService(FillDetails.this).register(name, city, countryValTxt,username,email,password,mGender,ageValTxt,PromoCode,referValTxt,frndEmail,imagePath,selected_looking,selected_relationship,selected_interest,selected_mothertongue,jobProfile_value,grewupcity_value,(countryCode.getText().toString()+"-"+contact_no.getText().toString()),"","");
				
			} catch (Exception e) {
				e.printStackTrace();
				// Returning here skips every login step; onPostExecute then sees null and shows
				// the generic failure toast.
				registerResponse = null;
				return null;
			}

			try {
				
				// 100 is the success code; any other value ends the flow after showing the
				// server's errstr.
				if (registerResponse.errcode != 100) 
				{
					Toast.makeText(FillDetails.this, registerResponse.errstr,Toast.LENGTH_SHORT).show();
				}
				
				else 
				{
					
					// Flags are tested in order: Facebook first, then Google+, otherwise a normal
					// login. The Facebook flag is cleared later, in the session branch, not here.
					if(GlobalVariables.comeFromRegisterFB.equals("comeFromRegisterFB")){
						
						// The response is kept twice: parsed into loginResponse for the errcode
						// check, and as a JSONObject for the fields stored below.
						strResponse = new WebService(FillDetails.this).loginOauth(GlobalVariables.oauth_uid, "facebook", "", "oauthverify", "", JsonParsingFacebookLoginDetails.fbdetails.getEmail());
						
						 jsonObject_oauth = new JSONObject(strResponse);
						 
						 Gson gson = new Gson();
						 loginResponse = gson.fromJson(strResponse, JsonParsingLogin.parseLogin.class);
		    								 
					} else if(GlobalVariables.comeFromRegisterGP.equals("comeFromRegisterGP")){
						
						// Cleared before the call so a later registration does not take the
						// Google+ route again.
						GlobalVariables.comeFromRegisterGP="";
						
						strResponse = new WebService(FillDetails.this).loginOauth(GlobalVariables.oauth_uid, "googleplus", "", "oauthverify", LoginActivity.personNameGplus, LoginActivity.emailGplus);
						
						 jsonObject_oauth = new JSONObject(strResponse);
						 
						 Gson gson = new Gson();
						 loginResponse = gson.fromJson(strResponse, JsonParsingLogin.parseLogin.class);
						 
					} else {
						
						 // Logs in with the password the register response returned, not the one
						 // typed on the earlier screen.
						 loginResponse = new WebService(FillDetails.this).login(username, registerResponse.password);
						
					}
			        	
			        try {
			        	// A failed login returns before any session is stored, and onPostExecute
			        	// does not navigate.
			        	if (loginResponse.errcode != 100) {
			        		return null;
			        	}
		        		// The branch that stores the session is picked by comeFromRegisterPage,
		        		// then comeFromRegisterFB, and otherwise the Google path.
		        		if(GlobalVariables.comeFromRegisterPage.equals("comeFromRegisterPage")) {
		        			GlobalVariables.comeFromRegisterPage="";
		        			
		        			try {
		        				GlobalVariables.USERID = loginResponse.userid;
		        				GlobalVariables.USERNAME = registerResponse.userNameFromJSON;
		        				GlobalVariables.PASSWORD = registerResponse.password;
		        				GlobalVariables.LOGIN_SESSION = loginResponse.login_session;
		        				
		        				// Prefixing "" makes a null value be stored as the text "null"
		        				// instead of removing the key.
		        				mEditor.putString("userid", "" + GlobalVariables.USERID);
			    				mEditor.putString("usernameS", "" + GlobalVariables.USERNAME);
			    				mEditor.putString("pwd", "" + GlobalVariables.PASSWORD);
			    				mEditor.putString("LOGIN_SESSION", "" + GlobalVariables.LOGIN_SESSION);
			    				mEditor.commit();
			    				
			    				Log.e("LOGIN", "SIMPLE:::::::userid:"+GlobalVariables.USERID+",usernameS:"+GlobalVariables.USERNAME);
			    				
			    				GlobalVariables.USER_LOGIN_STATUS=GlobalVariables.USER_LOGIN_NORMAL;
			    				// This local editor shadows the field; it adds plain username and
			    				// password keys beside usernameS and pwd.
			    				SharedPreferences.Editor mEditor = prefs.edit();
			    				mEditor.putString("username", GlobalVariables.USERNAME);
			    				mEditor.putString("password", GlobalVariables.PASSWORD);
			    				mEditor.commit();
			    				
							} catch (Exception e2) {
								e2.printStackTrace();
							}
		        			
			    		} else if(GlobalVariables.comeFromRegisterFB.equals("comeFromRegisterFB")){
			    			GlobalVariables.comeFromRegisterFB="";
			    			GlobalVariables.comeFromRegisterPage = "";
		    				
							userid = jsonObject_oauth.getString("userid");
							GlobalVariables.USERID = userid;
							// The oauth password is stored with a "C:" prefix, so a server value
							// "abc" becomes "C:abc" in memory and in preferences.
							pwd = "C:"+jsonObject_oauth.getString("password");
							GlobalVariables.PASSWORD = pwd;
							usernameS = jsonObject_oauth.getString("username");
							GlobalVariables.USERNAME = usernameS;
							GlobalVariables.LOGIN_SESSION = jsonObject_oauth.getString("user_session");
							try {
								// A missing userarray or email_varification key only logs, leaving
								// ACTIVATE_FLAG at its earlier value.
								GlobalVariables.ACTIVATE_FLAG = jsonObject_oauth.getJSONObject("userarray").getString("email_varification");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							mEditor.putString("userid", ""+GlobalVariables.USERID);
							mEditor.putString("usernameS", ""+usernameS);
							mEditor.putString("pwd", ""+pwd);
							mEditor.putString("LOGIN_SESSION", ""+GlobalVariables.LOGIN_SESSION);
							mEditor.commit();
							
							GlobalVariables.USER_LOGIN_STATUS=GlobalVariables.USER_LOGIN_FACEBOOK;
			    			
						}else{
			    			
							// Same fields as the Facebook branch, but the login status is marked
							// as Google.
							userid = jsonObject_oauth.getString("userid");
							GlobalVariables.USERID = userid;
							pwd = "C:"+jsonObject_oauth.getString("password");
							GlobalVariables.PASSWORD = pwd;
							usernameS = jsonObject_oauth.getString("username");
							GlobalVariables.USERNAME = usernameS;
							GlobalVariables.LOGIN_SESSION = jsonObject_oauth.getString("user_session");
							
							mEditor.putString("userid", ""+GlobalVariables.USERID);
							mEditor.putString("usernameS", ""+usernameS);
    						mEditor.putString("pwd", ""+pwd);
    						mEditor.putString("LOGIN_SESSION", ""+GlobalVariables.LOGIN_SESSION);
    						mEditor.commit();
							
							try {
								GlobalVariables.ACTIVATE_FLAG = jsonObject_oauth.getJSONObject("userarray").getString("email_varification");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
    						
		    				GlobalVariables.USER_LOGIN_STATUS=GlobalVariables.USER_LOGIN_GOOGLE;
						}

			        } catch (Exception e) {
			        	e.printStackTrace();
			        	return null;
			        }
			        
			        // Each follow-up request has its own try, so one failure does not stop the
			        // rest. They run in order: config analytics, user config, search values,
			        // profile analytics, user details, device token, then the notification
			        // setting.
			        try {
			        	try {
							new WebService(FillDetails.this).putMydetailFrirbaseAnalytic(TAG,"json_getUserConfig.php", "", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
			        	try {
							new WebService(FillDetails.this).getUserConfig();
							new WebService(FillDetails.this).getSearchScreenLovVals1();
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
						try {
							new WebService(FillDetails.this).putMydetailFrirbaseAnalytic(TAG,"json_myprofile.php", "1", "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.e("TAG", "userid:"+LoginActivity.userid);
							// Requests details for LoginActivity.userid, not the
							// GlobalVariables.USERID stored above.
							new WebService(FillDetails.this).userDetails1(LoginActivity.userid, "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Appending "" turns a null token or device id into the text "null"
							// rather than passing null.
							new WebService(FillDetails.this).postDeviceId(FirebaseInstanceId.getInstance().getToken() + "", StartupActivity.DevideId + "");
							new WebService(FillDetails.this).notificationOnTime("", "get");
						} catch (Exception e) {
							e.printStackTrace();
						}
			        } catch (Exception e3) {
			        	e3.printStackTrace();
					}
					
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reads the static error state of JsonParsingRegister; code -108 shows its message
			// before the other toasts.
			if(JsonParsingRegister.errorcode == -108) {
				Toast.makeText(FillDetails.this, JsonParsingRegister.errmsg, Toast.LENGTH_SHORT).show();
			}
			
			try {
				
				// Dismissed first so the dialog closes on every outcome, including the early
				// return below.
				GlobalVariables.progress.dismiss();
				if (registerResponse == null) {
					Toast.makeText(FillDetails.this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				// Shows errstr for any non-null response, whether or not registration succeeded.
				Toast.makeText(FillDetails.this, "" + registerResponse.errstr,Toast.LENGTH_LONG).show();
				
				 // Navigation happens only when login returned 100. The flags clear the back
				 // stack, start in a new task and keep the next screen out of history, and
				 // finish() removes this screen.
				 if (loginResponse.errcode == 100) {
					Intent intent = new Intent(FillDetails.this,
							UpdateProfileDetails_OLD.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					
					// Tells the next screen it was reached from this one; the credentials and
					// session go along as extras.
					GlobalVariables.comeFromFillDetails = "comeFromFillDetails";
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					intent.putExtra("LOGIN_SESSION", GlobalVariables.LOGIN_SESSION);
					
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}
	}
	
}
