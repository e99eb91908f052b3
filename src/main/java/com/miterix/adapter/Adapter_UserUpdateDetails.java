/*
 * Lists the static JsonParsingUserDetails1.user entries as title and value rows, building each row
 * fresh from custom_userupdate_details. An entry whose value is the empty string still gets a row,
 * but both of its texts are hidden.
 */
package com.miterix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.R;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

/**
 * Adapter listing the user's profile fields with their values.
 */
public class Adapter_UserUpdateDetails extends BaseAdapter {

    private Context mContext;

    public Adapter_UserUpdateDetails(Context context) {

        this.mContext = context;
    }

    @Override
    public int getCount() {
        return JsonParsingUserDetails1.user.size();
    }

    @Override
    public Object getItem(int position) {
		// An item is the entry's value string, not the whole entry.
		return JsonParsingUserDetails1.user.get(position).value;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }





    class ViewHolder {
        TextView title, subtitle;
        ImageView disclosureImg;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over between rows; the tag set at the end is never read back here.
        convertView = layoutInflater.inflate(R.layout.custom_userupdate_details, null);

       viewHolder = new ViewHolder();
        viewHolder.title = (TextView) convertView.findViewById(R.id.title);
        viewHolder.subtitle = (TextView) convertView.findViewById(R.id.titledetail);
        viewHolder.disclosureImg = (ImageView) convertView.findViewById(R.id.disclosure_img);

        // Both texts are set to black on each row.
        viewHolder.title.setTextColor(Color.parseColor(("#000000")));
        viewHolder.subtitle.setTextColor(Color.parseColor(("#000000")));

        // The disclosure arrow is hidden on every row.
        viewHolder.disclosureImg.setVisibility(View.INVISIBLE);

        // Only the exact empty string hides the texts; a value made of spaces is still shown.
        if (!JsonParsingUserDetails1.user.get(position).value.equals("")) {
            viewHolder.title.setText(JsonParsingUserDetails1.user.get(position).fieldname);
            viewHolder.subtitle.setText(JsonParsingUserDetails1.user.get(position).value);
        } else {
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }


}
