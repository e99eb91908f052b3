/*
 * Shows photos from the shared SolventViewHolders.itemList in a swipeable pager beside a single
 * image view, and lets the user report one photo from the action bar. onCreate copies each item's
 * photo and ID into two parallel lists, opens the pager at the "position" extra, and reads the
 * "imageURL" and "imageID" extras into gURL and gID. Page swipes then overwrite those two fields.
 * The report item runs getReportDetails, which sends gID on a background thread and reads the
 * errcode and errstr JSON on the UI thread to pick a dialog or a toast.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.miterix.adapter.custom_view_pager_image_adapter;
import com.miterix.staggered_gridview.SolventViewHolders;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageReportActivity extends AppCompatActivity {

    /**
     * gURL and gID name the photo that any report acts on; the menu task, both dialogs and the
     * follow-up request all read these fields when they run.
     */
    private String gURL = "";
    private ImageView img_URL;
    private Context mContext;
    private String gID;
    private JSONObject jsonObject;
    private String position = "";
    private custom_view_pager_image_adapter mCustomPagerAdapter;
    /**
     * These lists are parallel: index i of each holds the photo and the ID of itemList entry i, so
     * onPageSelected can look both up by pager position.
     */
    List<String> mResesours , mImageId;
    private ViewPager mViewPager;
    /**
     * Holds the last page the user swiped to and starts at 0.
     */
    private int gPositionPager = 0;
    private static final String TAG = ImageReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The pager index arrives as a string and is parsed when the pager is positioned.
            position = getIntent().getStringExtra("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_report_image);

        mContext = ImageReportActivity.this;

        mResesours = new ArrayList<>();
        mImageId = new ArrayList<>();
        // Entries are copied once here, so later changes to itemList do not reach this pager.
        // Prefixing with "" turns a null photo or ID into the text "null".
        for(int i = 0 ; i< SolventViewHolders.itemList.size() ; i++) {
            mResesours.add(""+SolventViewHolders.itemList.get(i).getPhoto());
            mImageId.add(""+SolventViewHolders.itemList.get(i).getID());
        }

        // The adapter gets only the URL list, so page n always shows mResesours element n.
        mCustomPagerAdapter = new custom_view_pager_image_adapter(mContext, mResesours);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_photo);
        mViewPager.setAdapter(mCustomPagerAdapter);

        // For example, "3" opens the fourth photo. The listener is attached after this call, so
        // this first jump does not touch gURL or gID.
        mViewPager.setCurrentItem(Integer.parseInt(position));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
            public void onPageSelected(int position) {
                // Tracks the page the user last swiped to; the report then names that photo.
                // Until a swipe it names the photo of the launch extras.
                gPositionPager = position;
                gURL = mResesours.get(position);
                gID = mImageId.get(position);
            }
        });

        // Each action bar step has its own try, so a missing action bar cannot stop onCreate
        // before the pager and image are set up.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Photo Detail");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
        /* Change Action Bar Background */
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_bck));
        } catch (Exception e) {
            e.printStackTrace();
        }

        img_URL = (ImageView) findViewById(R.id.img_URL);
        Intent intent = getIntent();
        try {
            // If the extra is absent, getStringExtra returns null and the field holds null.
            gURL = intent.getStringExtra("imageURL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gID = intent.getStringExtra("imageID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The single image view shows the "imageURL" extra, not the current pager page. Reporting
        // uses the "imageID" extra until the pager is swiped, so both extras should describe the
        // same photo.
        Picasso.with(this).load(gURL).into(img_URL);




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the report item and the up arrow are handled here; other IDs go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.report) {
            // The request runs in the background, so this returns at once and the outcome appears
            // later as a dialog or a toast.
            new ImageReportActivity.getReportDetails().execute();
            return true;
        } else if (id == android.R.id.home) {
            // The up arrow acts the same as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class getReportDetails extends AsyncTask<Void, String, String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can be cancelled with back, but that only hides it; the request keeps
            // running.
            progress = new ProgressDialog(mContext , ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            String login = "";
            try {
                // If the call throws, login stays "". That string then fails to parse in
                // onPostExecute, where the outer catch only prints the trace.
                login = new WebService(mContext).report(gID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return login;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            try {
                // The reply must be a JSON object that has both "errcode" and "errstr". A null
                // result becomes "null", and like a missing key it throws into the outer catch.
                JSONObject jObject = new JSONObject(s+"");
                String errcode = jObject.getString("errcode").toString();
                String errstr = jObject.getString("errstr").toString();
                // For errcode "-3", errstr is shown with Yes and No. Yes opens ReportActivity with
                // the photo path, the ID, fixed "flag" and "Type" values, and the user ID from
                // JsonParsingUserDetails. No just closes the dialog.
                if (errcode.equals("-3")) {

                    new AlertDialog.Builder(mContext , ProgressDialog.THEME_HOLO_LIGHT).setMessage(errstr + "").
                            setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("imagepath", gURL);
                            intent.putExtra("imageid", gID);
                            intent.putExtra("flag", "1");
                            intent.putExtra("Type", "1");
                            intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
                            startActivity(intent);
                        }
                    }).setNegativeButton("No" , null).show();
                } else if(errcode.equals("-2")) {

                    new AlertDialog.Builder(mContext , ProgressDialog.THEME_HOLO_LIGHT).setMessage(errstr+"").
                            setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // gID and gURL are passed as arguments when Yes is tapped, so
                                    // a swipe made while the dialog was open still changes what is
                                    // sent.
                                    new AsyncTask<String, Void, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {
                                            // params[0] is gID and params[1] is gURL, in the order
                                            // given to execute below.
                                            return new WebService(mContext).reportImage("2", "", "", params[0], params[1]);
                                        }

                                        @Override
                                        protected void onPostExecute(String result2) {
                                            try {
                                                JSONObject jObject = new JSONObject(result2 + "");
                                                String errcode = jObject.getString("errcode").toString();
                                                String errstr = jObject.getString("errstr").toString();

                                                // The toast shows errstr whatever the second errcode
                                                // is.
                                                Toast.makeText(ImageReportActivity.this, "" + errstr, Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.execute(gID, gURL);
                                }
                            }).
                            setNegativeButton("No", null).show();

                } else {
                    // Any errcode other than "-2" or "-3" falls through to this generic message.
                    Toast.makeText(mContext, "Something went to wrong!", Toast.LENGTH_SHORT).show();
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs two web calls in sequence, then opens MyProfileDetails and closes this screen.
     */
    private class UserDetailsAsyn extends AsyncTask<Void, Void, Void> {


        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // This dialog cannot be cancelled, so the screen stays blocked until both calls
            // finish.
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each call has its own try, so a failure here still lets the user details call
                // below run.
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1", "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The user ID comes from LoginActivity, while the report flow takes it from
                // JsonParsingUserDetails.
                new WebService(mContext).userDetails1(LoginActivity.userid, "1");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }



            Intent intent = new Intent(mContext, MyProfileDetails.class);
            // With CLEAR_TOP, an existing MyProfileDetails in the task is brought forward and the
            // activities above it are closed. finish() then takes this screen off the back stack.
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
