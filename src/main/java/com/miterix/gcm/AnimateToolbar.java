/*
 * An activity with a collapsing toolbar header and a scrolling list. The header's scrim colors
 * come asynchronously from the muted palette color of the profile drawable. The list shows the
 * VersionModel menu twice over, through SimpleRecyclerAdapter.
 */
package com.miterix.gcm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.facebook.R;

import java.util.ArrayList;
import java.util.List;

public class AnimateToolbar extends AppCompatActivity{

	CollapsingToolbarLayout collapsingToolbar;
	int mutedColor = R.attr.colorPrimary;
	RecyclerView listview;
	SimpleRecyclerAdapter simpleRecyclerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.EvneZa.R.layout.activity_animate_toolbar); 
		Toolbar toolbar = (Toolbar) findViewById(com.EvneZa.R.id.anim_toolbar);
		try {
			// AppCompat throws here if the theme already supplies an action bar; the catch lets
			// onCreate go on to build the rest of the screen.
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(com.EvneZa.R.id.collapsing_toolbar);
		// The system line separator splits the collapsed title over two lines.
		collapsingToolbar.setTitle("alex" + System.getProperty("line.separator")+"morgan");
		ImageView imageView = (ImageView) findViewById(com.EvneZa.R.id.header);           
	
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.EvneZa.R.drawable.ic_profile);
                	// generate works off the main thread and calls back on it later, so the scrim
                	// colors are applied only after onCreate has returned.
                	Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette p) {
                // getMutedColor returns the primary_500 color when the bitmap yields no muted
                // swatch.
                mutedColor = p.getMutedColor(getResources().getColor(com.EvneZa.R.color.primary_500));

                collapsingToolbar.setContentScrimColor(mutedColor);
                collapsingToolbar.setStatusBarScrimColor(getResources().getColor(com.EvneZa.R.color.black_trans80));
            }
        });
	 
	 listview = (RecyclerView) findViewById(com.EvneZa.R.id.scrollableview);
	 
	 listview.setHasFixedSize(true);

		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		listview.setLayoutManager(mLayoutManager);
		
		List<String> ListItem_title = new ArrayList<String>();
		List<Integer> ListItem_image = new ArrayList<Integer>();
		
		
		// menu entries are listed twice in a row
		int n=0;
		// With 20 menu entries this runs 40 times, and n wraps from 19 back to 0, so positions 20
		// to 39 repeat positions 0 to 19; navMenuIcons must be at least as long as navMenuData.
		for (int i = 0; i < VersionModel.navMenuData.length * 2; i++)
		{
			ListItem_title.add(VersionModel.navMenuData[n]);
			ListItem_image.add(VersionModel.navMenuIcons[n]);
			n++;
			if(n == VersionModel.navMenuData.length) {
				n = 0;
			}
		}
		
		if(simpleRecyclerAdapter==null)
		{
			
			simpleRecyclerAdapter=new SimpleRecyclerAdapter(ListItem_image, ListItem_title, this);
			listview.setAdapter(simpleRecyclerAdapter);
		}
		
	}

}
