/*
 * A pager adapter that shows one image page for each entry of the static list
 * JsonParsingUserDetails.Image_Arr_for_viewpager and loads each picture with Glide from a URL that
 * starts with GlobalVariables.URLAvatar. instantiateItem inflates a page, picks a URL from the
 * entry's image path or from the first user's avatar and gender, starts the load and adds the page
 * to the container. destroyItem removes that page again. The page count and page contents both
 * read static lists, so those lists must be filled before the pager asks for pages.
 */
package com.miterix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

import java.util.ArrayList;

public class ViewPagger_Addapter extends PagerAdapter {

    Context mContext;
    private String avatarUrl;
    LayoutInflater mLayoutInflater;
    ProgressBar progressBar;
    ArrayList<String> imagarray;
    int[] mResources;
    String url;

    public ViewPagger_Addapter(Context context) {
        mContext = context;
        try {
            // Reads the first user's avatar only into a local; an empty or unset user list throws
            // here, is printed, and construction still goes on.
            String avatar = JsonParsingUserDetails.user.get(0).avatar;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // The count is read from the static list each time it is asked for, so it follows whatever
        // that list holds at that moment.
        return JsonParsingUserDetails.Image_Arr_for_viewpager.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.view_pagger_addapter, container, false);
        // The field is overwritten for every page, so it always refers to the progress bar of the
        // page inflated most recently.
        progressBar = (ProgressBar) itemView.findViewById(R.id.pro);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        try {


            // An empty image path falls through to the else branch, which uses the first user's
            // avatar instead.
            if (!JsonParsingUserDetails.Image_Arr_for_viewpager.get(position).image.equals("")) {

                // The server's default picture is swapped for a gendered one: "M" or "Male" in any
                // case gives the male image, and any other gender gives the female image.
                if (JsonParsingUserDetails.Image_Arr_for_viewpager.get(position).image.equals("components/com_community/assets/default.jpg")) {
                    if (JsonParsingUserDetails.user.get(0).gender.equalsIgnoreCase("M") || JsonParsingUserDetails.user.get(0).gender.equalsIgnoreCase("Male")) {
                        url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                    } else {
                        url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                    }
                } else {
                    url = GlobalVariables.URLAvatar + JsonParsingUserDetails.Image_Arr_for_viewpager.get(position).image;
                }
                Log.e("URL", "::" + url);

            } else {
                url = GlobalVariables.URLAvatar + JsonParsingUserDetails.user.get(0).avatar;
            }
            try {
                // Glide loads in the background; both listener callbacks return false, so Glide
                // still puts the result or the error into the ImageView itself.
                Glide.with(mContext)

                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(imageView);

            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while choosing the URL, such as an empty user list or a null gender,
            // ends up here, and the page is still added but with no image.
            e.printStackTrace();
        }
        // The bar is hidden as soon as the load is started, not when the load finishes.
        progressBar.setVisibility(View.GONE);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cast assumes the root of view_pager_addapter is a LinearLayout, the same assumption
        // isViewFromObject makes.
        container.removeView((LinearLayout) object);
    }
}
