/*
 * Wraps a message in a builder with a blue foreground span over every character and keeps both in
 * static fields for other code to read.
 */
package com.EvneZa;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ErrorMessage {

    static ForegroundColorSpan fgcspan;
    static SpannableStringBuilder ssbuilder;

    public static void errordialogMessage(String msg) {

        fgcspan = new ForegroundColorSpan(Color.BLUE);
        ssbuilder = new SpannableStringBuilder(msg);
        ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);

    }

}
