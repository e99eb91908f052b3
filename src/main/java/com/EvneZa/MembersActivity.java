/*
 * Shows a two-column grid of member search results with two tabs, one requesting status "5" and
 * one requesting status "2", plus floating filter buttons for gender and a photos-only flag. Each
 * load first sends an analytics call through WebService and then fetches through NewWebController.
 * On success the grid adapter is rebuilt, or extended on a bottom pull, from the static list
 * JsonParsingsearchResultsNoLogin.userList, which is read inside the callback rather than passed
 * to it. onScroll keeps totalItemCount current, and the bottom pull uses it both as the next page
 * offset and to skip paging below 20 items. The activity also asks for location permission, copies
 * network location fixes into LoginActivity and GlobalVariables, and wires the navigation drawer
 * and a popup dialog sized from the screen.
 */
package com.EvneZa;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

/**
 * Serves as the drawer's item listener and the grid's scroll listener; onCreate registers both,
 * the grid after the first load starts and the drawer at its end.
 */
public class MembersActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,AbsListView.OnScrollListener {
    private static final String TAG = "MembersActivity";
    /**
     * Holds this same activity and is used as the Context for web calls, adapters, dialogs and
     * toasts.
     */
    private MembersActivity mContext;
    /**
     * Replaced on every full load and every top pull; bottom paging appends to whichever adapter
     * is current.
     */
    private Adapter_Any_SearchResultsNoLogin customGridAdapter;
    private ImageView imgLeftTab, imgRightTab, imgAdvanceSearch;
    private ImageView imgMale, imgFemale, imgPhotos;
    /**
     * Gender filter sent with requests: "" means none, and the filter buttons set "Male" or
     * "Female". It is static, so onCreate and each tab click reset it to "".
     */
    public static String mGender = "";
    /**
     * Status of the current tab, "5" or "2", and the value callwebserviceforfindmember is called
     * with.
     */
    public static String mStatus = "";
    private GridView gridView;
    private Button recently_online, supercool;
    /**
     * The tab click handlers set this. The filter buttons and bottom paging read it to choose
     * status "5" or "2".
     */
    private boolean checkOnClick;
    private LinearLayout filterRel;
    /**
     * True while the floating filter bar is hidden; each tap on the toolbar icon flips it.
     */
    private boolean flagFilter;
    /**
     * Item count the grid last reported through onScroll, zeroed on a tab click. Bottom paging
     * sends it as the offset, so a grid of 40 items asks for results starting at 40.
     */
    private int totalItemCount;
    private SwipyRefreshLayout pullToRefresh;
    /**
     * Set to false after a status "5" load succeeds.
     */
    private boolean loading = true;
    /**
     * value remembers the last end-of-list count that was logged; mPosition is read as a list
     * index in callwebserviceforfindmembernew and is not assigned, so it stays 0.
     */
    private int value, mPosition;
    /**
     * Static so the static PopupDialog can reach a Context for screen metrics. PopupDialog needs
     * an instance of this activity to have been created first.
     */
    public static Context mContext1;
    private ImageView toolbarImg;
    private LinearLayout toolbarfloating;
    private FloatingActionButton fab1, fab2, fab3, fab4;
    /**
     * Photos-only flag passed with every request: "" when off and "1" when on. It is static and
     * reset to "" in onCreate.
     */
    public static String photosprofileonly = "";
    /**
     * Static flag for other code to read: true from onResume until onStop of this activity.
     */
    public static boolean showdistance;
    private String message;
    private LocationManager locationManager;
    private LocationListener locationListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        mContext = MembersActivity.this;
        mContext1 = MembersActivity.this;
        // These statics outlive the activity, so they are cleared here and the first load starts
        // unfiltered.
        photosprofileonly = "";
        UserProfileDetails.userimage = "";
        GlobalVariables.checkdistance = "";
        try {
            // Despite the name, this asks for location permission. Its result is ignored, so the
            // location setup below runs whether or not permission is held yet.
            isStoragePermissionGranted();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

// Define a listener that responds to location updates
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Called when a new location is found by the network location provider.
                LoginActivity.latitude = location.getLatitude();
                LoginActivity.longitude = location.getLongitude();
                GlobalVariables.currentLatitude=LoginActivity.latitude;
                GlobalVariables.currentLongitude=LoginActivity.longitude;

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Without permission these calls throw SecurityException, which is swallowed, so no
        // updates are registered on this run. A later grant does not repeat this registration.
        try {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
// Register the listener with the Location Manager to receive location updates
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, locationListener);
        }catch (SecurityException sc){
            // location permission not granted yet
        }


