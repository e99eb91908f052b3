/*
 * Adds no behaviour to RelativeLayout. Its two constructors let it be built in code or inflated
 * from XML.
 */
package com.miterix.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screens' root layout.
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {

    public SizeNotifierRelativeLayout(Context context) {
        super(context);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
