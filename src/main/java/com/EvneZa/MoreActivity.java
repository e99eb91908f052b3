/*
 * Builds the More screen: a grid whose tapped position picks an activity to open, text links that
 * open some of the same destinations, and the shared toolbar with its navigation drawer. onCreate
 * also replaces the connection detector and progress dialog in GlobalVariables with ones tied to
 * this activity, so other code that uses those shared fields works with this screen's context
 * afterwards. Drawer choices are handed to BaseActivity, and Back returns to MyProfileDetails
 * instead of the previous screen.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miterix.adapter.Adapter_MoreScreen;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;

/**
 * Receives drawer item taps through FragmentDrawerListener, registered at the end of onCreate.
 */
public class MoreActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    private TextView emailYourFeedback, tellAFriend, MoreActivitytellAFriend,
            inviteTxt, sponsers, partners, moreApps, usefulLinks;
    private GridView gridMore;
    private MoreActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        mContext = this;
        // These shared objects are recreated on each screen so they hold the context of the
        // activity now in front.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);


        partners = (TextView) findViewById(R.id.partners);
        emailYourFeedback = (TextView) findViewById(R.id.emailyourfeedback);
        tellAFriend = (TextView) findViewById(R.id.tellafriend);
        inviteTxt = (TextView) findViewById(R.id.invite);
        sponsers = (TextView) findViewById(R.id.sponsers);
        moreApps = (TextView) findViewById(R.id.moreapps);

        gridMore = (GridView) findViewById(R.id.gridmore);
        // Maps position to destination. 0 opens the FAQ page, 1 TellaFriend, 2 SplashActivityMore
        // with extra More=more, 3 and 7 the SUPERHIT_URL page, 4 feedback, 5 the APPS_BY_GMN page,
        // and 6 the invite screen. Any other position does nothing.
        gridMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        // The empty-string prefix turns the URL into a String, so a null constant
                        // would be passed as the text null.
                        i.putExtra("url", "" + GlobalVariables.FAQ_URL);
                        startActivity(i);

                        break;
                    }
                    case 1: {
                        Intent i = new Intent(mContext, TellaFriend.class);
                        startActivity(i);
                        break;
                    }
                    case 2: {
                        Intent i = new Intent(mContext, SplashActivityMore.class);
                        i.putExtra("More", "more");
                        startActivity(i);

                        break;
                    }
                    case 3: {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("url", "" + GlobalVariables.SUPERHIT_URL);
                        startActivity(i);

                        break;
                    }

                    case 4: {
                        Intent i = new Intent(mContext, FeedbackActiviy.class);
                        // Resets the static flag on MyProfileDetails before opening feedback and
                        // tags the launch as coming from more. The feedback text link below passes
                        // the same tag without touching the flag.
                        MyProfileDetails.feedbackcheck = 0;
                        i.putExtra("activityfrom", "more");
                        startActivity(i);
                        break;
                    }
                    case 5: {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("url", "" + GlobalVariables.APPS_BY_GMN);
                        startActivity(i);
                        break;
                    }
                    case 6: {
                        Intent i = new Intent(mContext, InviteFriendsActivity.class);
                        startActivity(i);

                        break;
                    }
                    case 7: {
                        Intent i = new Intent(mContext, WebViewActivity.class);
                        i.putExtra("url", "" + GlobalVariables.SUPERHIT_URL);
                        startActivity(i);
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        Adapter_MoreScreen adapter = new Adapter_MoreScreen(mContext, R.layout.custom_more_adaptor);
        gridMore.setAdapter(adapter);

        // The text links repeat grid destinations: sponsers matches item 3, invite item 6,
        // partners item 2, tell a friend item 1, feedback item 4 (without the flag reset), and
        // more apps item 5.
        sponsers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("url", "" + GlobalVariables.SUPERHIT_URL);
                startActivity(i);
            }
        });

        inviteTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, InviteFriendsActivity.class);
                startActivity(i);

            }
        });

        partners.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SplashActivityMore.class);
                i.putExtra("More", "more");
                startActivity(i);
            }
        });
        tellAFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, TellaFriend.class);
                startActivity(i);

            }
        });

        emailYourFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedbackActiviy.class);
                intent.putExtra("activityfrom", "more");
                startActivity(intent);
            }
        });
        moreApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("url", "" + GlobalVariables.APPS_BY_GMN);
                startActivity(i);
            }
        });

        // Toolbar and title are stored in shared GlobalVariables fields, so the drawer set up
        // below and later screens read them from there.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("More Features");
        GlobalVariables.drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // setUp needs the toolbar assigned just above. The listener is set afterwards so that
        // drawer taps reach onDrawerItemSelected.
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

    /**
     * The BaseActivity instance is not kept, so any effect of choosing a drawer item comes from
     * its constructor running with this activity and the position.
     */
    private void displayView(int position) {
        BaseActivity baseActivity = new BaseActivity(this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Back always goes to MyProfileDetails. CLEAR_TOP drops any activities above an existing
     * instance of it in the task, NEW_TASK is added alongside, and finish removes this screen so
     * it is not left behind.
     */
    @Override
    public void onBackPressed() {
        Intent m = new Intent(mContext, MyProfileDetails.class);
        m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(m);
        finish();
    }
}
