/*
 * An activity that lets the signed-in user edit their profile. Its fields are pre-filled from the
 * shared record list JsonParsingUserDetails1.user, and its choice lists come from the option
 * arrays in JsonParsingGetUserConfig. onCreate binds the views, fills age, gender and country,
 * attaches the help-icon dialogs and the picker dialogs, then runs StartUp, which copies record
 * values into string fields and views. Tapping the update icon runs getUpdatedDetails and then
 * AsyncTaskDemo1, which reads the views, posts everything through WebService.saveUpdatedDetails
 * and shows the server's message. Pressing OK on that message starts showUserDetails, which
 * fetches the details again, opens MyProfileDetails and closes this screen. Picking a gallery
 * photo stores its file path in imagePath, which the next save sends along.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that the click listeners, StartUp and the two AsyncTask
 * inner classes read and write, so every step runs against this one activity instance.
 */
public class UpdateProfileDetails extends AppCompatActivity {
    View view;
    Adapter_ShowData mAdpater;
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private TextView text_my_name, text_myage_details;
    private ImageView img_back_new;

    private static final String TAG = UpdateProfileDetails.class.getSimpleName();

    /**
     * Holds the activity itself and is used as the Context for dialogs, Picasso loads, WebService
     * calls and the global connection helper.
     */
    private UpdateProfileDetails mContext;
    private boolean doubleBackToExitPressedOnce = false;
    String result;

    JsonParsingLogin.parseLogin loginResponse;
    private EditText cityedit ,aboutme;
    private Button btnAbout, btnInterst;

    /*-----------------------Main layout Components--------------------*/

    private TextView name1, relationtxt, professiontxt, religiontxt, mothertoungtxt, olangugaetxt,
            upbringtxt, country11, txtAgeValue, txtGenValue, text_select_interest, text_select_looking, text_select_activity;

    private ImageView image, relationimg, professionimg, religionimg, mothertoungimg, olangugaeimg,
            upbringimg, ic_update_data, img_interst_drop, img_looking_drop,
            img_activity_drop , countryAlertIV, relImgMain, imgAge, imgGen;

    private RelativeLayout relHide7, relHide8, relHide9, relHide10, relHide11, relHide12, relHide13,
            relHide00, relHide0, relHide1, relHide2, relHide3, relHide4, relHide14, relBackground;

    private ImageView imgLeftTab, imgRightTab, toolbarImg;

    private TextView footerText;

    /**
     * Profile values are filled by StartUp and getUpdatedDetails and passed to saveUpdatedDetails;
     * country starts as "" and is reassigned in onCreate and again from the country view just
     * before saving.
     */
    String nameS, fnameS, lnameS, ageS, relationshipS, photops, languageS,
            aboutMeS, iAmAS, cityS, countryS, motherTongueS, religionS
            , upbringingS, interestedInS, intersetS, gen, country = "";


    /**
     * Reset to null before each save request and set only when the response parses as JSON, so if
     * the request or the parse throws it stays null, and the catch in onPostExecute skips the
     * result dialog.
     */
    JSONObject jsonObject;
    /**
     * Picasso keeps only a weak reference to a Target, so the anonymous Targets are stored here to
     * keep them reachable until the background bitmap arrives; each new load replaces the stored
     * one.
     */
    private Target backgroundTarget;
    /**
     * Help texts shown by the info icons; callFunctionForImgclick maps icons to indexes, with 11
     * and 12 used by the age and gender icons and 13 by the about-me icon.
     */
    String[] mesagesinfo = new String[]{
            /* 0*/      "Enter interested in of the members",
            /* 1*/      "Enter looking for of the members",
            /* 2*/      "Enter activities of the members",
            /* 3*/      "Enter your relationship status",
            /* 4*/      "Enter your profession",
            /* 5*/      "Enter your religion",
            /* 6*/      "Enter your upbringing",
            /* 7*/      "Enter your mothertongue",
            /* 8*/      "Enter your other languages",
            /* 9*/      "Enter your city",
           /* 10*/      "Enter your country",
           /* 11*/      "Enter Your Age",
           /* 12*/      "Enter Your Gender",
           /* 13*/      "Enter about youself"

    };

