package com.miterix.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The emoji panel of the chat screens.
 */
public class EmojiView extends View {

    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the panel. */
    public void invalidateViews() {
        invalidate();
    }
}
