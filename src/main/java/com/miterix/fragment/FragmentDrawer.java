/*
 * Runs the navigation drawer. It shows a header with the user's avatar, name and age, a
 * RecyclerView menu built from the VersionModel arrays, and a floating button. setUp connects an
 * ActionBarDrawerToggle to the host's DrawerLayout and stores that layout and the container view
 * in static fields, which the button's click handler uses later. When the device is online and
 * GlobalVariables.FRAGMENT_DATA is "1", the MyDetail task fetches profile data in the background
 * and then calls setDeta. Otherwise setDeta runs at once. setDeta saves the global user values to
 * SharedPreferences, reads them back, fills the header, and sets FRAGMENT_DATA to "0" so that
 * later view creations skip the fetch.
 */
package com.miterix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MyProfileDetails;
import com.facebook.R;
import com.miterix.gcm.SimpleRecyclerAdapter;
import com.miterix.gcm.VersionModel;
import com.miterix.webservice.WebService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    private static String[] titles;
    private static final String TAG = "FragmentDrawer";
    /**
     * These static fields are shared by every instance. The button click needs setUp and
     * setDrawerListener to have run first, or it hits null references.
     */
    public static DrawerLayout mDrawerLayout;
    public static View containerView;
    public static FragmentDrawerListener drawerListener;
    private ActionBarDrawerToggle mDrawerToggle;
    private CircleImageView UserImage;
    List<String> listData ;
    List<Integer> listImage;

    Context mContext;

    private  TextView name;
    private TextView age;
    private RecyclerView listview;
    private FloatingActionButton floatingButton;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;
    CollapsingToolbarLayout collapsingToolbar;
    private SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    private String current_user_image;
    private String current_user_name="";
    private String current_user_age="";
    private String current_user_gender="";
    String url;


    /**
     * This starts as an attribute id and is replaced with a real colour once palette generation
     * finishes.
     */
    int mutedColor = R.attr.colorPrimary;
    public FragmentDrawer() {

    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        FragmentDrawer.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.EvneZa.R.layout.fragment_navigation_drawer, container, false);
        mContext=getActivity();
        listview = (RecyclerView) view.findViewById(com.EvneZa.R.id.scrollableview);
        name = (TextView) view.findViewById(com.EvneZa.R.id.home_txtUsername);
        age = (TextView) view.findViewById(com.EvneZa.R.id.home_txtViewProfile);
        UserImage = (CircleImageView) view.findViewById(com.EvneZa.R.id.home_imgProfile);
        collapsingToolbar = (CollapsingToolbarLayout)view.findViewById(com.EvneZa.R.id.collapsing_toolbar);
        floatingButton = (FloatingActionButton) view.findViewById(com.EvneZa.R.id.fabnew);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.EvneZa.R.color.floating)));
        ImageView headerImage = (ImageView) view.findViewById(com.EvneZa.R.id.header);
        Bitmap bmp= BitmapFactory.decodeResource(getResources(), com.EvneZa.R.drawable.ic_profile);

        // Palette generation runs asynchronously, so the toolbar scrim colours are applied later
        // in the callback, and the muted colour falls back to accent_500 when the bitmap has none.
        Palette.from(bmp).generate(new Palette.PaletteAsyncListener() {
            @Override public void onGenerated(Palette palette) {
                mutedColor = palette.getMutedColor(mContext.getResources().getColor(com.EvneZa.R.color.accent_500));
                collapsingToolbar.setContentScrimColor(mutedColor);
                collapsingToolbar.setStatusBarScrimColor(mContext.getResources().getColor(com.EvneZa.R.color.black_trans80));
            }
        });
        listview.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        listview.setLayoutManager(llm);
        listview.setVerticalScrollbarPosition(1);

        listData = new ArrayList<>();
        listImage=new ArrayList<>();
        int image=0;
        // The image index always equals i because it only wraps to 0 after the last entry. For a
        // length of 5, entries 0 through 4 are copied once each, in order. navMenuIcons must be at
        // least as long as navMenuData.
        for (int i = 0; i < VersionModel.navMenuData.length; i++) {
            listData.add(VersionModel.navMenuData[image]);
            listImage.add(VersionModel.navMenuIcons[image]);
            image++;
            if(image==VersionModel.navMenuData.length){
                image=0;
            }
        }

        // An existing adapter is kept and reattached when the view is recreated, since fields
        // outlive the view.
        if(simpleRecyclerAdapter==null){
            simpleRecyclerAdapter = new SimpleRecyclerAdapter(listImage,listData,getActivity());
        }
        listview.setAdapter(simpleRecyclerAdapter);
        simpleRecyclerAdapter.notifyDataSetChanged();

        try {
            // Any exception, including from the connectivity check, is printed and the header
            // stays unfilled.
            if (GlobalVariables.connection.isConnectingToInternet()) {
                if(GlobalVariables.FRAGMENT_DATA.equalsIgnoreCase("1")){
                    MyDetail myDetail=new MyDetail();
                    myDetail.execute();
                }else{
                    setDeta();
                }
            } else {
                Toast.makeText(mContext,GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Must be called by the host after this fragment's view exists, because the toggle callbacks
     * use listview and the list data.
     */
    public void setUp(final int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, com.EvneZa.R.string.drawer_open, com.EvneZa.R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
                // A fresh adapter is built on every open and every close, so the menu list is
                // redrawn from the same listData and listImage each time.
                simpleRecyclerAdapter = new SimpleRecyclerAdapter(listImage,listData,getActivity());
                listview.setAdapter(simpleRecyclerAdapter);
                simpleRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                simpleRecyclerAdapter = new SimpleRecyclerAdapter(listImage,listData,getActivity());
                listview.setAdapter(simpleRecyclerAdapter);
                simpleRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The toolbar fades to half opacity as the drawer opens. slideOffset 0 gives alpha
                // 1, and a fully open drawer at 1 gives alpha 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current layout pass, which lets the toggle icon
        // match the drawer's actual open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The floating button reports position 100 to the host listener, then closes the drawer
        // this fragment lives in.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerListener.onDrawerItemSelected(v, 100);
                mDrawerLayout.closeDrawer(containerView);

            }
        });
    }

    /**
     * The values are written with commit(), which is synchronous, so the read-back just below sees
     * them. Missing keys read back as "".
     */
    public void setDeta(){
        mSharedPreferences = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, mContext.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putString("current_user_age", GlobalVariables.AGE);
        mEditor.putString("current_user_gender", GlobalVariables.GENDER);
        mEditor.putString("current_user_name", GlobalVariables.CURRENT_USER_NAME);
        mEditor.putString("current_user_image", GlobalVariables.CURRENT_USER_IMAGE);
        mEditor.commit();

        try{
            mSharedPreferences = mContext.getSharedPreferences(GlobalVariables.USER_DETAILS, mContext.MODE_PRIVATE);
            current_user_age= mSharedPreferences.getString("current_user_age", "");
            current_user_gender= mSharedPreferences.getString("current_user_gender", "");
            current_user_image= mSharedPreferences.getString("current_user_image", "");
            current_user_name= mSharedPreferences.getString("current_user_name", "");

            // An empty image path or one of the two listed default paths selects a gender-based
            // avatar. For example, image "" with gender "Male" gives URLAvatar +
            // "images/avatar/default_male.png". Any gender other than "M" or "Male", including "",
            // gets the female default.
            if(current_user_image.equals("components/com_community/assets/default.jpg") ||  current_user_image.equals("") || current_user_image.equals("images/users/default_thumb.jpg")){
                if(current_user_gender.equals("M") || current_user_gender.equals("Male")){
                    url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
                } else{
                    url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
                }
            }else{
                url = GlobalVariables.URLAvatar + current_user_image;
            }

            // Picasso shows the progress animation while loading and the defaultimg drawable if
            // the load fails.
            Picasso.with(getActivity()).load(url).placeholder(com.EvneZa.R.anim.progress_animation).error(com.EvneZa.R.drawable.defaultimg).into(UserImage);
        } catch (Exception e){
            e.printStackTrace();
        }


        try{
            name.setText(current_user_name);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tapping the name opens MyProfileDetails.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent namereg = new Intent(mContext,MyProfileDetails.class);
                startActivity(namereg);
            }
        });

        try{
            // An age of "25" is shown as "Age: 25", and a missing age is shown as "Age: ".
            age.setText("Age: "+current_user_age);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Resetting the flag means the next onCreateView calls setDeta directly instead of
        // starting MyDetail.
        GlobalVariables.FRAGMENT_DATA="0";
    }

    public static interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    /**
     * Makes two web-service calls off the main thread and then fills the header on the main
     * thread.
     */
    private class MyDetail extends AsyncTask<Void, Void, Void> {

        private String Pass;

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each call has its own try block, so a failure in the first still lets the
            // profile-details request run.
            try {
                WebService convert = new WebService(mContext);
                convert.putMydetailFrirbaseAnalytic(TAG, "json_myprofile.php", "1", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("TAG","userid:"+LoginActivity.userid);
                WebService convert = new WebService(mContext);
                convert.userDetails1(LoginActivity.userid, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            setDeta();
        }
    }
}
