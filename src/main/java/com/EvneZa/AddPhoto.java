package com.EvneZa;

import android.support.v7.app.AppCompatActivity;

public class AddPhoto extends AppCompatActivity {
}
