/*
 * A pager adapter that shows one image per URL string in the list it is given, loading each into
 * the pager_item layout with Picasso. The page count is the list size, and each page is added in
 * instantiateItem and removed in destroyItem.
 */
package com.miterix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.EvneZa.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class custom_view_pager_image_adapter extends PagerAdapter {
    private List<String> mResource;

    Context mContext;
    LayoutInflater mLayoutInflater;

    public custom_view_pager_image_adapter(Context context, List<String> list) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so later changes to it alter getCount.
        mResource = list;
    }

    @Override
    public int getCount() {
        return mResource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the root of pager_item is a LinearLayout, and destroyItem makes the
        // same assumption.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        // Picasso fetches the image in the background and sets it into the ImageView once it
        // arrives.
        Picasso.with(mContext).load(mResource.get(position).toString()).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);
    }
}
