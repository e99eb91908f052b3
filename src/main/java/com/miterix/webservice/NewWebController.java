/*
 * Builds HTTP POST requests for a set of server endpoints and runs them off the main thread,
 * handing each response to a parser and then to a caller-supplied listener. A caller first gets a
 * PostMethod from one of the static nested builder classes, which combine the caller's arguments
 * with global session, location, credential and version values. It then constructs
 * NewWebController with the matching TYPE_ constant and a ServiceHitListener; the constructor
 * starts AsyncExecuter at once. That task reads the response body in the background, then on the
 * main thread picks a parser by service constant and reports onSuccess or onError. The static
 * MODE, written by the settings builder and copied at construction, is the only state shared
 * between builders and controller instances.
 */
package com.miterix.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.miterix.webserviceHandlers.JsonParsingInbox;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingUserNotificationData;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;
import com.miterix.webserviceHandlers.JsonSplashAdvertHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Each instance performs exactly one request: the constructor both stores the request and starts
 * it, so there is no separate start call and no way to re-run an instance.
 */
public class NewWebController {

    /**
     * Service constant chosen by the caller; onPostExecute compares it against the TYPE_ values to
     * choose a parser and echoes it back in every listener callback.
     */
    private int SERVICENAME;
    /**
     * Request built by one of the nested builders; it is executed in doInBackground and its
     * connection is released there in the finally block, whether reading succeeds or fails.
     */
    private PostMethod POSTMETHOD;

    /**
     * Receives exactly one callback per request, either onSuccess or onError, except where an
     * exception thrown inside onSuccess is caught and turned into an onError for the same service.
     */
    private ServiceHitListener listener;
    /**
     * Snapshot of the static MODE taken in the constructor; only the TYPE_SETTING_DETAILS branch
     * reads it, to choose between the two preference parsers.
     */
    private String mode;
    private Context CONTEXT;
    /**
     * Replaced with a new client at the start of each background run.
     */
    private HttpClient client;
    /**
     * Written by getSettingDetails.geturl and read by the constructor, so for a settings request
     * the builder must run before the controller is constructed, or mode will hold whatever value
     * an earlier settings call left behind.
     */
    public static String MODE;

    /**
     * Constructing the object fires the network call; the caller does not call anything else, and
     * results arrive later through onSuccess.
     */
    public NewWebController(Context context, int service_name, PostMethod postMethod, ServiceHitListener onSuccess) {

        listener = onSuccess;
        this.SERVICENAME = service_name;
        this.POSTMETHOD = postMethod;
        this.CONTEXT = context;
        // Copying here freezes the value for this request, so a later settings call that changes
        // MODE does not affect a request already in flight.
        this.mode = MODE;
        // AsyncTask.execute must be called on the main thread, so this constructor has to be
        // invoked there; onPostExecute, and with it every listener callback, then also runs on the
        // main thread.
        AsyncExecuter ask = new AsyncExecuter();
        ask.execute();

    }


    /**
     * Both callbacks receive the service constant given to the constructor, so one listener can
     * handle several request types. Every onError raised by this class carries the same fixed
     * text, "Please Try Again Later", so callers tell failures apart by ServiceName, not by the
     * message.
     */
    public interface ServiceHitListener {
        // abstruct function to handle response on success ,
        // providing flexibility to deside how interface will
        // work with response ,
        // it is necessary to define methods on calling activity

        void onSuccess(String response, int ServiceName);

        /**
         * It provide string containing error message
         */

        void onError(String message, int ServiceName);
    }

    /**
     * The values run contiguously from 1 to 13; the hex and decimal spellings are equal in value.
     * Any service number outside this set still sends its request, but onPostExecute falls through
     * to its final branch and reports onError even when the server answered.
     */
    public static final int TYPE_FIND_NEAREST = 0x1,
            TYPE_GET_SPLASH_ADVERT = 0x2,
            TYPE_LOGIN = 0x3,
            TYPE_FORGOT = 0x4,
            TYPE_VERIFY_REST_PSW = 0x5,
            TYPE_INBOX_DETAILS = 0x6,
            TYPE_SEARCH_USER = 0x7,
            TYPE_INTEREST_USER = 0x8,
            TYPE_SEARCH_USER_MATCHES = 0x9,
            TYPE_SETTING_DETAILS = 10,
            TYPE_SELF_NOTI_COUNT = 11,
            TYPE_YOURLIKE = 12,
            TYPE_MUTUALLIKE = 13;

