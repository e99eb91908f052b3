/*
 * Adapter that fills an inbox list from the static list JsonParsingInbox._inboxMessage. Each row
 * shows the other party's name and avatar, the sender's name, a preview of the body, an unread
 * marker and the posting date. Tapping an avatar stores the row position in the shared field value
 * and runs showUserDetails. That task works out the other party's id, loads their details through
 * WebService, then reads JsonParsingUserDetails to show an error dialog or open
 * UserProfileDetails. The fields holder, id and value are shared by every row and rewritten on
 * each bind or tap.
 */
package com.miterix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MessageActivity;
import com.EvneZa.R;
import com.EvneZa.UserProfileDetails;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingInbox;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Adapter_InboxDetails extends BaseAdapter {
	private Context mContext;
	private int mResource;
	/**
	 * Row position of the latest avatar tap; onPreExecute reads it, so it must be set before
	 * execute() is called.
	 */
	int value;
	/**
	 * id is overwritten by every getView call and again in onPreExecute, so it only holds the most
	 * recently touched row's party.
	 */
	String id = "",url;
	/**
	 * One holder field shared by all rows; each row's own holder travels as its view tag and is
	 * put back here on reuse.
	 */
	ViewHolder holder;
	/**
	 * Returned from doInBackground and then replaced with the error text or the network message in
	 * onPostExecute.
	 */
	private String message = "";
	private static final String TAG=Adapter_InboxDetails.class.getSimpleName();

	public Adapter_InboxDetails(Context c) {
		this.mContext = c;
	}

	@Override
	public int getCount() {
		// Row count follows the static list's current size, so the list view sees changes to that
		// list only when it asks again.
		return JsonParsingInbox._inboxMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return JsonParsingInbox._inboxMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		Date startDate = null;
		LayoutInflater inflater = (LayoutInflater) 
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates and looks up the child views once per new row; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.custom_messsage_item,null);
			holder = new ViewHolder();
			holder.thumb = (CircleImageView) convertView.findViewById(R.id.thumb);
			holder.subject = (TextView) convertView.findViewById(R.id.subheading);
			holder.textAgo = (TextView) convertView.findViewById(R.id.textAgo1);
			holder.name = (TextView) convertView.findViewById(R.id.heading);
			holder.newData = (TextView) convertView.findViewById(R.id.newData);
			holder.header_name = (TextView) convertView.findViewById(R.id.header_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// "1" hides the new marker and any other value shows it; a null is_read throws, and
			// the empty catch leaves the marker as the recycled view had it.
			if (JsonParsingInbox._inboxMessage.get(position).is_read.equalsIgnoreCase("1")) {
				holder.newData.setVisibility(View.INVISIBLE);
			} else {
				holder.newData.setVisibility(View.VISIBLE);
			}
		} catch (Exception ee) {
		}
		String str_url = "";
		String fromname = JsonParsingInbox._inboxMessage.get(position).fromname;
		//Message sent by the logged-in user: show the recipient
		if (JsonParsingInbox._inboxMessage.get(position).msg_from.equalsIgnoreCase(LoginActivity.userid)) {
			try {				
				//Get recipient id
				id = JsonParsingInbox._inboxMessage.get(position).to;
				//Get recipient name
				String toname = JsonParsingInbox._inboxMessage.get(position).toname;
				try {
					// The literal text "null" is shown as "..."; a real null throws and is caught,
					// leaving the recycled view's text in place.
					if (!toname.equals("null")) {
						holder.header_name.setText(toname);
					} else {
						holder.header_name.setText("...");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					if (!fromname.equals("null")) {
						holder.name.setText(fromname);
					} else {
						holder.name.setText("...");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				//Get recipient avatar
				String url = JsonParsingInbox._inboxMessage.get(position).toavatar;
				
				// Three default avatar values pick a gender default; "M" or "Male" gives
				// default_male.png and any other gender gives default_female.png. For example,
				// toavatar "" with gender "Male" loads URLAvatar +
				// "images/avatar/default_male.png"; any other path is appended to URLAvatar
				// unchanged.
				if (!url.equals("components/com_community/assets/default.jpg") && !url.equals("") && !url.equals("images/avatar/default_thumb.jpg")) {
					str_url = GlobalVariables.URLAvatar + JsonParsingInbox._inboxMessage.get(position).toavatar;
				} else {
					if (JsonParsingInbox._inboxMessage.get(position).gender
							.equals("M")
							|| JsonParsingInbox._inboxMessage.get(position).gender
									.equals("Male"))
						str_url = GlobalVariables.URLAvatar
								+ "images/avatar/default_male.png";
					else
						str_url = GlobalVariables.URLAvatar
								+ "images/avatar/default_female.png";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			//Reverse case
			String toname = JsonParsingInbox._inboxMessage.get(position).fromname;
			id = JsonParsingInbox._inboxMessage.get(position).msg_from;
			try {
				if (!toname.equals("null")) {
					holder.header_name.setText(toname);
				} else {
					holder.header_name.setText("...");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				if (!fromname.equals("null")) {
					holder.name.setText(fromname);
				} else {
					holder.name.setText("...");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				String url1 = JsonParsingInbox._inboxMessage.get(position).fromavatar;
				if (!url1.equals("components/com_community/assets/default.jpg") && !url1.equals("") && !url1.equals("images/avatar/default_thumb.jpg")) {
					str_url = GlobalVariables.URLAvatar + JsonParsingInbox._inboxMessage.get(position).fromavatar;
				} else {
					if (JsonParsingInbox._inboxMessage.get(position).gender
							.equals("M")
							|| JsonParsingInbox._inboxMessage.get(position).gender
									.equals("Male"))
						str_url = GlobalVariables.URLAvatar
								+ "images/avatar/default_male.png";
					else
						str_url = GlobalVariables.URLAvatar
								+ "images/avatar/default_female.png";

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		try {

			// The progress animation shows while loading and defaultimg replaces an image that
			// fails to load.
			Picasso.with(mContext).load(str_url)
					.placeholder(R.anim.progress_animation)
					.error(R.drawable.defaultimg).into(holder.thumb);

		} catch (Exception e) {

			try {
				e.printStackTrace();

			} catch (Exception ee) {
				ee.getMessage();
			}
		}
		// A fresh listener on each bind captures the position now shown in this recycled view.
		holder.thumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				value = position;
				new showUserDetails().execute();
			}
		});
			String msg_body = "";
			try {

				msg_body = JsonParsingInbox._inboxMessage.get(position).body;

			} catch (Exception e) {

				msg_body = JsonParsingInbox._inboxMessage.get(position).body;
			}

			// Exact match on "0" bolds the preview; a value other than "0" or "1" shows the new
			// marker but keeps normal text.
			if (JsonParsingInbox._inboxMessage.get(position).is_read.equals("0")) {

				holder.subject.setTypeface(null, Typeface.BOLD);
			} else {
				holder.subject.setTypeface(null, Typeface.NORMAL);
			}
			holder.subject.setText(": " + msg_body);
		// posted_on and the current time are parsed with the same pattern, and the current time
		// comes from getCurrentDateTime.
		SimpleDateFormat inputDateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String endDate=getCurrentDateTime();
			 startDate = inputDateFormat.parse(JsonParsingInbox._inboxMessage.get(position)
					 .posted_on);
			Date endDate1 = inputDateFormat.parse(endDate);		
			printDifference(startDate,endDate1);
			} 
				catch (Exception e)
				{
					try {
					e.printStackTrace();
					} catch(Exception e2){}
				}
		// The same formatter is switched to "MMM dd, yyyy", so the row shows the posting date as
		// month abbreviation, day and year; this uses startDate from the parse above.
		inputDateFormat.applyPattern("MMM dd, yyyy");
		String formattedDate = inputDateFormat.format(startDate);
		holder.textAgo.setText(""+formattedDate);

		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Cuts fixed character positions from a "yyyy-MM-dd ..." timestamp and rebuilds it as
	 * "dd-MM-yyyy".
	 */
	String formatDate(String timestamp) {
		String date = timestamp.substring(8, 10);
		String month = timestamp.substring(5, 7);
		String year = timestamp.substring(0, 4);

		timestamp.substring(11);

		return date + "-" + month + "-" + year;
	}

	
	 /**
	  * Splits the millisecond gap into days, hours, minutes and seconds, each by division followed
	  * by a remainder, and returns the largest nonzero unit. Example: 90,061,000 ms gives 1 day,
	  * with 3,661,000 left giving 1 hour, 61,000 giving 1 minute and 1,000 giving 1 second, so it
	  * returns "1 day ago". A negative gap falls through to the seconds branch.
	  */
	 public String printDifference(Date startDate, Date endDate){
		 
	        //milliseconds
	        long different = endDate.getTime() - startDate.getTime();
	 
	        Log.d(MessageActivity.class.getSimpleName(), "startDate : " + startDate);
	        Log.d(MessageActivity.class.getSimpleName(), "endDate : "+ endDate);
	        Log.d(MessageActivity.class.getSimpleName(), "different : " + different);
	 
	        long secondsInMilli = 1000;
	        long minutesInMilli = secondsInMilli * 60;
	        long hoursInMilli = minutesInMilli * 60;
	        long daysInMilli = hoursInMilli * 24;
	 
	        long elapsedDays = different / daysInMilli;
	        different = different % daysInMilli;
	 
	        long elapsedHours = different / hoursInMilli;
	        different = different % hoursInMilli;
	 
	        long elapsedMinutes = different / minutesInMilli;
	        different = different % minutesInMilli;
	 
	        long elapsedSeconds = different / secondsInMilli;
	         
	        different = different%minutesInMilli;
	        long elapsedYears = different / (1000l*60l*60l*24l*365l);
	 
	        Log.d(MessageActivity.class.getSimpleName(), 
	                "%d days, %d hours, %d minutes, %d seconds %n, %d years:"+
	                elapsedDays + ","
	                +  elapsedHours + "," 
	                + elapsedMinutes + "," 
	                +elapsedSeconds+","
	                +elapsedYears);
	       
	        if(elapsedDays>0)
	        {
	        	return elapsedDays+" day ago";
	        }else if(elapsedHours>0){
		    	return elapsedHours+" hour ago";
		    }
		    else if(elapsedMinutes>0){
		    	return elapsedMinutes+" minute ago";
		    }
		    else {
		    	return elapsedSeconds+" second ago";
		    }
	        
	    }
	 /**
	  * Formats now with the same pattern that getView parses; if formatting throws, it returns ""
	  * and the later parse fails inside getView's catch.
	  */
	 private String getCurrentDateTime() {

	        String date = "";
	        try{
	            final Calendar c = Calendar.getInstance();
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            date = (df.format(c.getTime()));
	            Log.d(MessageActivity.class.getSimpleName(), "Current Date and Time : " + date);

	        } catch (Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return date;
	    }
	 
	 /**
	  * Parses "yyyy-MM-dd HH:mm:ss" and reformats the date as full weekday, full month name, day
	  * and year.
	  */
	 public String formatDateNew(String strDate){
			Date myDate = null;
			SimpleDateFormat sdf = null;
			try {			
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				myDate = sdf.parse(strDate);
				sdf.applyPattern("EEEE, MMMM dd, yyyy");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return sdf.format(myDate);
		}
	/**************************************************************************************
	 * Loads the user details of the clicked position and opens the profile
	 **************************************************************************************/

	private class showUserDetails extends AsyncTask<String, Void, String> {
		/**
		 * A copy of the resolved id taken on the UI thread, so later getView calls that rewrite id
		 * do not change the request.
		 */
		private String userId;
		/**
		 * Set only when userDetails throws; onPostExecute then shows the network message.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both branches of onPostExecute close this dialog through GlobalVariables.progress.
			GlobalVariables.connection.showProgressDialog(mContext);
			// The party is found again from value, because id may have been rewritten by rows
			// bound since the tap.
			if (JsonParsingInbox._inboxMessage.get(value).msg_from.equalsIgnoreCase(LoginActivity.userid)){
				id = JsonParsingInbox._inboxMessage.get(value).to;
			}
			else{
				id = JsonParsingInbox._inboxMessage.get(value).msg_from;	
			}
			userId = id;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				WebService m = new WebService(mContext);
				// If this call throws, the error is only logged and does not set failed.
				m.putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", userId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				WebService m = new WebService(mContext);
				// After this call, onPostExecute reads errcode, errstr and userid from
				// JsonParsingUserDetails.
				m.userDetails(userId, "0");
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}

			return message;
		}

		@Override
		protected void onPostExecute(String string) {
			super.onPostExecute(string);
			// Connectivity is checked after the fetch. When offline or the fetch failed, errcode is
			// not read and networkMessage is shown instead.
			if (GlobalVariables.connection.isConnectingToInternet() && !failed) {
				// "-1" shows errstr in a dialog. Any other code opens UserProfileDetails for the
				// member just loaded.
				if (JsonParsingUserDetails.errcode.equals("-1")) {
					try {
						message = "" + JsonParsingUserDetails.errstr;
						final AlertDialog alertDialog = new AlertDialog.Builder(
								mContext, AlertDialog.THEME_HOLO_LIGHT).create();
						alertDialog.setMessage(message);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});

						alertDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					{
						Intent intent = new Intent(mContext,
								UserProfileDetails.class);
						// The profile screen gets JsonParsingUserDetails.userid, the id from the
						// loaded details, not the local userId.
						intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
						mContext.startActivity(intent);
					}
				}
				try {
					GlobalVariables.progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					GlobalVariables.progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				message = GlobalVariables.networkMessage;

				final AlertDialog alertDialog = new AlertDialog.Builder(
						mContext, AlertDialog.THEME_HOLO_LIGHT).create();
				alertDialog.setMessage(message);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				alertDialog.show();

			}

		}
	}// showUserDetails

	/**
	 * Holds the child views looked up once per inflated row, so reused rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView thumb;
		TextView subject, textAgo, name, newData, header_name;
	}
}
