package com.EvneZa;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.greenfrvr.hashtagview.HashtagView;
import com.miterix.adapter.Adapter_ShowData;
import com.miterix.fragment.ActivitiesFragments;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.fragment.PassionTagsFragments;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingLogin;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileDetails_OLD extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener {

    private static final String TAG = "UpdateProfileDetails_OLD";
    /**
     * Static, so the about-me text last confirmed in the small dialog outlives this instance; only
     * that dialog's OK button writes it, and the aboutme field is given the same text at the same
     * moment.
     */
    public static String aboutmetxtvalue;
    public static Set<String> set;
    private static String setAboutMe = "";
    String ActivitiespassiontagVal;
    private ImageView Backicon;
    private RelativeLayout ContactnoRelativeLayout;
    private RelativeLayout CuisinesRelativeLayout;
    EditText CusionILike;
    private RelativeLayout GrewupcityRelativeLayout;
    private RelativeLayout JobprofileRelativeLayout;
    EditText MoviesILike;
    private RelativeLayout MoviesRelativeLayout;
    private RelativeLayout MusicRelativeLayout;
    EditText OterLang;
    private ImageView Saleryimg;
    private RelativeLayout StudyUnicollageRelativeLayout;
    private TextView Text_userName;
    String aboutMeS;
    private EditText aboutme;
    EditText abouttext;
    private CheckBox acitvi;
    private TextView act_invisible;
    String ageS;
    private ImageView ageselect;
    private CheckBox art;
    private Target backgroundTarget;
    private CheckBox bars;
    private Button btnAbout;
    private Button btnInterst;
    private RelativeLayout citizenRelativeLayout;
    private ImageView citizenimg;
    private TextView citizentxt;
    String cityS;
    private EditText cityedit;
    private CheckBox comedy;
    private ImageView con_info;
    private EditText contact_no;
    String contactno;
    Context context;
    private TextView country11;
    private ImageView countryAlertIV;
    String countryS;
    private ImageView curencyimg;
    private TextView curencytxt;
    private RelativeLayout currencyRelativeLayout;
    private CheckBox dance;
    private CheckBox dateing;
    Dialog dialog;
    private FullScreenDialogFragment dialogFragment;
    private RelativeLayout doIdrinkRelativeLayout;
    private ImageView doidrinkimg;
    private TextView doidrinktxt;
    private ImageView doipartnerimg;
    private RelativeLayout doipartnersmokeRelativeLayout;
    private TextView doipartnertxt;
    private RelativeLayout doismokeRelativeLayout;
    private ImageView doismokeimg;
    private ImageView doismokepartnerimg;
    private TextView doismokepartnertxt;
    private TextView doismoketxt;
    private RelativeLayout dopartnerdrinkRelativeLayout;
    private FragmentDrawer drawerFragment;
    private TextView editActivities;
    private RelativeLayout editprofile_popupRelativeLayout;
    private CheckBox film;
    String fname_set;
    private CheckBox food;
    private TextView footerText;
    private CheckBox friendship;
    String gen;
    String genderS;
    private ImageView genderselect;
    SharedPreferences getpreferences;
    private EditText grewupinCity;
    String grewupincitySet;
    /**
     * Parallel lists for the tag clouds. hashString1 holds the '#'-prefixed passion tags loaded in
     * callFunctionPassontags, hashString2 the activities loaded at start, and hashString3 the
     * activities confirmed in the activities dialog. hashString3 is created only in onConfirm, and
     * AsyncTaskDemo1 joins it into the activities string that is sent.
     */
    public ArrayList<String> hashString1;
    public ArrayList<String> hashString2;
    public ArrayList<String> hashString3;
    HashtagView hashtagsActivities;
    private RelativeLayout heightRelativeLayout;
    private ImageView heightimg;
    private TextView heighttxt;
    ChipCloud horizontalTagview;
    /**
     * Baseline for the profession label: StartUp replaces it with the loaded iama value only when
     * that value is non-empty, and saveData compares it with the label, ignoring case, to decide
     * whether anything changed.
     */
    String iAmAS = "Select";
    private CircleImageView image;
    private ImageView imgAge;
    private ImageView imgGen;
    private ImageView imgLeftTab;
    private ImageView imgRightTab;
    private ImageView img_interst_drop;
    private ImageView img_looking_drop;
    private ImageView info;
    String interestedInS;
    String intersetS;
    private EditText jobprofile;
    String jobprofileSet;
    JSONObject jsonObject;
    private CheckBox just;
    private CheckBox justchil;
    String languageS;
    String lname_set;
    JsonParsingLogin.parseLogin loginResponse;
    Adapter_ShowData mAdpater;
    private UpdateProfileDetails_OLD mContext;
    SharedPreferences.Editor mEditor;
    private Toolbar mToolbar;
    private CheckBox marige;
    private CheckBox men;
    String motherTongueS;
    private ImageView mothertoungimg;
    private TextView mothertoungtxt;
    private CheckBox music;
    EditText musicILike;
    private TextView mydiettxt;
    private RelativeLayout myditeRelativeLayout;
    private ImageView myditeimg;
    private ImageView myditepartnerimg;
    private TextView myditepartnertxt;
    private RelativeLayout mypartnerditeRelativeLayout;
    private TextView name1;
    private CheckBox nsarel;
    private ImageView olangugaeimg;
    private TextView olangugaetxt;
    private CheckBox other;
    String otherlanguageS;
    private CheckBox outdoor;
    private CheckBox parties;
    /**
     * Passion tags currently selected in passiontag1. The chip listener adds and removes the text
     * at the same index in passiontagsList, and AsyncTaskDemo1 joins this set with ', ' into
     * PassionTags. Being a HashSet, it holds each tag once and does not keep chip order.
     */
    public Set<String> passionTagsMultipleSelect;
    ChipCloud passiontag1;
    TextView passiontagEtxt;
    private RelativeLayout passiontagRelativeLayout;
    private TextView passiontagimage;
    private TextView passiontagimage1;
    /**
     * Tag text in chip order, so chip index i maps to passiontagsList.get(i).
     * callFunctionPassontags and onConfirm keep the two aligned by adding chips in list order.
     */
    ArrayList<String> passiontagsList;
    String photops;
    private EditText playlistEditText;
    private RelativeLayout playlistRelativeLayout;
    SharedPreferences.Editor preferences;
    private SharedPreferences prefs;
    private ImageView professionimg;
    private TextView professiontxt;
    private RelativeLayout relBackground;
    private RelativeLayout relHide0;
    private RelativeLayout relHide00;
    private LinearLayout relHide1;
    private RelativeLayout relHide10;
    private RelativeLayout relHide11;
    private RelativeLayout relHide12;
    private RelativeLayout relHide13;
    private RelativeLayout relHide14;
    private LinearLayout relHide2;
    private LinearLayout relHide3;
    private RelativeLayout relHide4;
    private RelativeLayout relHide7;
    private RelativeLayout relHide8;
    private RelativeLayout relHide9;
    private RelativeLayout relHideInterestNew;
    private RelativeLayout relHideLookingNew;
    private ImageView relImgMain;
    private CheckBox relat;
    private ImageView relationimg;
    String relationshipS;
    private TextView relationtxt;
    String religionS;
    private ImageView religionimg;
    private TextView religiontxt;
    String result;
    private RelativeLayout saleryRelativeLayout;
    private TextView salerytxt;
    private CheckBox sport;
    private ImageView studtydegreeimg;
    private ImageView studtysubjectimg;
    private RelativeLayout studydegreeRelativeLayout;
    private TextView studydegreetxt;
    private TextView studysubjecttxt;
    private RelativeLayout studysubjetRelativeLayout;
    private EditText studyunicolegeEditText;
    private TextView textOtherLanguage;
    private TextView text_select_interest;
    private TextView text_select_looking;
    private CheckBox thert;
    private ImageView toolbarImg;
    private CheckBox travel;
    private TextView txtAgeValue;
    private EditText txtFname;
    private TextView txtGenValue;
    private EditText txtLname;
    private ImageView upbringimg;
    String upbringingS;
    private TextView upbringtxt;
    /**
     * Set to '1' by the avatar tap just before the gallery opens; onActivityResult stores the
     * picked file path only when it holds that value.
     */
    String updateImgFlag;
    private Button update_data;
    View view;
    private CheckBox walks;
    private CheckBox women;
    boolean checkcm = false;
    private boolean doubleBackToExitPressedOnce = false;
    ArrayList<String> activitiesList2 = new ArrayList<>();
    String gender = "";
    String country = "";
    /**
     * Filled in onCreate with the strings '101' through '300' and handed to the height picker.
     */
    String[] height = null;
    boolean checkedittextvalue = false;
    /**
     * Help texts for the info icons. callFunctionForImgclick picks them by index, and the mapping
     * is not in icon order: img20 shows index 9, img22 index 13, and the age and gender icons 11
     * and 12. Reordering this array changes what each icon says.
     */
    String[] mesagesinfo = {"Enter interested in of the members", "Enter looking for of the members",
            "Enter activities of the members", "Enter your relationship status", "Enter your profession",
            "Enter your religion", "Enter your upbringing", "Enter your mothertongue", "Enter your other languages",
            "Enter your city", "Enter your country", "Enter Your Age", "Enter Your Gender", "Enter about youself"};
    /**
     * intreststr and lokingstr start as the loaded interested-in and looking-for values and serve
     * as saveData's baseline; callfunforupdatedetails later overwrites both with the label text
     * that is sent.
     */
    String intreststr = "";
    String lokingstr = "";
    /**
     * activtiystr1 holds the raw loaded activities string. activtiystr is the joined list that is
     * submitted; it is reset by callfunforupdatedetails and rebuilt in
     * AsyncTaskDemo1.onPreExecute.
     */
    String activtiystr1 = "";
    String activtiystr = "";
    /**
     * Empty until a gallery pick stores a file path. Both web calls receive it as it stands, so a
     * save without a new picture sends an empty path.
     */
    String imagePath = "";
    /**
     * Snapshot of the form taken on the UI thread in AsyncTaskDemo1.onPreExecute and read in
     * doInBackground, so the background thread works only on copied strings and never reads the
     * views.
     */
    String music_I_like = "";
    String movies_i_like = "";
    String cuision_i_like = "";
    String Currency = "";
    String Salery = "";
    String Height = "";
    String Citizenship = "";
    String DoIDink = "";
    String DoI_PartnerDrink = "";
    String DoISmoke = "";
    String DoI_partnerSmoke = "";
    String MyDiet = "";
    String MyPartner_Diet = "";
    String StudyDegree = "";
    String StudySubject = "";
    String StudyyUniCollage = "";
    String PassionTags = "";
    String MyFavPlaylist = "";
    String passionTags2 = "";
    String activTags2 = "";
    Set<String> setAll = new HashSet<>();
    StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The passion-tag collections and hashString1 are created first because
        // callFunctionPassontags, called later in this method, adds to them, and the chip listener
        // reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update);
        passionTagsMultipleSelect = new HashSet<>();
        passiontagsList = new ArrayList<>();
        hashString1 = new ArrayList<>();

        // The flag is cleared as soon as it is seen, so the passion-tags prompt appears only on
        // the first arrival from the fill-details flow and not when this screen is opened again
        // later.
        if (GlobalVariables.comeFromFillDetails.equals("comeFromFillDetails")) {
            GlobalVariables.comeFromFillDetails = "";
            // Not cancelable, so OK is the only way out. OK opens the passion-tags full-screen
            // dialog, with this activity as confirm and discard listener, and then closes the
            // prompt.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("Please now tells us a little about your personality and passions.");
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final Bundle dataBundle = new Bundle();
                            dialogFragment = new FullScreenDialogFragment.Builder(UpdateProfileDetails_OLD.this)
                                    .setTitle(R.string.passiontags_title)
                                    .setConfirmButton(R.string.dialog_positive_button2)
                                    .setOnConfirmListener(UpdateProfileDetails_OLD.this)
                                    .setOnDiscardListener(UpdateProfileDetails_OLD.this)
                                    .setContent(PassionTagsFragments.class, dataBundle)
                                    .build();
                            dialogFragment.show(getSupportFragmentManager(), "Passion_tags_1st_time");

                            dialog.dismiss();
                        }
                    });
            alertDialog.show();

        }
        mContext = UpdateProfileDetails_OLD.this;
        // Both shared helpers are rebuilt around this activity. The AsyncTasks below show progress
        // through GlobalVariables.connection and dismiss GlobalVariables.progress, so they act on
        // the objects created here.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        // Keeps the soft keyboard hidden when the screen opens, even though several EditTexts are
        // on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        aboutme = (EditText) findViewById(R.id.aboutme);
        act_invisible = (TextView) findViewById(R.id.actv_invisible);
        // Tapping the about-me field opens a small dialog instead of editing in place. OK copies
        // the dialog text into aboutmetxtvalue and into the field; closing the dialog with back
        // leaves the field as it was.
        aboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfileDetails_OLD.this);

                View dialogView = getLayoutInflater().inflate(R.layout.aboutmebox, null);

                builder.setView(dialogView);

                abouttext = (EditText) dialogView.findViewById(R.id.aboutmetext);
                Button okbtn = (Button) dialogView.findViewById(R.id.okbtn);

                final AlertDialog alert = builder.create();
                alert.show();
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aboutmetxtvalue = abouttext.getText().toString();
                        aboutme.setText(aboutmetxtvalue);

                        alert.dismiss();
                    }
                });
            }
        });

        // The lookups below bind every view this screen uses. They must all run before MakeUp,
        // StartUp and the loaders further down, which write into these fields.
        image = (CircleImageView) findViewById(R.id.img_profile_small_pic_update);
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
        textOtherLanguage = (TextView) findViewById(R.id.textOtherLanguage);
        passiontagimage1 = (TextView) findViewById(R.id.imgPassions1);
        editActivities = (TextView) findViewById(R.id.editactivities);
        editprofile_popupRelativeLayout=(RelativeLayout)findViewById(R.id.emptustatusfield);
        mothertoungimg = (ImageView) findViewById(R.id.img17);
        olangugaetxt = (TextView) findViewById(R.id.select8);
        olangugaeimg = (ImageView) findViewById(R.id.img19);
        countryAlertIV = (ImageView) findViewById(R.id.imgCon);
        ageselect = (ImageView) findViewById(R.id.selectage);
        genderselect = (ImageView) findViewById(R.id.selectgen);

        cityedit = (EditText) findViewById(R.id.edit1);
        contact_no = (EditText) findViewById(R.id.contact_no);
        jobprofile = (EditText) findViewById(R.id.jobprofile_value);
        grewupinCity = (EditText) findViewById(R.id.grewupcity_value);
        men = (CheckBox) findViewById(R.id.chk1);
        women = (CheckBox) findViewById(R.id.chk2);
        justchil = (CheckBox) findViewById(R.id.chk3);

        friendship = (CheckBox) findViewById(R.id.chk4);
        dateing = (CheckBox) findViewById(R.id.chk5);
        nsarel = (CheckBox) findViewById(R.id.chk6);
        relat = (CheckBox) findViewById(R.id.chk7);
        marige = (CheckBox) findViewById(R.id.chk8);
        acitvi = (CheckBox) findViewById(R.id.chk9);
        just = (CheckBox) findViewById(R.id.chk10);
        art = (CheckBox) findViewById(R.id.chk11);

        bars = (CheckBox) findViewById(R.id.chk12);
        comedy = (CheckBox) findViewById(R.id.chk13);
        dance = (CheckBox) findViewById(R.id.chk14);
        film = (CheckBox) findViewById(R.id.chk15);
        food = (CheckBox) findViewById(R.id.chk16);
        music = (CheckBox) findViewById(R.id.chk17);
        other = (CheckBox) findViewById(R.id.chk18);
        outdoor = (CheckBox) findViewById(R.id.chk19);
        parties = (CheckBox) findViewById(R.id.chk20);
        sport = (CheckBox) findViewById(R.id.chk21);
        thert = (CheckBox) findViewById(R.id.chk22);
        travel = (CheckBox) findViewById(R.id.chk211);
        walks = (CheckBox) findViewById(R.id.chk222);

        country11 = (TextView) findViewById(R.id.coun1);
        text_select_interest = (TextView) findViewById(R.id.text_select_interest);
        text_select_looking = (TextView) findViewById(R.id.text_select_looking);
        img_interst_drop = (ImageView) findViewById(R.id.img_interst_drop);
        img_looking_drop = (ImageView) findViewById(R.id.img_looking_drop);
        update_data = (Button) findViewById(R.id.ic_update_data);
        relImgMain = (ImageView) findViewById(R.id.relsnap);
        relHide00 = (RelativeLayout) findViewById(R.id.relAge);
        relHide0 = (RelativeLayout) findViewById(R.id.relGen);
        relHide1 = (LinearLayout) findViewById(R.id.lin_interestedin);
        relHide2 = (LinearLayout) findViewById(R.id.lin_lookingfor);
        relHide3 = (LinearLayout) findViewById(R.id.lin_activities);
        relHide4 = (RelativeLayout) findViewById(R.id.rel_status);
        relHide7 = (RelativeLayout) findViewById(R.id.rel_profession);
        relHide8 = (RelativeLayout) findViewById(R.id.rel_religion);
        relHide9 = (RelativeLayout) findViewById(R.id.rel_upbringing);
        relHide10 = (RelativeLayout) findViewById(R.id.rel_mothertounge);
        relHide11 = (RelativeLayout) findViewById(R.id.rel_otherlanguage);
        relHide12 = (RelativeLayout) findViewById(R.id.rel_city);
        relHide13 = (RelativeLayout) findViewById(R.id.rel_country);
        relHide14 = (RelativeLayout) findViewById(R.id.rel_aboutme);
        relHideInterestNew = (RelativeLayout) findViewById(R.id.rel_interestedin_new);
        relHideLookingNew = (RelativeLayout) findViewById(R.id.rel_lookingfor_new);
        relBackground = (RelativeLayout) findViewById(R.id.relsnap1);
        txtFname = (EditText) findViewById(R.id.editFname);
        txtLname = (EditText) findViewById(R.id.editLname);
        txtAgeValue = (TextView) findViewById(R.id.txtAgeValue);
        txtGenValue = (TextView) findViewById(R.id.txtGenValue);

        Text_userName = (TextView) findViewById(R.id.text_userName);
        musicILike = (EditText) findViewById(R.id.music_i_llike1);
        CusionILike = (EditText) findViewById(R.id.cudsionn_i_llike1);
        MoviesILike = (EditText) findViewById(R.id.movies_i_llike1);
        ContactnoRelativeLayout = (RelativeLayout) findViewById(R.id.rel_contactNo);
        JobprofileRelativeLayout = (RelativeLayout) findViewById(R.id.rel_jobprofile);
        GrewupcityRelativeLayout = (RelativeLayout) findViewById(R.id.rel_grewupcity);
        MoviesRelativeLayout = (RelativeLayout) findViewById(R.id.movies_i_llike);
        CuisinesRelativeLayout = (RelativeLayout) findViewById(R.id.cudsionn_i_llike);
        MusicRelativeLayout = (RelativeLayout) findViewById(R.id.music_i_llike);

        imgAge = (ImageView) findViewById(R.id.imgAge);
        imgGen = (ImageView) findViewById(R.id.imgGen);
        Backicon = (ImageView) findViewById(R.id.img_back_new);

        curencytxt = (TextView) findViewById(R.id.select26);
        curencyimg = (ImageView) findViewById(R.id.img27);
        salerytxt = (TextView) findViewById(R.id.select27);
        Saleryimg = (ImageView) findViewById(R.id.img29);
        heighttxt = (TextView) findViewById(R.id.select28);
        heightimg = (ImageView) findViewById(R.id.img31);
        citizentxt = (TextView) findViewById(R.id.select29);
        citizenimg = (ImageView) findViewById(R.id.img33);
        doidrinktxt = (TextView) findViewById(R.id.select30);
        doidrinkimg = (ImageView) findViewById(R.id.img35);
        doipartnertxt = (TextView) findViewById(R.id.select31);
        doipartnerimg = (ImageView) findViewById(R.id.img37);
        doismoketxt = (TextView) findViewById(R.id.select32);
        doismokeimg = (ImageView) findViewById(R.id.img39);
        doismokepartnertxt = (TextView) findViewById(R.id.select33);
        doismokepartnerimg = (ImageView) findViewById(R.id.img41);
        con_info = (ImageView) findViewById(R.id.contact_info);
        info = (ImageView) findViewById(R.id.info);
        mydiettxt = (TextView) findViewById(R.id.select34);
        myditeimg = (ImageView) findViewById(R.id.img43);
        myditepartnertxt = (TextView) findViewById(R.id.select35);
        myditepartnerimg = (ImageView) findViewById(R.id.img45);
        studydegreetxt = (TextView) findViewById(R.id.select36);
        studtydegreeimg = (ImageView) findViewById(R.id.img47);
        studysubjecttxt = (TextView) findViewById(R.id.select37);
        studtysubjectimg = (ImageView) findViewById(R.id.img49);
        studyunicolegeEditText = (EditText) findViewById(R.id.studyunicollage1);
        playlistEditText = (EditText) findViewById(R.id.playlist1);

        currencyRelativeLayout = (RelativeLayout) findViewById(R.id.rel_currency);
        saleryRelativeLayout = (RelativeLayout) findViewById(R.id.rel_salary);
        heightRelativeLayout = (RelativeLayout) findViewById(R.id.rel_height);
        citizenRelativeLayout = (RelativeLayout) findViewById(R.id.rel_citizenship);
        doIdrinkRelativeLayout = (RelativeLayout) findViewById(R.id.rel_doidrink);
        dopartnerdrinkRelativeLayout = (RelativeLayout) findViewById(R.id.rel_dopartnerdrink);
        doismokeRelativeLayout = (RelativeLayout) findViewById(R.id.rel_doismoke);
        doipartnersmokeRelativeLayout = (RelativeLayout) findViewById(R.id.rel_doipartnersmoke);
        myditeRelativeLayout = (RelativeLayout) findViewById(R.id.rel_mydite);
        mypartnerditeRelativeLayout = (RelativeLayout) findViewById(R.id.rel_partnerdite);
        studydegreeRelativeLayout = (RelativeLayout) findViewById(R.id.rel_studydegree);
        studysubjetRelativeLayout = (RelativeLayout) findViewById(R.id.rel_studysubject);
        StudyUnicollageRelativeLayout = (RelativeLayout) findViewById(R.id.rel_studyunicollage);
        passiontagRelativeLayout = (RelativeLayout) findViewById(R.id.rel_passiontag);
        playlistRelativeLayout = (RelativeLayout) findViewById(R.id.rel_playlist);


        passiontag1 = (ChipCloud) findViewById(R.id.passiontag1);
        horizontalTagview = (ChipCloud) findViewById(R.id.horizontalTagview);


        // The literal string 'null' marks a missing age. A null reference instead throws inside
        // the try, is logged, and leaves the label as laid out; the gender block below works the
        // same way.
        try {
            if (!GlobalVariables.AGE.equals("null")) {
                txtAgeValue.setText("" + GlobalVariables.AGE);
            } else {
                txtAgeValue.setText("");
            }
        } catch (Exception en) {
            en.printStackTrace();
        }
        try {
            if (!GlobalVariables.GENDER.equals("null")) {
                txtGenValue.setText("" + GlobalVariables.GENDER);
            } else {
                txtGenValue.setText("");
            }
        } catch (Exception en) {
            en.printStackTrace();
        }
        // The two linear lists are hidden. In the code shown, interested-in and looking-for are
        // read from text_select_interest and text_select_looking, which are set through the
        // dropdown icons.
        relHide1.setVisibility(View.GONE);
        relHide2.setVisibility(View.GONE);
        // Opens the same passion-tags dialog as the first-time prompt, under a different fragment
        // tag. onConfirm tells the result apart by its bundle key, not by the tag.
        passiontagimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle dataBundle = new Bundle();
                dialogFragment = new FullScreenDialogFragment.Builder(UpdateProfileDetails_OLD.this)
                        .setTitle(R.string.passiontags_title)
                        .setConfirmButton(R.string.dialog_positive_button2)
                        .setOnConfirmListener(UpdateProfileDetails_OLD.this)
                        .setOnDiscardListener(UpdateProfileDetails_OLD.this)
                        .setContent(PassionTagsFragments.class, dataBundle)
                        .build();
                dialogFragment.show(getSupportFragmentManager(), "Passion_tags");

            }
        });
        // Opens the activities dialog. Its confirmed bundle carries COME_FROM_ACTIVITIES, which
        // sends onConfirm down the activity-chip branch.
        editActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle dataBundle = new Bundle();
                dialogFragment = new FullScreenDialogFragment.Builder(UpdateProfileDetails_OLD.this)
                        .setTitle(R.string.activities_title)
                        .setConfirmButton(R.string.dialog_positive_button)
                        .setOnConfirmListener(UpdateProfileDetails_OLD.this)
                        .setOnDiscardListener(UpdateProfileDetails_OLD.this)
                        .setContent(ActivitiesFragments.class, dataBundle)
                        .build();
                dialogFragment.show(getSupportFragmentManager(), "activities_tags");

            }
        });

        // Heights offered in the picker: 101 to 300 cm
        height = new String[0];
        int value[] = new int[200];

        for (int i = 0, j = 101; i < value.length; i++, j++) {
            value[i] = j;
        }
        try {
            Arrays.sort(value);
            // Arrays.toString gives '[101, 102, ..., 300]'. Splitting on either bracket yields an
            // empty first piece and '101, 102, ..., 300' at index 1, which the second split on ',
            // ' turns into the 200 strings '101' through '300'.
            height = Arrays.toString(value).split("[\\[\\]]")[1].split(", ");
        } catch (Exception h) {
            h.printStackTrace();
        }
        try {
            // The stored country is used when it is neither empty nor the literal "null"; for
            // "null" the device-derived country name is looked up.
            if (GlobalVariables.country.length() > 0) {
                if (!GlobalVariables.country.equals("null")) {
                    country = GlobalVariables.country;
                } else {
                    country = ConnectionDetector.getCountryName(mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The country label is set here only when the chosen name matches an entry of
            // countryArr, ignoring case. StartUp runs later in onCreate and overwrites country11
            // with the stored profile country, or 'select', whenever that value can be read.
            for (int i = 0; i < JsonParsingGetUserConfig.countryArr.length; i++) {
                if (JsonParsingGetUserConfig.countryArr[i].equalsIgnoreCase(country)) {
                    country11.setText(country);
                    break;
                }
            }
        } catch (Exception f) {
            f.printStackTrace();
        }
        con_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(UpdateProfileDetails_OLD.this, "It Will Only be Visible to Members You Accept", Toast.LENGTH_SHORT).show();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(UpdateProfileDetails_OLD.this, "Please copy paste complete link of your youtube playlist here starting from http", Toast.LENGTH_SHORT).show();
            }
        });
        // The update button saves through callfunforupdatedetails, which checks connectivity
        // before starting AsyncTaskDemo1.
        update_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callfunforupdatedetails();
            }
        });

        // Order matters here. The tag loaders need the chip clouds and collections set up above,
        // MakeUp wires the picker icons, and StartUp then fills the labels that saveData later
        // compares. callFxnForHideDataForAbout runs last inside a try, so an exception there is
        // only logged and the rest of onCreate still runs.
        callFunctionForImgclick();

        callFunctionActivitiesPassontags();

        callFunctionPassontags();

        MakeUp();
        StartUp();

        try {
            callFxnForHideDataForAbout();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If storage permission is missing, isStoragePermissionGranted only starts the
                // request and returns false. The gallery does not open by itself after a grant, so
                // the user taps the avatar again.
                updateImgFlag = "1";
                if (isStoragePermissionGranted()) {
                    openGallery(mContext);
                }
            }
        });
        // The title falls back to 'Profile Update - ' with an empty name when the user list is
        // empty or cannot be read.
        String name = "";

        try {
            name = "" + JsonParsingUserDetails1.user.get(0).name;
        } catch (Exception en) {
            en.printStackTrace();
        }
        Text_userName.setText("Profile Update - " + name);
        // The back icon behaves like the system back button: both go through saveData.
        Backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        // These free-text fields treat both an empty string and the literal 'null' as absent and
        // show an empty field. A null value throws, is logged, and leaves the field untouched.
        try {
            String cuision_i_like_EditText = JsonParsingUserDetails1.user.get(0).Cusion_I_Like;
            if (!cuision_i_like_EditText.equals("") && !cuision_i_like_EditText.equals("null")) {
                CusionILike.setText(cuision_i_like_EditText);
            } else {
                CusionILike.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String music_i_like_EditText = JsonParsingUserDetails1.user.get(0).Music_I_Like;
            if (!music_i_like_EditText.equals("") && !music_i_like_EditText.equals("null")) {
                musicILike.setText(music_i_like_EditText);
            } else {
                musicILike.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String movies_i_like_EditText = JsonParsingUserDetails1.user.get(0).Movies_I_Like;
            if (!movies_i_like_EditText.equals("") && !movies_i_like_EditText.equals("null")) {
                MoviesILike.setText(movies_i_like_EditText);
            } else {
                MoviesILike.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For salary, upbringing and religion the sentinel is '0' rather than 'null'. An empty or
        // '0' value shows 'select'; for example, a stored salary of '0' displays 'select'.
        try {
            String salery_textview = JsonParsingUserDetails1.user.get(0).Salery;

            if (!salery_textview.equals("") && !salery_textview.equals("0")) {
                salerytxt.setText(salery_textview);
            } else {
                salerytxt.setText("select");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // upbringingS and religionS are also the cached values that StartUp writes back into these
        // labels after its loop. StartUp's field_id branches can change them first, and the text
        // set here is then replaced.
        try {
            upbringingS = JsonParsingUserDetails1.user.get(0).upbringing;
            if (!upbringingS.equals("") && !upbringingS.equals("0")) {
                upbringtxt.setText(upbringingS);
            } else {
                upbringtxt.setText("select");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            religionS = JsonParsingUserDetails1.user.get(0).relegion;
            if (!religionS.equals("") && !religionS.equals("0")) {
                religiontxt.setText(religionS);
            } else {
                religiontxt.setText("select");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on only an empty string counts as absent, so a stored literal 'null' is shown
        // as text.
        try {
            String height_textview = JsonParsingUserDetails1.user.get(0).Height;
            if (height_textview.equals("")) {
                heighttxt.setText("select");
            } else {
                heighttxt.setText(height_textview);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String citizen = JsonParsingUserDetails1.user.get(0).Citizenship;
            if (citizen.equals("")) {
                citizentxt.setText("select");
            } else {
                citizentxt.setText(citizen);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String dodrink = JsonParsingUserDetails1.user.get(0).DoIDink;
            if (dodrink.equals("")) {
                doidrinktxt.setText("select");
            } else {
                doidrinktxt.setText(dodrink);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String doipartnerdrink = JsonParsingUserDetails1.user.get(0).DoI_PartnerDrink;
            if (doipartnerdrink.equals("")) {
                doipartnertxt.setText("select");
            } else {
                doipartnertxt.setText(doipartnerdrink);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String dosomke = JsonParsingUserDetails1.user.get(0).DoISmoke;
            if (dosomke.equals("")) {
                doismoketxt.setText("select");
            } else {
                doismoketxt.setText(dosomke);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String partnersmoke = JsonParsingUserDetails1.user.get(0).DoI_partnerSmoke;
            if (partnersmoke.equals("")) {
                doismokepartnertxt.setText("select");
            } else {
                doismokepartnertxt.setText(partnersmoke);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String diet = JsonParsingUserDetails1.user.get(0).MyDiet;
            if (diet.equals("")) {
                mydiettxt.setText("select");
            } else {
                mydiettxt.setText(diet);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String partnediet = JsonParsingUserDetails1.user.get(0).MyPartner_Diet;
            if (partnediet.equals("")) {
                myditepartnertxt.setText("select");
            } else {
                myditepartnertxt.setText(partnediet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String degr = JsonParsingUserDetails1.user.get(0).StudyDegree;
            if (degr.equals("")) {
                studydegreetxt.setText("select");
            } else {
                studydegreetxt.setText(degr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String studysubject = JsonParsingUserDetails1.user.get(0).StudySubject;
            if (studysubject.equals("")) {
                studysubjecttxt.setText("select");
            } else {
                studysubjecttxt.setText(studysubject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // University, about-me and playlist are copied without filtering, so whatever the parsed
        // profile holds, including an empty string, is shown as it stands.
        try {
            String unicollege = JsonParsingUserDetails1.user.get(0).StudyyUniCollage;
            studyunicolegeEditText.setText(unicollege);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String aboutme_textview = JsonParsingUserDetails1.user.get(0).aboutme;
            aboutme.setText(aboutme_textview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String playlist = JsonParsingUserDetails1.user.get(0).MyFavPlaylist;
            playlistEditText.setText(playlist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Chip indexes are looked up in passiontagsList, which callFunctionPassontags and onConfirm
        // fill in chip order.
        passiontag1.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int i) {
                // Selecting a chip adds its tag text to the set, and deselecting removes it.
                // Because the set ignores duplicates, selecting an already selected tag changes
                // nothing.
                passionTagsMultipleSelect.add(passiontagsList.get(i));
            }

            @Override
            public void chipDeselected(int i) {
                passionTagsMultipleSelect.remove(passiontagsList.get(i));
            }
        });

    }

    /**
     * Loads the comma-separated passion tags into the first chip cloud, trimming each piece, and
     * marks every loaded tag selected. For example, 'Art, Music' gives chips '#Art' and '#Music',
     * passiontagsList ['Art', 'Music'], and both tags in the selection set. An empty segment, as
     * in 'Art,,Music', becomes an empty tag shown as '#'.
     */
    private void callFunctionPassontags() {
        String str = "";
        try {
            str = JsonParsingUserDetails1.passiontags;
        } catch (Exception en) {
            en.printStackTrace();
        }

        if (!str.equalsIgnoreCase("")) {
            String[] separated2 = str.split(",");
            for (int i = 0; i < separated2.length; i++) {
                // hashString1.get(i) is used as the chip label. This lines up with index i only
                // because hashString1 starts empty in onCreate and this method runs once.
                hashString1.add("#" + separated2[i].trim());
                passiontagsList.add(separated2[i].trim());
                passionTagsMultipleSelect.add(separated2[i].trim());
                passiontag1.addChip(hashString1.get(i));
                passiontag1.setSelectedChip(i);
            }
        }
    }

    /**
     * Loads the activities string into the second chip cloud with every chip selected. It splits
     * on ', ' exactly, so 'Art, Bars' gives two chips while 'Art,Bars' stays one. An empty string,
     * or a failed read that leaves activtiystr1 at its empty start value, shows the placeholder
     * chip '_ _ _'.
     */
    private void callFunctionActivitiesPassontags() {
        try {
            activtiystr1 = JsonParsingUserDetails1.user.get(0).newactivities;
        } catch (Exception en) {
            en.printStackTrace();
        }
        if (!activtiystr1.equalsIgnoreCase("")) {
            String[] activitites = activtiystr1.split(", ");
            hashString2 = new ArrayList<>();
            // Clears the cloud before adding; onConfirm rebuilds it the same way when the
            // activities dialog is confirmed.
            horizontalTagview.removeAllViews();
            for (int i = 0; i < activitites.length; i++) {
                hashString2.add(activitites[i]);
                horizontalTagview.addChip(hashString2.get(i));
                horizontalTagview.setSelectedChip(i);
            }
        } else {
            horizontalTagview.addChip("_ _ _");
        }
    }

    /**
     * Sets which profile sections are visible. The two linear lists stay gone, while the
     * activities, status, profession, religion, upbringing, language, city, country, about-me and
     * looking-for rows and the extra detail rows are shown.
     */
    private void callFxnForHideDataForAbout() {


        relHide1.setVisibility(View.GONE);
        relHide2.setVisibility(View.GONE);
        relHide3.setVisibility(View.VISIBLE);
        relHide4.setVisibility(View.VISIBLE);
        relHide7.setVisibility(View.VISIBLE);
        relHide8.setVisibility(View.VISIBLE);
        relHide9.setVisibility(View.VISIBLE);
        relHide10.setVisibility(View.VISIBLE);
        relHide11.setVisibility(View.VISIBLE);
        relHide12.setVisibility(View.VISIBLE);
        relHide13.setVisibility(View.VISIBLE);
        relHide14.setVisibility(View.VISIBLE);
        relHideLookingNew.setVisibility(View.VISIBLE);

        currencyRelativeLayout.setVisibility(View.VISIBLE);
        saleryRelativeLayout.setVisibility(View.VISIBLE);
        heightRelativeLayout.setVisibility(View.VISIBLE);
        citizenRelativeLayout.setVisibility(View.VISIBLE);
        studydegreeRelativeLayout.setVisibility(View.VISIBLE);
        studysubjetRelativeLayout.setVisibility(View.VISIBLE);
        studysubjetRelativeLayout.setVisibility(View.VISIBLE);
        passiontagRelativeLayout.setVisibility(View.VISIBLE);
        playlistRelativeLayout.setVisibility(View.VISIBLE);
        imgRightTab.setImageResource(R.drawable.grant);

    }

    /**
     * Wires each info icon to pass one mesagesinfo entry to DialogActivity.showCustomDialog. The
     * icons are looked up and wired once, and no references to them are kept.
     */
    private void callFunctionForImgclick() {
        ((ImageView) findViewById(R.id.img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[0], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[1], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[2], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[3], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img10)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[4], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[5], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img14)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[6], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img16)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[7], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img20)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[9], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img21)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[10], mContext);
            }
        });
        ((ImageView) findViewById(R.id.img22)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[13], mContext);
            }
        });
        imgAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[11], mContext);
            }
        });
        imgGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[12], mContext);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void openGallery(Context mContext) {

        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 must match the check in onActivityResult. The picker lists images from
        // the shared external media store.
        startActivityForResult(i, 1);
    }

    /**
     * Set only by getUpdatedDetails, from the loaded profile name rather than the name fields; it
     * is sent first in both web calls.
     */
    String nameS;

    /**
     * Copies the loaded name and the current about-me text into nameS and aboutMeS for
     * AsyncTaskDemo1 to send. callfunforupdatedetails calls it before starting the task and
     * ignores the returned true. It needs at least one entry in JsonParsingUserDetails1.user.
     */
    boolean getUpdatedDetails() {

        nameS = JsonParsingUserDetails1.user.get(0).name;
        aboutMeS = aboutme.getText().toString();

        return true;
    }

    /**
     * Fills the form from JsonParsingUserDetails1.user. For each entry with a non-empty field_id
     * it reapplies the top-level values of entry 0 (names, languages, relationship, profession,
     * interest, looking-for, currency) and then caches that entry's value by field_id. After the
     * loop it writes the cached religion and upbringing, fills the city, contact, job and
     * home-city fields and the country label, settles the interest and looking-for labels, and
     * starts the avatar loads. Most steps have their own try, so one bad value does not stop the
     * rest.
     */
    public void StartUp() {

        try {
            for (int i = 0; i < JsonParsingUserDetails1.user.size(); i++) {
                // Entries with an empty field_id are skipped entirely. If every entry is like
                // that, none of the entry-0 values below are applied and the labels keep what
                // onCreate set.
                if (JsonParsingUserDetails1.user.get(i).field_id.length() > 0) {
                    try {
                        // Names are shown as stored and only an empty value blanks the field;
                        // fname_set and lname_set are assigned only in the non-empty case.
                        if (!JsonParsingUserDetails1.user.get(0).fname.equals("")) {
                            fname_set = JsonParsingUserDetails1.user.get(0).fname;
                            txtFname.setText(fname_set);
                        } else {
                            txtFname.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!JsonParsingUserDetails1.user.get(0).lname.equals("")) {
                            lname_set = JsonParsingUserDetails1.user.get(0).lname;
                            txtLname.setText(lname_set);
                        } else {
                            txtLname.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!JsonParsingUserDetails1.user.get(0).language.equals("")) {
                            motherTongueS = JsonParsingUserDetails1.user.get(0).language;
                            mothertoungtxt.setText(motherTongueS);
                        } else {
                            mothertoungtxt.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!JsonParsingUserDetails1.user.get(0).otherlanguage.equals("")) {
                            otherlanguageS = JsonParsingUserDetails1.user.get(0).otherlanguage;
                            textOtherLanguage.setText(otherlanguageS);
                        } else {
                            textOtherLanguage.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!JsonParsingUserDetails1.user.get(0).relationship.equals("")) {
                            relationshipS = JsonParsingUserDetails1.user.get(0).relationship;
                            relationtxt.setText(relationshipS);
                        } else {
                            relationtxt.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // iAmAS changes only for a non-empty value. Otherwise it keeps 'Select',
                        // which saveData's case-insensitive check treats as equal to the 'select'
                        // label.
                        if (!JsonParsingUserDetails1.user.get(0).iama.equals("")) {
                            iAmAS = JsonParsingUserDetails1.user.get(0).iama;
                            professiontxt.setText(iAmAS);
                        } else {
                            professiontxt.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // intreststr keeps the raw stored value here; the block after the loop
                        // decides what the interest label finally shows.
                        if (!JsonParsingUserDetails1.user.get(0).intrestin.equals("")) {
                            intreststr = JsonParsingUserDetails1.user.get(0).intrestin;
                            text_select_interest.setText(intreststr);
                        } else {
                            text_select_interest.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!JsonParsingUserDetails1.user.get(0).looking_for.equals("")) {
                            lokingstr = JsonParsingUserDetails1.user.get(0).looking_for;
                            text_select_looking.setText(intreststr);
                        } else {
                            text_select_looking.setText("select");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String curencyS = JsonParsingUserDetails1.user.get(0).Currency;
                        if (curencyS.equals("")) {
                            curencytxt.setText("select");
                        } else {
                            curencytxt.setText(curencyS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The field_id branches cache one value each into gen, relationshipS,
                    // languageS, religionS, upbringingS, cityS, countryS or motherTongueS. An
                    // empty value becomes 'Select' for the pick-list fields and '' for gen, city
                    // and country.
                    if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("28")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0) {
                            String value = JsonParsingUserDetails1.user.get(i).value;
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("2")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            gen = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            gen = "";
                        }

                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("39")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0) {
                            String value = JsonParsingUserDetails1.user.get(i).value;
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("38")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            relationshipS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            // 'Select' is stored with a capital S while the label reads 'select'.
                            // saveData compares ignoring case, so an unset relationship still
                            // counts as unchanged.
                            relationshipS = "";
                            relationshipS = "Select";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("30")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            languageS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            languageS = "";
                            languageS = "Select";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("44")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0) {
                            String value = JsonParsingUserDetails1.user.get(i).value;
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("78")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            religionS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            religionS = "";
                            religionS = "Select";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("79")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            upbringingS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            upbringingS = "";
                            upbringingS = "Select";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("34")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            cityS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            cityS = "";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("12")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                            countryS = JsonParsingUserDetails1.user.get(i).value;
                        } else {
                            countryS = "";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("81")) {
                        // For this id only an empty value changes anything: motherTongueS becomes
                        // 'Select'; otherwise it keeps the language read from entry 0 above.
                        if (JsonParsingUserDetails1.user.get(i).value.length() <= 0 || JsonParsingUserDetails1.user.get(i).value == null) {
                            motherTongueS = "";
                            motherTongueS = "Select";
                        }
                    } else if (JsonParsingUserDetails1.user.get(i).field_id.equalsIgnoreCase("68")) {
                        if (JsonParsingUserDetails1.user.get(i).value.length() > 0) {
                            String value = JsonParsingUserDetails1.user.get(i).value;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The cached religion and upbringing are written into the labels even when no branch
            // set them, replacing what onCreate showed. City and country cached in the loop are
            // then overwritten by the entry-0 CITY and COUUNTY values.
            religiontxt.setText(religionS);
            upbringtxt.setText(upbringingS);

            cityS = JsonParsingUserDetails1.user.get(0).CITY;
            if (cityS.equalsIgnoreCase("") || cityS.equalsIgnoreCase("null")) {
                cityedit.setText("");
            } else {
                cityedit.setText(cityS);
            }
            contactno = JsonParsingUserDetails1.user.get(0).contactNo;
            // Contact, job and home city follow the same rule as city: an empty value, or 'null'
            // in any letter case, blanks the field.
            if (contactno.equalsIgnoreCase("") || contactno.equalsIgnoreCase("null")) {
                contact_no.setText("");
            } else {
                contact_no.setText(contactno);
            }
            jobprofileSet = JsonParsingUserDetails1.user.get(0).JobProfile;
            if (jobprofileSet.equalsIgnoreCase("") || jobprofileSet.equalsIgnoreCase("null")) {
                jobprofile.setText("");
            } else {
                jobprofile.setText(jobprofileSet);
            }
            grewupincitySet = JsonParsingUserDetails1.user.get(0).grewupcity;
            if (grewupincitySet.equalsIgnoreCase("") || grewupincitySet.equalsIgnoreCase("null")) {
                grewupinCity.setText("");
            } else {
                grewupinCity.setText(grewupincitySet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            countryS = JsonParsingUserDetails1.user.get(0).COUUNTY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty or 'null' stored country shows 'select'. This label is what AsyncTaskDemo1
            // sends as the country, so an untouched empty country is sent as 'select'.
            if (countryS.equalsIgnoreCase("") || countryS.equalsIgnoreCase("null")) {
                country11.setText("select");
            } else {
                country11.setText(countryS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, intreststr + " " + activtiystr + " " + lokingstr);
        Log.i(TAG, intreststr + " " + activtiystr + " " + lokingstr);
        // Each label shows one option, picked by case-sensitive substring search in a fixed order.
        // 'Men, Women' shows 'Men' because Men is tested first, while 'Women' alone shows 'Women',
        // since it contains 'men' but not 'Men'. A value that matches none of the options is shown
        // as it stands, and an empty or 'null' one as 'Select'.
        if (intreststr.contains("Men")) {
            text_select_interest.setText("Men");
        } else if (intreststr.contains("Women")) {
            text_select_interest.setText("Women");
        } else if (intreststr.contains("Just Chilling")) {
            text_select_interest.setText("Just Chilling");
        } else {
            if ((intreststr.length() > 0) && !intreststr.equals("null")) {
                text_select_interest.setText("" + intreststr);
            } else {
                text_select_interest.setText("Select");
            }
        }
        // 'NSA Relationship' contains 'A Relationship', so the NSA test must stay before it;
        // swapping the two would show 'A Relationship' for NSA values.
        if (lokingstr.contains("Friendship")) {
            text_select_looking.setText("Friendship");
        } else if (lokingstr.contains("Dating")) {
            text_select_looking.setText("Dating");
        } else if (lokingstr.contains("NSA Relationship")) {
            text_select_looking.setText("NSA Relationship");
        } else if (lokingstr.contains("A Relationship")) {
            text_select_looking.setText("A Relationship");
        } else if (lokingstr.contains("Marriage Prospects")) {
            text_select_looking.setText("Marriage Prospects");
        } else if (lokingstr.contains("Activity Partner")) {
            text_select_looking.setText("Activity Partner");
        } else if (lokingstr.contains("Just Chilling")) {
            text_select_looking.setText("Just Chilling");
        } else {
            if ((lokingstr.length() > 0) && !lokingstr.equals("null")) {
                text_select_looking.setText("" + lokingstr);
            } else {
                text_select_looking.setText("Select");
            }
        }

        try {
            // Puts the name and the age on two lines using the platform line separator, such as
            // the name and then 'Age:30'.
            name1.setText(JsonParsingUserDetails1.user.get(0).name + System.getProperty("line.separator") + "Age:" + JsonParsingUserDetails1.user.get(0).age);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String imageUrl;
        try {
            // A stored default avatar path, or an empty one, is replaced by a gendered default
            // image under GlobalVariables.URLAvatar; any other value is appended to that base, so
            // it must be a path relative to it. Gender is matched ignoring case, and any value
            // other than 'Male' gets the female default.
            if (JsonParsingUserDetails1.user.get(0).avatar.equals("components/com_community/assets/default.jpg") || JsonParsingUserDetails1.user.get(0).avatar.equals("")) {
                if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male")) {
                    imageUrl = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else {
                    imageUrl = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            } else {
                Log.e("helloxc", "here");
                imageUrl = GlobalVariables.URLAvatar + JsonParsingUserDetails1.user.get(0).avatar;
            }

            try {
                // The same URL is loaded three times: into the small circular picture, into the
                // main image, and as the background of relBackground.
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.anim.progress_animation)
                        .error(R.drawable.defaultimg)
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.anim.progress_animation)
                        .error(R.drawable.defaultimg)
                        .into(relImgMain);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .into(backgroundTarget = new Target() {

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                relBackground.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                Log.d("TAG", "FAILED");
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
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
     * Wires each dropdown icon to a single-choice picker over its option list. Most lists come
     * from JsonParsingGetUserConfig and the rest from string-array resources. The chosen entry is
     * written straight into the paired label, where AsyncTaskDemo1 later reads it. Several pickers
     * share a list: other language reuses motherTongueArr, the four drink and smoke rows use
     * doIdrink, and both diet rows use mydiet.
     */
    private void MakeUp() {

        relationimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.relationArr, relationtxt, 1);
            }
        });
        countryAlertIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.countryArr, country11, 1);
            }
        });
        ageselect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.ageArr, txtAgeValue, 1);
            }
        });

        genderselect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.sexArr, txtGenValue, 1);
            }
        });

        professionimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.iAmArr, professiontxt, 1);
            }
        });
        religionimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.religionArr, religiontxt, 1);
            }
        });
        upbringimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.upbringingArr, upbringtxt, 1);
            }
        });
        mothertoungimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, mothertoungtxt, 1);
            }
        });
        olangugaeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, textOtherLanguage, 1);
            }
        });
        img_interst_drop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.interestedInArr, text_select_interest, 1);
            }
        });
        img_looking_drop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.lookingForArr, text_select_looking, 1);
            }
        });
        curencyimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.curency), curencytxt, 1);
            }
        });
        Saleryimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.salery), salerytxt, 1);
            }
        });
        heightimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown without blocking, so the flag is set after the call but
                // before the user can press OK; the OK handler reads it then to append ' cms'.
                callfxnforfetchvaluefromjson(height, heighttxt, 1);
                checkcm = true;

            }
        });
        citizenimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.citizenship), citizentxt, 1);
            }
        });
        doidrinkimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.doIdrink), doidrinktxt, 1);
            }
        });
        doipartnerimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.doIdrink), doipartnertxt, 1);
            }
        });


        doismokeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.doIdrink), doismoketxt, 1);
            }
        });

        doismokepartnerimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.doIdrink), doismokepartnertxt, 1);
            }
        });

        myditeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.mydiet), mydiettxt, 1);
            }
        });

        myditepartnerimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.mydiet), myditepartnertxt, 1);
            }
        });

        studtydegreeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.study_degree), studydegreetxt, 1);
            }
        });

        studtysubjectimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resources res = getResources();
                callfxnforfetchvaluefromjson(res.getStringArray(R.array.study_subject), studysubjecttxt, 1);
            }
        });
    }

    /**
     * Shows a dialog over mstr and writes the result into txt_value. Mode 1 is single choice and
     * mode 2 is multiple choice joined with ', '; any other mode shows nothing. MakeUp passes mode
     * 1 for every picker.
     */
    private void callfxnforfetchvaluefromjson(final String[] mstr, final TextView txt_value, int mode) {
        // A one-slot array, so the click listener can write the choice from inside the inner
        // class. It starts at 0 while the list opens with nothing checked, so pressing OK without
        // a tap writes the first entry; the height picker then gives '101 cms'.
        final int selectedItem[] = new int[1];
        if (mode == 1) {
            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, mstr);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Anyone Answer:");
            builder.setSingleChoiceItems(mstr, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedItem[0] = which;
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkcm == true) {
                        // checkcm is set by the height icon, so a value picked there gets a unit
                        // suffix; for example, "170" becomes "170 cms". The flag is cleared here,
                        // and whenever the dialog closes, so the next picker shows plain values.
                        txt_value.setText(mstr[selectedItem[0]] + " cms");
                        checkcm = false;
                        dialog.dismiss();
                    } else {
                        txt_value.setText(mstr[selectedItem[0]]);
                        dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkcm = false;
                }
            });
        } else if (mode == 2) {
            // Mode 2 records picks in tap order. OK joins them with ', ' and cuts the trailing two
            // characters after the last item, so picks 'Art' then 'Bars' give 'Art, Bars', and no
            // picks give an empty label.
            final LinkedList seletedItems = new LinkedList();
            mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, mstr);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(mAdpater, null);
            builder.setTitle("Select Multiple Details:");
            builder.setMultiChoiceItems(mstr, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        seletedItems.add("" + mstr[which]);
                    } else if ((seletedItems.contains(which))) {
                        seletedItems.remove("" + mstr[which]);
                    }
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String result = "";
                    for (int j = 0; j < seletedItems.size(); j++) {
                        result = result + seletedItems.get(j).toString() + ", ";
                        if(j == seletedItems.size() - 1){
                            result = result.substring(0, result.length()-2);
                        }
                    }
                    txt_value.setText(result);
                    dialog.dismiss();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Receives the confirmed bundle from either full-screen dialog. A COME_FROM_ACTIVITIES key
     * rebuilds the activity chips and hashString3; any other bundle is treated as the passion-tags
     * result and read from COME_FROM_PASSIONTAGS.
     */
    @Override
    public void onConfirm(@Nullable Bundle selectedItems) {
        String result = null;
        if (selectedItems.containsKey("COME_FROM_ACTIVITIES")) {
            try {
                activitiesList2 = selectedItems.getStringArrayList("COME_FROM_ACTIVITIES");
                result = "";
                result = TextUtils.join(", ", activitiesList2);

            } catch (Exception en) {
                en.printStackTrace();
            }
            // TextUtils.join on an empty list gives '', which sends this check to the placeholder
            // branch.
            if (!result.equals("")) {
                // The list was joined with ", " and is split on the same separator. For example,
                // ["Art", "Bars"] becomes "Art, Bars", then ["Art", "Bars"].
                String[] activitites = result.split(", ");
                hashString3 = new ArrayList<>();
                horizontalTagview.removeAllViews();
                for (int i = 0; i < activitites.length; i++) {
                    hashString3.add(activitites[i]);
                    horizontalTagview.addChip(hashString3.get(i));
                    horizontalTagview.setSelectedChip(i);
                }
            }else {
                // With nothing confirmed, the cloud is cleared and shows the placeholder, and
                // hashString3 is left as it was.
                horizontalTagview.removeAllViews();
                horizontalTagview.addChip("_ _ _");
            }

        } else {
            // The old list and selection are cleared before the new tags load, so removed tags
            // disappear. The list is refilled first and the chips are added in its order, so index
            // i still maps to passiontagsList.get(i).
            passiontagsList.clear();
            passionTagsMultipleSelect.clear();
            passiontagsList.addAll(selectedItems.getStringArrayList("COME_FROM_PASSIONTAGS"));
            passiontag1.removeAllViews();
            for (int i = 0; i < passiontagsList.size(); i++) {
                passiontag1.addChip("#" + passiontagsList.get(i));
                passiontag1.setSelectedChip(i);
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Discarding either dialog changes nothing: chips, lists and the selection keep their previous
     * values.
     */
    @Override
    public void onDiscard() {

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
    }


    /**
     * Runs after a save. It shows progress, then on a background thread logs the profile view
     * through putMydetailFrirbaseAnalytic and reloads the user's details with userDetails1 for
     * LoginActivity.userid. Both calls swallow their exceptions, so onPostExecute runs either way
     * and always receives null.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... aData) {


            try {
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new WebService(mContext).userDetails1(LoginActivity.userid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                GlobalVariables.progress.dismiss();
                // Connectivity is checked again after the reload. When online, age, gender, name
                // and image are copied from GlobalVariables into the USER_DETAILS preferences,
                // MyProfileDetails opens with CLEAR_TOP and NEW_TASK, and this screen finishes.
                // When offline, the network message is shown and the user stays here.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    prefs = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, Context.MODE_PRIVATE);
                    mEditor = prefs.edit();
                    mEditor.putString("current_user_age", GlobalVariables.AGE);
                    mEditor.putString("current_user_gender", GlobalVariables.GENDER);
                    mEditor.putString("current_user_name", GlobalVariables.CURRENT_USER_NAME);
                    mEditor.putString("current_user_image", GlobalVariables.CURRENT_USER_IMAGE);
                    // commit writes synchronously on the UI thread, so the values are stored
                    // before MyProfileDetails is started.
                    mEditor.commit();
                    Intent intent = new Intent(mContext, MyProfileDetails.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    DialogActivity.showCustomDialog(GlobalVariables.networkMessage, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the form. onPreExecute runs on the UI thread and copies every label and field into
     * strings, doInBackground sends them with two WebService calls, and onPostExecute shows the
     * server's message. The inner fields hold values only this task sends; shared ones such as
     * Currency or Height are outer fields.
     */
    private class AsyncTaskDemo1 extends AsyncTask<Void, Void, Void> {
        String getFname = "";
        String getLname = "";
        String profe = "";
        String relat = "";
        String relig = "";
        String upbri = "";
        String cit = "";
        String contact="";
        String jobpro = "";
        String grewupcty = "";
        String olang="",mother="";
        String mCountry="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getFname = txtFname.getText().toString();
            getLname = txtLname.getText().toString();
            profe = professiontxt.getText().toString();
            relat = relationtxt.getText().toString();
            // ageS and gen are outer fields, so the submitted age and gender come from the labels
            // and replace what StartUp cached in gen.
            ageS = txtAgeValue.getText().toString();
            gen = txtGenValue.getText().toString();
            relig = religiontxt.getText().toString();
            upbri = upbringtxt.getText().toString();
            cit = cityedit.getText().toString();
            contact = contact_no.getText().toString();
            jobpro = jobprofile.getText().toString();
            grewupcty = grewupinCity.getText().toString();
            olang = textOtherLanguage.getText().toString();
            mother= mothertoungtxt.getText().toString();
            mCountry=country11.getText().toString();
            movies_i_like=MoviesILike.getText().toString();
            cuision_i_like=CusionILike.getText().toString();
            music_I_like=musicILike.getText().toString();
            Currency=curencytxt.getText().toString();
            Salery=salerytxt.getText().toString();
            Height=heighttxt.getText().toString();
            Citizenship=citizentxt.getText().toString();
            DoIDink=doidrinktxt.getText().toString();
            DoI_PartnerDrink=doipartnertxt.getText().toString();
            DoISmoke=doismoketxt.getText().toString();
            DoI_partnerSmoke=doismokepartnertxt.getText().toString();
            MyDiet=mydiettxt.getText().toString();
            MyPartner_Diet=myditepartnertxt.getText().toString();
            StudyDegree=studydegreetxt.getText().toString();
            StudySubject=studysubjecttxt.getText().toString();
            StudyyUniCollage=studyunicolegeEditText.getText().toString();
            // Passion tags are sent as the current selection set joined with ', ', in the set's
            // iteration order. Activities come from hashString3, which exists only after the
            // activities dialog was confirmed; an exception from either join is only logged.
            try {
                PassionTags =  TextUtils.join(", ", passionTagsMultipleSelect);
                activtiystr = TextUtils.join(", ", hashString3);
            } catch (Exception en) {
                en.printStackTrace();
            }
            try {
                // A link or an empty field is kept as typed; any other text becomes a YouTube search
                MyFavPlaylist = playlistEditText.getText().toString();
                // The limit of 2 splits at the first colon only, so separated[0] is the text
                // before it. For 'my list' there is no colon, so separated[0] is the whole text
                // and the playlist becomes a search for 'my+list'.
                String[] separated =  MyFavPlaylist.split(":",2);
                MyFavPlaylist = separated[0];
                // A scheme of exactly "http" or "https" (any letter case) keeps the typed text
                // unchanged.
                if(MyFavPlaylist.equalsIgnoreCase("https") || MyFavPlaylist.equalsIgnoreCase("http") || playlistEditText.length() == 0)
                {
                    MyFavPlaylist = playlistEditText.getText().toString();
                }
                else {
                    // URLEncoder with UTF-8 turns spaces into '+' and escapes reserved characters,
                    // so the typed text can be appended as a single query value.
                    String  mp3YT = URLEncoder.encode(playlistEditText.getText().toString(), "UTF-8");
                    MyFavPlaylist="https://www.youtube.com/results?search_query="+mp3YT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Progress is shown last, after all reads; onPostExecute dismisses
            // GlobalVariables.progress.
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... aData) {
            // jsonObject is cleared first so a failed request cannot show the response of an
            // earlier save. The analytics call and saveUpdatedDetails receive identical arguments
            // in identical order, including the two fixed empty strings. A response that is not
            // valid JSON leaves jsonObject null.
            jsonObject = null;
            try {
                new WebService(mContext).putEdotProfileFrirbaseAnalytic(TAG, "json_userProfileUpdate.php",nameS, intreststr,lokingstr, aboutMeS, profe,getFname,getLname,ageS,relat,olang,activtiystr,relig,upbri,cit,contact,jobpro,grewupcty,mCountry,mother,imagePath, "", "", gen,music_I_like,movies_i_like,cuision_i_like,Currency,
                Salery,
                Height,
                Citizenship,
                DoIDink,
                DoI_PartnerDrink,
                        DoISmoke,
                        DoI_partnerSmoke,
                        MyDiet,
                        MyPartner_Diet,
                        StudyDegree,
                        StudySubject,
                StudyyUniCollage,
                PassionTags,
                MyFavPlaylist);

             } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result = new WebService(mContext).saveUpdatedDetails(nameS, intreststr,lokingstr, aboutMeS, profe,getFname,getLname,ageS,relat,olang,activtiystr,relig,upbri,cit,contact,jobpro,grewupcty,mCountry,mother,imagePath, "", "", gen,music_I_like,movies_i_like,cuision_i_like,Currency,
                        Salery,
                        Height,
                        Citizenship,
                        DoIDink,
                        DoI_PartnerDrink,
                        DoISmoke,
                        DoI_partnerSmoke,
                        MyDiet,
                        MyPartner_Diet,
                        StudyDegree,
                        StudySubject,
                        StudyyUniCollage,
                        PassionTags,
                        MyFavPlaylist);
                jsonObject =new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // errstr, errcode and avatar must all be present. If any is missing, or jsonObject is
            // null, the read throws, no dialog appears and the screen stays open. Otherwise errstr
            // is shown, and Ok starts showUserDetails whatever errcode holds.
            try {
                String errorMsg=jsonObject.getString("errstr");
                int errorCode=jsonObject.getInt("errcode");
                String imageName=jsonObject.getString("avatar");
                new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage(jsonObject.getString("errstr"))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               new showUserDetails().execute();
                            }
                        }).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The progress dialog is dismissed in its own try, so it closes even when the response
            // could not be read.
            try {
                GlobalVariables.progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the gallery pick from openGallery. The picked URI is queried for its DATA column to
     * get a file path, and a null cursor or a missing row ends here. When the avatar tap set
     * updateImgFlag, the path is stored in imagePath, decoded into the circular picture and loaded
     * as the background. The block after the check loads imagePath into the background again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (updateImgFlag.equals("1")) {
                imagePath = cursor.getString(columnIndex);
                cursor.close();

                Log.e("FilePath", imagePath);
                // decodeFile reads the whole file into memory and returns null for a file it
                // cannot decode, which leaves the circular picture empty.
                Bitmap selectedImagess = BitmapFactory.decodeFile(imagePath);
                image.setImageBitmap(selectedImagess);

                try {
                    Picasso.with(mContext)
                            .load("file:///" + imagePath)
                            .into(backgroundTarget = new Target() {

                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    relBackground.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable drawable) {
                                    Log.d("TAG", "FAILED");
                                }

                                @Override
                                public void onPrepareLoad(Drawable drawable) {
                                    Log.d("TAG", "Prepare Load");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Picasso.with(mContext)
                        .load("file:///" + imagePath)
                        .into(backgroundTarget = new Target() {

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                relBackground.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                Log.d("TAG", "FAILED");
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                                Log.d("TAG", "Prepare Load");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Saves only when a connection is available. getUpdatedDetails runs first so nameS and
     * aboutMeS are current, then interest and looking-for are taken from their labels, so an
     * untouched label sends its text, for example 'Select'. activtiystr is emptied here and
     * rebuilt by the task.
     */
    private void callfunforupdatedetails() {
        getUpdatedDetails();
        if (GlobalVariables.connection.isConnectingToInternet()) {
            intreststr = "";
            lokingstr = "";
            activtiystr = "";
            intreststr = text_select_interest.getText().toString();
            lokingstr = text_select_looking.getText().toString();
            Log.i(TAG, "intreststr:" + intreststr + ",lokingstr:" + lokingstr + ",activtiystr:" + activtiystr);
            new AsyncTaskDemo1().execute();
        } else {
            Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Storage is granted at install time below API 23, so only newer versions check at runtime.
     * The method returns false after issuing the request with code 124, which
     * onRequestPermissionsResult must match; the caller then does nothing until the user tries
     * again.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * For a denial, showRationale stays false below API 23 and after 'never ask again', so only a
     * log line is written. When the rationale applies to the storage permission, a dialog asks
     * whether to keep the denial: OK just closes it, and Cancel asks again through
     * isStoragePermissionGranted. A grant is only logged and does not open the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 124) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantresult = grantResults[i];
                if (grantresult == PackageManager.PERMISSION_DENIED) {
                    Log.e(TAG, "user rejected the permission: " + permissions[0] + "was " + grantResults[0]);
                    boolean showRationale = false;
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        showRationale = shouldShowRequestPermissionRationale(permission);
                    }

                    if (!showRationale) {
                        Log.e(TAG, "user also CHECKED \"never ask again\" " + permissions[0] + "was " + grantResults[0]);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        showMessageOKCancel("This permission is necessary for this app.Are you sure you want to deny this permission?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isStoragePermissionGranted();
                                    }
                                });
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);

                }
            }
        }
    }

    /**
     * Not cancelable, so the user must press OK or Cancel; the two listeners are bound to those
     * buttons in that order.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancel) {

        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false)
                .setNegativeButton("Cancel", cancel)
                .create()
                .show();


    }

    /**
     * Yes saves through callfunforupdatedetails, and the screen closes later only when
     * showUserDetails finishes while online. No closes without saving. Dismissing the dialog with
     * back leaves the user on the screen.
     */
    public void alertForSaveData() {
        new AlertDialog.Builder(UpdateProfileDetails_OLD.this)
                .setTitle("Edit Profile")
                .setMessage("Do you want to save before exit ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callfunforupdatedetails();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).show();
    }

    // Leaves without asking only when no field differs from the loaded profile
    public void saveData()
    {
        // Every comparison ignores letter case, so a change only in case, such as "Dating" to
        // "dating", counts as unchanged and the screen closes without asking. relationshipS,
        // religionS, upbringingS and motherTongueS must be non-null here. StartUp sets them
        // only from non-empty loaded values (iAmAS starts as "Select").
        if (relationshipS.equalsIgnoreCase(relationtxt.getText().toString())) {
            if (iAmAS.equalsIgnoreCase(professiontxt.getText().toString())) {
                if (religionS.equalsIgnoreCase(religiontxt.getText().toString())) {
                    if (upbringingS.equalsIgnoreCase(upbringtxt.getText().toString())) {
                        if (intreststr.equalsIgnoreCase(text_select_interest.getText().toString())) {
                            if (lokingstr.equalsIgnoreCase(text_select_looking.getText().toString())) {
                                if (motherTongueS.equalsIgnoreCase(mothertoungtxt.getText().toString())) {
                                    if (JsonParsingUserDetails1.user.get(0).Currency.equalsIgnoreCase(curencytxt.getText().toString())) {
                                        if (JsonParsingUserDetails1.user.get(0).Salery.equalsIgnoreCase(salerytxt.getText().toString())) {
                                            if (JsonParsingUserDetails1.user.get(0).Height.equalsIgnoreCase(heighttxt.getText().toString())) {
                                                if (JsonParsingUserDetails1.user.get(0).Citizenship.equalsIgnoreCase(citizentxt.getText().toString())) {
                                                    if (JsonParsingUserDetails1.user.get(0).DoIDink.equalsIgnoreCase(doidrinktxt.getText().toString())) {
                                                        if (JsonParsingUserDetails1.user.get(0).DoI_PartnerDrink.equalsIgnoreCase(doipartnertxt.getText().toString())) {
                                                            if (JsonParsingUserDetails1.user.get(0).DoISmoke.equalsIgnoreCase(doismoketxt.getText().toString())) {
                                                                if (JsonParsingUserDetails1.user.get(0).DoI_partnerSmoke.equalsIgnoreCase(doismokepartnertxt.getText().toString())) {
                                                                    if (JsonParsingUserDetails1.user.get(0).MyDiet.equalsIgnoreCase(mydiettxt.getText().toString())) {
                                                                        if (JsonParsingUserDetails1.user.get(0).MyPartner_Diet.equalsIgnoreCase(myditepartnertxt.getText().toString())) {
                                                                            if (JsonParsingUserDetails1.user.get(0).StudyDegree.equalsIgnoreCase(studydegreetxt.getText().toString())) {
                                                                                if (JsonParsingUserDetails1.user.get(0).StudySubject.equalsIgnoreCase(studysubjecttxt.getText().toString())) {
                                                                                    if (JsonParsingUserDetails1.user.get(0).otherlanguage.equalsIgnoreCase(textOtherLanguage.getText().toString())) {
                                                                                        if (JsonParsingUserDetails1.user.get(0).Movies_I_Like.equalsIgnoreCase(MoviesILike.getText().toString())) {
                                                                                            if (JsonParsingUserDetails1.user.get(0).Cusion_I_Like.equalsIgnoreCase(CusionILike.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).Music_I_Like.equalsIgnoreCase(musicILike.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).StudyyUniCollage.equalsIgnoreCase(studyunicolegeEditText.getText().toString())) {
                                                                                                // PassionTags is the string last built by
                                                                                                // AsyncTaskDemo1.onPreExecute; before any save on
                                                                                                // this screen it is still empty, and it is compared
                                                                                                // in that state with the loaded passiontags.
                                                                                                if (JsonParsingUserDetails1.user.get(0).passiontags.equalsIgnoreCase(PassionTags)) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).MyFavPlaylist.equalsIgnoreCase(playlistEditText.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).CITY.equalsIgnoreCase(cityedit.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).contactNo.equalsIgnoreCase(contact_no.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).JobProfile.equalsIgnoreCase(jobprofile.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).grewupcity.equalsIgnoreCase(grewupinCity.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).fname.equalsIgnoreCase(txtFname.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).lname.equalsIgnoreCase(txtLname.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).COUUNTY.equalsIgnoreCase(country11.getText().toString())) {
                                                                                                if (JsonParsingUserDetails1.user.get(0).aboutme.equalsIgnoreCase(aboutme.getText().toString())) {
                                                                                                    // Reached only when every field above matches the
                                                                                                    // loaded profile. A mismatch at any depth falls into
                                                                                                    // one of the else branches, and all of them ask
                                                                                                    // through alertForSaveData.
                                                                                                    finish();
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                                } else {
                                                                                                    alertForSaveData();
                                                                                                }
                                                                                            } else {
                                                                                                alertForSaveData();
                                                                                            }
                                                                                        } else {
                                                                                            alertForSaveData();
                                                                                        }
                                                                                    } else {
                                                                                        alertForSaveData();
                                                                                    }
                                                                                } else {
                                                                                    alertForSaveData();
                                                                                }
                                                                            } else {
                                                                                alertForSaveData();
                                                                            }
                                                                        } else {
                                                                            alertForSaveData();
                                                                        }
                                                                    } else {
                                                                        alertForSaveData();
                                                                    }
                                                                } else {
                                                                    alertForSaveData();
                                                                }
                                                            } else {
                                                                alertForSaveData();
                                                            }
                                                        } else {
                                                            alertForSaveData();
                                                        }
                                                    } else {
                                                        alertForSaveData();
                                                    }
                                                } else {
                                                    alertForSaveData();
                                                }
                                            } else {
                                                alertForSaveData();
                                            }
                                        } else {
                                            alertForSaveData();
                                        }
                                    } else {
                                        alertForSaveData();
                                    }
                                } else {
                                    alertForSaveData();
                                }
                            } else {
                                alertForSaveData();
                            }
                        } else {
                            alertForSaveData();
                        }
                    } else {
                        alertForSaveData();
                    }
                } else {
                    alertForSaveData();
                }
            } else {
                alertForSaveData();
            }
        } else {
            alertForSaveData();
        }
    }

    /**
     * Back never closes the screen directly; saveData either finishes or opens the save prompt.
     */
    @Override
    public void onBackPressed() {
        saveData();
    }
}
