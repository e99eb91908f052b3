package com.miterix.anim_viewpager_bglayout;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: a subclass animates the page in onTransform. Unless paging is
 * enabled the page is held in place, so it moves only as onTransform moves it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position the page's place relative to the centre: 0 shown, -1 one page to the left,
     *                 1 one page to the right.
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        onTransform(page, position);
    }

    public boolean isPagingEnabled() {
        return false;
    }
}
