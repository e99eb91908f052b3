/*
 * Edits the signed-in user's profile. StartUp copies stored field values from
 * JsonParsingUserDetails1.user into text views and checkboxes, list dialogs filled from
 * JsonParsingGetUserConfig arrays change single-choice fields, and the avatar can be replaced from
 * the gallery. The toolbar tick turns the checkboxes into comma-joined strings and posts every
 * field through WebService.saveUpdatedDetails in AsyncTaskDemo1. The reply dialog then starts
 * showUserDetails, which reloads the profile and returns to MyProfileDetails. Both parser lists
 * must be filled before onCreate, since entry 0 of the user list supplies name, age, avatar and
 * gender.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_ShowData;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Also receives navigation drawer taps through FragmentDrawerListener; the drawer is wired at the
 * end of onCreate, with the toolbar, title view and drawer fragment held in GlobalVariables.
 */
public class HomeActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private EditText aboutme, cityedit;
    private static final String TAG = "HomeActivity";
    private TextView name1;
    private CheckBox men, women, justchil, friendship, dateing, nsarel, relat, marige, acitvi, just, art, bars, comedy, dance, film, food;
    private CheckBox music, other, outdoor, parties, sport, thert, travel, walks;
    private CircleImageView image;
    Adapter_ShowData mAdpater;
    private TextView mothertoungtxt, olangugaetxt, country11;
    /**
     * Values parsed in StartUp. Of these, nameS, ageS and aboutMeS are refreshed by
     * getUpdatedDetails and sent as they stand, while relationship, language, profession,
     * religion, upbringing, mother tongue, city and country are only used to fill the views; the
     * save reads those back from the views.
     */
    String nameS, fnameS, lnameS, ageS, aboutMeS, relationshipS, languageS, intersetS, iAmAS, upbringingS, motherTongueS, cityS, countryS, religionS, gen;
    private TextView relationtxt, professiontxt, upbringtxt, religiontxt;
    private ImageView relationimg, professionimg, religionimg, countryAlertIV, toolbarImg, olangugaeimg, mothertoungimg, upbringimg;
    private TextView footerText;
    String gender = "";
    /**
     * Help texts shown by the info icons wired in callFunctionForImgclick; each icon uses a fixed
     * index from 0 to 10, so reordering entries changes which icon shows which text.
     */
    String[] mesagesinfo = {"Enter interested in of the members you are looking for", "Enter looking for of the members you are looking for", "Enter activities of the members you are looking for", "Enter relationship status of the members you are looking for", "Enter profession of the members you are looking for", "Enter religion of the members you are looking for", "Enter upbringing of the members you are looking for", "Enter mothertongue of the members you are looking for", "Enter other languages of the members you are looking for", "Enter city of the members you are looking for", "Enter country of the members you are looking for"};
    private Toolbar mToolbar;
    /**
     * Holds this activity so the anonymous listeners and inner tasks can pass it as the Context
     * for dialogs, adapters, intents and WebService.
     */
    private HomeActivity mContext;
    private FragmentDrawer drawerFragment;
    /**
     * Set in onCreate from the device locale's display name. The text shown in country11, not
     * this value, is the country passed to saveUpdatedDetails.
     */
    String country = "";
    /**
     * Set to "1" only by the avatar tap; onActivityResult applies a picked image only when it
     * holds "1".
     */
    String updateImgFlag;
    String photops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        // These globals are replaced on every onCreate; both background tasks dismiss
        // GlobalVariables.progress and check connectivity through GlobalVariables.connection.
        GlobalVariables.connection = new ConnectionDetector(mContext);
        GlobalVariables.progress = new ProgressDialog(mContext);
        // Keeps the keyboard closed on entry, even though the about-me and city edit boxes are on
        // this screen.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        aboutme = (EditText) findViewById(R.id.aboutme);
        image = (CircleImageView) findViewById(R.id.pic);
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
        olangugaeimg = (ImageView) findViewById(R.id.img19);


        countryAlertIV = (ImageView) findViewById(R.id.imgCon);
        cityedit = (EditText) findViewById(R.id.edit1);
        men = (CheckBox) findViewById(R.id.chk3);
        women = (CheckBox) findViewById(R.id.chk2);
        justchil = (CheckBox) findViewById(R.id.chk31);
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
        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        // Turns the locale's region code into its display name, for example "IN" becomes "India"
        // in an English locale. The match against countryArr below compares that display text,
        // ignoring case.
        country = mContext.getResources().getConfiguration().locale.getCountry();
        Locale currentLocation = new Locale("", country);
        country = currentLocation.getDisplayCountry();
        try {
            // Each non-matching entry shows the country picker icon, and a match hides it and
            // stops the loop. The icon ends hidden only when some entry matches, and with an empty
            // array its visibility stays as the layout set it. A null countryArr throws inside the
            // try and is only logged.
            for (int i = 0; i < JsonParsingGetUserConfig.countryArr.length; i++) {
                if (JsonParsingGetUserConfig.countryArr[i].equalsIgnoreCase(country)) {
                    country11.setText(country);
                    countryAlertIV.setVisibility(View.GONE);
                    break;
                } else
                    countryAlertIV.setVisibility(View.VISIBLE);
            }
        } catch (Exception e11) {
            e11.printStackTrace();
        }

        // The toolbar image becomes the save button for this screen.
        toolbarImg.setImageResource(R.drawable.updatecheck);
        toolbarImg.setVisibility(View.VISIBLE);
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfunforupdatedetails();
            }
        });
        // Listeners are attached before StartUp, and StartUp needs every view bound above. It sets
        // country11 from the stored country value unconditionally, which replaces the locale text
        // set in the loop.
        callFunctionForImgclick();
        MakeUp();
        StartUp();
        // Tapping the avatar marks the pick as a profile photo change and opens the gallery; the
        // result arrives in onActivityResult under request code 1.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateImgFlag = "1";
                openGallery(mContext);
            }
        });
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText=(TextView)findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Profile Details");
        // The drawer fragment must be in the layout. setUp receives the drawer layout and the
        // toolbar, and this activity is registered so drawer taps reach onDrawerItemSelected.
        GlobalVariables.drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
        GlobalVariables.drawerFragment.setDrawerListener(this);
    }

    /**
     * Wires each info icon to its help text. The icon ids do not follow the array index (img4
     * shows entry 3, img21 shows entry 10), so the mapping exists only in these listeners.
     */
    private void callFunctionForImgclick() {
        ImageView img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[0], mContext);
            }
        });
        ImageView img1 = (ImageView) findViewById(R.id.img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[1], mContext);
            }
        });
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[2], mContext);
            }
        });
        ImageView img3 = (ImageView) findViewById(R.id.img4);
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[3], mContext);
            }
        });
        ImageView img6 = (ImageView) findViewById(R.id.img10);
        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[4], mContext);
            }
        });
        ImageView img7 = (ImageView) findViewById(R.id.img12);
        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[5], mContext);
            }
        });
        ImageView img8 = (ImageView) findViewById(R.id.img14);
        img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[6], mContext);
            }
        });
        ImageView img9 = (ImageView) findViewById(R.id.img16);
        img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[7], mContext);
            }
        });
        ImageView img10 = (ImageView) findViewById(R.id.img18);
        img10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[8], mContext);
            }
        });
        ImageView img11 = (ImageView) findViewById(R.id.img20);
        img11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[9], mContext);
            }
        });
        ImageView img12 = (ImageView) findViewById(R.id.img21);
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.showCustomDialog(mesagesinfo[10], mContext);
            }
        });
    }

    /**
     * The BaseActivity instance is not kept, so any handling of the chosen drawer position happens
     * during its construction.
     */
    private void displayView(int position) {
        BaseActivity baseActivity=new BaseActivity(HomeActivity.this, position);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Back does not pop the stack. It opens MyProfileDetails with NEW_TASK and CLEAR_TOP, which
     * clears activities above an existing instance, then finishes this screen, so unsaved edits
     * are dropped.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(mContext, MyProfileDetails.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    /**
     * Request code 1 must match the case handled in onActivityResult. The picker lists images from
     * the shared external media store.
     */
    private void openGallery(Context icontext3) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Refreshes the three values the save takes from fields rather than views. Name and age come
     * from user entry 0, which overwrites any age parsed from field 28, and about-me comes from
     * the edit box. The result is always true, and callfunforupdatedetails ignores it.
     */
    boolean getUpdatedDetails() {
        nameS = JsonParsingUserDetails1.user.get(0).name;
        ageS = JsonParsingUserDetails1.user.get(0).age;
        aboutMeS = aboutme.getText().toString();
        return true;
    }

    /**
     * Walks every entry of the parsed user list, picks values by field_id, then pushes them into
     * the views. Entries with an empty field_id are skipped, ids are compared after trimming and
     * ignoring case, and a later entry with the same id overwrites an earlier one. The three
     * multi-value strings start as "" from their initializers, so the contains checks below still
     * work when ids 31, 32 or 68 are absent.
     */
    public void StartUp() {
        for (int i = 0; i < (JsonParsingUserDetails1.user.size()); i++) {
            if (!(JsonParsingUserDetails1.user.get(i).field_id.length() > 0)) {
                continue;
            }
            if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("28")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    ageS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    ageS = "";
                }

            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("31")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    intreststr = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    intreststr = "";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("32")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    lokingstr = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    lokingstr = "";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("33")) {
                // For ids 33, 38, 30, 78, 79 and 81, an empty value becomes "Select", the
                // placeholder those picker text views show; the "" assignment just before it is
                // overwritten at once. Age, interests, looking-for, about-me, city, country and
                // activities fall back to "" instead.
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    iAmAS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    iAmAS = "";
                    iAmAS = "Select";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("39")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    aboutMeS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    aboutMeS = "";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("38")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    relationshipS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    relationshipS = "";
                    relationshipS = "Select";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("30")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    languageS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    languageS = "";
                    languageS = "Select";

                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("44")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0) {
                    String value = JsonParsingUserDetails1.user.get(i).value;
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("78")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    religionS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    religionS = "";
                    religionS = "Select";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("79")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    upbringingS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    upbringingS = "";
                    upbringingS = "Select";
                }

            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("34")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    cityS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    cityS = "";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("12")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    countryS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    countryS = "";
                }
            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("81")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    motherTongueS = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    motherTongueS = "";
                    motherTongueS = "Select";
                }

            } else if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("68")) {
                if (JsonParsingUserDetails1.user.get(i).value.length() > 0 && JsonParsingUserDetails1.user.get(i).value != null) {
                    activtiystr = JsonParsingUserDetails1.user.get(i).value;
                } else {
                    activtiystr = "";
                }
            }
        }
        // Single-choice values go straight into their text views. The save later reads these
        // views, so whatever is shown here is sent back unless the user picks another entry.
        professiontxt.setText(iAmAS);
        religiontxt.setText(religionS);
        relationtxt.setText(relationshipS);
        aboutme.setText(aboutMeS);
        olangugaetxt.setText(languageS);
        upbringtxt.setText(upbringingS);
        cityedit.setText(cityS);
        country11.setText(countryS);
        mothertoungtxt.setText(motherTongueS);
        Log.i("" + HomeActivity.class.getSimpleName(), intreststr + " " + activtiystr + " " + lokingstr);
        // Interest boxes are set both ways. The looking-for and activity boxes below are only ever
        // checked, never cleared, so for labels not found they keep the state they already had.
        if (intreststr.contains("Men")) {
            men.setChecked(true);
        } else {
            men.setChecked(false);
        }
        if (intreststr.contains("Women")) {
            women.setChecked(true);
        } else {
            women.setChecked(false);
        }
        if (intreststr.contains("Just Chilling")) {
            justchil.setChecked(true);
        } else {
            justchil.setChecked(false);
        }
        if (lokingstr.contains("Friendship")) {
            friendship.setChecked(true);
        }
        if (lokingstr.contains("Dating")) {
            dateing.setChecked(true);
        }
        if (lokingstr.contains("NSA Relationship")) {
            nsarel.setChecked(true);
        }
        // "NSA Relationship" itself contains "A Relationship", so it is removed first. For
        // example, "NSA Relationship,Dating" becomes ",Dating" and leaves relat unchecked, while
        // "NSA Relationship,A Relationship" becomes ",A Relationship" and checks it.
        if (lokingstr.replace("NSA Relationship", "").contains("A Relationship")) {
            relat.setChecked(true);
        }
        if (lokingstr.contains("Marriage Prospects")) {
            marige.setChecked(true);
        }
        if (lokingstr.contains("Activity Partner")) {
            acitvi.setChecked(true);
        }
        if (lokingstr.contains("Just Chilling")) {
            just.setChecked(true);
        }
        if (activtiystr.contains("Art & Culture")) {
            art.setChecked(true);
        }
        // This label contains the comma used as the separator, but the test is a plain substring
        // match on the whole stored string, so the box is still checked.
        if (activtiystr.contains("Bars,Pubs & Clubs")) {
            bars.setChecked(true);
        }
        if (activtiystr.contains("Comedy")) {
            comedy.setChecked(true);
        }
        if (activtiystr.contains("Dance Classes")) {
            dance.setChecked(true);
        }
        if (activtiystr.contains("Films")) {
            film.setChecked(true);
        }
        if (activtiystr.contains("Food & Drinks")) {
            food.setChecked(true);
        }
        if (activtiystr.contains("Music & Bands")) {
            music.setChecked(true);
        }
        if (activtiystr.contains("Other/Miscellaneous")) {
            other.setChecked(true);
        }
        if (activtiystr.contains("Outdoor Activities")) {
            outdoor.setChecked(true);
        }
        if (activtiystr.contains("Parties/Special Events")) {
            parties.setChecked(true);
        }
        if (activtiystr.contains("Sport & Fitness")) {
            sport.setChecked(true);
        }
        if (activtiystr.contains("Theatre")) {
            thert.setChecked(true);
        }
        if (activtiystr.contains("Travel & Advanture")) {
            travel.setChecked(true);
        }
        if (activtiystr.contains("Walks/Tours")) {
            walks.setChecked(true);
        }


        // Name and age shown here come from entry 0, not from the field-28 value parsed above, and
        // are split over two lines with the platform line separator.
        name1.setText(JsonParsingUserDetails1.user.get(0).name + System.getProperty("line.separator") + "Age:" + JsonParsingUserDetails1.user.get(0).age);

        try {
            String url;
            // The stored default avatar path, or an empty avatar, selects a gender default image.
            // Gender is compared ignoring case, and any value other than "Male" gets the female
            // image. Otherwise the stored relative path is appended to GlobalVariables.URLAvatar.
            if (JsonParsingUserDetails1.user.get(0).avatar.equals("components/com_community/assets/default.jpg") || JsonParsingUserDetails1.user.get(0).avatar.equals("")) {
                if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male")) {
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
            } else {
                Log.e("helloxc", "here");
                url = GlobalVariables.URLAvatar + JsonParsingUserDetails1.user.get(0).avatar;
            }
            try {
                // Picasso shows the progress animation while loading and the default drawable if
                // the load fails; an exception while building the request is only logged.
                Picasso.with(mContext).load(url).placeholder(R.anim.progress_animation).error(R.drawable.defaultimg).into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds each picker icon to a list dialog over one JsonParsingGetUserConfig array, with the
     * chosen text written into the matching view. The other-languages icon opens the same
     * motherTongueArr list as the mother-tongue icon. The country icon takes taps only while
     * onCreate left it visible.
     */
    private void MakeUp() {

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
        professionimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.iAmArr, professiontxt);
            }
        });

        upbringimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.upbringingArr, upbringtxt);
            }
        });
        mothertoungimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, mothertoungtxt);
            }
        });
        olangugaeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callfxnforfetchvaluefromjson(JsonParsingGetUserConfig.motherTongueArr, olangugaetxt);
            }
        });
    }

    /**
     * Shows data as a dark-themed list dialog with Adapter_ShowData rows. Tapping row which writes
     * data[which] into textSetData and closes the list. The choice lives only in that view until
     * AsyncTaskDemo1 reads it, and mAdpater is replaced on every call.
     */
    private void callfxnforfetchvaluefromjson(final String[] data, final TextView textSetData) {
        mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, data);
        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setAdapter(mAdpater, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                textSetData.setText(data[which]);
            }
        }).show();
    }

    /**
     * File path of the picked photo. It stays "" until a pick succeeds and is passed unchanged to
     * saveUpdatedDetails.
     */
    String imagePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from openGallery is handled; a cancelled pick leaves imagePath and
        // the avatar as they were.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {

                    Uri selectedImage = data.getData();
                    // Looks up the picked item's file path through the media store's DATA column,
                    // taking the first row of the query as the picked image.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = mContext.getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    if (updateImgFlag.equals("1")) {
                        imagePath = c.getString(columnIndex);
                        c.close();
                        Log.e("FilePath", imagePath);
                        // The file is decoded at full size into the avatar view. The new photo is
                        // only shown here until a save passes imagePath along.
                        Bitmap thumbnail = (BitmapFactory.decodeFile(imagePath));
                        image.setImageBitmap(thumbnail);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the toolbar tick. It refreshes name, age and about-me first. Only when connected
     * does it rebuild the three multi-value strings from the current checkboxes, replacing what
     * StartUp parsed, and start AsyncTaskDemo1. When offline, a toast shows the network message
     * and nothing is sent.
     */
    private void callfunforupdatedetails() {
        getUpdatedDetails();
        if (GlobalVariables.connection.isConnectingToInternet()) {
            intreststr = "";
            lokingstr = "";
            activtiystr = "";
            // Each checked box appends its label and a comma, in fixed order, and the trailing
            // comma is cut off below. For example, men and women checked with justchil unchecked
            // gives "Men,Women," and then "Men,Women"; with nothing checked the string stays "".
            if (men.isChecked()) {
                intreststr = intreststr + "Men" + ",";
            }
            if (women.isChecked()) {
                intreststr = intreststr + "Women" + ",";
            }
            if (justchil.isChecked()) {
                intreststr = intreststr + "Just Chilling" + ",";
            }
            if (friendship.isChecked()) {
                lokingstr = lokingstr + "Friendship" + ",";
            }
            if (dateing.isChecked()) {
                lokingstr = lokingstr + "Dating" + ",";
            }
            if (nsarel.isChecked()) {
                lokingstr = lokingstr + "NSA Relationship" + ",";
            }
            if (relat.isChecked()) {
                lokingstr = lokingstr + "A Relationship" + ",";
            }
            if (marige.isChecked()) {
                lokingstr = lokingstr + "Marriage Prospects" + ",";
            }
            if (acitvi.isChecked()) {
                lokingstr = lokingstr + "Activity Partner" + ",";
            }
            if (just.isChecked()) {
                lokingstr = lokingstr + "Just Chilling" + ",";
            }
            if (art.isChecked()) {
                activtiystr = activtiystr + "Art & Culture" + ",";
            }
            if (bars.isChecked()) {
                activtiystr = activtiystr + "Bars,Pubs & Clubs" + ",";
            }
            if (comedy.isChecked()) {
                activtiystr = activtiystr + "Comedy" + ",";
            }
            if (dance.isChecked()) {
                activtiystr = activtiystr + "Dance Classes" + ",";
            }
            if (film.isChecked()) {
                activtiystr = activtiystr + "Films" + ",";
            }
            if (food.isChecked()) {
                activtiystr = activtiystr + "Food & Drinks" + ",";
            }
            if (music.isChecked()) {
                activtiystr = activtiystr + "Music & Bands" + ",";
            }
            if (other.isChecked()) {
                activtiystr = activtiystr + "Other/Miscellaneous" + ",";
            }
            if (outdoor.isChecked()) {
                activtiystr = activtiystr + "Outdoor Activities" + ",";
            }
            if (parties.isChecked()) {
                activtiystr = activtiystr + "Parties/Special Events" + ",";
            }
            if (sport.isChecked()) {
                activtiystr = activtiystr + "Sport & Fitness" + ",";
            }
            if (thert.isChecked()) {
                activtiystr = activtiystr + "Theatre" + ",";
            }
            if (travel.isChecked()) {
                activtiystr = activtiystr + "Travel & Advanture" + ",";
            }
            if (walks.isChecked()) {
                activtiystr = activtiystr + "Walks/Tours" + ",";
            }
            // The length check keeps substring from running on an empty string, where length() - 1
            // would be -1 and throw.
            if (intreststr.length() > 0) {
                intreststr = intreststr.substring(0, intreststr.length() - 1);
            }
            if (lokingstr.length() > 0) {
                lokingstr = lokingstr.substring(0, lokingstr.length() - 1);
            }
            if (activtiystr.length() > 0) {
                activtiystr = activtiystr.substring(0, activtiystr.length() - 1);
            }
            Log.i("" + HomeActivity.class.getSimpleName(), "intreststr:" + intreststr + ",lokingstr:" + lokingstr + ",activtiystr:" + activtiystr);
            new AsyncTaskDemo1().execute();
        } else {
            Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shared between methods and tasks. The three strings are written on the UI thread and read in
     * AsyncTaskDemo1.doInBackground, and jsonObject carries the save reply from doInBackground to
     * onPostExecute.
     */
    String result;
    String intreststr = "";
    String lokingstr = "";
    String activtiystr = "";
    JSONObject jsonObject;

    /**
     * Posts the edited profile. onPreExecute shows the progress dialog, doInBackground makes the
     * web call and parses its reply, and onPostExecute on the UI thread shows the reply and chains
     * showUserDetails.
     */
    private class AsyncTaskDemo1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i("" + HomeActivity.class.getSimpleName(), "intreststr:" + intreststr + ",lokingstr:" + lokingstr + ",activtiystr:" + activtiystr);
            Log.i("" + HomeActivity.class.getSimpleName(), nameS + "," + intreststr + "," + lokingstr + "," + aboutMeS + "," + professiontxt.getText().toString() + "," + ageS + "," +
                    relationtxt.getText().toString() + "," + olangugaetxt.getText().toString() + "," + activtiystr + "," + religiontxt.getText().toString() + "," + upbringtxt.getText().toString() + "," + cityedit.getText().toString() + "," + country + "," +
                    mothertoungtxt.getText().toString() + "," + imagePath + ",,");
            // Arguments are positional and must match the saveUpdatedDetails parameter order.
            // Single-choice values and city are read from their views at this point, the country
            // comes from country11, and the trailing empty strings fill the remaining positions.
            result = new WebService(mContext).saveUpdatedDetails(nameS, intreststr, lokingstr, aboutMeS, professiontxt.getText().toString(), fnameS, lnameS, ageS, relationtxt.getText().toString(), olangugaetxt.getText().toString(), activtiystr, religiontxt.getText().toString(), upbringtxt.getText().toString(), cityedit.getText().toString(), "", "", "", country11.getText().toString(), mothertoungtxt.getText().toString(), imagePath, "", "", gen, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            jsonObject = null;
            try {
                // If the reply is missing or not valid JSON, jsonObject stays null, and
                // onPostExecute reads that value.
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // errstr, errcode and avatar must all be present. If any is missing, or jsonObject
                // is null, the exception skips the dialog and no reload follows, but the progress
                // dialog below is still dismissed.
                String errstr = jsonObject.getString("errstr");
                int errCode = jsonObject.getInt("errcode");
                String imageURL = jsonObject.getString("avatar");
                // Pressing Ok starts showUserDetails, which reloads the profile and leaves this
                // screen; cancelling the dialog another way leaves the user here.
                new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage(jsonObject.getString("errstr")).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new showUserDetails().execute();
                    }
                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismiss sits in its own try, so it runs even when reading the reply failed.
            try {
                GlobalVariables.progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reloads profile data after a save. The analytics call and the user-details call sit in
     * separate try blocks, so a failure in the first does not stop the second.
     */
    private class showUserDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlobalVariables.connection.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                WebService webService = new WebService(mContext);
                webService.putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WebService webService1 = new WebService(mContext);
                // Refetches details for LoginActivity.userid before MyProfileDetails is opened.
                webService1.userDetails1(LoginActivity.userid, "1");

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
                // Connectivity is checked again after the calls. Only when online does it open
                // MyProfileDetails with NEW_TASK and CLEAR_TOP and finish this screen; otherwise
                // it shows the network message and stays.
                if (GlobalVariables.connection.isConnectingToInternet()) {
                    Intent i = new Intent(mContext, MyProfileDetails.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    DialogActivity.showCustomDialog(GlobalVariables.networkMessage, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
