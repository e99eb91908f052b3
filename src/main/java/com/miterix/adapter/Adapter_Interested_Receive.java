/*
 * Backs a list of received interests, where each row shows a photo, a name line, a profession, a
 * favourite heart, an interest-type icon and a status icon. getView binds one SearchResults entry
 * from pagingList to recycled row views. A photo click fetches details in showUserDetails and then
 * opens the profile screen. A heart click flips the entry's favourite owner locally and posts it
 * through AddtoFav. A status choice stores the interest id, sender and new status in shared
 * fields, which callFxnForSendProposal sends; alertDialog1 shows the reply and
 * callfxnforupdatevalue reloads the list.
 */
package com.miterix.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.MessageActivity;
import com.EvneZa.R;
import com.EvneZa.UserProfileDetails;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Interested_Receive extends BaseAdapter 
{
	private Context mContext;
	
	/**
	 * result holds the raw reply of the last status update and is read by alertDialog and
	 * alertDialog1; message is what showUserDetails returns and is overwritten with the network
	 * message when the fetch fails.
	 */
	private String message, result;
	/**
	 * interestID, fromUserID and interstStatus are written by a status dialog choice right before
	 * callFxnForSendProposal reads them, so only one pending status change is held at a time.
	 */
	String result1="",interestID="", fromUserID="", interstType="", interstStatus="";
	
	/**
	 * Row of the most recent photo click; showUserDetails copies it when the task is built, so a
	 * later click cannot change the row of a task already running.
	 */
	private int mPosition;
	
	private String TAG = Adapter_Interested_Receive.class.getSimpleName();


    ArrayList<JsonParsingSearchResults.SearchResults> pagingList;
	
	/**
	 * Keeps the caller's list by reference, so addAll and the favourite toggles change that same
	 * list.
	 */
	public Adapter_Interested_Receive(Context context, ArrayList<JsonParsingSearchResults.SearchResults> pagingList) 
	{
		mContext = context;
		this.pagingList = pagingList;
	}
	
	@Override
	public int getCount() 
	{
		return pagingList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return pagingList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	/**
	 * Reassigned by every getView call to the holder of the row being bound, and read by the heart
	 * listener when it is clicked.
	 */
	ViewHolder holder;
	  @SuppressLint("SetTextI18n")
	@Override
	  public View getView(final int position, View convertView, ViewGroup parent) 
	  {
		  // Views are looked up only when a row is first inflated; the holder is stored as the
		  // view's tag so recycled rows reuse those lookups.
		  if(convertView==null){
	            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							
	            convertView =vi.inflate(R.layout.landing_page_other, null);
						 
			            holder= new ViewHolder();
						
						holder.backgroungimage=(ImageView)convertView.findViewById(R.id.item_image);
						holder.sendinterest=(ImageView)convertView.findViewById(R.id.emozisendinterest);
						holder.contactchat=(ImageView)convertView.findViewById(R.id.chatcontact);
						holder.sendfav=(ImageView)convertView.findViewById(R.id.starfavorite);
                        holder.name=(TextView)convertView.findViewById(R.id.item_text);
						holder.profession=(TextView)convertView.findViewById(R.id.textView6);
						convertView.setTag(holder);
			            
	        } 
		else {
            holder=(ViewHolder)convertView.getTag();
        }

        try {
            // Cleared first because a recycled row still shows the previous entry's text; the
            // literal string "null" counts as missing, and any exception leaves the field blank.
            holder.profession.setText("");
            if(!pagingList.get(position).profession.equalsIgnoreCase("null")){
                holder.profession.setText(""+pagingList.get(position).profession);
            }}catch (Exception e){

        }
		  
		  try 
		  {
			  // The entry is a favourite when its favourite user id equals the logged-in user id;
			  // favValue records which action the next tap means.
			  if(pagingList.get(position).getFavusersfromuserid().equalsIgnoreCase(""+LoginActivity.userid))
			  {
				  holder.sendfav.setImageResource(R.drawable.navi_interest);
				  holder.favValue = "remove";

			  }
			  else 
			  {
				  holder.favValue = "add";
				  holder.sendfav.setImageResource(R.drawable.heartt);
			  }

		  }
		  catch (Exception e) {
			e.printStackTrace();
		  }

		  
		  holder.backgroungimage.setOnClickListener(new View.OnClickListener() 
		  {
			@Override
			public void onClick(View v) 
			{				
				// Stored before execute so the new task's field initializer picks up this row.
				mPosition = position;

                new showUserDetails().execute();
			}
		});

			holder.sendfav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The local entry is flipped before the request so the redraw shows the
						// new heart at once; AddtoFav then sends only the entry's user id and
						// toasts the server's errstr.
						try {
							if (pagingList.get(position).getFavusersfromuserid().equalsIgnoreCase("" + LoginActivity.userid)) {
								holder.favValue = "remove";
								pagingList.get(position).setFavusersfromuserid("");
							} else {
								holder.favValue = "add";
								pagingList.get(position).setFavusersfromuserid(LoginActivity.userid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						notifyDataSetChanged();
						new AddtoFav().execute(position);
					}
				});
		{
			// Status "0" shows the pending icon, "2" the decline icon, and any other value the
			// accept icon; the status click below branches on the same codes.
			if (pagingList.get(position).status.equals("0")) {
				holder.contactchat.setImageResource(R.drawable.pending);
			} else if (pagingList.get(position).status.equals("2")) {
				holder.contactchat.setImageResource(R.drawable.decline);
			} else {
				holder.contactchat.setImageResource(R.drawable.accept);
			}
		}

		String imgUrl ="";
		try {
			// The uploaded avatar is used only when neither thumb nor avatar is empty or one of
			// the default paths; otherwise "Male" or "M" in any case gets the male default and
			// every other gender the female default, and an exception leaves imgUrl empty.
			if(!pagingList.get(position).thumb.equals("images/avatar/default_thumb.jpg") && !pagingList.get(position).avatar.equals("") && !pagingList.get(position).thumb.equals("") && !pagingList.get(position).avatar.equals("components/com_community/assets/default.jpg") && !pagingList.get(position).thumb.equals("components/com_community/assets/default.jpg")){
                imgUrl = GlobalVariables.URLAvatar + pagingList.get(position).avatar;
			}else if(pagingList.get(position).gender.equalsIgnoreCase("Male")||pagingList.get(position).gender.equalsIgnoreCase("M")){
                imgUrl = GlobalVariables.URLAvatar +"images/avatar/default_male.png";
            }else {
                imgUrl = GlobalVariables.URLAvatar +"images/avatar/default_female.png";
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}

        try {
			Picasso.with(mContext).load(imgUrl).placeholder(R.anim.progress_animation)
					.error(R.drawable.defaultimg).into(holder.backgroungimage);
		} catch (Exception e){
			e.getMessage();
		}

		try 
		{
			// The pending load is cancelled and the image cleared so a recycled row does not keep
			// the previous icon; interest types "1" to "5" pick one of five icons, and any other
			// type leaves imageId at 0.
			Picasso.with(mContext).cancelRequest(holder.sendinterest);
			holder.sendinterest.setImageDrawable(null);
			if(!pagingList.get(position).imagepath.equals("")){
				int imageId = 0;
				if(pagingList.get(position).interesttype.trim().equals("1"))
					imageId = R.drawable.ic_heart_send_int;
				else if(pagingList.get(position).interesttype.trim().equals("2"))
					imageId = R.drawable.ic_coffee_send_int;
				else if(pagingList.get(position).interesttype.trim().equals("3"))
					imageId = R.drawable.ic_rose_send_int;
				else if(pagingList.get(position).interesttype.trim().equals("4"))
					imageId = R.drawable.ic_lips_send_int;
				else if(pagingList.get(position).interesttype.trim().equals("5"))
					imageId = R.drawable.ic_smily_send_int;

				Picasso.with(mContext).load(imageId).placeholder(R.anim.progress_animation)
						.error(R.drawable.defaultimg).into(holder.sendinterest);
			}
		} 
		catch (Exception e) {
			e.getMessage();
		}

        // With isexpired "1" or "2" the full name is shown; otherwise names longer than 11
        // characters are cut to their first 11, so "Christophers" (12) becomes "Christopher", and
        // the gender part is left out when it is empty.
        if(JsonParsingGetUserConfig.isexpired.equals("1")||JsonParsingGetUserConfig.isexpired.equals("2")){
            holder.name.setText(pagingList.get(position).name+", "+pagingList.get(position).age+", "+pagingList.get(position).gender);
        }else {
            String abc_str = pagingList.get(position).name;
            if(abc_str.length()>11){
                String abc = abc_str.substring(0,11);
                if(pagingList.get(position).gender.length()>0){
                    holder.name.setText(abc+", "+pagingList.get(position).age+", "+pagingList.get(position).gender);
                }else {
                    holder.name.setText(abc+", "+pagingList.get(position).age);
                }
            }else {
                if(pagingList.get(position).gender.length()>0){
                    holder.name.setText(pagingList.get(position).name+", "+pagingList.get(position).age+", "+pagingList.get(position).gender);
                }else {
                    holder.name.setText(pagingList.get(position).name+", "+pagingList.get(position).age);
                }
            }
        }

		holder.contactchat.setOnClickListener(new View.OnClickListener() {
			
			private Adapter_ShowData mAdpater;
			private String[] actionArr;
			@Override
			public void onClick(View v) {
				
				// A pending entry offers Accept, Decline and Cancel, a declined one Accept and
				// Cancel, and any other status Decline and Cancel; Accept sends status "1",
				// Decline "2", and Cancel does nothing.
				if(pagingList.get(position).status.equals("0")){

					actionArr = new String[] {"Accept", "Decline", "Cancel"};
					mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, actionArr);


					new AlertDialog.Builder(mContext)
					.setAdapter(mAdpater, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into actionArr, so the case numbers must follow
							// the order of that array.
							switch (which) {
								case 0:
									interstStatus = "1";
									interestID = 	pagingList.get(position).interestid;
									fromUserID = 	pagingList.get(position).fromuserid;
									callFxnForSendProposal();
									break;
								case 1:
									interstStatus = "2";
									interestID = 	pagingList.get(position).interestid;
									fromUserID = 	pagingList.get(position).fromuserid;
									callFxnForSendProposal();
									break;
								case 2:
									break;
							}
						}
					}).show();

				}else if(pagingList.get(position).status.equals("2")){

					actionArr = new String[] {"Accept", "Cancel"};
					mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, actionArr);


					new AlertDialog.Builder(mContext)
					.setAdapter(mAdpater, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									interstStatus = "1";
									interestID = 	pagingList.get(position).interestid;
									fromUserID = 	pagingList.get(position).fromuserid;
									callFxnForSendProposal();
									break;
								case 1:
									break;
							}
						}
					}).show();

				}else{

					actionArr = new String[] {"Decline", "Cancel"};
					mAdpater = new Adapter_ShowData(mContext, R.layout.custom_showdata, actionArr);


					new AlertDialog.Builder(mContext)
					.setAdapter(mAdpater, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									interstStatus = "2";
									interestID = 	pagingList.get(position).interestid;
									fromUserID = 	pagingList.get(position).fromuserid;
									callFxnForSendProposal();
									break;
								case 1:
									break;
							}
						}
					}).show();

				}

				
			}
		});

		

		return convertView;
	  }

	  /**
	   * Expects text shaped like "yyyy-MM-dd HH:mm:ss" and returns "dd-MM-yyyy"; input shorter
	   * than 11 characters throws StringIndexOutOfBoundsException, and null turns into "null",
	   * which is too short and throws as well.
	   */
	  String formatDate(String currentdate){
		  String returndate="",guid="";

		  guid=""+currentdate;

		  String inputDate = guid;			

		  String date = inputDate.substring(8,10);
		  String month = inputDate.substring(5,7);
		  String year = inputDate.substring(0,4);
		  inputDate.substring(11);

		  returndate=""+date+"-"+month+"-"+year;

		  return returndate;
	  }

	  /**
	   * Appends the next page to the list already shown and redraws it.
	   */
	  public void addAll(ArrayList<JsonParsingSearchResults.SearchResults> nextSet) {
	        pagingList.addAll(nextSet);
	        notifyDataSetChanged();
	    }
	
	private class showUserDetails extends AsyncTask<String, Void, String>
	{
		/**
		 * The field initializer runs when the task is created, so it freezes the row clicked at
		 * that moment.
		 */
		private final int mPosition = Adapter_Interested_Receive.this.mPosition;
		private boolean failed;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			try {
				// A failed analytics call is only logged; only a failure of userDetails sets
				// failed and so blocks the profile screen.
				new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", pagingList.get(mPosition).userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try
			{
				Log.e("TOTO", "click userid:"+pagingList.get(mPosition).userid);
				new WebService(mContext).userDetails(pagingList.get(mPosition).userid, "0");
			} catch (Exception e)
			{
				failed = true;
				e.printStackTrace();
			}
			
			// Returns the message field rather than the fetched details, which userDetails is left
			// to handle itself.
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			// The profile screen opens only when the connection check passes and the fetch did not
			// fail; otherwise a network alert is shown.
			if(GlobalVariables.connection.isConnectingToInternet() && !failed)
			{
				Intent intent = new Intent(mContext, UserProfileDetails.class);
				intent.putExtra("requesteduserid", pagingList.get(mPosition).getUserid());
				mContext.startActivity(intent);
				
				// The progress dialog shown in onPreExecute is dismissed on both branches.
				GlobalVariables.progress.dismiss();
			}
			else
			{
				GlobalVariables.progress.dismiss();
				message = GlobalVariables.networkMessage;
				GlobalVariables.connection.showNetworkAlert(message);
			}

		}
	}

	/**
	 * favValue starts as "add" and is set again on every bind from the entry's favourite owner.
	 */
	class ViewHolder{
		ImageView sendinterest;
		ImageView backgroungimage;
		ImageView sendfav;
		ImageView contactchat;
		ImageView sendcrush;
		TextView name,profession;
		public String favValue="add";
	}

	
	@SuppressLint("StaticFieldLeak")
	private class AddtoFav extends AsyncTask<Integer, Void, String>
	{
		@Override
		protected String doInBackground(Integer... objects) 
		{
			// objects[0] is the row position passed to execute; the raw server text is handed to
			// onPostExecute.
			return new WebService(mContext).addtoFavourite(pagingList.get(objects[0]).userid);
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			try 
			{
				// The reply must be JSON with an "errstr" key; if parsing fails, the error is only
				// logged and no toast appears.
				JSONObject json = new JSONObject(result);
				Toast.makeText(mContext, json.getString("errstr"), Toast.LENGTH_SHORT).show();
				
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	private void callFxnForSendProposal()
	{
		// A value of "0" for ACTIVATE_FLAG shows the activation text and an isexpired value of "1"
		// shows the subscription text; only otherwise is the status update sent with the "update"
		// action.
		if(GlobalVariables.ACTIVATE_FLAG.equals("0")) {

            DialogActivity.showCustomDialog(mContext.getString(R.string.activateText),mContext);

        } else if (JsonParsingGetUserConfig.isexpired.equals("1")) {

            DialogActivity.showCustomDialog(mContext.getString(R.string.SubscriptionText),mContext);

		}else {

		try {

			WebService web = new WebService(mContext);
			result = web.updateInterestStatus("update", interestID, interstStatus, fromUserID);

			// alertDialog1 parses the result assigned just above, so it has to run after the
			// update call.
			alertDialog1();


		} catch (Exception e) {

			e.printStackTrace();
		}
        }

	}
	

	/**
	 * Shows the errstr of the last reply in the custom dialog; the discarded getInt still throws
	 * when errcode is missing or not a number, so in that case nothing is shown.
	 */
	public void alertDialog() {

		try {
			JSONObject jsonobj = new JSONObject(result);
			String message = jsonobj.getString("errstr");
			jsonobj.getInt("errcode");

            DialogActivity.showCustomDialog(message,mContext);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same errstr and errcode check as alertDialog, but its OK button reloads the list through
	 * callfxnforupdatevalue.
	 */
	public void alertDialog1() {

		try {
			JSONObject jsonobj = new JSONObject(result);
			String message = jsonobj.getString("errstr");
			jsonobj.getInt("errcode");

			new AlertDialog.Builder(mContext,3)
					.setMessage("" + message)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {

									callfxnforupdatevalue();

								}
							}).show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Formats the current time as "dd-MM-yyyy HH:mm:ss" in the device's default time zone, or
	 * returns "" if formatting throws.
	 */
	private String getCurrentDateTime() 
	{
        String currentDateTime = "";

        try 
        {
            Calendar cal = Calendar.getInstance();

            // Current Date and Time as a string
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String strDate = sdf.format(cal.getTime());

            Log.d(MessageActivity.class.getSimpleName(), "Current Date and Time : " + strDate);
            
            currentDateTime = strDate;

        } catch (Exception e) 
        {
            e.printStackTrace();
        }
		return currentDateTime;
	}


	/**
	 * Splits the gap into days, hours, minutes and seconds by successive division and remainder
	 * and reports only the largest nonzero unit: 90061000 ms gives 1 day, 1 hour, 1 minute and 1
	 * second, so the result is "1 day ago". If endDate comes before startDate, every part is
	 * negative and a negative seconds count is returned.
	 */
	public String printDifference(Date startDate, Date endDate){

        long different = endDate.getTime() - startDate.getTime();
        
        Log.d(MessageActivity.class.getSimpleName(), "startDate : " + startDate);
        Log.d(MessageActivity.class.getSimpleName(), "endDate : " + endDate);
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

        // 365 days in milliseconds
        long y = 365L*24*60*60*1000;

        long elapsedYear =  different / y;

        // The placeholders in this text are not filled in, because the values are joined on as
        // plain text.
        Log.d(MessageActivity.class.getSimpleName(), "%d days, %d hours, %d minutes, %d seconds %n, %d years:" + elapsedDays + "," +
                elapsedHours + "," + elapsedMinutes + "," + elapsedSeconds + "," + elapsedYear);

        if(elapsedDays >0)
            return elapsedDays+" day ago";
        else if(elapsedHours >0)
            return elapsedHours+" hour ago";
        else if(elapsedMinutes >0)
            return elapsedMinutes+" minute ago";
        else
            return elapsedSeconds+" second ago";
    }


	/**
	 * Shows progress, records an analytics event, then asks NewWebController (code 8) for the
	 * "recieved" interest list; progress is dismissed on both success and error.
	 */
	private void callfxnforupdatevalue(){

		GlobalVariables.connection.showProgressDialog(mContext);

		try {

			new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "8", "0", "", "", "", "", "", "",
					"", "", "", "", "", "", "","", "0", "", "", "", "", "recieved", "");

		}catch (Exception e){
			e.printStackTrace();
		}

		new NewWebController(mContext,8,NewWebController.getInterestUser.geturl("", "8", "0", "", "", "",
					"", "", "", "", "", "",
						"", "", "", "", "", "0",
							"", "", "", "", "recieved"), new NewWebController.ServiceHitListener() {
				@Override
				public void onSuccess(String response, int responseCode) {

					Log.e(TAG, "RESULT(Success):"+response);

					// The adapter now refers to the shared static list object, so later addAll
					// calls and favourite toggles change it directly.
					pagingList = JsonParsingSearchResults.userList;
					notifyDataSetChanged();

					try {
						JSONObject json = new JSONObject(response);
						Toast.makeText(mContext,json.getString("result"), Toast.LENGTH_SHORT).show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					GlobalVariables.progress.dismiss();
				}

				@Override
				public void onError(String response, int responseCode) {
					Log.e(TAG, "RESULT(Error):"+response);
					// On error the current list is kept and only redrawn.
					notifyDataSetChanged();
					GlobalVariables.progress.dismiss();
				}
			});
	}

}
