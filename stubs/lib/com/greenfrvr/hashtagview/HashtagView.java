// Stand-in for the HashtagView library (com.greenfrvr.hashtagview), which the package registry
// does not serve. The app only declares a field of this type and never uses it, so this is a
// plain View that can be made in code or from a layout and shows nothing.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HashtagView extends View {
    public HashtagView(Context context) {
        super(context);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
