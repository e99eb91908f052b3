/*
 * Drives a member search screen with three panels, by name, basic and advanced, switched by a
 * spinner and by tab buttons. onCreate binds every view in callFxnForMapResId before makeUp, the
 * chip set-ups and the listeners touch them, and fills defaults from static data in the
 * JsonParsing* classes. Search and save buttons start AsyncTasks whose background step copies
 * widget values into fields and sends them through WebService, searchUser or saveSearch. A search
 * also leaves its criteria in public static fields and the "searchuser" preferences, then opens
 * MyMatchesBySearchMemberActivity. Activity and passion-tag choices return from full-screen
 * dialogs through onConfirm and are redrawn as selected chips.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.miterix.adapter.Adapter_ShowData;
import com.miterix.fragment.ActivitiesFragments;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.fragment.PassionTagsFragments;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingUserNotificationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the gender, tab, search, save and reuse buttons through one
 * switch on view id, FragmentDrawerListener for the navigation drawer, and the full-screen
 * dialog's confirm and discard listeners for the activity and passion-tag pickers.
 */
public class MemberSearchActivity extends AppCompatActivity implements View.OnClickListener,FragmentDrawer.FragmentDrawerListener,FullScreenDialogFragment.OnConfirmListener,
        FullScreenDialogFragment.OnDiscardListener
{

    /**
     * Points at this activity itself; set first in onCreate and used as the Context for dialogs,
     * toasts, WebService and preferences, including from the AsyncTask callbacks.
     */
    private MemberSearchActivity mContext;
    private Button byname, basic, advance, reuse, reusebasic,searchname,searchnow,searchnowbasic;
    private Button savesearch, savesearchbasic;
    private TextView country11;
    private FullScreenDialogFragment dialogFragment;
    private TextView passion_imgBasic;
    private TextView Passion_imgAdvance;
    private ImageView nearestImg;



    /*============= RelativeLayout Of Name Basic And Advance Search =============*/
    private RelativeLayout relname, relbasic, reladv;
    private RelativeLayout currencyRelativeLayout,saleryRelativeLayout,heightRelativeLayout,citizenRelativeLayout,doIdrinkRelativeLayout,dopartnerdrinkRelativeLayout,
            doismokeRelativeLayout,doipartnersmokeRelativeLayout,myditeRelativeLayout,mypartnerditeRelativeLayout,studydegreeRelativeLayout,studysubjetRelativeLayout,
    StudyUnicollageRelativeLayout,passiontagRelativeLayout,playlistRelativeLayout;


    private TextView toagebasictxt, fromagebasictxt;
    private TextView toagetxt, fromagetxt;
    ImageView imgleftBtn, imgMidBtn, imgRightBtn;
    private ImageView toageimg, fromageimg;
    private ImageView toagebasicimg, fromagebasicimg;
    private Spinner spChangeSpin;
    /**
     * Choices for both range pickers; the chosen string is copied unchanged into the range
     * TextView and later read back as neartrng, so any spaces in an entry go along with it. Entry
     * 0, "Any", is also the advanced panel's starting value.
     */
    public static final String[] Nearestrange = {"Any","5", " 25", " 50", " 100", "200", " 300", " 400", " 500", " 600", " 700", " 800", " 900", " 1000" };


    private EditText cityedit, cityeditbasic, cityeditBasic;
    private EditText nameedit;
    private TextView passion_EditTxt,passion_EditTxtBasic;
    private TextView heighttxt;
    private TextView toagetxtBasic;
    private TextView fromagetxtBasic;
    private TextView country1;
    private TextView countrybase;
    private TextView nearestTxt;
    private TextView nearestTxtBasic;


    private CheckBox acitvi;

    EditText MoviesIlike;
    EditText cusionIlike;
    EditText MusicIlike;
    private CheckBox just,outdoor, parties, travel, dateing, sport, thert,walks;
    /**
     * Chip cloud of activity options on the advanced panel; its chips are replaced by the
     * confirmed choice when the activities dialog returns.
     */
    ChipCloud activities_advance;


    String [] activtiystr2;
    /**
     * Passion-tag chip clouds of the basic and advanced panels; both are emptied and refilled
     * together, so they show the same tags.
     */
    ChipCloud searchPage_passiontagBasic;
    ChipCloud searchPage_passiontagAdvance;


    //InterestView

    private TextView relationtxt;
    private CheckBox friendship, nsarel, marige,comedy,other;
    private CheckBox relat;
    private CheckBox art;
    private CheckBox bars;
    private CheckBox dance;
    private CheckBox film;
    private CheckBox food;
    private CheckBox music;

    /**
     * intreststr and lokingstr start empty and are copied into interestedInS and lookingforS, and
     * their Save* counterparts, by advanced searches and saves.
     */
    String intreststr = "";


    //LookingView
    private boolean sfrom1, sto1, smother1, sother1, sprof1, srela1, sreli1, supbring1, snear1,sfrombasic1,stobasic1,snearbasic1;

    String lokingstr = "";


    private TextView olangugaetxt,addActivies;
    private TextView professiontxt;
    private TextView religiontxt;
    private TextView upbringtxt;
    private TextView mothertoungtxt;
    private ImageView relationimg, religionimg, upbringimg, mothertoungimg, olangugaeimg, professionimg, nearestbasicImg;

    /**
     * Activities confirmed in the activities dialog, joined with ", " in onConfirm, for example
     * "Art, Music"; an advanced save sends this string, while an advanced search sends
     * activitiesList2.
     */
    String activtiystr = "";

    //Gender View
    private LinearLayout lin_Male, lin_FeMale, lin_Photos;
    private TextView headerMale, headerPhotos, headerFeMale;
    private ImageView IMG_MALE, IMG_FEMALE, IMG_PHOTOS;

    private ImageView countryAlertIV,countryAlertIV1;

    private TextView nearestbasicTxt;
    /**
     * Holds the last parsed reply from either ReuseLink or savingsearch; both tasks write it in
     * the background and read it in onPostExecute, and it is set to null when a reply is not valid
     * JSON.
     */
    public JSONObject jsonObjectforsave;
    /**
     * bol4 is the photo-filter toggle read in onClick; it starts false, so the first tap on the
     * photo button turns the filter on.
     */
    private boolean bol1, bol2, bol3,bol4;

    /**
     * Gender to search for, "Male" or "Female", written by callFxnForMale and callFxnForFemale and
     * sent as sexS or SavesexS by the search and save modes.
     */
    String gen = "";

    /**
     * Photo-filter flag sent as photoprofilesS: "1" when on, "0" when off; the gender methods
     * repaint the photo icon from it.
     */
    String photops = "0";

    /**
     * Display name of the device locale's country, set in onCreate.
     */
    String country;
    Adapter_ShowData mAdpater;

    private boolean conStatus, conStatus1;

    String[] height = null;


    String[] mesagesinfo = {"Enter range of the members you are looking for", "Enter interested in of the members you are looking for", "Enter looking for of the members you are looking for", "Enter activities of the members you are looking for", "Enter relationship status of the members you are looking for", "Enter from age of the members you are looking for", "Enter to age of the members you are looking for", "Enter profession of the members you are looking for", "Enter religion of the members you are looking for", "Enter upbringing of the members you are looking for", "Enter mothertongue of the members you are looking for", "Enter other languages of the members you are looking for", "Enter city of the members you are looking for", "Enter country of the members you are looking for"};
    /**
     * Which gender is selected: 1 after callFxnForMale, 2 after callFxnForFemale, 0 before either
     * runs; the photo button reads it to repaint the gender icons.
     */
    public int counterCheck = 0;

    /**
     * Set to "comefromname" by every call to callFxnForGettingDetails, whatever the mode; public
     * and static so other classes can read it.
     */
    public static String comefromsearch = "";

    /**
     * Name of the private SharedPreferences file the search criteria are committed to; each key
     * matches the static field it stores, for example "fromAgeS".
     */
    public static String SEARCH_USER = "searchuser";
    /**
     * Cleared in onCreate and set true by the search task once the criteria have been built and
     * sent.
     */
    public static boolean flagsearch=false;
    /**
     * set holds the config's activity options with duplicates removed; set1 is replaced by an
     * empty set in callFunctionActivitiesAdvance.
     */
    public static Set<String> set;
    public static Set<String> set1;
    /**
     * activitiesList mirrors the chip order of activities_advance as first built, so chip index j
     * equals list index j; activitiesList2 holds the activities confirmed in the dialog and is
     * sent by advanced searches.
     */
    ArrayList<String> activitiesList = new ArrayList<>();
    ArrayList<String> activitiesList2 = new ArrayList<>();
    String activtiystr1 = "";
    /**
     * Passion tags without the "#" prefix that the chips show; joined with ", " into PassionTags
     * for searches and saves.
     */
    ArrayList<String> passiontagsList = new ArrayList<>();

    /**
     * Set to "membersearch" just before the search criteria are committed.
     */
    public static String membersearch = "";

    public static String nameS ="";

    /**
     * Criteria of the most recent search; callFxnForGettingDetails overwrites each of them on
     * every search and writes the same values to the SEARCH_USER preferences.
     */
    public static String profilesearchS="";
    public static String startidx="";
    public static String interestedInS="";
    public static String lookingforS="";
    public static String aboutMeS="";
    public static String iAmAS="";
    public static String fromAgeS="";
    public static String toAgeS="";
    public static String sexS="";
    public static String relationshipS="";
    public static String languageS="";
    public static String intersetS="";
    public static String religionS="";
    public static String upbringingS="";
    public static String cityS="";
    public static String countryS="";
    public static String photoprofilesS="";
    public static String testi="";
    public static String mothertongue="";
    public static String activitys="";
    public static String neartrng="";

    public static String movies_i_like = "";
    public static String cusion_i_like="";
    public static String music_i_like="";

    /**
     * Criteria for a saved search, filled by callFxnForGettingDetailsSave; Savemode is "add" for
     * both the advanced and basic saves.
     */
    public String SavenameS = "";
    public String SaveprofilesearchS = "";
    public String Savestartidx = "";
    public String SaveinterestedInS = "";
    public String SavelookingforS = "";
    public String SaveaboutMeS = "";
    public String SaveiAmAS = "";
    public String SavefromAgeS = "";
    public String SavetoAgeS = "";
    public String SavesexS = "";
    public String SaverelationshipS = "";
    public String SavelanguageS = "";
    public String SaveintersetS = "";
    public String SavereligionS = "";
    public String SaveupbringingS = "";
    public String SavecityS = "";
    public String SavecountryS = "";
    public String SavephotoprofilesS = "";
    public String Savetesti = "";
    public String Savemothertongue = "";
    public String Saveactivitys = "";
    public String Saveneartrng = "";
    public String Savemode = "";

    private EditText studyunicolegeEditText,passiontagEditText,playlistEditText;
    private TextView salerytxt,curencytxt;
    private ImageView Saleryimg,curencyimg,heightimg,citizenimg,doidrinkimg,doipartnerimg,doismokeimg,doismokepartnerimg,myditeimg,myditepartnerimg,studtysubjectimg,studtydegreeimg;
    private TextView doidrinktxt,doipartnertxt,doismoketxt,doismokepartnertxt,mydiettxt,myditepartnertxt,studydegreetxt,studysubjecttxt,citizentxt;


    /**
     * Extra criteria shared by search and save; both builders overwrite them, so a save also
     * replaces what the last search left here.
     */
    String Currency="";
    String Salery="";
    String Height="";
    String Citizenship="";
    String DoIDink="";
    String DoI_PartnerDrink="";
    String DoISmoke="";
    String DoI_partnerSmoke="";
    String MyDiet="";
    String MyPartner_Diet="";
    String StudyDegree="";
    String StudySubject="";
    String StudyyUniCollage="";
    String PassionTags="";
    String MyFavPlaylist="";
    StringBuilder builder = new StringBuilder();


    /**
     * Sets the layout, then calls callFxnForMapResId before anything touches a view field, since
     * each field it assigns is null until then; the click listeners, makeUp and the two chip
     * set-ups depend on that order. The drawer and toolbar are wired last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search_test);
        searchPage_passiontagBasic=(ChipCloud)findViewById(R.id.membersearch_passiontagBasic);
        searchPage_passiontagAdvance=(ChipCloud)findViewById(R.id.membersearch_passiontagAdvance);
        activities_advance=(ChipCloud)findViewById(R.id.advance_activities);

        mContext = this;
        // GlobalVariables.connection and progress are created here, before any task in this
        // activity shows or dismisses a progress dialog through them.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);

        // Starts each creation with the flag cleared; the search task in callIn sets it back to
        // true.
        flagsearch=false;

        // Turns the locale's country code into a display name in the default locale, for example
        // "IN" becomes "India". This name is what gets matched against countryArr.
        Configuration config = mContext.getResources().getConfiguration();
        country = config.locale.getCountry();
        Locale loc = new Locale("", country);
        country = loc.getDisplayCountry();
        callFxnForMapResId();

        lin_Male.setOnClickListener(this);
        lin_FeMale.setOnClickListener(this);
        lin_Photos.setOnClickListener(this);
        reuse.setOnClickListener(this);
        reusebasic.setOnClickListener(this);
        searchname.setOnClickListener(this);
        searchnow.setOnClickListener(this);
        searchnowbasic.setOnClickListener(this);
        savesearch.setOnClickListener(this);
        savesearchbasic.setOnClickListener(this);
        byname.setOnClickListener(this);
        basic.setOnClickListener(this);
        advance.setOnClickListener(this);
        makeUp();
        callFunctionActivitiesAdvance();
        callFunctionPassontagsOfmemberSearch();

        // Spinner positions map to panels: 0 by name, 1 basic, 2 advanced. Each branch shows one
        // panel and puts the tabline drawable on the matching tab image, the others get the grant
        // drawable; any other position changes nothing.
        spChangeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    relname.setVisibility(View.VISIBLE);
                    relbasic.setVisibility(View.GONE);
                    reladv.setVisibility(View.GONE);

                   imgleftBtn.setImageResource(R.drawable.tabline);
                    imgRightBtn.setImageResource(R.drawable.grant);
                    imgMidBtn.setImageResource(R.drawable.grant);
                }
                if (position == 1) {

                    call_fxn_for_basic();

                }

                if (position == 2) {

                   call_fxn_for_advance();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Height values 101..300 as strings
        height = new String[0];
        // Arrays.toString gives "[101, 102, ..., 300]"; splitting on the brackets leaves an empty
        // string at index 0 and the numbers at index 1, which is split on ", " into 200 strings,
        // "101" through "300". The values are already ascending, so the sort keeps that order.
        int[] heightValues = new int[200];
        for (int i = 0, j = 101; i < heightValues.length; i++, j++)
            heightValues[i] = j;
        try {
        Arrays.sort(heightValues);
        height = Arrays.toString(heightValues).split("[\\[\\]]")[1].split(", ");
        }catch (Exception e) {e.printStackTrace();}
        // Shows the basic panel as the starting screen, matching the spinner selection of 1 made
        // in callFxnForMapResId.
        call_fxn_for_basic();


        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Member Search");
        // The drawer fragment is set up with the drawer layout and toolbar, and this activity is
        // its listener, so taps on its items reach onDrawerItemSelected.
        GlobalVariables.drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);

    }


    /**
     * Shows only the advanced panel with the tabline drawable on the right tab image; used by the
     * spinner.
     */
    private void call_fxn_for_advance() {
        relname.setVisibility(View.GONE);
        relbasic.setVisibility(View.GONE);
        reladv.setVisibility(View.VISIBLE);
        imgRightBtn.setImageResource(R.drawable.tabline);
        imgMidBtn.setImageResource(R.drawable.grant);
        imgleftBtn.setImageResource(R.drawable.grant);
    }

    /**
     * Shows only the basic panel with the tabline drawable on the middle tab image; used by
     * onCreate and the spinner.
     */
    private void call_fxn_for_basic() {
        relname.setVisibility(View.GONE);
        relbasic.setVisibility(View.VISIBLE);
        reladv.setVisibility(View.GONE);
       imgMidBtn.setImageResource(R.drawable.tabline);
        imgRightBtn.setImageResource(R.drawable.grant);
        imgleftBtn.setImageResource(R.drawable.grant);
    }

    /**
     * Used by the advanced tab button: besides showing the advanced panel it sets the three tab
     * texts to the same light gray, as the by-name and basic buttons also do, so only the
     * indicator images mark the active tab.
     */
    private void call_fxn_for_show_default_advance_screen() {
        relname.setVisibility(View.GONE);
        relbasic.setVisibility(View.GONE);
        reladv.setVisibility(View.VISIBLE);
        advance.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        byname.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        basic.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        imgRightBtn.setImageResource(R.drawable.tabline);
        imgMidBtn.setImageResource(R.drawable.grant);
        imgleftBtn.setImageResource(R.drawable.grant);
    }
    /**
     * Binds each view field to its layout id, attaches the three dialog openers and finally
     * preselects a gender; it must run before any other method here touches a view.
     */
    private void callFxnForMapResId() {
//        Activity member search
        spChangeSpin = (Spinner) findViewById(R.id.spinner);

        // The selection is set before onCreate attaches the spinner's listener; onCreate also
        // calls call_fxn_for_basic directly to show the matching panel.
        spChangeSpin.setSelection(1);
        byname = (Button) findViewById(R.id.name);
        basic = (Button) findViewById(R.id.basic);
        advance = (Button) findViewById(R.id.advacne);
        relname = (RelativeLayout) findViewById(R.id.relbyname);
        relbasic = (RelativeLayout) findViewById(R.id.relbasic);
        reladv = (RelativeLayout) findViewById(R.id.reladv);
        nearestTxt = (TextView) findViewById(R.id.select0);
        countrybase = (TextView) findViewById(R.id.countrybase);

        // nearestTxtBasic, fromagetxtBasic, toagetxtBasic and cityeditBasic use the same ids as
        // nearestbasicTxt, fromagebasictxt, toagebasictxt and cityeditbasic below, so each pair
        // names one view: makeUp writes through one name and the basic search reads through the
        // other.
        nearestTxtBasic = (TextView) findViewById(R.id.select0base);
        fromagetxtBasic = (TextView) findViewById(R.id.select2base);
        toagetxtBasic = (TextView) findViewById(R.id.select3base);
        cityeditBasic = (EditText) findViewById(R.id.edit1base);



//        For ChipCloud

        addActivies=(TextView)findViewById(R.id.add_Activities);
        passion_imgBasic=(TextView)findViewById(R.id.passion_imgBasic);
        Passion_imgAdvance=(TextView)findViewById(R.id.editPassion);

        // Each opener builds a new FullScreenDialogFragment with an empty Bundle and this activity
        // as confirm and discard listener; onConfirm tells the results apart by the keys in the
        // returned bundle, not by the tag passed to show.
        passion_imgBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                dialogFragment = new FullScreenDialogFragment.Builder(MemberSearchActivity.this)
                        .setTitle(R.string.passiontags_title)
                        .setConfirmButton(R.string.dialog_positive_button2)
                        .setOnConfirmListener(MemberSearchActivity.this)
                        .setOnDiscardListener(MemberSearchActivity.this)
                        .setContent(PassionTagsFragments.class, bundle)
                        .build();

                dialogFragment.show(getSupportFragmentManager(), "passion_imgBasic");

            }
        });
        // Opens the same passion-tag dialog as the basic panel's opener; only the fragment tag
        // differs.
        Passion_imgAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                dialogFragment = new FullScreenDialogFragment.Builder(MemberSearchActivity.this)
                        .setTitle(R.string.passiontags_title)
                        .setConfirmButton(R.string.dialog_positive_button2)
                        .setOnConfirmListener(MemberSearchActivity.this)
                        .setOnDiscardListener(MemberSearchActivity.this)
                        .setContent(PassionTagsFragments.class, bundle)
                        .build();

                dialogFragment.show(getSupportFragmentManager(), "Passion_imgAdvance");

            }
        });
        // Opens the activities dialog; the list it confirms replaces the advanced activity chips
        // in onConfirm.
        addActivies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                dialogFragment = new FullScreenDialogFragment.Builder(MemberSearchActivity.this)
                        .setTitle(R.string.activities_title)
                        .setConfirmButton(R.string.dialog_positive_button)
                        .setOnConfirmListener(MemberSearchActivity.this)
                        .setOnDiscardListener(MemberSearchActivity.this)
                        .setContent(ActivitiesFragments.class,bundle)
                        .build();

                dialogFragment.show(getSupportFragmentManager(), "activities_Advance");

            }
        });
        // These three fields are read by both the advanced and the basic search and save builders.
        MoviesIlike=(EditText)findViewById(R.id.movies_i_llike1);
        cusionIlike=(EditText)findViewById(R.id.cusion_i_llike1);
        MusicIlike=(EditText)findViewById(R.id.music_i_llike1);
        nearestImg = (ImageView) findViewById(R.id.img00);



        relationtxt = (TextView) findViewById(R.id.select1);
        relationimg = (ImageView) findViewById(R.id.img5);


        fromagetxt = (TextView) findViewById(R.id.select2);
        fromageimg = (ImageView) findViewById(R.id.img7);

        toagetxt = (TextView) findViewById(R.id.select3);
        toageimg = (ImageView) findViewById(R.id.img9);
        professiontxt = (TextView) findViewById(R.id.select4);
        professionimg = (ImageView) findViewById(R.id.img11);
        religiontxt = (TextView) findViewById(R.id.select5);
        religionimg = (ImageView) findViewById(R.id.img13);
        upbringtxt = (TextView) findViewById(R.id.select6);
        upbringimg = (ImageView) findViewById(R.id.img15);
        mothertoungtxt = (TextView) findViewById(R.id.select7);
        mothertoungimg = (ImageView) findViewById(R.id.img17);
        olangugaetxt = (TextView) findViewById(R.id.select8);
        olangugaeimg = (ImageView) findViewById(R.id.img19);
        cityedit = (EditText) findViewById(R.id.edit1);
        friendship = (CheckBox) findViewById(R.id.chk4);
        dateing = (CheckBox) findViewById(R.id.chk5);
        nsarel = (CheckBox) findViewById(R.id.chk6);
        relat = (CheckBox) findViewById(R.id.chk7);
        marige = (CheckBox) findViewById(R.id.chk8);
        acitvi = (CheckBox) findViewById(R.id.chk9);
        just=(CheckBox)findViewById(R.id.chk10);
        art = (CheckBox) findViewById(R.id.chk11);
        bars = (CheckBox) findViewById(R.id.chk12);
        comedy = (CheckBox) findViewById(R.id.chk13);
        dance = (CheckBox) findViewById(R.id.chk14);
        film = (CheckBox) findViewById(R.id.chk15);
        food = (CheckBox) findViewById(R.id.chk16);
        music = (CheckBox) findViewById(R.id.chk17);
        other = (CheckBox) findViewById(R.id.chk18);
        outdoor=(CheckBox)findViewById(R.id.chk19) ;
        parties=(CheckBox)findViewById(R.id.chk20);
        sport=(CheckBox)findViewById(R.id.chk21);
        thert=(CheckBox)findViewById(R.id.chk22);
        travel=(CheckBox)findViewById(R.id.chk211);
        walks=(CheckBox)findViewById(R.id.chk222);
        savesearch = (Button) findViewById(R.id.save);
        reuse = (Button) findViewById(R.id.reuse);
        savesearchbasic = (Button) findViewById(R.id.savebasic);
        reusebasic = (Button) findViewById(R.id.reusebasic);

        nearestbasicTxt = (TextView) findViewById(R.id.select0base);
        nearestbasicImg = (ImageView) findViewById(R.id.img00base);
        fromagebasictxt = (TextView) findViewById(R.id.select2base);
        fromagebasicimg = (ImageView) findViewById(R.id.img7base);
        toagebasictxt = (TextView) findViewById(R.id.select3base);
        toagebasicimg = (ImageView) findViewById(R.id.img9base);
        cityeditbasic = (EditText) findViewById(R.id.edit1base);

        searchname = (Button) findViewById(R.id.searchname);
        searchnow = (Button) findViewById(R.id.search);
        searchnowbasic = (Button) findViewById(R.id.searchbasic);

        // country11 is the advanced country field and country1 the basic one; countryAlertIV and
        // countryAlertIV1 open the country picker for each in makeUp.
        country11 = (TextView) findViewById(R.id.coun1);
        countryAlertIV= (ImageView) findViewById(R.id.imgCon);
        countryAlertIV1=(ImageView)findViewById(R.id.imgbaseCon1);
        country1 = (TextView) findViewById(R.id.coun1base);
        nameedit = (EditText) findViewById(R.id.editname);




        headerMale = (TextView) findViewById(R.id.text_male);
        headerPhotos = (TextView) findViewById(R.id.text_photo);
        headerFeMale = (TextView) findViewById(R.id.text_female);

        // The three tab indicator images; whichever shows the tabline drawable marks the visible
        // panel.
        imgleftBtn = (ImageView) findViewById(R.id.imgleftBtn);
        imgMidBtn = (ImageView) findViewById(R.id.imgMidBtn);
        imgRightBtn = (ImageView) findViewById(R.id.imgRightBtn);

        IMG_MALE = (ImageView) findViewById(R.id.img_male);
        IMG_FEMALE = (ImageView) findViewById(R.id.img_female);
        IMG_PHOTOS = (ImageView) findViewById(R.id.img_photo);
        lin_Male = (LinearLayout) findViewById(R.id.lin_Male);
        lin_FeMale = (LinearLayout) findViewById(R.id.lin_FeMale);
        lin_Photos = (LinearLayout) findViewById(R.id.lin_Photos);

        curencytxt=(TextView)findViewById(R.id.select26);
        curencyimg=(ImageView)findViewById(R.id.img27);
        salerytxt=(TextView)findViewById(R.id.select27);
        Saleryimg=(ImageView)findViewById(R.id.img29);
        heighttxt=(TextView)findViewById(R.id.select28);
        heightimg=(ImageView)findViewById(R.id.img31);
        citizentxt=(TextView)findViewById(R.id.select29);
        citizenimg=(ImageView)findViewById(R.id.img33);
        doidrinktxt=(TextView)findViewById(R.id.select30);
        doidrinkimg=(ImageView)findViewById(R.id.img35);
        doipartnertxt=(TextView)findViewById(R.id.select31);
        doipartnerimg=(ImageView)findViewById(R.id.img37);
        doismoketxt=(TextView)findViewById(R.id.select32);
        doismokeimg=(ImageView)findViewById(R.id.img39);
        doismokepartnertxt=(TextView)findViewById(R.id.select33);
        doismokepartnerimg=(ImageView)findViewById(R.id.img41);
        mydiettxt=(TextView)findViewById(R.id.select34);
        myditeimg=(ImageView)findViewById(R.id.img43);
        myditepartnertxt=(TextView)findViewById(R.id.select35);
        myditepartnerimg=(ImageView)findViewById(R.id.img45);
        studydegreetxt=(TextView)findViewById(R.id.select36);
        studtydegreeimg=(ImageView)findViewById(R.id.img47);
        studysubjecttxt=(TextView)findViewById(R.id.select37);
        studtysubjectimg=(ImageView)findViewById(R.id.img49);

        studyunicolegeEditText=(EditText)findViewById(R.id.studyunicollage1);
        passiontagEditText=(EditText)findViewById(R.id.passiontag1);
        playlistEditText=(EditText)findViewById(R.id.playlist1);

        currencyRelativeLayout=(RelativeLayout)findViewById(R.id.rel_currency);
        saleryRelativeLayout=(RelativeLayout)findViewById(R.id.rel_salary);
        heightRelativeLayout=(RelativeLayout)findViewById(R.id.rel_height);
        citizenRelativeLayout=(RelativeLayout)findViewById(R.id.rel_citizenship);
        doIdrinkRelativeLayout=(RelativeLayout)findViewById(R.id.rel_doidrink);
        dopartnerdrinkRelativeLayout=(RelativeLayout)findViewById(R.id.rel_dopartnerdrink);
        doismokeRelativeLayout=(RelativeLayout)findViewById(R.id.rel_doismoke);
        doipartnersmokeRelativeLayout=(RelativeLayout)findViewById(R.id.rel_doipartnersmoke);
        myditeRelativeLayout=(RelativeLayout)findViewById(R.id.rel_mydite);
        mypartnerditeRelativeLayout=(RelativeLayout)findViewById(R.id.rel_partnerdite);
        studydegreeRelativeLayout=(RelativeLayout)findViewById(R.id.rel_studydegree);
        studysubjetRelativeLayout=(RelativeLayout)findViewById(R.id.rel_studysubject);
        StudyUnicollageRelativeLayout=(RelativeLayout)findViewById(R.id.rel_studyunicollage);
        passiontagRelativeLayout=(RelativeLayout)findViewById(R.id.rel_passiontag);
        playlistRelativeLayout=(RelativeLayout)findViewById(R.id.rel_playlist);
        /*=== Preselect the gender opposite to the user's own ===*/
        try {
            // Any gender other than "Male" or "M", case ignored, preselects Male, otherwise
            // Female. If the user list is empty or its gender is missing, the exception is caught
            // and neither is preselected, leaving gen empty and counterCheck at 0.
            if (!JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") && !JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")) {

                callFxnForMale();

            } else {
                callFxnForFemale();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void callFxnForAdvance() {

        advance.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        byname.setTextColor(getResources().getColor(R.color.text_color_gray_light));
        basic.setTextColor(getResources().getColor(R.color.text_color_gray_light));

        headerMale.setTextColor(getResources().getColor(R.color.border_color));
        headerFeMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        IMG_MALE.setBackgroundResource(R.drawable.ic_male_pink);
        IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_black);
        gen = "Male";
        counterCheck = 1;

        imgRightBtn.setImageResource(R.drawable.tabline);
        imgMidBtn.setImageResource(R.drawable.grant);
        imgleftBtn.setImageResource(R.drawable.grant);
        try {
            if (JsonParsingUserNotificationData.gender.equalsIgnoreCase("M") || JsonParsingUserNotificationData.gender.equalsIgnoreCase("Male")) {
                bol1 = false;
                bol2 = true;
                bol3 = false;
                gen = "Female";
            } else {
                bol1 = true;
                bol2 = false;
                bol3 = false;
                gen = "Male";
            }
            for (int k = 0; k < JsonParsingGetUserConfig.countryArr.length; k++) {
                if (JsonParsingGetUserConfig.countryArr[k].equalsIgnoreCase(country)) {
                    country11.setText(country);
                    country1.setText(country);
                    break;
                }
            }
        } catch (Exception e) {e.printStackTrace();
        }


    }


    /**
     * Fills the advanced activity chips from the config's options with duplicates removed by the
     * HashSet, so chip order follows the set's iteration order and chip j is activitiesList entry
     * j. It then selects the chips that match the user's own activities.
     */
    private void callFunctionActivitiesAdvance() {
        set = new HashSet<>(Arrays.asList(JsonParsingGetUserConfig.activitesQArr));
        activitiesList = new ArrayList<>();
        activitiesList2= new ArrayList<>();
        if(set!=null&&set.size()!=0){
        activitiesList.addAll(set);}
        for(int i=0;i<activitiesList.size();i++ ){
            activities_advance.addChip(activitiesList.get(i));
        }


        set1 = new HashSet<>();
        try {
            // If the user details are not available the exception is caught and activtiystr1 keeps
            // its previous value, which starts as "", so no chip is selected.
            activtiystr1 =JsonParsingUserDetails1.user.get(0).newactivities;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preselect the chips of the user's own activities
        if (!activtiystr1.equalsIgnoreCase("")) {

            // The user's activities are split on ", " and each option on "\r"; a chip is selected
            // when any part of its option equals an activity exactly, case included. For example
            // "Art, Dance" selects the chips whose option is "Art" or "Dance".
            String[] hashString = activtiystr1.split(", ");
                for (int i = 0; i < hashString.length; i++) {

                    String activityString = hashString[i];
                    for(int j=0;j<activitiesList.size();j++ ){
                        String[] strings=activitiesList.get(j).split("\r");
                        for(int k=0;k<strings.length;k++) {
                            if (activityString.equals(strings[k])) {
                                activities_advance.setSelectedChip(j);
                            }
                        }
                    }

                }
            }

        }


    /**
     * Builds the passion-tag chips of both panels from the user's comma-separated tags, trimming
     * each one. For example " hiking,music" gives chips "#hiking" and "#music", both selected,
     * while passiontagsList gets "hiking" and "music". With no tags the clouds are left as they
     * are.
     */
    private void callFunctionPassontagsOfmemberSearch(){
        String passiontags ="";
        try {
            passiontags = JsonParsingUserDetails1.passiontags;


        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!passiontags.equalsIgnoreCase("")){
            String[] strings=passiontags.split(",");
            hashString1=new ArrayList<>();
            // Both clouds are emptied first so that chip index i matches hashString1 and the
            // loop's setSelectedChip(i) calls.
            searchPage_passiontagBasic.removeAllViews();
            searchPage_passiontagAdvance.removeAllViews();
            for(int i=0;i<strings.length;i++ ) {
                hashString1.add("#"+strings[i].trim());
                passiontagsList.add(strings[i].trim());
                searchPage_passiontagBasic.addChip(hashString1.get(i));
                searchPage_passiontagAdvance.addChip(hashString1.get(i));
                searchPage_passiontagBasic.setSelectedChip(i);
                searchPage_passiontagAdvance.setSelectedChip(i);

            }
        }

    }

    /**
     * Writes each picker's starting value and wires its image to callfxnforfetchvaluefromjson with
     * an option array and the TextView to fill. The advanced range starts at "Any", the basic
     * range at "100", and both age pairs at 18 to 35.
     */
    private void makeUp() {
        nearestTxt.setText("Any");
        nearestImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(Nearestrange, nearestTxt);
            }
        });
        nearestbasicTxt.setText("100");
        nearestbasicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(Nearestrange, nearestbasicTxt);
            }
        });

        fromagetxt.setText("18");
        fromageimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.ageArr, fromagetxt);
            }
        });

        fromagebasictxt.setText("18");
        fromagebasicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.ageArr, fromagebasictxt);
            }
        });
        toagebasictxt.setText("35");
        toagebasicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.ageArr, toagebasictxt);
            }
        });
        toagetxt.setText("35");
        toageimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.ageArr, toagetxt);
            }
        });

        relationimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.relationArr, relationtxt);
            }
        });
        countryAlertIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.countryArr, country11);
            }
        });
        countryAlertIV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.countryArr, country1);
            }
        });
        professionimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.iAmArr, professiontxt);
            }
        });
        mothertoungimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, mothertoungtxt);
            }
        });
        // The other-languages picker offers the same options as the mother-tongue picker.
        olangugaeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, olangugaetxt);
            }
        });
    }

    /**
     * Dispatches every click registered with this activity in onCreate by view id: gender and
     * photo toggles, the three tabs, reuse, search and save.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_Male:
                callFxnForMale();
                break;
            case R.id.lin_FeMale:
                callFxnForFemale();
                break;
            // Repaints the gender icons from counterCheck, 1 male, 2 female, otherwise neither,
            // with the photo icon pink, before the toggle below sets the final photo state.
            case R.id.lin_Photos:
                headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
                headerFeMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                headerMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                IMG_MALE.setBackgroundResource(R.drawable.ic_male_black);
                IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_black);
                IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
                if (counterCheck == 1) {
                    headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
                    headerFeMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    headerMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    IMG_MALE.setBackgroundResource(R.drawable.ic_male_pink);
                    IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_black);
                    IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
                } else if (counterCheck == 2) {
                    headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
                    headerFeMale.setTextColor(getResources().getColor(R.color.border_color));
                    headerMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    IMG_MALE.setBackgroundResource(R.drawable.ic_male_black);
                    IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_pink);
                    IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
                } else {
                    headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
                    headerFeMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    headerMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                    IMG_MALE.setBackgroundResource(R.drawable.ic_male_black);
                    IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_black);
                    IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
                }
                // bol4 starts false, so the first tap goes to the first branch and sets photops to
                // "1" with the pink icon. The second tap sets "0" with the black icon, and taps
                // alternate from there. This block runs after the gender repaint above, so it
                // decides the final photo icon and text colour.
                if(bol4==false){
                    bol4=true;
                    photops="1";
                    headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
                    IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
                }
                else{
                bol4 = false;
                photops = "0";
                headerPhotos.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
                IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_black);
                }
                break;
            case R.id.name:
                relname.setVisibility(View.VISIBLE);
                relbasic.setVisibility(View.GONE);
                reladv.setVisibility(View.GONE);
                byname.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                basic.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                advance.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgleftBtn.setImageResource(R.drawable.tabline);
                imgRightBtn.setImageResource(R.drawable.grant);
                imgMidBtn.setImageResource(R.drawable.grant);
                break;
            case R.id.basic:
                relname.setVisibility(View.GONE);
                relbasic.setVisibility(View.VISIBLE);
                reladv.setVisibility(View.GONE);
                basic.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                byname.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                advance.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                imgMidBtn.setImageResource(R.drawable.tabline);
                imgRightBtn.setImageResource(R.drawable.grant);
                imgleftBtn.setImageResource(R.drawable.grant);
                break;
            case R.id.advacne:

                call_fxn_for_show_default_advance_screen();
                break;
            // Both reuse buttons run the same request.
            case R.id.reuse:
                ReuseLink();
                break;
            case R.id.reusebasic:
                ReuseLink();
                break;
            // Search modes: 2 basic, 1 advanced, 3 by name; the name search starts only when the
            // name field holds at least one character, otherwise a toast asks for input.
            case R.id.searchbasic:
                callIn(2);
                break;
            case R.id.search:
                callIn(1);
                break;
            case R.id.searchname:
                if (nameedit.getText().toString().length() > 0) {
                    callIn(3);
                } else {
                    Toast.makeText(mContext, "Please fill records.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Save modes follow the search ones, 1 advanced and 2 basic; there is no saved name
            // search.
            case R.id.save:
                savingsearch(1);
                break;
            case R.id.savebasic:
                savingsearch(2);
                break;
        }

    }

    /**
     * Marks Female as selected, sets gen and counterCheck to 2, and repaints the photo icon from
     * photops; any value other than "1" is normalised to "0".
     */
    private void callFxnForFemale() {
        headerFeMale.setTextColor(getResources().getColor(R.color.border_color));
        headerMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        IMG_MALE.setBackgroundResource(R.drawable.ic_male_black);
        IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_pink);
        gen = "Female";
        counterCheck = 2;

        if (photops.equals("1")) {
            headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
            IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
        } else {
            headerPhotos.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
            IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_black);
            photops = "0";
        }
    }

    /**
     * Marks Male as selected, sets gen and counterCheck to 1, and repaints the photo icon from
     * photops; any value other than "1" is normalised to "0".
     */
    private void callFxnForMale() {
        headerMale.setTextColor(getResources().getColor(R.color.border_color));
        headerFeMale.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
        IMG_MALE.setBackgroundResource(R.drawable.ic_male_pink);
        IMG_FEMALE.setBackgroundResource(R.drawable.ic_female_black);
        gen = "Male";
        counterCheck = 1;

        if (photops.equals("1")) {
            headerPhotos.setTextColor(getResources().getColor(R.color.border_color));
            IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_pink);
        } else {
            headerPhotos.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
            IMG_PHOTOS.setBackgroundResource(R.drawable.ic_photo_black);
            photops = "0";
        }
    }


    /**
     * Fetches the saved search in the background and, on a JSON reply, shows its "errstr" text and
     * opens MyMatchesBySearchMemberActivity. Internet access is checked only in onPostExecute,
     * after the request; without it a network message is shown instead. A non-JSON reply leaves
     * jsonObjectforsave null and the task ends with no message.
     */
    protected void ReuseLink() {
        class callforReuse extends AsyncTask<Void, Void, Void> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GlobalVariables.connection.showProgressDialog(mContext);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Fetches the saved search stored under "browse". If the response is not JSON,
                    // jsonObjectforsave is cleared.
                    jsonObjectforsave = new JSONObject(new WebService(mContext).ReUseSearch("browse"));
                } catch (JSONException e) {
                    jsonObjectforsave = null;
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("TAG", "RESULT:" + result);
                // Dismisses the dialog held in GlobalVariables.progress whatever the outcome.
                GlobalVariables.progress.dismiss();
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    if (jsonObjectforsave == null) {
                        return;
                    }
                    try {
                        // getString throws JSONException when the reply has no "errstr", which
                        // skips both the toast and the screen change.
                        Toast.makeText(mContext, ""+jsonObjectforsave.getString("errstr"), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(MemberSearchActivity.this,MyMatchesBySearchMemberActivity.class);
                        startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
        new callforReuse().execute();
    }

    /**
     * Runs callFxnForGettingDetails for the given mode off the main thread, then opens
     * MyMatchesBySearchMemberActivity if a connection is present. Only modes 1, 2 and 3 build and
     * send criteria; any other value skips that step but still sets the flag and opens the results
     * screen. The value is final because the local task class reads it.
     */
    protected void callIn(final int value) {
        Log.e("hello","test");
        class callNameAsynctask extends AsyncTask<Void, Void, Void> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GlobalVariables.connection.showProgressDialog(mContext);
            }

            @Override
            protected Void doInBackground(Void... params) {
                switch (value) {
                    case 2:
                        callFxnForGettingDetails(2);
                        break;
                    case 1:
                        callFxnForGettingDetails(1);
                        break;
                    case 3:
                        callFxnForGettingDetails(3);
                        break;
                }
                // Set after the criteria have been sent, whatever the mode was.
                flagsearch=true;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The intent carries no extras; the criteria are left in the static fields and the
                // SEARCH_USER preferences written in the background step.
                try {
                    GlobalVariables.progress.dismiss();
                    if (GlobalVariables.connection.isConnectingToInternet()) {

                        Intent i = new Intent(MemberSearchActivity.this,MyMatchesBySearchMemberActivity.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new callNameAsynctask().execute();
    }

    /**
     * Copies one mode's criteria into the static fields and the Currency to PassionTags fields,
     * sends them with WebService.searchUser, then commits them to the SEARCH_USER preferences
     * under keys named after the fields. Mode 1 reads the advanced panel, mode 2 the basic panel
     * plus the extra fields, mode 3 only the name. Each mode assigns every criterion, so nothing
     * from an earlier search is carried over.
     */
    private void callFxnForGettingDetails(int mode) {
        // Advanced mode reads every advanced widget; intreststr and lokingstr supply interested-in
        // and looking-for, while aboutMeS, intersetS and testi are sent empty.
        if (mode == 1) {

            nameS = "";
            profilesearchS="1";
            startidx="0";
            interestedInS = intreststr;
            lookingforS = lokingstr;
            aboutMeS="";
            iAmAS = professiontxt.getText().toString();
            fromAgeS = fromagetxt.getText().toString();
            toAgeS= toagetxt.getText().toString();
            sexS = gen;
            relationshipS = relationtxt.getText().toString();
            languageS = olangugaetxt.getText().toString();
            intersetS="";
            religionS = religiontxt.getText().toString();
            upbringingS = upbringtxt.getText().toString();
            cityS = cityedit.getText().toString();
            countryS =country11.getText().toString();
            photoprofilesS=photops;
            testi="";
            mothertongue=mothertoungtxt.getText().toString();
            // ArrayList.toString gives the bracketed form, for example a list of "Art" and "Music"
            // becomes "[Art, Music]", and "[]" when nothing was confirmed; the save builder sends
            // activtiystr, which has no brackets.
            activitys=activitiesList2.toString();
            neartrng=nearestTxt.getText().toString();
            movies_i_like = MoviesIlike.getText().toString();
            cusion_i_like = cusionIlike.getText().toString();
            music_i_like = MusicIlike.getText().toString();

            Currency = curencytxt.getText().toString();
            Salery = salerytxt.getText().toString();
            Height = heighttxt.getText().toString();
            Citizenship = citizentxt.getText().toString();
            DoIDink = doidrinktxt.getText().toString();
            DoI_PartnerDrink = doipartnertxt.getText().toString();
            DoISmoke = doismoketxt.getText().toString();
            DoI_partnerSmoke = doismokepartnertxt.getText().toString();
            MyDiet = mydiettxt.getText().toString();
            MyPartner_Diet = myditepartnertxt.getText().toString();
            StudyDegree = studydegreetxt.getText().toString();
            StudySubject = studysubjecttxt.getText().toString();
            StudyyUniCollage = studyunicolegeEditText.getText().toString();
            // Joins the plain tags, for example "hiking" and "music" become "hiking, music"; no
            // "#" prefix is sent.
            PassionTags = TextUtils.join(", ", passiontagsList);


        } else if (mode == 2) {
            nameS = "";
            profilesearchS = "1";
            startidx = "0";
            interestedInS = "";
            lookingforS = "";
            aboutMeS = "";
            iAmAS = "";
            fromAgeS = fromagetxtBasic.getText().toString();
            toAgeS = toagetxtBasic.getText().toString();
            sexS = gen;
            relationshipS = "";
            languageS = "";
            intersetS = "";
            religionS = "";
            upbringingS = "";
            cityS = cityeditBasic.getText().toString();
            countryS = country1.getText().toString();
            photoprofilesS = photops;
            testi = "";
            mothertongue = "";
            activitys = "";
            neartrng = nearestTxtBasic.getText().toString();
            movies_i_like = MoviesIlike.getText().toString();
            cusion_i_like = cusionIlike.getText().toString();
            music_i_like = MusicIlike.getText().toString();

            Currency = curencytxt.getText().toString();
            Salery = salerytxt.getText().toString();
            Height = heighttxt.getText().toString();
            Citizenship = citizentxt.getText().toString();
            DoIDink = doidrinktxt.getText().toString();
            DoI_PartnerDrink = doipartnertxt.getText().toString();
            DoISmoke = doismoketxt.getText().toString();
            DoI_partnerSmoke = doismokepartnertxt.getText().toString();
            MyDiet = mydiettxt.getText().toString();
            MyPartner_Diet = myditepartnertxt.getText().toString();
            StudyDegree = studydegreetxt.getText().toString();
            StudySubject = studysubjecttxt.getText().toString();
            StudyyUniCollage = studyunicolegeEditText.getText().toString();
            PassionTags = TextUtils.join(", ", passiontagsList);


        }else if (mode == 3) {
                // Name mode sends only the typed name, the selected gender and the photo flag;
                // every other criterion is blanked.
                nameS = nameedit.getText().toString();
                profilesearchS = "1";
                startidx = "0";
                interestedInS = "";
                lookingforS = "";
                aboutMeS = "";
                iAmAS = "";
                fromAgeS = "";
                toAgeS = "";
                sexS = gen;
                relationshipS = "";
                languageS = "";
                intersetS = "";
                religionS = "";
                upbringingS = "";
                cityS = "";
                countryS = "";
                photoprofilesS = photops;
                testi = "";
                mothertongue = "";
                activitys = "";
                neartrng = "";
                movies_i_like = "";
                cusion_i_like = "";
                music_i_like = "";

                Currency ="" ;
                Salery = "";
                Height ="";
                Citizenship = "";
                DoIDink = "";
                DoI_PartnerDrink = "";
                DoISmoke ="";
                DoI_partnerSmoke = "";
                MyDiet = "";
                MyPartner_Diet = "";
                StudyDegree ="";
                StudySubject = "";
                StudyyUniCollage ="";


                PassionTags = "";
            }

        else {
            nameS = "";
            profilesearchS = "" ;
            startidx = "";
            interestedInS = "";
            lookingforS = "";
            aboutMeS = "";
            iAmAS = "";
            fromAgeS = "";
            toAgeS = "";
            sexS = "";
            relationshipS = "";
            languageS = "";
            intersetS = "";
            religionS = "";
            upbringingS = "";
            cityS = "";
            countryS = "";
            photoprofilesS = "";
            testi = "";
            mothertongue = "";
            activitys = "";
            neartrng = "";
            movies_i_like = "";
            cusion_i_like = "";
            music_i_like = "";
            Currency = "";
            Salery ="";
            Height = "";
            Citizenship = "";
            DoIDink = "";
            DoI_PartnerDrink = "";
            DoISmoke = "";
            DoI_partnerSmoke = "";
            MyDiet = "";
            MyPartner_Diet = "";
            StudyDegree = "";
            StudySubject = "";
            StudyyUniCollage = "";
            PassionTags = "";
        }
        WebService w = new WebService(mContext);
        w.searchUser(nameS, profilesearchS, startidx, interestedInS, lookingforS, aboutMeS, iAmAS, fromAgeS, toAgeS, sexS, relationshipS,
                languageS, intersetS, religionS, upbringingS, cityS, countryS, photoprofilesS, testi, mothertongue, activitys, neartrng,
                movies_i_like, cusion_i_like, music_i_like,Currency, Salery, Height,Citizenship,DoIDink,DoI_PartnerDrink,
                DoISmoke,DoI_partnerSmoke,MyDiet,MyPartner_Diet,StudyDegree,StudySubject,StudyyUniCollage,PassionTags);

        comefromsearch = "comefromname";
        SharedPreferences shared = getSharedPreferences(SEARCH_USER, MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("nameS", nameS);
        edit.putString("profilesearchS", profilesearchS);
        edit.putString("startidx", startidx);
        edit.putString("interestedInS", interestedInS);
        edit.putString("lookingforS", lookingforS);
        edit.putString("aboutMeS", aboutMeS);
        edit.putString("iAmAS", iAmAS);
        edit.putString("fromAgeS", fromAgeS);
        edit.putString("toAgeS", toAgeS);
        edit.putString("sexS", sexS);
        edit.putString("relationshipS", relationshipS);
        edit.putString("languageS", languageS);
        edit.putString("intersetS", intersetS);
        edit.putString("religionS", religionS);
        edit.putString("upbringingS", upbringingS);
        edit.putString("cityS", cityS);
        edit.putString("countryS",countryS);
        edit.putString("photoprofilesS", photoprofilesS);
        edit.putString("testi", testi);
        edit.putString("mothertongue", mothertongue);
        edit.putString("activitys", activitys);
        edit.putString("neartrng", neartrng);
        edit.putString("movies_i_like", movies_i_like);
        edit.putString("cusion_i_like", cusion_i_like);
        edit.putString("music_i_like",music_i_like);
        edit.putString("Currency",Currency);
        edit.putString("Salery", Salery);
        edit.putString("Height", Height);
        edit.putString("Citizenship", Citizenship);
        edit.putString("DoIDink", DoIDink);
        edit.putString("DoI_PartnerDrink", DoI_PartnerDrink);
        edit.putString("DoISmoke",DoISmoke);
        edit.putString("DoI_partnerSmoke",DoI_partnerSmoke);
        edit.putString("MyDiet",MyDiet);
        edit.putString("MyPartner_Diet", MyPartner_Diet);
        edit.putString("StudyDegree", StudyDegree);
        edit.putString("StudySubject", StudySubject);
        edit.putString("StudyyUniCollage", StudyyUniCollage);
        edit.putString("PassionTags", PassionTags);
        membersearch = "membersearch";
        // commit blocks until the values are written; this method runs in callIn's background
        // step, off the main thread.
        edit.commit();


    }

    private String callFxnForGettingDetailsSave(int mode) {
        if (mode == 1) {

            SavenameS = "";
            SaveprofilesearchS = "1";
            Savestartidx = "0";
            SaveinterestedInS= intreststr;
            SavelookingforS= lokingstr;
            SaveaboutMeS="";
            SaveiAmAS= professiontxt.getText().toString();
            SavefromAgeS= fromagetxt.getText().toString();
            SavetoAgeS= toagetxt.getText().toString();
            SavesexS= gen;
            SaverelationshipS= relationtxt.getText().toString();
            SavelanguageS= olangugaetxt.getText().toString();
            SaveintersetS="";
            SavereligionS= religiontxt.getText().toString();
            SaveupbringingS= upbringtxt.getText().toString();
            SavecityS= cityedit.getText().toString();
            SavecountryS= country11.getText().toString();
            SavephotoprofilesS = photops;
            Savetesti="";
            Savemothertongue= mothertoungtxt.getText().toString();
            // Sends the ", "-joined activities string from onConfirm, for example "Art, Music",
            // where a search sends the bracketed list.
            Saveactivitys= activtiystr;
            Saveneartrng= nearestTxt.getText().toString();
            // Savemode is "add" in both saving modes and is passed to saveSearch right after the
            // range.
            Savemode="add";
            movies_i_like = MoviesIlike.getText().toString();
            cusion_i_like = cusionIlike.getText().toString();
            music_i_like=MusicIlike.getText().toString();

            Currency = curencytxt.getText().toString();
            Salery = salerytxt.getText().toString();
            Height = heighttxt.getText().toString();
            Citizenship = citizentxt.getText().toString();
            DoIDink = doidrinktxt.getText().toString();
            DoI_PartnerDrink = doipartnertxt.getText().toString();
            DoISmoke = doismoketxt.getText().toString();
            DoI_partnerSmoke = doismokepartnertxt.getText().toString();
            MyDiet = mydiettxt.getText().toString();
            MyPartner_Diet = myditepartnertxt.getText().toString();
            StudyDegree = studydegreetxt.getText().toString();
            StudySubject = studysubjecttxt.getText().toString();
            StudyyUniCollage = studyunicolegeEditText.getText().toString();
            PassionTags = TextUtils.join(", ", passiontagsList);


        }
        else if(mode == 2){
            SavenameS = "";
            SaveprofilesearchS = "1";
            Savestartidx = "0";
            SaveinterestedInS = "";
            SavelookingforS = "";
            SaveaboutMeS = "";
            SaveiAmAS = "";
            SavefromAgeS = fromagetxtBasic.getText().toString();
            SavetoAgeS = toagetxtBasic.getText().toString();
            SavesexS = gen;
            SaverelationshipS = "";
            SavelanguageS = "";
            SaveintersetS = "";
            SavereligionS = "";
            SaveupbringingS = "";
            SavecityS = cityeditBasic.getText().toString();
            SavecountryS = country1.getText().toString();
            SavephotoprofilesS = photops;
            Savetesti = "";
            Savemothertongue = "";
            Saveactivitys = "";
            Saveneartrng = nearestTxtBasic.getText().toString();
            Savemode = "add";

            movies_i_like = MoviesIlike.getText().toString();
            cusion_i_like = cusionIlike.getText().toString();
            music_i_like=MusicIlike.getText().toString();
            Currency = curencytxt.getText().toString();
            Salery = salerytxt.getText().toString();
            Height = heighttxt.getText().toString();
            Citizenship = citizentxt.getText().toString();
            DoIDink = doidrinktxt.getText().toString();
            DoI_PartnerDrink = doipartnertxt.getText().toString();
            DoISmoke = doismoketxt.getText().toString();
            DoI_partnerSmoke = doismokepartnertxt.getText().toString();
            MyDiet = mydiettxt.getText().toString();
            MyPartner_Diet = myditepartnertxt.getText().toString();
            StudyDegree = studydegreetxt.getText().toString();
            StudySubject = studysubjecttxt.getText().toString();
            StudyyUniCollage = studyunicolegeEditText.getText().toString();
            PassionTags = TextUtils.join(", ", passiontagsList);

        }
        else
        {
            SavenameS = "";
            SaveprofilesearchS = "" ;
            Savestartidx = "";
            SaveinterestedInS = "";
            SavelookingforS = "";
            SaveaboutMeS = "";
            SaveiAmAS = "";
            SavefromAgeS = "";
            SavetoAgeS = "";
            SavesexS = "";
            SaverelationshipS = "";
            SavelanguageS = "";
            SaveintersetS = "";
            SavereligionS = "";
            SaveupbringingS = "";
            SavecityS = "";
            SavecountryS = "";
            SavephotoprofilesS = "";
            Savetesti = "";
            Savemothertongue = "";
            Saveactivitys = "";
            Saveneartrng = "";
            Savemode = "";

            movies_i_like = "";
            cusion_i_like = "";
            music_i_like = "";
            Currency = "";
            Salery = "";
            Height = "";
            Citizenship = "";
            DoIDink = "";
            DoI_PartnerDrink = "";
            DoISmoke = "";
            DoI_partnerSmoke = "";
            MyDiet = "";
            MyPartner_Diet = "";
            StudyDegree = "";
            StudySubject = "";
            StudyyUniCollage = "";
            PassionTags = "";
        }
        WebService w = new WebService(mContext);
        return w.saveSearch(SavenameS, SaveprofilesearchS, Savestartidx, SaveinterestedInS, SavelookingforS, SaveaboutMeS,
                SaveiAmAS, SavefromAgeS, SavetoAgeS, SavesexS, SaverelationshipS, SavelanguageS, SaveintersetS, SavereligionS, SaveupbringingS,
                SavecityS, SavecountryS, SavephotoprofilesS, Savetesti, Savemothertongue, Saveactivitys, Saveneartrng, Savemode,
                Currency, Salery, Height,Citizenship,DoIDink,DoI_PartnerDrink,
                DoISmoke,DoI_partnerSmoke,MyDiet,MyPartner_Diet,StudyDegree,StudySubject,StudyyUniCollage,PassionTags,movies_i_like, cusion_i_like, music_i_like);
    }


    /**
     * Builds and sends a saved search for mode 1 or 2 in the background and shows the server's
     * "errstr" text in a custom dialog. Any other mode sends nothing and leaves jsonObjectforsave
     * as an earlier task left it.
     */
    protected void savingsearch(final int mode) {
        class callSaveSearch extends AsyncTask<Void, Void, Void> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                GlobalVariables.connection.showProgressDialog(mContext);
            }

            @Override
            protected Void doInBackground(Void... params) {
                switch (mode) {
                    case 1:
                        try {
                            // callFxnForGettingDetailsSave makes the network call; its reply is
                            // parsed here on the background thread, and a non-JSON reply sets the
                            // field to null.
                            jsonObjectforsave = new JSONObject(callFxnForGettingDetailsSave(1));
                        } catch (JSONException e) {
                            jsonObjectforsave = null;
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            jsonObjectforsave = new JSONObject(callFxnForGettingDetailsSave(2));
                        } catch (JSONException e) {
                            jsonObjectforsave = null;
                            e.printStackTrace();
                        }
                        break;

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    GlobalVariables.progress.dismiss();
                    // Connectivity is checked after the request was already tried, so the network
                    // message replaces the reply's text rather than preventing the request.
                    if (GlobalVariables.connection.isConnectingToInternet()) {
                        try {
                            // A null jsonObjectforsave throws here and is caught by the outer
                            // handler, so no dialog appears; a reply without "errstr" is caught by
                            // the inner one.
                            DialogActivity.showCustomDialog(""+jsonObjectforsave.getString("errstr"),mContext);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        new callSaveSearch().execute();
    }


    /**
     * Shows data as a list dialog through Adapter_ShowData and writes the tapped entry into
     * textSetData; which is a position in data, so the adapter has to list entries in array order.
     * Dismissing without a choice leaves the text unchanged.
     */
    private void callfxnforfetchvaluefromjson(String[] data, final TextView textSetData) {
        mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, data);
        new AlertDialog.Builder(mContext, 4).setAdapter(mAdpater, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                textSetData.setText(data[which]);
            }
        }).show();
    }





    /**
     * Creates a BaseActivity from this activity and the tapped drawer position; the created object
     * is not kept.
     */
    private void displayView(int position) {
        new BaseActivity(this,position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Back goes to MyProfileDetails: CLEAR_TOP removes activities above an existing instance of it
     * in the task, and finish closes this screen so it is not left on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(mContext, MyProfileDetails.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }


    /**
     * Activity chip labels last confirmed in the activities dialog, in the order they were chosen.
     */
    ArrayList<String> hashString2 = new ArrayList<>();

    /**
     * The user's own passion tags with the "#" prefix, filled by
     * callFunctionPassontagsOfmemberSearch; static, so it is shared across instances of this
     * activity.
     */
    public static ArrayList<String> hashString1;




    /**
     * Receives the bundle of whichever full-screen dialog was confirmed and tells the two pickers
     * apart by key, "COME_FROM_ACTIVITIES" or "COME_FROM_PASSIONTAGS"; a bundle with neither key
     * changes nothing.
     */
    @Override
    public void onConfirm(@Nullable Bundle result)
    {
        if (result.containsKey("COME_FROM_ACTIVITIES"))
        {
            String activitiesJoined = "";
            try {

                activitiesList2 = result.getStringArrayList("COME_FROM_ACTIVITIES");
                // Joins the chosen activities, for example "Art" and "Live music" give "Art, Live
                // music", kept in activtiystr for saving, while activitiesList2 keeps the list for
                // searching.
                activitiesJoined=TextUtils.join(", ",activitiesList2);
                activtiystr = activitiesJoined;


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The joined string is split back on ", " to rebuild the chips, all selected and in
            // the chosen order, replacing the config options; an empty choice keeps the current
            // chips. An activity that itself contains ", " becomes two chips.
            if(!activitiesJoined.equals("")){
            String [] hashString=activitiesJoined.split(", ");
                   hashString2=new ArrayList<>();
                   activities_advance.removeAllViews();
                   for (int i=0;i<hashString.length;i++){
                       hashString2.add(hashString[i]);
                       activities_advance.addChip(hashString2.get(i));
                       activities_advance.setSelectedChip(i);

                   }

            }
        }
        else if(result.containsKey("COME_FROM_PASSIONTAGS"))
        {

            try {

                // The list from the bundle is emptied and refilled from PassionTagsFragments.set,
                // so the tags come from that static set, in its iteration order, rather than from
                // the bundle's own entries.
                passiontagsList=result.getStringArrayList("COME_FROM_PASSIONTAGS");
                passiontagsList.clear();
                passiontagsList.addAll(PassionTagsFragments.set);
                searchPage_passiontagBasic.removeAllViews();
                searchPage_passiontagAdvance.removeAllViews();



            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both clouds were emptied above and are refilled here with "#"-prefixed chips, all
            // selected; with no tags both stay empty.
            if (passiontagsList.size() > 0) {
                for (int k = 0; k < passiontagsList.size(); k++) {

                    searchPage_passiontagAdvance.addChip("#"+passiontagsList.get(k));
                    searchPage_passiontagBasic.addChip("#"+passiontagsList.get(k));
                    searchPage_passiontagAdvance.setSelectedChip(k);
                    searchPage_passiontagBasic.setSelectedChip(k);

                }
            }

        }
    }

    /**
     * Only shows a toast; chips and stored selections keep their current values.
     */
    @Override
    public void onDiscard() {
        Toast.makeText(this, R.string.dialog_discarded, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
