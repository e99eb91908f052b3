/*
 * Lets the user pick interest tags grouped by category, keep the picked tags in the "savechips"
 * SharedPreferences entry, and search members by a typed tag. On creation, the comma-separated
 * tags from JsonParsingUserDetails1 seed the static set and that preference. A row of category
 * chips then decides which tags fill the lower chip cloud; category 0 shows the saved set instead.
 * Selecting or deselecting a lower chip turns its position into a tag name through arrayList,
 * updates the set and commits it at once, so arrayList must match the chips on screen. The search
 * button runs an AsyncTask that calls the web service off the main thread, then routes on the
 * error code read from JsonParsingSearchResults.
 */
package com.EvneZa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.chip.Chip;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.miterix.adapter.ModelPassionTag;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSearchScreenLovVals1;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Both interface methods have empty bodies; all real handling lives in the anonymous listeners set
 * up in onCreate.
 */
public class Passiontags extends AppCompatActivity implements View.OnClickListener, FragmentDrawer.FragmentDrawerListener {

    Button done_passion, search_passion;
    private EditText edit_passion;
    private RecyclerView recycler_horizontal;
    /**
     * Static, so it is shared by every instance and outlives this activity; prepareData appends to
     * it.
     */
    public static ArrayList<ModelPassionTag> movieList = new ArrayList<>();
    ChipCloud horizontalTagview, tagview;
    /**
     * Tags behind tagview in chip order; the chip listeners read a chip's name as
     * arrayList.get(index), so every rebuild of tagview must reset this list to match.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    public static String comefrompassiontagFragment = "";
    /**
     * Static set of chosen tag names shared across instances; onCreate clears and reseeds it, and
     * every change is written back to the savechips preference.
     */
    public static Set<String> set = new HashSet<>();
    SharedPreferences getpreferences;
    SharedPreferences.Editor preferences;
    /**
     * Parallel lists filled by gotoMethodCall: name i belongs with ID i.
     */
    public ArrayList<String> listOfTags = new ArrayList<String>();
    public ArrayList<String> listOfTagsID = new ArrayList<String>();
    public String comeFromCase = "";

    ImageView backimage;
    TextView copytoMyProfile, find_matchingMembers;
    Context mcontext;
    ConnectionDetector cd;

    String passionTagSearch = "";

    Chip chip;

    private String passion = "";

