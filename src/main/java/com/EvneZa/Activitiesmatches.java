/*
 * Shows other members as a two-column grid of profile cells, filled from shared static result
 * lists that web requests refill. Depending on static markers set elsewhere, onCreate either
 * reuses an already-loaded search list or requests the "All" list, and then may also show a
 * pending search result. Floating buttons reload the grid with a flag ("photosonly", "Female",
 * "Male") or switch it to the crush list; pressing Done in the filter field runs a name search.
 * Tapping a cell loads that member's details in the background and opens UserProfileDetails,
 * indexing the crush list or the search list by the clickmutual flag. clickmutual must always
 * match the adapter on the grid. onStart re-runs a saved advanced search whenever the
 * member-search marker is set.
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
 * Receives drawer selections through FragmentDrawerListener and follows the grid's scroll position
 * through OnScrollListener.
 */
public class Activitiesmatches extends AppCompatActivity implements
        FragmentDrawer.FragmentDrawerListener, AbsListView.OnScrollListener {

    /**
     * Adapter over JsonParsingSearchResults.userList, rebuilt each time a search request succeeds
     * or a stored list is reused.
     */
    private Adapter_Any_SearchResults oAdapter;
    /**
     * Adapter over JsonParsingSecreatCrush.userList; set only by callWebserviceNew, together with
     * clickmutual = true.
     */
    private Adapter_Any_SecretCrush mAdapter;
    private Activitiesmatches mContext;
    private Adapter_Matches customGridAdapter;
    private String photops, gen, profilesearch, name;
    /**
     * value holds the last end position that onScroll logged, so the end-of-list log fires once
     * per new end; mPosition is the tapped cell index that showUserDetails reads on its background
     * thread.
     */
    private int value, mPosition, totalItemCount;
    /**
     * True while the grid shows the crush list; showUserDetails then reads touserid from the crush
     * list instead of userid from the search list. Every adapter swap resets it.
     */
    private boolean clickmutual;
    private ImageView male, female, all, photos, supercool1, toolbarImg;

    /**
     * fab1 loads the crush list; fab2, fab3 and fab4 reload matches with the flags "photosonly",
     * "Female" and "Male".
     */
    private FloatingActionButton fab1, fab2, fab3, fab4;
    private LinearLayout filterRel, toolbarfloating;
    private RelativeLayout editRel;
    private boolean flagFilter = true;
    /**
     * Text of the last alert shown after a failed load; also the value showUserDetails returns
     * from its background work.
     */
    private String message;
    private SwipyRefreshLayout pullToRefresh;
    private EditText filterTxt;
    private GridView listView;
    /**
     * Passed to each analytics call so the events record which screen sent them.
     */
    private static final String TAG="Activitiesmatches";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymatchbysearchmember);
        mContext = this;
        // Re-bound to this activity each time it is created, so connectivity checks, progress
        // dialogs and alerts started from here use this activity's context.
        GlobalVariables.connection=new ConnectionDetector(mContext);
        GlobalVariables.progress=new ProgressDialog(mContext);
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

        try {
            // Picks the first content. Coming from the profile activities or the new-user screen,
            // an already-filled list is reused with no request; an empty list there leaves the
            // grid blank. From the passion-tag screen a filled list is reused and an empty one
            // triggers the "All" request. Every other entry requests "All". If any marker string
            // is null, equals throws, the catch below swallows it, and the grid stays without an
            // adapter.
            if (MyProfileDetails.activities.equals("activities") || UserProfileDetails.activity.equals("activitynewuser")) {
                // Example: five entries already parsed, so the grid gets two columns and shows
                // those five without contacting the server.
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
                else
                {
                    callwebservice_showmsgtask("All");
                }
            }
            else {
                // No known origin, so the unfiltered list is requested.
                callwebservice_showmsgtask("All");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //*****************************Floating FIlter**********************************************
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

        // All four buttons get the same tint from the floating colour resource.
        fab1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));


        // Only the Done key starts the filter search; see DoneOnEditorActionListener.
        filterTxt.setOnEditorActionListener(new DoneOnEditorActionListener());
        flagFilter = true;
        clickmutual = false;

        // The filter toolbar image, filter bar, edit area and side button column all start hidden.
        toolbarImg.setVisibility(View.GONE);
        filterRel.setVisibility(View.GONE);
        editRel.setVisibility(View.GONE);
        toolbarfloating.setVisibility(View.GONE);
        customGridAdapter = new Adapter_Matches(mContext);


        // The position is stored in a field before the task starts because doInBackground reads
        // mPosition rather than taking it as a parameter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               mPosition = position;
                    new showUserDetails().execute();

            }
        });
        // Only the top edge is enabled; a pull stops the spinner at once and notifies
        // customGridAdapter without sending any request.
        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                Log.d("PulltoReferesh", "Refresh triggered at "
                        + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
                    customGridAdapter.notifyDataSetChanged();

                }
            }
        });
        // A search finished in MemberSearchActivity or started from the profile screen leaves a
        // marker; it is cleared before use so the result is shown once, and this runs after the
        // initial-content branch so it can replace the adapter set above.
        if (MemberSearchActivity.flagsearch) {
            MemberSearchActivity.flagsearch = false;
            showMesgTaskSearch();
        } else if (MyProfileDetails.checkprofileserach == 1) {
            MyProfileDetails.checkprofileserach = 0;
            showMesgTaskSearch();
        }
        listView.setOnScrollListener(this);

        // The toolbar and its title view are published through GlobalVariables; the back arrow
        // closes this screen.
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
     * Sends an analytics event, then requests matches filtered by flag with request code 9. Both
     * calls use fixed literal arguments and place the flag at a fixed position, so the two
     * argument lists must stay aligned with the web layer's parameter order. The progress dialog
     * shown first is dismissed on both success and error.
     */
    private void callwebservice_showmsgtask(final String flag) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);

            try{
                // Kept in its own try so that a failed analytics call never prevents the actual
                // request below.
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1",
                        "0","",
                        "","","",
                        "","",
                        ""+flag,"","",
                        "","","",
                        "","","0",
                        "","","",
                        "","",
                        "9");
            }catch (Exception e){
                e.printStackTrace();
            }

            new NewWebController(
                    mContext,
                    9,
                    NewWebController.getSearchUserMatches
                            .geturl("", "1",
                                "0",
                                "","",
                                "",
                                "","","",
                                ""+flag,"","","","","","","","0","","","","","9"),
                     new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String message, int flag) {
                            try {
                                // The callback's message argument is ignored; the grid reads the
                                // shared static list. If that list is empty the previous adapter
                                // stays on screen and clickmutual is left unchanged.
                                if (JsonParsingSearchResults.userList.size() > 0) {
                                    listView.setNumColumns(2);
                                    oAdapter = new Adapter_Any_SearchResults(mContext,
                                            R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                                    listView.setAdapter(oAdapter);
                                    clickmutual = false;
                                }
                            } catch ( Exception e) {

                                e.getMessage();
                            }


                            try {
                                // Dismissal has its own try so that an error while building the
                                // adapter still lets the dialog close.
                                GlobalVariables.progress.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String message, int flag) {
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

    //------------------------------Search / Advance Search Mesg------------------------------------------------------
    public void showMesgTaskSearch() {
        // doInBackground does nothing, so the task only delays the UI work until onPostExecute,
        // which runs on the main thread after the current code finishes. The list must already
        // hold the search result by then.
        class SetAdapterAsukTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no connection only a toast is shown and the grid is left as it is.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    try {
                        if (JsonParsingSearchResults.userList.size() > 0) {
                            // Results are shown only when the first entry has a non-empty name; a
                            // list whose first name is empty shows neither the grid nor the
                            // dialog.
                            if (JsonParsingSearchResults.userList.get(0).name.length() > 0) {
                                listView.setNumColumns(2);
                                oAdapter = new Adapter_Any_SearchResults(mContext,
                                        R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                listView.setAdapter(oAdapter);
                                clickmutual = false;
                            }
                        } else {
                            // An empty result opens a title-less dialog saying no members were
                            // found, and its button closes this activity.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog);
                            TextView text = (TextView) dialog.findViewById(R.id.textDetails);
                            text.setText("no members found");
                            Button dialogButton = (Button) dialog
                                    .findViewById(R.id.btnDetail);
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
                    } catch (Exception e) {

                        e.getMessage();
                    }

                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();

                }


            }
        }
        SetAdapterAsukTask oAdapterAsukTask = new SetAdapterAsukTask();
        oAdapterAsukTask.execute();
    }

    /**
     * Each drawer selection constructs a BaseActivity with this activity and the chosen position;
     * the object is not kept.
     */
    private void displayView(int position) {
        new BaseActivity(Activitiesmatches.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }




    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Example: first visible 4, visible count 6, total 10 gives lastInScreen 10, which equals the
     * total and differs from value 0, so it logs and stores 10. Later callbacks with the same
     * numbers log nothing until the list grows, say to 20, and its end is reached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && (value != lastInScreen)) {
            //it is executed when list item is ending....

            Log.d("Last", "Last");
            value = lastInScreen;
        }
    }

   /**
    * Stores the filter arguments in fields, then, only when online, sends an analytics event and a
    * search request with code 7. Unlike the other loaders, success replaces the adapter even when
    * the list is empty, so old results are cleared before the server's error text is shown.
    * Offline, only a toast appears and no progress dialog is opened.
    */
   protected void callfilterwebservice(final String name, final String gen, final String photops, final String profilesearch) {
        this.name = name;
        this.gen = gen;
        this.photops = photops;
        this.profilesearch = profilesearch;

        if (GlobalVariables.connection.isConnectingToInternet()) {
            GlobalVariables.connection.showProgressDialog(mContext);

            try{
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", profilesearch,
                        "0","",
                        "","","",
                        "","",
                        "","","",
                        "","","",
                        "","","0",
                        "","","","",
                        "","");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Name, profile-search value, gender and photo flag go into fixed positions of the
                // URL builder; all other criteria are passed as empty strings.
                new NewWebController(
                        mContext,
                        7,
                        NewWebController.getSearchUser
                                .geturl(name, profilesearch,
                                        "0",
                                        "","",
                                        "",
                                        "","","",
                                        gen,"","","","","","","",photops,"","","",""),
                        new NewWebController.ServiceHitListener() {
                            @Override
                            public void onSuccess(String message, int flag) {
                                try {
                                    if (JsonParsingSearchResults.userList.size() > 0) {
                                        listView.setNumColumns(2);
                                        oAdapter = new Adapter_Any_SearchResults(mContext,
                                                R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                        listView.setAdapter(oAdapter);
                                        clickmutual = false;
                                        GlobalVariables.progress.dismiss();
                                    } else {
                                         // The empty list is still attached, so the grid goes
                                         // blank instead of keeping the previous results under the
                                         // error dialog.
                                         listView.setNumColumns(2);
                                         oAdapter = new Adapter_Any_SearchResults(mContext,
                                         R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES_AFTERSEARCH);
                                         listView.setAdapter(oAdapter);
                                         clickmutual = false;
                                         GlobalVariables.progress.dismiss();
                                        // The dialog text is the error string the search parser
                                        // stored, not the callback's message.
                                        DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String message, int flag) {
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


//-------------------------------Webservice of User Details-----------------------------------------------------------------

    private class showUserDetails extends AsyncTask<String, Void, String> {
        /**
         * Set when the details call throws, for example when mPosition is out of range for the
         * chosen list; onPostExecute checks it before the parsed error code.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {

            try{
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0",
                        clickmutual ? JsonParsingSecreatCrush.userList.get(mPosition).touserid
                                : JsonParsingSearchResults.userList.get(mPosition).userid);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The list must match the adapter on screen, which clickmutual tracks; if it did not,
            // the tap index would point into the other list and load a different user or throw.
            if (clickmutual) {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSecreatCrush.userList.get(mPosition).touserid);
                    new WebService(mContext).userDetails(JsonParsingSecreatCrush.userList.get(mPosition).touserid,"0");
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.e("TOTO", "click userid:" + JsonParsingSearchResults.userList.get(mPosition).userid);
                    new WebService(mContext).userDetails(JsonParsingSearchResults.userList.get(mPosition).userid,"0");
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Connectivity is checked after the request. Online, a thrown request takes
                // priority over an error code of "-1", and only when neither applies is the
                // profile opened.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (failed) {
                        message = GlobalVariables.networkMessage;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else if (JsonParsingUserDetails.errcode.equals("-1")) {
                        message = "" + JsonParsingUserDetails.errstr;
                        GlobalVariables.connection.showNetworkAlert(message);
                    } else {
                        // The profile is opened with the user id stored by the details parser, not
                        // the id taken from the grid list.
                        Intent k = new Intent(Activitiesmatches.this, UserProfileDetails.class);
                        k.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                        startActivity(k);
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
     * Handles only IME_ACTION_DONE: it hides the keyboard and searches by the typed name with
     * empty gender and photo filters and a profile-search value of "1". Returning true consumes
     * the action; every other action returns false so the system's default handling still runs.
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
     * Requests the crush list with code 12 for whatever id JsonParsingUserDetails.userid currently
     * holds. On success, when online and the list is non-empty, it attaches the crush adapter and
     * sets clickmutual so later taps read touserid from that list. An empty list leaves the
     * previous grid and flag unchanged.
     */
    private void callWebserviceNew() {

        try {
            GlobalVariables.connection.showProgressDialog(mContext);

            new NewWebController(
                    mContext,
                    12,
                    NewWebController.getYourLike
                            .geturl(JsonParsingUserDetails.userid + "","0"),
                    new NewWebController.ServiceHitListener() {

                        @Override
                        public void onSuccess(String message, int flag) {


                            try {
                                // The dialog is dismissed before the connectivity check, so it
                                // closes on both the online and offline paths.
                                GlobalVariables.progress.dismiss();
                                if (GlobalVariables.connection.isConnectingToInternet()) {
                                    if (JsonParsingSecreatCrush.userList.size() > 0) {
                                        listView.setNumColumns(2);
                                        mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page2,
                                                JsonParsingSecreatCrush.userList, GlobalVariables.YOUR_CRUSH);
                                        listView.setAdapter(mAdapter);
                                        clickmutual = true;
                                    }

                                } else {
                                    // Qualified with the outer instance because the callback's own
                                    // parameter named message hides the field.
                                    Activitiesmatches.this.message = GlobalVariables.networkMessage;
                                    GlobalVariables.connection.showNetworkAlert(Activitiesmatches.this.message);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(String message, int flag) {
                            {
                                 try {
                                     GlobalVariables.progress.dismiss();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }

                                // The error path always shows the generic network message,
                                // whatever the server reported.
                                Toast.makeText(mContext, "error:" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (MemberSearchActivity.membersearch.equals("membersearch")) {

            // Reads the saved criteria from the private SEARCH_USER preferences; any missing key
            // becomes an empty string, so that criterion is sent blank.
            SharedPreferences pref = getSharedPreferences(MemberSearchActivity.SEARCH_USER, mContext.MODE_PRIVATE);
            String nameS = pref.getString("nameS", "");
            String profilesearchS = pref.getString("profilesearchS", "");
            String startidx = pref.getString("startidx", "");
            String interestedInS = pref.getString("interestedInS", "");
            String lookingforS = pref.getString("lookingforS", "");
            String aboutMeS = pref.getString("aboutMeS", "");
            String iAmAS = pref.getString("iAmAS", "");
            String fromAgeS = pref.getString("fromAgeS", "");
            String toAgeS = pref.getString("toAgeS", "");
            String sexS = pref.getString("sexS", "");
            String relationshipS = pref.getString("relationshipS", "");
            String languageS = pref.getString("languageS", "");
            String intersetS = pref.getString("intersetS", "");
            String religionS = pref.getString("religionS", "");
            String upbringingS = pref.getString("upbringingS", "");
            String cityS = pref.getString("cityS", "");
            String countryS = pref.getString("countryS", "");
            String photoprofilesS = pref.getString("photoprofilesS", "");
            String testi = pref.getString("testi", "");
            String mothertongue = pref.getString("mothertongue", "");
            String activitys = pref.getString("activitys", "");
            String neartrng = pref.getString("neartrng", "");
            String movies_i_like = pref.getString("movies_i_like", "");
            String cusion_i_like = pref.getString("cusion_i_like", "");
            String music_i_like = pref.getString("music_i_like", "");
            String Currency = pref.getString("Currency", "");
            String Salery = pref.getString("Salery", "");
            String Height = pref.getString("Height", "");
            String Citizenship = pref.getString("Citizenship", "");
            String DoIDink = pref.getString("DoIDink", "");
            String DoI_PartnerDrink = pref.getString("DoI_PartnerDrink", "");
            String DoISmoke = pref.getString("DoISmoke", "");
            String DoI_partnerSmoke = pref.getString("DoI_partnerSmoke", "");
            String MyDiet = pref.getString("MyDiet", "");
            String MyPartner_Diet = pref.getString("MyPartner_Diet", "");
            String StudyDegree = pref.getString("StudyDegree", "");
            String StudySubject = pref.getString("StudySubject", "");
            String StudyyUniCollage = pref.getString("StudyyUniCollage", "");
            String PassionTags = pref.getString("PassionTags", "");
            // The criteria are passed positionally, so their order must match searchUser's
            // parameter order exactly. The call's result is not used here, and this method does
            // not update the grid.
            new WebService(mContext).searchUser(nameS
                    , profilesearchS
                    , startidx
                    , interestedInS
                    , lookingforS
                    , aboutMeS
                    , iAmAS
                    , fromAgeS
                    , toAgeS
                    , sexS
                    , relationshipS
                    , languageS
                    , intersetS
                    , religionS
                    , upbringingS
                    , cityS
                    , countryS
                    , photoprofilesS
                    , testi
                    , mothertongue
                    , activitys
                    , neartrng
                    , movies_i_like
                    , cusion_i_like
                    , music_i_like
                    , Currency
                    , Salery
                    , Height
                    , Citizenship
                    , DoIDink
                    , DoI_PartnerDrink
                    , DoISmoke
                    , DoI_partnerSmoke
                    , MyDiet
                    , MyPartner_Diet
                    , StudyDegree
                    , StudySubject
                    , StudyyUniCollage
                    , PassionTags);


        }
    }


}
