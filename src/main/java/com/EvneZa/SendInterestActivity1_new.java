/*
 * Shows another user's profile summary and lets the viewer pick one of five interest options to
 * send, or, once the server reports an earlier interest, send a reminder ("tickle") instead.
 * onCreate binds the views and click handlers, then starts showUserDetails to fill the profile and
 * WebserviceAccessTaskNew to decide which mode the send button is in. The send button then starts
 * ExpressInterest or ExpressInterest1. These steps share state through activity fields: Intrest_Id
 * holds the chosen option, jsonObject keeps the interest-check reply, flagCheckDifferent gates
 * tickling, and progress, errCode, errStr and showinapp carry dialog and reply state from the
 * background steps to the UI steps. Profile and subscription data are read from static fields of
 * JsonParsingUserDetails and JsonParsingGetUserConfig rather than from the task results.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SendInterestActivity1_new extends AppCompatActivity {

    /**
     * Filled from the "errstr" and "errcode" keys of the latest send reply in ExpressInterest or
     * ExpressInterest1 and read in their onPostExecute. Because they are fields, they keep the
     * values of an earlier reply if a later request fails before they are parsed.
     */
    public String errCode, errStr;
    private Toolbar mToolbar;
    String TAG = SendInterestActivity1_new.class.getSimpleName();

    /**
     * Selected interest option: 1 to 5 for Hearts, coffees, roses, kisses and Wink, or 101 when
     * nothing is selected, which the send handler rejects with "Invalid selection!". In tickle
     * mode WebserviceAccessTaskNew overwrites it with the server's interesttype.
     */
    public int Intrest_Id = 101;
    /**
     * One flag per option, in the order Hearts, coffees, roses, kisses, Wink. True means the next
     * tap selects that option; false means it is selected and the next tap clears it. Selecting
     * one option sets the other four back to true, so at most one flag is false at a time.
     */
    protected boolean status1 = true, status2 = true, status3 = true, status4 = true, status5 = true;

    RadioButton[] radioButton;
    RadioGroup radioGroup;
    Button send;
    private TextView interest, interest1;
    LinearLayout linear;
    ImageView img;
    private TextView Hearts, coffees, roses, Wink, kisses;
    /**
     * Shared loading dialog. Each task replaces it with a newly shown dialog in onPreExecute and
     * dismisses it in onPostExecute, so a task dismisses whichever dialog the field holds at that
     * moment.
     */
    ProgressDialog progress;
    /**
     * Text read by callAlertDialofFxn and by the offline branch of showUserDetails. It has to be
     * set before callAlertDialofFxn is called, because that method takes no parameter and reads
     * this field.
     */
    String message;
    String avatar;

    private TextView Nametxt, AgeGenderStatus, professionaltxt, aboutmetxt, citycountry, distance, footerText;
    private ImageView imginfotickle, New_Image;
    private Button btnNoMore, btnChatNow;
    private String intent_url, intent_distance, intent_name;
    int mAge;
    private String mGender;
    /**
     * curDate is today's date as yyyy-MM-dd, set in onCreate before the tasks start. It is sent
     * with the interest check and with the tickle, and it is compared with the last tickle date.
     * showinapp comes from a send reply: "0" selects the error_dialog layout and "1" selects the
     * plain errstr dialog.
     */
    public String curDate = "", showinapp = "";
    ConnectionDetector cd;
    /**
     * Parsed reply of the interest check from WebserviceAccessTaskNew. ExpressInterest1 reads its
     * "id" again; by then the object exists, because the button reads "Send Tickle" only after
     * this reply was parsed with errcode "-1".
     */
    JSONObject jsonObject;
    Context context, mContext;
    LinearLayout linchatnow;

    /**
     * True only when the last tickle was more than 7 days before curDate. While it is false, the
     * send handler shows the wait message instead of sending. It starts false, so tickling stays
     * blocked until the interest check succeeds.
     */
    private boolean flagCheckDifferent;
    /**
     * Id sent with the tickle request, taken from the "id" key of the interest-check reply.
     */
    private String sendIDTickle = "";

    private String userid = "";
    String Aboutme = "";
    private String serverDate = "";


    /**
     * Reads the target user's id, age and gender from the launching intent, binds the views,
     * installs every click handler and starts the background tasks. curDate is computed before
     * WebserviceAccessTaskNew starts because that task sends it to the server.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_interest_activity1_new);

        mContext = this;
        context = this;
        flagCheckDifferent = false;
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        // The intent must carry "age" as a numeric string. Integer.parseInt throws on a missing or
        // non-numeric value, and onCreate would then fail.
        mAge = Integer.parseInt(intent.getStringExtra("age"));
        mGender = intent.getStringExtra("gender");
        cd = new ConnectionDetector(getApplicationContext());
        // Gives progress a non-null value before any task has shown its own dialog.
        progress = new ProgressDialog(mContext);

        send = (Button) findViewById(R.id.send);
        interest = (TextView) findViewById(R.id.interest);
        interest1 = (TextView) findViewById(R.id.interest1);
        img = (ImageView) findViewById(R.id.icon);
        linear = (LinearLayout) findViewById(R.id.linear1);
        // Hidden until the interest check returns errcode "-1"; it is then shown with the server's
        // two messages.
        linear.setVisibility(View.GONE);

        Hearts = (TextView) findViewById(R.id.Heart);
        coffees = (TextView) findViewById(R.id.coffee);
        roses = (TextView) findViewById(R.id.rose);
        kisses = (TextView) findViewById(R.id.kiss);
        Wink = (TextView) findViewById(R.id.wink);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        footerText = (TextView) mToolbar.findViewById(R.id.toolTexttitle);
        footerText.setText("Send Interest");
        mToolbar.setNavigationIcon(R.drawable.backbutton);
        btnNoMore = (Button) findViewById(R.id.button6);
        btnChatNow = (Button) findViewById(R.id.button5);
        imginfotickle = (ImageView) findViewById(R.id.imginfotickle);
        // The info icon stays invisible until tickle mode is entered, so its explanation dialog
        // can only be opened in that mode.
        imginfotickle.setVisibility(View.INVISIBLE);

        imginfotickle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("Tickle is a gentle reminder to other person to check & respond to your proposal. You will need to wait for 7 days" + " before tickling anyone again :)").setNeutralButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        btnNoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static errcode that showUserDetails also checks. With "-1" it shows
                // that request's errstr; with any other code it opens UpdateProfileDetails_OLD for
                // this user.
                if (JsonParsingUserDetails.errcode.equals("-1")) {
                    message = "" + JsonParsingUserDetails.errstr;
                    try {
                        AlertDialog alertDialog;
                        alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                        alertDialog.setMessage(message);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent in = new Intent(mContext, UpdateProfileDetails_OLD.class);
                    in.putExtra("userid", userid);
                    mContext.startActivity(in);
                }
            }
        });

        btnChatNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A static isexpired value of "1" blocks contact and shows the subscription
                    // message. Any other value opens ContactActivity_B addressed to userid,
                    // passing the current user's own name, age and gender from GlobalVariables and
                    // an empty msgpid. Any exception here is only logged.
                    if (JsonParsingGetUserConfig.isexpired.equals("1")) {
                        // Set before callAlertDialofFxn because that method shows the message
                        // field.
                        message = "You need a valid subscription to contact anyone ! You can buy paid subscription from My Account section.";
                        callAlertDialofFxn();
                    } else {
                        Intent i = new Intent(context, ContactActivity_B.class);
                        i.putExtra("userTo", userid);
                        i.putExtra("name", GlobalVariables.CURRENT_USER_NAME);
                        i.putExtra("age", GlobalVariables.AGE);
                        i.putExtra("gender", GlobalVariables.GENDER);
                        i.putExtra("msgpid", "");
                        context.startActivity(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Nametxt = (TextView) findViewById(R.id.textView8);
        AgeGenderStatus = (TextView) findViewById(R.id.textView14);
        professionaltxt = (TextView) findViewById(R.id.textView15);
        aboutmetxt = (TextView) findViewById(R.id.textView16);
        citycountry = (TextView) findViewById(R.id.textView17);
        distance = (TextView) findViewById(R.id.textView18);

        New_Image = (ImageView) findViewById(R.id.imageView23);

        linchatnow = (LinearLayout) findViewById(R.id.linchatnow);

        // Must run before the interest check at the end of onCreate, which sends curDate to the
        // server.
        curDate = getCurrentDateTime();

        // The profile views are bound above this line because the task's onPostExecute writes into
        // them.
        new showUserDetails().execute();

        Hearts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Selecting Hearts sets Intrest_Id to 1 and resets the other four to the
                // unselected look. The else branch restores Hearts' own background and text
                // colors and sets Intrest_Id back to 101.
                if (status1) {
                    Intrest_Id = 1;
                    Hearts.setBackgroundResource(R.drawable.message1);
                    coffees.setBackgroundResource(R.drawable.message_1);
                    roses.setBackgroundResource(R.drawable.message_1);
                    kisses.setBackgroundResource(R.drawable.message_1);
                    Wink.setBackgroundResource(R.drawable.message_1);
                    Hearts.setTextColor(getResources().getColor(R.color.white_txt));
                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status1 = false;
                    status2 = true;
                    status3 = true;
                    status4 = true;
                    status5 = true;
                } else {
                    Hearts.setBackgroundResource(R.drawable.message_1);

                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));

                    status1 = true;
                    Intrest_Id = 101;
                }
            }
        });

        coffees.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same toggle as Hearts, using Intrest_Id 2 and status2. Selecting also gives the
                // other four options the unselected background. Clearing resets only the coffees
                // background, plus the text colors of all five.
                if (status2) {
                    Intrest_Id = 2;
                    coffees.setBackgroundResource(R.drawable.message1);
                    Hearts.setBackgroundResource(R.drawable.message_1);
                    roses.setBackgroundResource(R.drawable.message_1);
                    kisses.setBackgroundResource(R.drawable.message_1);
                    Wink.setBackgroundResource(R.drawable.message_1);
                    coffees.setTextColor(getResources().getColor(R.color.white_txt));
                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status1 = true;
                    status2 = false;
                    status3 = true;
                    status4 = true;
                    status5 = true;
                } else {
                    coffees.setBackgroundResource(R.drawable.message_1);

                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));

                    status2 = true;
                    Intrest_Id = 101;
                }
            }
        });

        roses.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same toggle with Intrest_Id 3 and status3; selecting also sets status1, status2,
                // status4 and status5 back to true.
                if (status3) {
                    Intrest_Id = 3;
                    roses.setBackgroundResource(R.drawable.message1);
                    Hearts.setBackgroundResource(R.drawable.message_1);
                    coffees.setBackgroundResource(R.drawable.message_1);
                    kisses.setBackgroundResource(R.drawable.message_1);
                    Wink.setBackgroundResource(R.drawable.message_1);
                    roses.setTextColor(getResources().getColor(R.color.white_txt));
                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status1 = true;
                    status2 = true;
                    status3 = false;
                    status4 = true;
                    status5 = true;
                } else {
                    roses.setBackgroundResource(R.drawable.message_1);

                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status3 = true;
                    Intrest_Id = 101;
                }
            }
        });

        kisses.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same toggle with Intrest_Id 4 and status4.
                if (status4) {
                    Intrest_Id = 4;
                    kisses.setBackgroundResource(R.drawable.message1);
                    roses.setBackgroundResource(R.drawable.message_1);
                    Hearts.setBackgroundResource(R.drawable.message_1);
                    coffees.setBackgroundResource(R.drawable.message_1);
                    Wink.setBackgroundResource(R.drawable.message_1);
                    kisses.setTextColor(getResources().getColor(R.color.white_txt));
                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status1 = true;
                    status2 = true;
                    status3 = true;
                    status4 = false;
                    status5 = true;
                } else {
                    kisses.setBackgroundResource(R.drawable.message_1);

                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));

                    status4 = true;
                    Intrest_Id = 101;
                }
            }
        });

        Wink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same toggle with Intrest_Id 5 and status5. The order of the background calls
                // does not matter, since each option receives exactly one background.
                if (status5) {
                    Intrest_Id = 5;
                    Hearts.setBackgroundResource(R.drawable.message_1);
                    coffees.setBackgroundResource(R.drawable.message_1);
                    roses.setBackgroundResource(R.drawable.message_1);
                    kisses.setBackgroundResource(R.drawable.message_1);
                    Wink.setBackgroundResource(R.drawable.message1);
                    Wink.setTextColor(getResources().getColor(R.color.white_txt));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status1 = true;
                    status2 = true;
                    status3 = true;
                    status4 = true;
                    status5 = false;
                } else {
                    Wink.setBackgroundResource(R.drawable.message_1);

                    Wink.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    Hearts.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    coffees.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    roses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    kisses.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    status5 = true;
                    Intrest_Id = 101;
                }
            }
        });


        // Both tasks deliver their results in onPostExecute on the UI thread, which runs only
        // after onCreate returns. The send handler set below is therefore in place before either
        // result arrives.
        new WebserviceAccessTaskNew().execute("");

        new WebserviceAccessTask().execute("");

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The checks run in this order: connectivity, then a selection other than 101,
                // then the button text chosen by WebserviceAccessTaskNew. "Send interest" posts
                // the chosen option. "Send Tickle" posts a reminder only when flagCheckDifferent
                // is true and otherwise shows the 7-day wait message. Any other button text does
                // nothing.
                if (cd.isConnectingToInternet()) {
                    if (Intrest_Id != 101) {
                        Log.e("ID", "" + Intrest_Id);

                        try {
                            if (send.getText().toString().trim().equals("Send interest")) {
                                new ExpressInterest().execute();
                            } else if (send.getText().toString().trim().equals("Send Tickle")) {
                                if (flagCheckDifferent) {
                                    new ExpressInterest1().execute();
                                } else {
                                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage("Please wait 7 days from last tickle for the receiver to respond").setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Toast.makeText(mContext, "Invalid selection!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // GlobalVariables.HeaderText2 is dereferenced without a check, so it must already hold a
        // view. The static toolbar and header references are then pointed at this activity's
        // views.
        GlobalVariables.HeaderText2.setVisibility(View.INVISIBLE);
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.HeaderText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.HeaderText.setText("send interest");
    }


    /**
     * Returns whole days from startdate to enddate, both in yyyy-MM-dd form. The millisecond
     * difference is divided by 86,400,000 (24*60*60*1000) and truncated toward zero. A start eight
     * days before the end gives 8, the same day gives 0, and a start after the end gives a
     * negative count. A date that fails to parse leaves its variable null, so the subtraction
     * throws to the caller.
     */
    public int finddatedifferent(String startdate, String enddate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null, date2 = null;
        int dateDiff = 0;
        try {
            // SimpleDateFormat.parse reads only the leading yyyy-MM-dd and ignores any trailing
            // text, so a timestamp with a time part still parses to its date.
            date1 = myFormat.parse(startdate);
            date2 = myFormat.parse(enddate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long diff = date2.getTime() - date1.getTime();
        dateDiff = (int) (diff / (24 * 60 * 60 * 1000));
        return dateDiff;
    }

    /**
     * Formats the device's current date, in its default time zone, as yyyy-MM-dd, the same pattern
     * finddatedifferent parses. Returns "" if formatting throws.
     */
    private String getCurrentDateTime() {
        String today = "";
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            today = dateFormat.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return today;
    }

    /**
     * Shows the current value of the message field; the OK button only dismisses the dialog.
     */
    private void callAlertDialofFxn() {
        new AlertDialog.Builder(mContext).setMessage("" + message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Loads the viewed user's profile. doInBackground sends an analytics event and requests the
     * user details for userid. onPostExecute reads the static fields of JsonParsingUserDetails to
     * fill the name, the age/gender/status line, profession, distance, location, about-me text and
     * photo.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set only when the userDetails call throws; a failure of the analytics call does not set
         * it.
         */
        private boolean failed;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress = ProgressDialog.show(mContext, "", "Loading...");
                // Cancelable, so the user can dismiss the loading dialog with back while the
                // request runs.
                progress.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                WebService webservice = new WebService(context);
                // Kept in its own try so that a failed analytics report does not stop the details
                // request below.
                webservice.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                WebService webservice = new WebService(mContext);
                // Only an exception from this call marks the task as failed; an error answer from
                // the server is handled through JsonParsingUserDetails.errcode instead.
                webservice.userDetails(userid, "0");

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            String Gender = "", Year = "", Status = "", Profession = "", ReligiousBack = "", city = "", country = "", aboutMe = "";

            // Four outcomes are possible. If the request threw, GlobalVariables.networkMessage is
            // shown. An errcode of "-1" shows the server error according to showinapp. Otherwise
            // the profile is filled if the device is still connected, or the message field is
            // shown if it is not. The progress dialog is dismissed after every outcome.
            if (failed) {
                try {
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                    alertDialog.setMessage(GlobalVariables.networkMessage);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                // showinapp "0" shows the error_dialog layout with an Ok button and a Send
                // Feedback button. Send Feedback starts an ACTION_SEND plain-text intent addressed
                // to GlobalVariables.erremail. "1" shows errstr, and an empty or other value shows
                // nothing.
                if (!JsonParsingUserDetails.showinapp.equals("")) {
                    if (JsonParsingUserDetails.showinapp.equals("0")) {
                        LayoutInflater li = getLayoutInflater();
                        View promptsView = li.inflate(R.layout.error_dialog, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setView(promptsView);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alertDialog.setNegativeButton("Send Feedback",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        Intent i = new Intent(
                                                Intent.ACTION_SEND);
                                        i.setType("text/plain");
                                        i.putExtra(Intent.EXTRA_EMAIL,
                                                new String[]{GlobalVariables.erremail});
                                        i.putExtra(Intent.EXTRA_SUBJECT, "");
                                        i.putExtra(Intent.EXTRA_TEXT, "");
                                        context.startActivity(i);

                                    }
                                });
                        alertDialog.show();
                    }
                    if (JsonParsingUserDetails.showinapp.equals("1")) {
                        new AlertDialog.Builder(mContext).setMessage(JsonParsingUserDetails.errstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }
                }
            } else {
                if (cd.isConnectingToInternet()) {
                    // Walks every field entry, skipping those with an empty id. Values for ids
                    // "28", "2", "22", "5", "17", "44", "34" and "12" go into Year, Gender,
                    // Profession, aboutMe, Status, ReligiousBack, city and country. Ids are
                    // trimmed and compared ignoring case, and a later entry with the same id
                    // overwrites an earlier one.
                    for (int i = 0; i < JsonParsingUserDetails.user.size(); i++) {
                        if (JsonParsingUserDetails.user.get(i).field_id.length() > 0) {
                            if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("28")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {
                                    Year = JsonParsingUserDetails.user.get(i).value;
                                } else {
                                    Year = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("2")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {
                                    Gender = JsonParsingUserDetails.user.get(i).value;
                                } else {
                                    Gender = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("22")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {
                                    Profession = (JsonParsingUserDetails.user.get(i).value);
                                } else {
                                    Profession = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("5")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {
                                    aboutMe = JsonParsingUserDetails.user.get(i).value;
                                } else {
                                    aboutMe = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("17")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {
                                    Status = JsonParsingUserDetails.user.get(i).value;
                                } else {
                                    Status = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("44")) {
                                // Unlike the other ids, an empty value for "44" keeps the earlier
                                // value instead of resetting it to "".
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0) {
                                    ReligiousBack = JsonParsingUserDetails.user.get(i).value;
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("34")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {

                                    city = (JsonParsingUserDetails.user.get(i).value);

                                } else {
                                    city = "";
                                }
                            } else if (JsonParsingUserDetails.user.get(i).field_id.trim().equalsIgnoreCase("12")) {
                                if (JsonParsingUserDetails.user.get(i).value.length() > 0 && JsonParsingUserDetails.user.get(i).value != null) {

                                    country = (JsonParsingUserDetails.user.get(i).value);

                                } else {
                                    country = "";
                                }
                            }
                        }
                    }

                    try {
                        // The name comes from the first user entry. If the list is empty this
                        // throws, the exception is logged, and the view keeps its previous text.
                        Nametxt.setText("" + JsonParsingUserDetails.user.get(0).name);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String str;
                    // Joins the three parts, then trims a stray comma from each end. "25", "Male",
                    // "Single" stays "25, Male, Single". With Status empty, "25, Male, " trims to
                    // "25, Male," and then loses the last comma, giving "25, Male". The joined
                    // string has at least four characters, so the first substring always has a
                    // character to read. When all three parts are empty the result is "", and the
                    // view is hidden below.
                    str = Year + ", " + Gender + ", " + Status;
                    if (str.substring(0, 1).contains(",")) {
                        str = str.substring(1);
                    }
                    if (str.length() > 0) {
                        str = str.trim();
                    }
                    if (str.substring(str.length() - 1).trim().contains(",")) {
                        str = str.substring(0, str.length() - 1);
                    }

                    if (!(Year.length() > 0) && !(Gender.length() > 0) && !(Status.length() > 0)) {

                        AgeGenderStatus.setVisibility(View.GONE);
                    } else {
                        AgeGenderStatus.setVisibility(View.VISIBLE);
                        AgeGenderStatus.setText("" + str.trim());
                    }


                    if (Profession.length() > 0) {
                        professionaltxt.setVisibility(View.VISIBLE);
                        professionaltxt.setText("" + Profession);
                    } else {
                        professionaltxt.setVisibility(View.GONE);
                    }

                    // An empty distance shows "0 Kms"; otherwise the server value is shown with "
                    // Kms" appended.
                    try {
                        if (JsonParsingUserDetails.distance.length() > 0) {
                            distance.setText(JsonParsingUserDetails.distance + " Kms");
                        } else {
                            distance.setText("0 Kms");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String city_country;
                    // Same end trimming as the age line. An empty city with country "X" gives ",
                    // X"; the leading comma is cut and trim leaves "X". City "Y" with an empty
                    // country gives "Y, ", which trims to "Y," and then drops the comma. The
                    // length check before the last substring keeps a single remaining character
                    // from being cut.
                    city_country = city + ", " + country;
                    if (city_country.substring(0, 1).contains(",")) {
                        city_country = city_country.substring(1);
                    }
                    if (city_country.length() > 0) {
                        city_country = city_country.trim();
                        if (city_country.length() > 1) {
                            if (city_country.substring(city_country.length() - 1).contains(",")) {
                                city_country = city_country.substring(0, city_country.length() - 1);
                            }
                        }
                    }

                    if (city.length() > 0 || country.length() > 0) {
                        citycountry.setVisibility(View.VISIBLE);
                        citycountry.setText("" + city_country.trim());
                    } else {
                        citycountry.setVisibility(View.GONE);
                    }

                    // Keeps the first 15 characters plus "...", so a 20-character text is shown as
                    // 18 characters. An empty text leaves the view's existing content unchanged.
                    if (aboutMe.length() > 15) {
                        aboutMe = aboutMe.substring(0, 15) + "...";
                    }
                    if (aboutMe.length() > 0) {
                        aboutmetxt.setText("" + aboutMe);
                    }

                    String url = "";
                    try {
                        // If the thumb or avatar path is empty or one of the default paths, a
                        // default image under GlobalVariables.URLAvatar is used. It is the male
                        // image when gender is "Male" or "M" (ignoring case), and the female image
                        // otherwise. Otherwise the avatar path is appended to URLAvatar. If this
                        // block throws, url stays empty.
                        if (JsonParsingUserDetails.user.get(0).thumb.equals("images/users/default_thumb.jpg") || JsonParsingUserDetails.user.get(0).avatar.equals("") || JsonParsingUserDetails.user.get(0).thumb.equals("") || JsonParsingUserDetails.user.get(0).avatar.equals("components/com_community/assets/default.jpg") || JsonParsingUserDetails.user.get(0).thumb.equals("components/com_community/assets/default.jpg")) {

                            if (JsonParsingUserDetails.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails.user.get(0).gender.equalsIgnoreCase("M")) {
                                url = GlobalVariables.URLAvatar + "images/users/default_male.png";
                            } else {
                                url = GlobalVariables.URLAvatar + "images/users/default_female.png";
                            }
                        } else {
                            url = GlobalVariables.URLAvatar + JsonParsingUserDetails.user.get(0).avatar;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Picasso scales the image to fit the view, shows progress_animation while
                        // loading and defaultimg if the load fails.
                        Picasso.with(mContext).load(url).fit().error(R.drawable.defaultimg).placeholder(R.drawable.progress_animation).into(New_Image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        AlertDialog alertDialog;
                        alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                        alertDialog.setMessage(message);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Runs after every branch above, so the loading dialog closes whether or not the
                // profile loaded.
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a reminder for the earlier interest. doInBackground posts sendIDTickle, userid and
     * curDate, then stores errstr, errcode and showinapp from the JSON reply, and onPostExecute
     * shows the outcome. It is started only by the send button, when the button text is "Send
     * Tickle" and flagCheckDifferent is true.
     */
    private class ExpressInterest1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                progress = ProgressDialog.show(mContext, "", "Waiting...");
                progress.setCancelable(true);
                super.onPreExecute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Re-reads the id from the interest-check reply. If the key is missing, the value
                // set earlier by WebserviceAccessTaskNew stays.
                sendIDTickle = jsonObject.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                WebService webservice = new WebService(mContext);
                String json = webservice.sendInterest("" + sendIDTickle, userid, curDate);
                JSONObject object = new JSONObject(json);
                // A failure at any point, including a missing key, is only logged. Fields assigned
                // before the failing step hold the new reply's values, and the rest keep older
                // ones.
                errStr = object.getString("errstr");
                errCode = object.getString("errcode");
                showinapp = object.getString("showinapp");

            } catch (Exception e) {
                Log.e("ExpressInterest", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.dismiss();
            // With errcode "-1" and showinapp "0", the error_dialog layout opens with Ok and Send
            // Feedback buttons. Send Feedback starts an ACTION_SEND plain-text intent addressed to
            // GlobalVariables.erremail.
            if ("-1".equals(errCode)) {
                if (!showinapp.equals("")) {
                    if (showinapp.equals("0")) {
                        LayoutInflater li = getLayoutInflater();
                        View promptsView = li.inflate(R.layout.error_dialog, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setView(promptsView);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alertDialog.setNegativeButton("Send Feedback",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("text/plain");
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalVariables.erremail});
                                        i.putExtra(Intent.EXTRA_SUBJECT, "");
                                        i.putExtra(Intent.EXTRA_TEXT, "");
                                        context.startActivity(i);
                                    }
                                });
                        alertDialog.show();
                    }
                    if (showinapp.equals("1")) {
                        new AlertDialog.Builder(context).setMessage(errStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        return;
                    }
                }
            }
            // This errstr dialog appears after every response except an error already shown above
            // with showinapp "1", on top of any error dialog opened above.
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("" + errStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
        }
    }


    /**
     * Sends the chosen option by posting Intrest_Id and userid through expressInterest. The reply
     * is handled the same way as in ExpressInterest1. The send handler starts this task only when
     * Intrest_Id is not 101.
     */
    private class ExpressInterest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                progress = ProgressDialog.show(mContext, "", "Waiting...");
                progress.setCancelable(true);
                super.onPreExecute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                WebService webservice = new WebService(mContext);
                // The option number is sent as text, for example "3" for roses; Intrest_Id is read
                // in the background thread when the request is built.
                String json = webservice.expressInterest("" + Intrest_Id, userid);
                JSONObject object = new JSONObject(json);
                errStr = object.getString("errstr");
                errCode = object.getString("errcode");
                showinapp = object.getString("showinapp");
            } catch (Exception e) {
                Log.e("ExpressInterest", "" + e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.dismiss();
            // An errcode other than "-1", including one left unset because parsing failed, goes
            // straight to the errstr dialog below.
            if ("-1".equals(errCode)) {
                if (!showinapp.equals("")) {
                    if (showinapp.equals("0")) {
                        LayoutInflater li = getLayoutInflater();
                        View promptsView = li.inflate(R.layout.error_dialog, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setView(promptsView);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alertDialog.setNegativeButton("Send Feedback", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalVariables.erremail});
                                i.putExtra(Intent.EXTRA_SUBJECT, "");
                                i.putExtra(Intent.EXTRA_TEXT, "");
                                context.startActivity(i);

                            }
                        });
                        alertDialog.show();
                    }
                    if (showinapp.equals("1")) {
                        new AlertDialog.Builder(context).setMessage(errStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        return;
                    }
                }
            }
            // Shown for every response except an error already shown above with showinapp "1", so a
            // success message from the server also reaches the user through errstr.
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("" + errStr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
        }

    }


    /**
     * Asks the server whether the screen should be in tickle mode. doInBackground sends userid and
     * curDate through checkInterestOption and keeps the parsed reply in jsonObject, and
     * onPostExecute switches the UI. A tickle can be sent only after this task finishes, because
     * it alone sets the "Send Tickle" text, sendIDTickle and flagCheckDifferent.
     */
    private class WebserviceAccessTaskNew extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Replaces cd, which the send handler and showUserDetails also use, with a detector
            // built on the activity context instead of the application context.
            cd = new ConnectionDetector(mContext);
            try {
                WebService webservice = new WebService(mContext);
                String json = webservice.checkInterestOption(userid, "" + curDate);
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An errcode of "-1" enters tickle mode; any other code sets the button to "Send
                // interest". If the request failed, jsonObject is null or lacks keys; the
                // getString then throws, and the catch also sets "Send interest".
                if (jsonObject.getString("errcode").equals("-1")) {
                    linear.setVisibility(View.VISIBLE);
                    interest.setText(jsonObject.getString("errstr"));
                    interest1.setText(jsonObject.getString("errstr1"));
                    send.setText("Send Tickle");
                    try {
                        serverDate = jsonObject.getString("lasttickletimestamp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int diff = 0;
                    try {
                        // Days from the last tickle to today. If the timestamp is missing or
                        // cannot be parsed, the call throws and diff stays 0.
                        diff = finddatedifferent(serverDate, curDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.e("TAG", "" + diff);
                        // Tickling is allowed only after more than 7 days: diff 7 keeps it blocked
                        // and diff 8 allows it. A diff of 0 from a failed parse also keeps it
                        // blocked.
                        if (diff <= 7) {
                            flagCheckDifferent = false;
                        } else {
                            flagCheckDifferent = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imginfotickle.setVisibility(View.VISIBLE);
                    try {
                        // Makes the earlier option the current selection, so the send handler's
                        // 101 check passes. A non-numeric interesttype keeps the previous
                        // Intrest_Id.
                        Intrest_Id = Integer.parseInt(jsonObject.getString("interesttype"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sendIDTickle = jsonObject.getString("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each interesttype from "1" to "5" highlights the matching option, makes all
                    // five options unclickable so taps can no longer change the selection, and
                    // shows that option's icon in img. Any other value leaves the options as they
                    // were.
                    if (jsonObject.getString("interesttype").equals("1")) {

                        kisses.setBackgroundResource(R.drawable.message_1);
                        roses.setBackgroundResource(R.drawable.message_1);
                        Hearts.setBackgroundResource(R.drawable.message1);
                        coffees.setBackgroundResource(R.drawable.message_1);
                        Wink.setBackgroundResource(R.drawable.message_1);
                        Hearts.setTextColor(getResources().getColor(R.color.white_txt));

                        Hearts.setClickable(false);
                        roses.setClickable(false);
                        coffees.setClickable(false);
                        kisses.setClickable(false);
                        Wink.setClickable(false);
                        img.setImageResource(R.drawable.heart);
                    }
                    if (jsonObject.getString("interesttype").equals("2")) {
                        kisses.setBackgroundResource(R.drawable.message_1);
                        roses.setBackgroundResource(R.drawable.message_1);
                        Hearts.setBackgroundResource(R.drawable.message_1);
                        coffees.setBackgroundResource(R.drawable.message1);
                        Wink.setBackgroundResource(R.drawable.message_1);
                        coffees.setTextColor(getResources().getColor(R.color.white_txt));

                        Hearts.setClickable(false);
                        roses.setClickable(false);
                        coffees.setClickable(false);
                        kisses.setClickable(false);
                        Wink.setClickable(false);
                        img.setImageResource(R.drawable.coffee);
                    }
                    if (jsonObject.getString("interesttype").equals("3")) {
                        kisses.setBackgroundResource(R.drawable.message_1);
                        roses.setBackgroundResource(R.drawable.message1);
                        Hearts.setBackgroundResource(R.drawable.message_1);
                        coffees.setBackgroundResource(R.drawable.message_1);
                        Wink.setBackgroundResource(R.drawable.message_1);
                        roses.setTextColor(getResources().getColor(R.color.white_txt));

                        Hearts.setClickable(false);
                        roses.setClickable(false);
                        coffees.setClickable(false);
                        kisses.setClickable(false);
                        Wink.setClickable(false);
                        img.setImageResource(R.drawable.rose);
                    }
                    if (jsonObject.getString("interesttype").equals("4")) {
                        kisses.setBackgroundResource(R.drawable.message1);
                        roses.setBackgroundResource(R.drawable.message_1);
                        Hearts.setBackgroundResource(R.drawable.message_1);
                        coffees.setBackgroundResource(R.drawable.message_1);
                        Wink.setBackgroundResource(R.drawable.message_1);
                        kisses.setTextColor(getResources().getColor(R.color.white_txt));

                        Hearts.setClickable(false);
                        roses.setClickable(false);
                        coffees.setClickable(false);
                        kisses.setClickable(false);
                        Wink.setClickable(false);
                        img.setImageResource(R.drawable.ic_lips_send_int);
                    }
                    if (jsonObject.getString("interesttype").equals("5")) {
                        kisses.setBackgroundResource(R.drawable.message_1);
                        roses.setBackgroundResource(R.drawable.message_1);
                        Hearts.setBackgroundResource(R.drawable.message_1);
                        coffees.setBackgroundResource(R.drawable.message_1);
                        Wink.setBackgroundResource(R.drawable.message1);
                        Wink.setTextColor(getResources().getColor(R.color.white_txt));

                        Hearts.setClickable(false);
                        roses.setClickable(false);
                        coffees.setClickable(false);
                        kisses.setClickable(false);
                        Wink.setClickable(false);
                        img.setImageResource(R.drawable.icon5);
                    }

                } else {
                    send.setText("Send interest");
                }
            } catch (Exception e) {

                send.setText("Send interest");
                e.printStackTrace();
            }
        }
    }

    private class WebserviceAccessTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }


    }


}
