/*
 * Collects the remaining sign-up details for a user who arrives with Facebook profile data. It
 * then either registers the user directly or hands the form to FillDetails. onCreate binds the
 * views, starts the country-list fetch, pre-fills city and country by reverse-geocoding the GPS
 * position, copies the Facebook name, email, image and gender from the intent extras, and
 * downloads the profile picture on a worker thread. When all Facebook extras and form fields are
 * present it registers at once through AsyncTaskDemo. A success code of 100 then chains into
 * AsyncAfterRegister, which logs in, saves the session to shared preferences, syncs user data and
 * sends the user back to LoginActivity. Otherwise the register button validates the form and
 * forwards its values to FillDetails.
 */
package com.EvneZa;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.miterix.adapter.Adapter_ShowData;
import com.miterix.utils.ConnectionDetector;
import com.miterix.utils.GPSTracker;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetCountry;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingRegister;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFromFBActivity extends AppCompatActivity {
	/**
	 * Holds this activity itself so that anonymous listeners and tasks can use it as a Context
	 * without qualifying this.
	 */
	private RegisterFromFBActivity mContext;

	private EditText name, username,email, password, promocode,  frndEmail,CityET;

	private TextView  CountryET,ageValTxt,referValTxt;

	private Button register, btncancel;

	RadioGroup rg;

	private static final String TAG = "SplashScreen";

	/**
	 * gender starts as "" so the empty checks and equals calls below never meet null. It is later
	 * replaced by the Facebook extra and then by the radio group.
	 */
	String gender = "", Country = "";

	private ImageView referImg;

	private TextView mtextTopTitle,mTextEmail;

	RelativeLayout rel;

	private ImageView sexImg, ageImg;

	String activityFrmS;

	/**
	 * Points at the USER_DETAILS preference file until AsyncAfterRegister reassigns it to the
	 * default shared preferences. mEditor always writes to the USER_DETAILS file.
	 */
	public SharedPreferences prefs;

	SharedPreferences.Editor mEditor;

	private GPSTracker gps;

	public String userid;

	public String usernameS;

	public String pwd;

	public ProgressDialog progress;

	public String strResponsenn;

	private Adapter_ShowData mAdpater;

	private Bundle extras;
	RadioButton male, female;


	private ImageView mChooseCountry;
	List<Address> address;


	Button selectImageBtn;
	private String NameFromFB, EmailFromFB, ImageFromFB;
	private CircleImageView image;
	/**
	 * Static, so the chosen image path is shared by every instance of this activity and outlives a
	 * recreated activity within the same process.
	 */
	private static String imagePath = "";
	public JsonParsingLogin.parseLogin loginResponse;
	URL url;
	/**
	 * Written by AsyncTaskDemo and read by AsyncAfterRegister, which runs only after the first
	 * task has stored a result here.
	 */
	private JsonParsingRegister.parseRegister registerResponse;
	private TextView mTextCountry,mTextCity;

	Typeface regular_font, bold_font;
	/**
	 * Country names filled by getCountires after its fetch finishes. Until then it is null, and
	 * the country picker has nothing to show.
	 */
	String[] options;
	SharedPreferences sp;
	TextView names;
	TextView users;
	TextView emails, pwds,ages,genders,refers,ofers;
	String getDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register_f_fb);
		mContext = this;
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);
		// Starts the country fetch before the views are bound. Its result is used only in the
		// country picker, not during onCreate.
		new getCountires().execute();

		prefs = getSharedPreferences(
				GlobalVariables.USER_DETAILS, Context.MODE_PRIVATE);
		mEditor=prefs.edit();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		gps = new GPSTracker(mContext);

		// Must run before the geocoding and extras code below, because that code writes into the
		// views bound here.
		istantiation();

		try {
			Geocoder geocoder = new Geocoder(mContext);
			try {
				// Asks for at most one address near the current GPS fix. If the lookup throws,
				// address keeps its earlier value, which is null on first creation.
				address = geocoder.getFromLocation(gps.getLatitude(),gps.getLongitude(), 1);

			}catch (Exception e) {
				e.printStackTrace();
			}
			if (address != null) {

				try {
					// An empty result list makes get(0) throw, and the catch below absorbs it,
					// leaving city and country blank for the user.
					String cnty_name = address.get(0).getCountryName();

					String locality = address.get(0).getLocality();


					CityET.setText(locality);
					CountryET.setText(cnty_name);



				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			String country = mContext.getResources().getConfiguration().locale
					.getCountry();
			// Builds a country-only locale from the device's region code so it can be turned into
			// a display name, for example "FR" becomes "France" in an English display locale.
			Locale loc = new Locale("", country);
			Country = loc.getDisplayCountry();
			Log.i("Country", "::" + loc.getDisplayCountry());

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent mIntent = getIntent();
			activityFrmS = mIntent.getStringExtra("activityFrm");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			extras = getIntent().getExtras();
			// The two-argument getString returns the default when the key is absent, so these
			// fields are "" rather than null unless extras itself is null.
			NameFromFB = extras.getString("NAME", "");
			EmailFromFB = extras.getString("EMAIL", "");
			ImageFromFB = extras.getString("FbImageURL", "");
			imagePath = extras.getString("pathPicFromFB", "");
			gender = extras.getString("GENDER", "");

		} catch (Exception e) {
			e.printStackTrace();
		}


		name.setText(NameFromFB);
		email.setText(EmailFromFB);
		try {
			// Only a complete set of Facebook extras triggers automatic registration, and that
			// path still checks the form fields before sending anything.
			if (NameFromFB != null && NameFromFB.length() > 0 && EmailFromFB != null && EmailFromFB.length() > 0
					&& ImageFromFB != null && ImageFromFB.length() > 0 && imagePath != null && imagePath.length() > 0
					&& gender != null && gender.length() > 0) {
				callRegisterFacebookFxnwithValidationNotSignup();
			}

		} catch (Exception e) {

		}
		// Exact lowercase "male" or "female" selects a button, and any other value clears both.
		// Because the change listener is attached further down, these setChecked calls do not
		// overwrite gender.
		if(gender.equals("female")){
			male.setChecked(false);
			female.setChecked(true);
		}else if(gender.equals("male")){
			male.setChecked(true);
			female.setChecked(false);
		}else{
			male.setChecked(false);
			female.setChecked(false);
		}
		// Lifts the main-thread strict-mode checks so that network or disk calls on this thread
		// are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Downloads the Facebook picture off the UI thread. A blank or invalid URL
					// throws here and is only logged, leaving the image view as it was.
					URL url = new URL(ImageFromFB);
					InputStream in = (InputStream) url.getContent();
					final Bitmap resized;
					try {
						Bitmap bmp = BitmapFactory.decodeStream(in);
						// Scales to a fixed 100 by 100 pixels whatever the source size, so the
						// displayed picture ignores the original aspect ratio.
						resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					} finally {
						in.close();
					}
					// Views may only be changed on the UI thread, so the decoded bitmap is posted
					// back there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(resized);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}).start();


		btncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores a capitalised value, unlike the lowercase Facebook value, so gender can
				// hold either case depending on whether the user touched the radio group.
				switch (checkedId) {
					case R.id.radioButton1:
						Log.e("gender", "Female");
						gender = "Male";

						break;

					case R.id.radioButton2:
						Log.e("gender", "Female");
						gender = "Female";
						break;

				}
			}
		});

		ageImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds 99 entries: index 0 is the "Select" prompt and index i holds i + 17. For
				// example index 1 gives "18" and index 98 gives "115".
				String[] ageArray = new String[100-1];
				ageArray[0]="Select";

				for(int i=1;i<ageArray.length;i++){
					ageArray[i] =i+17+"";
				}
				mAdpater =new Adapter_ShowData(mContext, R.layout.custom_showdata, ageArray);
				AlertDialog.Builder ab=  new AlertDialog.Builder(
						mContext);

				ab.setAdapter(mAdpater, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Picking "Select" also writes that text, so the age field is then
						// non-empty for the validation checks.
						ageValTxt.setText(ageArray[which]);

					}
				});
				ab.show();
			}
		});
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// On first use this may only request the permission and return false, so the user
				// has to tap again after granting it.
				if (isStoragePermissionGranted()) {
					openGallery(mContext);
				}
			}
		});
		
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Validation and navigation happen only with a connection. Otherwise a toast shows
				// the shared network message and nothing else changes.
				if(GlobalVariables.connection.isConnectingToInternet()){

					callRegisterFacebookFxnwithValidation();
				}
				else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void openGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the value onActivityResult checks to recognise this pick.
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("RegisterActivity", requestCode + "...." + resultCode);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				// Asks the media provider for the DATA column, which holds the file-system path of
				// the chosen image.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A missing or empty cursor leaves imagePath and the displayed picture unchanged.
				if (cursor == null || !cursor.moveToFirst()) {
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String pickedPath = cursor.getString(columnIndex);
				cursor.close();
				// Decodes before storing the path, so a file that cannot be read as an image never
				// replaces a previously good imagePath.
				Bitmap decoded = BitmapFactory.decodeFile(pickedPath);
				if (decoded == null) {
					return;
				}
				imagePath = pickedPath;
				Log.e("FilePath", imagePath);
				Bitmap input = Bitmap.createScaledBitmap(decoded, 100, 100, true);

				/*round-corner image*/
				Bitmap output = getRoundedRectBitmap(input, 200);
				image.setImageBitmap(output);

			}
		}
	}

	/**
	 * Returns a same-size ARGB copy of the bitmap with rounded corners, using pixels as both
	 * corner radii. A null bitmap or an out-of-memory error before allocation yields null. A
	 * failure after allocation returns the partly drawn bitmap.
	 */
	public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			int color = 0xff424242;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			// Clears the canvas to fully transparent so that everything outside the rounded shape
			// stays see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// Draws the opaque rounded rectangle that serves as the mask. Its colour is never
			// visible, only its alpha matters.
			canvas.drawRoundRect(rectF, pixels, pixels, paint);

			// SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap
			// shows inside the rounded rectangle and nothing outside it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		catch (NullPointerException e) {
		}
		catch (OutOfMemoryError o) {
		}
		return result;
	}


	@Override
	public void onRestart() {
		super.onRestart();

	}



	/**
	 * Validates the form and, on success, passes its values to FillDetails and closes this screen.
	 * No network call is made here. Each check shows its own dialog and stops at the first
	 * failure.
	 */
	private void callRegisterFacebookFxnwithValidation() {
		Pattern emailPattern = Pattern.compile("[a-z0-9._+-]+@.+\\.[a-z]+", Pattern.CASE_INSENSITIVE);
		Matcher matcher = emailPattern.matcher(email.getText().toString());

		android.util.Log.e("oooooooooooooooooo", "value:" + "name:"
				+ name.getText().toString() + "," + username.getText().toString()

				+ "," + email.getText().toString() + ","
				+ gender.equalsIgnoreCase("") + "," + ageValTxt.getText().toString() + ","
				+ CityET.getText().toString() + "," + CountryET.getText().toString());

		// This combined message appears only when every listed field is empty at once. Partly
		// filled forms fall through to the specific checks below.
		if (name.getText().toString().equalsIgnoreCase("")  && username.getText().toString().equalsIgnoreCase("")&&
				 email.getText().toString().equalsIgnoreCase("")
				&& gender.equalsIgnoreCase("") && ageValTxt.getText().toString().equalsIgnoreCase("")
				&& CityET.getText().toString().equalsIgnoreCase("") &&
				CountryET.getText().toString().equalsIgnoreCase("")) {

			DialogActivity.showCustomDialog("Please fill all details", mContext);


		} else if (matcher.matches() && !email.getText().toString().contains(" ")) {

			// The nested checks run in the order gender, age, city, country, name, username, and
			// the first empty one decides which message the user sees.
			if (!gender.equals("")) {
				if (!ageValTxt.getText().toString().equals("")) {
					if (!CityET.getText().toString().equals("")) {
						if (!CountryET.getText().toString().equals("")) {
							if (!name.getText().toString().equals("")) {
								if (!username.getText().toString().equals("")) {
									Intent i = new Intent(getApplicationContext(), FillDetails.class);
									// Sets a global marker before starting FillDetails, so that
									// screen can tell where its extras came from.
									GlobalVariables.comeFromRegisterFB = "comeFromRegisterFB";
									i.putExtra("key", "1");
									i.putExtra("name", name.getText().toString().trim());
									// The username extra is taken from the email field's text.
									i.putExtra("username", email.getText().toString().trim());
									i.putExtra("email", email.getText().toString().trim());
									i.putExtra("password", password.getText().toString().trim());
									i.putExtra("city", CityET.getText().toString().trim());
									i.putExtra("Gender", gender);
									// Age and refer are passed as the CharSequence returned by
									// getText rather than as a String.
									i.putExtra("age", ageValTxt.getText());
									i.putExtra("refer", referValTxt.getText());
									i.putExtra("friendEmail", frndEmail.getText().toString());
									i.putExtra("image", imagePath);
									i.putExtra("country", CountryET.getText().toString().trim());

									startActivity(i);
									// Closes this screen so that going back from FillDetails does
									// not return here.
									finish();

								} else {
									DialogActivity.showCustomDialog("Please fill your username", mContext);
								}
							} else {
								DialogActivity.showCustomDialog("Please fill your name", mContext);
							}


						} else {
							DialogActivity.showCustomDialog("Please fill your country", mContext);

						}
					} else {
						DialogActivity.showCustomDialog("Please fill your city", mContext);
					}
				} else {
					DialogActivity.showCustomDialog("Please select your age", mContext);
				}
			} else {
				DialogActivity.showCustomDialog("Please select your gender", mContext);

			}

		} else {
			DialogActivity.showCustomDialog("You entered \"" + email.getText().toString()
					+ "\" \nPlease enter a valid email-id!", mContext);
		}
	}


	/**
	 * Registers the user with the current form values and, on result code 100, starts
	 * AsyncAfterRegister.
	 */
	class AsyncTaskDemo extends AsyncTask<Void, Void, Void> {
		String Name = "", UserName = "", Email = "", Password = "",
				PromoCode = "", AgeValue = "",  ReferVal = "",
				FriendEmail = "";
		String city, country;

		/**
		 * Copies every field on the UI thread before doInBackground runs, because views must not
		 * be read from the worker thread.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			Name = name.getText().toString();
			city = CityET.getText().toString();
			country = CountryET.getText().toString();
			UserName = username.getText().toString();
			Email = email.getText().toString();
			Password = password.getText().toString();
			PromoCode = promocode.getText().toString();
			AgeValue = ageValTxt.getText().toString();
			ReferVal = referValTxt.getText().toString();
			FriendEmail = frndEmail.getText().toString();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception leaves registerResponse as it was, null on the first run.
				// onPostExecute then fails on errstr and falls into its catch, which shows the
				// network message.
				registerResponse = new WebService(mContext).register(Name,
						city, country, UserName, Email, Password, gender,
						AgeValue, PromoCode,  ReferVal, FriendEmail, imagePath,
						"","","","","","","","facebook","");

			} catch (Exception e) {

			}
			return null;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				GlobalVariables.progress.dismiss();
				Toast.makeText(mContext,
						"" + registerResponse.errstr,
						Toast.LENGTH_SHORT).show();

				// Only code 100 continues to login. Any other code just shows the server's errstr
				// toast above.
				if (registerResponse.errcode == 100) {
					new AsyncAfterRegister().execute();

				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext,
						"" + GlobalVariables.networkMessage,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Silent counterpart of the validation above. It starts registration only when all seven
	 * values are non-empty and shows nothing otherwise.
	 */
	private void callRegisterFacebookFxnwithValidationNotSignup() {

		if (name.getText().toString().equalsIgnoreCase("") || username.getText().toString().equalsIgnoreCase("")||
				email.getText().toString().equalsIgnoreCase("") || gender.equalsIgnoreCase("")
				|| ageValTxt.getText().toString().equalsIgnoreCase("")
				|| CityET.getText().toString().equalsIgnoreCase("")||
				CountryET.getText().toString().equalsIgnoreCase("")) {
		} else {
			new AsyncTaskDemo().execute();
		}
	}


	/**
	 * Returns the stored "registration_id" from the StartupActivity preference file, or "" when it
	 * is absent. Here it is only written to the log.
	 */
	private String getRegistrationId(Context context) {
		SharedPreferences prefs = getGCMPreferences(context);
		return prefs.getString("registration_id", "");
	}


	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(StartupActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}


	/**
	 * Binds every view and attaches the refer and country pickers. applyFont must come last
	 * because it sets the typeface on views bound here.
	 */
	private void istantiation() {
		names = (TextView) findViewById(R.id.nametxt);
		CountryET = (TextView) findViewById(R.id.CountryET);
		users=(TextView)findViewById(R.id.usernametxt);
		emails = (TextView) findViewById(R.id.emailtxt);
		pwds = (TextView) findViewById(R.id.pwdtxt);
		ages = (TextView) findViewById(R.id.agetxt);
		genders = (TextView) findViewById(R.id.textView1);
		refers = (TextView) findViewById(R.id.refertxt);
		ofers = (TextView) findViewById(R.id.offer_txt);
		ageValTxt = (TextView) findViewById(R.id.age_val_txt);
		referValTxt = (TextView) findViewById(R.id.refer_val_txt);
		mtextTopTitle = (TextView) findViewById(R.id.textView2);
		mTextCountry = (TextView) findViewById(R.id.Countrytxt);
		mTextCity = (TextView) findViewById(R.id.citytxtr);

		name = (EditText) findViewById(R.id.name);
		// username and email are both looked up from R.id.email, so they refer to the same view
		// and always hold the same text.
		username = (EditText) findViewById(R.id.email);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.regpassword);
		promocode = (EditText) findViewById(R.id.promocode);
		frndEmail = (EditText) findViewById(R.id.frnd_email);
		// Looks up the same id again with an EditText cast, replacing the TextView reference taken
		// earlier.
		CountryET = (EditText) findViewById(R.id.CountryET);
		CityET = (EditText) findViewById(R.id.cityET);


		rg = (RadioGroup) findViewById(R.id.radioSex);
		male = (RadioButton) findViewById(R.id.radioButton1);
		female = (RadioButton) findViewById(R.id.radioButton2);

		ageImg = (ImageView) findViewById(R.id.age_img);
		image = (CircleImageView) findViewById(R.id.pic);
		register = (Button) findViewById(R.id.register_reg);
		btncancel = (Button) findViewById(R.id.btncancel);

		rel = (RelativeLayout) findViewById(R.id.frnd_rel);
		referImg = (ImageView) findViewById(R.id.refer_img);
		mTextEmail = (TextView) findViewById(R.id.textFriendEmail);
		mChooseCountry = (ImageView) findViewById(R.id.country_img);



		referImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final String[] referArray = { "Select", "Google", "Appstore",
						"Blog", "Newspaper", "Friend"};
				mAdpater =new Adapter_ShowData(mContext, R.layout.custom_showdata, referArray);

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				mBuilder.setAdapter(mAdpater, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Choosing "Select" leaves the refer text as it was instead of writing the
						// prompt.
						if (!referArray[which].equals("Select")) {
							referValTxt.setText(referArray[which]);
						}
						// Index 5 is "Friend". Only that choice shows the friend-email row, and
						// any other choice hides it again.
						if (which == 5) {
							rel.setVisibility(View.VISIBLE);

						} else {
							rel.setVisibility(View.GONE);
						}
					}
				});
				mBuilder.show();

			}
		});

		mChooseCountry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {



				try{

					// Uses the country list from getCountires. Any failure building the adapter is
					// only logged, and the dialog is shown regardless.
					mAdpater =new Adapter_ShowData(mContext, R.layout.custom_showdata, options);
				}catch(Exception e){e.printStackTrace();}

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(RegisterFromFBActivity.this);

				mBuilder.setAdapter(mAdpater, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {


							// Shows the chosen name and sets the grey text colour on the country
							// field.
							CountryET.setText(options[which]);
							CountryET.setTextColor(Color.parseColor("#808080"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				mBuilder.show();
			}
		});


		applyFont();
	}

	private void applyFont() {

		names.setTypeface(GlobalVariables.regular_font);
		users.setTypeface(GlobalVariables.regular_font);
		emails.setTypeface(GlobalVariables.regular_font);
		pwds.setTypeface(GlobalVariables.regular_font);
		genders.setTypeface(GlobalVariables.regular_font);
		ages.setTypeface(GlobalVariables.regular_font);
		refers.setTypeface(GlobalVariables.regular_font);
		ofers.setTypeface(GlobalVariables.regular_font);
		register.setTypeface(GlobalVariables.regular_font);
		btncancel.setTypeface(GlobalVariables.regular_font);
		mtextTopTitle.setTypeface(GlobalVariables.regular_font);

		name.setTypeface(GlobalVariables.regular_font);
		username.setTypeface(GlobalVariables.regular_font);
		email.setTypeface(GlobalVariables.regular_font);
		password.setTypeface(GlobalVariables.regular_font);
		male.setTypeface(GlobalVariables.regular_font);
		female.setTypeface(GlobalVariables.regular_font);
		mTextCountry.setTypeface(GlobalVariables.regular_font);
		mTextCity.setTypeface(GlobalVariables.regular_font);
		CityET.setTypeface(GlobalVariables.regular_font);
		CountryET.setTypeface(GlobalVariables.regular_font);
		ageValTxt.setTypeface(GlobalVariables.regular_font);
		referValTxt.setTypeface(GlobalVariables.regular_font);
		mTextEmail.setTypeface(GlobalVariables.regular_font);
		frndEmail.setTypeface(GlobalVariables.regular_font);
	}




	/**
	 * Shows a picker over data and writes the answer into textSetData. Mode 1 takes a single
	 * choice, mode 2 takes several choices joined by commas, and any other value of i does
	 * nothing.
	 */
	private void callfxnforfetchvaluefromjson(final String[] data,
											  final EditText textSetData, int i) {

		if (i == 1) {
			mAdpater = new Adapter_ShowData(mContext,
					R.layout.custom_showdata, data);
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(
					RegisterFromFBActivity.this);
			mBuilder.setTitle("Select Anyone Answer:");
			// No item starts selected (-1). Tapping an item writes it and closes the dialog at
			// once, with no confirm button.
			mBuilder.setSingleChoiceItems(data, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							textSetData.setText(data[which]);
							dialog.dismiss();

						}
					});


			mBuilder.show();
		}

		else if (i == 2) {
			final LinkedList seletedItems = new LinkedList();

			mAdpater = new Adapter_ShowData(mContext,
					R.layout.custom_showdata, data);
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(
					RegisterFromFBActivity.this);
			// setMultiChoiceItems below sets the dialog's list afterwards, so the checkbox list is
			// what the user sees.
			mBuilder.setAdapter(mAdpater, null);
			mBuilder.setTitle("Select Multiple Details:");
			mBuilder.setMultiChoiceItems(data, null,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
											boolean isChecked) {

							if (isChecked) {
								// Items are kept in the order they were ticked, not their order in
								// data. Unticking removes the matching entry.
								seletedItems.add("" + data[which]);

							} else if (seletedItems.contains("" + data[which])) {
								seletedItems.remove("" + data[which]);

							}
						}
					}).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String item = "";

							// A comma follows each item and is trimmed after the last one. For
							// ["A","B"] the loop builds "A," then "A,B," and trims it to "A,B".
							// With no selection item stays "".
							for (int p = 0; p < seletedItems.size(); p++) {
								item = item + seletedItems.get(p).toString()
										+ ",";
								if (p == seletedItems.size() - 1) {
									item = item.substring(0, item.length() - 1);
								}
							}
							textSetData.setText(item);
							dialog.dismiss();
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			mBuilder.show();
		}

	}

	/**
	 * Returns true when writing to external storage is allowed. Otherwise, on API 23 and above, it
	 * asks for the permission with request code 124 and returns false right away, since the answer
	 * arrives later in onRequestPermissionsResult.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v(TAG, "Permission is granted");
				return true;
			} else {

				Log.v(TAG, "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			Log.v(TAG, "Permission is granted");
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

		// 124 matches the request code used in isStoragePermissionGranted, and results for other
		// codes are ignored.
		if (requestCode == 124) {

			for (int i = 0, len = permissions.length; i < len; i++) {
				String permission = permissions[i];

				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

					Log.e(TAG, "user rejected the permission: " + permissions[0] + "was " + grantResults[0]);
					boolean showRationale;
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
						showRationale = false;
					} else {
						// False after a denial usually means the user chose "never ask again", so
						// no explanation dialog is shown in that case.
						showRationale = shouldShowRequestPermissionRationale(permission);
					}
					if (!showRationale) {
						// user also CHECKED "never ask again"

						Log.e(TAG, "user also CHECKED \"never ask again\" " + permissions[0] + "was " + grantResults[0]);

					} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
						// In this dialog OK only dismisses, accepting the denial. Cancel asks for
						// the permission again.
						showMessageOKCancel("This permission is necessary for this app.Are you sure you want to deny this permission?",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										isStoragePermissionGranted();
									}
								});
					}

				} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.e(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);

				}
			}
		}
	}

	/**
	 * Builds a two-button dialog that cannot be dismissed by back or an outside tap, so one of the
	 * two listeners always decides the outcome.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setCancelable(false)

				.setNegativeButton("Cancel", cancelListener)
				.create()
				.show();
	}

	/**
	 * Shows its own cancelable progress dialog while a JsonParsingGetCountry is built off the UI
	 * thread, and hides the dialog when done.
	 */
	public class callAsynTaskForGettingCountryDetails extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext,AlertDialog.THEME_HOLO_LIGHT);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				new JsonParsingGetCountry();
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The user may already have cancelled the dialog, because setCancelable is true, so it
			// is dismissed only if still showing.
			if (progress.isShowing()) {
				progress.dismiss();
			}
		}
	}

	/**
	 * Fetches the country list in the background and fills options. Parsing happens in
	 * onPostExecute on the UI thread, so the picker's click handler always reads a fully assigned
	 * array.
	 */
	public class getCountires extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return new WebService(RegisterFromFBActivity.this).getCountries();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {

			try {

				JSONObject jsonObject = new JSONObject(s);
				// Expects the names at countryArr[0].category.options as one newline-separated
				// string. For example "Chad\nChile" becomes ["Chad","Chile"].
				JSONArray jsonArray = jsonObject.getJSONArray("countryArr");
				JSONObject jsonObjecta = jsonArray.getJSONObject(0);
				JSONObject jsonObjectb = jsonObjecta.getJSONObject("category");
				options = jsonObjectb.getString("options").split("\n");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(s);

		}
	}



	/**
	 * Logs in with the credentials returned by registration, stores the session, syncs user data
	 * and finally sends the user back to LoginActivity.
	 */
	private class AsyncAfterRegister extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The login password is the registered password prefixed with "C:", and this same
			// prefixed string is what gets stored as pwd.
			String pwdS = "C:" + registerResponse.password;
			String loginPassword = pwdS;

			try {
				loginResponse = new WebService(RegisterFromFBActivity.this).loginFB(
						registerResponse.userNameFromJSON, loginPassword,
						registerResponse.userid);

			} catch (Exception e) {

				e.printStackTrace();
			}

			// A failed login call leaves loginResponse null, so all session storage and sync steps
			// are skipped.
			if (loginResponse == null) {
				return null;
			}

			if (loginResponse.errcode < 0) {
				try {

					DialogActivity.showCustomDialog(""
							+ loginResponse.errstr, RegisterFromFBActivity.this);

				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {

				// Sets the global, LoginActivity static and instance copies of the credentials
				// before the calls below. userDetails1 reads GlobalVariables.USERID, so this
				// assignment has to come first.
				userid = registerResponse.userid;
				GlobalVariables.USERID = userid;
				LoginActivity.userid = registerResponse.userid;
				LoginActivity.pwd = loginPassword;
				LoginActivity.usernameS = registerResponse.userNameFromJSON;
				usernameS = registerResponse.userNameFromJSON;
				pwd = loginPassword;
				mEditor.putString("userid", userid + "");
				mEditor.putString("usernameS", usernameS + "");
				mEditor.putString("pwd", pwd + "");
				mEditor.putString("LOGIN_SESSION", GlobalVariables.LOGIN_SESSION + "");
				// commit writes synchronously, which is acceptable here because this runs on the
				// worker thread.
				mEditor.commit();
				prefs = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				prefs.edit();



				// Each sync call sits in its own try block, so one failure is logged and the
				// remaining calls still run.
				try {
					new WebService(mContext).putMydetailFrirbaseAnalytic("SplashScreen","json_getUserConfig.php", "", "");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					new WebService(mContext).getUserConfig();
				} catch (Exception e) {
					e.printStackTrace();
				}


				try {
					new WebService(mContext).putMydetailFrirbaseAnalytic("SplashScreen","json_myprofile.php", "1", "");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Log.e("TAG", "userid:" + LoginActivity.userid );
					new WebService(mContext).userDetails1(GlobalVariables.USERID,
							"1");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Posts the current Firebase token together with the device id held by
					// StartupActivity. The value read from preferences above is used only for the
					// log line.
					String regId = FirebaseInstanceId.getInstance().getToken();
					Log.e("SplashScreen",
							"NORMAL LOGIN GCM REG_ID:"
									+ getRegistrationId(mContext));
					new WebService(mContext).postDeviceId(
							regId + "", StartupActivity.DevideId + "");
				} catch (Exception e) {
					e.printStackTrace();
				}


				try {
					new WebService(mContext).notificationOnTime("","get");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				GlobalVariables.progress.dismiss();

				// Checks the registration result, not the login result, so the success dialog also
				// appears after a failed login.
				if (registerResponse.errcode >= 0) {
					// The new thread only posts the dialog back to the UI thread, so the dialog is
					// in effect built on the UI thread after onPostExecute returns.
					Thread my = new Thread() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog mAlertDialog = null;
									try {
										mAlertDialog = new AlertDialog.Builder(
												RegisterFromFBActivity.this, AlertDialog.THEME_HOLO_LIGHT)
												.create();
										mAlertDialog.setMessage("Your Registration is Successful\nRedirecting on login page Signin again");

										mAlertDialog.setButton("OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

														Intent i = new Intent(
																getApplicationContext(),
																LoginActivity.class);

														// CLEAR_TOP removes any activities above an existing
														// LoginActivity, and finish closes this screen as
														// well, so back does not return to the form.
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																| Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(i);

														finish();

													}
												});
										mAlertDialog.show();
									} catch (Exception e) {

										e.printStackTrace();
									}

								}
							});

						}
					};
					my.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext,
						"" + GlobalVariables.networkMessage,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
