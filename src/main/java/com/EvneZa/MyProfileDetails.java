/*
 * Builds the logged-in user's home screen. onCreate binds the views, the edit and photo buttons
 * and the drawer (kept in GlobalVariables), then either shows the already parsed profile when
 * CHECK is set or runs MyDetail to load it first. showProfile reads the first entry of
 * JsonParsingUserDetails1.user and the shared passiontags string, fills the views, and refills the
 * static lists hashString1 and activities1. When the config reports empty fields, the reminder is
 * also armed once, guarded by a saved flag.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miterix.DailyNotification.NotificationScheduler1;
import com.miterix.EmptyFieldStatus_Notification.AlarmReceiver;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.staggered_gridview.StaggerMainActivity;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Home: the logged-in member's own profile from JsonParsingUserDetails1, with the navigation
 * drawer, the own passion tags (a tap searches by the tag), and the ways to edit the profile and
 * the own photos.
 */
public class MyProfileDetails extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * checkprofileserach is not written in this class; feedbackcheck is set to 1 below when drawer
     * row 12 is chosen.
     */
    public static int checkprofileserach, feedbackcheck;
    /**
     * True once this screen has loaded the own profile; false (as BaseActivity's position 100
     * leaves it) makes the next opening load it again from the server.
     */
    public static boolean CHECK;
    public static String activities = "";
    /**
     * Static so that other screens can read them; showProfile clears and refills both each time it
     * runs.
     */
    public static ArrayList<String> hashString1 = new ArrayList<String>();
    public static ArrayList<String> activities1 = new ArrayList<String>();

    private MyProfileDetails mContext;
    private ImageView profileImage;
    private TextView name, ageGender, cityCountry, lookingFor, interestedIn, aboutMe, activityText;
    private ListView passionTagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        mContext = this;
        GlobalVariables.connection = new ConnectionDetector(mContext);
        // A new shared dialog for this screen; MyDetail dismisses GlobalVariables.progress inside
        // a try, so a failure there is only logged.
        GlobalVariables.progress = new ProgressDialog(mContext);

        profileImage = (ImageView) findViewById(R.id.myprofile_image);
        name = (TextView) findViewById(R.id.myprofile_name);
        ageGender = (TextView) findViewById(R.id.myprofile_age_gender);
        cityCountry = (TextView) findViewById(R.id.myprofile_city_country);
        lookingFor = (TextView) findViewById(R.id.myprofile_lookingfor);
        interestedIn = (TextView) findViewById(R.id.myprofile_interestedin);
        aboutMe = (TextView) findViewById(R.id.myprofile_aboutme);
        activityText = (TextView) findViewById(R.id.myprofile_activities);
        passionTagList = (ListView) findViewById(R.id.myprofile_passiontags);

        ((Button) findViewById(R.id.myprofile_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UpdateProfileDetails_OLD.class));
            }
        });
        ((Button) findViewById(R.id.myprofile_photos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, StaggerMainActivity.class));
            }
        });

        // The toolbar, title and drawer are stored in GlobalVariables, and the toolbar must be
        // assigned before setUp, which receives it.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("My Details");
        GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);

        if (CHECK) {
            showProfile();
        } else {
            new MyDetail().execute();
        }
        // A profile with empty fields gets the daily reminder, armed once until logout resets it.
        if ("1".equals(JsonParsingGetUserConfig.EmptiFieldStatus)
                && GlobalVariables.getFromPrefs(mContext, GlobalVariables.EMPTY_NOTIFICATION_SEND_OR_NOT, "0").equals("0")) {
            NotificationScheduler1.setReminder(mContext, AlarmReceiver.class, 10, 0);
            GlobalVariables.saveToPrefs(mContext, GlobalVariables.EMPTY_NOTIFICATION_SEND_OR_NOT, "1");
        }
    }

    /**
     * Fills the views, hashString1 ("#tag") and activities1 from the parsed own profile. A missing
     * value shows as "_ _ _".
     */
    private void showProfile() {
        try {
            // get(0) throws when no profile was parsed; the catch then skips the views and
            // activities, but the passion tags below are still filled.
            JsonParsingUserDetails1.parseUserdetails1 me = JsonParsingUserDetails1.user.get(0);
            name.setText(me.name);
            // For example, age "29" with an empty gender shows "29 yrs, _ _ _".
            ageGender.setText(blank(me.age) + " yrs, " + blank(me.gender));
            cityCountry.setText(blank(me.CITY) + ", " + blank(me.COUUNTY));
            lookingFor.setText("Looking for: " + blank(me.looking_for));
            interestedIn.setText("Interested in: " + blank(me.intrestin));
            aboutMe.setText(blank(me.aboutme));
            activityText.setText(blank(me.newactivities));

            String url;
            // The server's default avatar path or an empty path chooses a gender default: "M" or
            // "Male" gives the male image, and any other gender gives the female one.
            if (me.avatar.equals("components/com_community/assets/default.jpg") || me.avatar.equals("")) {
                if (me.gender.equals("M") || me.gender.equals("Male")) {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            } else {
                url = GlobalVariables.URLAvatar + me.avatar;
            }
            // The progress animation shows while loading, and defaultimg shows if the load fails.
            Picasso.with(mContext).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(profileImage);

            activities1.clear();
            // Parts are trimmed and empty ones dropped, so " Dancing, ,Hiking" gives [Dancing,
            // Hiking], and an empty string gives an empty list.
            for (String a : me.newactivities.split(",")) {
                if (!a.trim().equals("")) {
                    activities1.add(a.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hashString1.clear();
        // The same splitting as for activities, with "#" added, so "art, music" becomes [#art,
        // #music].
        for (String tag : JsonParsingUserDetails1.passiontags.split(",")) {
            if (!tag.trim().equals("")) {
                hashString1.add("#" + tag.trim());
            }
        }
        // The adapter gets a copy, so a later clear of the static hashString1 does not change the
        // list shown.
        passionTagList.setAdapter(new Myprofile_PassiontagBaseAdapter(mContext, new ArrayList<String>(hashString1)));
    }

    private String blank(String value) {
        // The text "null" is treated like null and empty, and all three show the placeholder.
        return value == null || value.equals("") || value.equals("null") ? "_ _ _" : value;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Row 12 is Feedback: its OK then returns here.
        if (position == 12) {
            // Set before BaseActivity acts on the position, so whatever it opens can already read
            // it.
            feedbackcheck = 1;
        }
        // BaseActivity is constructed for its handling of the chosen position, and the instance is
        // not kept.
        new BaseActivity(this, position);
    }

    /**
     * Loads the own profile (json_myprofile, self=1) into JsonParsingUserDetails1, then shows it.
     */
    private class MyDetail extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // CHECK becomes true only when userDetails1 returns without throwing, so after a
                // failed load the next opening tries again.
                new WebService(mContext).userDetails1(LoginActivity.userid, "1");
                CHECK = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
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
            // Connectivity is checked again after the load: when offline, the network alert is
            // shown and the views stay unfilled.
            if (GlobalVariables.connection.isConnectingToInternet()) {
                showProfile();
            } else {
                GlobalVariables.connection.showNetworkAlert(GlobalVariables.networkMessage);
            }
        }
    }
}
