/*
 * Shows a fixed array of strings as list rows, one TextView per row in bold font, using the layout
 * resource given to the constructor, which must contain a TextView with id textDetails.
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

public class Adapter_ShowData extends BaseAdapter{

	private Context gContext;
	private int gResourse;
	private String[] gData;
	
	
	public Adapter_ShowData(Context context, int resourse, String[] data) {
		this.gData = data;
		this.gContext = context;
		this.gResourse = resourse;
	}

	@Override
	public int getCount() {
		// An empty array gives zero rows.
		if (gData.length > 0) {
			return gData.length;
		} else {
			return 0;
		}

	}

	@Override
	public String getItem(int position) {
		return gData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	public class viewHolder {
		
		private TextView textValue;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;

		if (convertView == null) {
			holder = new viewHolder();
			// Inflated with no parent, so the layout's root layout parameters are not applied.
			convertView = ((LayoutInflater) gContext
					.getSystemService(gContext.LAYOUT_INFLATER_SERVICE)).inflate(
							gResourse, null);

			holder.textValue = (TextView) convertView.findViewById(R.id.textDetails);
			convertView.setTag(holder);
		} else {

			holder = (viewHolder) convertView.getTag();

		}
		// The font is set on every bind, so recycled rows also get GlobalVariables.bold_font; a
		// null entry shows as "null".
		holder.textValue.setTypeface(GlobalVariables.bold_font);
		holder.textValue.setText(""+gData[position]);

		return convertView;
	}



}