    /**
     * Search-list request around the device's current coordinates, with the caller supplying
     * gender, page start index and search filters.
     */
    public static class setPostNearBY {

        /**
         * Holds the most recently built request; each geturl call replaces it, so callers should
         * keep the returned object rather than reading this field.
         */
        private static PostMethod postMethod;

        /**
         * Arguments are passed through unchanged, so a null argument is set as a null parameter
         * value; the user id, session, location and version values come from static globals and
         * must already be set.
         */
        public static PostMethod geturl(String sex, String startIndex, String profileSearch,
                                        String photo_Profile) {


            postMethod = new PostMethod(GlobalVariables.URLBase + "json_usersearchlistnew.php");
            postMethod.setParameter("securitycodenew", GlobalVariables.SECURITY_CODE);

            // Prefixing with "" turns the numeric coordinate into its decimal text form as the
            // parameter value.
            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);
            postMethod.setParameter("output", "json");
            postMethod.setParameter("startidx", startIndex);
            postMethod.setParameter("sex", sex);
            postMethod.setParameter("photoprofiles", photo_Profile);
            postMethod.setParameter("profilesearch", profileSearch);
            postMethod.setParameter("userid", "" + LoginActivity.userid);

            // The app-version value concatenates a fixed prefix with the OS and app versions, so
            // OS version 9 and app version 2.1 give a value ending in "-Android-OS9-App2.1".
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }

    }


    /**
     * Same endpoint as setPostNearBY, but the sex parameter is recomputed from the logged-in
     * user's stored gender instead of trusting the caller, and an interface marker and testing
     * value are added.
     */
    public static class setPostNearBYFirstTime {

        private static PostMethod postMethod;

        /**
         * The sex argument is overwritten when the stored gender can be read; the caller's value
         * is sent only if reading it throws.
         */
        public static PostMethod geturl(String sex, String startIndex, String profileSearch,
                                        String photo_Profile) {

            // Sent when the stored gender is the literal text "null", which leaves the gender
            // filter empty.
            String noGender = "";
            // search for the gender opposite to the logged-in user's one
            try {
                // Reads the first entry of the user-details list; if that list is empty or the
                // gender is null, the exception lands in the catch below and sex keeps the
                // caller's value.
                if (!JsonParsingUserDetails1.user.get(0).gender.equals("null")){

                    // Case-insensitive match: a stored gender of "m" or "MALE" yields "Female",
                    // while any other non-"null" text, for example "F", yields "Male".
                    if(JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")){
                        sex = "Female";
                    }else{
                        sex = "Male";
                    }

                } else {
                    // Reached when the stored gender is the four-letter text "null", as opposed to
                    // a Java null, which would throw on equals instead.
                    sex = noGender;
                }
            }catch (Exception e){
                // The failure is only printed, and request building continues with the original
                // sex argument.
                e.printStackTrace();
            }


            postMethod = new PostMethod(GlobalVariables.URLBase + "json_usersearchlistnew.php");
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("securitycodenew", GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);

            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION );
            postMethod.setParameter("output", "json");
            postMethod.setParameter("startidx", startIndex);
            // Marks the request as coming from the Android client; setPostNearBY does not send
            // this parameter.
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("sex", sex);
            postMethod.setParameter("profilesearch", profileSearch);
            postMethod.setParameter("userid", "" + LoginActivity.userid);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
            postMethod.setParameter("testing", "" + GlobalVariables.TESTING_EMAIL);

            return postMethod;
        }

    }


    /**
     * Splash-advert request; it takes no arguments and sends only client, session, security and
     * version values.
     */
    public static class getSplashAdvert {

        private static PostMethod postMethod;

        public static PostMethod geturl() {
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_splash_advert.php");
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
            postMethod.setParameter("output", "json");

            return postMethod;
        }
    }


    /**
     * Login request built from the typed credentials rather than from the stored LoginActivity
     * values that the later builders send.
     */
    public static class getLogin {

        private static PostMethod postMethod;

        /**
         * The username and password arguments are sent as given, with no trimming or null check.
         */
        public static PostMethod geturl(String userName, String password) {
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_loginnew.php");
            postMethod.setParameter("username", userName);
            postMethod.setParameter("password", password);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);

            return postMethod;

        }

    }


    /**
     * Forgot-password request; the stored user id, username and password are sent alongside the
     * caller's mode and email.
     */
    public static class getForgot {

        private static PostMethod postMethod;

        /**
         * mode is passed straight through as the server's mode parameter; which values the server
         * accepts is decided on its side.
         */
        public static PostMethod geturl(String mode, String email) {
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_forgotpassword.php");
            postMethod.setParameter("securitycodenew","" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("userid", "" + LoginActivity.userid);

            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            // The "" + prefix sends the text "null" when the stored username has not been set.
            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            postMethod.setParameter("mode", mode);
            postMethod.setParameter("email", email);
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }
    }


    /**
     * Password-reset verification; sends the activation code and new password together with the
     * stored login values.
     */
    public static class getVerifyResetPassword {

        private static PostMethod postMethod;

        public static PostMethod geturl(String mode, String activationcode, String newpassword, String email) {
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_ResetPassword.php");
            postMethod.setParameter("securitycodenew","" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("userid", "" + LoginActivity.userid);
            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            // Prefixing with "" sends the text "null" instead of a null parameter when email is
            // null.
            postMethod.setParameter("email", "" + email);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            postMethod.setParameter("newpassword", newpassword);
            postMethod.setParameter("mode", mode);
            postMethod.setParameter("activationcode", activationcode);
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }
    }


    /**
     * Inbox page request; index selects the starting item and is_read is sent as given.
     */
    public static class getInboxDetails {

        private static PostMethod postMethod;

        public static PostMethod geturl(int index, String is_read) {
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_inbox.php");
            postMethod.setParameter("securitycodenew","" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("userid", "" + LoginActivity.userid);
            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            // The int page start is converted to text, so 20 is sent as "20".
            postMethod.setParameter("startidx", "" + index);
            postMethod.setParameter("is_read", is_read);
            postMethod.setParameter("output", "json");
            postMethod.setParameter("mode", "inbox");
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);


            return postMethod;
        }

    }


    /**
     * Detailed user search. Before sending, placeholder values from the form are normalised so
     * that unset fields reach the server as empty strings.
     */
    public static class getSearchUser {

        private static PostMethod postMethod;

        public static PostMethod geturl(String diffUser, String profileSearch, String index,
                                        String interestedIn, String lookingFor,
                                        String aboutMe, String iAmA, String fromAge, String toAge,
                                        String sex, String relationShip, String language,
                                        String generalInterest, String religion, String upbringing,
                                        String city, String country, String photo_Profile,
                                        String testimonial, String motherTongue, String activities,
                                        String nearestRange) {

            // Uses the same search-list endpoint as the nearby and match builders; the parameters
            // sent decide which kind of result the server returns.
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_usersearchlistnew.php");



            // Removes every "null" substring, so "null" becomes "" and "Music,null" becomes
            // "Music,"; a null argument here throws NullPointerException before the request is
            // built.
            activities=activities.replace("null", "");
            interestedIn=interestedIn.replace("null", "");
            lookingFor=lookingFor.replace("null", "");
            // An exact "Select" from an untouched dropdown becomes an empty string; the check is
            // case-sensitive, so "select" is sent unchanged. A null value throws here as well.
            relationShip = relationShip.equals("Select") ? "" : relationShip;
            fromAge = fromAge.equals("Select") ? "" : fromAge;
            toAge = toAge.equals("Select") ? "" : toAge;
            iAmA = iAmA.equals("Select") ? "" : iAmA;
            religion = religion.equals("Select") ? "" : religion;
            upbringing = upbringing.equals("Select") ? "" : upbringing;
            motherTongue = motherTongue.equals("Select") ? "" : motherTongue;
            language = language.equals("Select") ? "" : language;

            postMethod.setParameter("name", diffUser);
            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("profilesearch", profileSearch);
            postMethod.setParameter("startidx", index);

            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

            postMethod.setParameter("userid", "" + LoginActivity.userid);

            postMethod.setParameter("activities", activities);
            postMethod.setParameter("interested_in", interestedIn);

            // Sent as given; the interest and match builders always send an empty nearestrange
            // instead.
            postMethod.setParameter("nearestrange", nearestRange);
            postMethod.setParameter("mothertongue", motherTongue);

            postMethod.setParameter("looking_for", lookingFor);
            postMethod.setParameter("i_am_a", iAmA);
            postMethod.setParameter("sex", sex);
            postMethod.setParameter("from_age", fromAge);
            postMethod.setParameter("to_age", toAge);
            postMethod.setParameter("relationship", relationShip);
            postMethod.setParameter("language", language);

            postMethod.setParameter("religion", religion);
            postMethod.setParameter("upbringing", upbringing);
            postMethod.setParameter("city", city);
            postMethod.setParameter("country", country);
            postMethod.setParameter("photoprofiles", photo_Profile);

            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);


            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
            postMethod.setParameter("output", "json");
            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;

        }
    }

    /**
     * Interest search on the search-list endpoint. Unlike getSearchUser, values are sent exactly
     * as given, with no "Select" or "null" clean-up.
     */
    public static class getInterestUser {

        private static PostMethod postMethod;

        public static PostMethod geturl(String diffUser, String profileSearch, String index,
                                        String interested_in, String looking_for,
                                        String about_me, String i_am_a, String from_age, String to_age,
                                        String sex, String relationShip, String language,
                                        String generalInterest, String religion, String upbringing,
                                        String city, String country, String photo_Profile,
                                        String testimonial, String motherTongue, String chat,
                                        String details, String type) {

            // The response is parsed by the same search-results parser used for TYPE_SEARCH_USER
            // and TYPE_SEARCH_USER_MATCHES.
            postMethod = new PostMethod(GlobalVariables.URLBase + "json_usersearchlistnew.php");

            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);

            postMethod.setParameter("profilesearch", profileSearch);
            postMethod.setParameter("startidx", index);
            postMethod.setParameter("userid", "" + LoginActivity.userid);
            postMethod.setParameter("name", diffUser);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            // Always sent empty, so this search does not pass a distance range.
            postMethod.setParameter("nearestrange", "");
            postMethod.setParameter("testimonials", testimonial);
            postMethod.setParameter("mothertongue", motherTongue);
            postMethod.setParameter("interested_in", interested_in);
            postMethod.setParameter("looking_for", looking_for);
            postMethod.setParameter("about_me", about_me);
            postMethod.setParameter("i_am_a", i_am_a);
            postMethod.setParameter("sex", sex);
            postMethod.setParameter("from_age", from_age);
            postMethod.setParameter("to_age", to_age);
            postMethod.setParameter("relationship", relationShip);
            postMethod.setParameter("language", language);
            postMethod.setParameter("general_interest", generalInterest);
            postMethod.setParameter("religion", religion);
            postMethod.setParameter("upbringing", upbringing);
            postMethod.setParameter("city", city);
            postMethod.setParameter("country", country);
            postMethod.setParameter("photoprofiles", photo_Profile);
            // The chat argument travels as choicetype and details as searchChoice.
            postMethod.setParameter("choicetype", chat);
            postMethod.setParameter("searchChoice", details);
            // The type value is what sets this request apart from getSearchUserMatches, which
            // sends matchesid instead.
            postMethod.setParameter("type", type);

            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);
            postMethod.setParameter("output", "json");

            return postMethod;

        }
    }




    /**
     * Match search; parameters are the same as getInterestUser apart from the final one, which is
     * sent as matchesid.
     */
    public static class getSearchUserMatches {

        private static PostMethod postMethod;

        public static PostMethod geturl(String diffUser, String profileSearch, String index,
                                        String interested_in, String looking_for,
                                        String about_me, String i_am_a, String from_age, String to_age,
                                        String sex, String relationShip, String language,
                                        String generalInterest, String religion, String upbringing,
                                        String city, String country, String photo_Profile,
                                        String testimonial, String motherTongue, String chat,
                                        String details, String wannameet) {

            postMethod = new PostMethod(GlobalVariables.URLBase + "json_usersearchlistnew.php");

            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);

            postMethod.setParameter("profilesearch", profileSearch);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION );
            postMethod.setParameter("startidx", index);
            postMethod.setParameter("userid", "" + LoginActivity.userid);
            postMethod.setParameter("name", diffUser);
            postMethod.setParameter("nearestrange", "");
            postMethod.setParameter("testimonials", testimonial);
            postMethod.setParameter("mothertongue", motherTongue);
            postMethod.setParameter("interested_in", interested_in);
            postMethod.setParameter("looking_for", looking_for);
            postMethod.setParameter("about_me", about_me);
            postMethod.setParameter("i_am_a", i_am_a);
            postMethod.setParameter("sex", sex);
            postMethod.setParameter("from_age", from_age);
            postMethod.setParameter("to_age", to_age);
            postMethod.setParameter("relationship", relationShip);
            postMethod.setParameter("language", language);
            postMethod.setParameter("general_interest", generalInterest);
            postMethod.setParameter("religion", religion);
            postMethod.setParameter("upbringing", upbringing);
            postMethod.setParameter("city", city);
            postMethod.setParameter("country", country);
            postMethod.setParameter("photoprofiles", photo_Profile);
            postMethod.setParameter("choicetype", chat);
            postMethod.setParameter("searchChoice", details);
            // The wannameet argument identifies the match selection and is passed through
            // unchanged.
            postMethod.setParameter("matchesid", wannameet);



            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);
            postMethod.setParameter("output", "json");




            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }
    }


    /**
     * Preference read or update request. Besides building the request, it records the mode in the
     * shared static MODE so that the controller constructed next parses the reply accordingly.
     */
    public static class getSettingDetails {

        private static PostMethod postMethod;

        public static PostMethod geturl(String usernameid, String pushNotify, String emailnotify,String mode) {

            // Must run before the NewWebController for this request is constructed, because the
            // constructor copies MODE into the instance at that point.
            MODE = mode;

            postMethod = new PostMethod(GlobalVariables.URLBase + "json_updateuserpreferences.php");
            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("output", "json");
            // Takes the user id from the argument, unlike most builders, which read
            // LoginActivity.userid.
            postMethod.setParameter("userid", usernameid);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            // The same mode value goes to the server and into MODE, keeping the request and the
            // choice of parser in step.
            postMethod.setParameter("mode", mode);
            postMethod.setParameter("pushnotify", pushNotify);
            postMethod.setParameter("emailnotify", emailnotify);
            postMethod.setParameter("interface", "Android");
            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            postMethod.setParameter("latitude", "" + GlobalVariables.currentLatitude);
            postMethod.setParameter("longitude", "" + GlobalVariables.currentLongitude);

            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }
    }


    /**
     * Profile-data request used for notification counts, parsed by the notification-data handler.
     */
    public static class getNotificationCount{

        private static PostMethod postMethod;

        public static PostMethod geturl(String usernameid, String self) {

            postMethod = new PostMethod(GlobalVariables.URLBase + "json_myprofile.php");

            // The user id comes from the argument rather than from LoginActivity.userid.
            postMethod.setParameter("userid",usernameid);

            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);

            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("interface", "Android");
            // The device model is sent under deviceid here, while the other builders use the
            // device key.
            postMethod.setParameter("deviceid", "" + android.os.Build.MODEL);
            postMethod.setParameter("output", "json");

            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            // The self flag is passed through unchanged and decides on the server side whose
            // profile data is returned.
            postMethod.setParameter("self", self);

            return postMethod;
        }
    }


    /**
     * Paged list of likes; it shares the endpoint and parser with getMutualLike, and the two
     * differ only in the mode value.
     */
    public static class getYourLike{

        private static PostMethod postMethod;

        public static PostMethod geturl(String usernameid, String startIdx) {

            postMethod = new PostMethod(GlobalVariables.URLBase + "json_mutuallikesMGM.php");

            // Both touserid and userid are taken from the stored login id.
            postMethod.setParameter("touserid", ""+ LoginActivity.userid);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("userid", "" + LoginActivity.userid);

            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            // likeusers selects this list; getMutualLike sends likemutual to the same endpoint.
            postMethod.setParameter("mode", "likeusers");
            postMethod.setParameter("startidx", startIdx);

            postMethod.setParameter("output", "json");

            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("output", "json");


            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }

    }


    /**
     * Paged list of mutual likes, parsed by the same handler as getYourLike.
     */
    public static class getMutualLike{

        private static PostMethod postMethod;

        public static PostMethod geturl(String usernameid, String startIdx) {

            postMethod = new PostMethod(GlobalVariables.URLBase + "json_mutuallikesMGM.php");

            postMethod.setParameter("touserid", ""+ LoginActivity.userid);
            postMethod.setParameter("user_session", GlobalVariables.LOGIN_SESSION);
            postMethod.setParameter("userid", "" + LoginActivity.userid);

            postMethod.setParameter("username", "" + LoginActivity.usernameS);
            postMethod.setParameter("password", "" + LoginActivity.pwd);
            // likemutual is the only parameter that differs from the getYourLike request.
            postMethod.setParameter("mode", "likemutual");
            postMethod.setParameter("startidx", startIdx);

            postMethod.setParameter("output", "json");

            postMethod.setParameter("securitycodenew", "" + GlobalVariables.SECURITY_CODE);
            postMethod.setParameter("output", "json");


            postMethod.setParameter("appversion", "EvneZa-Android-OS" + GlobalVariables.mOSVersion + "-App" + GlobalVariables.AppVersion);
            postMethod.setParameter("device", "" + android.os.Build.MODEL);
            postMethod.setParameter("buildversion", "" + GlobalVariables.AppVersion);

            return postMethod;
        }

    }





    /**
     * Runs the stored request on a background thread and delivers the result on the main thread. A
     * null result signals any failure during transport or reading.
     */
    public class AsyncExecuter extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Collects the body; lines are appended without separators, so a body of "{\"a\":"
            // followed by "1}" on the next line becomes "{\"a\":1}".
            StringBuilder content = new StringBuilder();
            try {
                // A new client is created for every run and kept in the outer field.
                client = new HttpClient();

                // Blocks until the server replies. Network errors are caught below and become a
                // null result.
                client.executeMethod(POSTMETHOD);
                InputStream inputSteam = POSTMETHOD.getResponseBodyAsStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputSteam));
                String line;

                // Reads until end of stream, so the whole body is buffered in memory before any
                // parsing starts.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
            } catch (Exception e) {
                // a failed request is reported as an error in onPostExecute
                return null;
            } finally {
                // Runs on both the normal and the failure path, so the connection is handed back
                // even when the catch returns null.
                POSTMETHOD.releaseConnection();
            }

            // An empty body produces an empty string rather than null, so it goes on to parsing
            // instead of the immediate error branch.
            return content.toString();
        }

        /**
         * Runs on the main thread. Each branch runs a parser on the response first and calls
         * onSuccess only if parsing did not throw, so listeners can rely on the parser having run
         * before onSuccess.
         */
        @Override
        protected void onPostExecute(String response) {

            // Any transport or read failure in doInBackground arrives here as null and is reported
            // without trying to parse.
            if (response == null) {


                listener.onError("Please Try Again Later",SERVICENAME);

            } else {

                // Inside each try, an exception thrown by the listener's own onSuccess is also
                // caught, so the same request then also receives an onError.
                if(SERVICENAME == TYPE_FIND_NEAREST){

                    try {
                        // The parser is built only for the work its constructor does on the
                        // response; the local variable is not read afterwards.
                        JsonParsingsearchResultsNoLogin jsonSearchResults = new JsonParsingsearchResultsNoLogin(response);
                        listener.onSuccess(response,SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_GET_SPLASH_ADVERT){

                    try {
                        // This is the one branch that needs CONTEXT, which is handed to the
                        // splash-advert handler together with the response and a fixed "base"
                        // argument.
                        JsonSplashAdvertHandler jsonSplashAdvert = new JsonSplashAdvertHandler();
                        jsonSplashAdvert.getJsonSplashAdvertHandler(CONTEXT, response, "base");

                        listener.onSuccess(response,SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_LOGIN ){
                    try {
                        JsonParsingLogin jsonLogin=new JsonParsingLogin();
                                    jsonLogin.parseLogin(response);
                        listener.onSuccess(response,SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_FORGOT ){

                    // No parser runs for forgot-password or reset replies; the raw text goes
                    // straight to onSuccess, and any exception from the listener is swallowed, so
                    // no onError follows.
                    try {

                        listener.onSuccess(response,SERVICENAME);
                    } catch (Exception e) {

                    }

                }else if(SERVICENAME == TYPE_VERIFY_REST_PSW){
                    try {

                        listener.onSuccess(response,SERVICENAME);

                    } catch (Exception e) {

                    }
                }else if(SERVICENAME == TYPE_INBOX_DETAILS){
                    // The inbox parser's constructor consumes the response; a parse failure
                    // becomes onError.
                    try {
                        JsonParsingInbox jsonInbox = new JsonParsingInbox(response);

                        listener.onSuccess(response,SERVICENAME);

                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }
                }else if(SERVICENAME == TYPE_INTEREST_USER ){
                    try {

                        // The search, interest and match requests all use this same parser, so a
                        // change to it affects all three service types.
                        JsonParsingSearchResults jsonSearchResults = new JsonParsingSearchResults();
                        jsonSearchResults.jsonParsingSearchResults(response);
                        listener.onSuccess(response, SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_SEARCH_USER ){

                    try {
                        JsonParsingSearchResults jsonSearchResults = new JsonParsingSearchResults();
                        jsonSearchResults.jsonParsingSearchResults(response);
                        listener.onSuccess(response, SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_SEARCH_USER_MATCHES){

                    try {
                        JsonParsingSearchResults jsonSearchResults = new JsonParsingSearchResults();
                        jsonSearchResults.jsonParsingSearchResults(response);
                        listener.onSuccess(response, SERVICENAME);
                    } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }

                }else if(SERVICENAME == TYPE_SETTING_DETAILS){

                     // The preference parser is chosen from the mode captured at construction:
                     // parsePreferences1 for the "set" case, parsePreferences otherwise.
                     try {
                        if(mode=="set"){
                            new JsonParsingUserDetails1().parsePreferences1(response);
                        }
                        else {
                            new JsonParsingUserDetails1().parsePreferences(response);
                        }
                        } catch (Exception e) {
                        // On a parse failure the method returns after onError, so onSuccess is not
                        // called for this request.
                        listener.onError("Please Try Again Later",SERVICENAME);
                        return;
                    }
                    // A separate try means an exception from onSuccess is swallowed here and does
                    // not produce an onError.
                    try {

                        listener.onSuccess(response, SERVICENAME);


                    } catch (Exception e) {

                    }

                }else if(SERVICENAME == TYPE_SELF_NOTI_COUNT){

                    // The notification-data parser's constructor reads the response before the
                    // listener is told.
                    try {
                    JsonParsingUserNotificationData notiHandler = new JsonParsingUserNotificationData(response);
                     listener.onSuccess(response, SERVICENAME);
                     } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }
                }else if(SERVICENAME == TYPE_YOURLIKE){

                    try {
                    // Your-likes and mutual-likes replies go through the same handler.
                    JsonParsingSecreatCrush secreatCrushHandler = new JsonParsingSecreatCrush(response);
                     listener.onSuccess(response, SERVICENAME);
                     } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }
                }else if(SERVICENAME == TYPE_MUTUALLIKE){

                    try {
                    JsonParsingSecreatCrush secreatCrushHandler = new JsonParsingSecreatCrush(response);
                     listener.onSuccess(response, SERVICENAME);
                     } catch (Exception e) {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    }
                }
                else {
                    // Reached for service numbers outside 1 to 13, so an unknown type always
                    // yields onError, even after a successful request.
                    try {
                        listener.onError("Please Try Again Later",SERVICENAME);
                    } catch (Exception e) {

                    }

                }
            }
        }
    }
}
