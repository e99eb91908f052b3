/*
 * Shows a carousel of six promotional images one at a time, with a caption, a share button, a get
 * button that opens the matching link in WebViewActivity, and arrows that flip to the previous or
 * next image. The field counting is one index into three parallel arrays (Rollimg for images, TAG1
 * for share text, rolling1 for links), so all three must keep the same length and order. An arrow
 * click only picks a direction and starts the first half of a flip. onAnimationEnd then moves the
 * index, swaps the image and plays the second half. On the very first run, onCreate also works out
 * the user's country and stores it in the default shared preferences.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.utils.GPSTracker;
import com.miterix.utils.SplashAdvert;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class SplashActivityMore extends AppCompatActivity implements
		Animation.AnimationListener, View.OnClickListener {

	private static final String TAG = "SplashActivityMore";
	private ImageView mSleft, mSright, mASplashImg;
	private LinearLayout mLinAimgholder;
	private TextView mTextBtnshare, mTextBtnget, mTextACaption,
			mTextwebview, mTextAdv, mTextHit;
	private Animation animation1, animation2;
	private ProgressDialog progress;
	/**
	 * Holds the "More" extra from the launching intent, and stays "" when there is none.
	 */
	private String value = "";
	/**
	 * Static, so the row loaded by getSplashAdvert is shared by every instance of this activity.
	 */
	static SplashAdvert splashAdvert;
	private SplashActivityMore mContext;
	private String  country_name = "";
	private GPSTracker gps;


	/**
	 * Direction flags read in onAnimationEnd: CheckClick means left, CheckClick1 means right. An
	 * arrow click sets one of them and clears the other.
	 */
	private boolean CheckClick = false, CheckClick1 = false;
	/**
	 * Index of the image on screen, from 0 to Rollimg.length - 1, wrapping at both ends.
	 */
	private int counting = 0;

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
	public String asukURL = "https://bit.ly/2CZsk0c";


	public String BFPSingles = "checkout BFPSingles App, BFPSingles - #1 Matchmaking App for Banking and Finance Professionals! App & Web https://goo.gl/OPgiHW";
	public String BFPSingles_URL = "https://goo.gl/OPgiHW";

	public String BollywoodFans = "checkout BollywoodFans App, BollywoodFans - #1 App to date with your favorite Bollywood star! App & Web http://goo.gl/CjgJ5p";
	public String BollywoodFans_URL = "http://goo.gl/CjgJ5p";

	public String PoshCrowd = "checkout PoshCrowd App, PoshCrowd - The quickest way to get a date with rich sophisticated men and classy girls! App & Web https://goo.gl/P9b3pC";
	public String PoshCrowd_URL = "https://goo.gl/P9b3pC";

	public String Motivate2Win = "checkout Motivate2Win App, Motivate2Win - This app can change your destiny! App & Web http://goo.gl/VcBn9v";
	public String Motivate2Win_URL = "http://goo.gl/VcBn9v";

	/**
	 * Entry i of this array goes with TAG1[i] and rolling1[i]. Adding an image means adding to all
	 * three arrays at the same position.
	 */
	public int[] Rollimg = new int[] {
			R.drawable.sc_travelmeetdate, R.drawable.sc_crushontube,
			R.drawable.sc_lil, R.drawable.sc_moviedate,
			R.drawable.sc_cwsingle, R.drawable.asiansinuk_sa
			 };

	/**
	 * Field initializers run top to bottom, so the strings above are already set when this array
	 * copies them. Only six of them are used.
	 */
	public String[] TAG1 = new String[] { TMD, COT, LoveInLondon, MovieDate,
			CWSingles,  asukTAG };

	public String[] rolling1 = new String[] { TMD_URL, COT_URL,
			LoveInLondon_URL, MovieDate_URL, CWSingles_URL,  asukURL };


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen_more);

		mContext = SplashActivityMore.this;

		try {
			// getExtras() returns null when the intent carries no extras. The resulting exception
			// is caught and value keeps "". The key is "More", while the value is compared with
			// lowercase "more" below.
			value = getIntent().getExtras().getString("More", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// FIRSTRUN defaults to true, so the country lookup runs once per install. The flag is
		// cleared only after the lookup returns.
		if (prefs.getBoolean("FIRSTRUN", true)) {
			GetCurrentCountry();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FIRSTRUN", false);
			editor.commit();
		}

		mLinAimgholder = findViewById(R.id.linAimgholder);

		mSleft = findViewById(R.id.splashleft);
		mSright = findViewById(R.id.splashright);

		mTextBtnshare = findViewById(R.id.share);
		mTextBtnget = findViewById(R.id.get);
		mTextACaption = findViewById(R.id.partnerTV);
		mTextwebview = findViewById(R.id.textWithWebView2);

		mASplashImg = findViewById(R.id.splashimg);

		mTextAdv = findViewById(R.id.textView1);
		mTextHit = findViewById(R.id.textView3);

		// Must come after the findViewById calls, because applyFont dereferences those views.
		applyFont();

		if (value.equals("more")) {
			mTextACaption.setText("PartnerApps Showcase");
		} else {
			mTextACaption.setText("Recommended Apps Showcase");
		}

		// counting is still 0 here, so the first image is shown.
		mASplashImg.setImageResource(Rollimg[counting]);

		// animation1 plays the flip-out and animation2 the flip-in. Both report to this activity,
		// but only the end of animation1 triggers any work.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1.setAnimationListener(this);

		animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2.setAnimationListener(this);

		mTextwebview.setOnClickListener(this);
		mTextBtnshare.setOnClickListener(this);
		mTextBtnget.setOnClickListener(this);
		mSleft.setOnClickListener(this);
		mSright.setOnClickListener(this);

		// The toolbar and its title view are kept in static fields of GlobalVariables rather than
		// in this activity.
		GlobalVariables.mToolbar = findViewById(R.id.toolbar);
		GlobalVariables.footerText = findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Partners");

		GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);

		GlobalVariables.mToolbar
				.setNavigationOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});


	}

	/**
	 * Geocodes the tracker's latitude and longitude into a country name. An empty result, an
	 * IOException or a null name all fall back to the display country of the configured locale,
	 * written in the default locale's language. The result is saved under "COUNTRY".
	 */
	private void GetCurrentCountry() {

		Geocoder gcd = new Geocoder(getApplicationContext());
		gps = new GPSTracker(mContext);

		if (gps != null) {

			try {
				// Asks for at most one address, and only its country name is used.
				List<Address> addresses = gcd.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);

				if (addresses != null && addresses.size() > 0) {
					country_name = addresses.get(0).getCountryName();
				} else {
					country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
				}
			} catch (IOException e) {
				e.printStackTrace();
				country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
			}
		} else {
			country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
		}

		if (country_name == null) {
			country_name = mContext.getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
		}

		savePreferences("COUNTRY", country_name);

	}

	/**
	 * commit() writes synchronously, so the value is on disk before this returns.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.textWithWebView2:
			Intent intent = new Intent(SplashActivityMore.this,
					WebViewActivity.class);
			intent.putExtra("url", "http://www.partner-showcase.example");
			startActivity(intent);
			break;

		case R.id.share:
			// Save the current showcase image so it can be attached to the share intent
			final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					Rollimg[counting]);
			// The file name depends on counting, so sharing image 2 twice overwrites the same
			// image2.JPEG in the external storage root.
			String path = Environment.getExternalStorageDirectory().toString();
			OutputStream fOut = null;
			File file = new File(path, "image" + counting + ".JPEG");
			boolean imageSaved = false;
			try {
				fOut = new FileOutputStream(file);
				// JPEG at quality 100, the highest setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				imageSaved = true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fOut != null) fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// If the image could not be written, the share goes out as plain text with no stream
			// attached.
			shareIntent.setType(imageSaved ? "image/jpeg" : "text/plain");
			// The share text comes from TAG1 at the same index as the image being shared.
			shareIntent.putExtra(Intent.EXTRA_TEXT, TAG1[counting]);
			if (imageSaved) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "send"));
			break;

		case R.id.get:

			Intent mainIntent = new Intent(SplashActivityMore.this,
					WebViewActivity.class);

			// Opens the link for the image currently on screen.
			mainIntent.putExtra("url", rolling1[counting]);
			startActivity(mainIntent);

			break;

		case R.id.splashleft:
			CheckClick = true;
			CheckClick1 = false;
			if (CheckClick) {
				// Only the flip-out starts here. The index changes in onAnimationEnd once
				// animation1 finishes.
				mLinAimgholder.clearAnimation();
				mLinAimgholder.setAnimation(animation1);
				mLinAimgholder.startAnimation(animation1);
			}
			break;

		case R.id.splashright:
			CheckClick1 = true;
			CheckClick = false;
			if (CheckClick1) {
				// Same flip-out as the left arrow. The flag set above is what makes onAnimationEnd
				// step forward instead of back.
				mLinAimgholder.clearAnimation();
				mLinAimgholder.setAnimation(animation1);
				mLinAimgholder.startAnimation(animation1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(android.view.animation.Animation animation) {
		// When the flip-out animation ends, swap the image and play the flip-in animation
		if (animation == animation1) {
			// Left step: counting goes down by one and wraps. For example, 0 becomes -1, which is
			// reset to 5, the last of six images.
			if (CheckClick == true) {
				mLinAimgholder.clearAnimation();
				mLinAimgholder.setAnimation(animation2);
				mLinAimgholder.startAnimation(animation2);
				counting--;
				if (counting < 0) {
					counting = Rollimg.length - 1;
				}
				// The image is swapped after the flip-in starts, so the new picture appears as the
				// view turns back.
				mASplashImg.setImageResource(Rollimg[counting]);
				System.out.println("value of  left to right " + counting);
			}
		}
		if (animation == animation1 && CheckClick1 == true) {
			mLinAimgholder.clearAnimation();
			mLinAimgholder.setAnimation(animation2);
			mLinAimgholder.startAnimation(animation2);
			// Right step: counting goes up by one and wraps. For example, 5 becomes 6, which
			// equals Rollimg.length and is reset to 0.
			counting++;
			if (counting >= Rollimg.length) {
				counting = 0;
			}
			mASplashImg.setImageResource(Rollimg[counting]);
		}
	}

	@Override
	public void onAnimationRepeat(android.view.animation.Animation animation) {
	}

	@Override
	public void onAnimationStart(android.view.animation.Animation animation) {
	}

	/**
	 * Opens or creates the private database and copies only the first row of the SplashAdvert
	 * table into six string fields of a new static SplashAdvert. When the table has no rows, those
	 * fields keep whatever defaults SplashAdvert gives them.
	 */
	private void getSplashAdvert() {
		splashAdvert = new SplashAdvert();

		SQLiteDatabase dbC;
		dbC = mContext.openOrCreateDatabase("CWSingles.sqlite",
				Context.MODE_PRIVATE, null);

		Cursor c1 = dbC.rawQuery("Select * from SplashAdvert", null);

		if (c1.moveToFirst()) {
			c1.moveToFirst();

			splashAdvert.errcode = c1.getString(c1.getColumnIndex("errcode"));
			splashAdvert.brandname = c1.getString(c1
					.getColumnIndex("brandname"));
			splashAdvert.img = c1.getString(c1.getColumnIndex("img"));
			splashAdvert.link = c1.getString(c1.getColumnIndex("link"));
			splashAdvert.content = c1.getString(c1.getColumnIndex("content"));
			splashAdvert.brandlink = c1.getString(c1
					.getColumnIndex("brandlink"));



		}

		// The cursor is closed before the database that produced it.
		c1.close();
		dbC.close();
	}

	/**
	 * Gives all six text views the regular typeface from GlobalVariables. It must run after the
	 * views are bound in onCreate.
	 */
	public void applyFont() {

		mTextBtnshare.setTypeface(GlobalVariables.regular_font);
		mTextBtnget.setTypeface(GlobalVariables.regular_font);
		mTextACaption.setTypeface(GlobalVariables.regular_font);
		mTextwebview.setTypeface(GlobalVariables.regular_font);
		mTextAdv.setTypeface(GlobalVariables.regular_font);
		mTextHit.setTypeface(GlobalVariables.regular_font);
	}

}
