/*
 * Shows a string array as list rows in bold font, in the layout resource given to the constructor,
 * which must contain a TextView with id textDetails.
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

public class Adapter_show_data_accept_decline extends BaseAdapter{
	private Context mContext;
	private String[] data1;
	private int gResourse;


    public Adapter_show_data_accept_decline(Context c, int istObservation, String[] data){
        data1 = data;
        mContext = c;
        // The second constructor argument is the id of the row layout resource.
        this.gResourse = istObservation ;
    }

	@Override
	public int getCount() {
		// Returns the array length directly, so an empty array gives no rows.
		return data1.length;
	}

	@Override
	public Object getItem(int position) {
		return data1[position];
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
			convertView = ((LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
					gResourse, null);

			holder.textValue = (TextView) convertView.findViewById(R.id.textDetails);
			convertView.setTag(holder);
		} else {

			holder = (viewHolder) convertView.getTag();

		}
		// Font and text are applied on every bind, so a recycled row shows the current entry; a
		// null entry shows as "null".
		holder.textValue.setTypeface(GlobalVariables.bold_font);
		holder.textValue.setText("" + data1[position]);

		return convertView;
	}
}
