/*
 * Shows a two-column grid of profile visitors, fetched from the server and optionally filtered by
 * gender. onCreate wires the views, sets the shared GlobalVariables connection, progress dialog
 * and toolbar, then calls callWebservice with an empty gender. The floating buttons call
 * callWebservice again with a gender, and each call rebuilds the adapter from the static
 * JsonParsingsearchResultsNoLogin.userList. onScroll records the current item count; a bottom
 * pull-to-refresh uses it both as the paging threshold and as the offset Loadmore sends, and
 * Loadmore appends its results to the existing adapter.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

import java.util.ArrayList;

/**
 * Serves as the grid's scroll listener, the drawer's item listener and the click listener for the
 * filter icons and floating buttons.
 */
public class ProfileViewedBYActivity extends AppCompatActivity implements AbsListView.OnScrollListener, FragmentDrawer.FragmentDrawerListener, View.OnClickListener {
    private static final String TAG = ProfileViewedBYActivity.class.getSimpleName();
    private GridView mGridview;
    private String message;
    private int mPosition;
    /**
     * Holds this activity; it is passed to every WebService, adapter, controller and dialog built
     * here.
     */
    private ProfileViewedBYActivity mContext;
    private boolean mFirstTimeStop = true;
    private ImageView male, female, photos, super_cool1, all, toolbarImg;
    public static ImageLoader imageLoader;
    /**
     * Public and static, so it lives beyond this activity instance; it is set before each new list
     * request and read by Loadmore, so later pages use the same gender as the list they extend.
     */
    public static String mGender;
    private LinearLayout filterRel, toolbarfloating;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    /**
     * Last item count reported by onScroll, and also the offset Loadmore requests, e.g. with 20
     * items loaded the next page is asked for from "20".
     */
    private int totalItemCount;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * Last item count seen when the end of the grid was on screen; it is only written and logged
     * here.
     */
    private int value;
    /**
     * True while the floating filter buttons are hidden; each toolbar icon click flips it.
     */
    private boolean flagFilter;
    /**
     * Null until the first response arrives; each filter change replaces it, and Loadmore appends
     * to it.
     */
    Adapter_Any_SearchResultsNoLogin mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileviewedby);
        mGridview = (GridView) findViewById(R.id.gridNearBy1);
        mContext = this;
        // Shared GlobalVariables state is set for this activity before callWebservice runs,
        // because that method shows the dialog through connection and dismisses it through
        // progress.
        GlobalVariables.checkdistance = "";
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        mGridview.setOnScrollListener(this);

        male = (ImageView) this.findViewById(R.id.img_male);
        female = (ImageView) this.findViewById(R.id.img_female);
        all = (ImageView) this.findViewById(R.id.imageView2);
        photos = (ImageView) this.findViewById(R.id.img_photo);
        super_cool1 = (ImageView) this.findViewById(R.id.imageView4);
        toolbarfloating = (LinearLayout) this.findViewById(R.id.linSidefab);
        fab1 = (FloatingActionButton) this.findViewById(R.id.fab);
        fab2 = (FloatingActionButton) this.findViewById(R.id.fab1);
        fab3 = (FloatingActionButton) this.findViewById(R.id.fab2);
        fab4 = (FloatingActionButton) this.findViewById(R.id.fab3);

        // Only fab2 to fab4 get the floating colour; fab1 keeps the tint from its layout.
        fab2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        filterRel = (LinearLayout) this.findViewById(R.id.filterRel);
        toolbarImg = (ImageView) this.findViewById(R.id.toolImgFilter);
        toolbarImg.setVisibility(View.VISIBLE);
        // The filter panel and the floating buttons start hidden, which matches flagFilter being
        // true below.
        filterRel.setVisibility(View.GONE);
        toolbarfloating.setVisibility(View.GONE);
        flagFilter = true;

        // Toggles the floating filter buttons, swapping the toolbar icon after a rotation
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility changes at once; only the icon swap waits for the rotation to end, so
                // the cross icon shows while the buttons are open.
                if (flagFilter) {
                    final Animation myRotation = AnimationUtils.loadAnimation(ProfileViewedBYActivity.this, R.anim.rotate360);
                    toolbarImg.startAnimation(myRotation);
                    myRotation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            toolbarImg.setImageResource(R.drawable.filtercross);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    toolbarfloating.setVisibility(View.VISIBLE);
                    flagFilter = false;
                }
                else {

                    // Reverse of the branch above: hide the buttons now and restore the filter
                    // icon once the same rotation ends.
                    final Animation myRotation = AnimationUtils.loadAnimation(ProfileViewedBYActivity.this, R.anim.rotate360);
                    toolbarImg.startAnimation(myRotation);
                    myRotation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            toolbarImg.setImageResource(R.drawable.filter2x);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    toolbarfloating.setVisibility(View.GONE);
                    flagFilter = true;
                }
            }
        });

        male.setOnClickListener(this);
        female.setOnClickListener(this);
        photos.setOnClickListener(this);
        all.setOnClickListener(this);
        super_cool1.setOnClickListener(this);

        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);

        pullToRefresh = (SwipyRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);

        // Set a listener to be invoked when the list should be refreshed.

        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                // A top pull fetches nothing; it only redraws the current adapter, which is still
                // null before the first response.
                if (direction == SwipyRefreshLayoutDirection.TOP) {

                    pullToRefresh.setRefreshing(false);
                    // Direction is reset to BOTH after every pull so that both top and bottom
                    // refresh stay enabled.
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Paging starts only once at least 20 items are in the grid; if the first page
                    // held, say, 12 items, a bottom pull just stops the spinner.
                    if (totalItemCount >= 20) {
                        // load more data
                        new Loadmore().execute();
                        // The spinner stops here without waiting for Loadmore; Loadmore's
                        // onPostExecute resets the same state again when the page arrives.
                        pullToRefresh.setRefreshing(false);
                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    } else {

                        pullToRefresh.setRefreshing(false);
                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                }
            }
        });

        // The first load asks for all genders, so the static filter is cleared to match.
        mGender = "";
        callWebservice("");
        // The toolbar and drawer are set up after the first request starts; drawer item clicks
        // come back to onDrawerItemSelected.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Profile Visitors");
        GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

    @Override
    public void onClick(View v) {
        // fab clears the gender filter, and fab2 and fab3 ask for Female and Male; each case sets
        // the static mGender before the request so that later Loadmore pages keep the same filter.
        switch (v.getId()) {
            case R.id.fab:
                mGender = "";
                callWebservice("");
                break;
            case R.id.fab2:
                mGender = "Female";
                callWebservice("Female");
                break;
            case R.id.fab3:
                mGender = "Male";
                callWebservice("Male");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll, so the stored count is always that of the adapter currently in the
        // grid; the 20-item paging check and Loadmore's offset both depend on it.
        this.totalItemCount = totalItemCount;
        // lastItem is one past the last visible position, e.g. firstVisibleItem 14 with 6 visible
        // gives 20, which equals totalItemCount when the end of a 20-item grid is on screen.
        int lastItem = firstVisibleItem + visibleItemCount;
        Log.e(TAG, "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",lastItem:" + lastItem + ",value:" + value + ",totalItemCount:" + totalItemCount);
        // Remember the last item once the end of the list is reached
        if (lastItem == totalItemCount && value != lastItem) {
            value = lastItem;
        }
    }

    private void displayView(int position) {
        // The drawer position is handed to a new BaseActivity; the reference is not kept.
        BaseActivity act = new BaseActivity(this, position);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MyProfileDetails rather than the previous screen; CLEAR_TOP removes
        // any activities above an existing MyProfileDetails in the task, and finish() removes this
        // one.
        Intent in = new Intent(mContext, MyProfileDetails.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    private class showUserDetails extends AsyncTask<String, Void, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... uri) {

            try {
                WebService wb = new WebService(mContext);
                wb.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("TOTO", "click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
                WebService wb = new WebService(mContext);
                wb.userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        Intent in = new Intent(ProfileViewedBYActivity.this, UserProfileDetails.class);
                        in.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(in);
                    }
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter shadows the static mGender, so callers set both; the request itself uses the
     * parameter.
     */
    private void callWebservice(String mGender) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            // The analytics call has its own catch, so a failure there never stops the list
            // request below.
            try {
                WebService wb = new WebService(mContext);
                wb.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "7", "0", "", "", "", "", "", "", "" + mGender, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests with "0" in the position where Loadmore passes the current item count, so
            // every new filter starts from the top of the list.
            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("" + mGender, "0", "7", ""), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int sTatusCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                        // The result string is not read; the grid is built from the static
                        // userList. Both branches install a fresh adapter, which drops pages
                        // appended earlier, and an empty list also shows the server's errstr in an
                        // alert.
                        if (JsonParsingsearchResultsNoLogin.userList.size() > 0) {
                            mGridview.setNumColumns(2);
                            mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, GlobalVariables.PROFILE_VIEW_BY);
                            mGridview.setAdapter(mAdapter);
                        } else {
                            mGridview.setNumColumns(2);
                            mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, GlobalVariables.PROFILE_VIEW_BY);
                            mGridview.setAdapter(mAdapter);
                            AlertDialog.Builder alert = new AlertDialog.Builder(ProfileViewedBYActivity.this);
                            alert.setTitle("Alert!!");
                            alert.setMessage(JsonParsingsearchResultsNoLogin.errstr);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            alert.show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(String result, int sTatusCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the next page in the background, using the current mGender and totalItemCount as the
     * offset, then adds the results to the adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class Loadmore extends AsyncTask<Void, Void, Void> {
        private ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> shown;

        @Override
        protected Void doInBackground(Void... voids) {
            // The list reference is captured before the call, so onPostExecute can compare by
            // identity, not contents, to see whether browseNearestUser put a new list in place.
            shown = JsonParsingsearchResultsNoLogin.userList;
            try {
                WebService wb = new WebService(mContext);
                // The offset is the item count at the moment of the pull, e.g. "20" after one full
                // page.
                wb.browseNearestUser("" + mGender, "" + totalItemCount, "7", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Appends the entries in userList after the browse call, rather than replacing the
            // adapter's contents. A failed call leaves userList as it was, and nothing is added.
            if (JsonParsingsearchResultsNoLogin.userList != shown) {
                mAdapter.addAll(JsonParsingsearchResultsNoLogin.userList);
            }
            // Resets the spinner and keeps both pull directions enabled, the same state the
            // refresh listener sets.
            pullToRefresh.setRefreshing(false);
            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }

    }

}
