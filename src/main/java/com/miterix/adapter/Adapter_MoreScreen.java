/*
 * Lists a fixed menu of eight rows. getView maps each position from 0 to 7 to a drawable and a
 * label through a switch, then loads the image with Picasso into a recycled row.
 */
package com.miterix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvneZa.R;
import com.squareup.picasso.Picasso;

public class Adapter_MoreScreen extends BaseAdapter {
	private Context mContext;
	private int mResource;
	
	ViewHolder holder;
	String url = "";
	private String TAG = Adapter_MoreScreen.class.getSimpleName();

	
		// create a constructor to initialize context
		   public Adapter_MoreScreen(Context context, int resource) 
		   {
		      this.mContext = context;
		      mResource = resource;
		   }
		
		   @Override
		    public int getCount() {
		        // Must match the switch cases 0–7 in getView; raising it would show extra rows
		        // with the launcher icon and an empty label.
		        return 8;
		    }
		
		   @Override
		    public Object getItem(int position) {
		        // Rows have no backing objects; callers identify a row only by its position.
		        return null;
		    }
		
		   @Override
		    public long getItemId(int id) {
		        return id;
		    }
		   
		
		   @Override
		    public View getView(final int position, View convertView, ViewGroup parent) 
		   {
			   	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Views are inflated only for new rows, and recycled views reuse their cached
				// holder.
				if(convertView == null)
				{
					convertView = inflater.inflate(mResource, null);
					holder = new ViewHolder();
					holder.moreImage = (ImageView) convertView.findViewById(R.id.item_image);
					holder.name = (TextView) convertView.findViewById(R.id.item_text);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolder)convertView.getTag();
				}
				// Fallback values, used only by the default branch, which is reached if a position
				// falls outside 0–7.
				int resouseImgId = R.drawable.ic_launcher;
				String name="";
				switch (position) {
				case 0:
					resouseImgId=R.drawable.faq;
					name="FAQ";
					break;

				case 1:
					resouseImgId=R.drawable.globe;
					name="Share With World";
					break;
				case 2:
					resouseImgId=R.drawable.m3;
					name="Partners";
					break;
				case 3:
					resouseImgId=R.drawable.m4;
					name="Helpful Links";
					break;
				case 4:
					resouseImgId=R.drawable.m5;
					name="Email Your Feedback";
					break;
				case 5:
					resouseImgId=R.drawable.m6;
					name="Apps By ExampleDev";
					break;
				case 6:
					resouseImgId=R.drawable.m7;
					name="Invite Friends";
					break;	
				case 7:
					resouseImgId=R.drawable.m1;
					name="SuperHitApps";
					break;	
				default:
					break;
				}
				// Loads a local drawable by resource id through Picasso, with the same placeholder
				// and error image as the profile rows.
				Picasso.with(mContext).load(resouseImgId).error(R.drawable.defaultimg).placeholder(R.anim.progress_animation).into(holder.moreImage);
				holder.name.setText(name);
		return convertView;
		   		}

		   class ViewHolder {
				ImageView moreImage;
				TextView name;
			}

		
	}
