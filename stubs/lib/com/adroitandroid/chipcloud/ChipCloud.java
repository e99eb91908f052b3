// Stand-in for the ChipCloud library (com.adroitandroid.chipcloud), which the package registry
// does not serve. A ViewGroup that shows text chips in rows that wrap to the available width.
// A chip is a TextView whose colours follow its selected state; tapping a chip toggles it.
//
// Behaviour the app relies on:
// - Chip index = position of the chip among the children, so removeAllViews() (the plain
//   ViewGroup one) empties the cloud and the next addChip gets index 0 again.
// - setSelectedChip(i) selects chip i and always calls the listener's chipSelected(i), even if
//   the chip was already selected (the passion-tag screens rely on setSelectedChip(0) rebuilding
//   the tag list). With no listener set it only changes the look. An index with no chip throws
//   IndexOutOfBoundsException.
// - Selection mode comes from the framework attribute android:choiceMode in the layout:
//   "multipleChoice" (the default) lets any number of chips be selected; "singleChoice" keeps at
//   most one selected, and selecting another chip first deselects the old one (chipDeselected);
//   "none" ignores taps (setSelectedChip still works).
// - A tap on an unselected chip selects it (chipSelected); a tap on a selected chip deselects it
//   (chipDeselected).
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

public class ChipCloud extends ViewGroup {

    private static final int SELECTED_BACKGROUND = 0xFF3F51B5;
    private static final int SELECTED_TEXT = 0xFFFFFFFF;
    private static final int UNSELECTED_BACKGROUND = 0xFFE0E0E0;
    private static final int UNSELECTED_TEXT = 0xDE000000;

    private final int choiceMode;
    private final int gap;
    private ChipListener chipListener;
    private Typeface typeface;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        choiceMode = a.getInt(0, AbsListView.CHOICE_MODE_MULTIPLE);
        a.recycle();
        gap = dp(6);
    }

    public void addChip(String label) {
        final TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setSingleLine(true);
        chip.setPadding(dp(12), dp(6), dp(12), dp(6));
        chip.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_TEXT, UNSELECTED_TEXT}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, pill(SELECTED_BACKGROUND));
        background.addState(new int[]{}, pill(UNSELECTED_BACKGROUND));
        chip.setBackground(background);
        if (typeface != null) {
            chip.setTypeface(typeface);
        }
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chipTapped(indexOfChild(v));
            }
        });
        addView(chip);
    }

    public void setSelectedChip(int index) {
        select(chipAt(index), index);
    }

    public void setChipListener(ChipListener listener) {
        chipListener = listener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }

    private void chipTapped(int index) {
        if (index < 0 || choiceMode == AbsListView.CHOICE_MODE_NONE) {
            return;
        }
        View chip = getChildAt(index);
        if (chip.isSelected()) {
            chip.setSelected(false);
            if (chipListener != null) {
                chipListener.chipDeselected(index);
            }
        } else {
            select(chip, index);
        }
    }

    private void select(View chip, int index) {
        if (choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                View other = getChildAt(i);
                if (i != index && other.isSelected()) {
                    other.setSelected(false);
                    if (chipListener != null) {
                        chipListener.chipDeselected(i);
                    }
                }
            }
        }
        chip.setSelected(true);
        if (chipListener != null) {
            chipListener.chipSelected(index);
        }
    }

    private View chipAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            throw new IndexOutOfBoundsException("No chip " + index + " among " + getChildCount());
        }
        return getChildAt(index);
    }

    private GradientDrawable pill(int colour) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(colour);
        d.setCornerRadius(dp(16));
        return d;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(
                        Math.max(0, maxWidth - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        int[] size = placeChips(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChips(r - l, true);
    }

    /**
     * Walks the chips left to right, starting a new row when the next chip would cross the right
     * padding. Lays them out when {@code layout} is set. Returns the used width and height,
     * padding included.
     */
    private int[] placeChips(int width, boolean layout) {
        int right = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            usedWidth = Math.max(usedWidth, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[]{usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }
}
