/*
 * Wraps the app's server calls as blocking HTTP POSTs to scripts under GlobalVariables.URLBase,
 * and also holds three analytics event builders and an image resize helper. The constructor loads
 * the saved login from shared preferences into instance fields, and most requests later send those
 * fields as credentials. A typical method builds a new PostMethod and sets its own fields. It then
 * calls callExtraParameter to merge in the common login and device fields, runs the request with a
 * fresh HttpClient, and reads the whole reply into one string. Many replies go to a JsonParsing
 * class that keeps the parsed result in its own state, and the raw text is also returned. Methods
 * without a throws clause swallow failures and return whatever text was read, often empty; the
 * others let network and parse errors reach the caller.
 */
package com.miterix.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.StartupActivity;
import com.EvneZa.Subscription;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miterix.DailyNotification.NotificationScheduler1;
import com.miterix.gcm.NotificationAlarm;
import com.miterix.webserviceHandlers.JsonParsingActivateUser;
import com.miterix.webserviceHandlers.JsonParsingCheckInterestStatus;
import com.miterix.webserviceHandlers.JsonParsingFaq;
import com.miterix.webserviceHandlers.JsonParsingGetAppConfig;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingMessageDetails;
import com.miterix.webserviceHandlers.JsonParsingNotifictionOnTime;
import com.miterix.webserviceHandlers.JsonParsingRegister;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSearchScreenLovVals1;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingSendInterestOption;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingUserNotificationData;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;

/**
 * Each call replaces the shared postMethod and client fields, and the helper methods read
 * postMethod. Calls on one instance therefore have to run one at a time. The HTTP calls block
 * until the reply is read, so callers run them off the main thread, except where a method relaxes
 * StrictMode itself.
 */
public class WebService {
    /**
     * Endpoint names are appended straight onto this value, for example base plus
     * "json_inbox.php", so URLBase must already end with the path separator. The "" + prefix turns
     * an unset global into the text "null" rather than a null reference.
     */
    private String stringUrl;
    /**
     * Sent as "securitycodenew" by nearly every request. callExtraParameter also sets it for
     * logged-in users, so a method that forgets to set it still gets it as long as a login is
     * saved.
     */
    private String securitycode;


    /**
     * Shared payload for every analytics event sent from this instance. It is created once in the
     * constructor and never cleared, so keys put for an earlier event stay in every later event
     * logged through the same object.
     */
    Bundle bundle;
    /**
     * Obtained in the constructor with collection switched on; used only by the
     * put...FirebaseAnalytic methods.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The request being built by the current call. Each public method assigns a new PostMethod
     * first, and the private helpers then read this field, so the helpers must only be called
     * after that assignment.
     */
    private PostMethod postMethod;
    /**
     * Replaced with a new HttpClient for every request, so no connection or cookie state is
     * carried between calls through this field.
     */
    private HttpClient client;
    /**
     * These credentials are captured once in the constructor and are not refreshed from
     * preferences afterwards. A login saved after this object was built only reaches requests made
     * by a newly constructed instance.
     */
    private String mUserName, mUserID, mUserPassword, mLoginSession;
    /**
     * Private preferences file named by GlobalVariables.USER_DETAILS. It is read in the
     * constructor, and notificationOnTime writes to it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Static, so each new WebService overwrites the context that every other instance, and any
     * code reading WebService.mContext, will use.
     */
    public static Context mContext;

