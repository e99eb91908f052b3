package com.obsalio.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obsalio.mobile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds application life cycle tracking and analytics event functionality. Holds information about time spent in each activity of application and total application usage time.
 */
class AppLifeCycleTracker {

    private final String APP_OPEN_TIME = "APP_OPEN_TIME";
    /**
     * A lazy singleton without synchronization. exitFromApp clears it, so the next getInstance
     * starts with an empty map and a zero count.
     */
    private static AppLifeCycleTracker TRACKER;
    private Long appOpenTime;
    private Map<String, ActivityStats> timeInActivityMap;
    private int activityCount;
    private static final String OBSALIO_EVENT_SETTINGS = "ObsalioEvent";

    /** Holds time spent in a specific activity. */
    class ActivityStats {
        Long activityLastOpenTime;
        Long totalTimeInActivity;
    }

    private AppLifeCycleTracker (){
        timeInActivityMap = new HashMap<String, ActivityStats>();
        activityCount = 0;
    }

    /** Singleton pattern. Returns instance of AppLifeCycleTracker. */
    protected static AppLifeCycleTracker getInstance() {
        if (TRACKER == null){
            TRACKER = new AppLifeCycleTracker();
        }

        return TRACKER;
    }

    /** Tells Obsalio Server when application is started and starts counting time spent on activities. */
    protected void onStart(Activity activity){
        // Stats are keyed by simple class name, so classes with the same simple name share one
        // entry.
        String activityName = activity.getClass().getSimpleName();
        ActivityStats aStats;

        if(timeInActivityMap.containsKey(activityName)){
            aStats = timeInActivityMap.get(activityName);
            aStats.activityLastOpenTime = System.currentTimeMillis();

            timeInActivityMap.put(activityName, aStats);
        }
        else{
            aStats = new ActivityStats();
            aStats.activityLastOpenTime = System.currentTimeMillis();
            aStats.totalTimeInActivity = (long) 0;

            timeInActivityMap.put(activityName, aStats);
        }

        // Counts activities started but not yet stopped. The 0-to-1 step is treated as an app
        // open.
        activityCount++;

        // Runs before the events are sent, so they receive the intent with the Obsalio push extras
        // removed; the tapped push's type is read first and passed in.
        String pushType = activity.getIntent() != null ? activity.getIntent().getStringExtra("obsalio_push_type") : null;
        boolean isPushClicked = checkIfPushClicked(activity.getIntent());

        // The first visible activity reports the push click inside the app-opened event. Later
        // activities send a separate push-clicked event.
        if (activityCount == 1){
            appOpenTime = System.currentTimeMillis();
            saveAppOpenTime(appOpenTime);
            ObsalioEvent.sendAppOpenedEvent(isPushClicked, activity.getIntent(), pushType);

            if (ObsalioProperties.get().isPopupEnabled()) {
                try {
                    ObsalioPopupService.register();
                } catch (ObsalioException e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            if (isPushClicked){
                ObsalioEvent.sendPushClickedEventInternal(activity.getIntent(), pushType);
            }
        }
    }

    /**
     * Finishes counting time spent on an activity, starts counting time on next activity and sends analytics end session event when application is stopped.
     */
    protected void onStop(Activity activity){
        ActivityStats aStats;
        String aName = activity.getClass().getSimpleName();

        if (timeInActivityMap.containsKey(aName)){
            aStats = timeInActivityMap.get(aName);

            // An open time of 0 means the activity is not open, so a stop without a start adds
            // nothing.
            if(aStats.activityLastOpenTime != 0){
                long timeInA = System.currentTimeMillis() - aStats.activityLastOpenTime;
                aStats.totalTimeInActivity += timeInA;
            }

            aStats.activityLastOpenTime = (long) 0;

            timeInActivityMap.put(aName, aStats);
        }

        activityCount--;
        if (activityCount == 0){
            exitFromApp();
        }
    }

    /**
     * Adds the time spent in the last open activity and sends application closed event to Obsalio Server.
     */
    protected void killApp() {
        ActivityStats aStats;
        Set<String> keys = timeInActivityMap.keySet();
        String lastActivityName = "";
        // If several activities have an open time, HashMap order decides which one is used. Only
        // its time is added.
        for (String activityName : keys){
            aStats = timeInActivityMap.get(activityName);
            if(aStats.activityLastOpenTime > 0){
                lastActivityName = activityName;
            }
        }

        // The closed event is sent only if some activity is still marked open.
        if (StringUtils.isNotBlank(lastActivityName)) {
            aStats = timeInActivityMap.get(lastActivityName);

            long closeTime = System.currentTimeMillis();
            long timeInA = closeTime - aStats.activityLastOpenTime;
            aStats.totalTimeInActivity += timeInA;

            exitFromApp();
        }

    }

    /**
     * Checks if application is currently running.
     */
    protected static boolean isAppOpen(){
        return TRACKER != null;
    }

    /**
     * Removes Obsalio push extras from the intent and checks whether a push message was clicked to open the activity.
     */
    private static boolean checkIfPushClicked (Intent i){
        if (i != null){
            i.removeExtra("obsalio_push_type");
            i.removeExtra("sip");
            i.removeExtra("obsalio_vibration");
            i.removeExtra("obsalio_sound_path");
            String pushClicked = i.getStringExtra("push_clicked");

            // The value must equal "push_clicked". Removing it keeps the same intent from counting
            // again on a later start.
            if (pushClicked != null && pushClicked.equals("push_clicked")){
                i.removeExtra("push_clicked");
                return true;
            }
        }

        return false;
    }


    /**
     * Sends app closed event to Obsalio Server and ends the session.
     */
    private void exitFromApp(){
        ObsalioPopupService.unregister();

        Long closeTime = System.currentTimeMillis();
        // Falls back to the open time stored by saveAppOpenTime when this instance recorded none.
        if (appOpenTime == 0){
            long t = ObsalioEvent.getAppOpenTime();
            if (t != 0){
                appOpenTime = t;
            }
        }
        // A stored value of 0 marks that no session is open.
        saveAppOpenTime((long)0);

        ObsalioEvent.sendAppClosedEventInternal(appOpenTime, closeTime, timeInActivityMap);
        // Dropping the tracker makes the next onStart count as a new app open, and makes isAppOpen
        // return false.
        TRACKER = null;
        Session.endSession();
    }

    /**
     * Saves application open time to local storage.
     */
    private void saveAppOpenTime(Long time){
        ObsalioLocalSession.getInstance(getContext()).put(OBSALIO_EVENT_SETTINGS, APP_OPEN_TIME, time);
    }

    /**
     * Returns application context.
     */
    private Context getContext() {
        return Obsalio.getContext();
    }
}
