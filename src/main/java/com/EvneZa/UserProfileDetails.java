/*
 * Shows another member's profile and lets the viewer act on it: express interest, send a reminder,
 * accept or decline, favourite, block, report, chat or search by shared tags. The profile data is
 * read from static fields of JsonParsingUserDetails and related parser classes, not from the
 * launching intent. onCreate binds every view in initFxn, fills them in getDetail (which runs
 * StartUp first), then starts the interest-status lookup and two background tasks. The tickle task
 * sets flagCheckDifferent and sendIDTickle, which later decide what the interest button does, and
 * both compare against curDate captured once at creation. Chip taps collect tags into two sets
 * that the search buttons hand to Searchbypassiontagresult.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.bumptech.glide.Glide;
import com.miterix.adapter.Adapter_ShowData;
import com.miterix.adapter.Adapter_show_data_accept_decline;
import com.miterix.adapter.RecyclerViewAdapter;
import com.miterix.adapter.ViewPagger_Addapter;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingCheckInterestStatus;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSendInterestOption;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that renders one member's profile; the drawer callback from FragmentDrawer is routed
 * through displayView, which hands the position to a new BaseActivity.
 */
public class UserProfileDetails extends Activity implements FragmentDrawer.FragmentDrawerListener {

	TextView ecitv;
	public String errStr;
	/**
	 * Static, so these values outlive this screen: searchbyactivity sets activity to
	 * "activitynewuser", PassionTagSerchList sets passiontagcome, and the photo click sets
	 * userimage to "image" before opening the album.
	 */
	public static String activity = "", passiontagcome = "", userimage = "";
	private ListView detailList;
	private Adapter_ShowData mAdpater;

	private ImageView msg, chat, lipicon, profile, photo, relImgMain, IMG_block_report, Imgblockcross;
	private TextView txtAgeValue, txtGenValue, textLookValue, textintrestValue, activityTextview2, activityTextview;
	private TextView name, name1, contactno, textStatus, aboutme, professiontxt, activity_commontxt, commmontxt, Interest_status;

	private TextView religiontxt, citycountryedit, country11, upbringtxt, grewupcitytxt,
			mothertoungtxt, imgCount11, olangugaetxt, text_select_interest, text_select_looking, text_select_activity, favcount, distance_txt;

	private RelativeLayout relAbout, relAlsoSpeak, relActivity, playlistRelativeLayout, passionTagRelativeLayout1, educationRelativeLayout,
			LinBlockUnblock;
	RelativeLayout Interest_rel_layout;
	LinearLayout Interest_rel_layout2;
	private ImageView addfav, sendinterst, Interest_Image, img_close_act, image;
	/**
	 * activityTag holds the label of the last activity chip tapped; serverDate holds the raw
	 * lasttickletimestamp from checkInterestOption and stays "" if that field is missing, which
	 * makes finddatedifferent return 0.
	 */
	private String activityTag = "", serverDate = "";
	/**
	 * One less than the number of entries in JsonParsingUserDetails.Image_Arr, or 0 when the list
	 * is empty; shown in imgCount11.
	 */
	private int imagecount = 0;
	private Button Interest_accept_declineButton, Btn_block, Btn_report;
	/**
	 * Fields that start as "..." act as placeholders until StartUp or another method overwrites
	 * them with server values.
	 */
	private String Activity_str = "", passionTag = "", intreststr = "...", lokingstr = "...",
			gen = "...", activtiystr = "...", gender = "", country = "...", photops;

	private RelativeLayout relBackground;
	RecyclerView recyclerView_list, sendinterest_list;
	Adapter_show_data_accept_decline adapter_show_data_accept_decline;
	/**
	 * Options for the accept/decline dialog, rebuilt on each click; the index of each label equals
	 * the "which" value the dialog passes back.
	 */
	private String actionArr[];
	/**
	 * Replaced by the numeric interesttype from checkInterestOption; keeps its current value when
	 * that field is absent or not a number.
	 */
	public int Intrest_Id = 101;
	// tickle
	public String curDate = "", sendIDTickle = "";
	/**
	 * Display form of serverDate, written only when the timestamp parses.
	 */
	private String outDate = "";

	/**
	 * interestID, interstStatus and fromUserID are the arguments of updateInterestStatus;
	 * interstStatus is set to "1" for accept and "2" for decline by the dialog choices.
	 * callWebservice runs check_sent_interest only while interstType is "".
	 */
	String interestID = "", fromUserID = "", interstType = "", interstStatus = "", imageURL = "";
	/**
	 * Chooses the branch of the interest button: true opens the accept/decline dialog, false falls
	 * through to the remind or wait path. check_sent_interest sets it to false.
	 */
	public boolean check_interst_click;
	private TextView curencytxt, salerytxt, jobprofileSet, heighttxt, citizentxt, doidrinktxt, doipartnertxt, doismoketxt, doismokepartnertxt,
			mydiettxt, myditepartnertxt, playlisttxt, educionalText, subjecttxt, colltxt;

	Button sentInterstButton;
	/**
	 * result1 holds the raw updateInterestStatus response for alertDialog1 to parse; avatarUrl
	 * holds the profile's relative avatar path when one is present.
	 */
	private String result1, avatarUrl;
	/**
	 * True only when the last tickle is more than 7 days before curDate; read by the interest
	 * button to allow a reminder.
	 */
	private boolean flagCheckDifferent;
	LinearLayout activitiesgotoSearch, passionTagsgotoSearch;
	private ImageView avatarView;
	private UserProfileDetails mContext;
	private SharedPreferences prefs;
	/**
	 * "remove" when the profile is already a favourite (favorited > 0), otherwise "add"; kept in
	 * step with the heart icon by checkfav and newfabasync.
	 */
	private String favS = "";
	/**
	 * Tags the viewer has selected on this profile. Being sets, tapping the same chip twice does
	 * not add it twice, and deselecting removes it.
	 */
	Set<String> multiplePassionsTagsOnOtherProfile, multipleActivitiesOnOtherProfile;
	ConnectionDetector cd;
	public ArrayList<String> activities;
	/**
	 * Chip labels prefixed with "#", built in the same order as hashString, so chip index i maps
	 * back to hashString.get(i) in the chip listener.
	 */
	ArrayList<String> listForPassiontags = new ArrayList<String>();
	TextView passionCount;
	FrameLayout distance_framelayout;

	ChipCloud hashtagsCommonActivities, hashtagsCommonPassiontags;
	Button viewContactnoEmail;

	DetailsAdapter adapter1;

	ViewPager viewPager;
	ViewPagger_Addapter customPagerAdapter;

	ImageView nextArrowImageView, backArrowImageView;
	/**
	 * Index in the image pager of the image that matches the avatar path; stays 0 if none matches.
	 */
	int addapterPosition = 0;
	private static final String TAG = UserProfileDetails.class.getSimpleName();
	private String mBlock = "Block";
	/**
	 * Shared response object: written by WebserviceAccessTaskNew from checkInterestOption and by
	 * newfabasync from addtoFavourite, so whichever finishes last leaves its value here.
	 */
	JSONObject jsonObject;
	/**
	 * Avatar URL chosen by StartUp; passed to SendInterestActivity by both send-interest buttons.
	 */
	String url = "";
	String studySubject = "", studyyUniCollage = "", studyDegree = "", userid = "";
	String intert_userid = "", nameS = "", interestedInS = "", aboutMeS = "...", iAmAS = "...", ageS = "...", relationshipS = "...",
			languageS = "...", intersetS = "", religionS = "...", upbringingS = "...", grewupincity = "", cityS = "...", countryS = "...",
			motherTongueS = "...";
	TextView tv;
	/**
	 * This profile's passion tags after trimming and de-duplication; the passion chip listener
	 * indexes into it.
	 */
	ArrayList<String> hashString;

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// requestWindowFeature has to run before setContentView; the try keeps a failure here
			// from stopping the screen.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		setContentView(R.layout.frag_userprofile_new);

		// Set first because every later helper, dialog and task in this class uses mContext.
		mContext = this;
		multiplePassionsTagsOnOtherProfile = new HashSet<String>();
		multipleActivitiesOnOtherProfile = new HashSet<String>();

		passionTagsgotoSearch = (LinearLayout) findViewById(R.id.passionTagsgotoSearch);
		activitiesgotoSearch = (LinearLayout) findViewById(R.id.activitiesgotoSearch);
		recyclerView_list = (RecyclerView) findViewById(R.id.recyclerview);
		viewContactnoEmail = (Button) findViewById(R.id.viewContactnoEmail);

