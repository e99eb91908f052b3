/*
 * Backs a list of user profiles read straight from the static JsonParsingSearchResults.userList,
 * so rows show whatever last filled that list. getView binds each row's avatar, name line and
 * profession and wires three buttons. Send interest runs showUserDetails, which opens
 * SendInterestActivity when the parser's error code is "100". Chat opens WhatsappChatActivity
 * unless the subscription is flagged expired. The star confirms an add or remove, posts it off the
 * UI thread, and then callfxnforupdatevalue issues a new search request and refreshes the adapter.
 * The fields mPosition, holder and url are shared by all rows and tasks.
 */
package com.miterix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.EvneZa.FavoriteActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.EvneZa.WhatsappChatActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Fav_SearchList extends BaseAdapter {
	/**
	 * Position of the row whose send-interest button was last clicked; showUserDetails copies it
	 * when it is constructed, so a later click does not change a task already running.
	 */
	private int mPosition;
	/**
	 * Holder of the row bound most recently; each getView call reassigns it, which is why the
	 * favorite listener captures a local final copy.
	 */
	ViewHolder holder;
	private Context mContext;
	String flag;
	String message;
	/**
	 * Avatar URL from the latest computation in getView or showUserDetails, shared by all rows, so
	 * each computes it just before use.
	 */
	String url = "";
	private String TAG = Adapter_Fav_SearchList.class.getSimpleName();
	public Adapter_Fav_SearchList(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return JsonParsingSearchResults.userList.size();
	}

	@Override
	public Object getItem(int position) {
		return JsonParsingSearchResults.userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its views in a ViewHolder kept as the view's
		// tag; a recycled row takes them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.landing_page, null);
			holder.backgroungimage = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.sendinterest = (ImageView) convertView
					.findViewById(R.id.emozisendinterest);
			holder.contactchat = (ImageView) convertView
					.findViewById(R.id.chatcontact);
			holder.sendfav = (ImageView) convertView
					.findViewById(R.id.starfavorite);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_text);

			holder.profession = (TextView) convertView
					.findViewById(R.id.textView6);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cleared first because a recycled row may still show the previous user's profession; a
		// null profession throws inside the try and the text stays empty.
		holder.profession.setText("");
		try {
			// The literal string "null" marks a missing profession. In that case the text stays
			// empty.
			if (!JsonParsingSearchResults.userList.get(position).profession
					.equalsIgnoreCase("null")) {
				holder.profession
						.setText(""
								+ JsonParsingSearchResults.userList
										.get(position).profession);
			}

		} catch (Exception e) {
		}

		try {

			// The row counts as a favorite when favusersfromuserid equals the logged-in user ID as
			// a string; favValue then holds the action the star will offer, "remove" or otherwise
			// "add".
			if (JsonParsingSearchResults.userList.get(position).favusersfromuserid
					.equalsIgnoreCase(LoginActivity.userid + "")) {
				holder.sendfav.setImageResource(R.drawable.favredfill);
				holder.favValue = "remove";
			} else {
				holder.favValue = "add";
				holder.sendfav.setImageResource(R.drawable.favwhitefill);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		try {
			String name = (JsonParsingSearchResults.userList.get(position).name);

			try {
				// The user's own avatar is used only when neither thumb nor avatar is empty or one
				// of the listed default image paths. Otherwise gender "Male" or "M" in any case
				// gets the default male image, and every other value, including an empty gender,
				// gets the female one.
				if (!JsonParsingSearchResults.userList.get(position).thumb
						.equals("images/avatar/default_thumb.jpg")
						&& !JsonParsingSearchResults.userList.get(position).avatar
								.equals("")
						&& !JsonParsingSearchResults.userList.get(position).thumb
								.equals("")
						&& !JsonParsingSearchResults.userList.get(position).thumb
								.equals("components/com_community/assets/default.jpg")
						&& !JsonParsingSearchResults.userList.get(position).avatar
								.equals("components/com_community/assets/default.jpg"))
					url = GlobalVariables.URLAvatar
							+ JsonParsingSearchResults.userList.get(position).avatar;
				else if (JsonParsingSearchResults.userList
						.get(position).gender.equalsIgnoreCase("Male")
						|| JsonParsingSearchResults.userList
								.get(position).gender.equalsIgnoreCase("M"))
					url = GlobalVariables.URLAvatar
							+ "images/avatar/default_male.png";
				else
					url = GlobalVariables.URLAvatar
							+ "images/avatar/default_female.png";
			} catch (Exception e) {
				e.printStackTrace();
			}

			{
				try {
					// Picasso shows the progress animation while loading and the default image if
					// the load fails.
					Picasso.with(mContext).load(url)
							.placeholder(R.anim.progress_animation)
							.error(R.drawable.defaultimg)
							.into(holder.backgroungimage);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Names over 11 characters keep only their first 11, e.g. "Christopher Lee" becomes
			// "Christopher". A non-empty gender then gives "name, age, gender" even when age is
			// "0"; with no gender, age "0" gives just the name, and any other age gives "name,
			// age".
			if (name.length() > 11) {
				String n = name.substring(0, 11);
				if (JsonParsingSearchResults.userList
						.get(position).gender.length() > 0)
					holder.name.setText(n
							+ ", "
							+ JsonParsingSearchResults.userList
									.get(position).age
							+ ", "
							+ JsonParsingSearchResults.userList
									.get(position).gender);
				else if (JsonParsingSearchResults.userList
						.get(position).age.equals("0"))
					holder.name.setText(n);
				else
					holder.name
							.setText(n
									+ ", "
									+ JsonParsingSearchResults.userList
											.get(position).age);
			} else {

				// Same rules as above, applied to the full name.
				if (JsonParsingSearchResults.userList
						.get(position).gender.length() > 0)
					holder.name.setText(name
							+ ", "
							+ JsonParsingSearchResults.userList
									.get(position).age
							+ ", "
							+ JsonParsingSearchResults.userList
									.get(position).gender);
				else if (JsonParsingSearchResults.userList
						.get(position).age.equals("0"))
					holder.name.setText(name);
				else
					holder.name
							.setText(name
									+ ", "
									+ JsonParsingSearchResults.userList
											.get(position).age);

			}
		} catch (Exception e) {
		}

		holder.sendinterest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only connectivity is checked here; the detail request itself runs in
				// showUserDetails.
				if (GlobalVariables.connection.isConnectingToInternet()) {
					// The task copies mPosition when it is created.
					mPosition = position;
					flag = "1";

					new showUserDetails().execute();

				} else {
					Toast.makeText(mContext, GlobalVariables.networkMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.contactchat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// An isexpired value of "1" blocks chat with a dialog. Any other value opens the
				// chat screen with the target's user ID, name and age and an empty msgpid.
				if(JsonParsingGetUserConfig.isexpired.equals("1"))
				{           
					DialogActivity.showCustomDialog("You need a valid subscription to contact anyone ! You can buy paid subscription from My Account section.",
							mContext);      
				}
				else
				{           
					Intent i = new Intent(mContext, WhatsappChatActivity.class);
					Log.e(TAG, JsonParsingSearchResults.userList
							.get(position).userid);
					i.putExtra("userTo", JsonParsingSearchResults.userList
							.get(position).userid);
					i.putExtra("name", JsonParsingSearchResults.userList
							.get(position).name);
					i.putExtra("age", JsonParsingSearchResults.userList
							.get(position).age);
				         i.putExtra("msgpid", "");
					mContext.startActivity(i);
				}

			}

		});

		// The listener needs this row's holder, but the field is reassigned for whichever row is
		// bound next, so a final local copy is taken.
		final ViewHolder holder = this.holder;
		holder.sendfav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The favorite state is read again when the star is clicked, so the prompt says
				// "add" or "remove" to match the current data.
				try {
					if (JsonParsingSearchResults.userList.get(position).favusersfromuserid
							.equalsIgnoreCase(LoginActivity.userid + "")) {
						holder.sendfav.setImageResource(R.drawable.favredfill);
						holder.favValue = "remove";

					} else {
						holder.favValue = "add";
						holder.sendfav.setImageResource(R.drawable.favwhitefill);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage(
								"You want to " + holder.favValue
										+ " this profile to your favorites?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The request runs off the UI thread. The
										// reply must be JSON with a "result" key; a JSONException
										// is only logged and shows no message.
										final String favUserId = JsonParsingSearchResults.userList
												.get(position).userid;
										new AsyncTask<Void, Void, String>() {
											@Override
											protected String doInBackground(Void... params) {
												return (new WebService(
														mContext)).addtoFavourite(favUserId);
											}

											@Override
											protected void onPostExecute(String result) {
										JSONObject jobj;
										try {
											jobj = new JSONObject(result);
											new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage(
																	jobj.getString("result"))
																	.setPositiveButton("Ok", 
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															// The list reloads only after the user closes the
															// reply dialog with Ok.
															callfxnforupdatevalue();

														}
													}).show();

										} catch (JSONException e) {
											e.printStackTrace();
										}
											}
										}.execute();

									}

								}).setNegativeButton("No", null).show();

			}

		});

		return convertView;
	}

	/**
	 * Reloads the list after a favorite change. When FavoriteActivity.checkOnClick is set, the
	 * second search argument is "3", otherwise "15". Each path shows the global progress dialog,
	 * calls putUserSearchListFirebaseAnalytic with matching arguments, and sends request 7 through
	 * NewWebController.
	 */
	private void callfxnforupdatevalue() {

		if (FavoriteActivity.checkOnClick)

		{
			GlobalVariables.connection
			.showProgressDialog(mContext);
			// A failure here is only printed, so the search request below is still sent.
			try
			{
			new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG,"json_usersearchlistnew.php",
					"", "3","0", "","",
					"", "", "", "", "", "", 
					"", "", "", "","","","0","","", "","","","");

			}catch(Exception e)
			{
				e.printStackTrace();
			}


			// Success and error are handled alike: both log the result, call notifyDataSetChanged
			// so getView reads userList again, and dismiss GlobalVariables.progress.
			new NewWebController(mContext, 7,
					NewWebController.getSearchUser.geturl("", "3","0", "","",
							"", "", "", "", "", "", "", 
							"", "", "", "","","0","","", "",""),
					new NewWebController.ServiceHitListener() {

				@Override
				public void onSuccess(String result,
						int service) {
					Log.e(TAG, "RESULT(Success):" + result);
					Adapter_Fav_SearchList.this
					.notifyDataSetChanged();
					GlobalVariables.progress
					.dismiss();
				}

				@Override
				public void onError(String result,
						int service) {
					Log.e(TAG, "RESULT(Error):" + result);
					Adapter_Fav_SearchList.this
					.notifyDataSetChanged();
					GlobalVariables.progress
					.dismiss();

				}
			});

		}
		else
		{
			GlobalVariables.connection
			.showProgressDialog(mContext);
			try
			{

				new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG,"json_usersearchlistnew.php",
						"", "15","0", "","",
						"", "", "", "", "", "", 
						"", "", "", "","","","0","","", "","","","");

			}catch(Exception e)
			{
				e.printStackTrace();
			}

			new NewWebController(mContext, 7,
					NewWebController. getSearchUser.geturl("", "15","0","", "",
							"", "", "", "", "", "", "", 
							"", "", "", "","","0","","", "",""),
					new NewWebController.ServiceHitListener() {

				@Override
				public void onSuccess(String result,
						int service) {
					Log.e(TAG, "RESULT(Success):" + result);
					Adapter_Fav_SearchList.this
					.notifyDataSetChanged();
					GlobalVariables.progress
					.dismiss();
				}

				@Override
				public void onError(String result,
						int service) {
					Log.e(TAG, "RESULT(Error):" + result);
					Adapter_Fav_SearchList.this
					.notifyDataSetChanged();
					GlobalVariables.progress
					.dismiss();

				}
			});


		}

	


	}

	/**
	 * Caches one row's views; favValue is the favorite action last computed for that row and feeds
	 * the confirmation prompt.
	 */
	class ViewHolder {
		ImageView backgroungimage, sendinterest, contactchat, sendcrush,
				sendfav;
		TextView name, profession;
		String favValue = "add";

	}

	/**
	 * Loads the clicked user's details off the UI thread behind a cancellable progress dialog. The
	 * outcome is read from the flag failed and from JsonParsingUserDetails.errcode and errstr,
	 * which userDetails is expected to fill. "100" opens SendInterestActivity, a thrown exception
	 * shows the network message, and any other code shows errstr.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String> {
		ProgressDialog progress;
		/**
		 * Copied at construction, which happens on the UI thread in the click handler right after
		 * mPosition is set.
		 */
		private final int mPosition = Adapter_Fav_SearchList.this.mPosition;
		/**
		 * Set in the background only when userDetails throws; onPostExecute reads it after
		 * doInBackground has finished.
		 */
		private boolean failed;

		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(mContext,
					ProgressDialog.THEME_HOLO_LIGHT);
			progress.setMessage("waiting...");
			progress.setCancelable(true);
			progress.show();
		}

		@Override
		protected String doInBackground(String... path) {
			
			// An exception from this call is only printed, so the detail request still runs.
			try {
				new WebService(mContext).putMydetailFrirbaseAnalytic(TAG,"json_show_user_details_new.php", "0", JsonParsingSearchResults.userList
						.get(mPosition).userid);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try {
				new WebService(mContext).userDetails(
						JsonParsingSearchResults.userList.get(mPosition).userid,
						"0");
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			// Always null; onPostExecute relies on failed and the static parser fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is cancellable, so the user may already have closed it.
			if (progress.isShowing())
				progress.dismiss();
			if (failed) {
				Toast.makeText(mContext, GlobalVariables.networkMessage,
						Toast.LENGTH_SHORT).show();
			} else if (JsonParsingUserDetails.errcode.equals("100")) {
				try {
					// Same avatar rule as in getView, computed for the clicked row and passed on
					// as the "url" extra.
					if (!JsonParsingSearchResults.userList.get(mPosition).thumb
							.equals("images/avatar/default_thumb.jpg")
							&& !JsonParsingSearchResults.userList.get(mPosition).avatar
									.equals("")
							&& !JsonParsingSearchResults.userList.get(mPosition).thumb
									.equals("")
							&& !JsonParsingSearchResults.userList.get(mPosition).thumb
									.equals("components/com_community/assets/default.jpg")
							&& !JsonParsingSearchResults.userList.get(mPosition).avatar
									.equals("components/com_community/assets/default.jpg"))
						url = GlobalVariables.URLAvatar
								+ JsonParsingSearchResults.userList
										.get(mPosition).avatar;
					else if (JsonParsingSearchResults.userList
							.get(mPosition).gender.equalsIgnoreCase("Male")
							|| JsonParsingSearchResults.userList.get(mPosition).gender
									.equalsIgnoreCase("M"))
						url = GlobalVariables.URLAvatar
								+ "images/avatar/default_male.png";
					else
						url = GlobalVariables.URLAvatar
								+ "images/avatar/default_female.png";
				} catch (Exception e) {
					e.printStackTrace();
				}

				mContext.startActivity(new Intent(mContext,
						SendInterestActivity.class).putExtra("userid",
						JsonParsingSearchResults.userList.get(mPosition).userid)
						.putExtra("name",
								JsonParsingSearchResults.userList.get(mPosition).name)
						.putExtra("url", url));


			} else {
				// Any other code shows errstr in an alert whose OK button only closes it.
				try {
					message = "" + JsonParsingUserDetails.errstr;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
					AlertDialog alert11 = builder.create();
					alert11.setMessage(message);
					alert11.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alert11.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
