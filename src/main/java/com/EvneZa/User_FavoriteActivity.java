/*
 * Shows lists of other users in a two-column grid with two tabs: one tab requests list type "4"
 * and the other type "3", each starting at offset "0". Every request first makes an analytics
 * call, then fetches through NewWebController and reads the results from the static
 * JsonParsingSearchResults.userList rather than from the response string. The static checkOnClick
 * flag records which tab is active. totalItemCount, kept current by onScroll, is the offset used
 * when a bottom pull appends the next page to the current adapter. A drawer selection is passed to
 * BaseActivity, and the showUserDetails task fetches one user's details before opening their
 * profile screen.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.adapter.Adapter_Any_SearchResults;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

/**
 * Implements the drawer listener for menu selections and the scroll listener, so the grid reports
 * its item count back into totalItemCount.
 */
public class User_FavoriteActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, AbsListView.OnScrollListener {
    /**
     * message holds the text shown by showUserDetails alerts and is also what its background step
     * returns.
     */
    private String message = "", profilesearch;
    private GridView gridView;
    private Button recently_online, supercool;
    private User_FavoriteActivity mContext;
    private Adapter_Any_SearchResults customGridAdapter;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * totalItemCount mirrors the grid's item count from the last onScroll and is the offset for
     * the next page. value holds the last item position reached at the end of the grid. mPosition
     * picks the entry of JsonParsingSearchResults.userList whose details showUserDetails loads.
     */
    private int totalItemCount, value, mPosition;
    private ImageView imgLeftTab, imgRightTab;
    private LinearLayout linleft, linright;
    private static final String TAG = User_FavoriteActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity shares it; true means the type "3" tab is active
     * and false the type "4" tab, and the bottom-pull handler uses it to choose which type to
     * page.
     */
    public static boolean checkOnClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_favorite);
        mContext = this;
        // These shared helpers must exist before the first request below, because both request
        // methods call connection.showProgressDialog and dismiss progress in their callbacks.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        gridView = (GridView) findViewById(R.id.gridView1);
        recently_online = (Button) findViewById(R.id.recently_online);
        supercool = (Button) findViewById(R.id.super_cool);
        imgLeftTab = (ImageView) findViewById(R.id.imgLeftTab);
        imgRightTab = (ImageView) findViewById(R.id.imgRightTab);
        linleft = (LinearLayout) findViewById(R.id.linleft);
        linright = (LinearLayout) findViewById(R.id.linright);
        // Start on the type "4" tab with no items counted, matching the request made just below.
        checkOnClick = false;
        totalItemCount = 0;
        gridView.setOnScrollListener(this);

        // Load the first page of type "4" right away; the styling after it marks the left tab as
        // selected, with dark text and the grant image under it.
        callwebserviceforsearchsupercooluser();
        recently_online.setTextColor(getResources()
                .getColor(R.color.text_color_gray_light));
        supercool.setTextColor(getResources()
                .getColor(R.color.text_color_gray_dark));
        imgLeftTab.setImageResource(R.drawable.grant);
        imgRightTab.setImageResource(R.drawable.tabline);
        recently_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset the paging offset so the old tab's item count is not reused as an offset
                // for the other list type.
                checkOnClick = true;
                totalItemCount = 0;
                callwebserviceforsearchuser();
                supercool.setTextColor(getResources()
                        .getColor(R.color.text_color_gray_light));
                recently_online.setTextColor(getResources()
                        .getColor(R.color.text_color_gray_dark));
                imgLeftTab.setImageResource(R.drawable.tabline);
                imgRightTab.setImageResource(R.drawable.grant);
            }
        });

        supercool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the other tab's handler: back to type "4", offset reset, and the left
                // tab styled as selected.
                checkOnClick = false;
                totalItemCount = 0;
                callwebserviceforsearchsupercooluser();
                recently_online.setTextColor(getResources()
                        .getColor(R.color.text_color_gray_light));
                supercool.setTextColor(getResources()
                        .getColor(R.color.text_color_gray_dark));
                imgLeftTab.setImageResource(R.drawable.grant);
                imgRightTab.setImageResource(R.drawable.tabline);

            }
        });
        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // BOTH lets the user pull from the top and from the bottom; every branch of the handler
        // below sets it back to BOTH after stopping the spinner.
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection arg0) {
                        Log.d("PulltoReferesh",
                                "Refresh triggered at "
                                        + (arg0 == SwipyRefreshLayoutDirection.TOP ? "top"
                                        : "bottom"));

                        // A top pull makes no request; it only stops the spinner and redraws the
                        // current grid.
                        if (arg0 == SwipyRefreshLayoutDirection.TOP) {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh
                                    .setDirection(SwipyRefreshLayoutDirection.BOTH);
                            try {
                                // customGridAdapter stays null until a first page with results
                                // arrives, so this call can throw NullPointerException, which the
                                // catch absorbs.
                                customGridAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (arg0 == SwipyRefreshLayoutDirection.BOTTOM) {

                            // Load the next page once at least 20 items are shown
                            if (checkOnClick) {
                                // Example: with 20 items in the grid the request asks type "3"
                                // from offset "20"; with 19 items no request is sent and the
                                // spinner just stops.
                                if (totalItemCount >= 20) {
                                    try {
                                        try {
                                            // The analytics call has its own try, so a failure
                                            // there does not stop the page request.
                                            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "3", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Capture the adapter in use when the page is requested,
                                        // so the callback can tell whether it has been replaced
                                        // since.
                                        final Adapter_Any_SearchResults pageAdapter = customGridAdapter;
                                        new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "3", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", ""), new NewWebController.ServiceHitListener() {

                                            @Override
                                            public void onSuccess(String response, int mode) {
                                                // If a tab switch has installed a new adapter while
                                                // this page was loading, the page belongs to the old
                                                // list and is dropped instead of appended; the
                                                // spinner is stopped either way.
                                                if (pageAdapter == customGridAdapter) {
                                                    customGridAdapter.addAll(JsonParsingSearchResults.userList);
                                                }
                                                pullToRefresh
                                                        .setRefreshing(false);
                                                pullToRefresh
                                                        .setDirection(SwipyRefreshLayoutDirection.BOTH);

                                            }

                                            @Override
                                            public void onError(String exception, int mode) {
                                                // On failure nothing is added; only the spinner is
                                                // reset, so the user can pull again.
                                                pullToRefresh
                                                        .setRefreshing(false);
                                                pullToRefresh
                                                        .setDirection(SwipyRefreshLayoutDirection.BOTH);

                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Below 20 items no next page is requested; only the spinner
                                    // is reset.
                                    pullToRefresh.setRefreshing(false);
                                    pullToRefresh
                                            .setDirection(SwipyRefreshLayoutDirection.BOTH);
                                }
                            } else {
                                Log.e("TAG", "1:" + totalItemCount);
                                // Same paging rule as the type "3" branch, but for list type "4",
                                // with the offset taken from the same totalItemCount.
                                if (totalItemCount >= 20) {
                                    try {
                                        try {
                                            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "4", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Same stale-adapter check as above: a page that returns
                                        // after the adapter was replaced is not appended.
                                        final Adapter_Any_SearchResults pageAdapter = customGridAdapter;
                                        new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "4", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", ""), new NewWebController.ServiceHitListener() {

                                            @Override
                                            public void onSuccess(String response, int mode) {
                                                if (pageAdapter == customGridAdapter) {
                                                    customGridAdapter.addAll(JsonParsingSearchResults.userList);
                                                }
                                                pullToRefresh
                                                        .setRefreshing(false);
                                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }

                                            @Override
                                            public void onError(String exception, int mode) {
                                                pullToRefresh
                                                        .setRefreshing(false);
                                                pullToRefresh
                                                        .setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    pullToRefresh.setRefreshing(false);
                                    pullToRefresh
                                            .setDirection(SwipyRefreshLayoutDirection.BOTH);
                                }
                            }
                        }
                    }
                });


        // The toolbar and title views go into shared static fields of GlobalVariables, so after
        // this runs they point at this screen's views; the back arrow only finishes the activity.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Favorites");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the first page of list type "3" from offset "0" and installs a fresh adapter built
     * with GlobalVariables.OLD_MY_FAV; the progress dialog stays up until a callback dismisses it.
     */
    private void callwebserviceforsearchuser() {
        GlobalVariables.connection.showProgressDialog(mContext);
        try {
            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "3", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "3", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", ""), new NewWebController.ServiceHitListener() {

            @Override
            public void onSuccess(String response, int mode) {

                try {

                    // An empty result empties the grid and shows the server's errstr in a dialog.
                    if (JsonParsingSearchResults.userList.size() > 0) {
                        Log.e("insidesww", "insidesww");
                        // Each successful first page replaces customGridAdapter, and the
                        // bottom-pull handler's page check compares against it.
                        gridView.setNumColumns(2);
                        customGridAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_MY_FAV);
                        gridView.setAdapter(customGridAdapter);
                        GlobalVariables.progress.dismiss();
                    } else {
                        GlobalVariables.progress.dismiss();
                        gridView.setAdapter(null);
                        DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String exception, int mode) {
                try {
                    // On failure the grid keeps whatever it showed before; only the progress
                    // dialog is dismissed.
                    GlobalVariables.progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Same flow as callwebserviceforsearchuser but for list type "4", with the adapter built using
     * GlobalVariables.OLD_FAV_BY; an empty result clears the grid and shows
     * JsonParsingSearchResults.errstr in a dialog.
     */
    private void callwebserviceforsearchsupercooluser() {
        GlobalVariables.connection.showProgressDialog(mContext);
        try {
            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "4", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "4", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", ""), new NewWebController.ServiceHitListener() {

            @Override
            public void onSuccess(String response, int mode) {

                try {

                    if (JsonParsingSearchResults.userList.size() > 0) {
                        Log.e("insidesww", "insidesww");
                        gridView.setNumColumns(2);
                        customGridAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_FAV_BY);
                        gridView.setAdapter(customGridAdapter);
                        GlobalVariables.progress.dismiss();
                    } else {
                        GlobalVariables.progress.dismiss();
                        gridView.setAdapter(null);
                        DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String exception, int mode) {
                try {
                    GlobalVariables.progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Creates a BaseActivity with this activity and the chosen drawer position; the object is not
     * kept, so any effect comes from its constructor.
     */
    private void displayView(int position) {
        BaseActivity fragment = new BaseActivity(this, position);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Loads details for the user at mPosition in JsonParsingSearchResults.userList off the main
     * thread, then opens UserProfileDetails for that user unless the server reported errcode "-1".
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set only when the background call throws; onPostExecute then shows the shared network
         * message instead of checking the server's error code.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    // Analytics is sent before the detail request and in its own try, so a failure
                    // there does not mark the task as failed.
                    new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingSearchResults.userList.get(mPosition).userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TOTO", "click userid:" + JsonParsingSearchResults.userList.get(mPosition).userid);
                // The return value is not used; onPostExecute reads the outcome from the static
                // fields of JsonParsingUserDetails.
                new WebService(mContext).userDetails(JsonParsingSearchResults.userList.get(mPosition).userid,"0");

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
                // Connectivity is checked first: when offline, the failure flag and error code are
                // ignored and only the network alert is shown.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = JsonParsingUserDetails.errstr + "";
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        final Intent intent = new Intent(
                                User_FavoriteActivity.this,
                                UserProfileDetails.class);
                        // The requesteduserid extra carries the chosen user's id to the profile
                        // screen.
                        intent.putExtra("requesteduserid",
                                JsonParsingSearchResults.userList.get(mPosition).userid);
                        startActivity(intent);

                    }
                    GlobalVariables.progress.dismiss();
                } else {
                    GlobalVariables.progress.dismiss();
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The parameter shadows the field, so this copies the grid's current item count into the
        // field used as the paging offset.
        this.totalItemCount = totalItemCount;
        int lastItem = firstVisibleItem + visibleItemCount;
        Log.e("TAMPOO", "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",lastItem:" + lastItem + ",value:" + value + ",totalItemCount:" + totalItemCount);
        // Example: firstVisibleItem 14 and visibleItemCount 6 give lastItem 20; with 20 items in
        // total the grid is at its end, and value becomes 20.
        if (lastItem == totalItemCount) {
            if (value != lastItem) {
                value = lastItem;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
