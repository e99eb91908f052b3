/*
 * Shows a two-column grid of user search results and opens a user's profile when a cell is tapped.
 * onCreate wires the grid, the pull-to-refresh layout and the toolbar, then callWebservice loads
 * the first page. Every path reads the rows from the shared static
 * JsonParsingsearchResultsNoLogin.userList, so the adapter, the bottom-pull pager and the detail
 * tasks all depend on that list's current contents. A bottom pull appends the next page to a copy
 * of the list, and a tap runs showUserDetails, which fetches that user and starts
 * UserProfileDetails.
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
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

import java.util.ArrayList;

public class UsersView extends AppCompatActivity implements AbsListView.OnScrollListener,
        FragmentDrawer.FragmentDrawerListener {

    private UsersView mContext;
    public static ImageLoader imageLoader;
    private GridView mGridview;
    private boolean mFirstTimeStop = true;
    private static final String TAG = "UsersView";
    private String message;
    /**
     * Index of the last tapped cell, set on the UI thread and read later by the background task to
     * pick the user from userList.
     */
    private int mPosition;
    //Pulltorefresh layout
    private SwipyRefreshLayout pullToRefresh;
    /**
     * Rebuilt whenever a new page arrives rather than updated in place, so it always wraps the
     * current userList object.
     */
    Adapter_Any_SearchResultsNoLogin mAdapter;
    /**
     * totalItemCount mirrors the grid's item count from onScroll and gates bottom paging; value
     * remembers the last position seen at the end of the list.
     */
    private int value, totalItemCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersview);

        mGridview = (GridView) findViewById(R.id.gridNearBy1);
        mContext = this;
        // Replacing these shared statics points later connectivity checks and progress dialogs at
        // this activity.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        mGridview.setOnScrollListener(this);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the field before the task starts, because doInBackground has no other
                // way to learn which cell was tapped.
                mPosition = position;
                new showUserDetails().execute();
            }
        });

        //Pulltorefresh
        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // BOTH lets the user pull from either edge, and each refresh branch below sets it back
        // after the spinner stops.
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        Log.d("PulltoReferesh",
                                "Refresh triggered at "
                                        + ((direction == SwipyRefreshLayoutDirection.TOP) ? "top" : "bottom"));
                        // A top pull fetches nothing; it stops the spinner and asks the current
                        // adapter to redraw from the list it already holds.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                            // Paging starts only when the grid already shows at least 20 items, so
                            // a short first page with nothing more to load just stops the spinner.
                            if (totalItemCount >= 20) {
                                // Snapshot of the rows already shown, taken before the request can
                                // replace userList, so the new page can be appended after them.
                                final ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> incomingMessages = new ArrayList<JsonParsingsearchResultsNoLogin.SearchResults>();
                                incomingMessages.addAll(JsonParsingsearchResultsNoLogin.userList);
                                totalItemCount = JsonParsingsearchResultsNoLogin.userList.size();
                                // The count of loaded rows is the offset sent to the server, for
                                // example 20 rows sent as "20" to ask for the page after them.
                                final int loadedCount = totalItemCount;
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        // The list reference is captured before the call so
                                        // doInBackground can tell afterwards whether a reply
                                        // replaced it.
                                        ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> shown = JsonParsingsearchResultsNoLogin.userList;
                                        try {
                                            new WebService(mContext).browseNearestUser("", loadedCount + "",
                                                    "7", "");
                                            // browseNearestUser swallows a failed request; only a parsed
                                            // reply replaces userList.
                                            return JsonParsingsearchResultsNoLogin.userList != shown;
                                        } catch (Exception e) {
                                            // A failed request is logged and the merge below is
                                            // skipped, so the grid keeps its rows.
                                            e.printStackTrace();
                                            return false;
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean ok) {
                                        pullToRefresh.setRefreshing(false);
                                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                        if (!ok) {
                                            return;
                                        }
                                        // Old rows followed by the new page become the shared
                                        // list; with 20 old rows and a 20-row reply, userList ends
                                        // up with 40 rows.
                                        incomingMessages.addAll(JsonParsingsearchResultsNoLogin.userList);
                                        JsonParsingsearchResultsNoLogin.userList = incomingMessages;
                                        mGridview.setNumColumns(2);
                                        // A fresh adapter is built over the merged list, with 10
                                        // as the last argument where the first load passes
                                        // GlobalVariables.PROFILE_VIEW_BY.
                                        mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext,
                                                R.layout.landing_page2,
                                                JsonParsingsearchResultsNoLogin.userList, 10);
                                        mGridview.setAdapter(mAdapter);
                                        // Scrolls to index loadedCount, the first row of the new
                                        // page, such as index 20 after the merge above.
                                        mGridview.smoothScrollToPosition(loadedCount);
                                    }
                                }.execute();
                            } else {
                                // Below the threshold no request is sent, and the spinner is
                                // stopped at once so it does not spin forever.
                                pullToRefresh.setRefreshing(false);
                                pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                        }
                    }
                });

        // Starts the first load before the toolbar is set up; the reply arrives later through the
        // listener.
        callWebservice();


        // The toolbar and title view are stored in shared statics, so other code that reads them
        // after this point gets this screen's views.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Profile Visitors");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Sends an analytics event, then requests the first page with offset "0"; results are read
     * from the shared userList in the listener, not from the response string.
     */
    private void callWebservice(){

        try {

            GlobalVariables.connection.showProgressDialog(mContext);

            // analytic
            try {
                // The analytics call has its own catch so a failure there does not stop the page
                // request below.
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "7", "0", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Request code 1 is passed back to both callbacks; the listener ignores it.
            new NewWebController(mContext, 1,
                    NewWebController.setPostNearBY.geturl("", "0",
                            "7",""), new NewWebController.ServiceHitListener() {

                @Override
                public void onSuccess(String response, int requestCode) {
                    try {

                        GlobalVariables.progress.dismiss();
                        // Connectivity is checked again after the reply, so a lost connection
                        // shows the network alert instead of updating the grid.
                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            if (JsonParsingsearchResultsNoLogin.userList.size() > 0) {
                                mGridview.setNumColumns(2);
                                mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext,
                                        R.layout.landing_page2,
                                        JsonParsingsearchResultsNoLogin.userList, GlobalVariables.PROFILE_VIEW_BY);
                                mGridview.setAdapter(mAdapter);

                            } else {
                                mGridview.setNumColumns(2);
                                // An empty result still gets an adapter, which clears any older
                                // rows, and then the server's errstr is shown in a dialog.
                                mAdapter = new Adapter_Any_SearchResultsNoLogin(mContext,
                                        R.layout.landing_page2,
                                        JsonParsingsearchResultsNoLogin.userList, GlobalVariables.PROFILE_VIEW_BY);
                                mGridview.setAdapter(mAdapter);
                                DialogActivity.showCustomDialog(
                                        JsonParsingsearchResultsNoLogin.errstr, mContext);
                            }
                        } else {
                            message = GlobalVariables.networkMessage;
                            GlobalVariables.connection.showNetworkAlert(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String response, int requestCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The error body from the server is shown to the user as a short toast.
                    Toast.makeText(mContext, "error:" + response, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * i is the first visible position, i1 the visible count and i2 the total item count; the total
     * is kept for the bottom-pull check.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        this.totalItemCount = i2;
        int lastItem = i + i1;
        Log.e(TAG, "firstVisibleItem:" + i + ",visibleItemCount:" + i1 + ",lastItem:" + lastItem + ",value:" + value + ",totalItemCount:" + totalItemCount);

        // lastItem equals the total only when the end of the list is visible, for example first 14
        // plus 6 visible equals a total of 20.
        if (lastItem == i2) {
            if (this.value != lastItem) { //to avoid multiple calls for last item
                this.value = lastItem;
            }
        }
    }


    /**
     * Called by the drawer listener with the selected item's position, which is passed to
     * BaseActivity along with this activity.
     */
    private void displayView(int position) {

        BaseActivity baseActivity = new BaseActivity(UsersView.this, position);

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Fetches details for the tapped user on a background thread, then either shows an alert or
     * opens the profile screen.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set only when the details request throws, so onPostExecute can tell a failed request
         * from a server error reply.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {


            // For analytics

            try {
                // The analytics event is sent first and its failure is ignored, so the details
                // request below always runs.
                new WebService(mContext)
                        .putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0",JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            }
            catch (Exception e){
                e.printStackTrace();
            }


            try {
                Log.e("TOTO", "click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
                // The userid is taken from userList at mPosition; the reply is then read from the
                // JsonParsingUserDetails statics in onPostExecute.
                new WebService(mContext).userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }

            // Returns the activity's message field, which onPostExecute does not read.
            return message;

        }

        @Override
        protected void onPostExecute(String finalMessage) {
            super.onPostExecute(finalMessage);

            try {
                GlobalVariables.progress.dismiss();
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    // A thrown request wins over any errcode left in JsonParsingUserDetails from
                    // an earlier call.
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = JsonParsingUserDetails.errstr+"";
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        Intent intent = new Intent(UsersView.this, UserProfileDetails.class);
                        // The id forwarded comes from the parsed details reply, not from the grid
                        // row.
                        intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(intent);
                    }

                } else {
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the same analytics and details calls as showUserDetails, but onPostExecute only logs
     * the tapped user's id and opens nothing.
     */
    private class showNearByAsynctask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... arg0) {

            // For analytics

            try {
                new WebService(mContext)
                        .putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0",JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try {

                new WebService(mContext).userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                GlobalVariables.progress.dismiss();
                if (GlobalVariables.connection.isConnectingToInternet()) {

                    // The id is read from userList again, so it reflects the list as it is when
                    // the task finishes.
                    Log.e("requesteduserid", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);

                } else {
                    message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
