/*
 * Turns each entry of the static list JsonParsingsearchResultsNoLogin.userList into a list row
 * with a photo, a "name, age, gender" line, the profession, a favourite star and a fold-out menu
 * list. Taps on a row start the work: the interest icon runs showUserDetails, which fetches that
 * user's details off the UI thread and then opens SendInterestActivity or shows the server's error
 * text. The chat icon opens ContactActivity unless the subscription flag says expired. The star
 * asks for confirmation, posts the favourite change, shows the server's reply and then calls
 * callfxnforupdatevalue to send a refresh request and redraw. Each row's menu open/closed state
 * lives in textViewVisibileState, indexed by position, and toggling it triggers a redraw through
 * getView.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneZa.ContactActivity;
import com.EvneZa.DialogActivity;
import com.EvneZa.GlobalVariables;
import com.EvneZa.LoginActivity;
import com.EvneZa.ProfileViewedBYActivity;
import com.EvneZa.R;
import com.EvneZa.SendInterestActivity;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Matches_profile_viewedby extends BaseAdapter {
	private Context mContext;
	private int mResource;

	/**
	 * Indexed by list position, not by recycled view, so a row's menu state survives view reuse;
	 * it only grows, padded in getView.
	 */
	private List<Boolean> textViewVisibileState;
	/**
	 * Points at the holder of whichever row getView bound last, so listeners must not read it
	 * later; see starHolder.
	 */
	ViewHolder holder;
	/**
	 * Shared by getView, which sets it for the row image, and by showUserDetails.onPostExecute,
	 * which sets it again for the intent extra.
	 */
	String url = "";
	private String TAG = Adapter_Matches_profile_viewedby.class.getSimpleName();

	/**
	 * Row of the latest interest tap; each showUserDetails copies it when constructed.
	 */
	private int mPosition;

	private String flag, message;

	// create a constructor to initialize context
	public Adapter_Matches_profile_viewedby(Context context, int resource) {
		mContext = context;
		mResource = resource;
		// One flag per row that exists at construction (later rows get one in getView), saying whether that row's menu list is
		// open. Arrays.asList(new Boolean[n]) yields n nulls, so the fill to false is needed
		// before get() is unboxed in getView.
		textViewVisibileState = new ArrayList<Boolean>(Arrays.asList(new Boolean[getCount()]));
		Collections.fill(textViewVisibileState, false);
	}

	@Override
	public int getCount() {
		// Row count follows the static list's current size, so rows added to it after construction
		// appear on the next redraw.
		return JsonParsingsearchResultsNoLogin.userList.size();
	}

	@Override
	public Object getItem(int position) {
		return JsonParsingsearchResultsNoLogin.userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and the inner menu adapter is attached only once per new view;
		// recycled views keep both.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mResource, null);
			holder = new ViewHolder();
			holder.backgroungimage = (ImageView) convertView.findViewById(R.id.item_image);
			holder.sendinterest = (ImageView) convertView.findViewById(R.id.emozisendinterest);
			holder.contactchat = (ImageView) convertView.findViewById(R.id.chatcontact);
			holder.sendfav = (ImageView) convertView.findViewById(R.id.starfavorite_right);
			holder.name = (TextView) convertView.findViewById(R.id.item_text);
			holder.profession = (TextView) convertView.findViewById(R.id.textView6);
			holder.newStar = (ImageView) convertView.findViewById(R.id.starfavorite);
			holder.listDataHolding = (ListView) convertView.findViewById(R.id.list_landing_page);

			String[] string = { "favourite", "View Similar", "Recommend", "Block" };
			Adapter_UserDetail3Dot adapter = new Adapter_UserDetail3Dot(mContext, R.layout.custom_userview_3dot, string);
			holder.listDataHolding.setAdapter(adapter);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cleared first because a recycled view may still show the previous row's profession if
		// the check below throws or skips.
		holder.profession.setText("");
		try {
			// The literal text "null" counts as no profession, and the text stays empty; a
			// null field throws and is ignored.
			if (!JsonParsingsearchResultsNoLogin.userList.get(position).profession.equalsIgnoreCase("null")) {
				holder.profession.setText("" + JsonParsingsearchResultsNoLogin.userList.get(position).profession+"");
			}
		} catch (Exception e) {
		}

		// check for fav
		try {
			// Compares as text against the logged-in id, e.g. userid 42 becomes "42". Yellow star
			// means already a favourite, and favValue becomes the verb ("remove"/"add") used in
			// the star's dialog.
			if (JsonParsingsearchResultsNoLogin.userList.get(position).favusersfromuserid
					.equalsIgnoreCase(LoginActivity.userid + ""))

			{
				holder.newStar.setImageResource(R.drawable.ic_star_yellow);
				holder.favValue = "remove";
			} else {
				holder.favValue = "add";
				holder.newStar.setImageResource(R.drawable.ic_star_gray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// An empty avatar or thumb, or any of the listed placeholder paths, means no real
			// photo, so a gendered default is used. "Male" or "M" in any case gives the male
			// image, and anything else, including empty, gives the female one. If a field is null,
			// the exception leaves url at its prior value.
			if (JsonParsingsearchResultsNoLogin.userList.get(position).thumb
					.equals("images/avatar/default_thumb.jpg")
					|| JsonParsingsearchResultsNoLogin.userList.get(position).avatar.equals("")
					|| JsonParsingsearchResultsNoLogin.userList.get(position).thumb.equals("")
					|| JsonParsingsearchResultsNoLogin.userList.get(position).thumb
							.equals("components/com_community/assets/default.jpg")
					|| JsonParsingsearchResultsNoLogin.userList.get(position).avatar
							.equals("components/com_community/assets/default.jpg")) {
				if (JsonParsingsearchResultsNoLogin.userList.get(position).gender
						.equalsIgnoreCase("Male")
						|| JsonParsingsearchResultsNoLogin.userList.get(position).gender.equalsIgnoreCase("M")) {
					url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
				} else {
					url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
				}
			} else {
				url = GlobalVariables.URLAvatar
						+ JsonParsingsearchResultsNoLogin.userList.get(position).avatar;
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {

			}
		}
		try {
			// Loader download image
			try {
				Picasso.with(mContext).load(url).error(R.drawable.defaultimg)
						.placeholder(R.anim.progress_animation).into(holder.backgroungimage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Names longer than 11 characters are cut to the first 11, e.g. "Abcdefghijklmn"
			// becomes "Abcdefghijk". The ", gender" part is added only when gender is non-empty,
			// giving e.g. "Abcdefghijk, 29, Female".
			String fullName = JsonParsingsearchResultsNoLogin.userList.get(position).name;
			if (fullName.length() > 11) {
				String shortName = fullName.substring(0, 11);

				if (JsonParsingsearchResultsNoLogin.userList.get(position).gender.length() > 0) {
					holder.name
							.setText(shortName + ", " + JsonParsingsearchResultsNoLogin.userList.get(position).age
									+ ", "
									+ JsonParsingsearchResultsNoLogin.userList.get(position).gender);
				} else {
					holder.name.setText(shortName + ", "
							+ JsonParsingsearchResultsNoLogin.userList.get(position).age + "");
				}

			} else {
				if (JsonParsingsearchResultsNoLogin.userList.get(position).gender.length() > 0) {
					holder.name.setText(fullName + ", "
							+ JsonParsingsearchResultsNoLogin.userList.get(position).age + ", "
							+ JsonParsingsearchResultsNoLogin.userList.get(position).gender);
				} else {
					holder.name.setText(fullName + ", "
							+ JsonParsingsearchResultsNoLogin.userList.get(position).age);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listeners are set on every bind so each one captures the position of the row it is now
		// showing, not the row the recycled view held before.
		holder.sendinterest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (GlobalVariables.connection.isConnectingToInternet()) {
					// The task copies mPosition when it is created, so a second tap before it
					// finishes does not change which row its later steps use.
					mPosition = position;
					flag = "1"; // user details

					new showUserDetails().execute();
				} else {
					Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		holder.contactchat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A value of "1" blocks contact with a dialog; any other value, including empty,
				// lets the chat screen open.
				if (JsonParsingGetUserConfig.isexpired.equals("1")) {
					DialogActivity
							.showCustomDialog(
									"You need a valid subscription to contact anyone ! You can buy paid subscription from My Account section.",
									mContext);
				} else {
					Intent i = new Intent(mContext, ContactActivity.class);
					i.putExtra("userTo", JsonParsingsearchResultsNoLogin.userList.get(position).userid);
					i.putExtra("name", JsonParsingsearchResultsNoLogin.userList.get(position).name);
					i.putExtra("age", JsonParsingsearchResultsNoLogin.userList.get(position).age);
					i.putExtra("msgpid", "");
					mContext.startActivity(i);
				}
			}
		});

		// Rows added to the static list after construction have no flag yet, so the list is padded
		// with false before get(position).
		while (textViewVisibileState.size() < getCount()) {
			textViewVisibileState.add(false);
		}
		// Open menu shows the list and a close icon on the toggle; closed hides the list and shows
		// the vertical-dots icon.
		boolean isVisible = textViewVisibileState.get(position);
		if (isVisible) {
			holder.listDataHolding.setVisibility(View.VISIBLE);
			holder.sendfav.setImageResource(R.drawable.close);
		} else {
			holder.listDataHolding.setVisibility(View.GONE);
			holder.sendfav.setImageResource(R.drawable.ic_dot_verti);
		}

		// Final copy of the current holder, because the holder field moves on to other rows before
		// the star is tapped.
		final ViewHolder starHolder = holder;
		holder.newStar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Re-reads the favourite state at tap time so the dialog's verb matches the
					// data now in the list, not the value set at bind time.
					if (JsonParsingsearchResultsNoLogin.userList.get(position).favusersfromuserid
							.equalsIgnoreCase(LoginActivity.userid + ""))

					{
						starHolder.newStar.setImageResource(R.drawable.ic_star_yellow);
						starHolder.favValue = "remove";
					} else {
						starHolder.favValue = "add";
						starHolder.newStar.setImageResource(R.drawable.ic_star_gray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage("You want to " + starHolder.favValue + " this profile to your favorites?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The target id is read when Yes is pressed; the network call then
								// runs in doInBackground, off the UI thread.
								final String favUserId = JsonParsingsearchResultsNoLogin.userList
										.get(position).userid;
								new AsyncTask<Void, Void, String>() {
									@Override
									protected String doInBackground(Void... params) {
										return new WebService(mContext).addtoFavourite(favUserId);
									}

									@Override
									protected void onPostExecute(String resultcheck) {

								try {
									// The reply must be JSON with a "result" string; if parsing
									// fails, only a stack trace is logged and no dialog or refresh
									// follows.
									JSONObject jsonObject = new JSONObject(resultcheck);
									String stringVariable = jsonObject.getString("result");

									new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
											.setMessage(stringVariable)
											.setPositiveButton("Ok",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																int which) {
															// The refresh runs only after the user dismisses the
															// server's message.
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

		holder.sendfav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips this row's flag; notifyDataSetChanged then makes getView redraw the rows
				// with the new menu visibility.
				if (textViewVisibileState.get(position)) {
					textViewVisibileState.set(position, false);
				} else {
					textViewVisibileState.set(position, true);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void callfxnforupdatevalue() {
		// Shows the shared progress dialog, which each of the two callbacks dismisses.
		GlobalVariables.connection.showProgressDialog(mContext);
		// Request code 1, with the gender from ProfileViewedBYActivity.mGender and the fixed
		// arguments "0", "7" and "". The response is only logged, and both outcomes redraw from
		// the static list.
		new NewWebController(mContext, 1,
				NewWebController.setPostNearBY.geturl(ProfileViewedBYActivity.mGender + "", "0", 7 + "", ""),
				new NewWebController.ServiceHitListener() {

					@Override
					public void onSuccess(String result, int requestCode) {
						Log.e(TAG, "RESULT(Success):" + result);
						notifyDataSetChanged();
						GlobalVariables.progress.dismiss();
					}

					@Override
					public void onError(String result, int requestCode) {
						Log.e(TAG, "RESULT(Error):" + result);
						notifyDataSetChanged();
						GlobalVariables.progress.dismiss();
					}
				});
	}

	/**
	 * Loads the selected user's details and opens the send-interest screen.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String> {

		ProgressDialog progress;
		/**
		 * Copied on the UI thread when the task is created, so doInBackground and onPostExecute
		 * use the same row even if another tap changes the outer field.
		 */
		final int mPosition = Adapter_Matches_profile_viewedby.this.mPosition;
		/**
		 * Set only when userDetails throws; onPostExecute reads it to choose the network-error
		 * toast.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
			progress.setMessage("waiting...");
			// Cancelable, so the user may close it early; onPostExecute therefore dismisses only
			// if it is still showing.
			progress.setCancelable(true);
			progress.show();

		}

		@Override
		protected String doInBackground(String... data) {

			// send Data to Firebase Server
			try {
				// A failure here is only logged and does not set failed, so the details request
				// still runs.
				new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php",
						"0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Log.e("TOTO",
						"click userid:" + JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
				// The return value is not kept; onPostExecute reads the outcome from
				// JsonParsingUserDetails.errcode and errstr.
				new WebService(mContext).userDetails(
						JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid, "0");
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progress.isShowing())
				progress.dismiss();

			// Three outcomes: a thrown request shows the network toast, errcode "100" opens the
			// send-interest screen, and any other code shows errstr in a dialog.
			if (failed) {
				Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT)
						.show();
			} else if (JsonParsingUserDetails.errcode.equals("100")) {

				// User Details
				try {
					// Recomputed for this task's row with the same default-image rule as getView,
					// because url may have been overwritten by other rows' binds since the tap.
					if (JsonParsingsearchResultsNoLogin.userList.get(mPosition).thumb
							.equals("images/avatar/default_thumb.jpg")
							|| JsonParsingsearchResultsNoLogin.userList.get(mPosition).avatar.equals("")
							|| JsonParsingsearchResultsNoLogin.userList.get(mPosition).thumb
									.equals("")
							|| JsonParsingsearchResultsNoLogin.userList.get(mPosition).thumb
									.equals("components/com_community/assets/default.jpg")
							|| JsonParsingsearchResultsNoLogin.userList.get(mPosition).avatar
									.equals("components/com_community/assets/default.jpg")) {
						if (JsonParsingsearchResultsNoLogin.userList
								.get(mPosition).gender.equalsIgnoreCase("Male")
								|| JsonParsingsearchResultsNoLogin.userList
										.get(mPosition).gender.equalsIgnoreCase("M")) {
							url = GlobalVariables.URLAvatar + "images/avatar/default_male.png";
						} else {
							url = GlobalVariables.URLAvatar + "images/avatar/default_female.png";
						}
					} else {
						url = GlobalVariables.URLAvatar
								+ JsonParsingsearchResultsNoLogin.userList
										.get(mPosition).avatar;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				mContext.startActivity(new Intent(mContext, SendInterestActivity.class)
						.putExtra("userid",
								JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid)
						.putExtra("name", JsonParsingsearchResultsNoLogin.userList.get(mPosition).name)
						.putExtra("url", url));

			} else {
				try {
					// Concatenation with "" turns a null errstr into the text "null" instead of
					// throwing.
					message = "" + JsonParsingUserDetails.errstr;

					final AlertDialog alertDialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT).create();
					alertDialog.setMessage(message);
					// The OK button has no action beyond closing the dialog.
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Per-view cache of child views; favValue starts as "add" until the favourite check sets it.
	 */
	class ViewHolder {
		ImageView backgroungimage;
		TextView name, profession;
		ImageView sendfav, sendcrush, sendinterest, contactchat, newStar;
		public ListView listDataHolding;
		String favValue = "add";
	}

}
