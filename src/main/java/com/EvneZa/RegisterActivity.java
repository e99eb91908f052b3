/*
 * Collects sign-up details for a new account, checks them on the device, and hands them to
 * FillDetails as Intent extras instead of sending them from here. onCreate binds the views and
 * starts a background fetch of the country list into options. It prefills fields when launched
 * from the "FbStep1Reg" flow and wires dialog pickers for country, age and referral source. The
 * register button runs an ordered chain of checks that stops at the first failure with a dialog.
 * Picking a photo first needs storage permission; the chosen path lands in the static imagePath
 * that registration forwards.
 */
package com.EvneZa;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingRegister;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
	/**
	 * Country names, one per line of the fetched list; the field stays null until getCountires
	 * parses a response, so opening the country picker earlier builds the adapter from null.
	 */
	String[] options;
	private EditText name, username, email, password, city, promocodeget,
			frndEmail;
	private RadioGroup rg;
	private RadioButton male, female;
	private Button register, btncancel;
	View view;
	private TextView names, users, emails, pwds, ages, genders, refers, ofers,
			ageValTxt, referValTxt, mTextSignUp,
			textFriendEmail;
	TextView countryValTxt;
	private JsonParsingRegister.parseRegister registerResponse;
	private final static String TAG = "Register";
	private ImageView image;
	/**
	 * gender stays empty until a radio button is checked, and the register handler treats empty as
	 * not chosen; activityFrmS holds the launching intent's "activityFrm" extra.
	 */
	String gender = "", activityFrmS;
	private Context context;
	private RelativeLayout rel;
	/**
	 * EmailB and PasswordB are static and are filled from the email and password fields when the
	 * registration response is handled.
	 */
	public static String EmailB = "";
	public static String PasswordB = "";
	/**
	 * Static, so it outlives this activity instance; it is set from the "imagepath" extra in the
	 * prefilled flow or by a gallery pick, and is forwarded as the "image" extra.
	 */
	private static String imagePath = "";
	private ImageView countryImg, ageImg, referImg;
	Adapter_ShowData mAdpater;
	String Country = "";
	String getDate;
	/**
	 * Set to 5 when the "Friend" referral row (index 5) is chosen.
	 */
	static int Friendcode;
	private RegisterActivity mContext;
	SharedPreferences sp;
	/**
	 * Becomes "1" once a registration response has been copied into GlobalVariables.
	 */
	public static String checkRegister = "0";
	private SharedPreferences prefs;
	SharedPreferences.Editor mEditor;
	/**
	 * Set to "register" only when the registration response carries errcode 100.
	 */
	static String regsitercode = "";
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		// The same editor is later used by the response task to persist userid, usernameS and pwd
		// under this preferences file.
		String MY_PREFS_NAME = GlobalVariables.USER_DETAILS;
		prefs = mContext.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		mEditor = prefs.edit();
		// Started before the views are bound; its onPostExecute runs on the main thread, so
		// options is assigned there without extra synchronisation.
		new getCountires().execute();
		// Replaces the shared helpers on every creation; the register handler reads
		// GlobalVariables.connection to decide whether to validate at all.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);

		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Only the root and its direct children get the keyboard-hiding touch listener, because
		// setupUI itself does not descend into nested groups.
		view = findViewById(R.id.parentregister);
		setupUI(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setupUI(((ViewGroup) view).getChildAt(i));
			}
		}
		// Builds a country-only Locale from the device's country code, so a code such as "FR"
		// yields its display name in the default locale, for example "France".
		try {
			String countryCode = mContext.getResources().getConfiguration().locale
					.getCountry();
			Locale primerLoc = new Locale("", countryCode);
			Country = primerLoc.getDisplayCountry();
			Log.i("Country", "::" + primerLoc.getDisplayCountry());
		} catch (Exception e) {
			e.printStackTrace();
		}
		names = (TextView) findViewById(R.id.nametxt);
		users = (TextView) findViewById(R.id.usernametxt);
		emails = (TextView) findViewById(R.id.emailtxt);
		pwds = (TextView) findViewById(R.id.pwdtxt);
		city = (EditText) findViewById(R.id.city);
		ages = (TextView) findViewById(R.id.agetxt);
		genders = (TextView) findViewById(R.id.textView1);
		refers = (TextView) findViewById(R.id.refertxt);
		ofers = (TextView) findViewById(R.id.offer_txt);
		ageValTxt = (TextView) findViewById(R.id.age_val_txt);
		referValTxt = (TextView) findViewById(R.id.refer_val_txt);
		mTextSignUp = (TextView) findViewById(R.id.textView2);
		textFriendEmail = (TextView) findViewById(R.id.textFriendEmail);
		name = (EditText) findViewById(R.id.name);
		username = (EditText) findViewById(R.id.email);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.regpassword);
		promocodeget = (EditText) findViewById(R.id.promocode);
		frndEmail = (EditText) findViewById(R.id.frnd_email);
		rel = (RelativeLayout) findViewById(R.id.frnd_rel);
		rg = (RadioGroup) findViewById(R.id.radioSex);
		male = (RadioButton) findViewById(R.id.radioButton1);
		female = (RadioButton) findViewById(R.id.radioButton2);
		ageImg = (ImageView) findViewById(R.id.age_img);
		referImg = (ImageView) findViewById(R.id.refer_img);
		countryImg = (ImageView) findViewById(R.id.county_img);
		countryValTxt = (TextView) findViewById(R.id.country_value);
		image = (ImageView) findViewById(R.id.pic);
		register = (Button) findViewById(R.id.register_reg);
		btncancel = (Button) findViewById(R.id.btncancel);

		// Must run after every findViewById above, since applyFont dereferences those views.
		applyFont();

		try {
			Intent intent = getIntent();
			activityFrmS = intent.getStringExtra("activityFrm");

		} catch (Exception e) {
			e.printStackTrace();
		}

			// Prefilled flow: copies the name, username, email, password, city and image path from
			// extras, locks username and email against editing, then downloads the picture named
			// by the "url" extra.
			if (activityFrmS.equals("FbStep1Reg")) {
				Intent intent = getIntent();
				name.setText(intent.getStringExtra("name"));
				username.setText(intent.getStringExtra("username"));
				username.setEnabled(false);
				email.setText(intent.getStringExtra("email"));
				email.setEnabled(false);
				password.setText(intent.getStringExtra("password"));
				city.setText(intent.getStringExtra("city"));
				imagePath = intent.getStringExtra("imagepath");

				// The download runs off the main thread; an image that cannot be decoded gives
				// null, and otherwise the bitmap is stretched to 100x100 with no regard for aspect
				// ratio.
				new AsyncTask<String, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(String... params) {
						try {
							URL url = new URL(params[0]);
							Bitmap bitmap = null;
							bitmap = BitmapFactory.decodeStream((InputStream) url
									.getContent());
							return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 100, 100, true);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						// On null the placeholder image stays, and imagePath still keeps the value
						// from the extra.
						if (bitmap != null) {
							image.setImageBitmap(bitmap);
						}
					}
				}.execute(intent.getStringExtra("url"));


		}
				// Cancel just closes the screen; nothing is saved or returned.
				btncancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				finish();
			}
		});

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Called when the radio button selected changed
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Maps the checked radio id to the gender string; any other id leaves gender as it
				// was.
				switch (i) {
					case R.id.radioButton1:
						Log.e("gender", "Male");
						gender = "Male";
						break;
					case R.id.radioButton2:
						Log.e("gender", "Female");
						gender = "Female";
						break;

				}
			}

		});

		// The adapter is rebuilt from options on each tap, so countries that arrive after an
		// earlier tap show up on the next one.
		countryImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mAdpater = new Adapter_ShowData(mContext,
							R.layout.custom_showdata, options);
				} catch (Exception e) {

					e.printStackTrace();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setAdapter(mAdpater,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								try {
									// The chosen row's text becomes the country value and is
									// turned grey, which is what the register check later reads.
									countryValTxt.setText(options[arg1]);
									countryValTxt.setTextColor(Color
											.parseColor("#808080"));
								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						}).show();

			}
		});

		ageImg.setOnClickListener(new View.OnClickListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			public void onClick(View v) {

				// Index 0 holds "Select" and indexes 1 to 98 hold ages 18 to 115; for example i=1
				// gives "18" and i=98 gives 18+97=115.
				final String[] str = new String[99];
				str[0] = "Select";
				for (int i = 1, j = 18; i < str.length; j++, i++) {
					str[i] = j + "";
				}
				mAdpater = new Adapter_ShowData(mContext,
						R.layout.custom_showdata, str);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				builder.setAdapter(mAdpater,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Writes whichever row was tapped, including "Select", and the
								// register handler only checks this text for emptiness.
								ageValTxt.setText(str[arg1]);
							}
						}).show();

			}
		});

		referImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String[] str = { "Select", "Google", "Appstore", "Blog",
						"Newspaper", "Friend" };
				mAdpater = new Adapter_ShowData(mContext,
						R.layout.custom_showdata, str);

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				builder.setAdapter(mAdpater,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Tapping "Select" leaves the previous text; index 5 ("Friend")
								// reveals the friend email layout, and every other index, "Select"
								// included, hides it.
								if (!str[arg1].equals("Select"))
									referValTxt.setText(str[arg1]);
								if (arg1 == 5) {
									Friendcode = 5;
									rel.setVisibility(View.VISIBLE);
								} else {
									rel.setVisibility(View.GONE);
								}
							}
						}).show();

			}
		});

		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When permission is missing this only asks for it; onRequestPermissionsResult
				// never opens the gallery, so the user must tap the image again after granting.
				if (isStoragePermissionGranted()) {
					openGallery(mContext);
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Pattern pattern = Pattern
						.compile("[a-z0-9._]+@.+\\.[a-z]+");
				Matcher matcher = pattern.matcher(email.getText().toString());

				// Validation runs only when a connection is reported; otherwise a toast is shown
				// and no field is checked.
				if (GlobalVariables.connection.isConnectingToInternet()) {

					String nm = name.getText().toString();
					String username1 = username.getText().toString();

					String nm4 = email.getText().toString();
					String pass4 = password.getText().toString();
					String addr = city.getText().toString();
					String addr3 = countryValTxt.getText().toString();

					String addr2 = promocodeget.getText().toString();

					// The all-empty case gets one general message; after that the checks go name,
					// username, email, country, email format, password, city, password length,
					// gender, age, each returning at the first failure.
					if (nm.equalsIgnoreCase("")
							&& username1.equalsIgnoreCase("")
							&& nm4.equalsIgnoreCase("")
							&& pass4.equalsIgnoreCase("")) {

						DialogActivity.showCustomDialog(
								"Please fill all details", mContext);
						return;
					}

					else if (nm.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please fill your name", mContext);
						return;
					}

					else if (username1.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please fill your username", mContext);
						return;
					}

					else if (nm4.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please fill your email", mContext);
						return;
					}

					else if (addr3.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please select your country", mContext);
						return;
					}

					else if (!isValidEmail(nm4)) {
						DialogActivity.showCustomDialog(
								"Enter valid email address", mContext);
						return;
					} else if (pass4.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please fill your password", mContext);
						return;
					}

					else if (addr.equalsIgnoreCase("")) {
						DialogActivity.showCustomDialog(
								"Please fill your city", mContext);
						return;
					}
					else if (pass4.length() < 6) {
						DialogActivity.showCustomDialog(
								"Password must have atleast 6 characters",
								mContext);
						return;
					} else {

						if (gender.equalsIgnoreCase("")) {
							DialogActivity.showCustomDialog(
									"Please select your gender", mContext);
							return;
						} else {
							if (ageValTxt.getText().toString()
									.equalsIgnoreCase("")) {
								DialogActivity.showCustomDialog(
										"Please select your age", mContext);
								return;
							}

							else {

								if (!gender.equals("") && !ageValTxt.getText().toString().equals(""))
								{
									// Every value travels to FillDetails as an extra; the
									// "username" extra is read from the email field, and "age" and
									// "refer" are put as CharSequence, not String, so the receiver
									// must read them as such.
									Intent intent = new Intent(
											getApplicationContext(),
											FillDetails.class);
									intent.putExtra("key", "1");
									intent.putExtra("name", name.getText()
											.toString().trim());
									intent.putExtra("username", email.getText()
											.toString().trim());
									intent.putExtra("email", email.getText()
											.toString().trim());
									intent.putExtra("password", password
											.getText().toString().trim());
									intent.putExtra("city", city.getText()
											.toString().trim());
									intent.putExtra("Gender", gender);
									intent.putExtra("age", ageValTxt.getText());
									intent.putExtra("refer",
											referValTxt.getText());
									intent.putExtra("PromoCode", addr2);
									intent.putExtra("friendEmail",
											frndEmail.getText().toString());
									intent.putExtra("image", imagePath);
									intent.putExtra("country",
											countryValTxt.getText().toString()
													.trim());
									// The flag is set before starting FillDetails, and finish()
									// removes this screen so Back does not return to it.
									GlobalVariables.comeFromRegisterPage = "comeFromRegisterPage";
									startActivity(intent);
									finish();
								}

							}
						}
					}

				}  // INTERNET CONNECTION PART FINISHED HERE.
				else {
					Toast.makeText(mContext, GlobalVariables.networkMessage,Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void openGallery(Context context) {

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 must match the check in onActivityResult.
		startActivityForResult(intent, 1);

	}

	/**
	 * Turns the picked content Uri into a file path through the DATA column; an empty cursor or an
	 * undecodable file returns silently and keeps the previous imagePath.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String[] filePath = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(uri, filePath, null,
					null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}

			String pickedPath = cursor.getString(cursor.getColumnIndex(filePath[0]));

			cursor.close();
			Bitmap bitmap = BitmapFactory.decodeFile(pickedPath);
			if (bitmap == null) {
				return;
			}
			// imagePath is updated only after the file decodes, so a failed pick never replaces a
			// working path.
			imagePath = pickedPath;
			Log.e("FilePath", imagePath);
			// The 100x100 copy is only for display; imagePath still points to the full-size file.
			bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			image.setImageBitmap(bitmap);
		}

	}

	/**
	 * Paints an opaque rounded rectangle of corner radius pixels, then draws the source with
	 * SRC_IN so only pixels inside that shape survive, giving transparent corners; a null input or
	 * running out of memory during allocation returns null.
	 */
	public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
		Bitmap result = null;
		try {
			result = Bitmap
					.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
							Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			int color = 0xff424242;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, pixels, pixels, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

		} catch (NullPointerException e) {
		} catch (OutOfMemoryError o) {
		}
		return result;
	}

	public void onRestart() {
		super.onRestart();

	}

	// Set up touch listener for non-text box views to hide keyboard.
	public void setupUI(View view) {

		// EditTexts are skipped so tapping a field keeps its keyboard; returning false from
		// onTouch lets the view still handle the touch, so clicks keep working.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(RegisterActivity.this);
					return false;
				}
			});
		}


	}

	/**
	 * Hiding needs the focused view's window token; when nothing has focus the call does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		if (focused == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(focused
				.getWindowToken(), 0);
	}

	/**
	 * method is used for checking valid email id format.
	 *
	 * @param email
	 * @return boolean true for valid false for invalid
	 */
	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * validate your password
	 *
	 * @param password
	 * @return true if the password matches the required format
	 */
	public boolean isValidPassword(final String password) {

		Pattern pattern;
		Matcher matcher;

		final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{6,}$";

		pattern = Pattern.compile(PASSWORD_PATTERN);
		matcher = pattern.matcher(password);

		return matcher.matches();

	}

	/**
	 * Applies the shared regular font to labels, inputs, buttons and radio buttons; city,
	 * promocodeget and countryValTxt keep their layout fonts.
	 */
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
	
		mTextSignUp.setTypeface(GlobalVariables.regular_font);
		btncancel.setTypeface(GlobalVariables.regular_font);

		name.setTypeface(GlobalVariables.regular_font);
		username.setTypeface(GlobalVariables.regular_font);
		email.setTypeface(GlobalVariables.regular_font);
		password.setTypeface(GlobalVariables.regular_font);
		frndEmail.setTypeface(GlobalVariables.regular_font);

		male.setTypeface(GlobalVariables.regular_font);
		female.setTypeface(GlobalVariables.regular_font);
		textFriendEmail.setTypeface(GlobalVariables.regular_font);
		referValTxt.setTypeface(GlobalVariables.regular_font);
		ageValTxt.setTypeface(GlobalVariables.regular_font);

	}

	/**
	 * On SDK 23 and later a missing grant triggers a request with code 124 and returns false;
	 * below 23 the method always returns true.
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

	/**
	 * For each denied permission, no rationale (pre-M or "never ask again") only logs; otherwise a
	 * dialog offers OK to accept the denial or Cancel to ask again through
	 * isStoragePermissionGranted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		if (requestCode == 124) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Log.e(TAG, "user rejected the permission: " + permissions[0] + "was " + grantResults[0]);
					boolean showRationale = false;
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						showRationale = shouldShowRequestPermissionRationale(permission);
					if (!showRationale) {
						Log.e(TAG, "user also CHECKED \"never ask again\" " + permissions[0] + "was " + grantResults[0]);
					} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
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

				}
				else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					Log.e(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
				}
			}
		}
	}

	/**
	 * Not cancelable, so the dialog closes only through one of its two buttons.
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

	// AsyncTask for handling the registration response
	class AsyncTaskDemo extends AsyncTask<Void, Void, Void> {

		/**
		 * Shows the shared progress dialog through the connection helper before the empty
		 * background step.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			GlobalVariables.connection.showProgressDialog(mContext);

		}

		/**
		 * Does no work, so onPostExecute runs right away and depends on registerResponse already
		 * being set.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		/**
		 * Copies the parsed response into GlobalVariables and commits it to preferences
		 * synchronously; appending "" stores null values as the text "null". Errcode 100 opens
		 * MyProfileDetails with a cleared task top and no history, and any exception, including a
		 * null registerResponse, shows the network message instead.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				GlobalVariables.progress.dismiss();
				GlobalVariables.USERID = registerResponse.userid;
				GlobalVariables.USERNAME = registerResponse.userNameFromJSON;
				GlobalVariables.PASSWORD = registerResponse.password;
				GlobalVariables.LOGIN_SESSION = registerResponse.usersession;
				checkRegister = "1";
				mEditor.putString("userid",GlobalVariables.USERID+ "");
				mEditor.putString("usernameS", GlobalVariables.USERNAME + "");
				mEditor.putString("pwd", GlobalVariables.PASSWORD + "");
				mEditor.commit();
				
				EmailB = email.getText().toString();
				PasswordB = password.getText().toString();

				Toast.makeText(mContext, registerResponse.errstr + "",
						Toast.LENGTH_SHORT).show();
				if (registerResponse.errcode == 100) {
					regsitercode = "register";
					Intent login2 = new Intent(RegisterActivity.this,
							MyProfileDetails.class);
					login2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					login2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					login2.putExtra("username", username.getText().toString());
					login2.putExtra("password", password.getText().toString());
					startActivity(login2);
					finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, GlobalVariables.networkMessage + "",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class getCountires extends AsyncTask<String, Void, String> {

		/**
		 * Runs the countries web call off the main thread and hands the raw text to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			return new WebService(RegisterActivity.this).getCountries();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Expects countryArr[0].category.options to be a newline-separated string, so
		 * "India\nNepal" becomes ["India","Nepal"]; a JSON error leaves options as it was.
		 */
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject mainobject = new JSONObject(result);
				JSONArray jarray = mainobject.getJSONArray("countryArr");
				JSONObject object = jarray.getJSONObject(0);
				JSONObject jObj = object.getJSONObject("category");
				String noOfOptions = jObj.getString("options");

				options = noOfOptions.split("\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	public class callAsynTaskForGettingCountryDetails extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;

		/**
		 * Shows a cancelable "waiting..." dialog; because doInBackground does nothing,
		 * onPostExecute dismisses it almost at once if it is still showing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
			progress.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progress.isShowing())
				progress.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}
	}

}
