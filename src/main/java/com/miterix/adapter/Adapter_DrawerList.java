/*
 * Feeds a navigation drawer list. Each row pairs the title at a position in the string array with
 * the icon resource at the same position in the Integer array, inflated from a custom row layout
 * and drawn in the shared regular font.
 */
package com.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.R;

public class Adapter_DrawerList extends BaseAdapter {
	private Context context;
	private String[] arrDrawerItem;

	/**
	 * Both arrays are indexed by the same position, but getCount uses only the titles, so the icon
	 * array needs at least as many entries or getView throws ArrayIndexOutOfBoundsException.
	 */
	public Adapter_DrawerList(Context context, String[] arrDrawerItem,
			Integer[] navDrawerItems) {
		this.context = context;
		this.arrDrawerItem = arrDrawerItem;
		navMenuIcons = navDrawerItems;

	}

	@Override
	public int getCount() {
		return arrDrawerItem.length;
	}

	@Override
	public Object getItem(int position) {
		return arrDrawerItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	Integer[] navMenuIcons;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		// A recycled row is reused as is; its views are looked up again on every call, since no
		// holder is kept.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.custom_drawer_list_item,
					null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		txtTitle.setTypeface(GlobalVariables.regular_font);
		imgIcon.setImageResource(navMenuIcons[position]);

		txtTitle.setText(arrDrawerItem[position]);

		return convertView;
	}

}