        // The load methods call connection.showProgressDialog and dismiss
        // GlobalVariables.progress, so both must exist before the first load further down.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        gridView = (GridView) findViewById(R.id.gridView1);
        recently_online = (Button) findViewById(R.id.recently_online);
        supercool = (Button) findViewById(R.id.super_cool);


        filterRel = (LinearLayout) findViewById(R.id.linearLayout5);
        imgMale = (ImageView) findViewById(R.id.imageView8);
        imgFemale = (ImageView) findViewById(R.id.imageView9);
        imgPhotos = (ImageView) findViewById(R.id.imageView13);
        imgAdvanceSearch = (ImageView) findViewById(R.id.imageView14);

        toolbarfloating = (LinearLayout) findViewById(R.id.linSidefab);
        // The ids are crossed: fab2 is R.id.fab and sets the male filter, fab3 is R.id.fab1 for
        // female, fab1 is R.id.fab2 for photos-only, and fab4 is R.id.fab3 for the search screen.
        fab2 = (FloatingActionButton) findViewById(R.id.fab);
        fab3 = (FloatingActionButton) findViewById(R.id.fab1);
        fab1 = (FloatingActionButton) findViewById(R.id.fab2);
        fab4 = (FloatingActionButton) findViewById(R.id.fab3);

        imgLeftTab = (ImageView) findViewById(R.id.imgLeftTab);
        imgRightTab = (ImageView) findViewById(R.id.imgRightTab);


