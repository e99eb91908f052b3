/*
 * Builds grid cells from the static JsonParsingUserDetails1.Image_Arr_for_show_image list. Cell 0
 * never loads its list entry: it shows a local add-photo drawable chosen from the user's profile
 * fields in JsonParsingUserDetails1.user. Every later cell loads its entry's image path, prefixed
 * with GlobalVariables.URLAvatar, through Picasso into a circular view.
 */
package com.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Adapter showing the user's images in a grid; the first cell shows the add-photo image for the user's gender.
 */
public class Adapter_UserUpdateSearchList extends BaseAdapter {

    private Context mContext;


    public Adapter_UserUpdateSearchList(Context context) {

        this.mContext = context;
    }

    @Override
    public int getCount() {

        return JsonParsingUserDetails1.Image_Arr_for_show_image.size();
    }

    @Override
    public Object getItem(int position) {

        return JsonParsingUserDetails1.Image_Arr_for_show_image.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView name;
        CircleImageView thumb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_grid_adaptor, null);

            viewHolder = new ViewHolder();

            viewHolder.thumb = (CircleImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

   
        // If reading the entry throws, image stays null and the cell is still bound below.
        String image = null;
        try {
            image = GlobalVariables.URLAvatar + JsonParsingUserDetails1.Image_Arr_for_show_image.get(position).image;
        } catch (Exception e) {

        }
        if (position == 0) {
            // A recycled cell may still have a Picasso load pending; cancelling it keeps that late
            // image from replacing the add-photo drawable.
            Picasso.with(mContext).cancelRequest(viewHolder.thumb);
            // Every entry whose trimmed field_id equals "2" is checked; if several match, the last
            // one with a non-empty value wins.
            for (int i = 0; i < JsonParsingUserDetails1.user.size(); i++) {
                if (JsonParsingUserDetails1.user.get(i).field_id.trim().equalsIgnoreCase("2")) {
                    if (JsonParsingUserDetails1.user.get(i).value != null && JsonParsingUserDetails1.user.get(i).value.length()>0) {
                        // Only "Female" in any case gives the female drawable; any other non-empty
                        // value gives the male one. If no matching field has a value, the cell
                        // keeps whatever image it already had.
                        if (JsonParsingUserDetails1.user.get(i).value.equalsIgnoreCase("Female")) {
                            viewHolder.thumb.setImageResource(R.drawable.adphotofemale);
                        } else {
                            viewHolder.thumb.setImageResource(R.drawable.adphotomale);
                        }
                    }
                }
            }
        } else {
            try {
                // A failed load shows defaultimg, and exceptions thrown while starting the request
                // are ignored.
                Picasso.with(mContext).load(image).placeholder(R.anim.progress_animation)
                        .error(R.drawable.defaultimg)
                        .into(viewHolder.thumb);
            } catch (Exception e) {

            }
        }


        return convertView;
    }
}
