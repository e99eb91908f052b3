package com.EvneZa;

import android.support.v7.app.AppCompatActivity;

public class Subscription extends AppCompatActivity {

    public static String receiptamount = "";
}
