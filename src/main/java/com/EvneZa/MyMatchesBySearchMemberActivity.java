/*
 * Shows a two-column grid of member profiles under the title "My Matches". Each grid is filled
 * from a static list that a parser class holds once a web request is done. onCreate picks one of
 * three sources: a search result already held in JsonParsingSearchResults when
 * MemberSearchActivity.flagsearch or MyProfileDetails.checkprofileserach is set, or else a fresh
 * matches request with the filter "All". Floating buttons re-request with other filters or load
 * the crush list, and the keyboard's done key runs a name search. A tap on a cell takes the user
 * id from whichever list clickmutual names, asks WebService.userDetails for that user and opens
 * UserProfileDetails.
 */
package com.EvneZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResults;
import com.miterix.adapter.Adapter_Any_SecretCrush;
import com.miterix.adapter.Adapter_Matches;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

/**
 * Drawer selections are handed to BaseActivity through displayView. The scroll callbacks only
 * track where the end of the grid was last reached.
 */
public class MyMatchesBySearchMemberActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, AbsListView.OnScrollListener {

    //Set Tag
    private static final String TAG = MyMatchesBySearchMemberActivity.class.getSimpleName();
    /**
     * Holds this activity so that anonymous listeners and callbacks, where this means the
     * listener, can still pass the activity as a context to dialogs, adapters and web controllers.
     */
    private MyMatchesBySearchMemberActivity mContext;
    private GridView listView;
    private Adapter_Matches customGridAdapter;
    /**
     * mAdapter is built only from the crush list and oAdapter only from search results. Pull to
     * refresh redraws oAdapter alone.
     */
    private Adapter_Any_SecretCrush mAdapter;
    private Adapter_Any_SearchResults oAdapter;
    public static String comefrompassiontagFragment = "";
    public String passionTagSearch = "";
    /**
     * value keeps the last end position that onScroll logged, so the log fires once per new end.
     * mPosition is the tapped cell that showUserDetails reads. totalItemCount is the latest item
     * count seen by onScroll.
     */
    private int value,mPosition,totalItemCount;
    private String message;
    /**
     * clickmutual is true only after the crush list is shown and false after any search-result
     * adapter is set. showUserDetails uses it to choose which static list mPosition indexes.
     */
    private boolean loading = true,flagFilter = true,clickmutual;
    private SwipyRefreshLayout pullToRefresh;
    private FloatingActionButton fab1,fab2,fab3,fab4;
    private ImageView male,female,photos,supercool1,all ,toolbarImg;
    private EditText filterTxt;
    private LinearLayout toolbarfloating,filterRel;
    private RelativeLayout editRel;
    ConnectionDetector cd;
    /**
     * Copies of the last arguments given to callfilterwebservice.
     */
    private String name,gen,photops,profilesearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymatchbysearchmember);
        mContext = this;
        // The shared connection helper and progress dialog are replaced on each onCreate, so every
        // progress and network check below works on this activity's window. They must be set
        // before the first request further down.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);

        listView = (GridView) findViewById(R.id.listViewmatches);

        male = (ImageView) findViewById(R.id.img_male);
        female = (ImageView) findViewById(R.id.img_female);
        all = (ImageView) findViewById(R.id.imageView2);
        photos = (ImageView) findViewById(R.id.img_photo);
        supercool1 = (ImageView) findViewById(R.id.imageView4);

