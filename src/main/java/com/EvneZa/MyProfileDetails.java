package com.EvneZa;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class MyProfileDetails extends AppCompatActivity {

    public static int checkprofileserach, feedbackcheck;
    public static boolean CHECK;
    public static String activities = "";
    public static ArrayList<String> hashString1 = new ArrayList<String>();
    public static ArrayList<String> activities1 = new ArrayList<String>();
}
