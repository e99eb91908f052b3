package com.miterix.anim_viewpager_bglayout;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages beside the shown one, down to MIN_SCALE and MIN_ALPHA one page
 * away. Pages further off are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.abs(position);
        if (distance > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = 1 - (1 - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * distance);
    }
}
