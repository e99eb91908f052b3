/*
 * Shows member search results in a two-column grid, reading them from the static list
 * JsonParsingSearchResults.userList after each web call. onCreate decides how the grid is first
 * filled: a passion-tag and activity search started from a profile screen, a list an earlier
 * screen already loaded, or a pending member-search flag. onStart may also rerun a saved search
 * from shared preferences. Floating buttons run filtered or liked-member queries, the Done key on
 * the filter box runs a name search, and a bottom pull loads further pages by appending them to
 * the shared list. Tapping a cell loads that member's details and opens UserProfileDetails.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as both the navigation drawer listener and the grid's scroll listener, so
 * onDrawerItemSelected and onScroll below are called by the drawer and the GridView.
 */
public class Searchbypassiontagresult  extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, AbsListView.OnScrollListener {
    private static final String TAG = Searchbypassiontagresult.class.getSimpleName();
    private Searchbypassiontagresult mContext;
    private String message;
    private String name, gen, photops, profilesearch;
    private GridView listView;
    /**
     * Grid position of the last tapped cell. showUserDetails reads the member at this index from
     * whichever list clickmutual selects.
     */
    private int mPosition;
    private Adapter_Any_SecretCrush mAdapter;
    /**
     * Only the liked-members query sets mAdapter, and item clicks compare the grid's adapter
     * against it to pick which list to read. oAdapter backs every search-result view.
     */
    private Adapter_Any_SearchResults oAdapter;
    private Adapter_Matches customGridAdapter;
    private ImageView toolbarImg, photos,  supercool1, male, female, all;
    private LinearLayout filterRel, toolbarfloating;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    private EditText filterTxt;
    private boolean flagFilter = true;
    private RelativeLayout editRel;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * Item count last reported by onScroll, and reset to the shared list's size just before a page
     * request. A bottom pull pages only when this is at least 20.
     */
    private int totalItemCount;
    private boolean loading = true;
    /**
     * Last lastInScreen value for which the end of the grid was logged, so reaching the end logs
     * once until the count changes.
     */
    private int value;
    /**
     * True when the last tapped cell came from the liked-members grid rather than the search
     * results.
     */
    private boolean clickmutual;

    /* searching data */

    String passionTag = "";
    /**
     * Both tags are comma-joined lists sent as search filters. They stay empty when the intent
     * carries no such extra.
     */
    String activityTag = "";
    /**
     * Offset of the first page. Each further page asks for startidx plus the items already held,
     * so with 20 loaded the next request starts at 20.
     */
    int startidx = 0;

