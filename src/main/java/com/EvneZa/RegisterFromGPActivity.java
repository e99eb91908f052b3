/*
 * Collects and checks sign-up details for a new account and hands them to FillDetails; the name,
 * e-mail, picture path and gender arrive as intent extras from a social login. onCreate binds the
 * views and fills city and country by reverse-geocoding the GPSTracker position. It also attaches
 * pick-list dialogs for country, age and referral source, and a gallery picker for the photo. The
 * register button runs callRegisterFacebookFxnwithValidation, which reports the first missing
 * field or starts FillDetails with the values as extras. The listeners, onActivityResult and the
 * two AsyncTask classes share the static imagePath, the gender string and the view fields.
 * AsyncTaskDemo sends the fields to WebService.register; on code 100, AsyncAfterRegister logs in,
 * stores the session in SharedPreferences and opens MyProfileDetails.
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
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class RegisterFromGPActivity extends AppCompatActivity {

    /**
     * Log tag used by the permission methods and by AsyncAfterRegister.
     */
    private static final String TAG = "SplashScreen";
    SharedPreferences sp;
    private ImageView mChooseCountry,referImg;
    private TextView mTextEmail,referValTxt;

    String activityFrmS;
    private EditText name, username, email, password, promocode, frndEmail, CityET, CountryET;
    private EditText verifypasswda;
    private TextView mTextCountry, mTextCity,mtextTopTitle;
    private ImageView ageImg, sexImg;
    private TextView ageValTxt, sexValTxt;
    Button selectImageBtn;
    /**
     * Static, so the value outlives this activity instance and is seen by every later instance.
     * onCreate sets it from the "pathPicFromFB" extra, and onActivityResult replaces it when a
     * picked gallery file decodes. It is sent as "image" to FillDetails and as the picture
     * argument of register.
     */
    private static String imagePath = "";
    private Button register, btncancel;
    public String userid, pwd, usernameS;
    TextView names, users, emails, pwds, ages, genders, refers, ofers;
    TextView noteTxt;
    Typeface regular_font, bold_font;
    private String NameFromFB, EmailFromFB, ImageFromFB;
    /**
     * Empty means no gender chosen, and validation rejects that. It starts as the "GENDER" extra
     * and is overwritten by the radio listener with "Male" or "Female".
     */
    String gender = "";
    private CircleImageView image;
    private Bundle extras;
    /**
     * Result of the reverse geocode in onCreate. Only the first entry is read.
     */
    List<Address> address;
    String getDate;
    public SharedPreferences prefs;
    SharedPreferences.Editor mEditor;
    RelativeLayout rel;
    RadioGroup rg;
    RadioButton male, female;
    /**
     * Display name of the device locale's country; for example, locale country "DE" becomes
     * "Germany" under an English locale.
     */
    String Country = "";

    URL url;
    /**
     * This activity itself, used as the Context for dialogs, adapters, WebService and preferences,
     * including from the inner AsyncTask classes.
     */
    private RegisterFromGPActivity mContext;
    /**
     * Filled by AsyncAfterRegister.doInBackground from the loginFB call.
     */
    public JsonParsingLogin.parseLogin loginResponse;
    /**
     * Written by AsyncTaskDemo.doInBackground and read by both tasks' onPostExecute and by
     * AsyncAfterRegister. AsyncAfterRegister therefore depends on a completed register call.
     */
    private JsonParsingRegister.parseRegister registerResponse;
    private GPSTracker gps;
    public ProgressDialog progress;
    public String strResponsenn;
    /**
     * Replaced each time a pick-list dialog is opened, so it only ever holds the list most
     * recently shown.
     */
    private Adapter_ShowData mAdpater;

    /**
     * Wires every view and listener, pre-fills fields from location, locale and intent extras, and
     * starts the background download of the profile picture. The order matters: views are looked
     * up before applyFont and before any listener uses them. The radio listener is attached after
     * the gender extra has checked a button, so that programmatic check does not overwrite gender.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_f_fb);

        mContext = this;
        // GlobalVariables.connection is static and is set here. The register click and both async
        // tasks call it, so this line must run before any of them.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        String user_details = GlobalVariables.USER_DETAILS;
        // The editor taken from these preferences is the one AsyncAfterRegister later writes
        // userid, usernameS, pwd and LOGIN_SESSION into.
        prefs = mContext.getSharedPreferences(user_details, MODE_PRIVATE);
        mEditor = prefs.edit();
        // A fresh dialog bound to this activity. Both tasks' onPostExecute dismiss
        // GlobalVariables.progress, so it must exist before they run.
        GlobalVariables.progress = new ProgressDialog(mContext);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Created before the geocode block below, which reads its latitude and longitude.
        gps = new GPSTracker(mContext);

        names = (TextView) findViewById(R.id.nametxt);
        users = (TextView) findViewById(R.id.usernametxt);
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
        // username and email both look up R.id.email, so they refer to one EditText and always
        // hold the same text.
        username = (EditText) findViewById(R.id.email);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.regpassword);

        promocode = (EditText) findViewById(R.id.promocode);
        frndEmail = (EditText) findViewById(R.id.frnd_email);
        CountryET = (EditText) findViewById(R.id.CountryET);
        CityET = (EditText) findViewById(R.id.cityET);
        rg = (RadioGroup) findViewById(R.id.radioSex);
        male = (RadioButton) findViewById(R.id.radioButton1);
        female = (RadioButton) findViewById(R.id.radioButton2);
        ageImg = (ImageView) findViewById(R.id.age_img);
        image = (CircleImageView) findViewById(R.id.pic);

        register = (Button) findViewById(R.id.register_reg);
        btncancel = (Button) findViewById(R.id.btncancel);
         rel=(RelativeLayout)findViewById(R.id.frnd_rel);
         referImg=(ImageView)findViewById(R.id.refer_img);

        mTextEmail = (TextView) findViewById(R.id.textFriendEmail);

        mChooseCountry = (ImageView) findViewById(R.id.country_img);

        // Must follow all the findViewById calls above, because it sets the typeface on each of
        // those views.
        applyFont();

        mChooseCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 1 opens a single-choice list of the static
                // JsonParsingGetCountry.countryArr, and the tapped entry replaces CountryET's
                // text.
                callfxnforfetchvaluefromjson(JsonParsingGetCountry.countryArr, CountryET, 1);

            }
        });

        //Refer cLick
        referImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler below tests index 5 for "Friend", so this order and that index must
                // change together.
                final String[] referArray=new String[]{"Select", "Google", "Appstore", "Blog", "Newspaper", "Friend"};
                mAdpater = new Adapter_ShowData(mContext,R.layout.custom_showdata,referArray);
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setAdapter(mAdpater, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking "Select" keeps the previously shown value. The visibility branch
                        // below still runs and hides the friend field.
                        if(!referArray[which].equals("Select")) {
                            referValTxt.setText(referArray[which]);
                        }
                        // "Friend" shows the friend's e-mail field
                        if (which==5)
                        {
                            // Reveals the layout that holds the friend e-mail field. Any other
                            // pick hides it again, but any text already typed there remains and is
                            // still sent.
                            rel.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            rel.setVisibility(View.GONE);
                        }

                    }
                });
                builder.show();

            }
        });


        try {
            // getFromLocation blocks until the lookup finishes and asks for at most one result.
            // Any failure is printed, and address keeps its earlier value, which is null on the
            // first run.
            Geocoder geocoder = new Geocoder(mContext);
            try {
                address = geocoder.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (address != null) {
                try {
                    // On an empty result list, get(0) throws. The inner catch absorbs it and
                    // leaves the city and country fields as the layout set them.
                    String countryName = address.get(0).getCountryName();
                    String cityname = address.get(0).getLocality();

                    // Either name can be null for a given address, and setText(null) shows an
                    // empty field, which validation then reports.
                    CityET.setText(cityname);
                    CountryET.setText(countryName);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Builds a language-less Locale from the device's country code only; for example, "US"
            // yields a display country of "United States" in an English locale.
            String country = getResources().getConfiguration().locale.getCountry();
            Locale l = new Locale("", country);
            Country = l.getDisplayCountry();
            Log.i("Country", "::" + l.getDisplayCountry());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent in = getIntent();
            activityFrmS = in.getStringExtra("activityFrm");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Getting name, e-mail, picture and gender passed in from the social login
        try {
            // getExtras returns null when no extras were passed. The first getString then throws,
            // so NameFromFB, EmailFromFB and ImageFromFB stay null and gender stays "". imagePath
            // keeps whatever an earlier instance stored, because it is static.
            extras = getIntent().getExtras();
            NameFromFB = extras.getString("NAME", "");
            EmailFromFB = extras.getString("EMAIL", "");
            ImageFromFB = extras.getString("FbImageURL", "");
            imagePath = extras.getString("pathPicFromFB", "");
            gender = extras.getString("GENDER", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the extras were missing, these receive null and the fields show empty.
        name.setText(NameFromFB);
        email.setText(EmailFromFB);
        try {
            // The call runs only when all five extras are non-null and non-empty; a missing
            // picture URL alone is enough to skip it.
            if (NameFromFB != null && NameFromFB.length() > 0
                    && EmailFromFB != null && EmailFromFB.length() > 0
                    && ImageFromFB != null && ImageFromFB.length() > 0
                    && imagePath != null && imagePath.length() > 0
                    && gender != null && gender.length() > 0
                    ) {
                callRegisterFacebookFxnwithValidationNotSignup();
            }
        } catch (Exception e) {
        }

        // Only exact lower-case "male" or "female" checks a button, so a value such as "Female"
        // leaves both unchecked. The group listener is not yet attached, so these calls leave
        // gender as the extra's lower-case text.
        if (gender.equals("female")) {
            male.setChecked(false);
            female.setChecked(true);
        } else if (gender.equals("male")) {
            male.setChecked(true);
            female.setChecked(false);
        } else {
            male.setChecked(false);
            female.setChecked(false);
        }
        // permitAll turns off StrictMode's checks on the main thread, and the policy stays in force
        // for this thread after onCreate. The profile photo below is fetched on a background
        // thread, which this policy does not cover.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Load the profile photo from the social login
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;
                    InputStream in = (InputStream) new URL(ImageFromFB).getContent();
                    final Bitmap resized;
                    try {
                        // decodeStream returns null for data it cannot decode. createScaledBitmap
                        // then throws, the finally block still closes the stream, and the outer
                        // catch handles the exception.
                        bitmap = BitmapFactory.decodeStream(in);

                        // Scales to a fixed 100x100, so a 400x300 photo is stretched to a square
                        // instead of cropped.
                        resized = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    } finally {
                        in.close();
                    }
                    // Views may only be changed on the UI thread, so the finished bitmap is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(resized);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the screen without starting FillDetails and without saving anything.
                finish();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change gender, and they map to capitalised "Male" and
                // "Female", unlike the lower-case extra values.
                switch (checkedId) {
                    case R.id.radioButton1:
                        Log.e("gender", "Female");
                        gender = "Male";
                        break;
                    case R.id.radioButton2:
                        Log.e("gender", "Female");
                        gender = "Female";

                        break;
                    default:

                        break;
                }
            }
        });

        ageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds 99 entries: index 0 is "Select" and index i holds i+17. Index 1 therefore
                // gives "18" and index 98 gives "115".
                String[] age = new String[99];
                age[0] = "Select";
                final String ageArray[] = age;
                for (int i = 1; i < 99; i++) {
                    ageArray[i] = "" + (i + 17);
                }
                mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, ageArray);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setAdapter(mAdpater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every entry is written as-is, so choosing "Select" puts that non-empty
                        // text in ageValTxt, and the age check later accepts it.
                        ageValTxt.setText(ageArray[which]);
                    }
                });
                builder.show();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 23 and above without the grant, this starts the permission request and
                // returns false. The gallery opens only on a later tap, once access has been
                // granted.
                if (isStoragePermissionGranted()) {
                    openGallery(mContext);
                }

            }
        });


        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (GlobalVariables.connection.isConnectingToInternet()) {
                    callRegisterFacebookFxnwithValidation();
                } else {
                    Toast.makeText(RegisterFromGPActivity.this, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openGallery(Context context) {
        // Request code 1 is the value onActivityResult tests for.
        Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("RegisterActivity", requestCode + "...." + resultCode);
        // Cancelled picks and other request codes fall through untouched, and data is read only
        // after RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            String[] projection = {MediaStore.Images.Media.DATA};
            // The DATA column yields a file-system path for the picked item. If the query returns
            // a null or empty cursor, the method returns and the current picture and path stay as
            // they are.
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String pickedPath = cursor.getString(columnIndex);
            cursor.close();
            // decodeFile returns null when the path is missing or unreadable. imagePath is
            // replaced only after a successful decode, so a failed pick keeps the previous path
            // and picture together.
            Bitmap decoded = BitmapFactory.decodeFile(pickedPath);
            if (decoded == null) {
                return;
            }
            imagePath = pickedPath;
            Log.e("FilePath", imagePath);

            // The image is scaled to 100x100 before masking. The radius of 200 is twice that side.
            Bitmap bitmap = getRoundedRectBitmap(
                    Bitmap.createScaledBitmap(decoded, 100,
                            100, true), 200);
            // If masking failed, getRoundedRectBitmap returns null and the view is cleared.
            image.setImageBitmap(bitmap);
        }

    }

    /**
     * Returns a copy of the bitmap with everything outside a rounded rectangle of corner radius
     * pixels made transparent. It paints an opaque rounded rectangle the size of the input, then
     * draws the source with SRC_IN, so source pixels survive only where that shape was painted. A
     * null input causes a NullPointerException, and memory exhaustion an OutOfMemoryError; both
     * are caught, and the method then returns null or a partly drawn bitmap.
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
            // Clears to fully transparent, so pixels outside the shape keep alpha 0 in the result.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, pixels, pixels, paint);

            // Under SRC_IN only the alpha of what is already drawn matters, so the grey paint
            // colour never appears in the output.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError o) {
        }
        return result;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    private void callRegisterFacebookFxnwithValidation() {

        Pattern patternv;
        Matcher matcherv;

        String emailv = "[a-z0-9._+-]+@.+\\.[a-z]+";
        patternv = Pattern.compile(emailv, Pattern.CASE_INSENSITIVE);
        matcherv = patternv.matcher(email.getText().toString());

        Log.e("oooooooooooooooooo", "value:name:" + name.getText().toString() + "," + username.getText().toString() + "," +  email.getText().toString() + "," + gender.equalsIgnoreCase("") + "," + ageValTxt.getText().toString() + "," + CityET.getText().toString() + "," + CountryET.getText().toString());
        // This branch fires only when every listed field is empty. If any one is filled, control
        // moves on to the e-mail test and then to the nested checks, which report the first gap in
        // the order gender, age, city, country, name, username.
        if (name.getText().toString().equalsIgnoreCase("")
                && username.getText().toString().equalsIgnoreCase("")
                && email.getText().toString().equalsIgnoreCase("")
                && gender.equalsIgnoreCase("")
                && ageValTxt.getText().toString().equalsIgnoreCase("")
                && CityET.getText().toString().equalsIgnoreCase("")
                && CountryET.getText().toString().equalsIgnoreCase("")) {
            DialogActivity.showCustomDialog("Please fill all details", mContext);
        } else if (matcherv.matches() && !email.getText().toString().contains(" ")) {
            if (!gender.equals("")) {

                // check whether gender is entered or not
                if (!ageValTxt.getText().toString().equals("")) {

                    if (!CityET.getText().toString().equals("")) {

                        if (!CountryET.getText().toString().equals("")) {

                            if (!name.getText().toString().equals("")) {

                                if (!username.getText().toString().equals("")) {
                                    Intent intent = new Intent(getApplicationContext(), FillDetails.class);
                                    // Set before the activity starts, so FillDetails can read the
                                    // static flag as soon as it opens.
                                    GlobalVariables.comeFromRegisterGP = "comeFromRegisterGP";
                                    intent.putExtra("key", "1");
                                    intent.putExtra("name", name.getText().toString().trim());
                                    // Sends the e-mail text as "username"; this is the same text
                                    // the username field shows.
                                    intent.putExtra("username", email.getText().toString().trim());
                                    intent.putExtra("email", email.getText().toString().trim());
                                    intent.putExtra("password", password.getText().toString().trim());
                                    intent.putExtra("city", CityET.getText().toString().trim());
                                    intent.putExtra("Gender", gender);
                                    // age and refer are put as CharSequence from getText(), not
                                    // as String like the others.
                                    intent.putExtra("age", ageValTxt.getText());
                                    intent.putExtra("refer", referValTxt.getText());
                                    intent.putExtra("friendEmail", frndEmail.getText().toString());
                                    intent.putExtra("image", imagePath);
                                    intent.putExtra("country", CountryET.getText().toString().trim());
                                    startActivity(intent);

                                    // Removes this screen, so pressing back in FillDetails does
                                    // not return here.
                                    finish();

                                } else {
                                    //If user not entered username
                                    DialogActivity.showCustomDialog("Please fill your username", mContext);
                                }
                            } else {
                                //If user not entered name
                                DialogActivity.showCustomDialog("Please fill your name", mContext);
                            }
                        } else {
                            //If user not entered Country
                            DialogActivity.showCustomDialog("Please fill your country", mContext);
                        }
                    } else {
                        //If user not entered city
                        DialogActivity.showCustomDialog("Please fill your city", mContext);
                    }
                } else {
                    //If user not enter age
                    DialogActivity.showCustomDialog("Please select your age", mContext);
                }
            } else {
                //If user not entere gendar
                DialogActivity.showCustomDialog("Please select your gender", mContext);
            }

        } else {
            DialogActivity.showCustomDialog("You entered \"" + email.getText().toString() + "\" " + "\nPlease enter a valid email-id!", mContext);
        }
    }

    // Only checks the fields; no registration is started from here
    private void callRegisterFacebookFxnwithValidationNotSignup() {
        // Evaluates the same emptiness checks as the form validation, but the branch body only
        // compares a value and discards the result, so calling it changes no state.
        if (!name.getText().toString().equalsIgnoreCase("")
                && !username.getText().toString().equalsIgnoreCase("")
                && !email.getText().toString().equalsIgnoreCase("")
                && !gender.equalsIgnoreCase("")
                && !ageValTxt.getText().toString().equalsIgnoreCase("")
                && !CityET.getText().toString().equalsIgnoreCase(""))
        {
            CountryET.getText().toString().equalsIgnoreCase("");
        }
    }

    /**
     * Returns the "registration_id" string stored in preferences named after StartupActivity's
     * simple class name, or "" when the key is absent. Its only use here is a log line in
     * AsyncAfterRegister.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        return prefs.getString("registration_id", "");
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(StartupActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Gives every label, field, button and radio button the shared GlobalVariables.regular_font.
     * Every view it touches must already be looked up, which onCreate ensures by calling it after
     * the findViewById block.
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
     * Shows a pick list built from ajax and writes the choice into settingData. Mode 1 is single
     * choice and mode 2 is multiple choice joined with commas; any other mode shows nothing.
     */
    private void callfxnforfetchvaluefromjson(String[] ajax, final EditText settingData, int seletedsigle) {

        // Single choice: put the picked item into the field
        if (seletedsigle == 1) {
            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, ajax);
            final String ajaxData[] = ajax;
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterFromGPActivity.this);
            builder.setTitle("Select Anyone Answer:");
            // -1 means no item is pre-selected. Each tap writes the item and closes the dialog at
            // once, so there is no OK step.
            builder.setSingleChoiceItems(ajax, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settingData.setText(ajaxData[which]);
                            dialog.dismiss();

                        }
                    }
            );
            builder.show();
        }
        // Multiple choice: put the picked items, comma separated, into the field
        else if (seletedsigle == 2) {
            // Holds the checked items in the order they were ticked. Unticking removes the first
            // equal string, so the final order follows tick order, not list order.
            final LinkedList<String> seletedItems = new LinkedList<String>();
            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, ajax);
            final String ajaxData[] = ajax;
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterFromGPActivity.this);
            builder.setAdapter(mAdpater, null);
            builder.setTitle("Select Multiple Details:");
            builder.setMultiChoiceItems(ajax, null,
                    new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which,
                                            boolean isChecked) {
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                seletedItems.add("" + ajaxData[which]);
                            } else if (seletedItems.contains("" + ajaxData[which])) {
                                // Else, if the item is already in the array, remove it
                                seletedItems.remove("" + ajaxData[which]);
                            }
                        }
                    }).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            String seletedItemString = "";
                            // Adds a comma after each item and trims it on the last pass; for
                            // example, ["A","B"] gives "A,B," and then "A,B". With nothing ticked,
                            // the loop never runs and OK clears the field to "".
                            for (int i = 0; i < seletedItems.size(); i++) {
                                seletedItemString += seletedItems.get(i).toString() + ",";
                                if (i == seletedItems.size() - 1) {
                                    seletedItemString = seletedItemString.substring(0, seletedItemString.length() - 1);
                                }
                            }
                            settingData.setText(seletedItemString);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * On API 23 and above, returns true only if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it requests the permission with code 124, whose answer arrives later in
     * onRequestPermissionsResult, and returns false. Below API 23 the permission is granted at
     * install time, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Handles the answer to the code-124 request made in isStoragePermissionGranted. If a
     * permission is denied and the system would still show a rationale, a dialog appears whose
     * Cancel button asks again by calling isStoragePermissionGranted, while OK accepts the denial.
     * Without a rationale, such as after "never ask again", the denial is only logged. A grant is
     * only logged, so the user must tap the picture again to open the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 124: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e(TAG, "user rejected the permission: " + permissions[0] + "was " + grantResults[0]);
                        boolean showRationale = false;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            showRationale = shouldShowRequestPermissionRationale(permission);
                        }

                        if (!showRationale) {
                            // user also CHECKED "never ask again"
                            Log.e(TAG, "user also CHECKED \"never ask again\" " + permissions[0] + "was " + grantResults[0]);

                        } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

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
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so one of the two listeners always
     * runs.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message)
                .setPositiveButton("OK", okListener).setCancelable(false)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Runs after a successful registration to log the new account in and load its data. It
     * requires registerResponse to hold the register result, with userid, userNameFromJSON and
     * encryptedPassword.
     */
    private class AsyncAfterRegister extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The same prefixed string is sent to loginFB and saved as pwd below, so both places
            // must use the same prefix.
            String enc_pwd = "C:" + registerResponse.encryptedPassword;
            loginResponse = new WebService(mContext).loginFB(registerResponse.userNameFromJSON, enc_pwd, registerResponse.userid);
            // An early return here still leads to onPostExecute, which tests registerResponse
            // rather than loginResponse. Navigation to the profile therefore depends only on the
            // registration code.
            if (loginResponse == null) {
                return null;
            }

            // A negative errcode means the login was refused, so none of the session values below
            // are stored.
            if (loginResponse.errcode < 0) {
                DialogActivity.showCustomDialog("" + loginResponse.errstr, mContext);
            } else {
                // Copies the session into this activity, into LoginActivity's statics and into
                // GlobalVariables.USERID. userDetails1 further down reads GlobalVariables.USERID,
                // so it must be set first.
                userid = registerResponse.userid;
                GlobalVariables.USERID = userid;
                LoginActivity.userid = registerResponse.userid;
                LoginActivity.pwd = enc_pwd;
                LoginActivity.usernameS = registerResponse.userNameFromJSON;
                usernameS = registerResponse.userNameFromJSON;
                pwd = enc_pwd;
                mEditor.putString("userid", userid + "");
                mEditor.putString("usernameS", usernameS + "");
                mEditor.putString("pwd", pwd + "");
                mEditor.putString("LOGIN_SESSION", GlobalVariables.LOGIN_SESSION + "");
                // commit writes synchronously, which is acceptable because this runs on the task's
                // background thread.
                mEditor.commit();

                // Each follow-up call has its own try, so one failure is printed and the remaining
                // calls still run.
                try {
                    new WebService(mContext).putMydetailFrirbaseAnalytic("SplashScreen", "json_getUserConfig.php", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    new WebService(mContext).getUserConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    new WebService(mContext).putMydetailFrirbaseAnalytic("SplashScreen", "json_myprofile.php", "1", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    Log.e("TAG", "userid:" + userid);
                    new WebService(mContext).userDetails1(GlobalVariables.USERID, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // getToken can return null before a token exists, and ""+ then sends the text
                    // "null".
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    Log.e(TAG, "NORMAL LOGIN GCM REG_ID:" + getRegistrationId(mContext));
                    new WebService(mContext).postDeviceId("" + refreshedToken, "" + StartupActivity.DevideId);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                try {
                    new WebService(mContext).notificationOnTime("", "get");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                GlobalVariables.progress.dismiss();
                // Opens the profile with NEW_TASK and CLEAR_TOP and closes this screen. Any
                // exception, including a null registerResponse, falls to the catch and shows the
                // network message instead.
                if (registerResponse.errcode >= 0) {
                    Intent intent = new Intent(getApplicationContext(), MyProfileDetails.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the registration. Views may only be read on the UI thread, so onPreExecute copies
     * their text into the fields below; doInBackground then passes those, plus the static
     * FillDetails selections, to WebService.register.
     */
    class AsyncTaskDemo extends AsyncTask<Void, Void, Void> {

        String Name = "", UserName = "", Email = "", Password = "", city = "", country = "", PromoCode = "", AgeValue = "", ReferVal = "", FriendEmail = "";

        @Override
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
                // Uses the current gender and imagePath at call time, and passes four empty
                // strings and a fixed source string. If register throws, registerResponse keeps
                // its earlier value, which is null on a first attempt.
                registerResponse = new WebService(mContext).register(Name, city, country, UserName, Email, Password, gender, AgeValue, PromoCode, ReferVal, FriendEmail, imagePath, FillDetails.selected_looking, FillDetails.selected_relationship, FillDetails.selected_interest, FillDetails.selected_mothertongue, "", "", "", "", "googleplus");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                GlobalVariables.progress.dismiss();
                // A null registerResponse throws here, and the catch shows the network message.
                Toast.makeText(mContext, "" + registerResponse.errstr, Toast.LENGTH_SHORT).show();
                // Only code 100 continues to the login task; any other code just shows errstr in
                // the toast above.
                if (registerResponse.errcode == 100) {

                    new AsyncAfterRegister().execute();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
