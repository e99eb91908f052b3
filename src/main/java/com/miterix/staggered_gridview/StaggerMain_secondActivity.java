/*
 * Shows another user's photos in an auto slider and lets the viewer report the photo on screen.
 * onCreate builds the list from the static image array parsed into JsonParsingUserDetails,
 * filtered and prefixed with the avatar URL. Choosing report saves the current slider page in gid
 * and runs getReportDetails, which asks the server about that image. Its errcode picks the
 * outcome: a confirmation that opens ReportActivity, a confirmation that sends a report at once
 * from a nested task, or a generic failure toast.
 */
package com.miterix.staggered_gridview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.EvneZa.ReportActivity;
import com.miterix.adapter.SliderAdapterExample;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaggerMain_secondActivity extends AppCompatActivity {
    SliderAdapterExample adapter;
    SliderView sliderView;
    Context mContext;
    String userid="";
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    List<ItemObjects> gaggeredList;
    private int gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stagger_main_second);
        mContext=this;
        try{
            // getStringExtra returns null when the extra is absent, so userid can end up null
            // here.
            userid=getIntent().getStringExtra("userid");
        }catch (Exception e){
            e.printStackTrace();
        }


        sliderView=findViewById(R.id.imageSlider);

        gaggeredList = getListItemData();


        sliderView = findViewById(R.id.imageSlider);
        // The adapter gets this same list, so slider page positions are the indexes that gid uses.
        adapter = new SliderAdapterExample(this,gaggeredList);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);

    }

    //Finish activity//
    public void finishAc(View view) {
        finish();
    }

    //Open popup menu if click on popupmenu//
    public void popupMenuOpen(View view) {
        // Anchored to the clicked view; the public method with a single View parameter lets a
        // layout onClick attribute call it.
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.report,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.report:
                        // Saved before execute because the background call and both dialog buttons
                        // later index gaggeredList with it.
                        gid=sliderView.getCurrentPagePosition();
                        new getReportDetails().execute();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    //fetch the image array from user detail//
    private List<ItemObjects> getListItemData() {
        List<ItemObjects> listViewItems = new ArrayList<ItemObjects>();
        // Keeps only entries whose image text is neither empty nor "null". For example, entries
        // "p1.jpg" and "null" produce one item, whose URL is GlobalVariables.URLAvatar followed by
        // p1.jpg.
        for(int i = 0; i<JsonParsingUserDetails.Image_Arr_for_viewpager.size(); i++){
            Log.e("Image_value",JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image+",pos:"+i);
            if(!JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image.equals("")&&!JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image.equals("null")&& JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image != null) {
                // The id becomes text by concatenation, so a null id reference becomes the text
                // "null".
                listViewItems.add(new ItemObjects(GlobalVariables.URLAvatar+JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).image,""+JsonParsingUserDetails.Image_Arr_for_viewpager.get(i).id));
            }
        }

        return listViewItems;

    }

    //Asyntask for fetch image report details from json//
    @SuppressLint("StaticFieldLeak")
    public class getReportDetails extends AsyncTask<Void, String, String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(StaggerMain_secondActivity.this.mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // Cancelling only closes the dialog; the request still finishes and onPostExecute
            // still runs.
            progress.setCancelable(true);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Starts empty, so a failed request returns "" rather than null. Parsing that in
            // onPostExecute throws and is caught, so nothing is shown.
            String jsonString = "";
            try {
                WebService webService = new WebService(mContext);
                jsonString = webService.report(gaggeredList.get(gid).getID());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the progress closes whatever the reply holds.
            if (progress.isShowing()) {
                progress.dismiss();
            }
            try {
                // Both errcode and errstr must be present; a missing key jumps to the catch and no
                // message is shown.
                JSONObject object = new JSONObject(""+result);
                String errcode = object.getString("errcode");
                String errstr = object.getString("errstr");

                // errcode is compared as text, so "-3" matches whether the server sent a number or
                // a string.
                if(errcode.equals("-3")){//confirm and open report screen
                    new AlertDialog.Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT)
                            .setMessage(""+errstr)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // ReportActivity receives the photo URL, the image ID, flag
                                    // and Type both set to "1", and the viewed user's id from
                                    // JsonParsingUserDetails.
                                    Intent intent = new Intent(mContext, ReportActivity.class);
                                    intent.putExtra("imagepath",gaggeredList.get(gid).getPhoto());
                                    intent.putExtra("imageid",gaggeredList.get(gid).getID());
                                    intent.putExtra("flag","1");
                                    intent.putExtra("Type","1");
                                    intent.putExtra("requesteduserid",JsonParsingUserDetails.userid);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("No",null)
                            .show();
                }else if(errcode.equals("-2")){
                    // For "-2", the Yes button reports the image directly instead of opening the
                    // report screen.
                    new AlertDialog.Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT)
                            .setMessage(""+errstr)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    new AsyncTask<String, Void, String>() {
                                        @Override
                                        protected String doInBackground(String... params) {
                                            // params[0] is the image ID and params[1] the photo
                                            // URL, both passed by the execute call below; the
                                            // three leading arguments are fixed values.
                                            return new WebService(mContext).reportImage("2","","",params[0],params[1]);
                                        }

                                        @Override
                                        protected void onPostExecute(String jsonString) {
                                            try {
                                                JSONObject object = new JSONObject(""+jsonString);
                                                // Read only so that a reply without errcode goes to
                                                // the catch and shows no toast.
                                                object.getString("errcode");
                                                String errstr = object.getString("errstr");
                                                Toast.makeText(mContext,""+errstr,Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.execute(gaggeredList.get(gid).getID(),gaggeredList.get(gid).getPhoto());
                                }
                            })
                            .setNegativeButton("No",null)
                            .show();
                }else{
                    // Any other errcode, for example "0", ends in this generic toast.
                    Toast.makeText(mContext,"Something went to wrong!",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
