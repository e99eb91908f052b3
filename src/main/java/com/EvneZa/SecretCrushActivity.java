/*
 * Shows two paged grids of crush entries, a received tab and a mutual tab. Entries are loaded
 * through NewWebController into the shared static JsonParsingSecreatCrush.userList, which the
 * adapter displays. callWebservice or callWebserviceMutual fetches a tab's first page with offset
 * 0. Pulling up at the bottom asks for the next page at offset totalItemCount, which onScroll
 * keeps current, and appends it to the list on screen. checkOnClick records which tab is active,
 * and tab clicks reset the offset. Tapping a cell runs showUserDetails, which loads that user in
 * the background and opens their profile.
 */
package com.EvneZa;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SecretCrush;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

import java.util.ArrayList;

public class SecretCrushActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,View.OnClickListener, GridView.OnScrollListener {

    /**
     * Holds the text for network alerts and is returned unchanged from
     * showUserDetails.doInBackground.
     */
    private String message;
    private Context mContext;
    /**
     * True while the received tab is active and false on the mutual tab; it decides which service
     * a bottom pull pages through, and being static it is shared by every instance.
     */
    public static boolean checkOnClick;
    private Button all, unread;
    private TextView name;
    private ImageView imgLeftTab,imgRightTab;
    private GridView _inboxList;
    /**
     * Rebuilt on each first-page load, while paging only calls notifyDataSetChanged on it; it
     * stays null until a first load succeeds online, which is why those calls sit in try blocks.
     */
    private Adapter_Any_SecretCrush mAdapter;
    private String TAG = SecretCrushActivity.class.getSimpleName();
    private Button received;
    private Button sent;
    /**
     * Grid position of the last tapped cell, read by showUserDetails to pick the user from
     * userList.
     */
    private int mPosition;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * Item count last reported by onScroll, used as the offset for the next page and reset to 0
     * whenever a tab is chosen.
     */
    private int totalItemCount ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretcrush);
        mContext = this;
        // The connection helper and progress dialog are static globals, rebound here to this
        // activity's context before any request shows them.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);

        _inboxList = (GridView) findViewById(R.id.inboxList);
        name = (TextView) findViewById(R.id.name);
        // all and received are bound to the same view id, as are unread and sent, so each pair
        // refers to one button; click listeners are attached through all and unread.
        all = (Button) findViewById(R.id.received);
        unread = (Button) findViewById(R.id.sent);
        received = (Button) findViewById(R.id.received);
        sent = (Button) findViewById(R.id.sent);

        imgLeftTab = (ImageView) findViewById(R.id.imgLeftTab);
        imgRightTab = (ImageView) findViewById(R.id.imgRightTab);

        // The initial styling marks the received tab as selected, matching the first load below.
        received.setTypeface(GlobalVariables.bold_font);
        sent.setTypeface(GlobalVariables.bold_font);
        received.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        sent.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        imgLeftTab.setImageResource(R.drawable.tabline);
        imgRightTab.setImageResource(R.drawable.grant);

        callWebservice();

        all.setOnClickListener(this);
        unread.setOnClickListener(this);
        checkOnClick = true;
        totalItemCount = 0 ;
        // onScroll keeps totalItemCount in step with what the grid holds, and bottom-pull paging
        // relies on that count.
        _inboxList.setOnScrollListener(this);

        _inboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored in a field rather than passed to the task, because
                // doInBackground reads it from there.
                mPosition = position;
                new showUserDetails().execute();
            }
        });

        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Setup refresh listener which triggers new data loading
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

                // A top pull fetches nothing; it only stops the spinner and redraws the current
                // list.
                if (direction ==SwipyRefreshLayoutDirection.TOP){
                    pullToRefresh.setRefreshing(false);
                    // Direction is set back to BOTH after every outcome, so the next pull can
                    // start from either edge.
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    try{
                        mAdapter.notifyDataSetChanged();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    // Bottom pulls page the active tab: getYourLike with tag 12 on the received
                    // tab, getMutualLike with tag 13 on the mutual tab.
                    if (checkOnClick){
                        // With fewer than 20 items on screen no page is requested and the spinner
                        // just stops. At 20 or more the offset is the current count, so 20 items
                        // request offset 20.
                        if (totalItemCount>=20){
                            try{
                                // The list on screen is kept before the request. The callback
                                // then reads JsonParsingSecreatCrush.userList as the new page and
                                // appends it to that list. Example: 20 shown plus 20 returned
                                // gives 40.
                                final ArrayList temp = JsonParsingSecreatCrush.userList;
                                // The URL carries JsonParsingUserDetails.userid and the current
                                // item count as the offset.
                                new NewWebController(mContext, 12, NewWebController.getYourLike.geturl(JsonParsingUserDetails.userid+"",""+totalItemCount), new NewWebController.ServiceHitListener() {
                                    @Override
                                    public void onSuccess(String result, int webservicetag) {
                                        // When the page is empty there is nothing to add, and
                                        // userList is pointed back at the kept list so the grid
                                        // and later pages keep working on it.
                                        if (JsonParsingSecreatCrush.userList.size() > 0){
                                            temp.addAll((JsonParsingSecreatCrush.userList));
                                            JsonParsingSecreatCrush.userList = temp;
                                            pullToRefresh.setRefreshing(false);
                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            try{
                                                mAdapter.notifyDataSetChanged();
                                            }catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }else {
                                            JsonParsingSecreatCrush.userList = temp;
                                            pullToRefresh.setRefreshing(false);
                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                        }
                                    }

                                    @Override
                                    public void onError(String error, int webservicetag) {
                                        // On failure only the spinner state is reset here.
                                        pullToRefresh.setRefreshing(false);
                                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        }
                    }else {
                        // The mutual tab pages the same way as the received tab, using its own
                        // service and tag.
                        if (totalItemCount>=20){
                            try{
                                final ArrayList temp = JsonParsingSecreatCrush.userList;
                                new NewWebController(mContext, 13, NewWebController.getMutualLike.geturl(JsonParsingUserDetails.userid+"",""+totalItemCount), new NewWebController.ServiceHitListener() {
                                    @Override
                                    public void onSuccess(String result, int webservicetag) {
                                        if (JsonParsingSecreatCrush.userList.size() > 0){
                                            temp.addAll((JsonParsingSecreatCrush.userList));
                                            JsonParsingSecreatCrush.userList = temp;
                                            pullToRefresh.setRefreshing(false);
                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                            try{
                                                mAdapter.notifyDataSetChanged();
                                            }catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }else {
                                            JsonParsingSecreatCrush.userList = temp;
                                            pullToRefresh.setRefreshing(false);
                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                        }
                                    }

                                    @Override
                                    public void onError(String error, int webservicetag) {
                                        pullToRefresh.setRefreshing(false);
                                        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        }
                    }
                }
            }
        });




        // The toolbar and its title view are stored in globals, which other screens such as
        // SendIntrestPopup swap out and put back.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);

        GlobalVariables.footerText = (TextView) GlobalVariables.mToolbar
                .findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Secret Crushes");

        // drawer fragment
        GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is wired to this activity's drawer layout and toolbar, and selections come
        // back through onDrawerItemSelected.
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

    /**
     * Loads the first page of received crushes with tag 12 and offset 0, then installs a new
     * adapter over userList.
     */
    private void callWebservice() {
        try {
            // The progress dialog is shown before the request and dismissed in each callback
            // branch.
            GlobalVariables.connection.showProgressDialog(mContext);
            new NewWebController(mContext,12,  NewWebController.getYourLike.geturl(JsonParsingUserDetails.userid+"","0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int webservicetag) {
                    Log.e(TAG,"Result:"+result);
                    try {

                        // Connectivity is checked after the response arrives; when offline the
                        // parsed list is not shown and a network alert appears instead.
                        if (GlobalVariables.connection.isConnectingToInternet()) {


                            // Both branches build the same two-column adapter, so an empty result
                            // leaves the grid empty; the empty case also shows the server's errstr
                            // in a dialog.
                            if (JsonParsingSecreatCrush.userList.size()>0) {
                                _inboxList.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page, JsonParsingSecreatCrush.userList,GlobalVariables.OLD_YOUR_CRUSH);
                                _inboxList.setAdapter(mAdapter);
                            }else {
                                _inboxList.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page, JsonParsingSecreatCrush.userList,GlobalVariables.OLD_YOUR_CRUSH);
                                _inboxList.setAdapter(mAdapter);
                                DialogActivity.showCustomDialog(JsonParsingSecreatCrush.errstr, mContext);
                            }

                            GlobalVariables.progress.dismiss();

                        } else {

                            GlobalVariables.progress.dismiss();
                            message = GlobalVariables.networkMessage;
                            (GlobalVariables.connection).showNetworkAlert(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int webservicetag) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Errors reach the user only as a short toast with the raw error text.
                    Toast.makeText(mContext, "error:" + error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as callWebservice for the mutual tab, using getMutualLike, tag 13 and
     * OLD_MUTUAL_CRUSH for the adapter.
     */
    private void callWebserviceMutual() {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            new NewWebController(mContext, 13, NewWebController.getMutualLike.geturl(JsonParsingUserDetails.userid+"","0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int webservicetag) {
                    try {

                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            if (JsonParsingSecreatCrush.userList.size()>0) {
                                _inboxList.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page, JsonParsingSecreatCrush.userList, GlobalVariables.OLD_MUTUAL_CRUSH);
                                _inboxList.setAdapter(mAdapter);
                            }else {
                                _inboxList.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page, JsonParsingSecreatCrush.userList, GlobalVariables.OLD_MUTUAL_CRUSH);
                                _inboxList.setAdapter(mAdapter);
                                DialogActivity.showCustomDialog(JsonParsingSecreatCrush.errstr, mContext);
                            }
                            GlobalVariables.progress.dismiss();
                        } else {
                            GlobalVariables.progress.dismiss();
                            message = GlobalVariables.networkMessage;
                            (GlobalVariables.connection).showNetworkAlert(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int webservicetag) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, "error:" + error, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drawer navigation is handed to a BaseActivity built with this activity and the chosen
     * position, and the object is not kept.
     */
    private void displayView(int position) {
        new BaseActivity(SecretCrushActivity.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onClick(View v) {

        // Each tab sets checkOnClick and resets totalItemCount before loading page one, so a later
        // bottom pull pages the newly chosen list from the right offset.
        switch (v.getId()) {

            case R.id.received:
                checkOnClick = true;
                totalItemCount = 0;
                callWebservice();
                received.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                sent.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgLeftTab.setImageResource(R.drawable.tabline);
                imgRightTab.setImageResource(R.drawable.grant);

                break;

            // The sent tab loads the mutual list, and the highlight colors and tab images swap
            // sides.
            case R.id.sent:
                checkOnClick = false;
                totalItemCount = 0;
                callWebserviceMutual();
                sent.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                received.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgRightTab.setImageResource(R.drawable.tabline);
                imgLeftTab.setImageResource(R.drawable.grant);
                break;
        }
    }

    /**
     * Back goes to MyProfileDetails with CLEAR_TOP and NEW_TASK and finishes this screen, rather
     * than returning to whichever screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext,MyProfileDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Last row index seen at the bottom of the grid; it is only written and logged here.
     */
    private int value;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The grid's total count overwrites the field on every scroll callback. After a page of 20
        // is appended the count becomes 40, and the next bottom pull asks for offset 40.
        this.totalItemCount = totalItemCount;
        // lastItem is one past the last visible cell: firstVisibleItem 14 and visibleItemCount 6
        // give 20, which equals a total of 20, so value becomes 20.
        int lastItem = firstVisibleItem + visibleItemCount;
        Log.e("TAMPOO" ,"firstVisibleItem:"+firstVisibleItem+",visibleItemCount:"+visibleItemCount+",lastItem:"+lastItem+",value:"+value+",totalItemCount:"+totalItemCount);
        if (lastItem==totalItemCount&&value!=lastItem) {
            value = lastItem;
        }
    }


    /**
     * Looks up the tapped user off the main thread and opens their profile, with the progress
     * dialog shown before the lookup and dismissed after it.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {

        /**
         * Set when the lookup throws, so that onPostExecute shows the network alert instead of
         * reading JsonParsingUserDetails.
         */
        private boolean detailsFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);

        }

        @Override
        protected String doInBackground(String... urls) {
            try {

                // The analytics call has its own try, so its failure does not stop the details
                // lookup; only an exception in the lookup lines below sets detailsFailed.
                try {
                    new WebService(mContext)
                            .putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingSecreatCrush.userList.get(mPosition).touserid);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.e("TOTO","click userid:"+JsonParsingSecreatCrush.userList.get(mPosition).touserid);
                // Fetches details for the tapped cell's touserid; onPostExecute then reads the
                // outcome from the JsonParsingUserDetails statics.
                new WebService(mContext).userDetails(JsonParsingSecreatCrush.userList.get(mPosition).touserid, 0+"");
            } catch (Exception e1) {
                detailsFailed = true;
                e1.printStackTrace();
            }

            // message is the activity's field, not a result of this task, and onPostExecute does
            // not use the returned value.
            return message;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                // A failed lookup takes the offline branch, as its details are stale.
                if (!detailsFailed && (GlobalVariables.connection).isConnectingToInternet()) {


                    // An errcode of "-1" shows errstr as an alert; any other code opens
                    // UserProfileDetails with JsonParsingUserDetails.userid as requesteduserid.
                    if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        (GlobalVariables.connection).showNetworkAlert(message);

                    } else {
                        Intent intent = new Intent(SecretCrushActivity.this, UserProfileDetails.class);
                        intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(intent);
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
                    (GlobalVariables.connection).showNetworkAlert(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
