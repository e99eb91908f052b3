/*
 * Runs the login screen. On creation it goes straight to AsyncOpenHome when a userid is saved and
 * the stored login flag is not "logout". The e-mail login checks the input and connectivity, then
 * calls the login service through NewWebController. An errcode of 100 leads to saveLogin, which
 * fills the static fields, GlobalVariables and the preferences and then runs AsyncOpenHome. The
 * Facebook and Google buttons get a profile from SocialSignIn and run AsyncOauthLogin, which
 * either saves the login the same way or opens the provider's sign-up screen. AsyncOpenHome loads
 * the data home needs and replaces this screen with MyProfileDetails.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingFacebookLoginDetails;
import com.miterix.webserviceHandlers.JsonParsingLogin;

import org.json.JSONException;
import org.json.JSONObject;

import stub.signin.SocialSignIn;

/**
 * The login screen. A stored login that was not logged out goes straight on to home; the Facebook
 * and Google buttons log a known account in and lead any other to its sign-up screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static copies of the logged-in id, name and password that other screens read directly;
     * saveLogin sets them together with the matching GlobalVariables fields.
     */
    public static String userid = "", usernameS = "", pwd = "";
    public static double latitude, longitude;
    /**
     * Filled from the Google profile when its button is pressed, before the server is asked about
     * the account.
     */
    public static String personNameGplus = "", emailGplus = "";

    private EditText mEditEmail, mEditPassword;
    private Button mBtnLogin, mBtnSignUp, mBtnFacebook, mBtnGoogle;
    private TextView mTextForgot;
    private ProgressDialog progress;
    private Context mContext;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;
        // This shared detector is what onClick uses for the connectivity check before an e-mail
        // login.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        prefs = getSharedPreferences(GlobalVariables.USER_DETAILS, MODE_PRIVATE);

        mEditEmail = (EditText) findViewById(R.id.editEmail);
        mEditPassword = (EditText) findViewById(R.id.editPassword);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        mBtnSignUp = (Button) findViewById(R.id.btnSignUp);
        mBtnFacebook = (Button) findViewById(R.id.btnFacebook);
        mBtnGoogle = (Button) findViewById(R.id.btnGoogle);
        mTextForgot = (TextView) findViewById(R.id.textForgot);
        mBtnLogin.setOnClickListener(this);
        mBtnSignUp.setOnClickListener(this);
        mBtnFacebook.setOnClickListener(this);
        mBtnGoogle.setOnClickListener(this);
        mTextForgot.setOnClickListener(this);

        // Auto-login needs both a saved userid and a flag other than "logout"; for example, after
        // saveLogin the flag is "login" and the id is non-empty, so home opens without the form
        // being used.
        if (!GlobalVariables.getFromPrefs(mContext, "check_login_detail", "").equals("logout")
                && !prefs.getString("userid", "").equals("")) {
            new AsyncOpenHome().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Only the e-mail is trimmed; the password is sent exactly as typed, spaces
                // included.
                final String email = mEditEmail.getText().toString().trim();
                final String password = mEditPassword.getText().toString();
                if (email.equals("") || password.equals("")) {
                    DialogActivity.showCustomDialog("Please enter your email and password!", mContext);
                } else if (!GlobalVariables.connection.isConnectingToInternet()) {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // Kept in the field so that onError or a failed parse can dismiss it, and on
                    // success it stays up until AsyncOpenHome has loaded home's data.
                    progress = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    progress.setMessage("waiting...");
                    progress.setCancelable(false);
                    progress.show();
                    new NewWebController(mContext, NewWebController.TYPE_LOGIN, NewWebController.getLogin.geturl(email, password), new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String response, int ServiceName) {
                            try {
                                JsonParsingLogin.parseLogin login = new JsonParsingLogin().parseLogin(response);
                                // 100 is the success code, as in AsyncOauthLogin; any other code
                                // shows the server's errstr and stops here.
                                if (login.errcode != 100) {
                                    progress.dismiss();
                                    DialogActivity.showCustomDialog("" + login.errstr, mContext);
                                    return;
                                }
                                saveLogin(login.userid, email, password, GlobalVariables.USER_LOGIN_NORMAL);
                            } catch (Exception e) {
                                // A parse failure or an exception thrown in saveLogin only
                                // dismisses the dialog, so the user stays on the form.
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onError(String message, int ServiceName) {
                            progress.dismiss();
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btnSignUp:
                // Clears the values openSocialSignUp sets, so none from an earlier social attempt
                // stay in GlobalVariables when the plain sign-up opens.
                GlobalVariables.oauth_uid = GlobalVariables.oauth_provider = "";
                GlobalVariables.comeFromRegisterFB = GlobalVariables.comeFromRegisterGP = "";
                startActivity(new Intent(mContext, RegisterActivity.class).putExtra("activityFrm", "LoginActivity"));
                break;
            case R.id.textForgot:
                startActivity(new Intent(mContext, ForgotPasswordActivity.class));
                break;
            case R.id.btnFacebook:
                SocialSignIn.Profile fb = SocialSignIn.signIn(SocialSignIn.FACEBOOK);
                try {
                    // The parser is only constructed and not kept; a JSON error is logged and the
                    // oauth check below still runs.
                    new JsonParsingFacebookLoginDetails(fb.meJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new AsyncOauthLogin(RegisterFromFBActivity.class, SocialSignIn.FACEBOOK, fb).execute();
                break;
            case R.id.btnGoogle:
                SocialSignIn.Profile gp = SocialSignIn.signIn(SocialSignIn.GOOGLE);
                personNameGplus = gp.name;
                emailGplus = gp.email;
                new AsyncOauthLogin(RegisterFromGPActivity.class, SocialSignIn.GOOGLE, gp).execute();
                break;
        }
    }

    /** Saves the login (the same keys for e-mail and social logins) and opens home. */
    private void saveLogin(String id, String username, String password, String status) {
        // Each value goes to a GlobalVariables field, a static field of this class and, below, the
        // preferences under two keys.
        GlobalVariables.USERID = userid = id;
        GlobalVariables.USERNAME = usernameS = username;
        GlobalVariables.PASSWORD = pwd = password;
        // commit writes synchronously, so the id is saved before home opens; LOGIN_SESSION is
        // stored as it stands, and the social path sets it just before calling.
        prefs.edit().putString("userid", userid).putString("usernameS", usernameS)
                .putString("pwd", pwd).putString("LOGIN_SESSION", GlobalVariables.LOGIN_SESSION)
                .putString("username", usernameS).putString("password", pwd).commit();
        // onCreate reads this flag on the next start, so anything other than "logout" lets the
        // saved login open home directly.
        GlobalVariables.saveToPrefs(mContext, "check_login_detail", "login");
        GlobalVariables.USER_LOGIN_STATUS = status;
        new AsyncOpenHome().execute();
    }

    /**
     * Asks the server whether the social account is known (oauthverify, as FillDetails does): a known
     * one is logged in with "C:" + the returned password, any other goes on to its sign-up screen.
     */
    private class AsyncOauthLogin extends AsyncTask<Void, Void, String> {
        private final Class<?> screen;
        private final String provider;
        private final SocialSignIn.Profile profile;

        AsyncOauthLogin(Class<?> screen, String provider, SocialSignIn.Profile profile) {
            this.screen = screen;
            this.provider = provider;
            this.profile = profile;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The name is sent only for Google; Facebook sends an empty name together with its id
            // and e-mail.
            return new WebService(mContext).loginOauth(profile.id, provider, "", "oauthverify",
                    provider.equals(SocialSignIn.GOOGLE) ? profile.name : "", profile.email);
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // Only errcode 100 logs in; a JSONException or any other code falls through to
                // openSocialSignUp below.
                if (json.getInt("errcode") == 100) {
                    // Set before saveLogin, because saveLogin stores GlobalVariables.LOGIN_SESSION
                    // in the preferences.
                    GlobalVariables.LOGIN_SESSION = json.getString("user_session");
                    // The password stored is the returned one with "C:" in front, and the login
                    // status records which provider was used.
                    saveLogin(json.getString("userid"), json.getString("username"), "C:" + json.getString("password"),
                            provider.equals(SocialSignIn.GOOGLE) ? GlobalVariables.USER_LOGIN_GOOGLE : GlobalVariables.USER_LOGIN_FACEBOOK);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            openSocialSignUp(screen, provider, profile);
        }
    }

    /** Starts the sign-up screen of a social login with the signed-in profile. */
    private void openSocialSignUp(Class<?> screen, String provider, SocialSignIn.Profile profile) {
        // All three come-from fields are cleared, and the oauth id and provider are then set for
        // the sign-up screen to read.
        GlobalVariables.comeFromRegisterPage = GlobalVariables.comeFromRegisterFB = GlobalVariables.comeFromRegisterGP = "";
        GlobalVariables.oauth_uid = profile.id;
        GlobalVariables.oauth_provider = provider;
        startActivity(new Intent(mContext, screen).putExtra("NAME", profile.name).putExtra("EMAIL", profile.email)
                .putExtra("FbImageURL", profile.imageUrl).putExtra("GENDER", profile.gender)
                .putExtra("activityFrm", "LoginActivity"));
    }

    /**
     * Fetches the user config, the search lists and the own profile, posts the device token and
     * fetches the day's notification (which arms NotificationAlarm), as RegisterFromFBActivity does
     * after its login, then opens home.
     */
    private class AsyncOpenHome extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The five calls run in order inside one try, so an exception skips the remaining
            // calls, but home still opens in onPostExecute.
            try {
                new WebService(mContext).getUserConfig();
                new WebService(mContext).getSearchScreenLovVals1();
                new WebService(mContext).userDetails1(userid, "1");
                // The "" + concatenations pass the text "null" instead of null when the token or
                // device id is missing.
                new WebService(mContext).postDeviceId(FirebaseInstanceId.getInstance().getToken() + "", StartupActivity.DevideId + "");
                new WebService(mContext).notificationOnTime("", "get");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // progress exists only after an e-mail login attempt, so the null check covers
            // auto-login and social logins.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            Intent intent = new Intent(mContext, MyProfileDetails.class);
            // CLEAR_TOP and NEW_TASK together with finish() leave home without this login screen
            // behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
