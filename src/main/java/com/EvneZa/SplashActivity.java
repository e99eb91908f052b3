/*
 * Runs the splash screen. On start it asks for storage and location permissions, saves the OS and
 * app versions to the user-details preferences, and on the first launch works out the device's
 * country and stores it. It also loads a sponsor page into a WebView and shows a carousel of
 * promotional images that can be shared or opened. The field counting is the carousel state shared
 * by onClick, onAnimationEnd and the share and open actions: an arrow click plays the first half
 * of a flip, and the end callback of that half swaps the image and plays the second half.
 * Continuing fetches the app config on a background thread and then opens the login screen.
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.utils.GPSTracker;
import com.miterix.utils.SplashAdvert;
import com.miterix.webservice.WebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements Animation.AnimationListener, View.OnClickListener {

    public static String DevideId;
    private final static String TAG = SplashActivity.class.getSimpleName();
    private ImageView mASplashImg;
    RelativeLayout continueBtn;
    private RelativeLayout mRelContinueSkip;
    TextView Superhit,share, get,skiptextholder;
    Context context;
    private SplashActivity mContext;

    private ProgressDialog progress;
    private String value = "";
    private Animation animation1;
    private Animation animation2;
    private LinearLayout mLinAimgholder;
    private ImageView mSleft;
    private ImageView mSright;
    private String country_name = "";
    private TextView mTextBtnshare;
    private TextView mTextBtnget;
    private TextView mTextwebview;
    private TextView mTextskipcont;
    private TextView mTextAdv;
    private TextView mTextHit;
    private TextView mTextACaption;
    /**
     * Direction of the pending flip: CheckClick means left and CheckClick1 means right. The arrow
     * clicks in onClick set exactly one of them true, and onAnimationEnd reads them to decide
     * whether counting goes down or up.
     */
    private boolean CheckClick = false,CheckClick1 = false;
    private SharedPreferences prefs;
    SharedPreferences.Editor mEditor;
    static SplashAdvert splashAdvert;
    public String TMD = "checkout TravelMeetDate App, TravelMeetDate - find dates in Sky or at Destination Hotels! App & Web http://goo.gl/eVZ3TP";
    public String TMD_URL = "http://goo.gl/eVZ3TP";
    public String COT = "checkout CrushOnTube App, CrushOnTube - Fancied a hottie/cutie on London Tube? Find him/her again! App & Web http://goo.gl/101ygZ";
    public String COT_URL = "http://goo.gl/101ygZ";
    public String UIME = "checkout UInterestMe App, UInterestMe - Find your tribe, Find People just like you! App & Web http://goo.gl/WfEFiq";
    public String UIME_URL = "http://goo.gl/WfEFiq";
    public String _365LoveBumps = "checkout 365LoveBumps App, 365LoveBumps - #1 valentine/anniversary gift - feel loved everyday of the year! App & Web http://goo.gl/3S08rA";
    public String _365LoveBumps_URL = "http://goo.gl/3S08rA";
    public String GymSocial = "checkout GymSocial App, #1 App to find and date Fit people! App & Web http://goo.gl/3391IW";
    public String GymSocial_URL = "http://goo.gl/3391IW";
    public String LoveInLondon = "checkout LoveInLondon App, LoveInLondon - Find love in love capital of the World! App & Web http://goo.gl/CyqKlb";
    public String LoveInLondon_URL = "http://goo.gl/CyqKlb";
    public String MovieDate = "checkout MovieDate App, MovieDate - #1 App to find a charming company for a movie! App & Web http://goo.gl/Ba1i1d";
    public String MovieDate_URL = "http://goo.gl/Ba1i1d";
    public String CWSingles = "checkout CWSingles App, CWSingles -  #1 Canary Wharf London Dating App! App & Web http://goo.gl/QfIznI";
    public String CWSingles_URL = "http://goo.gl/QfIznI";
    public String asukTAG = "checkout AsiansInUK App, Thousands of British Indian Asian Single Professionals, Popular with Girls. App & Web";
    public String asukURL = "http://goo.gl/syq9dG";
    public String BFPSingles = "checkout BFPSingles App, BFPSingles - #1 Matchmaking App for Banking and Finance Professionals! App & Web https://goo.gl/OPgiHW";
    public String BollywoodFans = "checkout BollywoodFans App, BollywoodFans - #1 App to date with your favorite Bollywood star! App & Web http://goo.gl/CjgJ5p";
    public String BollywoodFans_URL = "http://goo.gl/CjgJ5p";
    public String PoshCrowd = "checkout PoshCrowd App, PoshCrowd - The quickest way to get a date with rich sophisticated men and classy girls! App & Web https://goo.gl/P9b3pC";
    public String PoshCrowd_URL = "https://goo.gl/P9b3pC";
    public String Motivate2Win = "checkout Motivate2Win App, Motivate2Win - This app can change your destiny! App & Web http://goo.gl/VcBn9v";
    public String Motivate2Win_URL = "http://goo.gl/VcBn9v";

    /**
     * Rollimg, TAG1 and rolling1 are parallel arrays of six entries each: index i gives the image,
     * share text and URL of the same promotion, so all three must keep the same length and order.
     */
    public int[] Rollimg = {R.drawable.sc_travelmeetdate, R.drawable.sc_crushontube, R.drawable.sc_lil, R.drawable.sc_moviedate,
            R.drawable.sc_cwsingle, R.drawable.asiansinuk_sa};
    public String[] TAG1 = {TMD, COT, LoveInLondon, MovieDate, CWSingles, asukTAG};
    public String[] rolling1 = {TMD_URL, COT_URL, LoveInLondon_URL, MovieDate_URL, CWSingles_URL, asukURL};
    /**
     * Index into the three parallel arrays. onAnimationEnd wraps it so it stays within 0 to
     * Rollimg.length - 1, which is 0 to 5 here.
     */
    private int counting = 0;
    private GPSTracker gps;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        mContext = SplashActivity.this;

        // The permission result arrives later, in onRequestPermissionsResult, so the rest of
        // onCreate runs whether or not access has been granted yet.
        isStoragePermissionGranted();
        prefs = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, Context.MODE_PRIVATE);
        mEditor = prefs.edit();
        // The versions go both into GlobalVariables for in-process use and into the USER_DETAILS
        // preferences. commit writes them to disk before returning.
        GlobalVariables.mOSVersion = android.os.Build.VERSION.RELEASE;
        GlobalVariables.AppVersion = StartupActivity.getVersionName(mContext, this.getClass());
        mEditor.putString("OSVersion", "" + GlobalVariables.mOSVersion);
        mEditor.putString("AppVersion", "" + GlobalVariables.AppVersion);
        mEditor.commit();

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // FIRSTRUN defaults to true, so the country lookup runs only until the flag has been saved
        // as false, which is once per install unless app data is cleared.
        boolean firstRun = settings.getBoolean("FIRSTRUN", true);
        if (firstRun) {
            GetCurrentCountry();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("FIRSTRUN", false);
            editor.commit();

        }
        // GetCurrentCountry writes COUNTRY into these same default preferences, so the first run
        // reads the value it just saved. Later runs reuse that value, and the result is "" if it
        // was never saved.
        GlobalVariables.country = settings.getString("COUNTRY", "");


        final WebView myWebView = (WebView) findViewById(R.id.web);
        Superhit = (TextView) findViewById(R.id.adby2);
        mLinAimgholder = (LinearLayout) findViewById(R.id.linAimgholder);
        mASplashImg = (ImageView) findViewById(R.id.aSplashImg);
        get = (TextView) findViewById(R.id.get);
        continueBtn = (RelativeLayout) findViewById(R.id.skipRel);

        // The link text is only for display. Taps are handled by the listener below, which opens
        // WebsplashViewActivity with the URL passed in the "url" extra.
        Superhit.setText(Html.fromHtml("<a href='https://vendorapps.example'>vendorapps.example</a>"));
        Superhit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SplashActivity.this,WebsplashViewActivity.class);
                i.putExtra("url", "http://vendorapps.example");
                startActivity(i);
            }
        });

        myWebView.loadUrl("https://adserver.example/iukcloneadvert.php?utm_source=ASW-4.5&utm_medium=android-phinapps&utm_campaign=SplashAdvertInDesiAppsOct18");

        // Both flip halves report to this activity as their listener. onAnimationEnd tells them
        // apart by object identity, so these instances must not be replaced after loading.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAppConfig runs on a worker thread, and LoginActivity starts only after it
                // returns. finish then removes the splash from the back stack, so Back from login
                // does not return here.
                new Thread() {

                    @Override
                    public void run() {

                        new WebService(mContext).getAppConfig();


                        Intent i = new Intent(mContext, LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    }

                }.start();


            }
        });
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SplashActivity.this,WebsplashViewActivity.class);
                i.putExtra("url", "https://partnerapps.example");
                startActivity(i);
            }
        });


        // A provider counts as disabled if the check throws. The dialog appears only when both GPS
        // and network providers are off. Open Setting launches the system location settings;
        // Cancel has no listener and just dismisses.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = false;
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!isGPSEnabled && !isNetworkEnabled) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Location")
                    .setMessage("Enable your Location setting")
                    .setPositiveButton("Open Setting",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    SplashActivity.this.startActivity(i);
                                }
                            })
                    .setNegativeButton("Cancel", null);
            dialog.show();
        }

    }

    /**
     * Finds the country from the first geocoded address at the GPSTracker coordinates. If there is
     * no address, the lookup throws IOException, or the name is null, it falls back to the
     * configuration locale's country, named in the default locale's language. For example, en_GB
     * read under an English default gives "United Kingdom". The result is saved under COUNTRY.
     */
    private void GetCurrentCountry() {
        Geocoder gcd = new Geocoder(getApplicationContext());
        List<Address> addresses = null;
        gps = new GPSTracker(mContext);
        if (gps != null) {
            try {
                addresses = gcd.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    country_name = addresses.get(0).getCountryName();
                } else {
                    country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
                }

            } catch (IOException e) {
                // On IOException the locale's country is used, as when no address is found.
                e.printStackTrace();
                country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
            }

        } else {
            country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
        }

        // Address.getCountryName can return null even when an address is found, so the locale
        // fallback is applied once more here.
        if (country_name == null) {
            country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
        }

        savePreferences("COUNTRY", country_name);

    }

    /**
     * Writes one string to the default shared preferences, the same store that holds FIRSTRUN and
     * COUNTRY. commit completes before onCreate reads COUNTRY back.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Dispatches clicks by view id. It handles only views that have this activity registered as
     * their click listener; the rest fall through to default.
     */
    @Override
    public void onClick(View v2) {

        switch (v2.getId()) {
            case R.id.share:
                // Writes the current promotion image to external storage as image<counting>.JPEG
                // at quality 100, so counting 2 gives image2.JPEG. Sharing the same promotion
                // again overwrites that file. imageSaved becomes true once the write and flush
                // return without an exception.
                Bitmap k = BitmapFactory.decodeResource(getResources(), Rollimg[counting]);
                String stringFilePath = Environment.getExternalStorageDirectory().toString();
                File f = new File(stringFilePath, "image" + counting +  ".JPEG");
                boolean imageSaved = false;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(f);
                    k.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    imageSaved = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/*");

                share.setType(imageSaved ? "image/*" : "text/plain");
                share.putExtra(Intent.EXTRA_TEXT, TAG1[counting]);
                if (imageSaved) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                }
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "send"));
                break;
            // Opens the URL of the promotion currently shown, so it always matches the image and
            // share text at the same counting index.
            case R.id.get:
                Intent i = new Intent(this.mContext, WebViewActivity.class);
                i.putExtra("url", rolling1[counting]);

                startActivity(i);
                break;
            case R.id.textWithWebView2:
                i = new Intent(this.mContext, WebViewActivity.class);
                i.putExtra("url", "http://www.vendorapps.example");
                startActivity(i);

                break;

            // Opens StartLoginPage with empty extras. The new-task and clear-top flags together
            // with finish keep the splash off the back stack.
            case R.id.skipRel:
                i = new Intent(mContext, StartLoginPage.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("activity", "");
                i.putExtra("requesteduserid", "");
                startActivity(i);
                finish();
                break;
            // The left and right arrows only set the direction and play the first flip half; the
            // image and index change in onAnimationEnd. clearAnimation first cancels any flip
            // already running, so a fast second click restarts the flip from the beginning.
            case R.id.splashleft:
                CheckClick = true;
                CheckClick1 = false;
                if (CheckClick) {
                    mLinAimgholder.clearAnimation();
                    mLinAimgholder.setAnimation(animation1);
                    mLinAimgholder.startAnimation(animation1);
                }
                break;
            case R.id.splashright:
                CheckClick1 = true;
                CheckClick = false;
                if (CheckClick1) {
                    mLinAimgholder.clearAnimation();
                    mLinAimgholder.setAnimation(animation1);
                    mLinAimgholder.startAnimation(animation1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reacts only when the first half ends. When animation2 ends, both identity checks fail and
     * nothing happens, so each click moves the carousel one step. For example, going left from
     * counting 0 gives -1, which wraps to 5; going right from counting 5 gives 6, which wraps to
     * 0.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Halfway through the flip: show the previous image and play the second half
        if (animation == animation1 && CheckClick) {
            mLinAimgholder.clearAnimation();
            mLinAimgholder.setAnimation(animation2);
            mLinAimgholder.startAnimation(animation2);

            counting--;
            if (counting < 0) {
                counting = Rollimg.length - 1;
            }
            mASplashImg.setImageResource(Rollimg[counting]);
            System.out.println("value of  left to right " + counting);
        }
        // Halfway through the flip: show the next image and play the second half
        if (animation == animation1 && CheckClick1) {
            mLinAimgholder.clearAnimation();
            mLinAimgholder.setAnimation(animation2);
            mLinAimgholder.startAnimation(animation2);

            counting++;
            if (counting >= Rollimg.length) {
                counting = 0;
            }
            mASplashImg.setImageResource(Rollimg[counting]);
        }

    }


    /**
     * Nothing happens on repeat or start; the flip is driven only by the end callback.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {


    }



    /**
     * Loads the first row of the SplashAdvert table from the local SQLite database into the static
     * splashAdvert. If the table has no rows, the new object keeps its default field values. The
     * cursor and database are closed on both paths.
     */
    private void getSplashAdvert() {
        splashAdvert = new SplashAdvert();
        SQLiteDatabase db = mContext.openOrCreateDatabase(
                "CWSingles.sqlite", Context.MODE_PRIVATE, null);

        Cursor c = db.rawQuery(
                "Select * from SplashAdvert", null);
        if (c.moveToFirst()) {
            c.moveToFirst();
            splashAdvert.errcode = c.getString(c.getColumnIndex("errcode"));
            splashAdvert.brandname = c.getString(c.getColumnIndex("brandname"));
            splashAdvert.img = c.getString(c.getColumnIndex("img"));
            splashAdvert.link = c.getString(c.getColumnIndex("link"));
            splashAdvert.content = c.getString(c.getColumnIndex("content"));
            splashAdvert.brandlink = c.getString(c.getColumnIndex("brandlink"));
        }

        c.close();
        db.close();
    }

    /**
     * Gives six text views the shared regular font. Each of those fields must already point to a
     * view, or the setTypeface call on it throws.
     */
    public void applyFont() {
        mTextBtnshare.setTypeface(GlobalVariables.regular_font);
        mTextBtnget.setTypeface(GlobalVariables.regular_font);
        mTextwebview.setTypeface(GlobalVariables.regular_font);
        mTextskipcont.setTypeface(GlobalVariables.regular_font);
        mTextAdv.setTypeface(GlobalVariables.regular_font);
        mTextHit.setTypeface(GlobalVariables.regular_font);


    }


    /**
     * A request is made when any of the four permissions is denied, and this then returns false.
     * Below API 23 it always returns true.
     */
    public boolean isStoragePermissionGranted() {

        // checkSelfPermission exists on Context only from API 23, hence the version check. If any
        // of the four permissions is missing, all four are requested together under code 124,
        // which onRequestPermissionsResult matches on.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        124);
                return false;
            } else {
                Log.v(TAG, "Permission is granted");
                return true;
            }
        } else { //permission is granted at install time below API 23
            Log.v(TAG, "Permission is granted");
            return true;

        }
    }

    /**
     * Handles only request code 124 and looks at each permission in turn. -1 and 0 are the
     * platform values for denied and granted. A denied permission with no rationale to show, as
     * after "never ask again" or below M, is only logged. Otherwise the confirmation dialog
     * appears when the denied one is write storage or any of the other three is granted. Each
     * qualifying denial shows its own dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == 124) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == -1) {
                    Log.e(TAG, "user rejected the permission: " + permissions[0]
                            + "was " + grantResults[0]);
                    boolean showRationale = false;
                    // shouldShowRequestPermissionRationale exists only from M, so older versions
                    // take the log-only path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = shouldShowRequestPermissionRationale(permission);
                    } else {
                        showRationale = false;
                    }
                    if (!showRationale) {
                        Log.e(TAG, "user also CHECKED \"never ask again\" "
                                + permissions[0] + "was " + grantResults[0]);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE
                            .equals(permission)
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0
                            || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                            || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        // OK closes the splash. Cancel runs the permission request again, which
                        // asks if any of the four permissions is still denied.
                        showMessageOKCancel(
                                "This permission is necessary for this app.Are you sure you want to deny this permission?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SplashActivity.this.finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SplashActivity.this
                                                .isStoragePermissionGranted();

                                    }
                                });
                    }
                } else if (grantResults[0] == 0) {
                    Log.e(TAG, "Permission: " + permissions[0] + "was "
                            + grantResults[0]);

                }
            }
        }
    }
    /**
     * Builds a Holo Light confirm dialog. Because it is not cancelable, Back or an outside tap
     * cannot dismiss it, so the user must pick OK or Cancel and one of the two callbacks always
     * runs.
     */
    private void showMessageOKCancel(String message,
                                     DialogInterface.OnClickListener onClickListener,
                                     DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener).setCancelable(false)
                .setNegativeButton("Cancel", cancelListener).create().show();
    }


}