filterTxt = (EditText)findViewById(R.id.filterTxt);

        filterRel = (LinearLayout) findViewById(R.id.filterRel);
        editRel = (RelativeLayout) findViewById(R.id.editRel);
        toolbarImg = (ImageView)findViewById(R.id.toolImgFilter);
        toolbarfloating = (LinearLayout) findViewById(R.id.linSidefab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab1);
        fab3 = (FloatingActionButton) findViewById(R.id.fab2);
        fab4 = (FloatingActionButton) findViewById(R.id.fab3);

        // Loads the crush list for the logged-in user, which switches the grid to the crush
        // adapter.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebserviceNew();
            }
        });

        // Reloads matches with the filter string "photosonly" in the same request slot that "All"
        // uses at start.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callwebservice_showmsgtask("photosonly");
            }
        });

        // Same matches request as fab2, filtered by "Female".
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callwebservice_showmsgtask("Female");
            }
        });

        // Same matches request as fab2, filtered by "Male".
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callwebservice_showmsgtask("Male");
            }
        });

        fab1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));


        // Pressing done in the filter box runs a name search through callfilterwebservice.
        filterTxt.setOnEditorActionListener(new DoneOnEditorActionListener());

        flagFilter = true;
        clickmutual = false;

        // The filter controls and the floating-button container start hidden, and no code in this
        // class makes them visible again.
        toolbarImg.setVisibility(View.GONE);
        filterRel.setVisibility(View.GONE);
        editRel.setVisibility(View.GONE);
        toolbarfloating.setVisibility(View.GONE);

        // The position is stored before the task starts because the task reads it from the field
        // on a background thread. It must index the list that the current adapter was built from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                new showUserDetails().execute();
            }
        });

        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

                // A pull at the top does not re-request anything. It stops the spinner and redraws
                // the rows oAdapter already holds. If the crush list is shown, oAdapter is not the
                // grid's adapter, so nothing visible changes.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
                    if (oAdapter != null) {
                        oAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A pull at the bottom does nothing.
                    SwipyRefreshLayoutDirection bottom = SwipyRefreshLayoutDirection.BOTTOM;
                }
            }
        });

        // Precedence is the search screen's flag first, then the profile screen's flag, then the
        // default "All" list. Each flag is cleared before it is used, so it applies to only one
        // onCreate.
        if (MemberSearchActivity.flagsearch) {
            MemberSearchActivity.flagsearch = false;
            showMesgTaskSearch();
        }else if(MyProfileDetails.checkprofileserach == 1){
            MyProfileDetails.checkprofileserach = 0;
            showMesgTaskSearch();
        } else {
            callwebservice_showmsgtask("All");
        }

        listView.setOnScrollListener(this);

        // The toolbar and title view are kept in GlobalVariables. The back arrow simply finishes
        // this screen.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("My Matches");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends an analytics record, then builds a matches request with request code 9. isLoadNew
     * fills the tenth geturl argument, the same slot callfilterwebservice fills with gen. Any
     * exception is printed and the screen stays as it was.
     */
    private void callwebservice_showmsgtask(String isLoadNew) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                WebService nWebService = new WebService(mContext);
                nWebService.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", "0", "", "", "", "", "", "", "" + isLoadNew, "", "", "", "", "", "", "", "0", "", "", "", "", "", "9");

            } catch (Exception e) {
                    e.printStackTrace();
            }

            // onSuccess ignores result and reads JsonParsingSearchResults.userList. It therefore
            // depends on that static list being filled before the callback runs.
            NewWebController searchmatches = new NewWebController(mContext, 9, NewWebController.getSearchUserMatches.geturl("", "1", "0", "", "", "", "", "", "", ""+isLoadNew, "", "", "", "", "", "", "", "0", "", "", "", "", "9"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    try {
                        // An empty list keeps whatever adapter the grid already had, and shows no
                        // message. The progress dialog is still dismissed below.
                        if (JsonParsingSearchResults.userList.size() > 0) {
                            listView.setNumColumns(2);
                            oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                            clickmutual = false;
                        }
                    } catch (Exception sono) {
                        sono.getMessage();
                    }
                    // The dismiss has its own try, so it still runs when building the adapter
                    // throws.
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String result, int requestCode) {
                    // On error only the progress dialog is closed, and the grid keeps its old
                    // content.
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows search results that another screen already placed in JsonParsingSearchResults. The
     * background step does nothing, so the task only defers the adapter work to onPostExecute on
     * the UI thread.
     */
    public void showMesgTaskSearch() {

        class SetAdapterAsukTask extends AsyncTask<Void, Void, Void> {

            protected void onPreExecute() {
                super.onPreExecute();

            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // Connectivity is checked after the deferral. When offline, a toast is shown and
                // the held results are not displayed.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    try {
                        if (JsonParsingSearchResults.userList.size() > 0) {
                            // Rows are shown only when the first entry has a non-empty name. A
                            // non-empty list whose first name is empty shows neither rows nor the
                            // dialog.
                            if(JsonParsingSearchResults.userList.get(0).name.length()>0) {
                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);
                                clickmutual = false;
                            }
                        }else{
                            // An empty result opens a titleless dialog reading "no members found".
                            // Its button closes the whole activity, not just the dialog.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog);

                            TextView text = (TextView) dialog.findViewById(R.id.textDetails);
                            text.setText("no members found");
                            Button dialogButton = (Button) dialog.findViewById(R.id.btnDetail);
                            // if button is clicked, close this screen
                            text.setTypeface(GlobalVariables.regular_font);
                            dialogButton.setTypeface(GlobalVariables.regular_font);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                            dialog.show();
                        }
                    } catch (Exception sono) {
                        sono.getMessage();

                    }
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                return null;
            }
        }

        SetAdapterAsukTask mSetAdapterAsukTask = new SetAdapterAsukTask();
        mSetAdapterAsukTask.execute();
    }

    /**
     * Builds a BaseActivity from this activity and the drawer position. The new object is not
     * kept.
     */
    private void displayView(int position) {
        new BaseActivity(this, position);
    }


    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 4, visibleItemCount 6, totalItemCount 10 gives lastInScreen
        // 10. That equals the total and differs from value, so "Last" is logged and value becomes
        // 10. Later events with the same numbers log nothing. For an empty grid, 0 equals the
        // starting value 0, so nothing is logged.
        this.totalItemCount = totalItemCount;
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastInScreen == totalItemCount && value != lastInScreen) {
            Log.d("Last", "Last");
            value = lastInScreen;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Name search with request code 7 through getSearchUser rather than the matches URL. The
     * request is made only when a connection is detected; otherwise a network toast is shown.
     */
    protected void callfilterwebservice(String name, String gen, String photops, String profilesearch) {
        this.name = name;
        this.gen = gen;
        this.photops = photops;
        this.profilesearch = profilesearch;
        if (GlobalVariables.connection.isConnectingToInternet()) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                WebService nWebService = new WebService(mContext);
                nWebService.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", profilesearch, "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                NewWebController usersflag = new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl(name, profilesearch, "0", "", "", "", "", "", "", gen, "", "", "", "", "", "", "", photops, "", "", "",""), new NewWebController.ServiceHitListener() {
                    @Override
                    public void onSuccess(String result, int requestCode) {
                        try {
                            // Both branches set a new adapter from the list. An empty result
                            // therefore clears the grid, and errstr is then shown in a dialog.
                            if (JsonParsingSearchResults.userList.size() > 0) {
                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);
                                clickmutual = false;
                                GlobalVariables.progress.dismiss();
                            } else {
                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);
                                clickmutual = false;
                                GlobalVariables.progress.dismiss();
                                DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result, int requestCode) {
                        try {
                            GlobalVariables.progress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the crush list with request code 12, using JsonParsingUserDetails.userid. The
     * progress dialog is closed before anything else.
     */
    private void callWebserviceNew() {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            NewWebController yourlike = new NewWebController(mContext, 12, NewWebController.getYourLike.geturl("" + JsonParsingUserDetails.userid, "0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int requestCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                        // Connectivity is checked only after the response arrives. If the device
                        // is offline then, a network alert replaces the list update.
                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            // An empty crush list leaves the grid and clickmutual unchanged, so
                            // later taps still index the search list.
                            if (JsonParsingSecreatCrush.userList.size() > 0) {
                                listView.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page2, JsonParsingSecreatCrush.userList, GlobalVariables.YOUR_CRUSH);
                                listView.setAdapter(mAdapter);
                                clickmutual = true;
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
                public void onError(String result, int requestCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every error also shows a toast starting with "error:".
                    Toast.makeText(mContext, "error:" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a tapped member's profile. onPreExecute shows progress, doInBackground logs analytics
     * and looks up the user, and onPostExecute either shows an alert or starts UserProfileDetails.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set only when the userDetails lookup throws. onPostExecute reports that case as a
         * network problem.
         */
        private boolean failed;

        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        protected String doInBackground(String... params) {

            try {
                WebService content3 = new WebService(mContext);
                // The analytics id is chosen by the same clickmutual rule as the lookup below. A
                // failure here is only printed and does not set failed.
                content3.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", clickmutual ? JsonParsingSecreatCrush.userList.get(mPosition).touserid : JsonParsingSearchResults.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Which static list mPosition indexes depends on clickmutual. The grid position is
            // only correct for the list the current adapter was built from. An out-of-range
            // position throws inside the try and is printed, and onPostExecute then shows the
            // network message.
            if (clickmutual) {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSecreatCrush.userList.get(mPosition).touserid);
                    WebService content = new WebService(mContext);
                    content.userDetails(JsonParsingSecreatCrush.userList.get(mPosition).touserid, "0");
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSearchResults.userList.get(mPosition).userid);
                    WebService content = new WebService(mContext);
                    content.userDetails(JsonParsingSearchResults.userList.get(mPosition).userid, "0");
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }
            }

            // Returns the shared message field, which onPostExecute does not read.
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // When offline, the outcome of the lookup is ignored. The progress dialog is
                // closed and the network alert is shown.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        // The profile screen is opened with the id from JsonParsingUserDetails,
                        // not the tapped list entry. Finishing here removes this grid from the
                        // back stack.
                        Intent intent = new Intent(MyMatchesBySearchMemberActivity.this, UserProfileDetails.class);
                        intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(intent);
                        finish();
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
     * Reacts only to IME_ACTION_DONE: it hides the keyboard and searches for the typed name with
     * profilesearch "1" and no gender or photo filter. Returning true consumes the action; any
     * other action returns false and is left to default handling.
     */
    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.e("TAG", "AAAAAAAAAAAA" + actionId);

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Log.e("TAG", "click on button....");
                callfilterwebservice(filterTxt.getText().toString(), "", "", "1");

                return true;
            }
            Log.e("TAG", "not click on button....");
            return false;
        }
    }
    /**
     * Runs on every start, including the first one after onCreate. While
     * MemberSearchActivity.membersearch equals "membersearch", the saved search is re-sent each
     * time, because this method never resets that value.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(MemberSearchActivity.membersearch.equals("membersearch")) {
            // Mode 0 is private mode. Each of the 39 criteria defaults to an empty string, so a
            // key missing or spelled differently from the one the search screen saved acts as an
            // empty criterion.
            SharedPreferences searchpref = getSharedPreferences(MemberSearchActivity.SEARCH_USER, 0);
            String nameS = searchpref.getString("nameS", "");
            String profilesearchS = searchpref.getString("profilesearchS", "");
            String startIdx = searchpref.getString("startidx", "");
            String lviesInS = searchpref.getString("interestedInS", "");
            String lookingforS = searchpref.getString("lookingforS", "");
            String aboutMeS = searchpref.getString("aboutMeS", "");
            String iAmAS = searchpref.getString("iAmAS", "");
            String fromAgeS = searchpref.getString("fromAgeS", "");
            String toAgeS = searchpref.getString("toAgeS", "");
            String sexS = searchpref.getString("sexS", "");
            String relationshipS = searchpref.getString("relationshipS", "");
            String languageS = searchpref.getString("languageS", "");
            String intersetS = searchpref.getString("intersetS", "");
            String religionS = searchpref.getString("religionS", "");
            String upbringingS = searchpref.getString("upbringingS", "");
            String cityS = searchpref.getString("cityS", "");
            String countryS = searchpref.getString("countryS", "");
            String photoprofileS = searchpref.getString("photoprofilesS", "");
            String testimonialsS = searchpref.getString("testi", "");
            String motherTounge = searchpref.getString("mothertongue", "");
            String activities = searchpref.getString("activitys", "");
            String neartring = searchpref.getString("neartrng", "");
            String movies_i_like = searchpref.getString("movies_i_like", "");
            String cusion_i_like = searchpref.getString("cusion_i_like", "");
            String music_i_like = searchpref.getString("music_i_like", "");
            String currency = searchpref.getString("Currency", "");
            String salary = searchpref.getString("Salery", "");
            String height = searchpref.getString("Height", "");
            String Citizenship = searchpref.getString("Citizenship", "");
            String DoIDink = searchpref.getString("DoIDink", "");
            String DoI_PartnerDrink = searchpref.getString("DoI_PartnerDrink", "");
            String DoISmoke = searchpref.getString("DoISmoke", "");
            String DoI_partnerSmoke = searchpref.getString("DoI_partnerSmoke", "");
            String MyDiet = searchpref.getString("MyDiet", "");
            String MyPartner_Diet = searchpref.getString("MyPartner_Diet", "");
            String StudyDegree = searchpref.getString("StudyDegree", "");
            String StudySubject = searchpref.getString("StudySubject", "");
            String StudyyUniCollage = searchpref.getString("StudyyUniCollage", "");
            String passionshipTagS = searchpref.getString("PassionTags", "");

            // The arguments are positional, so their order must match the parameters of
            // searchUser. The grid is not rebuilt here.
            new WebService(mContext).searchUser(nameS,profilesearchS,startIdx,lviesInS,lookingforS,aboutMeS,iAmAS,fromAgeS,toAgeS,sexS,relationshipS,languageS,intersetS,religionS,upbringingS,cityS,countryS,photoprofileS,testimonialsS,motherTounge,activities,neartring,movies_i_like,cusion_i_like,music_i_like,currency,salary,height,Citizenship,DoIDink,DoI_PartnerDrink,DoISmoke,DoI_partnerSmoke,MyDiet,MyPartner_Diet,StudyDegree,StudySubject,StudyyUniCollage,passionshipTagS);
        }
    }
}
