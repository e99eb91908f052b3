/*
 * Shows the signed-in user's own photos in an auto slider and lets them delete a photo or make it
 * their profile picture. onCreate builds the photo list once from the static image array parsed
 * into JsonParsingUserDetails1. The menu stores the current slider page in gID before starting a
 * background task that reads it. Each task parses the server reply into the shared jsonObject
 * field and shows its errstr in a dialog. Pressing Ok runs UserDetailsAsyn, which reloads the
 * details, reopens the profile screen and ends this activity.
 */
package com.miterix.staggered_gridview;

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
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.EvneZa.AddPhoto;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MyProfileDetails;
import com.EvneZa.R;
import com.miterix.adapter.SliderAdapterExample;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaggerMainActivity extends AppCompatActivity {
    private static final String TAG = "StaggerMainActivity";
    ImageView moreOptions;
    SliderAdapterExample adapter;
    SliderView sliderView;
    Context mContext;
    private ImageView img_photos_back, menu;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private JSONObject jsonObject;
    /**
     * Holds only the images that passed the filter in getListItemData, so its indexes match slider
     * pages, not positions in the raw image array.
     */
    List<ItemObjects> gaggeredList;
    /**
     * Slider page chosen in the menu; the delete and set tasks read it later on a background
     * thread.
     */
    private int gID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stagger_main);
        mContext=this;
        sliderView=findViewById(R.id.imageSlider);
        moreOptions=(ImageView)findViewById(R.id.moreOptions);
        try {
            // The catch also covers a theme without an action bar, where getSupportActionBar
            // returns null.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gaggeredList = getListItemData();


        sliderView = findViewById(R.id.imageSlider);
        // The slider adapter gets this same list object, so its page positions are the indexes the
        // menu actions use.
        adapter = new SliderAdapterExample(this,gaggeredList);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);

        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, moreOptions);
                popupMenu.getMenuInflater().inflate(R.menu.home, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sub_menu_deleteimg:
                                // Saved before the task starts because doInBackground indexes
                                // gaggeredList with this field.
                                gID=sliderView.getCurrentPagePosition();
                                // Requiring more than one photo means this menu can never delete
                                // the last remaining photo. An ID equal to the text "null", which
                                // the concatenation in getListItemData yields for a null id, is
                                // refused with a toast.
                                if(gaggeredList.size()>1){
                                    if(gaggeredList.get(gID).getID().equals("null")){
                                        Toast.makeText(StaggerMainActivity.this.mContext, "Something went wrong?", Toast.LENGTH_SHORT).show();
                                    }else{
                                        new AsynDeleteUserProfileImage().execute();
                                    }
                                }else{
                                    Toast.makeText(StaggerMainActivity.this.mContext, "can't delete this pic!", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case R.id.sub_menu_setprofile:
                                // Unlike delete, only an empty list is checked before sending.
                                gID=sliderView.getCurrentPagePosition();
                                if(!gaggeredList.isEmpty()){
                                    new AsynSetUserProfileImage().execute();
                                }
                                break;
                            default:
                                break;
                        }


                        return true;
                    }
                });
                popupMenu.show();
            }
        });


    }

    //Finish activity//
    public void finishAc(View view) {
        finish();
    }

    //open add image activity//
    public void addImage(View view) {
        Intent i2 = new Intent(mContext, AddPhoto.class);
        // Reads the first entry of the parsed user list, so user details must already be loaded
        // when this button is used.
        i2.putExtra("name", JsonParsingUserDetails1.user.get(0).name);
        i2.putExtra("userid", LoginActivity.userid);
        startActivity(i2);
    }
    //get image array//
    private List<ItemObjects> getListItemData() {
        List<ItemObjects> listViewItems = new ArrayList<ItemObjects>();
        // For example, three entries with images "a.jpg", "" and "null" give one item, whose URL
        // is GlobalVariables.URLAvatar followed by a.jpg and whose ID is the entry's id as text.
        for(int i = 0; i<JsonParsingUserDetails1.Image_Arr_for_viewpager.size(); i++){
            Log.e("Image_value",JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).image+",pos:"+i);
            if(!JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).image.equals("")&&!JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).image.equals("null")&& JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).image != null) {
                // The ""+ concatenation turns the id into text, so a null id reference becomes
                // "null", the value the delete option refuses.
                listViewItems.add(new ItemObjects(GlobalVariables.URLAvatar+JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).image,""+JsonParsingUserDetails1.Image_Arr_for_viewpager.get(i).id));
            }
        }

        return listViewItems;

    }

    //AsynTask for reload user details and open profile//
    private class UserDetailsAsyn extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            // Not cancelable, so the user waits until both calls return and the profile screen
            // opens.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Analytics and the details reload sit in separate try blocks, so a failure in the
            // first still lets the reload run.
            try {
                WebService webService = new WebService(mContext);
                webService.putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WebService webService = new WebService(mContext);
                webService.userDetails1(LoginActivity.userid,"1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mContext, MyProfileDetails.class);
            // CLEAR_TOP removes any activities above an existing MyProfileDetails instance, and
            // finish closes this screen, so Back does not return to the old photo list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    //AsynTask for delete user profile//
    private class AsynDeleteUserProfileImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                WebService webService = new WebService(mContext);
                // Sends the ID of the page saved in gID. Only a JSONException is caught, which
                // replaces a reply that is not valid JSON with an empty object.
                String jsonString = webService.deleteUserProfileImage(gaggeredList.get(gID).getID());
                jsonObject =new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                // An empty object makes the getString call in onPostExecute throw, so no dialog
                // appears and only the progress is dismissed.
                jsonObject = new JSONObject();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // These two reads act as checks: if errstr is missing or errcode cannot be read as
                // a number, a JSONException skips the dialog.
                jsonObject.getString("errstr");
                jsonObject.getInt("errcode");
                new AlertDialog.Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT)
                        .setMessage(jsonObject.getString("errstr"))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Ok reloads user details, and that task ends by reopening the
                                // profile screen with the changed photo set.
                                new UserDetailsAsyn().execute();
                            }
                        })
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the dialog is built, in its own try, so a failure while dismissing is
            // only logged.
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //AsynTask for set user profile//
    private class AsynSetUserProfileImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("waiting...");
            progress.setCancelable(true);
            progress.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                WebService webService = new WebService(mContext);
                // Same flow as the delete task, but calls setUserProfileImage for the page in gID.
                String jsonString = webService.setUserProfileImage(gaggeredList.get(gID).getID());
                jsonObject =new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                // The empty fallback object again makes onPostExecute skip the dialog.
                jsonObject = new JSONObject();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Both keys must be readable, otherwise the JSONException path skips the
                // confirmation dialog.
                jsonObject.getString("errstr");
                jsonObject.getInt("errcode");
                new AlertDialog.Builder(mContext, ProgressDialog.THEME_HOLO_LIGHT)
                        .setMessage(jsonObject.getString("errstr"))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Ok refreshes the details and reopens the profile screen, so the
                                // new profile photo is shown.
                                new UserDetailsAsyn().execute();
                            }
                        })
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }






}
