// Stand-in for the auto image slider library (com.smarteist.autoimageslider), which the package
// registry does not serve. A FrameLayout holding a support ViewPager that pages through the views
// of a SliderViewAdapter, with a row of indicator dots along the bottom edge: one dot per page,
// the current page's dot in the selected colour, the others in the unselected colour. With
// IndicatorAnimations.WORM the selected mark follows the finger while a page is dragged.
// The slider does not page by itself; pages change when the user swipes.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The constructor stacks the pager and an Indicator in the frame and passes the pager's scroll
 * position and offset to Indicator.moveTo, which redraws the dots. setSliderAdapter wraps the
 * SliderViewAdapter in a PagerAdapter whose page objects are the view holders. It reads the
 * adapter's count only at that call, so the number of dots stays as it was then.
 */
public class SliderView extends FrameLayout {

    private final ViewPager pager;
    private final Indicator indicator;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = indicator.dot * 2;
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.moveTo(position, positionOffset);
            }
        });
    }

    public void setSliderAdapter(final SliderViewAdapter<?> adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = adapter.createPage(container, position);
                container.addView(holder.itemView);
                return holder;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView(((SliderViewAdapter.ViewHolder) page).itemView);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return ((SliderViewAdapter.ViewHolder) page).itemView == view;
            }
        });
        indicator.count = adapter.getCount();
        indicator.moveTo(pager.getCurrentItem(), 0f);
        indicator.requestLayout();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicator.animation = animation;
        indicator.invalidate();
    }

    public void setIndicatorSelectedColor(int colour) {
        indicator.selectedColour = colour;
        indicator.invalidate();
    }

    public void setIndicatorUnselectedColor(int colour) {
        indicator.unselectedColour = colour;
        indicator.invalidate();
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    /** The row of dots. */
    private static class Indicator extends View {
        final int dot;
        final int gap;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF mark = new RectF();
        int count;
        int position;
        float offset;
        int selectedColour = Color.WHITE;
        int unselectedColour = Color.GRAY;
        IndicatorAnimations animation;

        Indicator(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            dot = Math.round(6 * density);
            gap = Math.round(6 * density);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        private float left(int index) {
            return getPaddingLeft() + index * (dot + gap);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count == 0 ? 0 : count * dot + (count - 1) * gap;
            setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count == 0) {
                return;
            }
            float radius = dot / 2f;
            float top = getPaddingTop();
            paint.setColor(unselectedColour);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(left(i) + radius, top + radius, radius, paint);
            }
            paint.setColor(selectedColour);
            if (animation == IndicatorAnimations.WORM && position + 1 < count) {
                // head runs to the next dot in the first half of the drag, tail follows in the second
                float step = dot + gap;
                float head = Math.min(1f, offset * 2f) * step;
                float tail = Math.max(0f, offset * 2f - 1f) * step;
                mark.set(left(position) + tail, top, left(position) + head + dot, top + dot);
                canvas.drawRoundRect(mark, radius, radius, paint);
            } else {
                int current = offset < 0.5f ? position : Math.min(position + 1, count - 1);
                canvas.drawCircle(left(current) + radius, top + radius, radius, paint);
            }
        }
    }
}