        // All four buttons get the same floating tint.
        fab1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
        fab4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));


        // Each tap flips the photos-only filter and reloads the tab shown (checkOnClick).
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "" becomes "1", and the next tap turns it back to "". The value is
                // stored before the request, so later tab loads and bottom pages keep it.
                if (photosprofileonly.equals("")) {
                    photosprofileonly = "1";
                } else {
                    photosprofileonly = "";
                }
                callwebserviceforfindmembernew(checkOnClick ? "5" : "2", mGender, photosprofileonly);
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mGender stays set after this request, so bottom-pull pages keep the male filter.
                // The status actually sent follows the current tab.
                if (checkOnClick == true) {
                    mGender = "Male";
                    mStatus = "5";

                    callwebserviceforfindmembernew(mStatus, mGender,photosprofileonly);
                }
                else{
                    mGender = "Male";
                    mStatus = "5";

                    callwebserviceforfindmembernew("2", mGender,photosprofileonly);
                }
            }

        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Works like the male button with "Female". A later tab click resets mGender to
                // "", which drops this filter.
                if (checkOnClick == true) {
                    mGender = "Female";
                    mStatus = "5";

                    callwebserviceforfindmembernew(mStatus, mGender,photosprofileonly);
                } else {
                    mGender = "Female";
                    mStatus = "5";
                    callwebserviceforfindmembernew("2", mGender,photosprofileonly);
                }
            }

        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen and finishes, so Back from there does not return to this
                // instance.
                Intent imgIntent = new Intent(mContext, MemberSearchActivity.class);
                startActivity(imgIntent);
                finish();

            }

        });

        recently_online.setTypeface(GlobalVariables.bold_font);
        supercool.setTypeface(GlobalVariables.bold_font);
        recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        imgLeftTab.setImageResource(R.drawable.tabline);
        imgRightTab.setImageResource(R.drawable.grant);
        // The screen starts on the status "5" tab with the filter bar hidden and the paging offset
        // at zero, matching the tab colours and images set just above.
        checkOnClick = true;
        flagFilter = true;
        totalItemCount = 0;


        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        toolbarImg.setVisibility(View.VISIBLE);
        filterRel.setVisibility(View.GONE);
        toolbarfloating.setVisibility(View.GONE);
        toolbarImg.setImageResource(R.drawable.filter2x);
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon swaps only when the rotation ends, while the bar's visibility changes
                // at once.
                if (flagFilter) {
                    Animation rotate = AnimationUtils.loadAnimation(MembersActivity.this, R.anim.rotate360);
                    toolbarImg.startAnimation(rotate);
                    rotate.setAnimationListener(new Animation.AnimationListener() {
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

                } else {
                    Animation rotate = AnimationUtils.loadAnimation(MembersActivity.this, R.anim.rotate360);
                    toolbarImg.startAnimation(rotate);
                    rotate.setAnimationListener(new Animation.AnimationListener() {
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

        pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // BOTH lets a pull at the top redraw the grid and a pull at the bottom load the next page.
        // Each branch stops the spinner and sets the direction back to BOTH.
        pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // set a listener to receive a callback when the SwipeRefreshLayout is refreshed
        pullToRefresh.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        Log.d("PulltoReferesh", "Refresh triggered at "
                                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                        if (direction == SwipyRefreshLayoutDirection.TOP) {

                            // A top pull sends no request. It rebuilds the adapter in mode 10 from
                            // whatever userList holds now and scrolls back toward the last known
                            // count.
                            pullToRefresh.setRefreshing(false);
                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                            gridView.setNumColumns(2);
                            customGridAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, 10);
                            gridView.setAdapter(customGridAdapter);
                            gridView.smoothScrollToPosition(totalItemCount);
                        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

                            // Both tabs page the same way and differ only in the status string,
                            // "5" or "2", sent with the offset.
                            if (checkOnClick) {

                                // load the next page only once at least 20 items are shown
                                if (totalItemCount < 20) {
                                    // Example: a grid of 14 items only stops the spinner here,
                                    // while a grid of 20 sends offset "20" below.
                                    pullToRefresh.setRefreshing(false);
                                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                                } else {

                                    try {

                                        // The analytics call has its own try, so a failure there
                                        // does not stop the page fetch.
                                        new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php","", "5","" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "","",photosprofileonly,"","","","","","");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                       // On success the page is appended to the current adapter
                                       // instead of replacing it. addAll takes the static userList
                                       // as it stands when the callback runs.
                                       new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl(mGender, "" + totalItemCount, "5",photosprofileonly), new NewWebController.ServiceHitListener() {
                                                @Override
                                                public void onSuccess(String result, int status) {
                                                    customGridAdapter.addAll(JsonParsingsearchResultsNoLogin.userList);
                                                    pullToRefresh.setRefreshing(false);
                                                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                                                }

                                                @Override
                                                public void onError(String error, int status) {
                                                    // On failure only the spinner is reset; the grid
                                                    // keeps what it already shows.
                                                    pullToRefresh.setRefreshing(false);
                                                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                                }
                                            });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                // Same paging as above for the status "2" tab.
                                if (totalItemCount < 20) {
                                    pullToRefresh.setRefreshing(false);
                                    pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                                } else {

                                    try {
                                        new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "","2", "" + totalItemCount, "", "", "", "", "", "", "", "", "", "", "", "", "", "",photosprofileonly,"","", "", "", "", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl(mGender, "" + totalItemCount, "2",photosprofileonly),
                                                    new NewWebController.ServiceHitListener() {
                                                        @Override
                                                        public void onSuccess(String result, int status) {
                                                            Log.e("TAG","result:"+result);
                                                          customGridAdapter.addAll(JsonParsingsearchResultsNoLogin.userList);
                                                            pullToRefresh.setRefreshing(false);
                                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

                                                        }

                                                        @Override
                                                        public void onError(String error, int status) {
                                                            pullToRefresh.setRefreshing(false);
                                                            pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                                        }
                                                    });
                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }
        );
        // The first load uses the status "5" tab with no gender filter. The scroll listener is
        // attached right after the request starts.
        mGender="";
        mStatus="5";
        callwebserviceforfindmember(mStatus);
        gridView.setOnScrollListener(this);
        recently_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs resets the offset and clears gender but keeps photosprofileonly,
                // so a photos-only choice carries over to the other tab.
                checkOnClick = true;
                totalItemCount = 0;
                mGender = "";
                mStatus = "5";
                recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                callwebserviceforfindmember(mStatus);
                imgLeftTab.setImageResource(R.drawable.tabline);
                imgRightTab.setImageResource(R.drawable.grant);
            }
        });

        supercool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the other tab: status "2", with the colours and tab images swapped.
                checkOnClick = false;
                totalItemCount = 0;
                mGender = "";
                mStatus = "2";
                supercool.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                callwebserviceforfindmember(mStatus);
                imgLeftTab.setImageResource(R.drawable.grant);
                imgRightTab.setImageResource(R.drawable.tabline);
            }
        });


        // Kept in GlobalVariables rather than in fields; the drawer setup below takes this same
        // toolbar.
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);

        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Members");

        GlobalVariables.drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp needs the drawer fragment from the layout. findFragmentById returns null if it is
        // absent, and this call would then throw.
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }


    /**
     * Loads the first page of a tab with offset 0 and no gender. On success the status picks the
     * adapter mode and disables the button of the tab just loaded, so a second tap cannot reload
     * it. Any exception while starting the request is swallowed.
     */
    private void callwebserviceforfindmember(final String status) {
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {


                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php","", status, "" + 0, "", "", "", "", "", "", "", "", "", "", "", "", "","",photosprofileonly, "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Gender is "" here even if a filter button set mGender, so a tab load is always
            // unfiltered by gender.
            new NewWebController(mContext, 1, NewWebController.setPostNearBY.geturl("", "" + 0, status,photosprofileonly),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int statusCode) {
                            Log.e("TAG","RESPONSE:"+result);

                            try {

                                // The adapter's last argument differs by tab: 10 for status "2"
                                // and 11 for status "5".
                                if (status.equals("2")) {
                                    gridView.setNumColumns(2);
                                    customGridAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, 10);
                                    gridView.setAdapter(customGridAdapter);
                                    recently_online.setEnabled(true);
                                    supercool.setEnabled(false);
                                    GlobalVariables.progress.dismiss();
                                } else if (status.equals("5")) {

                                    gridView.setNumColumns(2);
                                    customGridAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, 11);
                                    gridView.setAdapter(customGridAdapter);
                                    recently_online.setEnabled(false);
                                    supercool.setEnabled(true);
                                    loading = false;

                                    GlobalVariables.progress.dismiss();

                                } else {
                                    GlobalVariables.progress.dismiss();
                                    DialogActivity.showCustomDialog(JsonParsingsearchResultsNoLogin.errstr, mContext);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(String error, int status) {

                            // dismiss is wrapped in its own try so that the toast with the
                            // controller's error text still shows if dismissing throws.
                            try {
                                GlobalVariables.progress.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, "error:" + error, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
        }
    }

    // Find members by status, gender and photos-only filter
    private void callwebserviceforfindmembernew(final String status, final String gender,final String onlyphotos) {
        // Reloads for a filter button. The result always uses adapter mode 10, and the tab
        // buttons' enabled states are left unchanged.
        try {
            GlobalVariables.connection.showProgressDialog(mContext);
            try {


                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php","", status, "" + 0, "", "", "", "", "", "", "", "", "", "", "", "", "","",onlyphotos, "", "", "", "", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Gender and the photos flag come from the caller, and the offset is 0, so a filter
            // change always starts from the first page.
            new NewWebController(mContext, 1,  NewWebController.setPostNearBY.geturl(gender, "" + 0, status,onlyphotos),
                    new NewWebController.ServiceHitListener() {
                        @Override
                        public void onSuccess(String result, int status) {
                            Log.e("TAG","RESPONSE:"+result);

                            try {
                                // The dialog is dismissed before the grid is built, and the catch
                                // dismisses it again.
                                GlobalVariables.progress.dismiss();
                                gridView.setNumColumns(2);
                                customGridAdapter = new Adapter_Any_SearchResultsNoLogin(mContext, R.layout.landing_page2, JsonParsingsearchResultsNoLogin.userList, 10);
                                gridView.setAdapter(customGridAdapter);
                                // With mPosition at 0 this reads the first result. An empty list
                                // or a non-numeric coordinate throws into the catch, after the
                                // adapter has already been set.
                                double dlat = Double.parseDouble(JsonParsingsearchResultsNoLogin.userList.get(mPosition).latitude);
                                double dlong = Double.parseDouble(JsonParsingsearchResultsNoLogin.userList.get(mPosition).longitude);
                            } catch (Exception e) {
                                e.printStackTrace();
                                GlobalVariables.progress.dismiss();
                            }

                        }

                        @Override
                        public void onError(String error, int status) {

                            try {
                                GlobalVariables.progress.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Shows GlobalVariables.networkMessage, not the error text passed in.
                            Toast.makeText(mContext, "error:" + GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Creates a BaseActivity for this activity and the chosen position. The object is not kept, so
     * any effect comes from its constructor.
     */
    private void displayView(int position) {
        BaseActivity obj;
        obj = new BaseActivity(MembersActivity.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is where totalItemCount tracks the grid's adapter count; the bottom pull reads it.
        this.totalItemCount = totalItemCount;
        // finding the last item that is visible
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        // Example: first visible 10 plus 6 visible gives 16; if the list holds 16, the end is
        // logged once and value becomes 16, so further scrolls at that end log nothing.
        if (lastVisibleItem == totalItemCount) {
            if (value != lastVisibleItem) {
                Log.d("Last", "Last");
                value = lastVisibleItem;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MyProfileDetails with CLEAR_TOP, which removes any activities above an
        // existing instance of it, and this screen finishes.
        Intent intent = new Intent(mContext, MyProfileDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Full-width popup built from popup_layout. Its height comes from mContext1, so it needs an
     * instance of MembersActivity to have been created first.
     */
    public static class PopupDialog extends DialogFragment {
        public static PopupDialog newInstance() {
            PopupDialog f = new PopupDialog();
            // No frame plus the device alert theme; onCreateDialog also removes the title bar.
            f.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.popup_layout, container, false);
            // parentFL is stretched to fill its container, and a tap anywhere on popup_root closes
            // the popup.
            v.findViewById(R.id.parentFL).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.findViewById(R.id.popup_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return v;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog d = super.onCreateDialog(savedInstanceState);
            // requestFeature has to run before any content is set on the window, which is why it
            // is done on the newly created dialog.
            d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return d;
        }

        @Override
        public void onStart() {
            super.onStart();

            Dialog d = getDialog();
            // getDialog returns null when the fragment is not shown as a dialog, and sizing is
            // then skipped.
            if (d != null) {
                double heightShare = 0.8; // height is 80% of the screen
                // For example, a 1920 px tall screen gives (int)(1920 * 0.8) = 1536 px.
                int height = (int) (MembersActivity.getDeviceMetrics(mContext1).heightPixels * heightShare);
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // A transparent background, so only popup_layout's own drawing shows around the
                // content.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    /**
     * Fills metrics for the given context's default display; PopupDialog passes mContext1.
     */
    public static DisplayMetrics getDeviceMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }



    public  boolean isStoragePermissionGranted() {
        // Asks for both location permissions only when neither is held, so holding either one
        // counts as granted. Request code 124 ties the answer to onRequestPermissionsResult. Below
        // API 23 the answer is true without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 124);
                return false;
            } else {
                Log.v("TAG","Permission is granted");
                return true;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 124: {
                // Each result is handled in turn. A denial where a rationale may still be shown
                // opens a confirm dialog: OK finishes the activity, and Cancel asks for permission
                // again.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // The log text reports entry 0 even when a later entry is the one denied.
                        Log.e("TAG", "user rejected the permission: " + permissions[0] + "was " + grantResults[0]);
                        boolean showRationale = false;
                        if (Build.VERSION.SDK_INT >= 23) {
                            showRationale = shouldShowRequestPermissionRationale(permission);
                        }
                        // shouldShowRequestPermissionRationale returns false after "never ask
                        // again", so that denial is only logged and the screen stays open.
                        if (!showRationale) {
                            Log.e("TAG", "user also CHECKED \"never ask again\" " + permissions[0] + "was " + grantResults[0]);

                        }
                        else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)||Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            showMessageOKCancel("This permission is necessary for this app.Are you sure you want to deny this permission?",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isStoragePermissionGranted();
                                        }
                                    });
                        }
                    }
                    else {

                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Log.e("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);

                        }
                    }
                }
            }
        }
    }
    /**
     * Not cancelable, so the dialog closes only through OK or Cancel, and each button runs its
     * listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false)
                .setNegativeButton("Cancel",cancelListener)
                .create()
                .show();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when the screen is no longer visible; onResume sets it again.
        showdistance=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showdistance=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so the location manager stops calling into
        // this finished activity.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
