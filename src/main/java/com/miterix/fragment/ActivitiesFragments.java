/*
 * Shows a list of activity chips inside a full-screen dialog and sends back the labels the user
 * selects. onCreateView inflates the layout, then onActivityCreated builds one chip for each
 * distinct entry of JsonParsingGetUserConfig.activitesQArr and attaches a listener. The listener
 * adds and removes labels in the static set1 as chips are toggled. onConfirmClick copies set1 into
 * a list and hands it to the dialog controller in a Bundle.
 */
package com.miterix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EvneZa.R;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.facebook.FacebookSdk;
import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ActivitiesFragments extends Fragment implements FullScreenDialogContent {
    public static Set<String> set1, set;
    private ChipCloud advance_activities;
    ArrayList<String> activitiesList = new ArrayList<>();
    ArrayList<String> activitiesList2 = new ArrayList<>();
    SharedPreferences getpreferences;
    SharedPreferences.Editor preferences;
    String activtiystr1 = "";




    public ActivitiesFragments() {
        // Required empty public constructor
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        advance_activities = (ChipCloud) getView().findViewById(R.id.advance_activities);
        advance_activities.removeAllViews();

        preferences = FacebookSdk.getApplicationContext().getSharedPreferences("Chips", 0).edit();

        String activities[] = JsonParsingGetUserConfig.activitesQArr;
        // Turning the array into a HashSet merges duplicate labels, so the chips follow the set's
        // iteration order rather than the array's order.
        set = new HashSet<>(Arrays.asList(activities));

        activitiesList = new ArrayList<>();
        activitiesList2 = new ArrayList<>();
        if (set != null && set.size() != 0) {
            // activitiesList keeps the same order in which the chips are added, so a chip index
            // from the listener maps straight to its label here.
            activitiesList.addAll(set);
            for (int i = 0; i < activitiesList.size(); i++) {
                advance_activities.addChip(activitiesList.get(i));
            }
        }
        // set1 is recreated on every onActivityCreated, so earlier selections are cleared whenever
        // the view is rebuilt.
        set1 = new HashSet<>();
        // Any failure, such as an empty or null user list, is only printed, and activtiystr1 keeps
        // its previous value.
        try{activtiystr1 = JsonParsingUserDetails1.user.get(0).newactivities; }catch (Exception e){e.printStackTrace();}

        advance_activities.setChipListener(new ChipListener() {

            @Override
            public void chipSelected(int index) {
                String acttag = activitiesList.get(index);

                // Because set1 is a set, selecting the same label twice stores it only once.
                set1.add(acttag);
            }

            @Override
            public void chipDeselected(int index) {

                String acttag = activitiesList.get(index);
                set1.remove(acttag);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_activities_fragments, container, false);
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialogController) {

    }

    @Override
    public boolean onConfirmClick(FullScreenDialogController dialogController) {
        Bundle bnd = new Bundle();

        activitiesList2.addAll(set1);

        // The caller reads the selected labels from the bundle under the key
        // "COME_FROM_ACTIVITIES".
        bnd.putStringArrayList("COME_FROM_ACTIVITIES", activitiesList2);
        dialogController.confirm(bnd);
        return true;
    }

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialogController) {
        return false;
    }


}
