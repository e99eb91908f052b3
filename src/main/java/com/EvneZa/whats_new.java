/*
 * Shows the static activity_whats_new layout and does nothing else.
 */
package com.EvneZa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class whats_new extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
    }
}