    public WebService(Context c) {



        // Concatenation with "" means a null global becomes the string "null" here, and never a
        // null field.
        stringUrl = "" + GlobalVariables.URLBase;
        securitycode = "" + GlobalVariables.SECURITY_CODE;

        // These empty defaults remain in place if reading preferences throws below. With an empty
        // user name, callExtraParameter then adds no login fields to any request.
        mUserName = "";
        mUserID = "";
        mUserPassword = "";
        mLoginSession = "";
        mContext = c;
        try {
            // getSharedPreferences with MODE_PRIVATE opens or creates the app-private file; keys
            // that are missing fall back to the "" defaults passed to getString.
            mSharedPreferences = mContext.getSharedPreferences(
                    GlobalVariables.USER_DETAILS, mContext.MODE_PRIVATE);
            // Chained assignment: each value read from storage is also written into a static field
            // of LoginActivity or GlobalVariables. Constructing a WebService therefore resets
            // those globals to the saved values, overwriting anything set in memory since.
            mUserName = LoginActivity.usernameS = mSharedPreferences.getString("usernameS", "");
            mUserID = LoginActivity.userid = mSharedPreferences.getString("userid", "");
            mUserPassword = LoginActivity.pwd = mSharedPreferences.getString("pwd", "");
            // LOGIN_SESSION is copied both into mLoginSession and into the global. Requests that
            // send the global and callExtraParameter, which sends mLoginSession, agree only until
            // some other code changes the global.
            mLoginSession = GlobalVariables.LOGIN_SESSION =
                    mSharedPreferences.getString("LOGIN_SESSION", "");
            // The saved OS and app versions feed the "EvneZa-Android-OS<os>-App<app>" appversion
            // string built by the request helpers.
            GlobalVariables.mOSVersion = mSharedPreferences.getString("OSVersion", "");
            GlobalVariables.AppVersion = mSharedPreferences.getString("AppVersion", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle = new Bundle();
        // Collection is enabled on every construction, so analytics stay on for any instance made
        // after this point.
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }


    /**
     * Posts the current location, a sex filter and a page start index to the user search script.
     * The reply goes to JsonParsingsearchResultsNoLogin, which keeps the results in its own state;
     * nothing is returned. Network and parse failures are swallowed, so a failed call simply
     * leaves the old results in place.
     */
    public void browseNearestUser(String sex, String startIdx,
                                  String profilesearch, String output) throws Exception {

        postMethod = new PostMethod(stringUrl+"json_usersearchlistnew.php");
        postMethod.setParameter("securitycodenew", securitycode);
        // Location is sent as the decimal text of the GlobalVariables coordinates, whatever values
        // they hold at the moment of the call.
        postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
        postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

        postMethod.setParameter("output", "json");
        postMethod.setParameter("startidx", startIdx);

        postMethod.setParameter("sex", sex);
        postMethod.setParameter("profilesearch", profilesearch);

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        // Runs after the endpoint fields. Because it uses setParameter, its userid and
        // user_session values replace the ones just set whenever a complete login is cached.
        callExtraParameter();
        client = new HttpClient();
        String line = "";

        try {
            client.executeMethod(postMethod);
            line = postMethod.getResponseBodyAsString();
            // The parser object is not kept; only its constructor's work of parsing and storing
            // the results matters.
            JsonParsingsearchResultsNoLogin _JsonParsingsearchResultsNoLogin = new JsonParsingsearchResultsNoLogin(line.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Like browseNearestUser, but it first replaces the requested sex with the opposite of the
     * logged-in user's gender. That gender is read from JsonParsingUserDetails1, so userDetails1
     * must have run successfully before this call for the swap to happen.
     */
    public void browseNearestUserFirst(String sex, String startIdx,
                                       String profilesearch, String output) throws Exception {
        String gender = "";
        // Search for the opposite gender of the logged-in user
        try {
            // Gender "Male" or "M", in any case, gives "Female". Any other value, such as "F",
            // gives "Male". The literal text "null" leaves gender empty, and the caller's sex is
            // then replaced by "".
            if (!JsonParsingUserDetails1.user.get(0).gender
                    .equals("null")) {
                if (JsonParsingUserDetails1.user.get(0).gender
                        .equalsIgnoreCase("Male")
                        || JsonParsingUserDetails1.user.get(0).gender
                        .equalsIgnoreCase("M")) {
                    gender = "Female";
                } else {
                    gender = "Male";
                }
            }
            // Runs only when the lookup above did not throw. If the user list is unset or empty,
            // the exception skips this assignment and the caller's sex is sent unchanged.
            sex = gender;
        }

        catch (Exception e) {
            e.printStackTrace();
        }
        // Apart from the gender swap, the request has the same fields as browseNearestUser, only
        // set in a different order. callExtraParameter still runs last and so decides userid and
        // user_session.
        postMethod = new PostMethod(stringUrl+"json_usersearchlistnew.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
        postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

        postMethod.setParameter("output", "json");
        postMethod.setParameter("startidx", startIdx);


        postMethod.setParameter("sex", sex);
        postMethod.setParameter("profilesearch", profilesearch);


        postMethod.setParameter("userid", "" + mUserID);
        callExtraParameter();
        client = new HttpClient();
        String line = "";

        try {
            client.executeMethod(postMethod);
            line = postMethod.getResponseBodyAsString();
            JsonParsingsearchResultsNoLogin _JsonParsingsearchResultsNoLogin = new JsonParsingsearchResultsNoLogin(line.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Asks json_inbox.php in "mutualthread" mode for the conversation with touserid. It returns
     * the raw reply, or "" if the request fails, because the exception is swallowed after the
     * builder was created.
     */
    public String mautualInboxDetail(String touserid, String deviceid) {
        Log.e("TAG", "userTo:" + touserid);
        postMethod = new PostMethod(stringUrl+"json_inbox.php");
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        // The conversation partner goes in friend_id, while the cached user name is sent both as
        // username and as email.
        postMethod.setParameter("friend_id", touserid);
        postMethod.setParameter("email", mUserName);
        postMethod.setParameter("mode", "mutualthread");
        postMethod.setParameter("output", "json");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("deviceid", deviceid);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("appversion", GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            // readLine strips line endings, so the lines are joined with nothing between them. A
            // reply of "{" then "\"a\":1" then "}" comes back as {"a":1}, which is still the same
            // JSON.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("Result_contactUser:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }

    /**
     * Asks whether an interest exists between the current user and userid, and passes the reply to
     * JsonParsingCheckInterestStatus, which keeps the outcome. The security code and output format
     * reach this request only through callExtraParameter. When no complete login is cached, the
     * request therefore carries nothing but fromuserid and touserid.
     */
    public void checkInterestStatus(String userid) {

        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_showcontactdetails.php");

        // addParameter is used here, which is harmless because callExtraParameter never sets
        // fromuserid or touserid and so cannot duplicate them.
        postMethod.addParameter("fromuserid", mUserID);
        postMethod.addParameter("touserid", userid);

        callExtraParameter();

        try {
            // permitAll lifts every StrictMode thread check for the calling thread, including the
            // network-on-main-thread check, so the blocking request below can run even when called
            // from the UI thread. The policy stays in force on that thread after this method
            // returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            client = new HttpClient();
            client.executeMethod(postMethod);

            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            Log.e("ch", stringBuilder.toString());
            JsonParsingCheckInterestStatus _JsonParsingCheckInterestStatus = new JsonParsingCheckInterestStatus();
            _JsonParsingCheckInterestStatus.jsonParsingCheckInterestStatus(stringBuilder.toString());
        } catch (IOException |JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one notification by id from json_localnotifications.php in "get" mode. The first
     * result's text, content type and content URL are stored in preferences under "noti", "conti"
     * and "contiurl", and then a reminder for NotificationAlarm is scheduled with 18 and 0.
     */
    public void notificationOnTime(String notificationid, String output) throws Exception {

        postMethod = new PostMethod(stringUrl+"json_localnotifications.php");
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);

        postMethod.setParameter("mode", "get");
        postMethod.setParameter("notification_id", notificationid);
        // The caller chooses the output format here, unlike most methods, but callExtraParameter
        // then sets "output" to "json" for logged-in users.
        postMethod.setParameter("output", output);
        postMethod.setParameter("securitycodenew", securitycode);

        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("appversion", GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        callExtraParameter();
        client = new HttpClient();
        String line = "";

        try {
            client.executeMethod(postMethod);
            line = postMethod.getResponseBodyAsString();
            JsonParsingNotifictionOnTime _JsonParsingNotifictionOnTime = new JsonParsingNotifictionOnTime(line.toString());
            // If the reply has no entries, get(0) throws. The empty catch then skips both the
            // preference write and the scheduling, so nothing changes.
            JsonParsingNotifictionOnTime.SearchResults today = JsonParsingNotifictionOnTime.userList.get(0);
            // commit writes synchronously, so the three values are stored before the reminder is
            // scheduled on the next line.
            mSharedPreferences.edit().putString("noti", today.notifiaction).putString("conti", today.contentType)
                    .putString("contiurl", today.contentURL).commit();
            NotificationScheduler1.setReminder(mContext, NotificationAlarm.class, 18, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Sends "add" mode for a notification id, recording the user's like of it, and returns the raw
     * reply or "" on failure. callExtraParameter is not called, so only the fields listed here are
     * sent.
     */
    public String likeNotification(String Notificationid) {

        postMethod = new PostMethod(stringUrl+"json_localnotifications.php");
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);

        postMethod.setParameter("mode", "add");
        postMethod.setParameter("notification_id", Notificationid);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("securitycodenew", securitycode);

        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("appversion", GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("Result_contactUser:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }


    /**
     * Fetches another user's profile, with requesteduserid naming the profile and self forwarded
     * unchanged. The reply is passed to JsonParsingUserDetails and also returned. Network and
     * parse errors propagate, because nothing here is caught.
     */
    public String userDetails(String requesteduserid, String self)
            throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_show_user_details_new.php");
        postMethod.setParameter("securitycodenew", securitycode);
        // The current user appears both as requestinguserid and userid. Only userid is later
        // touched by callExtraParameter, which sets it to the same cached id.
        postMethod.setParameter("requestinguserid", "" + mUserID);
        postMethod.setParameter("requesteduserid", requesteduserid);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        postMethod.setParameter("output", "json");
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("self", self);
        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }

        Log.e("USER_DETAILS:", stringBuilder.toString());
        JsonParsingUserDetails user = new JsonParsingUserDetails();
        user.parseUserDetails(stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Posts a username and password to json_loginnew.php and returns the parsed login, or null if
     * the request or the parse fails. callExtraParameter is not called, because the cached
     * credentials may be empty or out of date at login. Callers must check the result for null.
     */
    public JsonParsingLogin.parseLogin login(String username, String password) {

        postMethod = new PostMethod(stringUrl+"json_loginnew.php");
        postMethod.setParameter("username", username);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("password", password);
        postMethod.setParameter("securitycodenew", securitycode);
        // email comes from the cached saved name, not from the username argument, so on a first
        // login with nothing saved it is "".
        postMethod.setParameter("email", mUserName);
        // setParameter replaces any value already set under the same name, so securitycodenew, and
        // testing below, are each sent once even though they are set twice.
        postMethod.setParameter("securitycodenew", securitycode);

        postMethod.setParameter("output", "json");


        postMethod.setParameter("interface", "Android");
        // With mOSVersion "13" and AppVersion "2.1" this sends "EvneZa-Android-OS13-App2.1".
        postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);

        postMethod.setParameter("device", "" + android.os.Build.MODEL);
        postMethod.setParameter("buildver", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("latitude", String.valueOf(GlobalVariables.currentLatitude));
        postMethod.setParameter("longitude", String.valueOf(GlobalVariables.currentLongitude));
        // The session comes from GlobalVariables.Floginsession, not LOGIN_SESSION, which is what
        // most other requests send.
        postMethod.setParameter("user_session", GlobalVariables.Floginsession);


        client = new HttpClient();
        JsonParsingLogin.parseLogin loginDetails = null;
        try {
            client.executeMethod(postMethod);
            String response = postMethod.getResponseBodyAsString();
            JsonParsingLogin Jlogin = new JsonParsingLogin();

            loginDetails = Jlogin.parseLogin(response);
            Log.e("Result Login", response);

        } catch (Exception e) {

        }

        return loginDetails;
    }

    /**
     * Fetches the user's configuration and returns the value that JsonParsingGetUserConfig
     * extracts from it, rather than the raw reply. If the request or the parse fails, the
     * exception is printed and "" is returned.
     */
    public String getUserConfig() {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_getUserConfignew.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        callExtraParameter();

        client = new HttpClient();
        String loginDetails = "";

        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("UserConfig:", stringBuilder.toString());
            JsonParsingGetUserConfig JsonParsingGetUserConfig = new JsonParsingGetUserConfig();
            // The local variable shares its class's name, so this line calls the instance method
            // through that variable.
            loginDetails = JsonParsingGetUserConfig._JsonParsingGetUserConfig(stringBuilder.toString());

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return loginDetails;
    }

    /**
     * Fetches the search parameters offered after login and returns the raw reply, or "" on any
     * failure. No parsing happens here.
     */
    public String getSearchCountry() {
        postMethod = new PostMethod(stringUrl+"json_Getpramsonlogin.php");
        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getCountry:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }

    /**
     * Fetches the value lists for the search screen and has JsonParsingSearchScreenLovVals1 parse
     * them. The method sets no fields of its own. When no complete login is cached,
     * callExtraParameter adds nothing, and the request goes out with an empty form body.
     */
    public String getSearchScreenLovVals1() {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_getSearchScreenLovValsNew.php");
        callExtraParameter();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getLovval", stringBuilder.toString());
            JsonParsingSearchScreenLovVals1 lovvals = new JsonParsingSearchScreenLovVals1();
            lovvals.jsonParsingSearchScreenLovVals(stringBuilder.toString());
        } catch (Exception e) {
            // Failures are logged but not rethrown. The text read before the failure, possibly "",
            // is still returned, even though the parser may not have run.
            Log.e("getLovval", e.toString());
        }

        return stringBuilder.toString();
    }

    /**
     * Despite its name it posts to the same json_getUserConfignew.php script as getUserConfig.
     * Unlike that method it returns the raw reply without parsing it.
     */
    public String getSearchScreenLovVals() {

        postMethod = new PostMethod(stringUrl+"json_getUserConfignew.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getSearchScreenLovVal:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }


    /**
     * Makes an existing photo, given by photoid, the profile picture through "profilepic" mode,
     * and returns the raw reply or "" on failure.
     */
    public String setUserProfileImage(String UserProfilephoto) {

        postMethod = new PostMethod(stringUrl+"json_Change_Profilepic.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("mode", "profilepic");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        postMethod.setParameter("photoid", "" + UserProfilephoto);


        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getSearchScreenLovVal:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }

    /**
     * Removes the photo identified by imageid through json_add_photo.php in "delete" mode.
     * addPhoto and sendPhotoRequest use the same script in other modes.
     */
    public String deleteUserProfileImage(String UserProfilephoto) {

        postMethod = new PostMethod(stringUrl+"json_add_photo.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("mode", "delete");
        postMethod.setParameter("imageid", "" + UserProfilephoto);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getSearchScreenLovVal:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }

    /**
     * Registers the device's push token with the server, with "override" set to "1". Network and
     * read errors propagate to the caller. The raw reply is returned without parsing.
     */
    public String postDeviceId(String deviceid, String deviceos)
            throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_postdeviceid.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("andrioddeviceid", "YOUR_FCM_SERVER_KEY");
        postMethod.setParameter("andrioddevicetoken", deviceid);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("override", "1");
        // callExtraParameter runs before username, password, userid and output are set. Those four
        // are therefore always sent with the cached values, even when callExtraParameter returned
        // early because the login was incomplete.
        callExtraParameter();
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("output", "json");

        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }
        Log.e("POST:DEVICE:ID", "GCM RESPONCE:" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Fetches the current user's own profile from json_myprofile.php and has
     * JsonParsingUserDetails1 parse it. browseNearestUserFirst later reads the gender from that
     * parser's static user list. Errors propagate to the caller.
     */
    public String userDetails1(String requesteduserid, String self)
            throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_myprofile.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("self", self);
        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }

        Log.e("userDetails1:", stringBuilder.toString());
        JsonParsingUserDetails1 user = new JsonParsingUserDetails1();
        user.parseUserDetails(stringBuilder.toString());
        return stringBuilder.toString();
    }

    //-------get the dinamic data in the application------//
    public String getAppConfig() {
        // Fetches the app-wide configuration, sending device and version details without any login
        // fields, since callExtraParameter is not called. Network failures are swallowed. The
        // parse below still runs on whatever text was read, so an empty reply yields a
        // JSONException that is printed and ignored, and "" is returned.
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_getappconfig.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("device", "" + android.os.Build.MODEL);
        // Reads the device id that StartupActivity keeps in a static field, so that value must be
        // set before this call to be sent.
        postMethod.setParameter("deviceid", "" + StartupActivity.DevideId);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("appversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("output", "json");

        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            Log.e("getCountry:", stringBuilder.toString());
        } catch (Exception e) {

        }
        try {
            JsonParsingGetAppConfig JsonParsingGetAppConfig = new JsonParsingGetAppConfig();
            JsonParsingGetAppConfig.JsonParsingGetAppConfig(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Fetches the country value list. It calls both helpers, and the second uses addParameter. For
     * a logged-in user, names such as securitycodenew, output, interface and user_session are
     * therefore each sent twice, with user_session once from mLoginSession and once from
     * Floginsession.
     */
    public String getCountries() {
        postMethod = new PostMethod(stringUrl+"json_getCountryLovVals.php");
        postMethod.addParameter("user_session", GlobalVariables.LOGIN_SESSION);

        callExtraParameter();
        callExtraParametersWithoutUserid();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                // The log runs inside the loop, so it prints the growing text once for each line
                // read.
                Log.e("Result getCountries", stringBuilder.toString());
            }
        } catch (Exception e) {
            Log.e("WebService_getCountries", e.toString());
        }


        return stringBuilder.toString();
    }

    /**
     * Fetches the notification counts from json_myprofile.php, with mode sent as "self". The reply
     * is passed to JsonParsingUserNotificationData and also returned; errors propagate.
     * callExtraParameter runs after userid is set, so for a logged-in user the userId argument is
     * replaced by the cached id.
     */
    public String getSelfNotificationsCount(String userId, String mode)
            throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_myprofile.php");
        postMethod.setParameter("userid", userId);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        callExtraParameter();
        // Set after callExtraParameter on purpose: setParameter removes the extra buildversion
        // copy that the helper added, so exactly one value is sent.
        postMethod.setParameter("buildversion", GlobalVariables.AppVersion);
        postMethod.setParameter("self", mode);
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }

        Log.e("getSelfNotifiCount:", stringBuilder.toString());
        // The parser object is not kept; its constructor does the parsing and storing.
        JsonParsingUserNotificationData res = new JsonParsingUserNotificationData(stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Logs in or registers through an external identity provider, sending the provider's user id,
     * the provider name, timezone, name and email. It returns the raw reply, or "" on failure.
     * callExtraParameter is not used, and user_session is sent as "" explicitly, since no session
     * exists yet.
     */
    public String loginOauth(String oauth_uid, String oauth_provider, String timezone,
                             String mode, String name, String email) {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_login_oauthnew.php");
        postMethod.setParameter("securitycodenew", GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("username", name);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("email", email);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("oauth_uid", oauth_uid);
        postMethod.setParameter("buildversion", GlobalVariables.AppVersion);
        postMethod.setParameter("oauth_provider", oauth_provider);
        postMethod.setParameter("timezone", timezone);
        postMethod.setParameter("user_session", "");
        // interface is set a second time with the same value; setParameter keeps just one copy.
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("device", "" + android.os.Build.MODEL);
        postMethod.setParameter("siteframework", "Laravel");
        postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
        postMethod.setParameter("latitude", String.valueOf(GlobalVariables.currentLatitude));
        postMethod.setParameter("longitude", String.valueOf(GlobalVariables.currentLongitude));

        client = new HttpClient();

        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            Log.e("Result loginOauth", stringBuilder.toString());
        } catch (Exception e) {
            Log.e("WebService_loginOauth", e.getMessage());
        }
        return stringBuilder.toString();
    }


    /**
     * Registers a new account as one multipart request: all profile fields plus an optional photo
     * file part. The parsed JsonParsingRegister result is returned, or null if sending or parsing
     * failed. The photo and text parts are built before the request is sent, and an exception
     * while building them escapes the method.
     */
    public JsonParsingRegister.parseRegister register(String fullname, String city, String country,
                                                      String userName, String email, String password, String sex,
                                                      String age, String promo_code, String referBy, String ref_email, String imageName, final String lookingFor,
                                                      final String relationshipStatus, String interest,
                                                      final String myMotherTounge, String jobprofile, String grewupincity,
                                                      final String contactno, String refEmail, final String response) throws FileNotFoundException {
        // Dropdowns report "Select" when nothing was chosen. It is compared without regard to case
        // and replaced by "" so the server receives an empty field.
        if (age.equalsIgnoreCase("Select")) {
            age = "";
        }

        if (ref_email.equalsIgnoreCase("Select")) {
            ref_email = "";
        }
        String Gender = "";
        // Only the exact lowercase values are mapped: "male" gives "Male" and "female" gives
        // "Female". Any other value, including "MALE", is sent unchanged.
        if (sex.equals("male")) {
            Gender = "Male";
        } else if (sex.equals("female")) {
            Gender = "Female";
        } else {
            Gender = sex;
        }

        postMethod = new PostMethod(stringUrl+"json_register.php");
        Log.e("ImagePath", "Hello" + imageName);

        // Stays empty when no image path is given or the image cannot be processed. In both cases
        // the request is still sent, with an empty photo part.
        byte[] image_byte = new byte[0];
        try {

            // If the file cannot be decoded, decodeFile returns null and getResizedBitmap throws
            // on it. That is caught and logged, and image_byte stays empty.
            if (!imageName.equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageName);
                // Scales so the longer side becomes 500 pixels; see getResizedBitmap for the
                // arithmetic.
                Bitmap newBitmap = getResizedBitmap(bitmap, 500);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Files ending in ".jpg" or ".jpeg" are encoded as JPEG at quality 100. Any other
                // ending, including ".JPG" because the test is case-sensitive, is encoded as PNG,
                // which is lossless and ignores the quality value.
                if (imageName.endsWith(".jpg") || imageName.endsWith(".jpeg")) {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                } else {
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                }
                image_byte = bos.toByteArray();
            }
        } catch (Exception e) {
            Log.e("WebService", "Register " + e.getMessage());
        }
        Log.e("WebService", "Hello2");
        // The part's file name is the text after the last "/". For "/sdcard/pic.jpg" it is
        // "pic.jpg". For an empty path, lastIndexOf gives -1, so the name is "".
        FilePart filePart = new FilePart("photo", new ByteArrayPartSource(
                imageName.substring(imageName.lastIndexOf("/") + 1), image_byte));
        // The subtype is everything after the first "." in the whole path, so "/sdcard/pic.jpg"
        // gives "image/jpg". An empty path has no dot, and the result is "image/".
        filePart.setContentType("image/" + imageName.substring(imageName.indexOf(".") + 1));
        // A null charset makes the part's Content-Type header omit the charset attribute, as is
        // usual for binary file data.
        filePart.setCharSet(null);
        // Every text value is captured at this moment, including globals such as the OAuth and
        // Twitter tokens and timezone. Values set after this call are not sent. Arguments not
        // prefixed with "" must be non-null for the parts to be built.
        Part[] parts = {new StringPart("output", "json"),
                new StringPart("securitycodenew", "" + securitycode),
                new StringPart("jsname", fullname),
                new StringPart("jsusername", userName),
                new StringPart("jsemail", email),
                new StringPart("jspassword", password),
                new StringPart("jspromo_code", promo_code),
                new StringPart("sex", Gender),
                new StringPart("age", age),
                new StringPart("looking_for", lookingFor),
                new StringPart("relationship", relationshipStatus),
                new StringPart("interested_in", interest),
                new StringPart("mothertongue", myMotherTounge),
                new StringPart("contactno", contactno),
                new StringPart("grewupincity", grewupincity),
                new StringPart("jobprofile", jobprofile),
                new StringPart("testing", GlobalVariables.TESTING_EMAIL),
                new StringPart("referred_by", referBy),
                new StringPart("oauth_provider", GlobalVariables.oauth_provider),
                new StringPart("user_session", GlobalVariables.Floginsession),
                new StringPart("oauth_uid", GlobalVariables.oauth_uid),
                new StringPart("", "" + GlobalVariables.currentLatitude),
                new StringPart("", "" + GlobalVariables.currentLongitude),
                new StringPart("city", "" + city),
                new StringPart("country", "" + country),
                new StringPart("timezone", "" + GlobalVariables.timezone),
                new StringPart("language", "" + GlobalVariables.language),
                new StringPart("timezonecity", "" + GlobalVariables.timezonecity),
                new StringPart("twitter_oauth_token", "" + GlobalVariables.twitter_oauth_token),
                new StringPart("twitter_oauth_token_secret", "" + GlobalVariables.twitter_oauth_token_secret),
                new StringPart("refer_from_email", ref_email),

                new StringPart("appversion", "EvneZa-Android-OS" +
                        GlobalVariables.mOSVersion + "-App"
                        + GlobalVariables.AppVersion),
                new StringPart("interface", "Android"),
                new StringPart("buildversion", "" + GlobalVariables.AppVersion),
                new StringPart("device", "" + android.os.Build.MODEL), filePart};

        JsonParsingRegister.parseRegister parserRegistrationDetail = null;
        client = new HttpClient();

        try {
            // The multipart entity replaces the form-encoded body. Its boundary and part encoding
            // follow the request's own parameters.
            postMethod.setRequestEntity(new MultipartRequestEntity(parts,
                    postMethod.getParams()));
            client.executeMethod(postMethod);

            StringBuilder stringBuilder = new StringBuilder();
            InputStream stream = postMethod.getResponseBodyAsStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            JsonParsingRegister JP = new JsonParsingRegister();
            // Any failure from executing the request onward is logged, and the null set above is
            // returned.
            parserRegistrationDetail = JP.parseRegister(stringBuilder.toString());

        } catch (Exception e) {
            Log.e("WebService_", e.getMessage());

        }

        return parserRegistrationDetail;
    }


    /**
     * Logs in with the given username and password and returns the parsed login, or null on
     * failure. callExtraParameter runs after the credentials are set. If a complete login is
     * already cached, its username and password replace the arguments.
     */
    public JsonParsingLogin.parseLogin loginFB(String username, String password, String imeiNumber) {

        postMethod = new PostMethod(stringUrl + "json_loginnew.php");
        postMethod.setParameter("username", username);
        postMethod.setParameter("password", password);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();

        client = new HttpClient();

        JsonParsingLogin.parseLogin loginDetails = null;
        try {
            client.executeMethod(postMethod);
            String response = postMethod.getResponseBodyAsString();
            JsonParsingLogin Jlogin = new JsonParsingLogin();
            loginDetails = Jlogin.parseLogin(response);

        } catch (Exception e) {

        }

        return loginDetails;

    }

    /**
     * Updates the status of an interest, identified by interestid, between the current user and
     * touserid. The reply goes to JsonParsingSendInterestOption.jsonParsingUpdateInterest and is
     * also returned. Errors propagate to the caller.
     */
    public String updateInterestStatus(String mode, String interestid,
                                       String recievedstatus, String touserid) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_Interestrecivedstatus.php");

        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("touserid", touserid);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("interestid", interestid);
        postMethod.setParameter("status", recievedstatus);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        // Lifts StrictMode's thread checks so the blocking request can run even when called on the
        // main thread; the policy stays changed for this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        callExtraParameter();
        postMethod.setParameter("output", "json");
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }
        JsonParsingSendInterestOption send = new JsonParsingSendInterestOption();
        send.jsonParsingUpdateInterest(stringBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Builds the analytics event named by call from the edited profile values, and logs it to
     * Firebase Analytics. No network request to the app server is made. It returns the bundle's
     * text form, for example for logging. Because the shared bundle is never cleared, keys from
     * earlier events on this instance are included as well.
     */
    public String putEdotProfileFrirbaseAnalytic(String call, String jsonename, String username, String interested_in,
                                                 String looking_for, String about_me, String i_am_a, String firstname,
                                                 String lastname, String age, String relationship, String language,
                                                 String activities, String religion, String upbringing, String city,
                                                 String contactno, String jobprofile, String grewupincity, String country,
                                                 String mothertongue, String imagePath, String action, String sendEmail,
                                                 String sex, String music_I_like, String movies_I_like, String cuisines_I_like,
                                                 String Salcur, String Salary, String uHeight, String uCitizenship,
                                                 String Do_I_Drink, String Do_Partner_Drink, String Do_I_Smoke, String Do_Partner_Smoke,
                                                 String My_Diet, String Partner_Diet, String StudyDegree, String StudySubject,
                                                 String StudyUniCollege, String passiontags, String My_Fav_Playlist) {

        bundle.putString("jsonename", "" + jsonename);
        bundle.putString("userid", "" + mUserID);
        bundle.putString("username", "" + mUserName);
        bundle.putString("user_session", "" + GlobalVariables.LOGIN_SESSION);
        bundle.putString("buildversion", "" + GlobalVariables.AppVersion);
        bundle.putString("interested_in", "" + interested_in);
        bundle.putString("looking_for", "" + looking_for);
        bundle.putString("about_me", "" + about_me);
        bundle.putString("activities", "" + activities);
        bundle.putString("i_am_a", "" + i_am_a);
        bundle.putString("firstname", "" + firstname);
        bundle.putString("lastname", "" + lastname);
        bundle.putString("sex", "" + sex);
        bundle.putString("age", "" + age);
        bundle.putString("relationship", "" + relationship);
        bundle.putString("language", "" + language);
        bundle.putString("mothertongue", "" + mothertongue);
        bundle.putString("music_I_like", "" + music_I_like);
        bundle.putString("movies_I_like", "" + movies_I_like);
        bundle.putString("cuisines_I_like", "" + cuisines_I_like);
        // Salcur is always logged as "", whatever value was passed in.
        bundle.putString("Salcur", "");
        bundle.putString("Salary", "" + Salary);
        bundle.putString("uHeight", "" + uHeight);
        bundle.putString("uCitizenship", "" + uCitizenship);
        bundle.putString("Do_I_Drink", "" + Do_I_Drink);
        bundle.putString("Do_Partner_Drink", "" + Do_Partner_Drink);
        bundle.putString("Do_I_Smoke", "" + Do_I_Smoke);
        bundle.putString("Do_Partner_Smoke", "" + Do_Partner_Smoke);
        bundle.putString("My_Diet", "" + My_Diet);
        bundle.putString("Partner_Diet", "" + Partner_Diet);
        bundle.putString("StudyDegree", "" + StudyDegree);
        bundle.putString("StudySubject", "" + StudySubject);
        bundle.putString("StudyUniCollege", "" + StudyUniCollege);
        bundle.putString("passiontags", "" + passiontags);
        bundle.putString("My_Fav_Playlist", "" + My_Fav_Playlist);
        bundle.putString("religion", "" + religion);
        bundle.putString("city", "" + city);
        bundle.putString("country", "" + country);
        bundle.putString("upbringing", "" + upbringing);
        bundle.putString("contactno", "" + contactno);
        bundle.putString("jobprofile", "" + jobprofile);
        bundle.putString("grewupincity", "" + grewupincity);

        // Adds the interface, device and build fields before the event is logged, so every event
        // carries them.
        callExtraPramsForFirebase();
        firebaseAnalytics.logEvent(call, bundle);


        return "" + bundle;
    }

    /**
     * Saves the edited profile as one multipart request with an optional resized photo, and
     * returns the raw reply or "" if sending fails. The string arguments checked below must be
     * non-null, because the "Select" and "null" clean-ups call methods on them. Errors while
     * preparing the parts escape the method.
     */
    public String saveUpdatedDetails(String name, String interestedIn, String lookingfor,
                                     String aboutme, String i_am_a, String firstname,
                                     String lastname, String age, String relationship, String language,
                                     String activities, String religion, String upbringing, String city,
                                     String contactno, String jobprofile, String grewupincity,
                                     String country, String mothertounge, String imagePath,
                                     String action, String sendEmail
            , String sex, String music
            , String movies, String cuisines, String uSalcur, String uSalary,
                                     String uHeight, String uCitizenship, String Do_I_Drink, String Do_Partner_Drink, String Do_I_Smoke,
                                     String Do_Partner_Smoke, String My_Diet, String Partner_Diet,
                                     String StudyDegree, String StudySubject, String StudyUniCollege, String passiontags, String My_Fav_Playlist) {

        postMethod = new PostMethod(stringUrl+"json_userProfileUpdate.php");

        byte[] image_byte = new byte[0];
        try {

            // Same image handling as register: an empty path or an undecodable file leaves a
            // zero-byte photo part. The longer side is scaled to 500 pixels, and the format is
            // JPEG or PNG depending on the file ending.
            if (!imagePath.equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                Bitmap newBitmap = getResizedBitmap(bitmap, 500);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")) {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                } else {
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                }

                image_byte = bos.toByteArray();
            }

        } catch (Exception e) {
            Log.e("WebService", "UpdateDetails" + e.getMessage());


        }
        // File name and content type come from the path exactly as in register: "/sdcard/me.png"
        // gives name "me.png" and type "image/png".
        FilePart filePart = new FilePart("photo",
                new ByteArrayPartSource(imagePath.substring(imagePath
                        .lastIndexOf("/") + 1), image_byte));
        filePart.setContentType("image/"
                + imagePath.substring(imagePath.indexOf(".") + 1));
        filePart.setCharSet(null);
        // Removes every occurrence of the substring "null", not only an exact value: "null"
        // becomes "" and "reading,null" becomes "reading,".
        activities = activities.replace("null", "");
        // Each dropdown that still reads "Select", in any case, is sent as empty so the server
        // does not store the placeholder.
        if (interestedIn.equalsIgnoreCase("Select")) {
            interestedIn = "";
        }

        if (lookingfor.equalsIgnoreCase("Select")) {
            lookingfor = "";
        }
        if (relationship.equalsIgnoreCase("Select")) {
            relationship = "";
        }
        if (i_am_a.equalsIgnoreCase("Select")) {
            i_am_a = "";
        }
        if (religion.equalsIgnoreCase("Select")) {
            religion = "";
        }
        if (upbringing.equalsIgnoreCase("Select")) {
            upbringing = "";
        }
        if (mothertounge.equalsIgnoreCase("Select")) {
            mothertounge = "";
        }
        if (language.equalsIgnoreCase("Select")) {
            language = "";
        }


        // Credentials travel as parts here, because callExtraParameter only works on form
        // parameters. The session part takes GlobalVariables.LOGIN_SESSION at this moment.
        Part[] parts = {
                new StringPart("output", "json"),
                new StringPart("securitycodenew", securitycode),
                new StringPart("userid", "" + mUserID),
                new StringPart("username", "" + mUserName),
                new StringPart("password", "" + mUserPassword),
                new StringPart("name", name),
                new StringPart("interested_in", interestedIn),

                new StringPart("looking_for", lookingfor),
                new StringPart("about_me", aboutme),
                new StringPart("activities", activities),
                new StringPart("i_am_a", i_am_a),
                new StringPart("sex", ""+sex),
                new StringPart("firstname", firstname),
                new StringPart("lastname", lastname),
                new StringPart("age", age),
                new StringPart("relationship", relationship),
                new StringPart("language", language),
                new StringPart("mothertongue", mothertounge),
                new StringPart("contactno", contactno),
                new StringPart("jobprofile", jobprofile),
                new StringPart("grewupincity", grewupincity),
                new StringPart("user_session", GlobalVariables.LOGIN_SESSION),
                new StringPart("music_I_like", "" + music),
                new StringPart("movies_I_like", "" + movies),
                new StringPart("cuisines_I_like", "" + cuisines),
                new StringPart("Salcur", "" + uSalcur),
                new StringPart("Salary", "" + uSalary),
                new StringPart("uHeight", "" + uHeight),
                new StringPart("uCitizenship", "" + uCitizenship),
                new StringPart("Do_I_Drink", "" + Do_I_Drink),
                new StringPart("Do_Partner_Drink", "" + Do_Partner_Drink),
                new StringPart("Do_I_Smoke", "" + Do_I_Smoke),
                new StringPart("Do_Partner_Smoke", "" + Do_Partner_Smoke),
                new StringPart("My_Diet", "" + My_Diet),
                new StringPart("Partner_Diet", "" + Partner_Diet),
                new StringPart("StudyDegree", "" + StudyDegree),
                new StringPart("StudySubject", "" + StudySubject),
                new StringPart("StudyUniCollege", "" + StudyUniCollege),
                new StringPart("passiontags", "" + passiontags),
                new StringPart("My_Fav_Playlist", "" + My_Fav_Playlist),
                new StringPart("religion", religion),
                new StringPart("city", city),
                new StringPart("country", country),
                new StringPart("upbringing", upbringing),


                new StringPart("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion),
                new StringPart("interface", "Android"),
                new StringPart("buildversion", "" + GlobalVariables.AppVersion),
                new StringPart("testing", GlobalVariables.TESTING_EMAIL),
                new StringPart("device", "" + android.os.Build.MODEL),
                filePart

        };
        // Attaching the multipart entity makes these parts the request body.
        postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
        StringBuilder stringBuilder2 = new StringBuilder();

        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder2.append(line);

            }
            Log.e("Result UpdateProfile:", stringBuilder2.toString());

        } catch (Exception ex) {

        }
        return stringBuilder2.toString();

    }


    /**
     * Runs a saved search or a matches search in the given mode and returns the raw reply, or ""
     * on failure. It does not parse the reply. Placeholders are cleared in two groups. The first
     * group is compared to "Select" case-sensitively, so "select" would be sent as is. The second
     * group is compared without regard to case.
     */
    public String saveSearch(String name, String responce, String startidx,
                             String interested_in, String looking_for, String about_me, String profession,
                             String from_age, String to_age, String sex, String relationship,
                             String language, String interests, String religion,
                             String upbringing, String city, String country,
                             String photoprofiles, String testimonials, String mothertounge, String activities,
                             String nearestRange, String mode, String uSalcur, String uSalary,
                             String uHeight, String uCitizenship, String Do_I_Drink, String Do_Partner_Drink,
                             String Do_I_Smoke, String Do_Partner_Smoke, String My_Diet,
                             String Partner_Diet, String StudyDegree, String StudySubject, String StudyUniCollege,
                             String passiontags, String movies, String cuisines, String music) {
        postMethod = new PostMethod(stringUrl+"json_Getsearches_Matches.php");
        // Every "null" substring is stripped, so the unset text "null" becomes "".
        activities = activities.replace("null", "");
        interested_in = interested_in.replace("null", "");
        looking_for = looking_for.replace("null", "");
        if (relationship.equals("Select")) {
            relationship = "";
        }
        if (from_age.equals("Select")) {
            from_age = "";
        }
        if (to_age.equals("Select")) {
            to_age = "";
        }
        if (profession.equals("Select")) {
            profession = "";
        }
        if (religion.equals("Select")) {
            religion = "";
        }
        if (upbringing.equals("Select")) {
            upbringing = "";
        }
        if (mothertounge.equals("Select")) {
            mothertounge = "";
        }
        if (language.equals("Select")) {
            language = "";
        }

        StringBuilder search = new StringBuilder();

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);


        postMethod.setParameter("mode", mode);
        postMethod.setParameter("startidx", startidx);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("name", name);
        // Always sent empty; no distance value is passed to this script.
        postMethod.setParameter("nearest", "");
        postMethod.setParameter("mothertongue", mothertounge);
        // The server field names here are "interestedin", "lookingfor", "fromage" and "toage",
        // unlike the underscored names searchUser sends to its script.
        postMethod.setParameter("interestedin", interested_in);
        postMethod.setParameter("lookingfor", looking_for);
        postMethod.setParameter("about_me", about_me);
        postMethod.setParameter("movies_I_like", movies);
        postMethod.setParameter("music_I_like", music);
        postMethod.setParameter("cuisines_I_like", cuisines);
        if (uSalcur.equalsIgnoreCase("Select")) {
            uSalcur = "";
        }
        if (uSalary.equalsIgnoreCase("Select")) {
            uSalary = "";
        }
        if (uHeight.equalsIgnoreCase("Select")) {
            uHeight = "";
        }
        if (uCitizenship.equalsIgnoreCase("Select")) {
            uCitizenship = "";
        }
        if (Do_I_Drink.equalsIgnoreCase("Select")) {
            Do_I_Drink = "";
        }
        if (Do_Partner_Drink.equalsIgnoreCase("Select")) {
            Do_Partner_Drink = "";
        }
        if (Do_I_Smoke.equalsIgnoreCase("Select")) {
            Do_I_Smoke = "";
        }
        if (Do_Partner_Smoke.equalsIgnoreCase("Select")) {
            Do_Partner_Smoke = "";
        }
        if (My_Diet.equalsIgnoreCase("Select")) {
            My_Diet = "";
        }
        if (Partner_Diet.equalsIgnoreCase("Select")) {
            Partner_Diet = "";
        }
        if (StudyDegree.equalsIgnoreCase("Select")) {
            StudyDegree = "";
        }
        if (StudySubject.equalsIgnoreCase("Select")) {
            StudySubject = "";
        }
        if (passiontags.equalsIgnoreCase("Select")) {
            passiontags = "";
        }

        if (StudyUniCollege.equalsIgnoreCase("Select")) {
            StudyUniCollege = "";
        }
        if (country.equalsIgnoreCase("Select")) {
            country = "";
        }

        postMethod.setParameter("Salcur", "" + uSalcur);
        postMethod.setParameter("Salary", "" + uSalary);
        postMethod.setParameter("uHeight", "" + uHeight);
        postMethod.setParameter("uCitizenship", "" + uCitizenship);
        postMethod.setParameter("Do_I_Drink", "" + Do_I_Drink);
        postMethod.setParameter("Do_Partner_Drink", "" + Do_Partner_Drink);
        postMethod.setParameter("Do_I_Smoke", "" + Do_I_Smoke);
        postMethod.setParameter("Do_Partner_Smoke", "" + Do_Partner_Smoke);
        postMethod.setParameter("My_Diet", "" + My_Diet);
        postMethod.setParameter("Partner_Diet", "" + Partner_Diet);
        postMethod.setParameter("StudyDegree", "" + StudyDegree);
        postMethod.setParameter("StudySubject", "" + StudySubject);
        postMethod.setParameter("StudyUniCollege", "" + StudyUniCollege);
        postMethod.setParameter("passiontags", "" + passiontags);
        postMethod.setParameter("profession", profession);
        postMethod.setParameter("sex", sex);
        postMethod.setParameter("fromage", from_age);
        postMethod.setParameter("toage", to_age);
        postMethod.setParameter("relationship", relationship);
        postMethod.setParameter("language", language);
        postMethod.setParameter("interests", interests);
        postMethod.setParameter("religion", religion);
        postMethod.setParameter("upbringing", upbringing);
        postMethod.setParameter("city", city);
        postMethod.setParameter("country", country);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        // Runs after all search fields. Its setParameter calls only replace names it also sets,
        // such as userid, user_session and output.
        callExtraParameter();
        postMethod.setParameter("output", "json");


        client = new HttpClient();
        try {

            client.executeMethod(postMethod);
            InputStream is = postMethod.getResponseBodyAsStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = in.readLine()) != null) {
                search.append(line);
            }

        } catch (Exception ex) {

        }

        return search.toString();

    }


    /**
     * Runs a filtered user search against json_usersearchlistnew.php and hands the reply to
     * JsonParsingSearchResults; nothing is returned. Failures are swallowed, so earlier results
     * stay in place. The arguments need to be non-null, because the clean-up calls methods on
     * them.
     */
    public void searchUser(String name, String profileSearch,
                           String startidx, String interested_in, String looking_for,
                           String about_me, String i_am_a, String from_age, String to_age,
                           String sex, String relationship, String language, String interests,
                           String religion, String upbringing, String city, String country,
                           String photoprofiles, String testimonials, String mothertounge,
                           String activities, String nearestRange, String movies, String cuisines,
                           String music, String Salcur, String Salary, String uHeight, String uCitizenship,
                           String Do_I_Drink, String Do_Partner_Drink,String Do_I_Smoke, String Do_Partner_Smoke,
                           String My_Diet, String Partner_Diet,
                           String StudyDegree, String StudySubject, String StudyUniCollege,
                           String passiontags) {

        postMethod = new PostMethod(stringUrl+"json_usersearchlistnew.php");
        // As in saveSearch, every "null" substring is removed; for example "null,music" becomes
        // ",music".
        activities = activities.replace("null", "");
        interested_in = interested_in.replace("null", "");
        looking_for = looking_for.replace("null", "");
        // This first group only matches "Select" exactly. The later group from Salcur onwards
        // ignores case.
        if (relationship.equals("Select")) {
            relationship = "";
        }
        if (from_age.equals("Select")) {
            from_age = "";
        }
        if (to_age.equals("Select")) {
            to_age = "";
        }
        if (i_am_a.equals("Select")) {
            i_am_a = "";
        }
        if (religion.equals("Select")) {
            religion = "";
        }
        if (upbringing.equals("Select")) {
            upbringing = "";
        }
        if (mothertounge.equals("Select")) {
            mothertounge = "";
        }
        if (language.equals("Select")) {
            language = "";
        }
        StringBuilder stringBuilder3 = new StringBuilder();

        postMethod.setParameter("name", name);
        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("profilesearch", profileSearch);
        postMethod.setParameter("startidx", startidx);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        postMethod.setParameter("activities", activities);
        postMethod.setParameter("interested_in", interested_in);

        // The caller's range is forwarded here, while the opposite-gender search in
        // browseNearestUserFirst sends none.
        postMethod.setParameter("nearestrange", nearestRange);


        postMethod.setParameter("mothertongue", mothertounge);
        postMethod.setParameter("looking_for", looking_for);
        postMethod.setParameter("movies_I_like", movies);
        postMethod.setParameter("music_I_like", music);
        postMethod.setParameter("cuisines_I_like", cuisines);
        if (Salcur.equalsIgnoreCase("Select")) {
            Salcur = "";
        }
        if (Salary.equalsIgnoreCase("Select")) {
            Salary = "";
        }
        if (uHeight.equalsIgnoreCase("Select")) {
            uHeight = "";
        }
        if (uCitizenship.equalsIgnoreCase("Select")) {
            uCitizenship = "";
        }
        if (Do_I_Drink.equalsIgnoreCase("Select")) {
            Do_I_Drink = "";
        }
        if (Do_Partner_Drink.equalsIgnoreCase("Select")) {
            Do_Partner_Drink = "";
        }
        if (Do_I_Smoke.equalsIgnoreCase("Select")) {
            Do_I_Smoke = "";
        }
        if (Do_Partner_Smoke.equalsIgnoreCase("Select")) {
            Do_Partner_Smoke = "";
        }
        if (My_Diet.equalsIgnoreCase("Select")) {
            My_Diet = "";
        }
        if (Partner_Diet.equalsIgnoreCase("Select")) {
            Partner_Diet = "";
        }
        if (StudyDegree.equalsIgnoreCase("Select")) {
            StudyDegree = "";
        }
        if (StudySubject.equalsIgnoreCase("Select")) {
            StudySubject = "";
        }
        if (passiontags.equalsIgnoreCase("Select")) {
            passiontags = "";
        }

        if (StudyUniCollege.equalsIgnoreCase("Select")) {
            StudyUniCollege = "";
        }
        if (country.equalsIgnoreCase("Select")) {
            country = "";
        }

        postMethod.setParameter("Salcur", "" + Salcur);
        postMethod.setParameter("Salary", "" + Salary);
        postMethod.setParameter("uHeight", "" + uHeight);
        postMethod.setParameter("uCitizenship", "" + uCitizenship);
        postMethod.setParameter("Do_I_Drink", "" + Do_I_Drink);
        postMethod.setParameter("Do_Partner_Drink", "" + Do_Partner_Drink);
        postMethod.setParameter("Do_I_Smoke", "" + Do_I_Smoke);
        postMethod.setParameter("Do_Partner_Smoke", "" + Do_Partner_Smoke);
        postMethod.setParameter("My_Diet", "" + My_Diet);
        postMethod.setParameter("Partner_Diet", "" + Partner_Diet);
        postMethod.setParameter("StudyDegree", "" + StudyDegree);
        postMethod.setParameter("StudySubject", "" + StudySubject);
        postMethod.setParameter("StudyUniCollege", "" + StudyUniCollege);
        postMethod.setParameter("passiontags", "" + passiontags);


        postMethod.setParameter("i_am_a", i_am_a);
        postMethod.setParameter("sex", sex);
        postMethod.setParameter("from_age", from_age);
        postMethod.setParameter("to_age", to_age);
        postMethod.setParameter("relationship", relationship);
        postMethod.setParameter("language", language);
        postMethod.setParameter("religion", religion);
        postMethod.setParameter("upbringing", upbringing);
        postMethod.setParameter("city", city);
        postMethod.setParameter("country", country);
        postMethod.setParameter("photoprofiles", photoprofiles);
        postMethod.setParameter("output", "json");


        // Called last, so for a logged-in user its values override userid, user_session and output
        // set above.
        callExtraParameter();
        client = new HttpClient();


        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder3.append(line);
            }

            Log.e("Result Search", stringBuilder3.toString());
            JsonParsingSearchResults JS = new JsonParsingSearchResults();
            JS.jsonParsingSearchResults(stringBuilder3.toString());

        } catch (Exception e) {

        }
    }

    /**
     * Re-runs a stored search by mode alone, through the same script as saveSearch, and returns
     * the raw reply or "" on failure.
     */
    public String ReUseSearch(String mode) {
        postMethod = new PostMethod(stringUrl+"json_Getsearches_Matches.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("output", "json");
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (Exception e) {

        }

        return stringBuilder.toString();

    }


    /**
     * Uploads a photo as a multipart request in the given mode, with privacy and name fields, and
     * returns the raw reply or "" if sending fails. The image handling matches register. An empty
     * path or an undecodable file still sends a request with a zero-byte photo part.
     */
    public String addPhoto(String mode, String name, String buffer, String isPrivate, String imagePath) throws FileNotFoundException {
        postMethod = new PostMethod(stringUrl+"json_add_photo.php");

        byte[] image_byte = new byte[0];
        try {
            if (!imagePath.equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                Bitmap newBitmap = getResizedBitmap(bitmap, 500);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // A ".jpg" or ".jpeg" ending gives JPEG at quality 100, and anything else gives
                // PNG.
                if (imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")) {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                } else {
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                }

                image_byte = bos.toByteArray();
            }
        } catch (Exception e) {

            Log.e("WebService", "AddPhotos" + e.getMessage());

        }
        // For "/storage/a/photo.png" the part is named "photo.png", and the next line gives it the
        // type "image/png".
        FilePart filePart = new FilePart("photo",
                new ByteArrayPartSource(imagePath.substring(imagePath.lastIndexOf("/") + 1), image_byte));
        filePart.setContentType("image/" + imagePath.substring(imagePath.indexOf(".") + 1));
        filePart.setCharSet(null);
        Part[] parts = {
                new StringPart("output", "json"),
                new StringPart("securitycodenew", securitycode),
                new StringPart("userid", "" + mUserID),
                new StringPart("username", "" + mUserName),
                new StringPart("password", "" + mUserPassword),
                new StringPart("requestinguserid", "" + mUserID),
                new StringPart("mode", mode),
                new StringPart("user_session", GlobalVariables.LOGIN_SESSION),
                new StringPart("privacy", isPrivate),
                new StringPart("name", name),
                new StringPart("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion),
                new StringPart("interface", "Android"),
                new StringPart("buildversion", "" + GlobalVariables.AppVersion),
                new StringPart("device", "" + android.os.Build.MODEL),
                filePart
        };

        // The form parameters are not used here; everything, including credentials and session,
        // travels as parts.
        postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
        StringBuilder stringBuilder = new StringBuilder();

        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            Log.e("Result AddPhoto:", "" + stringBuilder.toString());

        } catch (Exception ex) {

        }
        return stringBuilder.toString();

    }

    /**
     * Blocks the user with the given id and returns the raw reply, or "" on failure. The current
     * user is sent as both userid and requestinguserid.
     */
    public String blockUser(String id) {

        postMethod = new PostMethod(stringUrl+"json_blockUser.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("requestinguserid", "" + mUserID);
        postMethod.setParameter("requesteduserid", id);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (Exception e) {

        }

        return stringBuilder.toString();

    }


    /**
     * Files a new report against the user with the given id, sending a reason, a description and a
     * type. "newreport" marks it as a new report. It returns the raw reply, or the text read
     * before a failure, which is logged.
     */
    public String flagUser(String id, String reason, String description, String type) {

        postMethod = new PostMethod(stringUrl+"json_flagUser.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("requestinguserid", "" + mUserID);
        postMethod.setParameter("requesteduserid", id);
        postMethod.setParameter("newreport", "newreport");
        postMethod.setParameter("reason", reason);
        postMethod.setParameter("desc", description);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("type", type);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            Log.e("Report user", stringBuilder.toString());

        } catch (Exception e) {

            Log.e("Report user", e.getMessage());
        }

        return stringBuilder.toString();

    }

    /**
     * Flags a user on the same script as flagUser, but with no reason, description or "newreport"
     * marker, and names the reporter in reported_by.
     */
    public String flag(String id) {

        postMethod = new PostMethod(stringUrl+"json_flagUser.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("requestinguserid", "" + mUserID);
        postMethod.setParameter("requesteduserid", id);
        postMethod.setParameter("reported_by", mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("output", "json");
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            Log.e("Report user", stringBuilder.toString());

        } catch (Exception e) {

            Log.e("Report user", e.getMessage());
        }

        return stringBuilder.toString();

    }


    /**
     * Reports an image. The argument is sent as imageid despite its name, and the current user as
     * reported_by. It returns the raw reply, or "" after a logged failure.
     */
    public String report(String requesteduserid) {

        postMethod = new PostMethod(stringUrl+"json_imagereports.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        postMethod.setParameter("imageid", requesteduserid);
        postMethod.setParameter("reported_by", "" + mUserID);
        postMethod.setParameter("output", "json");
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            Log.e("Result first", stringBuilder.toString());
        } catch (Exception ex) {
            Log.e("Result first", ex.getMessage());
        }

        return stringBuilder.toString();
    }

    /**
     * Files a detailed image report with reason, description, image path and type, marked with
     * "newreport". It returns the raw reply, or "" after a logged failure.
     */
    public String reportImage(String image_Type, String reason, String description, String imageid, String imagepath) {

        postMethod = new PostMethod(stringUrl+"json_imagereports.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("reason", reason);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("imageid", imageid);
        postMethod.setParameter("desc", description);
        postMethod.setParameter("imagepath", imagepath);
        postMethod.setParameter("newreport", "newreport");
        postMethod.setParameter("type", "" + image_Type);
        postMethod.setParameter("reported_by", "" + mUserID);
        postMethod.setParameter("output", "json");

        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

            Log.e("Result Report", stringBuilder.toString());
        } catch (Exception ex) {
            Log.e("Result Report", ex.getMessage());
        }

        return stringBuilder.toString();
    }

    /**
     * Adds the user with the given id to the current user's favourites and returns the raw reply,
     * or "" after a printed failure.
     */
    public String addtoFavourite(String id) {

        postMethod = new PostMethod(stringUrl+"json_favUser.php");

        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("requestinguserid", "" + mUserID);
        postMethod.setParameter("requesteduserid", id);

        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        // Lifts StrictMode's checks for this thread so the request below may run on the main
        // thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();


        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Asks whether the current user can send an interest to the given user and returns the raw
     * reply unparsed. Network and read errors propagate.
     */
    public String checkInterestOption(String id, String iDN) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_check_interest.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("touserid", id);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("fromuserid", "" + mUserID);
        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }

        Log.e("checkInterestOption", stringBuilder.toString());
        return stringBuilder.toString();

    }

    /**
     * Fetches the interest options the user may send, passing the last tickle timestamp. The reply
     * goes to JsonParsingSendInterestOption and is not returned. Errors propagate.
     */
    public void sendInterestOption(String lastTickleTimestamp) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_getSendInterestOptions.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("lasttickletimestamp", lastTickleTimestamp);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }

        Log.e("sendInterestOption:", stringBuilder.toString());
        JsonParsingSendInterestOption send = new JsonParsingSendInterestOption();
        send.jsonParsingSendInterestOption(stringBuilder.toString());

    }

    /**
     * Sends an interest of the given type from the current user to touserid. It returns the raw
     * reply and propagates errors. output is set after callExtraParameter, which sets the same
     * value, so it is sent once either way.
     */
    public String expressInterest(String interestid, String touserid) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_expressinterest.php");
        postMethod.setParameter("email", "" + mUserName);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        // The interestid argument is sent under the field name "interesttype".
        postMethod.setParameter("interesttype", interestid);
        postMethod.setParameter("fromuserid", "" + mUserID);
        postMethod.setParameter("touserid", touserid);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        postMethod.setParameter("output", "json");

        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }

        Log.e("sendInterestOption", stringBuilder.toString());
        return stringBuilder.toString();

    }

    /**
     * Checks an interest with the tickle endpoint, passing the last tickle timestamp, and returns
     * the raw reply. Errors propagate to the caller.
     */
    public String sendInterest(String interestid, String touserid, String getlasttickletstmp) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_Tickleinterestcheck.php");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("email", "" + mUserName);
        postMethod.setParameter("fromuserid", "" + mUserID);
        postMethod.setParameter("touserid", touserid);
        postMethod.setParameter("lasttickletimestamp", getlasttickletstmp);
        postMethod.setParameter("interestid", interestid);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();

        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }

        Log.e("sendInterestOption", stringBuilder.toString());
        return stringBuilder.toString();

    }

    /**
     * Composes a message to userTo through json_mail_compose.php and returns the raw reply, or ""
     * on failure. sendMessage posts the same fields to the same script.
     */
    public String contactUser(String userTo, String messageType, String message,
                              String parentId) {

        Log.e("TAG", "userTo:" + userTo);
        postMethod = new PostMethod(stringUrl+"json_mail_compose.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("user_to", userTo);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("message", message);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);

            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            Log.e("Result_contactUser:", stringBuilder.toString());
        } catch (Exception e) {

        }

        return stringBuilder.toString();
    }


    /**
     * Sends a photo request as a multipart body with mode "addphotorequest". The two arguments go
     * out as the "name" and "userid" parts. No cached credentials are included, only the session
     * and version fields.
     */
    public String sendPhotoRequest(String mode, String email)
            throws FileNotFoundException {
        postMethod = new PostMethod(stringUrl+"json_add_photo.php");

        Part[] parts = {
                new StringPart("name", mode),
                new StringPart("userid", email),
                new StringPart("mode", "addphotorequest"),
                new StringPart("output", "json"),
                new StringPart("securitycodenew", securitycode),
                new StringPart("user_session", GlobalVariables.LOGIN_SESSION),
                new StringPart("interface", "Android"),
                new StringPart("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion)
        };

        postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
        StringBuilder stringBuilder = new StringBuilder();

        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
        } catch (Exception ex) {

        }
        return stringBuilder.toString();

    }

    /**
     * Loads one page of a message thread in "msgthread" mode and hands it to
     * JsonParsingMessageDetails; nothing is returned. Failures are swallowed, leaving the earlier
     * thread data in place.
     */
    public void readMessage(String parentId, String startIdx, String friendId) {
        postMethod = new PostMethod(stringUrl+"json_inbox.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("email", "" + mUserName);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        postMethod.setParameter("mode", "msgthread");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("parent_id", parentId);
        postMethod.setParameter("friend_id", friendId);

        // A start index of "0" is sent as an empty field, which requests the first page. Any other
        // value, such as "20", is sent as given.
        if (startIdx.equals("0")) {
            postMethod.setParameter("startidx", "");
        } else {
            postMethod.setParameter("startidx", startIdx);
        }

        postMethod.setParameter("output", "json");
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            Log.e("Result_Read:", stringBuilder.toString());

            JsonParsingMessageDetails jp = new JsonParsingMessageDetails(stringBuilder.toString());

        } catch (Exception ex) {

        }

    }


    /**
     * Sends a message to userTo and returns the raw reply, or "" on failure. The log line records
     * the recipient, the message text and its type.
     */
    public String sendMessage(String userTo, String message, String messageType) {
        Log.e("TAG", "PARAM:user_To:" + userTo + ",message:" + message + ",ms:" + messageType);
        postMethod = new PostMethod(stringUrl+"json_mail_compose.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("user_to", userTo);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("message", message);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }
            Log.e("Result_SendMessage:", stringBuilder.toString());

        } catch (Exception ex) {

        }

        return stringBuilder.toString();
    }

    /**
     * Reports an in-app subscription purchase to the server; the reply is read and then discarded.
     * If from is "updatepurchase", start date, end date and receiptdata are sent. Any other mode
     * sends the signature as receiptdataasstring instead. In both cases the user start and end
     * dates are also sent.
     */
    public void subscriptionDetails(String from, String userIdOrPackageId,
                                    String subScriptionStartDate,
                                    String subScriptionEndDate, String subScriptionId,
                                    String amount, String signature) {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_user_subscription_types.php");


        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("id", userIdOrPackageId);
        postMethod.setParameter("paid", "1");
        postMethod.setParameter("mode", from);
        // This value does not survive: setParameter for the same name further down replaces it.
        postMethod.setParameter("receiptamount", "USD");
        // The amount argument is sent in the "months" field, while the "amount" field comes from
        // Subscription.receiptamount.
        postMethod.setParameter("months", amount);
        postMethod.setParameter("subscription_type", "AutoRenew-Yes");
        if (from.equals("updatepurchase")) {
            postMethod.setParameter("startdate", subScriptionStartDate);
            postMethod.setParameter("enddate", subScriptionEndDate);
            postMethod.setParameter("receiptdata", signature);
        } else {
            postMethod.setParameter("receiptdataasstring", signature);
        }
        postMethod.setParameter("usersubstartdate", subScriptionStartDate);
        postMethod.setParameter("usersubenddate", subScriptionEndDate);
        postMethod.setParameter("productid", subScriptionId);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

        postMethod.setParameter("purchaseplatform", "google");
        // Replaces the earlier "USD" value. With Subscription.receiptamount "4.99", the field
        // becomes "Euro4.99" and "amount" becomes "4.99".
        postMethod.setParameter("receiptamount", "Euro" + Subscription.receiptamount);
        postMethod.setParameter("amount", Subscription.receiptamount);
        callExtraParameter();


        client = new HttpClient();
        try {
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }

        } catch (Exception ex) {

        }


    }

    /**
     * Sends an activation code, or a change of email address, to json_newactivationemail.php in
     * the given mode. It returns the raw reply, and network errors propagate. The cached user name
     * goes out as "name", and action is sent empty.
     */
    public String ActivateAccount(String email, String emailcode, String mode, String newemail) throws HttpException, IOException {

        StringBuilder stringBuilder = new StringBuilder();


        postMethod = new PostMethod(stringUrl+"json_newactivationemail.php");


        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("activationcode", emailcode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("newemailid", "" + newemail);
        postMethod.setParameter("name", "" + mUserName);
        postMethod.setParameter("action", "");
        postMethod.setParameter("email", email);
        postMethod.setParameter("mode", "" + mode);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }

        Log.e("sendInterestOption:", stringBuilder.toString());

        return stringBuilder.toString();

    }

    /**
     * Resends or checks an activation code on the older activation script. It returns the raw
     * reply and propagates errors. callExtraParameter is not used, so only the fields set here are
     * sent.
     */
    public String ActivateAccount_old(String emailid, String activationCode, String mode)
            throws HttpException, IOException {

        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_activationcheck.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("email", emailid);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        // mode "RESEND", matched case-sensitively, asks for the mail again. Any other mode checks
        // the code, sending it along with type "check".
        if (mode.equals("RESEND")) {
            postMethod.setParameter("mode", "mail");
        } else {
            postMethod.setParameter("mode", "check");
            postMethod.setParameter("activation_code", activationCode);
            postMethod.setParameter("type", "check");
        }


        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    /**
     * Deletes the current account, identified by the cached credentials, and returns the raw
     * reply. Errors propagate. No output format is set here, so "json" is sent only through
     * callExtraParameter for a logged-in user.
     */
    public String DeleteAccount() throws HttpException, IOException {

        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_delete_useraccount.php");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("securitycodenew", securitycode);
        callExtraParameter();
        client = new HttpClient();
        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }


    /**
     * Sends a new password in the given mode and passes the reply to
     * JsonParsingUserDetails1.parsePreferences1. The raw reply, or "" on failure, is returned. The
     * emailid argument goes into "userid", but callExtraParameter replaces it with the cached id
     * whenever a complete login is cached.
     */
    public String update_user_password(String emailid, String newpassword, String mode) {

        postMethod = new PostMethod(stringUrl+"json_updateuserpreferences.php");

        postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("userid", emailid);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("newpassword", newpassword);
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
        postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {

        }
        // Parsing runs even after a failed request; empty text then raises a JSONException, which
        // is printed and ignored.
        try {
            JsonParsingUserDetails1 user = new JsonParsingUserDetails1();
            user.parsePreferences1(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Sends invitations to up to ten email addresses with a message. The parameters are positional
     * and out of numeric order: message comes sixth, then emails 8, 9 and 10, then 6 and 7, so
     * callers must pass values in that order. It returns the raw reply, or "" on failure.
     */
    public String inviteFriends(String to_email1, String to_email2,
                                String to_email3, String to_email4, String to_email5,
                                String message, String to_email8, String to_email9, String to_email10,
                                String to_email6, String to_email7) {
        postMethod = new PostMethod(stringUrl+"json_invite_user.php");

        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("to_email1", to_email1);
        postMethod.setParameter("to_email2", to_email2);
        postMethod.setParameter("to_email3", to_email3);
        postMethod.setParameter("to_email4", to_email4);
        postMethod.setParameter("to_email5", to_email5);
        postMethod.setParameter("to_email6", to_email6);
        postMethod.setParameter("to_email7", to_email7);
        postMethod.setParameter("to_email8", to_email8);
        postMethod.setParameter("to_email9", to_email9);
        postMethod.setParameter("to_email10", to_email10);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        postMethod.setParameter("message", message);
        callExtraParameter();
        postMethod.setParameter("output", "json");
        StringBuilder inviteStringBuilder = new StringBuilder();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                inviteStringBuilder.append(line);

            }

        } catch (Exception ex) {

        }
        return inviteStringBuilder.toString();
    }


    /**
     * Submits an activation code for the user given by requestinguserid and parses the reply with
     * JsonParsingActivateUser, outside any try. Network errors are swallowed, but a parse failure,
     * including one on an empty reply, propagates to the caller.
     */
    public String activateuser(final String code, final String requestinguserid, final String emailid,
                               final String mode) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        postMethod = new PostMethod(stringUrl+"json_activate.php");

        postMethod.setParameter("securitycodenew", securitycode);

        // requestinguserid is only sent, as "0", when no user id is cached. Otherwise the field is
        // absent.
        if (mUserID.equals("")) {
            postMethod.setParameter("requestinguserid", "0");
        }

        postMethod.setParameter("activationcode", code);
        // For a logged-in user, callExtraParameter later replaces this value with the cached id.
        postMethod.setParameter("userid", requestinguserid);
        postMethod.setParameter("emailid", emailid);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
        postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

        callExtraParameter();
        client = new HttpClient();

        try {

            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (Exception ex) {

        }
        JsonParsingActivateUser JAU = new JsonParsingActivateUser();
        JAU.parseActivateUser(stringBuilder.toString());

        return stringBuilder.toString();

    }


    /**
     * Posts to the activation script in the given mode, sending the email id and the email text,
     * and parses the reply with JsonParsingActivateUser. Only JSON errors from that parse are
     * caught. The raw reply, or "" after a failed request, is returned.
     */
    public String activateuserNew(final String status, final String userId, final String emailId,
                                  final String mode,
                                  final String emailText) {
        StringBuilder activateStringBuilder = new StringBuilder();
        Log.e("TAG", "emailid:" + emailId + ", email:" + emailText + ", mode:" + mode + ",username:" + mUserName + ", userid:" + mUserID);
        postMethod = new PostMethod(stringUrl+"json_activate.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("userid", mUserID);
        postMethod.setParameter("emailid", emailId);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("email", emailText);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        callExtraParameter();
        client = new HttpClient();
        try {

            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                activateStringBuilder.append(line);

            }


        } catch (Exception ex) {


        }

        // Parsing runs even when the request failed, so an empty reply ends in a printed
        // JSONException.
        try {
            JsonParsingActivateUser JAU = new JsonParsingActivateUser();
            JAU.parseActivateUser(activateStringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activateStringBuilder.toString();
    }

    /**
     * Like activateuserNew, but it sends the status argument as the activation code and adds
     * action "1". Every exception from the parse is caught here, not only JSON ones.
     */
    public String activateuserAfterVerify(final String status, final String userId, final String emailId,
                                          final String mode,
                                          final String emailText) {
        StringBuilder activateStringBuilder = new StringBuilder();
        Log.e("TAG", "emailid:" + emailId + ", email:" + emailText + ", mode:" + mode + ",username:" + mUserName + ", userid:" + mUserID + ", activationcode:" + status);
        postMethod = new PostMethod(stringUrl+"json_activate.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("activationcode", status);
        postMethod.setParameter("action", "1");
        postMethod.setParameter("userid", mUserID);
        postMethod.setParameter("emailid", emailId);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("mode", mode);
        postMethod.setParameter("email", emailText);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        callExtraParameter();
        client = new HttpClient();
        try {

            client.executeMethod(postMethod);
            InputStream istream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            String line = "";
            while ((line = br.readLine()) != null) {
                activateStringBuilder.append(line);

            }


        } catch (Exception ex) {


        }

        try {
            JsonParsingActivateUser JAU = new JsonParsingActivateUser();
            JAU.parseActivateUser(activateStringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activateStringBuilder.toString();
    }

    /**
     * Records a like from the current user for the given user in "like" mode, and returns the raw
     * reply or "" on failure.
     */
    public String sendLiprequest(String Tauserid) {

        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_mutuallikesMGM.php");

        postMethod.setParameter("fromuserid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("touserid", Tauserid);
        postMethod.setParameter("mode", "like");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();

        client = new HttpClient();
        try {

            client.executeMethod(postMethod);

            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);

            }


        } catch (Exception ex) {

        }

        return stringBuilder.toString();

    }

    /**
     * Fetches a page of the users who liked the current user, in "likeusers" mode from startIdx.
     * The current user's id is sent as touserid. JsonParsingSecreatCrush parses the reply, and
     * parse errors are printed rather than thrown. Network errors propagate.
     */
    public String getYourLike(String touserid, String startIdx) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_mutuallikesMGM.php");
        postMethod.setParameter("touserid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("mode", "likeusers");
        postMethod.setParameter("startidx", startIdx);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

        callExtraParameter();
        client = new HttpClient();

        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }
        try {
            JsonParsingSecreatCrush SC = new JsonParsingSecreatCrush(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    /**
     * Same as getYourLike, but in "likemutual" mode, returning only mutual likes. The reply goes
     * to the same parser.
     */
    public String getMutualLike(String touserid, String startIdx) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        postMethod = new PostMethod(stringUrl+"json_mutuallikesMGM.php");
        postMethod.setParameter("touserid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        postMethod.setParameter("mode", "likemutual");
        postMethod.setParameter("startidx", startIdx);

        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        callExtraParameter();
        client = new HttpClient();


        client.executeMethod(postMethod);

        InputStream stream = postMethod.getResponseBodyAsStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = "";
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);

        }
        try {
            JsonParsingSecreatCrush SC = new JsonParsingSecreatCrush(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    /**
     * Submits feedback with a name, email, text and type, and hands the reply to
     * JsonParsingFaq.parseFeedback. The raw reply is returned; failures, including parse errors,
     * leave whatever text was read, possibly "".
     */
    public String sendFeedback(String name, String email, String feedback, String feedbackType) {

        postMethod = new PostMethod(stringUrl+"json_feedback.php");
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("jsname", name);
        postMethod.setParameter("jsemail", email);
        postMethod.setParameter("submit", "submit");
        postMethod.setParameter("feedback", feedback);
        postMethod.setParameter("feedbacktype", feedbackType);
        postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
        postMethod.setParameter("output", "json");
        callExtraParameter();
        StringBuilder stringBuilder = new StringBuilder();
        client = new HttpClient();
        try {
            // Execute the method.
            client.executeMethod(postMethod);
            InputStream stream = postMethod.getResponseBodyAsStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            JsonParsingFaq JF = new JsonParsingFaq();
            JF.parseFeedback(stringBuilder.toString());

        } catch (Exception ex) {

        }

        return stringBuilder.toString();
    }

    /**
     * Adds the common device and version fields without any login fields. Every field is added
     * with addParameter, so values already present under the same names are kept and a second copy
     * is added. It is used only by getCountries.
     */
    private void callExtraParametersWithoutUserid() {

        postMethod.addParameter("securitycodenew", securitycode);
        postMethod.addParameter("output", "json");
        postMethod.addParameter("interface", "Android");
        postMethod.addParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
        postMethod.addParameter("device", "" + android.os.Build.MODEL);
        postMethod.addParameter("buildversion", "" + GlobalVariables.AppVersion);
        // The session comes from Floginsession, like login, not from the cached mLoginSession.
        postMethod.addParameter("user_session", "" + GlobalVariables.Floginsession);
        postMethod.addParameter("testing", GlobalVariables.TESTING_EMAIL);
    }

    /**
     * Merges the login, device and version fields into the current request. It adds nothing when
     * the user id is null or "0", or when the user name or password is null or empty. An empty
     * user id with a saved name and password still passes. Apart from buildversion, fields are set
     * with setParameter, which replaces earlier values of the same name. When this is called after
     * a method's own fields, its values win; when it is called first, the method's later values
     * win.
     */
    private void callExtraParameter() {
        if (mUserID == null || mUserID.equals("0") || mUserName == null ||
                mUserName.equals("") || mUserPassword == null || mUserPassword.equals("")) {
            return;
        }
        postMethod.setParameter("userid", "" + mUserID);
        postMethod.setParameter("username", "" + mUserName);
        postMethod.setParameter("password", "" + mUserPassword);
        // Sends the session captured at construction. It replaces any
        // GlobalVariables.LOGIN_SESSION value the calling method set, if that global has changed
        // since this instance was built.
        postMethod.setParameter("user_session", "" + mLoginSession);

        // The cached user name is also sent as the email, so both fields always carry the same
        // text.
        postMethod.setParameter("email", mUserName);
        postMethod.setParameter("securitycodenew", securitycode);
        postMethod.setParameter("output", "json");
        postMethod.setParameter("interface", "Android");
        postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
        postMethod.setParameter("device", "" + android.os.Build.MODEL);
        postMethod.setParameter("buildver", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("testing", GlobalVariables.TESTING_EMAIL);
        // addParameter, unlike its neighbours, so a buildversion set earlier by the caller remains
        // and a second copy is added. getSelfNotificationsCount sets buildversion again
        // afterwards, which collapses the two copies into one.
        postMethod.addParameter("buildversion", "" + GlobalVariables.AppVersion);
        postMethod.setParameter("siteframework", "Laravel");
        postMethod.setParameter("latitude", String.valueOf(GlobalVariables.currentLatitude));
        postMethod.setParameter("longitude", String.valueOf(GlobalVariables.currentLongitude));

    }

    /**
     * Adds the interface, device model and app version to the shared bundle. Each analytics method
     * calls it just before logging, so those keys are present in every event.
     */
    private void callExtraPramsForFirebase() {
        bundle.putString("interface", "Android");
        bundle.putString("device", "" + android.os.Build.MODEL);
        bundle.putString("buildver", "" + GlobalVariables.AppVersion);
    }


    /**
     * Logs an analytics event named by call for a profile view, with the viewer's id and the
     * viewed id, and returns the bundle's text form. Keys left in the shared bundle from earlier
     * events on this instance are sent too.
     */
    public String putMydetailFrirbaseAnalytic(String call, String jsonename, String self, String requesteduserid
    ) {

        bundle.putString("jsonename", "" + jsonename);
        bundle.putString("userid", "" + mUserID);
        bundle.putString("self", "" + self);
        bundle.putString("username", "" + mUserName);
        bundle.putString("user_session", "" + GlobalVariables.LOGIN_SESSION);
        bundle.putString("buildversion", "" + GlobalVariables.AppVersion);
        bundle.putString("requesteduserid", "" + requesteduserid);
        callExtraPramsForFirebase();
        firebaseAnalytics.logEvent(call, bundle);
        return "" + bundle;
    }

    /**
     * Logs an analytics event named by call that describes a user search, with all filter values,
     * the page start, choice type, match id and current location. It returns the bundle's text
     * form. The shared bundle is never cleared, so profile-edit keys logged earlier on this
     * instance also ride along.
     */
    public String putUserSearchListFirebaseAnalytic(String call, String jsonename, String name, String profilesearch
            , String startidx, String interested_in, String looking_for, String about_me, String i_am_a
            , String from_age, String to_age, String sex, String relationship, String language, String activities
            , String religion, String upbringing, String city, String country, String photoprofiles, String
                                                            testimonials, String mothertounge, String choicetype, String searchChoice, String type, String matchesid
    ) {

        bundle.putString("jsonename", "" + jsonename);
        bundle.putString("userid", "" + mUserID);
        bundle.putString("username", "" + mUserName);
        bundle.putString("user_session", "" + GlobalVariables.LOGIN_SESSION);
        bundle.putString("buildversion", "" + GlobalVariables.AppVersion);
        bundle.putString("profilesearch", "" + profilesearch);
        bundle.putString("startidx", "" + startidx);
        bundle.putString("name", "" + name);
        // Always logged as empty; no range argument is taken.
        bundle.putString("nearestrange", "");
        bundle.putString("testimonials", "" + testimonials);
        bundle.putString("mothertongue", "" + mothertounge);
        bundle.putString("interested_in", "" + interested_in);
        bundle.putString("looking_for", "" + looking_for);
        bundle.putString("about_me", "" + about_me);
        bundle.putString("sex", "" + sex);
        bundle.putString("from_age", "" + from_age);
        bundle.putString("to_age", "" + to_age);
        bundle.putString("relationship", "" + relationship);
        bundle.putString("language", "" + language);
        // The activities argument is logged under the key "general_interest".
        bundle.putString("general_interest", "" + activities);
        bundle.putString("religion", "" + religion);
        bundle.putString("upbringing", "" + upbringing);
        bundle.putString("city", "" + city);
        bundle.putString("country", "" + country);
        bundle.putString("photoprofiles", "" + photoprofiles);
        bundle.putString("choicetype", "" + choicetype);
        bundle.putString("searchChoice", "" + searchChoice);
        bundle.putString("type", "" + type);
        bundle.putString("latitude", "" + GlobalVariables.currentLatitude);
        bundle.putString("longitude", "" + GlobalVariables.currentLongitude);
        bundle.putString("matchesid", "" + matchesid);

        callExtraPramsForFirebase();
        firebaseAnalytics.logEvent(call, bundle);
        return "" + bundle;
    }

    //--------resuzing the Image----------
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
        // Scales the bitmap so its longer side equals newWidth, keeping the aspect ratio. A
        // 1000x500 image has ratio 2.0 and becomes 500x250. A 600x800 image has ratio 0.75 and
        // becomes 375x500. A square image has ratio 1, which takes the else branch, so it becomes
        // 500x500. A null bitmap throws here, and the upload methods catch that.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // The float cast is needed: integer division would turn 600/800 into 0, which would give a
        // width of 0.
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = newWidth;
            // Casting to int truncates toward zero, so 1000x300 (ratio about 3.33) gives a height
            // of 150.
            height = (int) (width / ratio);
        } else {
            height = newWidth;
            width = (int) (height * ratio);
        }
        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        // Bitmap.createScaledBitmap with filtering enabled smooths the result. Images smaller than
        // newWidth are scaled up as well, so a 250x100 image becomes 500x200.
        return resizedBitmap;
    }

}
