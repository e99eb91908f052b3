/*
 * A list adapter that shows each passion tag as a checkbox row and records the checked tags in
 * set0, a static set shared by every instance. getView binds the text, installs a listener for the
 * row's position and then sets the checked state from set0. The listener adds or removes the tag
 * and recolours the row only when comeFrom is one of caseZero to caseFive; with any other value,
 * checking a row records nothing. Because set0 is static, a selection made in one adapter shows up
 * in every later adapter until something clears it.
 */
package com.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.EvneZa.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class passiontag_baseadapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> passiontagList = new ArrayList<String>();
    private String comeFrom = "";
    /**
     * Holds tag text, not positions, so two rows with the same tag string share one checked state.
     */
    public static Set<String> set0 = new HashSet<String>();

    public passiontag_baseadapter(Context context, ArrayList<String> passiontagiSelected, String comefrom) {
        this.context = context;
        // The list is kept by reference; rows read it again on every bind and every check change.
        this.passiontagList = passiontagiSelected;
        this.comeFrom = comefrom;

    }

    @Override
    public int getCount() {
        return passiontagList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new row is inflated only when there is nothing to recycle; otherwise the old row is
        // reused and fully rebound below.
        if (convertView == null) {
            grid = new View(context);
            grid = inflater.inflate(R.layout.passiontag_textview,null);
        } else {
            grid = (View) convertView;
        }
        // A recycled row gets the text, listener and check state of its new position.
        final CheckBox checkBox = (CheckBox) grid.findViewById(R.id.passiontagJson_text);
        checkBox.setText(passiontagList.get(position));

        // The listener must be installed before setChecked at the end of getView, so that the
        // state change it causes runs the listener for this position and not the recycled row's
        // old listener, which would add or remove the old row's tag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // All six branches do the same thing: checked paints the row green and adds the
                // tag, and unchecked removes the tag and restores the border.
                if ("caseZero".equals(comeFrom)) {
                    // position is captured when the row is bound, so the tag recorded is
                    // the one the row shows.
                    final String value = passiontagList.get(position);
                    if (isChecked) {
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));
                        set0.add(value);

                    } else {
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        set0.remove(value);
                        // setBackground replaces the white colour set just before it, so an
                        // unchecked row ends up showing the border drawable.
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));
                    }
                } else if ("caseOne".equals(comeFrom)) {
                    final String value = passiontagList.get(position);
                    if (isChecked) {
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));

                        set0.add(value);

                    } else {

                        set0.remove(value);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));

                    }
                } else if ("caseTwo".equals(comeFrom)) {
                    final String value = passiontagList.get(position);
                    if (isChecked) {
                        final String value1 = passiontagList.get(position);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));

                        set0.add(value1);

                    } else {

                        // Removing a tag that is not in the set leaves the set unchanged.
                        set0.remove(value);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));
                    }
                } else if ("caseThree".equals(comeFrom)) {
                    final String value = passiontagList.get(position);
                    if (isChecked) {
                        final String value1 = passiontagList.get(position);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));
                        set0.add(value1);

                    } else {

                        set0.remove(value);

                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));

                    }
                } else if ("caseFour".equals(comeFrom)) {
                    final String value = passiontagList.get(position);

                    if (isChecked) {
                        final String value1 = passiontagList.get(position);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));
                        set0.add(value1);

                    } else {

                        set0.remove(value);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));

                    }
                } else if ("caseFive".equals(comeFrom)) {
                    final String value = passiontagList.get(position);

                    if (isChecked) {
                        final String value1 = passiontagList.get(position);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.green));
                        set0.add(value1);

                    } else {

                        set0.remove(value);
                        checkBox.setBackgroundColor(context.getResources().getColor(R.color.white_txt));
                        checkBox.setBackground(context.getResources().getDrawable(R.drawable.border_passiontag));

                    }
                }
            }
        });
        // The row reflects set0. For example, with tags [a, b] and set0 = {b}, row 0 shows
        // unchecked and row 1 shows checked. When this call changes a row's state, the new
        // listener runs: it re-adds or re-removes the same tag, which leaves set0 as it was, and
        // recolours the row to match.
        checkBox.setChecked(set0.contains(passiontagList.get(position)));

        return grid;
    }

}
