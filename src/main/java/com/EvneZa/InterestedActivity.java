/*
 * Shows three tabs of interest proposals: received and sent lists in _inboxList, and a two-column
 * near-by grid in _inboxGrid. Each tab button resets the paging count and calls one of two
 * callWebservice overloads, whose callbacks read results from static parser lists and install a
 * fresh adapter. Scroll listeners keep totalItemCount current, and a bottom pull on either
 * SwipyRefreshLayout uses that count as the start index for the next page, appending to the
 * existing adapter. The checkOnClick flag decides whether a list pull works on the received or the
 * sent adapter, and progress and connectivity helpers are shared through GlobalVariables.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.adapter.Adapter_Interested_Receive;
import com.miterix.adapter.Adapter_Interested_Sent;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

import java.util.ArrayList;

public class InterestedActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener, AbsListView.OnScrollListener {
    private GridView _inboxList, _inboxGrid;
    private Button unread, all , NearBY;
    ImageView imgRightBtn, imgleftBtn, imgMidBtn;
    private ImageView toolbarImg;
    private RelativeLayout Rel1,Rel2;
    private TextView name,textTitle;
    private String message;
    /**
     * Item count last reported by whichever list or grid scrolled, used as the start index for the
     * next page; tab switches reset it to 0.
     */
    private int totalItemCount;
    /**
     * Static tab marker set by the tab handlers: 0 for near-by, 1 for received, 2 for sent.
     */
    public static int counter;
    /**
     * True while the received tab is active and false for sent; the list pull handler uses it to
     * pick Radaptor or Sadaptor.
     */
    private boolean checkOnClick;
    private Context mContext;
    private int mPosition;
    /**
     * Holds the last position reached at the bottom of the list, updated in onScroll.
     */
    private int value;
    private SwipyRefreshLayout pullToRefresh1,pullToRefresh;
    /**
     * Both list adapters stay null until the first successful response for their tab, so any code
     * using them must tolerate null.
     */
    private Adapter_Interested_Receive Radaptor;
    private Adapter_Interested_Sent Sadaptor;
    Adapter_Any_SearchResultsNoLogin mAdapter;
    /**
     * Start index for the first page of a received or sent request; nothing in this class changes
     * it from 0.
     */
    private int startidx = 0;
    private String TAG = InterestedActivity.class.getSimpleName();
    String navDataTitle = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interest);
        mContext = this;
        // These shared helpers must exist before callWebservice runs a few lines below, since it
        // shows the progress dialog and its callbacks dismiss GlobalVariables.progress.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);

        /****************************** Global variable mapping *******************************/
        _inboxList = (GridView) findViewById(R.id.inboxList);
        _inboxGrid = (GridView) findViewById(R.id.inboxGrid);
        name = (TextView) findViewById(R.id.name);
        all = (Button) findViewById(R.id.received);
        unread = (Button) findViewById(R.id.sent);
        NearBY = (Button) findViewById(R.id.NearBy);
        pullToRefresh1 = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout1);
        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        Rel1 = (RelativeLayout) findViewById(R.id.relSwipy1);
        Rel2 = (RelativeLayout) findViewById(R.id.relSwipy2);
        imgleftBtn = (ImageView) findViewById(R.id.imgleftBtn);
        imgMidBtn = (ImageView) findViewById(R.id.imgMidBtn);
        imgRightBtn = (ImageView) findViewById(R.id.imgRightBtn);
        textTitle = (TextView) findViewById(R.id.textTitle);
        /****************************** Global variables finish ******************************/

        unread.setTypeface(GlobalVariables.bold_font);
        all.setTypeface(GlobalVariables.bold_font);
        NearBY.setTypeface(GlobalVariables.bold_font);

        // The screen opens on the received tab, so checkOnClick starts true and the first request
        // asks for "recieved" proposals.
        this.checkOnClick = true;
        totalItemCount = 0;
        callWebservice("recieved");
        Rel2.setVisibility(View.GONE);
        Rel1.setVisibility(View.VISIBLE);
        all.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        NearBY.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        unread.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        // The tab indicator image under the active tab gets the tabline drawable while the other
        // two get grant; each tab handler in onClick repeats this pattern.
        imgMidBtn.setImageResource(R.drawable.tabline);
        imgleftBtn.setImageResource(R.drawable.grant);
        imgRightBtn.setImageResource(R.drawable.grant);
        counter = 0;

       all.setOnClickListener(this);
        unread.setOnClickListener(this);
        NearBY.setOnClickListener(this);

        // These listeners keep totalItemCount in step with the interest list and the near-by grid,
        // which the bottom-pull handlers check before loading more.
        _inboxList.setOnScrollListener(this);
        // The grid only needs the count, so this listener skips the last-item tracking that the
        // activity's own onScroll does for the list.
        _inboxGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItems) {
                totalItemCount = totalItems;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        toolbarImg.setVisibility(View.VISIBLE);
        toolbarImg.setImageResource(R.drawable.info1);
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InterestedActivity.this, SendIntrestPopup.class));
            }
        });

       /******************************* All pull to referesh section **********************************/

        pullToRefresh1.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh1.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom")
                );
                // A top pull does not fetch anything; it stops the spinner and redraws the near-by
                // grid from its current data.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pullToRefresh1.setRefreshing(false);
                    pullToRefresh1.setDirection(SwipyRefreshLayoutDirection.BOTH);
                   if (mAdapter != null) {
                       mAdapter.notifyDataSetChanged();
                   }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

                    // More near-by results are loaded only once the grid reports at least 20
                    // items; with 14 items, for example, the spinner is just stopped.
                    if (totalItemCount >= 20) {
                     new LoadMore().execute();

                    } else {
                        pullToRefresh1.setRefreshing(false);
                        pullToRefresh1.setDirection(SwipyRefreshLayoutDirection.BOTH);

                    }
                }
            }
        });


        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom")
                );
                // A top pull on the list only redraws the active tab's adapter without a new
                // request.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                    if (checkOnClick) {
                        // Radaptor is null until the received request has succeeded once, so the
                        // catch absorbs the resulting NullPointerException instead of crashing.
                        try {

                           Radaptor.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                           Sadaptor.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (checkOnClick) {

                        // Paging starts only once the list reports at least 20 items; smaller
                        // lists just stop the spinner in the else branch.
                        if (totalItemCount >= 20) {

                            try {
                                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "8", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "recieved", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Requests the next page with the current count as start index;
                                // after 20 loaded rows the offset sent is "20".
                                new NewWebController(mContext, 8, NewWebController.getInterestUser.geturl("", "8", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "recieved"),
                                        new NewWebController.ServiceHitListener() {
                                            @Override
                                            public void onSuccess(String result, int requestCode) {
                                                // The response is read from the static
                                                // JsonParsingSearchResults.userList, not from
                                                // result, and appended to the existing received
                                                // adapter.
                                                Radaptor.addAll( JsonParsingSearchResults.userList);
                                                pullToRefresh.setRefreshing(false);
                                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }

                                            @Override
                                            public void onError(String result, int errorCode) {
                                                pullToRefresh.setRefreshing(false);
                                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                        }


                    } else {
                        // Same paging path as above but for the sent tab, using "sent" as the
                        // status and Sadaptor as the target.
                        if (totalItemCount >= 20) {

                            try {
                                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "8", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "sent", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                new NewWebController(mContext, 8, NewWebController.getInterestUser.geturl("", "8", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "sent"),
                                        new NewWebController.ServiceHitListener() {
                                            @Override
                                            public void onSuccess(String result, int requestCode) {
                                                Sadaptor.addAll(JsonParsingSearchResults.userList);
                                                pullToRefresh.setRefreshing(false);
                                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }

                                            @Override
                                            public void onError(String result, int errorCode) {
                                                pullToRefresh.setRefreshing(false);
                                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                        }

                    }
                }
            }
        });

        /****************************** Setup App support Action Bar *******************************/
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) GlobalVariables.mToolbar.findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        try {
            // The near-by tab title depends on the logged-in user's gender: male users see "Girls
            // Interested", female users "Guys Interested", anything else "Members Interested".
            if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")) {
                navDataTitle = "Girls Interested";
            } else if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("FeMale") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("F")) {
                navDataTitle = "Guys Interested";
            } else {
                navDataTitle = "Members Interested";
            }
        }catch (Exception e){
            e.printStackTrace();
            // Reached when the user list is empty or gender is null; the title then falls back to
            // "Guys Interested".
            navDataTitle = "Guys Interested";
        }
        // The footer text starts with the received tab's label to match the tab selected above.
        GlobalVariables.footerText.setText("Proposals Received");
        GlobalVariables.drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is wired to this toolbar, and the listener set next routes item taps to
        // onDrawerItemSelected.
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

  /*****************************     Calling webservice method         ****************************/

    private void callWebservice(final String status) {
        // Opens the progress dialog; the success and error callbacks below each dismiss
        // GlobalVariables.progress.
        GlobalVariables.connection.showProgressDialog(mContext);
        try {
            // Reports the request to analytics with the same page size, offset and status as the
            // real request that follows.
            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "8", "" + startidx, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", status, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the first page (offset startidx) of proposals for status, which is either
        // "recieved" or "sent".
        new NewWebController(mContext, 8, NewWebController.getInterestUser.geturl("", "8", "" + startidx, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", status),
                new NewWebController.ServiceHitListener() {
                    @Override
                    public void onSuccess(String result, int requestCode) {
                        Log.e("TAG", "RESULT(Receive):" + result);
                        try {
                            // A non-empty result replaces the list adapter with one for the
                            // requested tab.
                            if (JsonParsingSearchResults.userList.size() > 0) {
                                if (status.equalsIgnoreCase("recieved")) {
                                    Radaptor = new Adapter_Interested_Receive(mContext, JsonParsingSearchResults.userList);
                                    _inboxList.setAdapter(Radaptor);
                                } else if (status.equalsIgnoreCase("sent")) {
                                    Sadaptor = new Adapter_Interested_Sent(mContext, JsonParsingSearchResults.userList);
                                    _inboxList.setAdapter(Sadaptor);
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
                                // Even an empty result gets a fresh adapter, so rows left in
                                // _inboxList from the other tab are replaced before the server's
                                // error text is shown.
                                if (status.equalsIgnoreCase("recieved")) {
                                    Radaptor = new Adapter_Interested_Receive(mContext, JsonParsingSearchResults.userList);
                                    _inboxList.setAdapter(Radaptor);
                                } else if (status.equalsIgnoreCase("sent")) {
                                    Sadaptor = new Adapter_Interested_Sent(mContext, JsonParsingSearchResults.userList);
                                    _inboxList.setAdapter(Sadaptor);
                                }
                                DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result, int errorCode) {
                        try {
                            // A failed request only closes the dialog; the list keeps whatever
                            // adapter it already had.
                            GlobalVariables.progress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*****************************     Calling webservice method         ****************************/


    private void displayView(int position) {
        // Navigation for the chosen drawer position is handed to a BaseActivity built from this
        // activity and the position.
        new BaseActivity(InterestedActivity.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Each tab resets totalItemCount so a bottom pull never pages with the previous tab's count,
     * switches which container is visible, starts that tab's first request, and restyles the three
     * tab buttons and indicators.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The near-by tab leaves checkOnClick unchanged because its grid has its own pull
            // handler and adapter.
            case R.id.NearBy:
                GlobalVariables.footerText.setText(navDataTitle);
                textTitle.setVisibility(View.VISIBLE);
                totalItemCount = 0;
                counter = 0;
                Rel1.setVisibility(View.GONE);
                Rel2.setVisibility(View.VISIBLE);

                // The no-argument overload runs the near-by search and fills _inboxGrid rather
                // than _inboxList.
                callWebservice();
                NearBY.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                all.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                unread.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgleftBtn.setImageResource(R.drawable.tabline);
                imgMidBtn.setImageResource(R.drawable.grant);
                imgRightBtn.setImageResource(R.drawable.grant);

                break;
            case R.id.received:
                GlobalVariables.footerText.setText("Proposals Received");
                textTitle.setVisibility(View.GONE);
                // Setting checkOnClick here makes later pulls on the list refresh and extend
                // Radaptor.
                checkOnClick = true;
                totalItemCount = 0;
                Rel2.setVisibility(View.GONE);
                Rel1.setVisibility(View.VISIBLE);
                callWebservice("recieved");
                counter = 1;
                all.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                NearBY.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                unread.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgMidBtn.setImageResource(R.drawable.tabline);
                imgleftBtn.setImageResource(R.drawable.grant);
                imgRightBtn.setImageResource(R.drawable.grant);
                break;
            case R.id.sent:
                GlobalVariables.footerText.setText("Proposals Sent");
                textTitle.setVisibility(View.GONE);
                // With checkOnClick false, later pulls on the list work on Sadaptor.
                checkOnClick = false;
                totalItemCount = 0;
                counter = 2;
                Rel2.setVisibility(View.GONE);
                Rel1.setVisibility(View.VISIBLE);
                callWebservice("sent");
                unread.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                NearBY.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                all.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgRightBtn.setImageResource(R.drawable.tabline);
                imgMidBtn.setImageResource(R.drawable.grant);
                imgleftBtn.setImageResource(R.drawable.grant);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The parameter shadows the field, so this is needed to store the count the bottom pull
        // handler reads.
        this.totalItemCount = totalItemCount;
        int lastItem = firstVisibleItem + visibleItemCount;
        Log.e("TAMPOO", "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",lastItem:" + lastItem + ",value:" + value + ",totalItemCount:" + totalItemCount);
        // value only changes when the last visible row is the final item; for example, first 12
        // with 8 visible gives lastItem 20, and with 20 items value becomes 20.
        if (lastItem == totalItemCount) {
            if (value != lastItem) {
                value = lastItem;
            }
        }
    }

    /**
     * Fetches the next page of near-by results off the UI thread and appends it to the grid
     * adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadMore extends AsyncTask<Void, Void, String> {
        /**
         * Reference to the static near-by list taken before the request, used to tell whether the
         * request assigned a new list.
         */
        private ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> shown;

        @Override
        protected String doInBackground(Void... params) {

            // The snapshot must be taken before the request so onPostExecute can compare
            // references; a list filled in place would still compare equal and nothing would be
            // appended.
            shown = JsonParsingsearchResultsNoLogin.userList;
            try {
                // Uses the grid's current item count as the offset, so after 20 items the request
                // starts at "20".
                new WebService(mContext).browseNearestUserFirst("", "" + totalItemCount, "2", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // This runs on the UI thread after the background request; it appends what a
            // successful request left in the near-by parser's static userList.
            if (JsonParsingsearchResultsNoLogin.userList != shown) {
                mAdapter.addAll( JsonParsingsearchResultsNoLogin.userList);
            }

            // The spinner is stopped whether or not anything was appended, so a failed request
            // does not leave the pull stuck.
            pullToRefresh1.setRefreshing(false);
            pullToRefresh1.setDirection(SwipyRefreshLayoutDirection.BOTH);


        }
    }

    /*************************** Search User by near by location ****************************/
    private void callWebservice() {
        // Loads the first page of near-by members into the grid; the outer try makes any failure
        // in starting the request end silently.
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                // Reports the near-by search to analytics with offset "0" before the request runs.
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "2", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Request code 1 and offset "0" mark this as the initial near-by load that later
            // bottom pulls continue from.
            new NewWebController(mContext, 1, NewWebController.setPostNearBYFirstTime.geturl("", "0", "2", ""),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int requestCode) {
                            try {
                                // Connectivity is checked again in the success callback, and
                                // without a connection a network alert is shown instead of the
                                // results.
                                if (GlobalVariables.connection.isConnectingToInternet()) {
                                    if (JsonParsingsearchResultsNoLogin.userList.size() > 0) {
                                        // The grid is set to two columns each time a new adapter
                                        // is created here.
                                        _inboxGrid.setNumColumns(2);
                                        // A new adapter over the static near-by list replaces the
                                        // grid's content; LoadMore later appends to this mAdapter.
                                        mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page, JsonParsingsearchResultsNoLogin.userList, GlobalVariables.OLD_NEARBY);
                                        _inboxGrid.setAdapter(mAdapter);
                                        GlobalVariables.progress.dismiss();
                                    } else {
                                        GlobalVariables.progress.dismiss();
                                        // An empty result shows the server's error text and leaves
                                        // the grid's previous adapter in place.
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
                        public void onError(String result, int errorCode) {

                            try {
                                GlobalVariables.progress.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On error the response text is shown briefly in a toast after the
                            // dialog is dismissed.
                            Toast.makeText(mContext, "error:" + result, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {

        }


    }

    /**************************** Showing each User Details ***********************************/
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set when the user details request throws, so onPostExecute shows a network alert instead
         * of opening a profile.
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
                // The selected member is found by mPosition in the static near-by list, so that
                // list must still hold the clicked member when this runs.
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
                // Any exception here marks the task as failed; the analytics call above has its
                // own catch and does not.
                new WebService(mContext).userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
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
                    // Order matters: a thrown request is reported first, then a server error code
                    // of "-1", and only otherwise is the profile opened.
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        // The profile screen gets the user id that the details parser stored, not
                        // the id taken from the list.
                        Intent intent = new Intent(InterestedActivity.this, UserProfileDetails.class);
                        intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(intent);
                    }
                    // The dialog is dismissed after any of the three outcomes, and its failure is
                    // only logged.
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a connection the dialog is closed and the shared network message is
                    // shown.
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

    @Override
    public void onBackPressed() {
        // Back always goes to MyProfileDetails; CLEAR_TOP removes activities above it in the
        // stack, and finish closes this screen.
        Intent intent = new Intent(mContext,MyProfileDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
