/*
 * Maps a navigation-drawer position to a screen change and performs it inside the constructor, so
 * callers just write new BaseActivity(activity, position) and discard the object. For most
 * positions the given activity starts the target and finishes itself, so drawer screens replace
 * one another. Position 18 logs the user out, and 100 reopens the user's own profile with a
 * cleared stack. A position with no matching case does nothing.
 */
package com.EvneZa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.facebook.login.LoginManager;

public class BaseActivity extends AppCompatActivity {
    private SharedPreferences prefs;

    /**
     * mContext must be a live Activity, because every branch starts activities through it and most
     * call finish() on it.
     */
    public BaseActivity(Activity mContext, int position) {

        switch (position) {

            case 0:
                mContext.startActivity(new Intent(mContext, MyProfileDetails.class));
                mContext.finish();
                break;

            case 1:
                mContext.startActivity(new Intent(mContext, NearByActivity.class));
                mContext.finish();
                break;

            case 2:
                mContext.startActivity(new Intent(mContext, MessageActivity.class));
                mContext.finish();
                break;

            // Positions 3, 11, 12, 14, 16 and 17 do not finish the caller, so pressing back
            // returns to it; the other positions replace it.
            case 3:
                mContext.startActivity(new Intent(mContext, User_FavoriteActivity.class));
                break;

            case 4:
                mContext.startActivity(new Intent(mContext, InterestedActivity.class));
                mContext.finish();
                break;

            case 5:
                mContext.startActivity(new Intent(mContext, ProfileViewedBYActivity.class));
                mContext.finish();
                break;

            case 6:
                mContext.startActivity(new Intent(mContext, MyMatchesActivity.class));
                mContext.finish();
                break;

            case 7:
                Intent iii = new Intent(mContext, MembersActivity.class);
                // The static flag is set before the activity starts, so it already holds true when
                // MembersActivity runs.
                MembersActivity.showdistance = true;
                mContext.startActivity(iii);
                mContext.finish();
                break;

            case 8:
                mContext.startActivity(new Intent(mContext, MemberSearchActivity.class));
                mContext.finish();
                break;

            case 9:
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                mContext.finish();
                break;

            case 10:
                mContext.startActivity(new Intent(mContext, SubscriptionActivity.class));
                mContext.finish();
                break;

            // Positions 11 and 17 open an external web address with ACTION_VIEW rather than an
            // in-app screen, so whichever installed app handles the link takes over.
            case 11:
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.EvneZa")));
                break;

            case 12:
                mContext.startActivity(new Intent(mContext, FeedbackActiviy.class));
                break;

            case 13:
                mContext.startActivity(new Intent(mContext, MoreActivity.class));
                mContext.finish();
                break;

            case 14:
                mContext.startActivity(new Intent(mContext, TellaFriend.class));
                break;

            case 15:
                mContext.startActivity(new Intent(mContext, Quicktips.class));
                mContext.finish();
                break;

            case 16:
                mContext.startActivity(new Intent(mContext, InviteFriends1.class));
                break;
            case 17:
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner-site.example/")));
                break;

            case 18:
                try {
                    // Clearing the whole USER_DETAILS file removes every saved login field at
                    // once. The writes below then put back specific values, such as the
                    // "check_login_detail"/"logout" and "saveDetail"/"false" pairs.
                    SharedPreferences pref_to_clear_data = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, MODE_PRIVATE);
                    pref_to_clear_data.edit().clear().commit();

                    try {
                        GlobalVariables.saveToPrefs(mContext, GlobalVariables.EMPTY_NOTIFICATION_DATE, "EMPTY_NOTIFICATION_DATE");
                        GlobalVariables.saveToPrefs(mContext, GlobalVariables.EMPTY_NOTIFICATION_CHECK, "");
                        GlobalVariables.saveToPrefs(mContext, GlobalVariables.EMPTY_NOTIFICATION_SEND_OR_NOT, "0");
                        GlobalVariables.saveToPrefs(mContext, "check_login_detail", "logout");
                        GlobalVariables.saveToPrefs(mContext, "saveDetail", "false");
                        GlobalVariables.saveToPrefs(mContext, GlobalVariables.WebViewPopup, "false");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Failures in this preference step are swallowed, so the Facebook logout and
                    // the move to the login screen still happen.
                    GlobalVariables.runGetConfig = "off";
                } catch (Exception e) {
                }

                try {
                    // The Facebook SDK session is ended separately from the app's own preferences.
                    // An exception here is printed and ignored.
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP removes any activities above an existing LoginActivity in the task.
                // Finishing the caller keeps the logged-out screen off the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                mContext.finish();

                break;

            case 100:
                // CHECK is reset before the launch so MyProfileDetails starts with it false. The
                // same flags as logout clear the activities above it.
                MyProfileDetails.CHECK = false;
                Intent myintent = new Intent(mContext, MyProfileDetails.class);
                myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(myintent);
                mContext.finish();
                break;

        }
    }
}