     /**
      * Interest, looking-for and activity values, set by StartUp from field ids 31, 32 and 68 and
      * overwritten with the dropdown texts in callfunforupdatedetails right before a save.
      */
     String intreststr="";
     String lokingstr="";
     String activtiystr="";



    /**
     * updateImgFlag is set to "1" by the profile-image click, and onActivityResult only reads the
     * picked file when it equals "1"; imagePath stays "" until a photo is picked and is sent as-is
     * with the save.
     */
    String updateImgFlag, imagePath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_new);
        mContext = UpdateProfileDetails.this;
        // The shared connection helper and progress dialog are replaced with ones bound to this
        // activity, so later network checks and dismiss calls act on this screen.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        // The keyboard starts hidden even though the city and about-me fields are editable; it
        // only appears once the user taps one of them.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        aboutme = (EditText) findViewById(R.id.aboutme);
        image = (ImageView) findViewById(R.id.img_profile_small_pic_update);
        name1 = (TextView) findViewById(R.id.name);

        relationtxt = (TextView) findViewById(R.id.select1);
        relationimg = (ImageView) findViewById(R.id.img5);

        professiontxt = (TextView) findViewById(R.id.select4);
        professionimg = (ImageView) findViewById(R.id.img11);

        religiontxt = (TextView) findViewById(R.id.select5);
        religionimg = (ImageView) findViewById(R.id.img13);

        upbringtxt = (TextView) findViewById(R.id.select6);
        upbringimg = (ImageView) findViewById(R.id.img15);

        mothertoungtxt = (TextView) findViewById(R.id.select7);
        mothertoungimg = (ImageView) findViewById(R.id.img17);

        olangugaetxt = (TextView) findViewById(R.id.select8);

        text_select_interest = (TextView) findViewById(R.id.text_select_interest);
        text_select_looking = (TextView) findViewById(R.id.text_select_looking);
        text_select_activity = (TextView) findViewById(R.id.text_select_activity);
        olangugaeimg = (ImageView) findViewById(R.id.img19);

        img_interst_drop = (ImageView) findViewById(R.id.img_interst_drop);
        img_looking_drop = (ImageView) findViewById(R.id.img_looking_drop);
        img_activity_drop = (ImageView) findViewById(R.id.img_activity_drop);

        countryAlertIV = (ImageView) findViewById(R.id.imgCon);
        cityedit = (EditText) findViewById(R.id.edit1);
        country11 = (TextView) findViewById(R.id.coun1);
        ic_update_data = (ImageView) findViewById(R.id.ic_update_data);
        relImgMain = (ImageView) findViewById(R.id.relsnap);
        btnAbout = (Button) findViewById(R.id.btnAboutme);
        btnInterst = (Button) findViewById(R.id.btnIntrestin);

        relHide00 = (RelativeLayout) findViewById(R.id.relAge);
        relHide0 = (RelativeLayout) findViewById(R.id.relGen);
        relHide1 = (RelativeLayout) findViewById(R.id.rel_interestedin_new);
        relHide2 = (RelativeLayout) findViewById(R.id.rel_lookingfor_new);
        relHide3 = (RelativeLayout) findViewById(R.id.lin_activities);

        relHide4 = (RelativeLayout) findViewById(R.id.rel_status);
        relHide7 = (RelativeLayout) findViewById(R.id.rel_profession);
        relHide8 = (RelativeLayout) findViewById(R.id.rel_religion);
        relHide9 = (RelativeLayout) findViewById(R.id.rel_upbringing);
        relHide10 = (RelativeLayout) findViewById(R.id.rel_mothertounge);
        relHide11 = (RelativeLayout) findViewById(R.id.rel_otherlanguage);
        relHide12 = (RelativeLayout) findViewById(R.id.rel_city);
        relHide13 = (RelativeLayout) findViewById(R.id.rel_country);
        relHide14 = (RelativeLayout) findViewById(R.id.rel_aboutme);
        imgLeftTab = (ImageView) findViewById(R.id.imageView18);
        imgRightTab = (ImageView) findViewById(R.id.imageView19);
        relBackground = (RelativeLayout) findViewById(R.id.relsnap1);

        txtAgeValue = (TextView) findViewById(R.id.txtAgeValue);
        txtGenValue = (TextView) findViewById(R.id.txtGenValue);
        imgAge = (ImageView) findViewById(R.id.imgAge) ;
        imgGen = (ImageView) findViewById(R.id.imgGen) ;
        // get(0) throws when the user list is empty, and the catch then leaves the layout's
        // default text; a stored age that is the literal text "null" is shown as empty.
        try {
            if (!JsonParsingUserDetails1.user.get(0).age.equals("null")) {
                txtAgeValue.setText("" + JsonParsingUserDetails1.user.get(0).age);
            } else {
                txtAgeValue.setText("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Same rule as age: the literal text "null" shows as empty, and a missing record leaves
        // the view unchanged.
        try {
            if (!JsonParsingUserDetails1.user.get(0).gender.equals("null")) {
                txtGenValue.setText(""+ JsonParsingUserDetails1.user.get(0).gender);
            }else {
                txtGenValue.setText("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // Country choice: a non-empty GlobalVariables.country other than "null" is used directly;
        // the text "null" falls back to the device-derived name from
        // ConnectionDetector.getCountryName; an empty value leaves country as "".
        try {
            if (GlobalVariables.country.length() > 0) {
                if (!GlobalVariables.country.equals("null")){
                    country = GlobalVariables.country;
                }else {
                    country = ConnectionDetector.getCountryName(mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The country is shown only if it matches an entry of countryArr ignoring case, and the
        // local spelling is displayed rather than the array's; StartUp, run a few lines later,
        // sets this view again from countryS or country.
        try {

            for (int i = 0; i < JsonParsingGetUserConfig.countryArr.length; i++) {
                if (JsonParsingGetUserConfig.countryArr[i].equalsIgnoreCase(country)) {
                    country11.setText(country);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The check-mark icon is the only trigger for saving the profile.
        ic_update_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfunforupdatedetails();
            }
        });

        //updation new dialog clicks
        callFunctionForImgclick();




        MakeUp();
        StartUp();

        // The flag is set before the picker opens so onActivityResult knows the returned image is
        // meant for the profile photo.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateImgFlag = "1";
                openGallery(mContext);
            }
        });

        img_back_new = (ImageView) findViewById(R.id.img_back_new);

        String myAge= "";
        try{
            myAge= ""+ JsonParsingUserDetails1.user.get(0).age;
        }catch (Exception e){
            myAge="";
        }
        String myGender ="";
        try{
            myGender= ""+ JsonParsingUserDetails1.user.get(0).gender;
        }catch (Exception e){
            myGender="";
        }
        // Concatenating with "" turns a null name into the text "null", so a record without a name
        // shows "null" rather than an empty header.
        String myName="";
        try{
            myName=""+JsonParsingUserDetails1.user.get(0).name;
        }catch (Exception e){
            myName="";
            e.printStackTrace();
        }
        text_my_name = (TextView) findViewById(R.id.text_userName);
        text_myage_details = (TextView) findViewById(R.id.text_myage_details);


        text_my_name.setText(""+myName);

        // The back icon just closes the screen, so edits that were not saved are dropped.
        img_back_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Each help icon opens the custom dialog with one fixed entry of mesagesinfo; the icons only
     * explain fields and change no data.
     */
    private void callFunctionForImgclick() {

        ImageView img_interest_new =(ImageView) findViewById(R.id.img_interest_new);
        img_interest_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[0],mContext);
            }
        });

        ImageView img_looking_new =(ImageView) findViewById(R.id.img_looking_new);
        img_looking_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[1],mContext);
            }
        });

        ImageView img_activity_new =(ImageView) findViewById(R.id.img_activity_new);
        img_activity_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[2],mContext);
            }
        });


        ImageView img4 =(ImageView) findViewById(R.id.img4);
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[3],mContext);
            }
        });

        ImageView img10 =(ImageView) findViewById(R.id.img10);
        img10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[4],mContext);
            }
        });

        ImageView img12 =(ImageView) findViewById(R.id.img12);
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[5],mContext);
            }
        });

        ImageView img14 =(ImageView) findViewById(R.id.img14);
        img14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[6],mContext);
            }
        });

        ImageView img16 =(ImageView) findViewById(R.id.img16);
        img16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[7],mContext);
            }
        });


        ImageView img18 =(ImageView) findViewById(R.id.img18);
        img18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[8],mContext);
            }
        });

        ImageView img20 =(ImageView) findViewById(R.id.img20);
        img20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[9],mContext);
            }
        });

        ImageView img21 =(ImageView) findViewById(R.id.img21);
        img21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogActivity.showCustomDialog(mesagesinfo[10],mContext);
            }
        });


        // The about-me icon uses index 13, skipping 11 and 12, which the age and gender icons
        // below use.
        ImageView img_22 =(ImageView) findViewById(R.id.img22);
        img_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogActivity.showCustomDialog(mesagesinfo[13],mContext);

            }
        });

        imgAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogActivity.showCustomDialog(mesagesinfo[11],mContext);

            }
        });

        imgGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogActivity.showCustomDialog(mesagesinfo[12],mContext);

            }
        });

    }

    /**
     * Only defers to the superclass; nothing is refreshed when the screen resumes.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    String gender = "";

    /**
     * The Context parameter is not read; the activity itself starts the picker, so the result
     * comes back to its onActivityResult.
     */
    private void openGallery(Context mContext) {
        // Request code 1 is matched in onActivityResult. EXTERNAL_CONTENT_URI lists images on the
        // shared external volume.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pick, 1);
    }

    /**
     * Name and age come from the first user record and about-me from the edit text, which
     * overrides the value StartUp read from field 39. It returns true on every completed path, and
     * if the user list is empty, get(0) throws before any request is made.
     */
    boolean getUpdatedDetails() {
        nameS = JsonParsingUserDetails1.user.get(0).name;
        ageS = JsonParsingUserDetails1.user.get(0).age;
        aboutMeS = aboutme.getText().toString();
        return true;
    }

    /**
     * Scans every user record and routes its value by trimmed field_id (compared ignoring case):
     * 28 age, 2 gender, 31 interest, 32 looking-for, 33 profession, 39 about-me, 38 relationship,
     * 30 other languages, 78 religion, 79 upbringing, 34 city, 12 country, 81 mother tongue and 68
     * activities. An empty value or the placeholder "..." becomes "" for free-text fields (age,
     * gender, about-me, city) and "Select" for choice fields. A later record with the same id
     * overwrites an earlier one. After the loop, the strings are pushed into the views.
     */
    public void StartUp() {

        for (int i = 0; i < JsonParsingUserDetails1.user.size(); i++) {

            if (JsonParsingUserDetails1.user.get(i).field_id.length() > 0) {
                if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("28")) {
                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        ageS = JsonParsingUserDetails1.user.get(i).value;
                        if (ageS.equals("...")) {
                            ageS = "";
                        }
                    } else {
                        ageS = "";
                    }

                } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("2")) {
                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        gen = JsonParsingUserDetails1.user.get(i).value;
                        if (gen.equals("...")) {
                            gen = "";
                        }
                    } else {
                        gen = "";
                    }

                } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("31")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        intreststr = JsonParsingUserDetails1.user.get(i).value;
                        if (intreststr.equals("...")) {
                            intreststr = "";
                            intreststr = "Select";
                        }
                    } else {
                        intreststr = "";
                        intreststr = "Select";
                    }
                }  else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("32")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        lokingstr = JsonParsingUserDetails1.user.get(i).value;
                        if (lokingstr.equals("...")) {
                            lokingstr = "";
                            lokingstr = "Select";
                        }
                    } else {
                        lokingstr = "";
                        lokingstr = "Select";
                    }
                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("33")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        iAmAS = JsonParsingUserDetails1.user.get(i).value;
                        if (iAmAS.equals("...")) {
                            iAmAS = "";
                            iAmAS = "Select";
                        }
                    } else {
                        iAmAS = "";
                        iAmAS = "Select";
                    }
                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("39")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        aboutMeS = JsonParsingUserDetails1.user.get(i).value;
                        if (aboutMeS.equals("...")) {
                            aboutMeS = "";
                        }
                    } else {
                        aboutMeS = "";
                    }
                } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("38")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        relationshipS = JsonParsingUserDetails1.user.get(i).value;
                        if (relationshipS.equals("...")) {
                            relationshipS = "";
                            relationshipS = "Select";
                        }
                    } else {
                        relationshipS = "";
                        relationshipS = "Select";
                    }
                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("30")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        languageS = JsonParsingUserDetails1.user.get(i).value;
                        if (languageS.equals("...")) {
                            languageS = "";
                            languageS = "Select";
                        }
                    } else {
                        languageS = "";
                        languageS = "Select";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("44")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 ) {
                       String countryR = JsonParsingUserDetails1.user.get(i).value;

                    }
                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("78")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        religionS = JsonParsingUserDetails1.user.get(i).value;
                        if (religionS.equals("...")) {
                            religionS = "";
                            religionS = "Select";
                        }
                    } else {
                        religionS = "";
                        religionS = "Select";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("79")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        upbringingS = JsonParsingUserDetails1.user.get(i).value;
                        if (upbringingS.equals("...")) {
                            upbringingS = "";
                            upbringingS = "Select";
                        }
                    } else {
                        upbringingS= "";
                        upbringingS = "Select";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("34")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                       cityS = JsonParsingUserDetails1.user.get(i).value;
                        if (cityS.equals("...")) {
                            cityS = "";
                        }
                    } else {
                        cityS= "";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("12")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        countryS = JsonParsingUserDetails1.user.get(i).value;
                        if (countryS.equals("...")) {
                            countryS = "";
                            countryS = "Select";
                        }
                    } else {
                        countryS= "";
                        countryS = "Select";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("81")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        motherTongueS = JsonParsingUserDetails1.user.get(i).value;
                        if (motherTongueS.equals("...")) {
                            motherTongueS = "";
                            motherTongueS = "Select";
                        }
                    } else {
                        motherTongueS= "";
                        motherTongueS = "Select";
                    }

                }else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("68")) {

                    if (JsonParsingUserDetails1.user.get(i).value.length() > 0 &&
                            JsonParsingUserDetails1.user.get(i).value != null) {
                        activtiystr = JsonParsingUserDetails1.user.get(i).value;
                        if (activtiystr.equals("...")) {
                            activtiystr = "";
                            activtiystr = "Select";
                        }
                    } else {
                        activtiystr = "";
                        activtiystr = "Select";
                    }
                }
                }
            }

        // Fields whose id had no record keep their previous value here, which is null for strings
        // like iAmAS that start unset.
        professiontxt.setText(iAmAS);
        relationtxt.setText(relationshipS);
        aboutme.setText(aboutMeS);
        olangugaetxt.setText(languageS);
        religiontxt.setText(religionS);
        upbringtxt.setText(upbringingS);
        cityedit.setText(cityS);
        // With no field-12 record, countryS is still null, so length() throws and the catch leaves
        // the country text from onCreate in place; an empty countryS shows the onCreate country
        // instead.
        try {
            if(countryS.length()>0){
                country11.setText(countryS);
            }else {
                country11.setText(country);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mothertoungtxt.setText(motherTongueS);
        Log.i(TAG,intreststr + " "+activtiystr+ " "+lokingstr);
        // Substring tests run in order and are case-sensitive, so a stored "Men, Women" shows
        // "Men" because Men is tested first, while "Women" alone does not match "Men" since it
        // contains only lowercase "men".
        if (intreststr.contains("Men")){
            text_select_interest.setText("Men");
        }else if (intreststr.contains("Women")){
            text_select_interest.setText("Women");
        }else if (intreststr.contains("Just Chilling")){
            text_select_interest.setText("Just Chilling");
        }else{
            text_select_interest.setText("Select");
        }

        // "NSA Relationship" is tested before "A Relationship" because it contains that text; in
        // the other order a stored "NSA Relationship" would display as "A Relationship".
        if (lokingstr.contains("Friendship")){
            text_select_looking.setText("Friendship");
        }else if (lokingstr.contains("Dating")){
            text_select_looking.setText("Dating");
        }else if (lokingstr.contains("NSA Relationship")){
            text_select_looking.setText("NSA Relationship");
        }else if (lokingstr.contains("A Relationship")){
            text_select_looking.setText("A Relationship");
        }else if (lokingstr.contains("Marriage Prospects")){
            text_select_looking.setText("Marriage Prospects");
        }else if (lokingstr.contains("Activity Partner")){
            text_select_looking.setText("Activity Partner");
        }else if (lokingstr.contains("Just Chilling")){
            text_select_looking.setText("Just Chilling");
        }else{
            text_select_looking.setText("Select");
        }

          // Activities can hold several comma-joined choices, so the whole stored text is shown; a
          // missing field-68 record leaves activtiystr as "", which shows "Select".
          if (activtiystr.length()>0){
           text_select_activity.setText(""+activtiystr);
          }else{
           text_select_activity.setText("Select");
          }

        // The header shows the name, a platform line break, then "Age:" and the raw age, for
        // example "Sam\nAge:30".
        try {
            name1.setText(JsonParsingUserDetails1.user.get(0).name+System.getProperty("line.separator")+"Age:"+ JsonParsingUserDetails1.user.get(0).age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imageurl;
        try {

            // The stock avatar path or an empty avatar is swapped for a gender default: a gender
            // equal to "Male", ignoring case, gets default_male.png, and any other value,
            // including empty, gets default_female.png. Otherwise the stored relative path is
            // appended to URLAvatar.
            if (JsonParsingUserDetails1.user.get(0).avatar.equals("components/com_community/assets/default.jpg")||
                    JsonParsingUserDetails1.user.get(0).avatar.equals(""))
            {
                if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male")){
                    imageurl = GlobalVariables.URLAvatar+"images/avatar/default_male.png";
                }else{
                    imageurl = GlobalVariables.URLAvatar+"images/avatar/default_female.png";
                }

            }else{
                Log.e("helloxc", "here");
                imageurl = GlobalVariables.URLAvatar+JsonParsingUserDetails1.user.get(0).avatar;

            }

            // The same URL is loaded three times: fitted into the small profile image (fit() waits
            // until the view is measured), unscaled into relImgMain, and as a raw bitmap for the
            // background drawable.
            try {
                Picasso.with(mContext)
                        .load(imageurl)
                        .placeholder(R.anim.progress_animation)
                        .error(R.drawable.defaultimg)
                        .fit()
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Picasso.with(mContext)
                        .load(imageurl)
                        .placeholder(R.anim.progress_animation)
                        .error(R.drawable.defaultimg)
                        .into(relImgMain);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The background needs a Bitmap turned into a drawable rather than an ImageView
            // target, which is why a custom Target is used here.
            try {
                Picasso.with(mContext)
                        .load(imageurl)
                        .into(backgroundTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                relBackground.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Log.d("TAG", "FAILED");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Log.d("TAG", "Prepare Load");
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches a picker to each dropdown icon; every picker writes its choice straight into the
     * matching TextView, and those texts are what AsyncTaskDemo1 later sends.
     */
    private void MakeUp() {

        relationimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.relationArr, relationtxt, 1);// 1 for SinglechoiceAlert
            }
        });


        countryAlertIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.countryArr, country11, 1);
            }
        });

        professionimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.iAmArr, professiontxt, 1);
            }
        });

        religionimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.religionArr, religiontxt, 1);

            }
        });

        upbringimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.upbringingArr, upbringtxt, 1);
            }
        });

        mothertoungimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, mothertoungtxt, 1);
            }
        });

        olangugaeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other languages are offered from motherTongueArr, the same option list as mother
                // tongue.
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, olangugaetxt, 1);//1 for SinglechoiceAlert
            }
        });

        //1 for SinglechoiceAlert  and 2 for MultiChoiceAlert
        img_interst_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.interestedInArr, text_select_interest, 1);
            }
        });

        img_looking_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.lookingForArr, text_select_looking, 1);
            }
        });
        // Only activities use mode 2, so it is the only field that can hold several
        // comma-separated values.
        img_activity_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.activitesQArr, text_select_activity, 2);
            }
        });


    }


    /**
     * decide selects the dialog type: 1 is a single-choice list with nothing preselected (-1) that
     * writes the tapped item into textview and closes at once; 2 is a multi-choice list confirmed
     * with OK; any other value shows nothing.
     */
    private void callfxnforfetchvaluefromjson(String[] array, TextView textview, int decide) {
        if (decide == 1) {

            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, array);
            AlertDialog.Builder selectSingle = new AlertDialog.Builder(this);
            selectSingle.setTitle("Select Anyone Answer:");
            final String[] final_array = array;
            final TextView textview2 = textview;
            selectSingle.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    textview2.setText(final_array[i]);
                    dialogInterface.dismiss();
                }
            });
            selectSingle.show();

        } else if (decide == 2) {

            // Holds the checked item texts in the order they were tapped, so the saved text
            // follows tap order rather than list order; unchecking removes the item.
            final LinkedList mSelectedItems = new LinkedList();
            final String[] finalarray2 = array;


            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, array);
            AlertDialog.Builder builderSingle2 = new AlertDialog.Builder(this);
            builderSingle2.setAdapter(mAdpater, null);
            builderSingle2.setTitle("Select Multiple Details:");

            final TextView textview2 = textview;
            // The dialog opens with nothing checked (null), so the current text of the activity
            // view is not reflected and confirming replaces it fully.
            builderSingle2.setMultiChoiceItems(array, null, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                    if (isChecked) {
                        mSelectedItems.add("" + finalarray2[which]);
                    } else if (mSelectedItems.contains("" + finalarray2[which])) {
                        mSelectedItems.remove("" + finalarray2[which]);
                    }
                }
            })

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Each item adds " item,", and the last pass drops the final comma:
                            // picking A then B gives " A, B" and a single A gives " A", both with
                            // a leading space. Confirming with nothing checked writes "".
                            String strItem = "";
                            for (int i = 0; i < mSelectedItems.size(); i++) {
                                strItem += " " + mSelectedItems.get(i).toString() + ",";
                                if (i == mSelectedItems.size() - 1) {
                                    strItem = strItem.substring(0, strItem.length() - 1);
                                }
                            }

                            textview2.setText(strItem);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builderSingle2.show();

        }

    }



    /**
     * requestCoderon holds the result code, and -1 is Activity.RESULT_OK, so a cancelled pick does
     * nothing; request code 1 matches the one used in openGallery.
     */
    @Override
    public void onActivityResult(int requestCode, int requestCoderon, Intent data) {
        super.onActivityResult(requestCode, requestCoderon, data);
        if (requestCode == 1 && requestCoderon == -1) {       //here we are finding image from gallery

            // The returned content URI is resolved through MediaStore's DATA column to get a
            // file-system path, because imagePath is later sent as a path and decoded with
            // BitmapFactory.decodeFile.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (updateImgFlag.equals("1")) {
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                Log.e("FilePath", imagePath);

                // The full-size file is decoded for the small image, while Picasso loads the same
                // file again for the background, replacing backgroundTarget so the reference
                // covers the newest request.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                image.setImageBitmap(bitmap);
                try {
                    Picasso.with(mContext)
                            .load("file:///" + imagePath)
                            .into(backgroundTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    relBackground.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Log.d("TAG", "FAILED");
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    Log.d("TAG", "Prepare Load");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs only when getUpdatedDetails succeeds; without a connection it shows the network toast
     * and sends nothing.
     */
    private void callfunforupdatedetails() {
        if (getUpdatedDetails()) {


            if (GlobalVariables.connection.isConnectingToInternet()) {

                intreststr="";
                lokingstr="";
                activtiystr="";
                // The three choice strings are taken from the views just before sending, so an
                // untouched dropdown sends the literal text "Select".
                intreststr= text_select_interest.getText().toString();
                lokingstr= text_select_looking.getText().toString();
                activtiystr= text_select_activity.getText().toString();
                Log.i(TAG, "intreststr:"+intreststr+  ",lokingstr:"+lokingstr+ ",activtiystr:"+activtiystr);
                new AsyncTaskDemo1().execute();
            } else {
                Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts the whole profile in one request; the view texts are copied into fields in
     * onPreExecute because doInBackground runs off the UI thread and must not touch views.
     */
    private class AsyncTaskDemo1 extends AsyncTask<Void, Void, Void> {

        String profe = "";
        String olang = "";
        String relat = "";
        String relig = "";
        String upbri = "";
        String cit = "";
        String mother = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            profe = professiontxt.getText().toString();
            olang = olangugaetxt.getText().toString();
            relat = relationtxt.getText().toString();
            relig = religiontxt.getText().toString();
            upbri = upbringtxt.getText().toString();
            cit = cityedit.getText().toString();
            mother = mothertoungtxt.getText().toString();
            // The shared country field is overwritten with the country view's text, so the picker
            // choice is what gets sent.
            country = country11.getText().toString();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            jsonObject = null;
            try {
                // Arguments are positional, and the empty strings fill slots this screen supplies
                // no value for; the reply text is stored in result and parsed as a JSON object.
                result = new WebService(mContext).saveUpdatedDetails(nameS, intreststr, lokingstr, aboutMeS, profe, fnameS,
                        lnameS, ageS, relat, olang, activtiystr, relig, upbri, cit, "", "", ""
                        , country, mother, imagePath, "", "", gen, "", "", "", "", ""
                        , "", "", "", "", "", "", "", "", "", "",
                        "", "", "");

                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The suppression covers the deprecated THEME_HOLO_LIGHT constant used for the result
         * dialog.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // getString and getInt throw JSONException when a key is missing, so a reply
                // without errstr, errcode or avatar skips the dialog and the refresh it would
                // trigger.
                String msg = jsonObject.getString("errstr");
                int code = jsonObject.getInt("errcode");
                String avatar = jsonObject.getString("avatar");

                new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage(jsonObject.getString("errstr"))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {


                                // The profile is refreshed only after the user presses OK;
                                // dismissing the dialog any other way leaves the screen open.
                                new showUserDetails().execute();
                            }
                        }).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress dialog is dismissed whether or not the result dialog was shown, and
            // showUserDetails opens its own one later.
            try {
                GlobalVariables.progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }// end of Asynctask


    /*--------------------Extract User Details From webservice-----------------------*/

    private class showUserDetails extends AsyncTask<String, Void, String> {

        /**
         * Shows progress, makes two calls in the background, then opens MyProfileDetails if still
         * connected, otherwise stays here with a network message.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... params) {

            // Each call has its own try so a failure in the analytics report does not stop the
            // details fetch.
            try {
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fetches details for LoginActivity.userid; the result is not used here, and the
            // profile screen opened afterwards does its own loading.
            try {
                new WebService(mContext).userDetails1(LoginActivity.userid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                GlobalVariables.progress.dismiss();
                // Connectivity is checked again after the fetch, so a dropped connection keeps the
                // user on this screen with the network message.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                    // MyProfileDetails in the task, and this screen is finished too so back does
                    // not return to the edit form.
                    Intent loginIntent = new Intent(mContext, MyProfileDetails.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    UpdateProfileDetails.this.finish();
                } else {
                    DialogActivity.showCustomDialog(GlobalVariables.networkMessage, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
