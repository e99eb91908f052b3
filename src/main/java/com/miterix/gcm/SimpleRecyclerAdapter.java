/*
 * Binds parallel lists of menu titles and drawable IDs to navigation rows and picks each row's
 * look by its title text. Three titles swap in gender-specific icons based on the first user
 * parsed into JsonParsingUserDetails1. Four titles show a count badge read from GlobalVariables at
 * bind time, so a changed count appears only after the rows are rebound. A tap passes the row
 * position to FragmentDrawer's static drawer listener and closes the drawer.
 */
package com.miterix.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;

import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.VersionViewHolder> {
	
	List<Integer> navImage;
	List<String> navData;
	
	Context context;
	
	private SharedPreferences mSharedPreferences;
	
	View view;
	String crush_count = "", fav_count= "", msg_count= "", profile_viewed_count= "" ;

	 
	
	/**
	 * navImage and navData are indexed with the same position, and getItemCount uses only navData,
	 * so navImage must be at least as long or binding throws IndexOutOfBoundsException.
	 */
	public SimpleRecyclerAdapter(List<Integer> navImage, List<String> navData, Context context) {
		this.navData = navData;
		this.context = context;
		this.navImage = navImage;
		
		try {
			
			mSharedPreferences = context.getSharedPreferences(GlobalVariables.USER_DETAILS, 0);
			crush_count = mSharedPreferences.getString("current_user_age", "");
			fav_count = mSharedPreferences.getString("current_user_gender", "");
			msg_count = mSharedPreferences.getString("current_user_image", "");
			profile_viewed_count = mSharedPreferences.getString("current_user_name", "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		// The row is inflated with attachToRoot false because RecyclerView attaches it itself.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerlist_item, parent, false);
		
		VersionViewHolder viewHolder = new VersionViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(VersionViewHolder holder, final int i) {
		
		// This first block decides badge visibility for every row: it shows the badge for
		// "Interested In You" and hides it for all others, which clears a badge left on a recycled
		// view; the Messages, Favorited and Profile Viewed By branches below show it again.
		if(navData.get(i).equals("Interested In You"))
		{
			
			holder.textRelative.setVisibility(View.VISIBLE);
			holder.menucountTextView.setVisibility(View.VISIBLE);
			
			holder.title.setText(navData.get(i));
			holder.image.setImageResource(navImage.get(i));
			// The count shows as is unless it equals "0" or "null" in any case, and then "0" is
			// shown; for example "7" shows 7 and "NULL" shows 0.
			if (!GlobalVariables.CRUSH_COUNT.equalsIgnoreCase("0") && !GlobalVariables.CRUSH_COUNT.equalsIgnoreCase("null")) {
				holder.menucountTextView.setText(GlobalVariables.CRUSH_COUNT);
			} else
				holder.menucountTextView.setText("0");
		}
		else {
			holder.textRelative.setVisibility(View.GONE);
			holder.menucountTextView.setVisibility(View.GONE);
			
		}
		if (navData.get(i).equals("Members near you")) {
			try {
				// A gender of "Male" or "M", in any case, picks the girls icons for the first two
				// titles and the guys icon for My Details; "FeMale" or "F" picks the reverse, and
				// any other value keeps the list icon.
				if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")) {
					holder.title.setText("Members near you");
					holder.image.setImageResource(R.drawable.navi_girls_nearby);

				} else if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("FeMale") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("F")) {
					holder.title.setText("Members near you");
					holder.image.setImageResource(R.drawable.navi_guys_nearby);
				} else {
					holder.title.setText("Members near you");
					holder.image.setImageResource(navImage.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();

				holder.title.setText(navData.get(i));
				holder.image.setImageResource(navImage.get(i));
			}

		}
		else if(navData.get(i).equals("Interested In You"))
		{
			try {
				if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")) {
					holder.title.setText("Interested In You");
					holder.image.setImageResource(R.drawable.navi_girls_interested);
				} else if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("FeMale") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("F")) {
					holder.title.setText("Interested In You");
					holder.image.setImageResource(R.drawable.navi_guys_interested);
				} else {
					holder.title.setText("Interested In You");
					holder.image.setImageResource(navImage.get(i));
					holder.image.setImageResource(navImage.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.title.setText(navData.get(i));
				holder.image.setImageResource(navImage.get(i));
				holder.image.setImageResource(navImage.get(i));
			}
		}
		else if(navData.get(i).equals("My Details"))
		{
			try {
				if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("Male") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("M")) {
					holder.title.setText(navData.get(i));
					holder.image.setImageResource(R.drawable.navi_guys_mydetails);
				} else if (JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("FeMale") || JsonParsingUserDetails1.user.get(0).gender.equalsIgnoreCase("F")) {
					holder.title.setText(navData.get(i));
					holder.image.setImageResource(R.drawable.navi_girls_mydetails);
				} else {
					holder.title.setText(navData.get(i));
					holder.image.setImageResource(navImage.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.title.setText(navData.get(i));
				holder.image.setImageResource(navImage.get(i));
			}
		}
		else if(navData.get(i).equals("Messages"))
		{
			holder.textRelative.setVisibility(View.VISIBLE);
			holder.menucountTextView.setVisibility(View.VISIBLE);
			
			holder.image.setImageResource(navImage.get(i));
			holder.title.setText(navData.get(i));
			if (!GlobalVariables.MSG_COUNT.equalsIgnoreCase("0") && !GlobalVariables.MSG_COUNT.equalsIgnoreCase("null")) {
				holder.menucountTextView.setText(GlobalVariables.MSG_COUNT);
			} else
				holder.menucountTextView.setText("0");
		}
		else if(navData.get(i).equals("Favorited"))
		{
			holder.textRelative.setVisibility(View.VISIBLE);
			holder.menucountTextView.setVisibility(View.VISIBLE);
			
			
			holder.title.setText(navData.get(i));
			holder.image.setImageResource(navImage.get(i));
			if (!GlobalVariables.FAV_COUNT.equalsIgnoreCase("0") && !GlobalVariables.FAV_COUNT.equalsIgnoreCase("null")) {
				holder.menucountTextView.setText(GlobalVariables.FAV_COUNT);
			} else
				holder.menucountTextView.setText("0");
		}
		else if(navData.get(i).equals("Profile Viewed By"))
		{
			holder.textRelative.setVisibility(View.VISIBLE);
			holder.menucountTextView.setVisibility(View.VISIBLE);
			
			
			holder.title.setText(navData.get(i));
			holder.image.setImageResource(navImage.get(i));
			if (!GlobalVariables.VIEWD_BY_COUNT.equalsIgnoreCase("0") && !GlobalVariables.VIEWD_BY_COUNT.equalsIgnoreCase("null")) {
				holder.menucountTextView.setText(GlobalVariables.VIEWD_BY_COUNT);
			} else
				holder.menucountTextView.setText("0");
		}
		else {
			// Titles not matched above use their list title and icon, with the badge already
			// hidden by the first block.
			holder.title.setText(navData.get(i));
			holder.image.setImageResource(navImage.get(i));
			
		}
		
		// The listener captures i as it was at bind time and is replaced each time the holder is
		// rebound.
		holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					FragmentDrawer.drawerListener.onDrawerItemSelected(v, i);
					FragmentDrawer.mDrawerLayout.closeDrawer(FragmentDrawer.containerView);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	
	}

	@Override
	public int getItemCount() {
		// A null title list gives an empty menu.
		return (null != navData ? navData.size() : 0);
	}
	
	/**
	 * Looks up its row views once per holder, so binding does not repeat the findViewById calls.
	 */
	class VersionViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout cardItemLayout;
		TextView title;
		ImageView image;
		TextView menucountTextView;
		RelativeLayout textRelative; 
		
		public VersionViewHolder(View itemView) {
			super(itemView);
			cardItemLayout = (RelativeLayout) itemView.findViewById(R.id.cardlist_item);
			title = (TextView) itemView.findViewById(R.id.listitem_name);
			image = (ImageView) itemView.findViewById(R.id.imgNavData);
			menucountTextView = (TextView) itemView.findViewById(R.id.menu_count);
			textRelative = (RelativeLayout) itemView.findViewById(R.id.rel); 
		}

	}
}
