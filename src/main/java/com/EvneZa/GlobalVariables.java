/*
 * Holds app-wide mutable state and constants as public static fields, plus static helpers for the
 * keyboard, day differences, date parsing and string preferences. Any class can read or overwrite
 * these fields, so a value one screen sets is seen by the next, as with the connection detector
 * and progress dialog that ForgotPasswordActivity assigns. The helpers keep no state of their own.
 * saveToPrefs and getFromPrefs both use the default SharedPreferences file, so a value written
 * under a key by one is read back by the other.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalVariables {

    /**
     * Distinct int codes 1 to 13, compared by value.
     */
    public static final int NEARBY = 1;
    public static final int YOUR_CRUSH = 2;
    public static final int MUTUAL_CRUSH = 3;
    public static final int MY_FAV = 4;
    public static final int FAV_BY = 5;
    public static final int INTEREST_RECEIVE = 6;
    public static final int INTEREST_SENT = 7;
    public static final int MY_MATCHES = 8;
    public static final int BLIND_DATE = 9;
    public static final int MEM_REC_ONLINE = 10;
    public static final int MEM_PEO_NEARBY = 11;
    public static final int PROFILE_VIEW_BY = 12;
    public static final int MY_MATCHES_AFTERSEARCH = 13;

    /**
     * A second set of codes starting at 100, so it never overlaps the range 1 to 13.
     */
    public static final int OLD_YOUR_CRUSH = 100;
    public static final int OLD_MUTUAL_CRUSH = 101;
    public static final int OLD_MY_FAV = 102;
    public static final int OLD_FAV_BY = 103;
    public static final int OLD_NEARBY = 104;


    /**
     * These static references stay null until some code assigns them.
     */
    public static Typeface regular_font;
    public static Typeface italic_font;
    public static Typeface bold_font;
    public static Typeface bold_italic_font;
    public static ImageView toolImage;
    public static String showinapperror = "";
    public static TextView HeaderText;
    public static TextView HeaderText2;
    public static TextView footerText;
    public static FragmentDrawer drawerFragment;
    public static String language = "";
    public static String checkdistance = "";
    public static Toolbar mToolbar;
    public static String privacypolicy = "https://dating-site.example/PrivacyPolicy/priv_policy.php";
    public static String TermsCondition = "https://dating-site.example/PrivacyPolicy/term_cond.php";
    public static String APPS_BY_GMN = "https://www.publisher.example/";
    public static String mOSVersion;
    public static String country = "";
    public static String city = "";
    public static String FRAGMENT_DATA = "";
    /**
     * Both are 0.0 until a value is stored.
     */
    public static double currentLatitude;
    public static double currentLongitude;
    /**
     * ForgotPasswordActivity overwrites both of these in onCreate and then uses connection in its
     * click handlers.
     */
    public static ProgressDialog progress;
    public static ConnectionDetector connection;
    public static String errstrdefault = "Unexpected error! Please try again later. Also please send us screenshot with problem explanation to ";
    public static String erremail = "help@support.example";
    public static String errstrdefault1 = "";
    public static String errstrdefault2 = ". Please help us and get rewarded!";
    public static String SECURITY_CODE = "YOUR_SECURITY_CODE";
    public static String oauth_uid = "";
    public static String oauth_provider = "";
    public static String twitter_oauth_token = "";
    public static String twitter_oauth_token_secret = "";
    public static String timezone = "";
    public static String timezonecity = "";


    /**
     * ForgotPasswordActivity shows this text as a toast when it is offline, and also after a
     * failed verification call.
     */
    public static String networkMessage = "Internet Connection Error,Please connect to working Internet connection";

    public static String comeFromRegisterPage = "";
    public static String comeFromRegisterFB = "";
    public static String comeFromRegisterGP = "";
    public static String comeFromActivitiesFragments = "";
    public static String AppVersion;

    public static int imgcount;
    public static String FAQ_URL = "https://dating-site.example/PrivacyPolicy/FAQ.php?interface=Android";
    public static String passionTagsText = "For search please select Passion Tags first.";
    public static String activitiesText = "For Search please select Activities first.";
    public static String runGetConfig = "";
    public static String LOOKING_FOR = "";
    public static String PASSWORD = "";
    public static String CHECK_LOGIN = "";
    public static String URLAvatar = "https://dating-site.example/";
    public static String CURRENT_USER_ID = "";
    public static String CURRENT_USER_NAME = "";
    public static String CURRENT_USER_PASSWORD = "";
    public static String CURRENT_USER_IMAGE = "";
    public static String FNAME = "";
    public static String LNAME = "";
    public static String LOGIN_SESSION = "";
    public static String USERID = "";
    public static String AVATAR = "";
    public static String NAME = "";
    public static String AGE = "";
    public static String PROFESTIONAL = "";
    public static String GENDER = "";
    public static String OTHER_USER_ID = "";


    public static String URLBase = "https://dating-site.example/iPhonenewversion/";
    public static String IPInfoURL = "http://ip-api.com/json";
    public static String Floginsession = "";
    public static String USERNAME = "";
    public static String EMAIL = "";
    public static String comeFromFillDetails = "";
    public static String TESTING_EMAIL = "";
    public static String OtherLangugae = "";
    public static String FBAPPID = "YOUR_FACEBOOK_APP_ID";


    /**
     * Each name constant is paired with a SharedPreferences field, and the fields stay null until
     * assigned.
     */
    public static final String AlermShare = "AlermCounter";
    public static SharedPreferences AlermReceiver;

    public static final String AppViewFeedback = "AppFeedback";
    public static SharedPreferences FeedbackReceiver;


    //PREF KEYS


    public static String SCREEN_SHORT_REVIEW_POPUP = "true";
    public static String WebViewPopup = "true";

    /**
     * USER_DETAILS is not final, unlike the two keys after it, so any class can reassign it.
     */
    public static String USER_DETAILS = "user_detail";
    public static final String ALL_SAVE_DETAILS = "all_save_details";
    public static final String allPassionTags = "allPassionTags";

    public static String MSG_COUNT = "MSG_COUNT";
    public static String FAV_COUNT = "FAV_COUNT";
    public static String CRUSH_COUNT = "CRUSH_COUNT";
    public static String VIEWD_BY_COUNT = "VIEWD_BY_COUNT";
    public static String MSG_NOTIFICATION = "MSG_NOTIFICATION";
    public static String NOTI_FICATION = "";
    public static String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";
    public static String RESULT_SENT = "";
    public static String NOTIFICATION_USERID = "";
    public static String OTHER_USER_iMAGE_CHECK = "OTHER_USER_iMAGE_CHECK";
    public static String INTRESTED_IN = "";
    public static String INTEREST_STATUS = "INTEREST_STATUS";
    public static String INTEREST_IMAGE = "INTEREST_IMAGE";
    public static String STATIC_DATE = "";
    public static int BACKGROUND_SWITCH_TIME_SEC = 3;

    public static String EMPTY_NOTIFICATION_DATE = "EMPTY_NOTIFICATION_DATE";
    public static String EMPTY_NOTIFICATION_CHECK = "EMPTY_NOTIFICATION_CHECK";
    public static String EMPTY_NOTIFICATION_SEND_OR_NOT = "EMPTY_NOTIFICATION_SEND_OR_NOT";
    public static String EmptiFieldStatusCheck = "EmptiFieldStatusCheck";
    public static String SUPERHIT_URL = "https://www.app-catalog.example";
    public static String AUTH_PROVIDER = "";
    public static String ACTIVATE_FLAG = "";
    public static String FBMessage = "";
    public static String USER_LOGIN_STATUS = "";
    public static String USER_LOGIN_FACEBOOK = "Facebook";
    public static String USER_LOGIN_GOOGLE = "Google";
    public static String USER_LOGIN_NORMAL = "Normal";

    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 124;


    /**
     * Same effect as ForgotPasswordActivity.hideSoftKeyboard, but the input method service is only
     * fetched when a view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first because the input method opens for the focused view, and flag 0
     * passes no extra options.
     */
    public static void showSoftKeyboard(View view, Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    //-----------------check time------------------------------------
    public static String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // The difference is end minus start in milliseconds, printed to standard output before it
        // is split.
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates toward zero: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
        // second, giving 1 here, while an end 36 hours before the start gives -129,600,000 /
        // 86,400,000 = -1.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Only the whole-day count is returned, so any gap under a day in either direction yields
        // "0".
        return elapsedDays + "";
    }

    // to Convert String to Date
    public static Date convertStringtoDate(String dt) {
        // Stays null when the text does not parse, so callers get null instead of an exception on
        // bad input.
        Date inActiveDate = null;
        // Year-month-day with no time part, read in the default time zone, so the result is local
        // midnight; the formatter is lenient by default, so out-of-range month or day values roll
        // over instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            inActiveDate = formatter.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inActiveDate;
    }


    public static void saveToPrefs(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        Ed.commit();
    }

    public static String getFromPrefs(Context context, String key, String defValue) {
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing key yields defValue, and getString throws ClassCastException when the key
            // holds a non-string value, which the catch also turns into defValue.
            return sh.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }

    }

}