    private ArrayList<String> passionTagList = new ArrayList<>();

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passiontags);

        done_passion = (Button) findViewById(R.id.done_passion);
        search_passion = (Button) findViewById(R.id.search_passion);
        edit_passion = (EditText) findViewById(R.id.edit_passion);
        tagview = (ChipCloud) findViewById(R.id.tagview);
        backimage = (ImageView) findViewById(R.id.backimage);

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() removes this screen after opening the profile editor, so going back
                // does not return here.
                Intent i = new Intent(Passiontags.this, UpdateProfileDetails_OLD.class);
                startActivity(i);
                finish();
            }
        });

        TextView help = (TextView) Passiontags.this.findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Ok listener is empty, so the button only closes the dialog.
                new AlertDialog.Builder(Passiontags.this)
                        .setMessage(JsonParsingGetUserConfig.passiontagsusersuggestiontext)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });


        // The set is static, so it is cleared first to keep tags left by an earlier instance from
        // mixing in.
        arrayList.clear();
        set.clear();

        preferences = this.getApplicationContext().getSharedPreferences("Chips", Context.MODE_PRIVATE).edit();
        horizontalTagview = (ChipCloud) findViewById(R.id.horizontalTagview);

        passion = JsonParsingUserDetails1.passiontags;

        // For example, " music, ,art" splits into three parts; the blank one is skipped, leaving
        // "music" and "art".
        String strSplit[] = passion.split(",");

        for (int j = 0; j < strSplit.length; j++) {
            if (!strSplit[j].trim().isEmpty()) {
                passionTagList.add("" + strSplit[j].trim());
            }
        }

        set.addAll(passionTagList);
        // A new HashSet is stored so the preference holds a snapshot rather than the live static
        // set; commit() writes it synchronously before any chip is drawn.
        preferences.putStringSet("savechips", new HashSet<>(set));
        preferences.commit();

        mcontext = this;
        cd = new ConnectionDetector(mcontext);
        search_passion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read at click time into a field, because the background task reads
                // passionTagSearch rather than the EditText.
                passionTagSearch = edit_passion.getText().toString().trim();

                try {
                    new PassionTagSerchList().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // One chip per category name; a category chip's index is later used as the category id in
        // gotoMethodCall, so the name order must line up with the tagCatId values.
        horizontalTagview.removeAllViews();
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCat_Name.size(); i++) {
            horizontalTagview.addChip(JsonParsingSearchScreenLovVals1.tagCat_Name.get(i));
        }

        // The screen starts on category 7; any exception from selecting it is only logged.
        try {
            horizontalTagview.setSelectedChip(7);
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrayList.clear();
        // After this call, arrayList is the same object as listOfTags, not a copy.
        arrayList = gotoMethodCall2(7);

        addPassionView(arrayList);

        horizontalTagview.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                tagview.removeAllViews();

                // the first category shows the saved chips, all selected
                if (index == 0) {
                    // The saved set is copied, because the set returned by getStringSet must not
                    // be modified; the current set is the default when the key is absent.
                    getpreferences = getApplicationContext().getSharedPreferences("Chips", Context.MODE_PRIVATE);
                    if (preferences != null) {
                        set = new HashSet<>(getpreferences.getStringSet("savechips", set));
                    }
                    // When arrayList is still the same object as listOfTags, this clear empties
                    // both.
                    arrayList.clear();
                    arrayList.addAll(set);
                    // Every saved tag is added and selected; with {art, music}, chips 0 and 1 are
                    // both selected, in the set's iteration order.
                    for (int i = 0; i < arrayList.size(); i++) {
                        tagview.addChip(arrayList.get(i));
                        tagview.setSelectedChip(i);
                    }

                } else {
                    arrayList.clear();
                    // Any other category rebuilds the chips from the tags whose category id equals
                    // the index and reselects the ones in the set.
                    arrayList = gotoMethodCall(index);
                    addPassionView(arrayList);
                }
            }

            @Override
            public void chipDeselected(int index) {

            }
        });

        tagview.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int index) {
                // The chip's position picks its name; with arrayList [music, art], selecting chip
                // 1 adds "art" and persists the set at once.
                String str = arrayList.get(index);
                set.add(str);
                preferences.putStringSet("savechips", new HashSet<>(set));
                preferences.commit();
            }

            @Override
            public void chipDeselected(int index) {
                String str = arrayList.get(index);
                // Removing a tag that is not in the set leaves it unchanged, and the unchanged set
                // is still committed.
                set.remove(str);
                preferences.putStringSet("savechips", new HashSet<>(set));
                preferences.commit();
            }
        });

        done_passion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the first category chip returns to the category whose handler lists
                // the saved tags.
                arrayList.clear();
                horizontalTagview.setSelectedChip(0);
            }
        });


    }


    private ArrayList<String> gotoMethodCall(int index) {
        listOfTags.clear();
        listOfTagsID.clear();
        // Filters the parallel lists by category id; with tagCatId [7,3,7] and names [a,b,c],
        // index 7 yields [a,c]. The shared field is returned, so the next call clears what the
        // caller holds.
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCatId.size(); i++) {
            if (JsonParsingSearchScreenLovVals1.tagCatId.get(i) == (index)) {
                listOfTags.add(JsonParsingSearchScreenLovVals1.arrayListTagName1.get(i));
                listOfTagsID.add(JsonParsingSearchScreenLovVals1.arrayListID.get(i));
            }
        }

        return listOfTags;
    }

    /**
     * Applies the same filter as gotoMethodCall and is called only for the starting category.
     */
    private ArrayList<String> gotoMethodCall2(int index) {
        listOfTags.clear();
        listOfTagsID.clear();
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCatId.size(); i++) {
            if (JsonParsingSearchScreenLovVals1.tagCatId.get(i) == (index)) {
                listOfTags.add(JsonParsingSearchScreenLovVals1.arrayListTagName1.get(i));
                listOfTagsID.add(JsonParsingSearchScreenLovVals1.arrayListID.get(i));
            }
        }

        return listOfTags;
    }

    /**
     * Shows the configured must-entry text; its Ok button only closes the dialog.
     */
    private void alertDialog() {
        new AlertDialog.Builder(this)
                .setMessage(JsonParsingGetUserConfig.passiontagsmustentrytext)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * Chips are added in list order. Any that are in the chosen set are then selected. A tag
     * appearing twice selects both positions.
     */
    private void addPassionView(ArrayList<String> arrayList) {

        tagview.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            tagview.addChip(String.valueOf(arrayList.get(i)));
        }

        // The set is copied to a list so it can be indexed; each chosen tag is compared with every
        // shown tag.
        ArrayList<String> chosen = new ArrayList<>(set);
        for (int i = 0; i < chosen.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (chosen.get(i).equals(arrayList.get(j))) {
                    // With chosen {art} and arrayList [music, art], only chip 1 is selected.
                    tagview.setSelectedChip(j);
                }
            }
        }
    }

    private void prepareData() {

        // Appends one empty model to the static movieList each time it runs.
        ModelPassionTag m = new ModelPassionTag();
        movieList.add(m);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDrawerItemSelected(View view, int position) {

    }

    /**
     * The network search runs in doInBackground, while the dialog and result routing run on the UI
     * thread in onPreExecute and onPostExecute.
     */
    class PassionTagSerchList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cd.showProgressDialog(Passiontags.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Every filter is an empty string except "1", "0" and the typed tag, which is passed
            // last.
            new WebService(Passiontags.this).searchUser("", "1", "0", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", passionTagSearch);
            // The static flag is set after every search call, whatever its outcome.
            comefrompassiontagFragment = "comefrompassiontagFragment";

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                // Dismisses the global progress dialog before the result is checked.
                GlobalVariables.progress.dismiss();

                String errstr = JsonParsingSearchResults.errstr;
                String errcode = JsonParsingSearchResults.errcode;

                // A null errcode throws here inside the try, so it is only logged and no screen or
                // message follows.
                if (errcode.equalsIgnoreCase("0")) {

                    Intent i = new Intent(Passiontags.this, MyMatchesBySearchMemberActivity.class);

                    startActivity(i);

                } else if (errcode.equalsIgnoreCase("-1")) {


                    new AlertDialog.Builder(Passiontags.this)
                            .setMessage(errstr)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else {

                    // For any other code, a message appears only when the device is offline;
                    // otherwise nothing is shown.
                    if (!cd.isConnectingToInternet()) {

                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(mcontext, GlobalVariables.networkMessage, 0).show();
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
