/*
 * Lets the user pick passion tags by category and search members by a typed tag, inside a
 * full-screen dialog. On activity creation it seeds the static set of chosen tags from the user's
 * saved comma-separated tags and mirrors it into the "Chips" shared preferences under "savechips".
 * It then fills a category chip row from the loaded lookup lists and shows the tags of category 7.
 * Picking a category rebuilds the tag chips, and picking or dropping a tag updates the set and
 * rewrites preferences, with chip positions mapped through arrayList. Confirm returns the set only
 * when it holds at least five tags, and the search button runs a background web search that opens
 * the results screen on success.
 */
package com.miterix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.EvneZa.GlobalVariables;
import com.EvneZa.MyMatchesBySearchMemberActivity;
import com.EvneZa.R;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.facebook.FacebookSdk;
import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSearchScreenLovVals1;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PassionTagsFragments extends DialogFragment implements FullScreenDialogContent {

    ConnectionDetector cd;
    private EditText getText;
    /**
     * Raw comma-separated tags copied from JsonParsingUserDetails1.passiontags, split in
     * onActivityCreated.
     */
    private String passion="";
    private EditText edit_passion;
    private Button search_passion;
    private Button done;
    private Context context;
    private ChipCloud tagview;
    private ChipCloud horizontalTagview;
    /**
     * Static flag that the background search sets after calling the web service.
     */
    public static String comefrompassiontagFragment = "";
    /**
     * Collects the trimmed pieces of passion before they are added to set.
     */
    private ArrayList<String> passionTagList = new ArrayList<>();
    FullScreenDialogController dialogController;
    /**
     * Static so the background task can read the trimmed search text typed by the user.
     */
    public static String passionTagSearch="";
    /**
     * Both lookup methods clear and refill these same lists and return listOfTags itself, so after
     * a category is shown arrayList refers to this list object.
     */
    public ArrayList<String> listOfTags = new ArrayList<>();
    public ArrayList<String> listOfTagsID = new ArrayList<>();
    /**
     * Tag names of the chips now in tagview; index i must be the name of chip i, because the tag
     * chip listener looks names up by position. Also reused as the confirm payload.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Static set of chosen tags, shared by every instance; being a set, picking a tag twice keeps
     * one copy.
     */
    public static Set<String> set = new HashSet<String>();
    SharedPreferences.Editor preferences;
    SharedPreferences getpreferences;
    ProgressDialog progressDialog;

    /**
     * Shown by onConfirmClick when fewer than five tags are chosen; the dialog cannot be
     * cancelled, only dismissed with OK.
     */
    private void alertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setCancelable(false).setMessage(JsonParsingGetUserConfig.passiontagsmustentrytext).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public PassionTagsFragments() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_passion_tags_fragments2, container, false);

        return v;
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialogController) {
        this.dialogController = dialogController;
    }

    /**
     * With 4 chosen tags this shows the alert and the dialog stays open; with 5 or more it copies
     * the set into arrayList and confirms with it under "COME_FROM_PASSIONTAGS". It returns true
     * in both cases.
     */
    @Override
    public boolean onConfirmClick(FullScreenDialogController dialogController) {
        Bundle bundle = new Bundle();
        if(set.size() >= 5) {
            arrayList.clear();
            arrayList.addAll(set);
            bundle.putStringArrayList("COME_FROM_PASSIONTAGS", arrayList);
            dialogController.confirm(bundle);
        }else{
                alertDialog();}return true;}

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialogController) {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getText and edit_passion are bound to the same view.
        getText = (EditText) getView().findViewById(R.id.edit_passion);
        edit_passion = (EditText) getView().findViewById(R.id.edit_passion);
        search_passion = (Button) getView().findViewById(R.id.search_passion);
        done = (Button) getView().findViewById(R.id.done_passion);
        horizontalTagview = (ChipCloud) getView().findViewById(R.id.horizontalTagview);
        tagview = (ChipCloud) getView().findViewById(R.id.tagview);
        // Clears category chips before they are added below.
        horizontalTagview.removeAllViews();

        search_passion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so input made only of spaces counts as empty and gets the alert instead
                // of a search.
                passionTagSearch = edit_passion.getText().toString().trim();
                try {
                    if (!passionTagSearch.equals("")) {
                        new PassionTagSerchList(getActivity()).execute();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setCancelable(false).setMessage("!! please Enter passion tags").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears arrayList and selects category 0, whose chip listener refills arrayList
                // from the chosen set.
                arrayList.clear();
                horizontalTagview.setSelectedChip(0);
            }
        });

        cd = new ConnectionDetector(getActivity());
        preferences = FacebookSdk.getApplicationContext().getSharedPreferences("Chips", Context.MODE_PRIVATE).edit();
        // set is static and may hold an earlier instance's picks, so it is emptied before being
        // seeded from the saved tags.
        arrayList.clear();
        set.clear();
        passion = JsonParsingUserDetails1.passiontags;
        if (!passion.equals("")) {
            // For example "Music, Travel ,Art" yields Music, Travel and Art after trimming.
            String[] arraySplit = passion.split(",");
            for (int i = 0; i < arraySplit.length; i++) {
                passionTagList.add(arraySplit[i].trim());
            }
            set.addAll(passionTagList);
            // A copy of the set is stored, and commit writes it at once, so category 0 can read it
            // back.
            preferences.putStringSet("savechips", new HashSet<String>(set));
            preferences.commit();
        } else {
            set.clear();
            preferences.putStringSet("savechips", new HashSet<String>(set));
            preferences.commit();
        }

        // One category chip per name, in list order; the chip index later arrives in chipSelected
        // as position.
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCat_Name.size(); i++) {
            horizontalTagview.addChip(JsonParsingSearchScreenLovVals1.tagCat_Name.get(i));
        }

        try {
         // Preselects category chip 7. If that selection throws, the exception is printed and
         // setup goes on.
         horizontalTagview.setSelectedChip(7);
        }catch (Exception e){

        e.printStackTrace();
        }
        arrayList.clear();
        // Category ID 7 matches the chip preselected above, so its tags fill tagview at start.
        int category = 7;
        ArrayList<String> list_passion = gotoMethodCall2(category);
        // arrayList now aliases listOfTags, keeping chip positions and names in step.
        arrayList = list_passion;
        addPassionView(list_passion);

        horizontalTagview.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int position) {
                tagview.removeAllViews();
                // Position 0 lists the chosen tags themselves, read back from preferences (falling
                // back to the current set), each shown as selected.
                if (position == 0) {
                    // first category shows the tags chosen so far
                    getpreferences = FacebookSdk.getApplicationContext().getSharedPreferences("Chips", Context.MODE_PRIVATE);
                    if (preferences != null) {
                        set = new HashSet<String>(getpreferences.getStringSet("savechips", set));
                    }
                    arrayList.clear();
                    arrayList.addAll(set);
                    // arrayList is rebuilt from set in its iteration order so chip positions map
                    // to these names.
                    for (int i = 0; i < arrayList.size(); i++) {
                        String name = arrayList.get(i);
                        tagview.addChip(name);
                        int pos = i;
                        tagview.setSelectedChip(pos);
                    }
                }
                else
                {
                    arrayList.clear();
                    // Other positions are used directly as category IDs; for example, position 3
                    // shows the tags whose tagCatId is 3.
                    arrayList = gotoMethodCall(position);
                    addPassionView(arrayList);
                }
            }

            @Override
            public void chipDeselected(int position) {

            }
        });

        tagview.setChipListener(new ChipListener() {
            @Override
            public void chipSelected(int position)
            {

                // The chip position indexes arrayList, so arrayList must list the chips currently
                // shown.
                String interest = arrayList.get(position);
                set.add(interest);
                // Every change writes a fresh copy of the whole set to preferences and commits it
                // synchronously.
                preferences.putStringSet("savechips", new HashSet<String>(set));
                preferences.commit();
            }
            @Override
            public void chipDeselected(int position)
            {
                String interest = arrayList.get(position);
                // Dropping a tag that is not in set leaves it unchanged, but preferences are still
                // rewritten.
                set.remove(interest);
                preferences.putStringSet("savechips", new HashSet<String>(set));
                preferences.commit();
            }
        });
    }

    /**
     * Rebuilds tagview from list, then marks as selected each chip whose name is in set; a name
     * appearing twice in list gets both chips selected.
     */
    private void addPassionView(ArrayList<String> list) {
        int number;
        tagview.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String name = String.valueOf(list.get(i));
            tagview.addChip(name);
        }

        // Preselects the tags chosen so far (set), so a tag taken off or picked in another
        // category shows as it stands.
        ArrayList<String> chosen = new ArrayList<String>(set);
        for (int j = 0; j < chosen.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (chosen.get(j).equals(list.get(i))) {
                    number = i;
                    tagview.setSelectedChip(number);
                }
            }
        }
    }

    /**
     * Walks the parallel lists tagCatId, arrayListTagName1 and arrayListID by one shared index and
     * keeps the entries whose category ID equals position. For example, IDs [7,3,7] with position
     * 7 keep entries 0 and 2.
     */
    private ArrayList<String> gotoMethodCall(int position) {
        int cat_id;
        listOfTags.clear();
        listOfTagsID.clear();
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCatId.size(); i++) {
            cat_id = JsonParsingSearchScreenLovVals1.tagCatId.get(i);
            if (cat_id == position) {
                String names = JsonParsingSearchScreenLovVals1.arrayListTagName1.get(i);
                String ids = JsonParsingSearchScreenLovVals1.arrayListID.get(i);
                listOfTags.add(names);
                listOfTagsID.add(ids);
            }
        }
        return listOfTags;
    }

    /**
     * Same filtering as gotoMethodCall; used once, to show the starting category.
     */
    private ArrayList<String> gotoMethodCall2(int position) {
        int cat_id;
        listOfTags.clear();
        listOfTagsID.clear();
        for (int i = 0; i < JsonParsingSearchScreenLovVals1.tagCatId.size(); i++) {
            cat_id = JsonParsingSearchScreenLovVals1.tagCatId.get(i);
            if (cat_id == position) {
                String names = JsonParsingSearchScreenLovVals1.arrayListTagName1.get(i);
                String ids = JsonParsingSearchScreenLovVals1.arrayListID.get(i);
                listOfTags.add(names);
                listOfTagsID.add(ids);
            }
        }
        return listOfTags;
    }

    /**
     * Runs the member search by passion tag off the main thread, with a progress dialog shown from
     * start to finish.
     */
    class PassionTagSerchList extends AsyncTask<Void, Void, Void> {
        Activity mContex;

        public PassionTagSerchList(Activity activity) {
            this.mContex = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...", true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            WebService ws = new WebService(FacebookSdk.getApplicationContext());
            // Every argument is a fixed value except the last, which is the typed tag; the outcome
            // is read afterwards from JsonParsingSearchResults static fields, not from a return
            // value.
            ws.searchUser("", "1", "0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", passionTagSearch);
            // Set after the call whatever its result.
            comefrompassiontagFragment = "comefrompassiontagFragment";
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progressDialog.dismiss();
                String errstr = JsonParsingSearchResults.errstr;
                String errcode = JsonParsingSearchResults.errcode;
                // Error code "0" clears the field and opens the results screen without a
                // transition animation.
                if (errcode.equalsIgnoreCase("0")) {
                    edit_passion.setText("");
                    Intent i = new Intent(getActivity(), MyMatchesBySearchMemberActivity.class);
                    startActivity(i);
                    getActivity().overridePendingTransition(0, 0);
                } else if (errcode.equalsIgnoreCase("-1")) {
                    edit_passion.setText("");
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setCancelable(false).setMessage(errstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
