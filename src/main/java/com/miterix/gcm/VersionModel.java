/*
 * Holds the navigation menu as two static parallel arrays of 20 entries each, where
 * navMenuIcons[k] is the drawable for navMenuData[k].
 */
package com.miterix.gcm;

import com.EvneZa.R;

public class VersionModel {

	/**
	 * SimpleRecyclerAdapter compares these exact strings to choose badges and icons, so renaming a
	 * title changes how its row is drawn.
	 */
	public static final String[] navMenuData = new String[]{

		"My Details",
		  "Members near you",
		    "Messages",
		     "Favorited",
		    "Interested In You",
		   "Profile Viewed By",
		   "My Matches",
		    "All Members",
		    "Member Search",
		    "Settings",
		     "Subscription",
		    "Rate Us",
		   "Feedback",
		   "More Features",
		    "Share With Friends",
		    "Quick Tips",
		    "Invite Friends",
		   "Free Kundli Gun Milan",
		    "Logout",
		  "      "
		  
	};

	/**
	 * The order must follow navMenuData, since AnimateToolbar copies both arrays by the same
	 * index.
	 */
	public static final Integer[] navMenuIcons= new Integer[]{

		  R.drawable.nav_home,
		  R.drawable.navi_guys, 
		  R.drawable.navi_msg, 
		  R.drawable.navi_fav,
		  R.drawable.thumsup, 
		  R.drawable.navi_views,
		  R.drawable.navi_matches,
		  R.drawable. navi_members, 
		  R.drawable.navi_search, 
		  R.drawable.navi_settings,
		  R.drawable.navi_sub, 
		  R.drawable.rateus,
		  R.drawable.feedback_icon,
		  R.drawable.nav_more,
		  R.drawable.earth,
		  R. drawable.notifiacation_icon, 
		  R.drawable.sent,
		  R.drawable.search_25,
		  R.drawable.logout1,
		  R.drawable.searchbar
		};
	
	public String name;
	
	VersionModel(String name){
		this.name=name;
	}
	
}
