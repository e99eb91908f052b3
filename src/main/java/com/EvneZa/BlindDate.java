/*
 * Shows a two-column grid of users fetched from the search service and opens a selected user's
 * profile. onCreate requests the list through callWebserviceForBlindDate, whose success callback
 * builds the grid from the static JsonParsingsearchResultsNoLogin.userList. A tap stores its index
 * in mPosition and runs showUserDetails. That task fetches the user's details in the background
 * and, on success, starts UserProfileDetails. The toolbar, title and navigation drawer are shared
 * through static GlobalVariables fields, and drawer selections are routed to BaseActivity.
 */
package com.EvneZa;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

public class BlindDate extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    private Context mContext;
    private Adapter_Any_SearchResultsNoLogin customGridAdapter;
    private GridView grid_blindDate;
    /**
     * Index of the last tapped grid cell. showUserDetails reads it on its background thread, so it
     * must be set before execute() is called.
     */
    private int mPosition;
    private static final String TAG = "BlindDate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_date);
        mContext = BlindDate.this;
        grid_blindDate = (GridView) findViewById(R.id.grid_blindDate);
        // The list request is sent before the toolbar and drawer are set up. Its progress dialog
        // relies on mContext, which is assigned just above.
        callWebserviceForBlindDate("5");

        grid_blindDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mPosition = position;
                new showUserDetails().execute();
            }
        });

        // These static fields end up holding whatever the most recently created screen assigned,
        // so they refer to this toolbar only until another activity overwrites them.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) GlobalVariables.mToolbar.findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Blind Date");

        GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);

        ImageView toolImgFilter = (ImageView) GlobalVariables.mToolbar.findViewById(R.id.toolImgFilter);
        toolImgFilter.setVisibility(View.VISIBLE);
        toolImgFilter.setImageResource(R.drawable.ic_blind_register);
        toolImgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void displayView(int position) {
        // Constructing BaseActivity performs the navigation for the chosen drawer position; the
        // instance itself is not kept.
        new BaseActivity(BlindDate.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * The mminage value, "5" from onCreate, goes into both the analytics record and the POST URL
     * built by setPostNearBY.geturl. A failure of the analytics call is printed and does not stop
     * the request.
     */
    private void callWebserviceForBlindDate(String mminage) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                WebService ws = new WebService(mContext);
                ws.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", mminage, "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // method 1 = POST
            NewWebController h1 = new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("", "0", mminage, "1"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String response, int taskCode) {
                    // The grid is built from the static userList rather than from the response
                    // text, which is only logged.
                    Log.e("TAG", "RESPONSE:" + response);
                    GlobalVariables.progress.dismiss();
                    grid_blindDate.setNumColumns(2);
                    customGridAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, GlobalVariables.BLIND_DATE);
                    grid_blindDate.setAdapter(customGridAdapter);
                }

                @Override
                public void onError(String message, int taskCode) {
                    try {
                        // A failed dismiss is only printed, so the error toast is still shown.
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, "error:" + message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the tapped user's details off the UI thread, with a progress dialog shown around the
     * work.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                WebService ws = new WebService(mContext);
                // The analytics call runs first and its failure is ignored. Only an exception from
                // userDetails sets failed, which onPostExecute turns into a network alert.
                ws.putMydetailFrirbaseAnalytic(BlindDate.TAG, "json_show_user_details_new.php", "0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.e("TOTO", "click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
                WebService ws = new WebService(mContext);
                ws.userDetails(JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }

            // onPostExecute does not read this returned message; it decides using failed and the
            // static JsonParsingUserDetails fields.
            String a = DialogActivity.message;

            return a;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Example: when online with no failure, errcode "-1" shows errstr in an alert, and
                // any other errcode opens UserProfileDetails with the parsed userid under
                // "requesteduserid". When offline, the progress dialog is dismissed and the
                // network message is shown.
                if (GlobalVariables.connection
                        .isConnectingToInternet()) {
                    if (failed) {
                        DialogActivity.message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(DialogActivity.message);
                    } else if (JsonParsingUserDetails.errcode
                            .equals("-1")) {
                        DialogActivity.message =
                                ""
                                        + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection
                                .showNetworkAlert(DialogActivity.message);
                    } else {
                        Intent intent = new Intent(mContext, UserProfileDetails.class);
                        intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(intent);
                    }

                    try {
                        // Both the online and offline branches dismiss the dialog opened in
                        // onPreExecute.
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
                    DialogActivity.message = GlobalVariables.networkMessage;
                    GlobalVariables.connection.showNetworkAlert(DialogActivity.message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
