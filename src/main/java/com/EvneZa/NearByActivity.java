/*
 * Shows members near the user in a two-column grid, with a pulsing avatar on screen until the
 * first results arrive. onCreate posts callWebservice two seconds later, starts network location
 * updates that write into static coordinates, and wires the toolbar, drawer and two-way
 * pull-to-refresh. Results are not passed around but read from the static
 * JsonParsingsearchResultsNoLogin.userList. onScroll records how many items the grid holds, and a
 * bottom pull uses that count to run LoadMore for the next page. showUserDetails fetches one
 * member's details and opens UserProfileDetails. Location updates are removed in onDestroy.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import java.util.ArrayList;

/**
 * Implements the scroll listener to track the grid's item count and the drawer listener to hand
 * off navigation.
 */
public class NearByActivity extends AppCompatActivity implements AbsListView.OnScrollListener, FragmentDrawer.FragmentDrawerListener {
    private String TAG = NearByActivity.class.getSimpleName();
    private NearByActivity mContext;
    private GridView mGridview;
    private SwipyRefreshLayout pullToRefresh;
    Adapter_Any_SearchResultsNoLogin mAdapter;
    /**
     * Total item count last reported by onScroll; it decides whether a bottom pull may page, and
     * it is sent as the offset of the next page.
     */
    private int totalItemCount;
    private int value;
    private ImageView toolbarImg;
    private PulsatorLayout mPulsator;
    private boolean mFirstTimeStop = true;
    private String message;
    /**
     * Index into userList that showUserDetails uses to pick which member to open.
     */
    private int mPosition;
    String url = "";
    public static ImageLoader imageLoader;
    CircleImageView plusatorCircleImageView;
    private LocationManager locationManager2;
    private LocationListener locationListener2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        plusatorCircleImageView = (CircleImageView) findViewById(R.id.pulseator_img);
        // The first search is posted to the main thread 2000 ms later, so it runs after the rest
        // of onCreate has set mGridview, mPulsator and GlobalVariables.connection, all of which
        // its callbacks use.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callWebservice();
            }
        }, 2000);

        try {
            // An avatar equal to the default path, or empty, falls back to a gender image: "M" or
            // "Male" gives images/avatar/default_male.png under URLAvatar, and any other gender
            // gives the female one. A set avatar such as "photos/a.jpg" is appended to URLAvatar
            // as is. Any exception, for example from an empty user list, skips loading the image.
            if (JsonParsingUserDetails1.user.get(0).avatar.equals("components/com_community/assets/default.jpg") || JsonParsingUserDetails1.user.get(0).avatar.equals("")) {
                if (JsonParsingUserDetails1.user.get(0).gender.equals("M") || JsonParsingUserDetails1.user.get(0).gender.equals("Male")) {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            } else {
                url = GlobalVariables.URLAvatar + JsonParsingUserDetails1.user.get(0).avatar;
            }
            // Picasso shows the progress animation while loading and defaultimg if the load fails.
            Picasso.with(this).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(plusatorCircleImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mPulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        // Four pulses on a 6000 ms cycle run until a search with results stops them and hides the
        // layout.
        mPulsator.setCount(4);
        mPulsator.setDuration(6000);
        mPulsator.start();

        mGridview = (GridView) findViewById(R.id.gridNearBy1);
        mContext = this;
        // These shared values are set before the delayed request fires, because its callback reads
        // GlobalVariables.connection.
        GlobalVariables.checkdistance = "1";
        GlobalVariables.connection = new ConnectionDetector(mContext);
        mGridview.setOnScrollListener(this);
        locationManager2 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener2 = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Each fix overwrites the static coordinates in both LoginActivity and
                // GlobalVariables, so readers of either get the newest position.
                LoginActivity.latitude = location.getLatitude();
                LoginActivity.longitude = location.getLongitude();
                GlobalVariables.currentLatitude = LoginActivity.latitude;
                GlobalVariables.currentLongitude = LoginActivity.longitude;
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {

            }
        };
        try {
            locationManager2.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Updates come from the network provider at most every 60000 ms with no minimum
            // distance. Without location permission, the SecurityException is swallowed and the
            // stored coordinates keep their old values.
            locationManager2.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, locationListener2);
        } catch (SecurityException e) {
        }

        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        toolbarImg.setVisibility(View.VISIBLE);
        toolbarImg.setImageResource(R.drawable.magnifier2x);
        // The search icon opens MemberSearchActivity and finishes this screen, so Back from the
        // search screen does not land here.
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NearByActivity.this, MemberSearchActivity.class));
                finish();
            }
        });

        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull loads nothing; it only stops the spinner and re-enables both pull
                // directions.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Paging starts only once the grid holds at least 20 items. With 14 loaded,
                    // the pull just stops the spinner; with 20 loaded, LoadMore asks for items
                    // starting at offset 20.
                    if (totalItemCount >= 20) {
                        new LoadMore().execute();
                    } else {
                        pullToRefresh.setRefreshing(false);
                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                }
            }
        });

        // The toolbar, title view and drawer fragment are stored in GlobalVariables, and this
        // activity registers as the drawer listener so its picks reach onDrawerItemSelected.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) GlobalVariables.mToolbar.findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Members Nearby");
        GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

    private void callWebservice() {
        try {
            WebService w = new WebService(mContext);
            // An analytics record of the search is sent first; if it fails, the error is printed
            // and the nearby request below still goes out.
            w.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "","2","0","", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Request flag 1 with the first-page parameters; the response text is only logged, and
            // the grid is built from the static userList instead.
            new NewWebController(mContext, 1, NewWebController.setPostNearBYFirstTime.geturl("", "0", "2", ""), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String s, int flag) {
                    Log.e("TAG", "RESULT:" + s);
                    try {
                        // Connectivity is checked again inside the callback. Offline shows the
                        // network alert. An empty list shows errstr through DialogActivity.
                        // Otherwise the grid gets two columns of landing_page2 rows, the pulsator
                        // stops and hides, and the progress dialog is dismissed.
                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            if (JsonParsingsearchResultsNoLogin.userList.size() > 0) {
                                mGridview.setNumColumns(2);
                                mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, GlobalVariables.NEARBY);
                                mGridview.setAdapter(mAdapter);
                                mPulsator.stop();
                                mPulsator.setVisibility(View.GONE);
                                GlobalVariables.progress.dismiss();
                            } else {
                                GlobalVariables.progress.dismiss();
                                DialogActivity.showCustomDialog(JsonParsingsearchResultsNoLogin.errstr, mContext);
                            }
                        } else {
                            GlobalVariables.progress.dismiss();
                            message = GlobalVariables.networkMessage;
                            GlobalVariables.connection.showNetworkAlert(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String s, int flag) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every request error ends in the same toast, whatever the cause.
                    Toast.makeText(mContext, "error:" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored so that a bottom pull can decide whether to page and which offset to send.
        this.totalItemCount = totalItemCount;
        int lastItem = firstVisibleItem + visibleItemCount;
        Log.e(TAG, "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",lastItem:" + lastItem + ",value:" + value + ",totalItemCount:" + totalItemCount);
        // value follows the last visible index once the grid is scrolled to the end: first 14,
        // visible 6, total 20 gives lastItem 20, which equals the total, so value becomes 20.
        // value is only logged.
        if (lastItem == totalItemCount) {
            if (value != lastItem) {
                value = lastItem;

            }
        }
    }

    private void displayView(int position) {
        // Navigation for a drawer pick is handed to a new BaseActivity built with this activity
        // and the chosen position.
        new BaseActivity(this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Loads details for the member at mPosition in userList, then either reports an error or opens
     * that member's profile.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... c) {
            try {
                WebService w = new WebService(mContext);
                // The analytics call is separate, so its failure does not set failed.
                w.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("TOTO", "click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
                WebService w = new WebService(mContext);
                // failed is set only if this call throws; an error reported by the server is read
                // later from JsonParsingUserDetails.errcode.
                w.userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (GlobalVariables.connection.isConnectingToInternet()) {

                // Online, a thrown call shows networkMessage and an errcode of "-1" shows errstr,
                // both in an alert whose OK only closes it.
                if (failed || JsonParsingUserDetails.errcode.equals("-1")) {
                    try {
                        message = failed ? GlobalVariables.networkMessage : JsonParsingUserDetails.errstr + "";
                        AlertDialog alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                        alert.setMessage(message);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The profile screen gets the user id parsed into JsonParsingUserDetails and
                    // the distance held statically by the adapter.
                    Intent i = new Intent(NearByActivity.this, UserProfileDetails.class);
                    i.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                    i.putExtra("distance", Adapter_Any_SearchResultsNoLogin.distance_user);
                    startActivity(i);
                }
                try {
                    // Dismissed after both online outcomes, whether a dialog or the profile screen
                    // was shown.
                    GlobalVariables.progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Offline, the progress dialog closes before the network alert appears.
                    GlobalVariables.progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                message = GlobalVariables.networkMessage;
                AlertDialog alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
                alert.setMessage(message);
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before the manager or listener was set.
        if (locationManager2 != null && locationListener2 != null) {
            locationManager2.removeUpdates(locationListener2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MyProfileDetails; CLEAR_TOP closes the activities above it when it
        // is already in the task.
        Intent i = new Intent(mContext, MyProfileDetails.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    class LoadMore extends AsyncTask<String, Void, String> {
        private ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> shown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... c) {
            // The list reference is taken before the request, so onPostExecute can tell by
            // identity whether a different list object now sits in userList.
            shown = JsonParsingsearchResultsNoLogin.userList;
            try {
                WebService w = new WebService(mContext);
                // The current item count is the offset, for example 20 becomes "20"; the other
                // arguments match the first-page request.
                w.browseNearestUserFirst("", totalItemCount + "", "2", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Appends what a successful request left in userList, then resets the spinner so both
            // pull directions work again.
            if (JsonParsingsearchResultsNoLogin.userList != shown) {
                mAdapter.addAll(JsonParsingsearchResultsNoLogin.userList);
            }
            pullToRefresh.setRefreshing(false);
            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }
}
