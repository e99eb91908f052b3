/*
 * Shows a grid of profile images whose contents come entirely from Adapter_UserProfileImage.
 */
package com.EvneZa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.miterix.adapter.Adapter_UserProfileImage;

public class User_Profile_Images extends Activity {
    private Context mContext;
    private GridView gridViewProfile;
    private Adapter_UserProfileImage mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_image);

        gridViewProfile = (GridView) findViewById(R.id.ic_profile_img);
        mContext = this;
        // The context is assigned before the adapter is built, because the activity context is the
        // only argument the adapter receives.
        mAdapter = new Adapter_UserProfileImage(mContext);
        gridViewProfile.setAdapter(mAdapter);

    }
}
