/*
 * Shows the activity_blind_date__register layout with no further setup or input handling.
 */
package com.EvneZa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BlindDate_Register extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_date__register);
    }
}
