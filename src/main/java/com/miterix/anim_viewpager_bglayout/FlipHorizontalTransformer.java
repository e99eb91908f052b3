/*
 * A page transformer that leaves each page unchanged during a swipe and reports that paging is
 * enabled.
 */
package com.miterix.anim_viewpager_bglayout;

import android.view.View;

public class FlipHorizontalTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