    Intent intent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mymatchbysearchmember);

        // GlobalVariables.connection and progress are replaced with instances bound to this
        // activity, so the dialogs shown later attach to this screen.
        mContext = Searchbypassiontagresult.this;
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        listView = (GridView) findViewById(R.id.listViewmatches);

        male = (ImageView) findViewById(R.id.img_male);
        female = (ImageView) findViewById(R.id.img_female);
        all = (ImageView) findViewById(R.id.imageView2);
        photos = (ImageView) findViewById(R.id.img_photo);
        supercool1 = (ImageView) findViewById(R.id.imageView4);
        filterTxt = (EditText) findViewById(R.id.filterTxt);
        filterRel = (LinearLayout) findViewById(R.id.filterRel);
        editRel = (RelativeLayout) findViewById(R.id.editRel);
        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        toolbarfloating = (LinearLayout) findViewById(R.id.linSidefab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab1);
        fab3 = (FloatingActionButton) findViewById(R.id.fab2);
        fab4 = (FloatingActionButton) findViewById(R.id.fab3);

        intent = mContext.getIntent();
        // Runs the tag search only when the screen is opened from one of the two profile screens.
        // Other callers rely on the shared list or on the flags checked further down.
        if (intent != null && (intent.getStringExtra("comeFrom").equals("myProfileDetails")
                || intent.getStringExtra("comeFrom").equals("userProfileDetails"))) {
            // requireNonNull throws NullPointerException if the intent has no extras at all.
            if (Objects.requireNonNull(intent.getExtras()).containsKey("multiplePassionTags")) {
                // For a list of music and travel, the joined filter is "music, travel".
                passionTag = TextUtils.join(", ", intent.getStringArrayListExtra("multiplePassionTags"));
            }
            if (intent.getExtras().containsKey("multipleActivities")) {
                activityTag = TextUtils.join(", ", intent.getStringArrayListExtra("multipleActivities"));
            }

            // The task shows a progress dialog, runs the search off the main thread, and then
            // fills the grid or shows the server message.
            new PassionTagsAndActivitiesSearchList().execute();
        }


        try {
            // Both markers lead to the same result: the list loaded by the previous screen is
            // shown as it stands. An empty list leaves the grid without an adapter, and any
            // exception is printed so startup continues.
            if (UserProfileDetails.passiontagcome.equalsIgnoreCase("passiontagcome")) {
                if (JsonParsingSearchResults.userList.size() > 0) {
                    listView.setNumColumns(2);
                    oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                    listView.setAdapter(oAdapter);
                }
            } else if (Passiontags.comefrompassiontagFragment.equalsIgnoreCase("comefrompassiontagFragment")) {

                if (JsonParsingSearchResults.userList.size() > 0) {
                    listView.setNumColumns(2);
                    oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                    listView.setAdapter(oAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // fab1 switches the grid to members the current user liked. The other three rerun the
        // matches query with a single filter value.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callWebserviceNew();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callwebservice_showmsgtask("photosonly");
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callwebservice_showmsgtask("Female");
            }
        });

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

        // The Done key on the filter box's keyboard triggers a name search; see
        // DoneOnEditorActionListener.
        filterTxt.setOnEditorActionListener(new DoneOnEditorActionListener());

        flagFilter = true;
        clickmutual = false;

        // The filter bar, edit box, toolbar filter icon and side buttons start hidden, and nothing
        // in this class shows them again.
        toolbarImg.setVisibility(View.GONE);
        filterRel.setVisibility(View.GONE);
        editRel.setVisibility(View.GONE);
        toolbarfloating.setVisibility(View.GONE);

        customGridAdapter = new Adapter_Matches(mContext);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                mPosition = position;
                // The choice of list follows the adapter the grid holds at tap time: this is true
                // only while the liked-members adapter is shown.
                clickmutual = parentAdapter.getAdapter() == mAdapter;
                // mPosition and clickmutual are fields that the task reads on its background
                // thread, so both must be set before execute.
                new showUserDetails().execute();

            }
        });

        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Set the onRefresh listener
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("PulltoReferesh", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));


                // A top pull fetches nothing. It stops the spinner, keeps both pull directions
                // enabled and redraws the current list.
                if (direction == SwipyRefreshLayoutDirection.TOP) {

                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    if (oAdapter != null) {
                        oAdapter.notifyDataSetChanged();
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

                    // Paging starts only once the grid reports at least 20 items. With 12 results,
                    // a bottom pull just stops the spinner.
                    if (totalItemCount >= 20) {
                        new PassionTagsAndActivitiesSearchListPaging().execute();
                    } else {
                        pullToRefresh.setRefreshing(false);
                    }

                }

            }
        });

        // Each flag is cleared before use, so a later onCreate does not replay the same search.
        // The member-search flag wins if both are set.
        if (MemberSearchActivity.flagsearch) {

            MemberSearchActivity.flagsearch = false;

            showMesgTaskSearch();
        } else if (MyProfileDetails.checkprofileserach == 1) {
            MyProfileDetails.checkprofileserach = 0;
            showMesgTaskSearch();
        }

        // onScroll keeps totalItemCount current, and the bottom-pull check above reads that value.
        listView.setOnScrollListener(this);

        // The shared toolbar and title fields are repointed to this layout's views, so later uses
        // of these fields refer to this screen.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("My Matches");

        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        // The back icon only finishes this activity; no result is returned.
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reruns the matches query with statarr as the one filter value and, on success, rebuilds the
     * grid from the shared list; an empty result keeps the grid as it was. An analytics record of
     * the query is sent first, and if it fails the error is printed and the query still runs. The
     * progress dialog is dismissed in both callbacks.
     */
    private void callwebservice_showmsgtask(final String statarr) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                WebService service = new WebService(mContext);
                service.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", "0", "", "", "", "", "", "", "" + statarr, "", "", "", "", "", "", "", "0", "", "", "", "", "", "9");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onSuccess reads JsonParsingSearchResults.userList rather than result, so it relies
            // on that list having been filled for this request.
            new NewWebController(mContext,9,NewWebController.getSearchUserMatches.geturl("", "1", "0", "", "", "", "", "", "", "" + statarr, "", "", "", "", "", "", "", "0", "", "", "", "", "9"),new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int serviceCode) {
                    try {
                        if (JsonParsingSearchResults.userList.size() > 0) {
                            listView.setNumColumns(2);
                            oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage, int serviceCode) {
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
     * Rebuilds the grid from a list that another screen already loaded. The AsyncTask does no
     * background work; it only defers the adapter step to onPostExecute on the main thread. An
     * empty list opens a dialog with no title whose button closes this screen. When offline, a
     * toast is shown instead.
     */
    public void showMesgTaskSearch() {
        class SetAdapterAsukTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    try {
                        if (JsonParsingSearchResults.userList.size() > 0) {
                            // A first entry with an empty name counts as no data but skips the
                            // dialog, so the grid stays unchanged.
                            if (JsonParsingSearchResults.userList.get(0).name.length() > 0) {
                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);
                            }
                        } else {
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog);
                            TextView msgDetails = (TextView) dialog.findViewById(R.id.textDetails);
                            msgDetails.setText("no members found");
                            final Button btnDetail = (Button) dialog.findViewById(R.id.btnDetail);

                            msgDetails.setTypeface(GlobalVariables.regular_font);
                            btnDetail.setTypeface(GlobalVariables.regular_font);

                            btnDetail.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    finish();
                                }
                            });

                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }

        SetAdapterAsukTask task = new SetAdapterAsukTask();
        task.execute();

    }

    @Override
    public void onScrollStateChanged(AbsListView scrollView, int scrollState) {
    }

    /**
     * Passes the chosen drawer position to a new BaseActivity instance, with this activity as its
     * host.
     */
    private void displayView(int position) {
        new BaseActivity(Searchbypassiontagresult.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // totalItemCount is stored on every scroll callback, so the bottom-pull check sees the
        // grid's current count. lastInScreen is one past the last visible index: with the first
        // visible at 16 and 4 visible it is 20, and when the total is 20 the end has been reached.
        this.totalItemCount = totalItemCount;
        int lastInScreen = firstVisibleItem + visibleItemCount;


        // value records the end already logged, so the log fires once for each new end rather than
        // on every scroll event at the bottom.
        if ((lastInScreen == totalItemCount) && (this.value != lastInScreen)) {

            Log.d("Last", "Last");

            this.value = lastInScreen;
        }

    }

    /**
     * Runs a user search filtered by name, gender, photos-only and profile-search values, and
     * keeps those values in fields. An empty result still replaces the adapter, which clears the
     * grid, and then shows the server's errstr in a dialog. When offline, only a toast is shown
     * and nothing is sent.
     */
    protected void callfilterwebservice(String name, String gen, String photops, String profilesearch) {
        this.name = name;
        this.gen = gen;
        this.photops = photops;
        this.profilesearch = profilesearch;
        if (GlobalVariables.connection.isConnectingToInternet()) {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {
                try {
                    WebService service = new WebService(mContext);
                    service.putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", this.profilesearch, "0",
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "0", "", "", "", "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // name, gen and photops fill the first, tenth and eighteenth geturl slots. The
                // Done handler passes only a name, so gen and photops are empty there.
                new NewWebController(mContext,7,NewWebController.getSearchUser.geturl(name, this.profilesearch, "0", "", "", "", "", "", "", gen, "", "", "", "", "", "", "", photops, "", "", "", ""),new NewWebController.ServiceHitListener() {
                    @Override
                    public void onSuccess(String result, int serviceCode) {
                        try {
                            if (JsonParsingSearchResults.userList.size() > 0) {

                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);

                                GlobalVariables.progress.dismiss();
                            } else {

                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);

                                GlobalVariables.progress.dismiss();
                                DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String errorMessage, int serviceCode) {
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
     * Loads the members the current user liked, keyed by JsonParsingUserDetails.userid, into the
     * liked-members adapter. Assigning mAdapter matters because taps on this grid then read from
     * JsonParsingSecreatCrush.userList. Connectivity is checked only inside the success callback,
     * where an offline state shows the network alert instead.
     */
    private void callWebserviceNew() {
        try {

            GlobalVariables.connection.showProgressDialog(mContext);
            // userid is concatenated with an empty string so the URL helper receives text.
            new NewWebController(mContext,12,NewWebController.getYourLike.geturl(JsonParsingUserDetails.userid+"","0"),new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String result, int serviceCode) {
                    try {

                        GlobalVariables.progress.dismiss();
                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            if (JsonParsingSecreatCrush.userList.size() > 0) {
                                listView.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page2, JsonParsingSecreatCrush.userList, GlobalVariables.YOUR_CRUSH);
                                listView.setAdapter(mAdapter);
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
                public void onError(String errorMessage, int serviceCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, "error:" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reruns the last member search whenever the membersearch marker is set. Because this runs
        // in onStart, it repeats each time the screen comes back to the front.
        if (MemberSearchActivity.membersearch.equals("membersearch")) {
            // Each criterion is read from the SEARCH_USER preferences, with missing keys read as
            // empty strings, and passed to searchUser in the same order.
            SharedPreferences sp1 = getSharedPreferences(MemberSearchActivity.SEARCH_USER, 0);
            String name = sp1.getString("nameS", "");
            String profilesearch = sp1.getString("profilesearchS", "");
            // This local String hides the int field startidx, so the saved offset is used only for
            // this call.
            String startidx = sp1.getString("startidx", "");
            String interestedIn = sp1.getString("interestedInS", "");
            String lookingFor = sp1.getString("lookingforS", "");
            String aboutMe = sp1.getString("aboutMeS", "");
            String iAmA = sp1.getString("iAmAS", "");
            String fromAges = sp1.getString("fromAgeS", "");
            String toAges = sp1.getString("toAgeS", "");
            String sex = sp1.getString("sexS", "");
            String relationship = sp1.getString("relationshipS", "");
            String language = sp1.getString("languageS", "");
            String interset = sp1.getString("intersetS", "");
            String religion = sp1.getString("religionS", "");
            String upbringing = sp1.getString("upbringingS", "");
            String city = sp1.getString("cityS", "");
            String country = sp1.getString("countryS", "");
            String photoprofiles = sp1.getString("photoprofilesS", "");
            String testi = sp1.getString("testi", "");
            String mothertongue = sp1.getString("mothertongue", "");
            String activitys = sp1.getString("activitys", "");
            String neartrng = sp1.getString("neartrng", "");
            String moviesilikes = sp1.getString("movies_i_like", "");
            String cusionilikes = sp1.getString("cusion_i_like", "");
            String musicilikes = sp1.getString("music_i_like", "");
            String currency = sp1.getString("Currency", "");
            String salery = sp1.getString("Salery", "");
            String height = sp1.getString("Height", "");
            String citizenship = sp1.getString("Citizenship", "");
            String doIDink = sp1.getString("DoIDink", "");
            String DoI_PartnerDrink = sp1.getString("DoI_PartnerDrink", "");
            String DoISmoke = sp1.getString("DoISmoke", "");
            String DoI_partnerSmoke = sp1.getString("DoI_partnerSmoke", "");
            String MyDiet = sp1.getString("MyDiet", "");
            String MyPartner_Diet = sp1.getString("MyPartner_Diet", "");
            String StudyDegree = sp1.getString("StudyDegree", "");
            String StudySubject = sp1.getString("StudySubject", "");
            String StudyyUniCollage = sp1.getString("StudyyUniCollage", "");
            String PassionTags = sp1.getString("PassionTags", "");

            WebService service = new WebService(mContext);
            service.searchUser(name, profilesearch, startidx, interestedIn, lookingFor, aboutMe, iAmA, fromAges, toAges, sex, relationship, language, interset, religion, upbringing, city, country, photoprofiles, testi, mothertongue, activitys, neartrng, moviesilikes, cusionilikes, musicilikes, currency, salery, height, citizenship, doIDink, DoI_PartnerDrink, DoISmoke, DoI_partnerSmoke, MyDiet, MyPartner_Diet, StudyDegree, StudySubject, StudyyUniCollage, PassionTags);
        }
    }

    /**
     * Shows errormessage with an Ok button; the null listener means the button just dismisses the
     * dialog.
     */
    private void showAlert(String errormessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(errormessage).setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * Runs the first passion-tag and activity search. The progress dialog opens on the main
     * thread, the request runs in doInBackground, and onPostExecute shows the shared list or an
     * alert with the server's errstr.
     */
    @SuppressLint("StaticFieldLeak")
    class PassionTagsAndActivitiesSearchList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A fresh search starts at startidx, without the items already counted, so the first
            // page is requested.
            int nextIndex = startidx;
            // Arguments are positional, in the order used in onStart: profile search "1", the
            // start index third, activityTag in the activities slot and passionTag last.
            new WebService(mContext).searchUser("", "1", "" + nextIndex, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", activityTag, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", passionTag);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                GlobalVariables.progress.dismiss();
                String errstr = JsonParsingSearchResults.errstr;
                String errcode = JsonParsingSearchResults.errcode;
                if (JsonParsingSearchResults.userList.size() > 0) {

                    listView.setNumColumns(2);
                    oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                    listView.setAdapter(oAdapter);
                } else {

                    showAlert(errstr);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the next page of the same tag search and appends it to the list on screen.
     * onPostExecute treats the shared list after the call as the new page only, so the old items
     * must be snapshotted first.
     */
    @SuppressLint("StaticFieldLeak")
    class PassionTagsAndActivitiesSearchListPaging extends AsyncTask<Void, Void, Void> {
        ArrayList<JsonParsingSearchResults.SearchResults> temp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            temp = new ArrayList<>();
            temp.addAll(JsonParsingSearchResults.userList);
            // Using the list size here, rather than the onScroll count, keeps the page offset
            // equal to the number of items actually held.
            totalItemCount = JsonParsingSearchResults.userList.size();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            int nextIndex = startidx + totalItemCount;
            new WebService(mContext).searchUser("", "1", "" + nextIndex, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", activityTag, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", passionTag);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                GlobalVariables.progress.dismiss();
                String errstr = JsonParsingSearchResults.errstr;
                String errcode = JsonParsingSearchResults.errcode;
                if (JsonParsingSearchResults.userList.size() > 0) {
                    // append the new page to the old list
                    temp.addAll(JsonParsingSearchResults.userList);
                    // total final list added
                    JsonParsingSearchResults.userList = temp;

                    listView.setNumColumns(2);
                    oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                    listView.setAdapter(oAdapter);

                    // Resetting the direction keeps both pulls available for the next refresh.
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    // totalItemCount still holds the old size, which is the index of the first new
                    // item: with 20 old and 10 new items, position 20 is scrolled into view.
                    listView.smoothScrollToPosition(totalItemCount);
                    oAdapter.notifyDataSetChanged();


                } else {

                    // An empty page shows the server message. temp is written back, so the shared
                    // list again holds the items on screen.
                    JsonParsingSearchResults.userList = temp;
                    pullToRefresh.setRefreshing(false);
                    showAlert(errstr);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the full details of the tapped member and opens their profile. The id comes from the
     * liked-members list or the search list, chosen by clickmutual, at index mPosition.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {

        private boolean detailsFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        protected String doInBackground(String... str11) {
            try {
                WebService service = new WebService(mContext);
                // An analytics record of the view is sent first. If it fails, the error is printed
                // and the lookup still runs.
                service.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", clickmutual ? JsonParsingSecreatCrush.userList.get(mPosition).touserid : JsonParsingSearchResults.userList.get(mPosition).userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // clickmutual selects which shared list the clicked position is read from. It is set
            // at click time from the adapter shown.
            if (clickmutual) {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSecreatCrush.userList.get(mPosition).touserid);
                    WebService service = new WebService(mContext);
                    service.userDetails(JsonParsingSecreatCrush.userList.get(mPosition).touserid, "0");
                } catch (Exception e) {
                    detailsFailed = true;
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSearchResults.userList.get(mPosition).userid);
                    WebService service = new WebService(mContext);

                    service.userDetails(JsonParsingSearchResults.userList.get(mPosition).userid, "0");

                } catch (Exception e) {
                    detailsFailed = true;
                    e.printStackTrace();
                }
            }

            // onPostExecute does not read this return value; it works only from
            // JsonParsingUserDetails and detailsFailed.
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A failed lookup takes the offline branch, as its details are stale.
                if (!detailsFailed && GlobalVariables.connection.isConnectingToInternet()) {
                    // An errcode of "-1" shows the server's errstr. Any other code opens the
                    // profile of JsonParsingUserDetails.userid.
                    if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {

                        Intent i = new Intent(Searchbypassiontagresult.this, UserProfileDetails.class);
                        i.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(i);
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
     * Treats only the IME Done action as a submit: it hides the keyboard, runs a name-only search
     * with profile search "1", and returns true to consume the event. Other actions return false,
     * which leaves the default handling in place.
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
}
