/*
 * Binds each entry of the static JsonParsingUserDetails1.Image_Arr to a row image, loading that
 * entry's thumbnail path appended to GlobalVariables.URLAvatar through Picasso.
 */
package com.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.squareup.picasso.Picasso;

/**
 * Adapter showing the thumbnails of the user's profile images.
 */
public class Adapter_UserProfileImage extends BaseAdapter {

    private LayoutInflater inflate;
    private Context mContext;

    public Adapter_UserProfileImage(Context context) {

        this.mContext = context;
        // The inflater is fetched once here and reused for every row.
        this.inflate = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
    	// The row count is read from the shared list on every call, so that list must be filled
    	// before rows are requested.
    	return JsonParsingUserDetails1.Image_Arr.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups give null here and ids give 0, so callers must read row data from Image_Arr
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        ImageView img_userview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Rows use the landing_page layout and its cus_img_userprofile view.
            convertView = inflate.inflate(R.layout.landing_page, null);
            viewHolder.img_userview= (ImageView) convertView.findViewById(R.id.cus_img_userprofile);
      
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // fit() scales the image to the view's measured size, so Picasso defers the load until the
        // view has been laid out.
        Picasso.with(mContext).load(GlobalVariables.URLAvatar + JsonParsingUserDetails1.Image_Arr.get(position).thumbnail).fit().into(viewHolder.img_userview);


        return convertView;
    }


}