		// Resets a static flag owned by MyProfileDetails each time this screen opens.
		MyProfileDetails.checkprofileserach = 0;
		// Replaces the global connection checker and progress dialog with ones bound to this
		// activity; later tasks call GlobalVariables.progress.dismiss and
		// GlobalVariables.connection, so both must exist before they run.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);

		try {
			// Captured once; later reminders and the 7-day check all use this creation time rather
			// than the moment of the click.
			curDate = getCurrentDateTime();

		} catch (Exception e3) {
			e3.printStackTrace();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		try {
			Intent i = getIntent();
			// getStringExtra returns null when "requesteduserid" is missing. This value is used
			// only for checkInterestStatus; the other calls use JsonParsingUserDetails.userid.
			userid = i.getStringExtra("requesteduserid");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// initFxn binds the view fields that getDetail and StartUp write into, so it has to run
		// first.
		initFxn();
		getDetail();
		// Called directly on the UI thread, before the two tasks start; the contact button later
		// reads its outcome from JsonParsingCheckInterestStatus.status.
		new WebService(mContext).checkInterestStatus(userid);
		// With AsyncTask's default serial executor, WebserviceAccessTaskNew's background work runs
		// before WebserviceAccessTask's.
		new WebserviceAccessTaskNew().execute("");
		new WebserviceAccessTask().execute("");

		// Taken from the first user record; passed as the "age" extra when opening chat.
		ageS = JsonParsingUserDetails.user.get(0).age;

		passionTagsgotoSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no chip selected an alert explains what to do; otherwise the set is copied
				// into an ArrayList because putStringArrayListExtra needs a list, and its order
				// follows HashSet iteration.
				if (multiplePassionsTagsOnOtherProfile.size() == 0) {
					showAlert(GlobalVariables.passionTagsText);
				}

				else {
					if (GlobalVariables.connection.isConnectingToInternet()) {
						ArrayList<String> list = new ArrayList<String>();
						list.addAll(multiplePassionsTagsOnOtherProfile);
						Intent i = new Intent(mContext, Searchbypassiontagresult.class);
						i.putStringArrayListExtra("multiplePassionTags", list);
						i.putExtra("comeFrom", "userProfileDetails");
						startActivity(i);
					}
					else
						Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}

			}

		});

		activitiesgotoSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same flow as the passion tags button, but the list goes under the
				// "multipleActivities" extra.
				if (multipleActivitiesOnOtherProfile.size() == 0) {

					showAlert(GlobalVariables.activitiesText);
				}

				else {

					if (GlobalVariables.connection.isConnectingToInternet()) {
						ArrayList<String> list = new ArrayList<String>();
						list.addAll(multipleActivitiesOnOtherProfile);
						Intent i = new Intent(mContext, Searchbypassiontagresult.class);
						i.putStringArrayListExtra("multipleActivities", list);
						i.putExtra("comeFrom", "userProfileDetails");
						startActivity(i);
					}
					else
						Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewContactnoEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Contact details are shown only when checkInterestStatus reported "1"; any other
				// value shows the server's errstr in a toast instead.
				String status = JsonParsingCheckInterestStatus.status;

				if (status.equals("1")) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
					LayoutInflater inflater = getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.customphoneemail, null);
					alertDialog.setView(dialogView);
					TextView Phoneno = (TextView) dialogView.findViewById(R.id.phoneNo);
					TextView email = (TextView) dialogView.findViewById(R.id.email);

					final AlertDialog alertD = alertDialog.create();

					String PhoneNo = JsonParsingUserDetails.user.get(0).contactno;
					String emails = JsonParsingUserDetails.user.get(0).email;

					// An empty phone or email is shown as "_ _ _" so the dialog always has both
					// rows.
					if (PhoneNo.equals(""))
						Phoneno.setText("Contact No:  _ _ _");
					else
						Phoneno.setText("Contact No: " + PhoneNo);

					if (emails.equals(""))
						email.setText("Email:  _ _ _");
					else
						email.setText("Email: " + emails);

					alertD.show();
				}
				else {
					Toast.makeText(mContext, "" + JsonParsingCheckInterestStatus.errstr, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Requests the interest options for curDate and then shows them as a horizontal strip.
	 */
	private class WebserviceAccessTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				// Failures are only logged; onPostExecute still builds the adapter from whatever
				// JsonParsingSendInterestOption.lstAnime holds.
				new WebService(mContext).sendInterestOption("" + curDate);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread after the request, so the RecyclerView can be given its layout
			// manager and adapter here.
			final RecyclerViewAdapter adapter = new RecyclerViewAdapter(UserProfileDetails.this, JsonParsingSendInterestOption.lstAnime);
			recyclerView_list.setLayoutManager(new LinearLayoutManager(UserProfileDetails.this, LinearLayoutManager.HORIZONTAL, false));
			recyclerView_list.setAdapter(adapter);
		}
	}

	/**
	 * Reads the last tickle for this profile and decides whether a reminder may be sent now.
	 */
	private class WebserviceAccessTaskNew extends AsyncTask<String, Void, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			// The dialog is created and configured here; onPostExecute dismisses it only if it is
			// showing.
			progress = new ProgressDialog(mContext, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... urls) {
			cd = new ConnectionDetector(mContext);

			try {
				// Sends the other member's id and curDate. If the call or JSON parsing throws,
				// jsonObject keeps its previous value or stays null, and onPostExecute's outer
				// catch absorbs the resulting exception.
				String status = new WebService(mContext).checkInterestOption(JsonParsingUserDetails.userid, "" + curDate);
				jsonObject = new JSONObject(status);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Fields are read only when errcode is "-1"; for any other code the flag, interest
				// type and tickle id keep their current values.
				if (jsonObject.getString("errcode").equals("-1")) {
					try {
						if (jsonObject.getString("errstr1") != null) {
							String error_Str = jsonObject.getString("errstr") + ":" + jsonObject.getString("errstr1");
						} else {
							jsonObject.getString("errstr");
						}

					} catch (JSONException e) {
						jsonObject.getString("errstr");
						e.printStackTrace();
					}

					String status;
					try {
						status = jsonObject.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						serverDate = jsonObject.getString("lasttickletimestamp");

						// The server text is read with the 12-hour "hh" pattern and reformatted as
						// "hh:mm a, dd MMM yyyy" for display; a parse failure leaves outDate
						// unchanged.
						DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						DateFormat outputFormatter = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
						String inputText = serverDate;

						try {
							Date date = inputFormatter.parse(inputText);
							outDate = outputFormatter.format(date);
							Log.e("DATE", "DT:" + outDate);

						} catch (Exception e1) {
							e1.printStackTrace();
						}

					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// A timestamp finddatedifferent cannot read counts as 0 days.
					int dayCount = finddatedifferent(serverDate, curDate);
					Log.e("TAG", "" + dayCount);

					// Only a difference of more than 7 days lets the Remind button call
					// callfxnForSendRemind.
					if (dayCount > 7) {
						flagCheckDifferent = true;

					}
					else {
						if (dayCount == 0) {
							flagCheckDifferent = false;
						}
						else {
							flagCheckDifferent = false;
						}
					}

					try {

						// A non-numeric or missing interesttype throws and leaves Intrest_Id as it
						// was.
						Intrest_Id = Integer.parseInt(jsonObject.getString("interesttype"));

					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Needed by ExpressInterest1, which sends this id with the reminder.
						sendIDTickle = jsonObject.getString("id");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				// Wrapped in its own try so a dismiss failure cannot escape onPostExecute.
				if (progress.isShowing())
					progress.dismiss();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
	}

	private void showAlert(String alertText) {
		// A single-button alert whose "Ok" only closes it.
		new AlertDialog.Builder(mContext).setMessage(alertText).setPositiveButton("Ok", null).show();
	}

	private void checkfav() {
		try {
			// favorited is parsed as an integer: any positive count shows the filled icon and sets
			// favS to "remove", and 0 or less shows the outline heart and sets "add". A null or
			// non-numeric value throws and leaves the icon as it was.
			if (Integer.parseInt(JsonParsingUserDetails.favorited) > 0) {
				addfav.setImageResource(R.drawable.navi_interest);
				favS = "remove";
			}
			else {
				addfav.setImageResource(R.drawable.heartt);
				favS = "add";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view and wires the click handlers that do not depend on profile data; getDetail
	 * and StartUp rely on these fields being set.
	 */
	private void initFxn() {

		cd = new ConnectionDetector(getApplicationContext());
		chat = (ImageView)findViewById(R.id.chat);
		lipicon = (ImageView)findViewById(R.id.supercool);

		photo = (ImageView)findViewById(R.id.photo);
		imgCount11 = (TextView)findViewById(R.id.txt_photo_count);
		favcount = (TextView)findViewById(R.id.photoCount2);
		distance_txt = (TextView)findViewById(R.id.distance_txt);
		detailList = (ListView)findViewById(R.id.inboxList1);
		sendinterst = (ImageView)findViewById(R.id.button2);
		addfav = (ImageView)findViewById(R.id.button1);
		distance_framelayout = (FrameLayout)findViewById(R.id.frameLayout_dis);

		hashtagsCommonActivities = (ChipCloud)findViewById(R.id.hashtagsCommonActivities);
		hashtagsCommonPassiontags = (ChipCloud)findViewById(R.id.hashtagsCommonPassiontags);
		passionCount = (TextView)findViewById(R.id.passion_count_txtview);
		viewPager = (ViewPager)findViewById(R.id.pager);

		name = (TextView)findViewById(R.id.name);
		contactno = (TextView)findViewById(R.id.contactno);
		profile = (ImageView)findViewById(R.id.profile);
		img_close_act = (ImageView)findViewById(R.id.img_close_act);
		img_close_act.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtAgeValue = (TextView)findViewById(R.id.age_value);
		txtGenValue = (TextView)findViewById(R.id.gender_value);
		textLookValue = (TextView)findViewById(R.id.lookingfor_value);
		aboutme = (TextView)findViewById(R.id.aboutme);
		textintrestValue = (TextView)findViewById(R.id.interestedin_value);
		name1 = (TextView)findViewById(R.id.name);
		textStatus = (TextView)findViewById(R.id.marital_value);
		professiontxt = (TextView)findViewById(R.id.proffesion_text);
		activityTextview2 = (TextView)findViewById(R.id.activityTextview2);
		activityTextview = (TextView)findViewById(R.id.activityTextview);
		religiontxt = (TextView)findViewById(R.id.religion_value);
		upbringtxt = (TextView)findViewById(R.id.upbringing_value);
		grewupcitytxt = (TextView)findViewById(R.id.grewupcity_value);
		mothertoungtxt = (TextView)findViewById(R.id.value_MotherTounge);
		olangugaetxt = (TextView)findViewById(R.id.textOtherLanguage);
		text_select_interest = (TextView)findViewById(R.id.text_select_interest);
		text_select_looking = (TextView)findViewById(R.id.text_select_looking);
		citycountryedit = (TextView)findViewById(R.id.city_country_value);
		country11 = (TextView)findViewById(R.id.coun1);
		relImgMain = (ImageView)findViewById(R.id.relsnap);
		relBackground = (RelativeLayout)findViewById(R.id.relsnap1);
		IMG_block_report = (ImageView)findViewById(R.id.img_block_report);
		LinBlockUnblock = (RelativeLayout)findViewById(R.id.linBlockUnblock);
		Imgblockcross = (ImageView)findViewById(R.id.imgblockcross);
		Btn_block = (Button)findViewById(R.id.btn_block);
		Btn_report = (Button)findViewById(R.id.btn_report);

		relAbout = (RelativeLayout)findViewById(R.id.rel_aboutme);
		relAlsoSpeak = (RelativeLayout)findViewById(R.id.rel_alsospeak);
		relActivity = (RelativeLayout)findViewById(R.id.rel_activity_new);
		playlistRelativeLayout = (RelativeLayout)findViewById(R.id.rel_playlist);
		passionTagRelativeLayout1 = (RelativeLayout)findViewById(R.id.pattiontag_rel);
		educationRelativeLayout = (RelativeLayout)findViewById(R.id.educational_rel);

		Interest_rel_layout = (RelativeLayout)findViewById(R.id.interst_rel_layout);
		Interest_rel_layout2 = (LinearLayout)findViewById(R.id.interst_line_layout);
		sentInterstButton = (Button)findViewById(R.id.send_interst_button1);

		curencytxt = (TextView)findViewById(R.id.currreny_select_activity);
		salerytxt = (TextView)findViewById(R.id.salary_value);
		jobprofileSet = (TextView)findViewById(R.id.jobprofile_value);
		heighttxt = (TextView)findViewById(R.id.height_value);
		citizentxt = (TextView)findViewById(R.id.citizenship_value);
		doidrinktxt = (TextView)findViewById(R.id.doidrink_select_activity);
		doipartnertxt = (TextView)findViewById(R.id.dopartnerdrink_select_activity);
		doismoketxt = (TextView)findViewById(R.id.doismoke_select_activity);
		doismokepartnertxt = (TextView)findViewById(R.id.doipartnersmoke_select_activity);
		mydiettxt = (TextView)findViewById(R.id.mydite_select_activity);
		myditepartnertxt = (TextView)findViewById(R.id.partnerdite_select_activity);
		playlisttxt = (TextView)findViewById(R.id.playlist_select_activity);

		educionalText = (TextView)findViewById(R.id.educatin_text);
		subjecttxt = (TextView)findViewById(R.id.subject_text);
		colltxt = (TextView)findViewById(R.id.collage_text);
		activity_commontxt = (TextView)findViewById(R.id.commonttitle1);
		commmontxt = (TextView)findViewById(R.id.commonttitle);

		Interest_status = (TextView)findViewById(R.id.interst_status);
		Interest_accept_declineButton = (Button)findViewById(R.id.interst_accept_decline);
		Interest_Image = (ImageView)findViewById(R.id.interest_image);

		Imgblockcross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LinBlockUnblock.setVisibility(View.GONE);
			}
		});
		nextArrowImageView = (ImageView)findViewById(R.id.next_arrow_img);
		backArrowImageView = (ImageView)findViewById(R.id.previous_arrow_img);
		try {
			// blocked "0" labels the button "Block" and anything else "Unblock"; a null value
			// throws and leaves the layout's own label.
			if (JsonParsingUserDetails.blocked.trim().equals("0")) {
				mBlock = "Block";
				Btn_block.setText(mBlock);
			}
			else {
				mBlock = "Unblock";
				Btn_block.setText(mBlock);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Toggles the block/report panel on each tap of the menu icon.
		IMG_block_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LinBlockUnblock.getVisibility() == View.VISIBLE) {
					LinBlockUnblock.setVisibility(View.GONE);
				}
				else {
					LinBlockUnblock.setVisibility(View.VISIBLE);
				}
			}
		});
		// Flips whatever visibility the layout declares, so a panel declared GONE starts VISIBLE
		// and one declared VISIBLE starts GONE.
		if (LinBlockUnblock.getVisibility() == View.VISIBLE) {
			LinBlockUnblock.setVisibility(View.GONE);
		}
		else {
			LinBlockUnblock.setVisibility(View.VISIBLE);
		}

		// Opens SendInterestActivity with the other member's id and the avatar url chosen in
		// StartUp, which has run by the time a click can arrive.
		sentInterstButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (GlobalVariables.connection.isConnectingToInternet()) {
					Log.e("TAG", "userID:" + JsonParsingUserDetails.userid);

					startActivity(new Intent(mContext,
							SendInterestActivity.class).putExtra("userid",
							JsonParsingUserDetails.userid).putExtra("url", url));

				}
				else
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
			}
		});

		Interest_accept_declineButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// true: the dialog's options depend on GlobalVariables.INTEREST_STATUS ("0" offers
				// accept and decline, "2" only accept, "1" only decline). false: a reminder is
				// sent when more than 7 days have passed, otherwise a wait message is shown.
				if (check_interst_click) {
					if (GlobalVariables.INTEREST_STATUS.equalsIgnoreCase("0")) {
						actionArr = new String[3];
						actionArr[0] = "Accept";
						actionArr[1] = "Decline";
						actionArr[2] = "Cancel";
						adapter_show_data_accept_decline = new Adapter_show_data_accept_decline(mContext, R.layout.custom_showdata, actionArr);

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
						alertDialog.setAdapter(adapter_show_data_accept_decline, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// which equals the actionArr index: 0 is "Accept" and sends status
								// "1", 1 is "Decline" and sends status "2", 2 is "Cancel" and does
								// nothing.
								switch (which) {
								case 0:
									interstStatus = "1";
									callFxnForSendProposal();
									break;

								case 1:
									interstStatus = "2";
									callFxnForSendProposal();
									break;

								case 2:

									break;

								default:
									break;
								}
							}
						});

						AlertDialog alertD = alertDialog.create();
						alertD.show();

					}
					else if (GlobalVariables.INTEREST_STATUS.equalsIgnoreCase("2")) {

						actionArr = new String[2];
						actionArr[0] = "Accept";
						actionArr[1] = "Cancel";
						adapter_show_data_accept_decline = new Adapter_show_data_accept_decline(mContext, R.layout.custom_showdata,
								actionArr);
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
						alertDialog.setAdapter(adapter_show_data_accept_decline, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

								// Here 0 is "Accept" and sends status "1"; 1 is "Cancel".
								switch (which) {
								case 0:
									interstStatus = "1";
									callFxnForSendProposal();

									break;

								case 1:

									break;

								default:
									break;
								}
							}
						});

						AlertDialog alertD = alertDialog.create();
						alertD.show();

					}
					else if (GlobalVariables.INTEREST_STATUS.equalsIgnoreCase("1")) {
						actionArr = new String[2];
						actionArr[0] = "Decline";
						actionArr[1] = "Cancel";
						adapter_show_data_accept_decline = new Adapter_show_data_accept_decline(mContext, R.layout.custom_showdata,
								actionArr);

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
						alertDialog.setAdapter(adapter_show_data_accept_decline, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Here 0 is "Decline" and sends status "2"; 1 is "Cancel".
								switch (which) {
								case 0:
									interstStatus = "2";
									callFxnForSendProposal();
									break;

								case 1:

									break;

								default:
									break;
								}

							}
						});

						AlertDialog alertD = alertDialog.create();
						alertD.show();

					}

				}

				else if (flagCheckDifferent) {
					callfxnForSendRemind();
				}

				else {
					// Reached within 7 days of the last tickle.
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)

					.setMessage("Please wait 7 days from last tickle for the receiver to respond!")
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).show();
				}
			}
		});

		Btn_block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The confirmation wording comes from the current button label; after "Yes",
				// callforSetBlockUnblockData sets the label from the server's "blocked" value.
				if (GlobalVariables.connection.isConnectingToInternet()) {
					String alertText = "";
					if (Btn_block.getText().toString().equalsIgnoreCase("Block")) {
						alertText = "block";
					}
					else {
						alertText = "unblock";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
					builder.setMessage("You want to " + alertText + " this profile?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new callforSetBlockUnblockData().execute();
						}
					}).setNegativeButton("No", null).show();
				}
				else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}

			}
		});

		distance_framelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// distance is trimmed and shown in km; a null distance throws inside the click
				// handler.
				Toast.makeText(mContext, "This member is just " + JsonParsingUserDetails.distance.trim() + " kms away from you!",
						Toast.LENGTH_SHORT).show();

			}
		});

		Btn_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty LoginActivity.userid means no logged-in user, so the report flow is
				// replaced by a prompt that opens LoginActivity with empty extras.
				if (LoginActivity.userid.equals(""))
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("Please login first!")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(mContext, LoginActivity.class);
									intent.putExtra("activity", "");
									intent.putExtra("requesteduserid", "");
									startActivity(intent);
								}
							}).setNegativeButton("No", null).show();
				else {
					new getReportDetails().execute();
				}
			}
		});

	}

	/**
	 * Parses the updateInterestStatus response kept in result1. errstr and errcode are read, but
	 * only the success of parsing matters: any exception skips the refresh, and a good response
	 * calls callWebservice to redraw the interest panel.
	 */
	public void alertDialog1() {
		try {
			JSONObject jsonObject = new JSONObject(result1);
			String status = jsonObject.getString("errstr");
			int ucode = jsonObject.getInt("errcode");
			callWebservice("received");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void displayView(int position) {
		BaseActivity ba = new BaseActivity(this, position);
	}

	@SuppressWarnings("unused")
	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	/**
	 * Copies fields of the first JsonParsingUserDetails.user record into the string fields and
	 * views, with "_ _ _" standing in for missing values. Each field has its own try so one bad
	 * value does not stop the rest. Age, looking-for, interested-in, profession, city and gender
	 * are read outside a try, so an empty user list ends StartUp with an exception that reaches
	 * the caller.
	 */
	public void StartUp() {

		try {
			relationshipS = JsonParsingUserDetails.user.get(0).relationship;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			motherTongueS = JsonParsingUserDetails.user.get(0).language;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			religionS = JsonParsingUserDetails.user.get(0).relegion;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			upbringingS = JsonParsingUserDetails.user.get(0).upbringing;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			grewupincity = JsonParsingUserDetails.user.get(0).grewupinCity;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			languageS = JsonParsingUserDetails.user.get(0).otherlanguage;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			aboutMeS = JsonParsingUserDetails.user.get(0).aboutme;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			gender = JsonParsingUserDetails.user.get(0).gender;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			countryS = JsonParsingUserDetails.user.get(0).lives_in_country;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Both conditions test for an empty string; the section stays visible either way,
			// showing "_ _ _" when empty. A null aboutMeS throws and leaves the layout text.
			if (aboutMeS.equals("") && aboutMeS.length() == 0) {
				relAbout.setVisibility(View.VISIBLE);
				aboutme.setText("_ _ _");
			}
			else {
				relAbout.setVisibility(View.VISIBLE);
				aboutme.setText(aboutMeS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String distance_txtS = JsonParsingUserDetails.distance;
			distance_txt.setText(distance_txtS.trim() + " kms");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String age = JsonParsingUserDetails.user.get(0).age;
		try {
			// The strings "null", "" and "0" all count as missing; otherwise the age gets a
			// suffix, so "27" is shown as "27 yrs Old".
			if (age.equals("null") || age.equals("") || age.equals("0")) {
				txtAgeValue.setText("_ _ _");
			}
			else {
				txtAgeValue.setText(age + " yrs Old");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String lookingfor = JsonParsingUserDetails.user.get(0).looking_for;
		try {
			if (lookingfor.equals("null") || lookingfor.equals("") || lookingfor.equals("0"))
				textLookValue.setText("_ _ _");
			else
				textLookValue.setText(lookingfor);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String intrested_in = JsonParsingUserDetails.user.get(0).intrested_in;
		try {
			if (intrested_in.equals("null") || intrested_in.equals("") || intrested_in.equals("0"))
				textintrestValue.setText("_ _ _");
			else
				textintrestValue.setText(intrested_in);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String professional_str = JsonParsingUserDetails.user.get(0).profesional;
		try {
			if (professional_str.equals("null") || professional_str.equals("") || professional_str.equals("0")) {
				professiontxt.setText("_ _ _");
			}
			else
				professiontxt.setText(professional_str + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		String lives_in_city = JsonParsingUserDetails.user.get(0).lives_in_city;
		String lives_in_country = JsonParsingUserDetails.user.get(0).lives_in_country;

		try {
			// Only the city decides the placeholder; otherwise city and country are joined with a
			// comma and no space, so "X" and "Y" become "X,Y".
			if (lives_in_city.equals("null") || lives_in_city.equals("") || lives_in_city.equals("0")) {
				citycountryedit.setText("_ _ _, _ _ _");
			}
			else {
				citycountryedit.setText(lives_in_city + "," + lives_in_country);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String Gender = JsonParsingUserDetails.user.get(0).gender;

		try {
			// A default avatar path or an empty one is replaced by a bundled default image chosen
			// by gender: "Male" in any case gets the male image, and any other value, including
			// "", gets the female image. A real path is appended to GlobalVariables.URLAvatar.
			if (JsonParsingUserDetails.user.get(0).avatar.equals("components/com_community/assets/default.jpg")
					|| JsonParsingUserDetails.user.get(0).avatar.equals("")) {
				if (Gender.equalsIgnoreCase("Male"))
					url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
				else
					url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
			}
			else {
				Log.e("helloxc", "here");
				url = GlobalVariables.URLAvatar + JsonParsingUserDetails.user.get(0).avatar;
			}

			try {
				// Picasso shows the progress animation while loading and defaultimg if the load
				// fails.
				Picasso.with(mContext).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).fit().into(image);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Only the literal text "null" becomes "_ _ _"; an empty gender is shown as empty.
			if (Gender.equals("null")) {
				txtGenValue.setText("_ _ _");
			}
			else
				txtGenValue.setText(Gender);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (relationshipS.equals("") && relationshipS.length() == 0)
				textStatus.setText("_ _ _");
			else
				textStatus.setText(relationshipS);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (upbringingS.equals("") && upbringingS.length() == 0)
				upbringtxt.setText("_ _ _");
			else
				upbringtxt.setText(upbringingS);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (grewupincity.equals("") && grewupincity.length() == 0)
				grewupcitytxt.setText("_ _ _");
			else
				grewupcitytxt.setText(grewupincity);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (religionS.equals("") && religionS.length() == 0)
				religiontxt.setText("_ _ _");
			else
				religiontxt.setText(religionS);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Both language lines share one try, so a null motherTongueS also skips the
			// other-language line.
			if (motherTongueS.equals("") && motherTongueS.length() == 0)
				mothertoungtxt.setText("Mother Language:_ _ _");
			else
				mothertoungtxt.setText("Mother Language: " + motherTongueS);

			if (languageS.equals("") && languageS.length() == 0)
				olangugaetxt.setText("Also Speaks:_ _ _");
			else
				olangugaetxt.setText("Aslo Speaks: " + languageS);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			String Currency = JsonParsingUserDetails.user.get(0).Currency;
			String Salery = JsonParsingUserDetails.user.get(0).Salery;

			// "", "null" and "0" in any case count as no salary; otherwise the currency follows
			// after a space, for example "50000" and "USD" give "50000 USD".
			if (Salery.equalsIgnoreCase("") || Salery.equalsIgnoreCase("null") || Salery.equalsIgnoreCase("0"))
				salerytxt.setText("_ _ _");
			else {
				salerytxt.setText(Salery + " " + Currency);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String JobProfile = JsonParsingUserDetails.user.get(0).jobprofile;
			if (JobProfile.equalsIgnoreCase("") || JobProfile.equalsIgnoreCase("null"))
				jobprofileSet.setText("_ _ _");
			else
				jobprofileSet.setText(JobProfile);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String Height = JsonParsingUserDetails.user.get(0).Height;
			if (Height.equalsIgnoreCase("") || Height.equalsIgnoreCase("null"))
				heighttxt.setText("_ _ _");
			else
				heighttxt.setText(Height);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String Citizenship = JsonParsingUserDetails.user.get(0).Citizenship;
			if (Citizenship.equalsIgnoreCase("") || Citizenship.equalsIgnoreCase("null"))
				citizentxt.setText("_ _ _");
			else
				citizentxt.setText(Citizenship);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String DoIDink = JsonParsingUserDetails.user.get(0).DoIDink;
			if (DoIDink.equalsIgnoreCase("") || DoIDink.equalsIgnoreCase("null"))
				doidrinktxt.setText("_ _ _");
			else
				doidrinktxt.setText(DoIDink);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String DoI_PartnerDrink = JsonParsingUserDetails.user.get(0).DoI_PartnerDrink;
			if (DoI_PartnerDrink.equalsIgnoreCase("") || DoI_PartnerDrink.equalsIgnoreCase("null"))
				doipartnertxt.setText("_ _ _");
			else
				doipartnertxt.setText(DoI_PartnerDrink);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String DoISmoke = JsonParsingUserDetails.user.get(0).DoISmoke;
			if (DoISmoke.equalsIgnoreCase("") || DoISmoke.equalsIgnoreCase("null"))
				doismoketxt.setText("_ _ _");
			else
				doismoketxt.setText(DoISmoke);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String DoI_partnerSmoke = JsonParsingUserDetails.user.get(0).DoI_partnerSmoke;
			if (DoI_partnerSmoke.equalsIgnoreCase("") || DoI_partnerSmoke.equalsIgnoreCase("null"))
				doismokepartnertxt.setText("_ _ _");
			else
				doismokepartnertxt.setText(DoI_partnerSmoke);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String MyDiet = JsonParsingUserDetails.user.get(0).MyDiet;
			if (MyDiet.equalsIgnoreCase("") || MyDiet.equalsIgnoreCase("null"))
				mydiettxt.setText("_ _ _");
			else
				mydiettxt.setText(MyDiet);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			String MyPartner_Diet = JsonParsingUserDetails.user.get(0).MyPartner_Diet;
			if (MyPartner_Diet.equalsIgnoreCase("") || MyPartner_Diet.equalsIgnoreCase("null"))
				myditepartnertxt.setText("_ _ _");
			else
				myditepartnertxt.setText(MyPartner_Diet);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			studyDegree = JsonParsingUserDetails.user.get(0).StudyDegree;
			studySubject = JsonParsingUserDetails.user.get(0).StudySubject;
			studyyUniCollage = JsonParsingUserDetails.user.get(0).StudyyUniCollage;

		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// If any one of degree, subject or college is empty, the whole line becomes the
		// placeholder; with all three it reads "<degree> in <subject> From <college>".
		if (studyDegree.equalsIgnoreCase("") || studySubject.equalsIgnoreCase("") || studyyUniCollage.equalsIgnoreCase("")) {
			educionalText.setVisibility(View.VISIBLE);
			educionalText.setText("___ in ___ From ___");
		}
		else {
			educionalText.setVisibility(View.VISIBLE);
			educionalText.setText(studyDegree + " in " + studySubject + " From " + studyyUniCollage);
		}

		String passionTags = null;
		String[] separated;
		try {
			// Passion tags arrive as one comma-separated string.
			passionTags = JsonParsingUserDetails.user.get(0).PassionTags;
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			if (!passionTags.equalsIgnoreCase("")) {
				String ss1 = passionTags;

				// Splitting and trimming, for example "music, travel,music" gives ["music",
				// "travel", "music"] before de-duplication.
				separated = ss1.split(",");

				hashString = new ArrayList<String>();

				String newss = " ";
				for (int i = 0; i < separated.length; i++) {

					hashString.add(separated[i].trim());
					newss = newss + hashString.get(i) + " ";
				}


				for (int i = 0; i < hashString.size(); i++) {
					// Drops any entry that is exactly ",". Removing shifts later entries left, and
					// the index still advances past the one that moved.
					if (hashString.get(i).equals(","))
						hashString.remove(i);
				}

				try {

					// De-duplicates the viewer's own tag list in place. The list is static, so the
					// change persists beyond this screen.
					Set<String> stringSet = new HashSet<String>();
					stringSet.addAll(MyProfileDetails.hashString1);

					MyProfileDetails.hashString1.clear();
					MyProfileDetails.hashString1.addAll(stringSet);

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {

					// Copying through a HashSet removes duplicates but also reorders the tags;
					// chips are built afterwards from this order, so chip index i still matches
					// hashString.get(i).
					Set<String> stringSet = new HashSet<String>();
					stringSet.addAll(hashString);

					hashString.clear();
					hashString.addAll(stringSet);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				for (int i = 0; i < hashString.size(); i++) {
					// The tags were already split on commas, so this split keeps each tag whole
					// and only the "#" prefix is added.
					String[] passionTagOther = (hashString.get(i)).split(",");
					String data = passionTagOther[0];
					listForPassiontags.add("#" + data);
				}

				// Loaded from the app's assets; a missing font throws into the outer catch, which
				// skips all passion-chip setup.
				Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");

				hashtagsCommonPassiontags.setTypeface(myTypeface);

				for (int i = 0; i < listForPassiontags.size(); i++) {
					hashtagsCommonPassiontags.addChip(listForPassiontags.get(i));
				}
				Set<String> alreadyAdded = new HashSet<String>();
				alreadyAdded.clear();

				int passionCountCommon = 0;
				try {

					// mark the chips that match the own profile's passion tags
					for (int i = 0; i < hashString.size(); i++) {
						String ss = hashString.get(i);

						String arr[] = ss.split(",");
						ss = arr[0];
						for (int j = 0; j < MyProfileDetails.hashString1.size(); j++) {
							String myPassion = (MyProfileDetails.hashString1.get(j).split("#"))[1];
							myPassion = (myPassion.split(","))[0];
							if (ss.equalsIgnoreCase(myPassion)) {
								passionCountCommon++;
								hashtagsCommonPassiontags.setSelectedChip(i);
							}
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					passionCount.setText("" + passionCountCommon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// With no passion tags the section shows "_ _ _" and a common count of "0".
				activityTextview2.setVisibility(View.VISIBLE);
				activityTextview2.setText("_ _ _");
				passionCount.setText("0");
				passionTagRelativeLayout1.setVisibility(View.VISIBLE);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			activtiystr = JsonParsingUserDetails.user.get(0).newactivities;

			// "null", "..." and "" all mean no activities; otherwise the activity caption is made
			// visible.
			if (activtiystr.equals("null") || activtiystr.equals("...") || activtiystr.equals("")) {
			}
			else {
				activityTextview.setVisibility(View.VISIBLE);
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}

		hashtagsCommonPassiontags.setChipListener(new ChipListener() {

			@Override
			public void chipSelected(int index) {
				// The chip index maps straight into hashString because the chips were added in
				// hashString's order.
				passionTag = hashString.get(index);
				multiplePassionsTagsOnOtherProfile.add(passionTag);

			}

			@Override
			public void chipDeselected(int index) {
				passionTag = hashString.get(index);
				multiplePassionsTagsOnOtherProfile.remove(passionTag);
			}
		});

		if (!activtiystr.equalsIgnoreCase("") && !activtiystr.equals("null")) {
			String ss1 = activtiystr;
			// Activities are split on commas and trimmed but not de-duplicated, so a repeated
			// activity gets two chips.
			separated = ss1.split(",");

			activities = new ArrayList<String>();

			String newss = " ";
			for (int i = 0; i < separated.length; i++) {
				activities.add(separated[i].trim());
				newss = newss + activities.get(i) + " ";
			}

			for (int i = 0; i < activities.size(); i++) {
				hashtagsCommonActivities.addChip(activities.get(i));
			}
			int CommonttitleCount = 0;

			try {
				if (!MyProfileDetails.activities1.equals("")) {

					for (int i = 0; i < activities.size(); i++) {
						String activitydetail = activities.get(i);

						String[] arrActilcalar = activitydetail.split(",");

						for (int j = 0; j < MyProfileDetails.activities1.size(); j++) {

							String myActivityMatches = MyProfileDetails.activities1.get(j);

							activitydetail = activitydetail.trim();

							// Compared case-insensitively after trimming both sides; for example
							// "Yoga,Hiking" against an own list ["yoga"] counts 1 and selects chip
							// 0. A duplicate in either list counts again.
							if (activitydetail.equalsIgnoreCase(myActivityMatches.trim())) {
								CommonttitleCount++;
								hashtagsCommonActivities.setSelectedChip(i);

							}
						}

					}

				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			hashtagsCommonActivities.setChipListener(new ChipListener() {

				@Override
				public void chipSelected(int index) {
					// activities is built in the same order as the chips, so the index maps
					// straight to the label.
					activityTag = activities.get(index);
					multipleActivitiesOnOtherProfile.add(activityTag);

				}

				@Override
				public void chipDeselected(int index) {
					activityTag = activities.get(index);
					multipleActivitiesOnOtherProfile.remove(activityTag);
				}
			});

			try {

				activity_commontxt.setText("" + CommonttitleCount);
				activity_commontxt.setBackgroundResource(R.drawable.borderofpassiontag);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// With no activities the cloud and caption stay visible, showing "_ _ _" and a common
			// count of "0".
			hashtagsCommonActivities.setVisibility(View.VISIBLE);
			activityTextview.setVisibility(View.VISIBLE);
			activityTextview.setText("_ _ _");
			activity_commontxt.setText("0");
		}
		try {
			String myfavplayList = JsonParsingUserDetails.user.get(0).MyFavPlaylist;

			// Both an empty value and the text "null" count as no playlist; the section stays
			// visible either way.
			if (!myfavplayList.equalsIgnoreCase("") && !myfavplayList.equalsIgnoreCase("null")) {

				playlisttxt.setText(myfavplayList);
				playlistRelativeLayout.setVisibility(View.VISIBLE);
			}
			else {
				playlistRelativeLayout.setVisibility(View.VISIBLE);
				playlisttxt.setText("_ _ _");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Stores "false" under the "saveDetail" key through GlobalVariables.saveToPrefs
			// whenever this screen is destroyed.
			GlobalVariables.saveToPrefs(mContext, "saveDetail", "false");
		} catch (Exception e2) {

			e2.printStackTrace();
		}
	}

	/**
	 * The argument is not read; the interest panel is refreshed only while interstType is "".
	 */
	private void callWebservice(String receivedOrSend) {
		if (interstType.equals("")) {
			check_sent_interest();
		}

	}

	/**
	 * Draws the interest summary from JsonParsingUserDetails. An interestdesc of "" or "null"
	 * means there is no interest to show. Otherwise check_interst_click is cleared, so the button
	 * takes the remind/wait path, and the label depends on interest_status. Both interest layouts
	 * are hidden in either case.
	 */
	public void check_sent_interest() {
		if (JsonParsingUserDetails.interestdesc.equalsIgnoreCase("") || JsonParsingUserDetails.interestdesc.equalsIgnoreCase("null")) {
			Interest_rel_layout.setVisibility(View.GONE);
			Interest_rel_layout2.setVisibility(View.GONE);
		}
		else {
			check_interst_click = false;
			Interest_rel_layout.setVisibility(View.GONE);
			Interest_rel_layout2.setVisibility(View.GONE);

			String text1 = "";
			String btnlabel = "";
			String Interest_status1 = JsonParsingUserDetails.interest_status;

			// Only "0" (pending) keeps the button visible, labelled "Remind"; "1" and "2" hide it.
			// Any other status leaves the label empty.
			if (Interest_status1.equalsIgnoreCase("0")) {
				Interest_accept_declineButton.setVisibility(View.VISIBLE);
				text1 = "sent (pending)";
				btnlabel = "Remind";

			}
			else if (Interest_status1.equalsIgnoreCase("1")) {
				text1 = "accepted by them";
				Interest_accept_declineButton.setVisibility(View.GONE);
				btnlabel = "Accept";
			}
			else if (Interest_status1.equalsIgnoreCase("2")) {
				Interest_accept_declineButton.setVisibility(View.GONE);
				text1 = "declined by them";
				btnlabel = "Decline";

			}
			Interest_accept_declineButton.setText(btnlabel);
			// Stored in a global as well as loaded here, so other screens can reuse the same
			// interest image URL.
			GlobalVariables.INTEREST_IMAGE = GlobalVariables.URLAvatar + JsonParsingUserDetails.interestimagepath;
			Glide.with(mContext).load(GlobalVariables.INTEREST_IMAGE).into(Interest_Image);

			String Interest_type = JsonParsingUserDetails.interesttype;

			String text = "";

			// Codes "1" to "5" pick the prefix and any other code leaves it empty; for example
			// type "2" with status "0" reads "Coffee interest sent (pending)".
			if (Interest_type.equalsIgnoreCase("1")) {
				text = "Heart interest ";
			}
			else if (Interest_type.equalsIgnoreCase("2")) {
				text = "Coffee interest ";
			}
			else if (Interest_type.equalsIgnoreCase("3")) {
				text = "Rose interest ";
			}

			else if (Interest_type.equalsIgnoreCase("4")) {
				text = "Kiss interest ";
			}
			else if (Interest_type.equalsIgnoreCase("5")) {
				text = "Wink interest ";
			}

			Interest_status.setText(text + text1);
		}
	}

	/**
	 * Fills the screen after initFxn: StartUp writes the profile fields, then this method sets the
	 * counts, name line, contact visibility, icons and image pager, and wires the buttons that act
	 * on the loaded profile.
	 */
	public void getDetail() {
		StartUp();
		try {
			String fav = JsonParsingUserDetails.favorited;
			favcount.setText(fav);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (JsonParsingUserDetails.Image_Arr.size() > 0) {
				// The count excludes one entry: 4 images show "3", and an empty list shows "0".
				imagecount = JsonParsingUserDetails.Image_Arr.size() - 1;
			}
			else
				imagecount = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			imgCount11.setText("" + imagecount);
		} catch (Exception e) {

		}

		try {
			if ((JsonParsingUserDetails.user.get(0).avatar.length() > 0)) {
				avatarUrl = JsonParsingUserDetails.user.get(0).avatar;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callWebservice("received");

		try {
			if (JsonParsingUserDetails.user.get(0).gender.length() > 0) {
				// Shows the gender as one upper-case letter, so name "A", gender "female" and age
				// "30" read "A,F,30". An empty gender falls to the else branch, which gives "A, ,
				// 30".
				name.setText(JsonParsingUserDetails.user.get(0).name + ","
						+ JsonParsingUserDetails.user.get(0).gender.substring(0, 1).toUpperCase() + ","
						+ JsonParsingUserDetails.user.get(0).age);

			}
			else {
				name.setText(JsonParsingUserDetails.user.get(0).name + ", " + JsonParsingUserDetails.user.get(0).gender + ", "
						+ JsonParsingUserDetails.user.get(0).age);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The contact number is shown only when the interest status is "1".
		if (JsonParsingUserDetails.interest_status.equals("1")) {
			contactno.setVisibility(View.VISIBLE);
			contactno.setText("Contact No: "+JsonParsingUserDetails.user.get(0).contactno);
		}
		else {
			contactno.setVisibility(View.GONE);
		}
		try {

			// Compared case-insensitively, so "female" matches; every other value gets the male
			// icon, and a null gender throws and leaves the layout's icon.
			if (gender.equalsIgnoreCase("FeMale")) {
				profile.setImageResource(R.drawable.ic_female_pink);
			}
			else
				profile.setImageResource(R.drawable.ic_male_pink);
		} catch (Exception e) {
			e.printStackTrace();
		}

		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toPhotoAlbum = new Intent(mContext, StaggerMain_secondActivity.class);
				toPhotoAlbum.putExtra("userid", JsonParsingUserDetails.userid);
				userimage = "image";
				startActivity(toPhotoAlbum);
			}
		});

		chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Chat is refused with a dialog when the account is not activated ("0") or the
				// subscription has expired ("1"); only otherwise does WhatsappChatActivity open,
				// with the member id, name and age.
				if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {

					DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
				}
				else if (JsonParsingGetUserConfig.isexpired.equals("1"))
					DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
				else {

					Intent intent = new Intent(mContext, WhatsappChatActivity.class);
					Log.e("userTo", JsonParsingUserDetails.userid);
					intent.putExtra("userTo", JsonParsingUserDetails.userid);
					intent.putExtra("name", JsonParsingUserDetails.user.get(0).name);
					intent.putExtra("age", ageS);
					intent.putExtra("msgpid", "");
					startActivity(intent);
				}
			}
		});

		checkfav();
		addfav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Refreshes the icon from the current count before the request; newfabasync sets
				// it again from the reloaded details.
				checkfav();
				if (GlobalVariables.connection.isConnectingToInternet()) {

					new newfabasync().execute();
				}
				else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		lipicon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage("If you express a crush on someone, we will let you know if they also like you back.")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Runs inside the dialog callback on the UI thread and shows
									// the server's errstr; a response that is not JSON throws a
									// JSONException, which is caught, and nothing is shown.
									JSONObject obj = new JSONObject(new WebService(mContext).sendLiprequest(JsonParsingUserDetails.userid));
									DialogActivity.showCustomDialog(obj.getString("errstr"), mContext);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("No", null).show();
			}
		});

		sendinterst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalVariables.connection.isConnectingToInternet()) {
					Log.e("TAG", "userID:" + JsonParsingUserDetails.userid);

					startActivity(new Intent(mContext,
							SendInterestActivity.class).putExtra("userid",
							JsonParsingUserDetails.userid).putExtra("url", url));
				}
				else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		for (int i = 0; i < JsonParsingUserDetails.Image_Arr_for_viewpager.size(); i++) {
			// Finds the pager image whose path equals the avatar, ignoring case, so the pager
			// opens on the profile picture; without a match it opens at 0.
			if (JsonParsingUserDetails.user.get(0).avatar.equalsIgnoreCase(JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image)) {
				addapterPosition = i;
				break;
			}
		}

		customPagerAdapter = new ViewPagger_Addapter(mContext);
		viewPager.setAdapter(customPagerAdapter);
		viewPager.setCurrentItem(addapterPosition);

		try {
			// An empty pager list makes this get throw, so the user is told the details were not
			// found and the screen closes.
			imageURL = JsonParsingUserDetails.Image_Arr_for_viewpager.get(addapterPosition).image;
		} catch (Exception e) {
			Toast.makeText(mContext, "User details not found.", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		}

		nextArrowImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getItem adds the step to the current page; ViewPager clamps an index outside the
				// page range, so the arrows stop at either end.
				viewPager.setCurrentItem(getItem(+1), true);
			}
		});

		backArrowImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(getItem(-1), true);

			}
		});

	}

	private int getItem(int i) {
		return viewPager.getCurrentItem() + i;
	}

	private void callfxnForSendRemind() {
		// Checks run in order: the account must be activated and the subscription not expired
		// before ExpressInterest1 is started.
		if (GlobalVariables.ACTIVATE_FLAG.equals("0"))
			DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
		else if (JsonParsingGetUserConfig.isexpired.equals("1"))
			DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
		else
			new ExpressInterest1().execute();
	}

	/**
	 * The "yyyy-MM-dd HH:mm:ss" layout is the one the server sends lasttickletimestamp in. "HH" is
	 * the 24-hour clock. An empty string is returned if formatting throws.
	 */
	private String getCurrentDateTime() {
		String textforTickle = "";
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			textforTickle = sdf.format(cal.getTime());

		} catch (Exception e) {
			e.printStackTrace();

		}

		return textforTickle;
	}

	/**
	 * Only the leading "yyyy-MM-dd" part of each string is parsed. Any time that follows is
	 * ignored, so the result counts calendar days. The result is end minus start, so it is
	 * negative when the first date is later. If either string fails to parse, the result is 0.
	 */
	public int finddatedifferent(String inactiveDate, String outactiveDate) {

		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endtDate = null;
		try {
			startDate = myFormat.parse(inactiveDate);
			endtDate = myFormat.parse(outactiveDate);
		} catch (Exception e) {

			e.printStackTrace();
			return 0;
		}
		long difference = endtDate.getTime() - startDate.getTime();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, and integer division truncates. If a
		// daylight-saving change falls between the two parsed midnights, eight calendar days can
		// measure eight days minus one hour and come out as 7.
		long days = difference / (24 * 60 * 60 * 1000);
		return (int) days; // difference in whole days
	}

	private void callFxnForSendProposal() {
		// Same activation and subscription checks as the reminder. updateInterestStatus is then
		// called on the UI thread, and its response goes through result1 to alertDialog1.
		if (GlobalVariables.ACTIVATE_FLAG.equals("0"))
			DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
		else if (JsonParsingGetUserConfig.isexpired.equals("1"))
			DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
		else {
			try {
				GlobalVariables.connection.showProgressDialog(mContext);
				result1 = new WebService(mContext).updateInterestStatus("update", interestID, interstStatus, fromUserID);
				alertDialog1();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Searches members by the last tapped activity chip, then opens Activitiesmatches.
	 */
	class searchbyactivity extends AsyncTask<Void, Void, Void> {
		ProgressDialog prg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg = ProgressDialog.show(mContext, "", "waiting...");

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				WebService webService = new WebService(mContext);

				// activityTag is passed trimmed in one fixed slot of searchUser's positional
				// arguments; every other filter is "" except the leading "1" and "0".
				webService.searchUser("", "1", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
						activityTag.trim(), "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "");

				// Set in the background so Activitiesmatches can read the static field after this
				// task opens it.
				activity = "activitynewuser";

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			prg.dismiss();

			Intent intent = new Intent(UserProfileDetails.this, Activitiesmatches.class);
			startActivity(intent);

		}
	}

	/**
	 * Sends a reminder for the interest record sendIDTickle. errStr is shown as is; a failed
	 * request shows a generic error message.
	 */
	private class ExpressInterest1 extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObject;

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(mContext, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Sends sendIDTickle from WebserviceAccessTaskNew together with curDate; if the
				// tickle task had not filled it, "" is sent.
				String result = new WebService(mContext).sendInterest("" + sendIDTickle, JsonParsingUserDetails.userid, curDate);
				jsonObject = new JSONObject(result);

				errStr = jsonObject.getString("errstr");

			} catch (Exception e) {
				errStr = "Something went to wrong!";
				Log.e("ExpressInterest", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progress.isShowing()) {
				progress.dismiss();
			}

			// The alert cannot be dismissed by tapping outside; its "Ok" only closes it.
			new AlertDialog.Builder(mContext, 3).setCancelable(false).setMessage("" + errStr)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

		}

	}

	/**
	 * Loads the details of GlobalVariables.NOTIFICATION_USERID and, on success, opens a fresh
	 * UserProfileDetails for that member.
	 */
	class userDetail extends AsyncTask<Void, Void, Void> {
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				WebService json = new WebService(mContext);

				// The analytics call has its own try, so its failure does not stop the details
				// request below.
				json.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", GlobalVariables.NOTIFICATION_USERID);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				WebService json = new WebService(mContext);

				json.userDetails(GlobalVariables.NOTIFICATION_USERID, "0");

			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				GlobalVariables.progress.dismiss();

				String alrtstr = JsonParsingUserDetails.errstr;
				// A thrown request shows the network message; errcode "-1" shows the server's
				// errstr; anything else opens the profile when online.
				if (failed)
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				else if (JsonParsingUserDetails.errcode.equalsIgnoreCase("-1"))
					DialogActivity.showCustomDialog("" + alrtstr, mContext);
				else {

					if (GlobalVariables.connection.isConnectingToInternet()) {
						Intent intent = new Intent(mContext, UserProfileDetails.class);
						intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
						GlobalVariables.OTHER_USER_iMAGE_CHECK = "1";
						startActivity(intent);
					}
					else {
						Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Searches members by the selected passion tag and opens MyMatchesBySearchMemberActivity with
	 * the results.
	 */
	class PassionTagSerchList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				String ss = passionTag;
				// Only the part before the first comma is searched, so "music,x" becomes "music".
				String[] separated = ss.split(",");
				ss = separated[0];

				passionTag = ss;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			WebService ws = new WebService(mContext);

			// passionTag goes in the last positional argument of searchUser.
			ws.searchUser("", "1", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					passionTag);
			passiontagcome = "passiontagcome";
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				GlobalVariables.progress.dismiss();
				String alrtstr = JsonParsingSearchResults.errstr;

				// Results are read from JsonParsingSearchResults; errcode "-1" shows its errstr
				// instead of opening the results screen.
				if (JsonParsingSearchResults.errcode.equalsIgnoreCase("-1"))
					DialogActivity.showCustomDialog("" + alrtstr, mContext);
				else {

					if (GlobalVariables.connection.isConnectingToInternet()) {

						startActivity(new Intent(UserProfileDetails.this, MyMatchesBySearchMemberActivity.class));
					}
					else {
						Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server whether this member can be reported or flagged and branches on the returned
	 * errcode.
	 */
	public class getReportDetails extends AsyncTask<Void, String, String> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
			progress.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			try {
				WebService ws = new WebService(mContext);
				response = ws.flag(JsonParsingUserDetails.userid);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			try {
				// "" + result turns a null response into "null", which fails to parse and is
				// caught, so only the progress dialog is dismissed.
				JSONObject jsonObject = new JSONObject("" + result);
				String errcode = jsonObject.getString("errcode").toString();
				String errstr = jsonObject.getString("errstr").toString();

				// "-3" offers to open ReportActivity with the profile image and member id; "-2"
				// offers to flag the member directly; any other code shows a generic error toast.
				if (errcode.equals("-3")) {
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("" + errstr)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(mContext, ReportActivity.class);
									i.putExtra("flag", "2");
									i.putExtra("Type", "1");
									i.putExtra("imagepath", imageURL);
									i.putExtra("requesteduserid", JsonParsingUserDetails.userid);
									startActivity(i);
								}
							}).setNegativeButton("No", null).show();
				}
				else if (errcode.equals("-2")) {
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("" + errstr)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Runs flagUser in the background and toasts the server's
									// errstr; a response that is not JSON is only logged.
									new AsyncTask<Void, Void, String>() {
										@Override
										protected String doInBackground(Void... params) {
											return new WebService(mContext)
													.flagUser(JsonParsingUserDetails.userid, "", "", "2");
										}

										@Override
										protected void onPostExecute(String SetBlockforuser) {
											try {
												JSONObject jsonObject = new JSONObject("" + SetBlockforuser);
												String errcode = jsonObject.getString("errcode").toString();
												String errstr = jsonObject.getString("errstr").toString();
												Toast.makeText(UserProfileDetails.this, "" + errstr, Toast.LENGTH_SHORT).show();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}.execute();
								}
							}).setNegativeButton("No", null).show();

				}
				else {
					Toast.makeText(mContext, "Something went to wrong!", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Requests a block or unblock for the shown member and updates the button from the server's
	 * answer.
	 */
	private class callforSetBlockUnblockData extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response = null;
			WebService setBlockforuser = new WebService(mContext);
			response = setBlockforuser.blockUser(JsonParsingUserDetails.userid);
			try {
				// The response goes into this task's own jsonObject, so other tasks cannot
				// change it. It stays null if the response is missing or not JSON.
				jsonObject = new JSONObject(response);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// "blocked" 0 labels the button "Block", and any other number labels it "Unblock";
				// the server's errstr is shown in both cases. A null jsonObject or a missing field
				// throws, leaving the label unchanged.
				if (jsonObject.getInt("blocked") == 0) {
					DialogActivity.showCustomDialog(jsonObject.getString("errstr"), mContext);
					Btn_block.setText("Block");
				}
				else {

					DialogActivity.showCustomDialog(jsonObject.getString("errstr"), mContext);

					Btn_block.setText("Unblock");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Kept apart from the response handling so the progress dialog is dismissed even
				// when the response could not be read.
				GlobalVariables.progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the favourite request, then reloads the member's details so that favorited can redraw
	 * the heart icon.
	 */
	public class newfabasync extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				WebService webService = new WebService(mContext);
				String response = webService.addtoFavourite(JsonParsingUserDetails.userid);
				// The response lands in the activity-level jsonObject shared with
				// WebserviceAccessTaskNew.
				jsonObject = new JSONObject(response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				WebService json = new WebService(mContext);
				json.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingUserDetails.userid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				WebService json = new WebService(mContext);
				// Refreshes JsonParsingUserDetails, which onPostExecute reads for the new favorite
				// count.
				json.userDetails(JsonParsingUserDetails.userid, "0");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			GlobalVariables.progress.dismiss();
			try {
				// Same rule as checkfav: a count above 0 shows the filled icon and sets favS to
				// "remove"; otherwise it shows the outline heart and sets "add".
				if (Integer.parseInt(JsonParsingUserDetails.favorited) > 0) {
					addfav.setImageResource(R.drawable.navi_interest);
					favS = "remove";
				}
				else {
					addfav.setImageResource(R.drawable.heartt);
					favS = "add";
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * List adapter over JsonParsingUserDetails.Image_Arr that shows one thumbnail per row.
	 */
	class SearchListAdapter extends BaseAdapter {

		ViewHolder holder;

		@Override
		public int getCount() {
			return JsonParsingUserDetails.Image_Arr.size();
		}

		@Override
		public Object getItem(int position) {
			return JsonParsingUserDetails.Image_Arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call and convertView is never reused, so each call
			// builds its own ViewHolder.
			convertView = inflater.inflate(R.layout.custom_grid_adaptor, null);
			holder = new ViewHolder();
			holder.thumb = (ImageView)convertView.findViewById(R.id.item_image);

			// Row 0 always shows a bundled placeholder: the female one when its thumbnail is the
			// default female path, the male one otherwise. Other rows load URLAvatar plus the
			// thumbnail path.
			if (position == 0) {
				if (JsonParsingUserDetails.Image_Arr.get(position).thumbnail.equals("images/default_female1.png")) {

					Picasso.with(mContext).load(R.drawable.reqfemale).error(R.drawable.reqfemale).into(holder.thumb);
				}
				else {
					Picasso.with(mContext).load(R.drawable.reqmale).error(R.drawable.reqmale).into(holder.thumb);
				}
			}
			else {
				try {

					String imgeurl = GlobalVariables.URLAvatar + JsonParsingUserDetails.Image_Arr.get(position).thumbnail;

					Picasso.with(mContext).load(imgeurl).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg)
							.into(holder.thumb);

				} catch (Exception e) {

				}
			}
			return convertView;

		}

		class ViewHolder {
			TextView name;
			ImageView thumb;
		}
	}

	/**
	 * Shows the global progress dialog, does no background work, then dismisses it.
	 */
	private class AsyncTaskDemo1 extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				GlobalVariables.progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * List adapter with one row per entry in JsonParsingUserDetails.user, showing fieldname and
	 * value.
	 */
	class DetailsAdapter extends BaseAdapter {
		ViewHolder holder;

		@Override
		public int getCount() {
			return JsonParsingUserDetails.user.size();
		}

		@Override
		public Object getItem(int position) {
			return JsonParsingUserDetails.user.get(position).value;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.custom_userdetails, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.subtitle = (TextView)convertView.findViewById(R.id.titledetail);
			holder.disclosureImg = (ImageView)convertView.findViewById(R.id.disclosure_img);
			holder.disclosureImg.setVisibility(View.GONE);
			// Rows with an empty value hide both texts instead of showing a blank label.
			if (!JsonParsingUserDetails.user.get(position).value.equals("")) {
				holder.title.setText(JsonParsingUserDetails.user.get(position).fieldname);
				holder.subtitle.setText(JsonParsingUserDetails.user.get(position).value);

			}
			else {
				holder.title.setVisibility(View.GONE);
				holder.subtitle.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView subtitle;
			ImageView disclosureImg;
		}
	}
}
