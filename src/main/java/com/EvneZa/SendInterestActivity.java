/*
 * Shows another user's profile summary in a sized panel and lets the signed-in user send an
 * interest option, remind about the last one, block or unblock, report, chat or open the full
 * profile. onCreate reads the target user id, name and image URL from the intent. showUserDetails
 * fills the header from the static JsonParsingUserDetails data. WebserviceAccessTaskNew stores the
 * server's interest status in the shared jsonObject and installs MyAdapter over the static options
 * list. MyAdapter.getView marks the option that matches that status and sets flagCheckDifferent
 * and sendIDTickle, which decide whether a reminder goes out through ExpressInterest1 and which
 * interest it names. Every send first passes an activation check and then a subscription-expiry
 * check, and each send is followed by a fresh status fetch so the rows can show the new state.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miterix.staggered_gridview.StaggerMain_secondActivity;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSendInterestOption;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that the tasks and the adapter share. jsonObject carries the latest parsed
 * server response, flagCheckDifferent decides whether a tap on a status icon sends a reminder,
 * sendIDTickle names the interest a reminder refers to, and curDate is the timestamp sent with
 * requests and used for the day count.
 */
public class SendInterestActivity extends AppCompatActivity {

	public String showinapp;
	Button send;
	TextView interest;
	TextView interest1;
	ImageView img;
	LinearLayout linear;
	Context context;
	private SendInterestActivity mContext;
	String message;
	/**
	 * Read together with showinapp in ExpressInterest1.onPostExecute to decide whether an extra
	 * dialog is shown.
	 */
	public String errcode;
	/**
	 * Replaced with a new dialog by WebserviceAccessTaskNew, ExpressInterest and ExpressInterest1
	 * before each run; their onPostExecute dismisses it only if it is showing.
	 */
	public ProgressDialog progress;
	public String errStr;
	ImageView profileimageset;
	ConnectionDetector cd;
	/**
	 * Last parsed response. WebserviceAccessTaskNew (interest status) and
	 * callforSetBlockUnblockData (block result) write it on a background thread, and
	 * MyAdapter.getView and the block task's onPostExecute read it on the UI thread, so whichever
	 * task finished last decides what the adapter sees.
	 */
	JSONObject jsonObject;
	String userid = "";
	private boolean checkHideView;
	/**
	 * Set only in MyAdapter.getView, to true when the last tickle is more than 7 days before
	 * curDate. It starts false, so before any row is built every status icon shows the wait
	 * dialog.
	 */
	private boolean flagCheckDifferent;
	/**
	 * Filled once in onCreate from getCurrentDateTime and sent with the status, option and
	 * reminder requests; it does not advance while the activity stays open.
	 */
	String curDate = "";
	String txt = "";
	String Age = "";
	private ImageView imgblockcross;
	private Button btn_block;
	private Button btn_report;
	private RelativeLayout linBlockUnblock;
	/**
	 * Option id sent by ExpressInterest. A list tap copies the chosen option's id, and the five
	 * fixed tiles set "1" to "5".
	 */
	private String Interest_Id = "";
	public int Intrest_Id = 101;
	private String intent_name;
	private String intent_url;
	/**
	 * Taken from the status response's "id" field and passed to sendInterest when a reminder goes
	 * out.
	 */
	public String sendIDTickle = "";
	private TextView text_status_heart;
	private TextView text_status_coffee;
	private TextView text_status_rose;
	private TextView text_status_lips;
	private TextView text_status_winks;
	ListView sendinterest_list;
	private RelativeLayout HeartRel;
	private RelativeLayout CoffeeRel;
	private RelativeLayout RoseRel;
	private RelativeLayout KissRel;
	private RelativeLayout WinkRel;
	protected boolean status1 = true;
	protected boolean status2 = true;
	protected boolean status3 = true;
	protected boolean status4 = true;
	protected boolean status5 = true;
	private TextView Nametxt;
	private ImageView btnChatNow;
	private LinearLayout linchatnow;
	private ImageView btnNoMore;
	private TextView AgeGenderStatus;
	private TextView professionaltxt;
	private TextView aboutmetxt;
	private TextView citycountry;
	private TextView photoCount;
	private FrameLayout photoCount_frameLayout;
	private String intent_distance;
	private TextView distance;
	String Aboutme = "";
	private RelativeLayout New_Image;
	/**
	 * Raw "lasttickletimestamp" from the status response; its leading yyyy-MM-dd part feeds both
	 * the display date and the day count.
	 */
	private String serverDate = "";
	private int imagecount = 0;
	/**
	 * Label for btn_block taken from the user details; the button text in turn picks "block" or
	 * "unblock" in the confirm message.
	 */
	private String mBlock = "Block";
	/**
	 * Display form of the last tickle date, "dd MMM yyyy"; it keeps its earlier value when the
	 * server date cannot be parsed.
	 */
	private String outDate = "";
	private ImageView hideShowList;
	private ImageView backImageView;
	RelativeLayout HeartRel_new;
	private ImageView img_status_heart_new;
	ImageView subs_icon_new;
	public TextView text_status_heart_new;
	TextView txt_new;
	RadioButton[] radioButton;
	RadioGroup radioGroup;
	/**
	 * Binds views and listeners, then starts the work: showUserDetails fills the header, and
	 * WebserviceAccessTaskNew and WebserviceAccessTask load the status and options.
	 * AsyncTask.execute queues tasks on one serial executor, so their background steps run in the
	 * order they are started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Wrapped so that a failure to set the transparent background does not stop the rest
			// of onCreate.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_send_interest_final);
		mContext = SendInterestActivity.this;

		flagCheckDifferent = false;
		// These static globals are built with this activity because showUserDetails, the block
		// button and callforSetBlockUnblockData use them, so they must exist before any of those
		// runs.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);
		context = SendInterestActivity.this;
		cd = new ConnectionDetector(getApplicationContext());


		// userid goes to every status, interest, chat and report request. name is the fallback
		// when the details give only the placeholder "name", and url is the image loaded into the
		// profile view.
		userid = getIntent().getStringExtra("userid");
		intent_name = getIntent().getStringExtra("name");
		intent_url = getIntent().getStringExtra("url");

		// Reset here; the photo-count frame sets it to "image" just before it opens the staggered
		// photo grid.
		UserProfileDetails.userimage = "";

		profileimageset = (ImageView) findViewById(R.id.imag_profile);
		text_status_heart = (TextView) findViewById(R.id.text_status_heart);
		text_status_coffee = (TextView) findViewById(R.id.text_status_coffee);
		text_status_rose = (TextView) findViewById(R.id.text_status_rose);
		text_status_lips = (TextView) findViewById(R.id.text_status_lips);
		text_status_winks = (TextView) findViewById(R.id.text_status_winks);
		sendinterest_list = (ListView) findViewById(R.id.sendinterest_list);
		img_status_heart = (ImageView) findViewById(R.id.img_status_heart);
		img_status_coffee = (ImageView) findViewById(R.id.img_status_coffee);
		img_status_rose = (ImageView) findViewById(R.id.img_status_rose);
		img_status_lips = (ImageView) findViewById(R.id.img_status_lips);
		img_status_winks = (ImageView) findViewById(R.id.img_status_winks);
		backImageView = (ImageView) findViewById(R.id.img_open_draw);

		HeartRel = (RelativeLayout) findViewById(R.id.HeartRel);
		CoffeeRel = (RelativeLayout) findViewById(R.id.CoffeeRel);
		RoseRel = (RelativeLayout) findViewById(R.id.RoseRel);
		KissRel = (RelativeLayout) findViewById(R.id.KissRel);
		WinkRel = (RelativeLayout) findViewById(R.id.WinkRel);

		photoCount = (TextView) findViewById(R.id.txt_photo_count);

		send = (Button) findViewById(R.id.send);
		interest = (TextView) findViewById(R.id.interest);
		interest1 = (TextView) findViewById(R.id.interest1);
		img = (ImageView) findViewById(R.id.icon);
		linear = (LinearLayout) findViewById(R.id.linear1);
		Hearts = (TextView) findViewById(R.id.Heart);
		coffees = (TextView) findViewById(R.id.coffee);
		roses = (TextView) findViewById(R.id.rose);
		kisses = (TextView) findViewById(R.id.kiss);
		Wink = (TextView) findViewById(R.id.wink);
		btnNoMore = (ImageView) findViewById(R.id.button6);
		btnChatNow = (ImageView) findViewById(R.id.button5);
		photoCount_frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		linBlockUnblock = (RelativeLayout) findViewById(R.id.linBlockUnblock);
		imgblockcross = (ImageView) findViewById(R.id.imgblockcross);
		btn_block = (Button) findViewById(R.id.btn_block);
		btn_report = (Button) findViewById(R.id.btn_report);
		hideShowList = (ImageView) findViewById(R.id.img_hideview);
		sendinterest_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

						// Each of positions 0 to 9 copies the id of the option at that position
						// and sends it; a tap on position 10 or later does nothing. The id is read
						// from the same static list the adapter shows, so a position and its
						// option agree.
						switch (position) {
							case 0:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 1:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 2:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 3:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 4:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 5:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 6:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 7:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 8:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;

							case 9:
								Interest_Id = JsonParsingSendInterestOption.interest.get(position).id;
								callFxnForSendProposal();
								break;
						}
					}
				});

		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgblockcross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linBlockUnblock.setVisibility(View.GONE);
			}
		});

		btn_block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariables.connection.isConnectingToInternet()) {
					String mMsg;
					// The button text, set by showUserDetails and callforSetBlockUnblockData, only
					// chooses the verb in the question. The same blockUser request is sent for
					// both, and its reply gives the resulting state.
					if (btn_block.getText().toString().equalsIgnoreCase("Block")) {
						mMsg = "block";
					} else {
						mMsg = "unblock";
					}
					new AlertDialog.Builder(mContext, 3).setMessage("You want to " + mMsg + " this profile?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new callforSetBlockUnblockData().execute();
						}
					}).setNegativeButton("No", null).show();
				} else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty LoginActivity.userid means no user is signed in. "Yes" opens login with
				// empty activity and requested-user extras; otherwise the report flow first asks
				// the server.
				if (LoginActivity.userid.equals("")) {
					new AlertDialog.Builder(mContext, 3).setMessage("Please login first!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(mContext, LoginActivity.class);
							in.putExtra("activity", "");
							in.putExtra("requesteduserid", "");
							startActivity(in);
						}
					}).setNegativeButton("No", null).show();
				} else {
					new getReportDetails().execute();
				}
			}
		});
		// Uses details that are already loaded, so it makes no network call of its own; its
		// onPostExecute also starts another WebserviceAccessTaskNew.
		new showUserDetails().execute();
		checkHideView = true;
		hideShowList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linBlockUnblock.getVisibility() == View.VISIBLE) {
					linBlockUnblock.setVisibility(View.GONE);
				} else {
					linBlockUnblock.setVisibility(View.VISIBLE);
				}
			}
		});

		RelativeLayout drawerLayout = (RelativeLayout) findViewById(R.id.drawer_layout);
		// Sizes the panel to 80% of the screen width and 90% of its height using integer math. For
		// example, a 1080 by 1920 display gives 864 by 1728 pixels.
		int drawerWidth = (Resources.getSystem().getDisplayMetrics().widthPixels * 80) / 100;
		int drawerHeight = (Resources.getSystem().getDisplayMetrics().heightPixels * 90) / 100;
		drawerLayout.setLayoutParams(new FrameLayout.LayoutParams(drawerWidth, drawerHeight));
		btnNoMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An errcode of "-1" from the details parser means loading the details failed, so
				// the error text is shown instead of opening the full profile.
				if (JsonParsingUserDetails.errcode.equals("-1")) {
					message = "" + JsonParsingUserDetails.errstr;
					GlobalVariables.connection.showNetworkAlert(message);
				} else {
					Intent intent = new Intent(SendInterestActivity.this, UserProfileDetails.class);
					intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
					startActivity(intent);
				}
			}
		});

		btnChatNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Activation is checked before subscription expiry, so an unactivated user sees
				// the activation text even if the subscription has also run out.
				if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
					DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
				} else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
					DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
				} else {
					Intent intent = new Intent(mContext, WhatsappChatActivity.class);
					intent.putExtra("userTo", userid);
					intent.putExtra("msgpid", "");
					// Name and age come from the first parsed user; if that list is empty or
					// missing, the chat still opens without them.
					try {
						intent.putExtra("name", JsonParsingUserDetails.user.get(0).name);
						intent.putExtra("age", JsonParsingUserDetails.user.get(0).age);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mContext.startActivity(intent);
				}
			}
		});

		Nametxt = (TextView) findViewById(R.id.textView8);
		AgeGenderStatus = (TextView) findViewById(R.id.textView36);
		professionaltxt = (TextView) findViewById(R.id.textView15);
		aboutmetxt = (TextView) findViewById(R.id.textView16);
		citycountry = (TextView) findViewById(R.id.textView17);
		distance = (TextView) findViewById(R.id.textView18);
		linchatnow = (LinearLayout) findViewById(R.id.linchatnow);
		New_Image = (RelativeLayout) findViewById(R.id.imageView23);

		// The status task started later in onCreate and the one started from
		// showUserDetails.onPostExecute both read this value, and both start after this line.
		curDate = getCurrentDateTime();

		photoCount_frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfileDetails.userimage = "image";
				Intent intent = new Intent(mContext, StaggerMain_secondActivity.class);
				startActivity(intent);
			}
		});

		// The five fixed tiles send fixed ids "1" to "5" instead of reading them from the options
		// list.
		HeartRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interest_Id = "1";
				callFxnForSendProposal();
			}
		});
		CoffeeRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interest_Id = "2";
				callFxnForSendProposal();
			}
		});
		RoseRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interest_Id = "3";
				callFxnForSendProposal();
			}
		});
		KissRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interest_Id = "4";
				callFxnForSendProposal();
			}
		});
		WinkRel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Interest_Id = "5";
				callFxnForSendProposal();
			}
		});
		// Both tasks end by installing a fresh MyAdapter over
		// JsonParsingSendInterestOption.interest; the first also fetches the status response that
		// the rows read.
		new WebserviceAccessTaskNew().execute("");
		new WebserviceAccessTask().execute("");

		// Whether a tap sends a reminder depends on flagCheckDifferent, which only
		// MyAdapter.getView updates, so before any row is built a tap only shows the wait dialog.
		img_status_heart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagCheckDifferent) {
					callfxnForSendRemind();
				} else {
					new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}
		});

		img_status_coffee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagCheckDifferent) {
					callfxnForSendRemind();
				} else {
					new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("No", null).show();
				}
			}
		});

		img_status_rose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagCheckDifferent) {
					callfxnForSendRemind();
				} else {
					new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("No", null).show();
				}
			}
		});

		img_status_lips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagCheckDifferent) {
					callfxnForSendRemind();
				} else {
					new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("No", null).show();
				}
			}
		});

		img_status_winks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagCheckDifferent) {
					callfxnForSendRemind();
				} else {
					new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("No", null).show();
				}
			}
		});
	}

	/**
	 * Uses the same activation-then-expiry gating as callFxnForSendProposal, but starts
	 * ExpressInterest1, which reminds about the last tickle identified by sendIDTickle.
	 */
	private void callfxnForSendRemind() {
		if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
			DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
		} else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
			DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
		} else {
			new ExpressInterest1().execute();
		}
	}

	/**
	 * Formats the current time in the default time zone as a date followed by a time;
	 * finddatedifferent reads only the leading date part. Returns "" if formatting throws.
	 */
	private String getCurrentDateTime() {
		String date = "";
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			date = sdf.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Sends the option held in Interest_Id, so callers must set that field first; ExpressInterest
	 * starts only after both checks pass.
	 */
	private void callFxnForSendProposal() {
		if (GlobalVariables.ACTIVATE_FLAG.equals("0")) {
			DialogActivity.showCustomDialog(mContext.getString(R.string.activateText), mContext);
		} else if (JsonParsingGetUserConfig.isexpired.equals("1")) {
			DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText), mContext);
		} else {
			new ExpressInterest().execute();
		}
	}

	// Whole days from date1 to date2, both read as yyyy-MM-dd; 0 if either cannot be read
	public int finddatedifferent(String date1, String date2) {
		// parse(String) reads from the start of the text and ignores anything after the match, so
		// a value with a time after the date, like curDate, parses to midnight of that date.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null, endDate;
		try {
			startDate = myFormat.parse(date1);
			endDate = myFormat.parse(date2);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// Divides the millisecond difference by 86,400,000 and truncates. For example, dates 10
		// days apart give 864,000,000 / 86,400,000 = 10, and a start date after the end date gives
		// a negative count.
		long noOfDays = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
		return (int) noOfDays;
	}

	TextView Hearts;
	TextView coffees;
	TextView roses;
	TextView kisses;
	private TextView Wink;

	private ImageView img_status_heart;
	private ImageView img_status_coffee;
	private ImageView img_status_rose;
	private ImageView img_status_lips;
	private ImageView img_status_winks;

	/**
	 * Builds one row per interest option from the list given at construction, and adds the status
	 * from the shared jsonObject to the row whose option id matches the response's interesttype.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;

		ArrayList<JsonParsingSendInterestOption.InterestOption> arrayList = new ArrayList<>();

		public MyAdapter(Context context, ArrayList<JsonParsingSendInterestOption.InterestOption> arrayList) {
			this.context = context;
			this.arrayList = arrayList;
		}

		@Override
		public int getCount() {
			// An empty list gives 0 rows; getViewTypeCount below still reports at least one type.
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Together with getItemViewType returning the position, every row is its own view type, so
		 * ListView never hands one position's row to another. ListView rejects a view-type count
		 * below 1, so an empty options list still reports one type.
		 */
		@Override
		public int getViewTypeCount() {
			return Math.max(1, getCount());
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * Views of the row being built. These adapter fields hide the activity's fields of the
		 * same names and are overwritten on every getView call.
		 */
		TextView txt_new;
		RelativeLayout HeartRel_new;
		ImageView subs_icon_new;

		private ImageView img_status_heart_new;
		private TextView text_status_heart_new;

		@Override
		public View getView(final int position, View row, ViewGroup parent) {
			LayoutInflater obj = getLayoutInflater();
			// A new row is inflated on every call but is used only when no recycled row is passed
			// in.
			View newRow = obj.inflate(R.layout.customnewsendintrest, parent, false);
			cd = new ConnectionDetector(mContext);


			txt_new = (TextView) newRow.findViewById(R.id.Heart);
			subs_icon_new = (ImageView) newRow.findViewById(R.id.subs_icon);
			HeartRel_new = (RelativeLayout) newRow.findViewById(R.id.HeartRel);
			img_status_heart_new = (ImageView) newRow.findViewById(R.id.img_status_heart);
			text_status_heart_new = (TextView) newRow.findViewById(R.id.text_status_heart);

			String str1 = "";
			String str2 = "";
			// Every position has its own view type, so a recycled row already shows this item
			if (row == null) {
				try {
					// Status is applied only when errcode is "-1". If no response has been parsed
					// yet, jsonObject is null and this call throws; the catch below still lets the
					// row get its tip and icon.
					if (jsonObject.getString("errcode").equals("-1")) {
						try {
							if (jsonObject.getString("errstr1") != null) {
								str1 = jsonObject.getString("errstr") + ":" + jsonObject.getString("errstr1");
							} else
								str1 = jsonObject.getString("errstr");
						} catch (JSONException e) {
							try {
								str1 = jsonObject.getString("errstr");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
						try {
							// A status of "1" or "2" picks the accepted or refused icon further
							// down; any other value, or a missing field, shows the sent/remind
							// icon.
							str2 = jsonObject.getString("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							// The leading yyyy-MM-dd part of the timestamp is re-formatted as "dd
							// MMM yyyy" for display.
							serverDate = jsonObject.getString("lasttickletimestamp");
							DateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
							DateFormat spf22 = new SimpleDateFormat("dd MMM yyyy");
							String dtStart = serverDate;

							try {
								Date date = spf.parse(dtStart);
								outDate = spf22.format(date);
								Log.e("DATE", "DT:" + outDate);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only a difference of more than 7 days allows a reminder. Every row
						// computes the flag from the same response, and the fixed status icons
						// read it too.
						int diffinDays = finddatedifferent(serverDate, curDate);
						Log.e("TAG", "" + diffinDays);
						// For example, a tickle 8 days before curDate gives 8 and sets the flag.
						// Exactly 7 days, the same day, an unreadable date (which gives 0) or a
						// later date all leave the flag false.
						if (diffinDays > 7) {
							flagCheckDifferent = true;
						} else if (diffinDays == 0) {
							flagCheckDifferent = false;
						} else {
							flagCheckDifferent = false;
						}

						try {
							// Each row built while the response has errcode "-1" overwrites
							// sendIDTickle with the response's id; ExpressInterest1 sends it as
							// the interest to remind about.
							sendIDTickle = jsonObject.getString("id");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only the row whose option id matches the response's interesttype gets a
						// status icon and text.
						if (jsonObject.getString("interesttype").equals(JsonParsingSendInterestOption.interest.get(position).id)) {
							if (str2.equals("1")) {
								img_status_heart_new.setImageResource(R.drawable.ic_check_send_int);
								text_status_heart_new.setText("Accepted on " + outDate);
							} else if (str2.equals("2")) {
								img_status_heart_new.setImageResource(R.drawable.ic_wrong_send_int);
								text_status_heart_new.setText("Refused on timestamp " + outDate);
							} else {
								img_status_heart_new.setImageResource(R.drawable.ic_remind);
								text_status_heart_new.setText("Sent, " + outDate);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Tip text and icon are set whatever the status outcome. The icon URL is
				// GlobalVariables.URLAvatar plus the option's imagepath, and the heart drawable is
				// shown if loading fails.
				txt_new.setText(arrayList.get(position).tip);
				Picasso.with(context).load(GlobalVariables.URLAvatar + arrayList.get(position).imagepath).error(R.drawable.ic_heart_send_int).into(subs_icon_new);

				// Uses the same reminder gating as the activity's fixed status icons.
				img_status_heart_new.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (flagCheckDifferent) {
							callfxnForSendRemind();
						} else {
							new AlertDialog.Builder(mContext, 3).setMessage("Please wait 7 days from last tickle for the receiver to respond!").setPositiveButton("ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
						}
					}
				});
				// A recycled row is returned unchanged; because each position has its own view
				// type, it is the row built earlier for this same position.
				row = newRow;
			}
			return row;
		}

	}


	/**
	 * Fetches this user's interest status for curDate into the shared jsonObject, then rebuilds
	 * the list so every row reads it again. It is started from onCreate and from showUserDetails,
	 * after each interest send, and after the reminder dialog's Ok.
	 */
	private class WebserviceAccessTaskNew extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(mContext, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			cd = new ConnectionDetector(context);
			try {

				WebService json = new WebService(context);
				String result = json.checkInterestOption(userid, curDate + "");

				// If the call or the parsing fails, jsonObject keeps the previous response and the
				// list is still rebuilt from it.
				jsonObject = new JSONObject(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Sets a fresh adapter instead of notifying the old one, so every row is built again
			// from the current response and flagCheckDifferent is recomputed.
			sendinterest_list.setAdapter(new MyAdapter(mContext, JsonParsingSendInterestOption.interest));
			try {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls sendInterestOption with curDate, ignoring its return value and any failure, then
	 * rebuilds the list from the static options list.
	 */
	private class WebserviceAccessTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				WebService json = new WebService(context);
				json.sendInterestOption(curDate + "");
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			sendinterest_list.setAdapter(new MyAdapter(mContext, JsonParsingSendInterestOption.interest));
		}
	}

	/**
	 * Asks the server whether this profile may be reported. "-3" offers the report screen, "-2"
	 * offers flagging the user directly, and any other code shows a generic error toast.
	 */
	public class getReportDetails extends AsyncTask<Void, String, String> {

		/**
		 * This task's own dialog, which hides the activity's progress field, so its show and
		 * dismiss do not touch the dialog the interest tasks use.
		 */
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
			String jObj = "";
			try {
				WebService json = new WebService(context);
				jObj = json.flag(JsonParsingUserDetails.userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns an empty string when the request throws; onPostExecute then fails to parse
			// it, and the catch there leaves the screen unchanged.
			return jObj;
		}

		@Override
		protected void onPostExecute(String result) {

			if (progress.isShowing()) {
				progress.dismiss();
			}

			try {
				JSONObject json = new JSONObject("" + result);
				String errcode = json.getString("errcode").toString();
				final String errorString = json.getString("errstr").toString();

				if (errcode.equals("-3")) {
					new AlertDialog.Builder(mContext, 3).setMessage("" + errorString).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(mContext, ReportActivity.class);
							// ReportActivity receives flag "2", Type "1" and the reported user's
							// id.
							intent.putExtra("flag", "2");
							intent.putExtra("Type", "1");
							intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
							startActivity(intent);
						}
					}).setNegativeButton("No", null).show();
				} else if (errcode.equals("-2")) {
					new AlertDialog.Builder(mContext, 3).setMessage("" + errorString).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Flagging runs on its own task after "Yes"; only the server's errstr
							// is shown, as a toast.
							new AsyncTask<Void, Void, String>() {
								@Override
								protected String doInBackground(Void... params) {
									return new WebService(context).flagUser(JsonParsingUserDetails.userid, "", "", "2");
								}

								@Override
								protected void onPostExecute(String newResult) {
									try {
										JSONObject json = new JSONObject("" + newResult);
										String errcode = json.getString("errcode").toString();
										final String errorStringdata = json.getString("errstr").toString();
										Toast.makeText(SendInterestActivity.this, "" + errorStringdata, Toast.LENGTH_SHORT).show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}.execute();
						}
					}).setNegativeButton("No", null).show();
				} else {
					Toast.makeText(mContext, "Something went to wrong!", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the already loaded static user details to the header; its background step does no
	 * work and returns message unchanged.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			return message;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Without a connection only a network alert is shown, but the progress dialog is still
			// dismissed and the status task still starts.
			if (GlobalVariables.connection.isConnectingToInternet()) {
				Age = "";
				try {
					// A blocked value of "0" after trimming means not blocked; any other value
					// labels the button "Unblock". If reading blocked throws, mBlock keeps its
					// earlier value.
					if (JsonParsingUserDetails.blocked.trim().equals("0")) {
						mBlock = "Block";
					} else {
						mBlock = "Unblock";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				btn_block.setText(mBlock);
				try {
					Nametxt.setText("" + JsonParsingUserDetails.user.get(0).name);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The literal "name" counts as no real name, so the name from the intent is used
				// instead.
				if (Nametxt.getText().toString().equals("name")) {
					Nametxt.setText(intent_name);
				}

				String gender = "", age = "", profesional = "", resultString;
				try {
					gender = JsonParsingUserDetails.user.get(0).gender;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					age = JsonParsingUserDetails.user.get(0).age;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					profesional = JsonParsingUserDetails.user.get(0).profesional;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Joins the three parts and strips one leading and one trailing comma. Gender "",
				// age "25", profession "Engineer" gives ", 25, Engineer", then "25, Engineer".
				// "Male", "25", "" gives "Male, 25, ", trimmed to "Male, 25," and then "Male, 25".
				// An empty middle part stays as ", ,".
				resultString = gender + ", " + age + ", " + profesional;

				if (resultString.substring(0, 1).contains(",")) {
					resultString = resultString.substring(1);
				}
				if (!(resultString.length() <= 0)) {
					resultString = resultString.trim();
				}
				if (resultString.substring(resultString.length() - 1).trim().contains(",")) {
					resultString = resultString.substring(0, resultString.length() - 1);
				}

				// Hidden only when all three parts are empty; in that case ", , " has already been
				// cut down to "".
				if ((age.length() > 0) || (gender.length() > 0) || (profesional.length() > 0)) {
					AgeGenderStatus.setVisibility(View.VISIBLE);
					AgeGenderStatus.setText("" + resultString);
				} else {
					AgeGenderStatus.setVisibility(View.GONE);
				}

				try {
					if (JsonParsingUserDetails.Image_Arr.size() > 0) {
						// Shows one fewer than the number of images, so 5 images show 4, and an
						// empty list shows 0.
						imagecount = JsonParsingUserDetails.Image_Arr.size() - 1;
					} else {
						imagecount = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					photoCount.setText("" + imagecount);

				} catch (Exception e) {
				}


				String imgURl = "";
				try {
					imgURl = intent_url;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ProgressBar progsBar = findViewById(R.id.progsbar);
				try {
					// Loads the image URL from the intent, not from the details. Both listener
					// methods return false, so Glide still puts the result or the error into the
					// view itself.
					Glide.with(mContext).load(imgURl)
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									return false;
								}
							}).into(profileimageset);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				message = GlobalVariables.networkMessage;
				AlertDialog alertDialog = new AlertDialog.Builder(mContext, 3).create();
				alertDialog.setMessage(message);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
			try {
				// Dismisses the shared dialog created in onCreate; wrapped so that a failed
				// dismiss cannot stop the refresh below.
				GlobalVariables.progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Re-fetches status after the header is filled; the task queues behind the tasks
				// started in onCreate.
				new WebserviceAccessTaskNew().execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends blockUser for the shown user for both block and unblock. The reply's blocked value, 0
	 * or not, sets the button label, and its errstr is shown in a dialog.
	 */
	private class callforSetBlockUnblockData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			WebService json = new WebService(context);
			String result = json.blockUser(JsonParsingUserDetails.userid);
			try {
				// Writes the activity's shared jsonObject, so rows rebuilt before the next status
				// fetch read this block reply.
				jsonObject = new JSONObject(result);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A reply without a blocked field throws JSONException here; the label then stays
				// as it was, and the dialog below is still dismissed.
				if (jsonObject.getInt("blocked") == 0) {
					DialogActivity.showCustomDialog(jsonObject.getString("errstr"), mContext);
					btn_block.setText("Block");
				} else {
					DialogActivity.showCustomDialog(jsonObject.getString("errstr"), mContext);
					btn_block.setText("Unblock");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				GlobalVariables.progress.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*Sends a reminder for the last tickle*/
	private class ExpressInterest1 extends AsyncTask<Void, Void, Void> {

		/**
		 * Response local to this task and separate from the activity's jsonObject, so sending a
		 * reminder does not change what the list rows read.
		 */
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(context, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				WebService webService = new WebService(context);
				// The reminder names the interest by sendIDTickle and the receiver by userid, and
				// passes curDate; errstr is kept in errStr for the dialogs below.
				jsonObject = new JSONObject(webService.sendInterest(sendIDTickle + "", userid, curDate));
				errStr = jsonObject.getString("errstr");
			} catch (Exception e) {
				Log.e("ExpressInterest", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progress.isShowing()) {
				progress.dismiss();
			}

			// Shows an extra dialog only when errcode is "-1" and showinapp is non-empty: "0"
			// shows the default error text and "1" shows the server's errstr.
			if ("-1".equals(errcode) && showinapp != null && (!(showinapp.equals("")))) {
				if (showinapp.equals("0")) {
					new AlertDialog.Builder(mContext).setMessage(GlobalVariables.errstrdefault).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}

				if (showinapp.equals("1")) {
					new AlertDialog.Builder(mContext).setMessage(errStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			}

			// The server message is shown in every case and can only be closed with "Ok"; that tap
			// re-fetches status so the rows can show the new tickle.
			new AlertDialog.Builder(context, 3).setCancelable(false).setMessage("" + errStr).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new WebserviceAccessTaskNew().execute();
				}
			}).show();
		}
	}


	/*Sends an interest of the selected type*/
	private class ExpressInterest extends AsyncTask<Void, Void, Void> {

		/**
		 * Response local to this task and separate from the activity's jsonObject.
		 */
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(context, 3);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				WebService webService = new WebService(mContext);
				// Sends Interest_Id as a string together with the receiver's userid; errstr is
				// stored in the activity's errStr but this task does not show it.
				jsonObject = new JSONObject(webService.expressInterest(Interest_Id + "", userid));
				errStr = jsonObject.getString("errstr");

			} catch (Exception e) {
				Log.e("ExpressInterest", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// Re-fetches status so that the chosen option's row shows its new state.
			new WebserviceAccessTaskNew().execute();
		}
	}


}
