/*
 * Shows the signed-in user's inbox as a list with two tabs: all messages (request type "0") and
 * unread messages (type "1"). Each load goes through callWebServiceInbox, which asks
 * NewWebController for the first page and, on success, reads the static
 * JsonParsingInbox._inboxMessage list that the request is expected to refill. Pulling up from the
 * bottom fetches the next page at offset totalItemCount, which onScroll keeps current, and puts
 * the earlier rows in front of it. Tapping a row opens MessageChatActivity for the other party in
 * that conversation.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_InboxDetails;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;
import com.miterix.webserviceHandlers.JsonParsingInbox;

import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,View.OnClickListener,AbsListView.OnScrollListener{

	private SharedPreferences prefs;
	private MessageActivity mContext;
	private Button all, unread;
	private ListView mInboxList;
	private String message = "";
	private Adapter_InboxDetails mAdapter;
	private SwipyRefreshLayout pullToRefresh;
	/**
	 * True while the All tab is selected and false for Unread; bottom paging uses it to choose
	 * request type "0" or "1".
	 */
	private boolean checkOnClick;
	/**
	 * totalItemCount is the row count last reported by onScroll and is used as the offset of the
	 * next page; a tab switch sets it back to 0. value holds the end index last seen when the
	 * final row was visible.
	 */
	private int value,totalItemCount;
	private ImageView avatarView;
	private TextView name;

	/**
	 * Set when a row is tapped, from the row at that position in the static inbox list.
	 */
	static String msgpid, frind_id,msg_subject,msg_from;
	String fromname, age;
	private ImageView imgLeftTab,imgRightTab;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		mContext=this;
		// An expired membership ("1") opens the premium prompt, but onCreate keeps going and still
		// starts the inbox request below.
		if(JsonParsingGetUserConfig.isexpired.equals("1")){

			openAlert("You need to be a paid/premium member to see chat messages! Would you like to buy premium chat membership now.");
		}


		//connection detector object
		GlobalVariables.connection=new ConnectionDetector(mContext);
		GlobalVariables.progress=new ProgressDialog(mContext);//progress dialg object

		//prefs object to get and set data in local storage
		prefs=PreferenceManager.getDefaultSharedPreferences(mContext);

		// Initial state matches the All tab, which is also the tab styled as selected below.
		checkOnClick=true;
		totalItemCount=0;
		//initialise views
		avatarView = (ImageView) findViewById(R.id.pic);
		name = (TextView) findViewById(R.id.name);
		all=(Button)findViewById(R.id.recently_online); //all message button
		unread=(Button)findViewById(R.id.super_cool); //unread message button
		mInboxList=(ListView)findViewById(R.id.inboxList); //ListView

		imgLeftTab= (ImageView)findViewById(R.id.imgLeftTab);
		imgRightTab= (ImageView)findViewById(R.id.imgRightTab);

		//set fonts of button
		all.setTypeface(GlobalVariables.bold_font);
		unread.setTypeface(GlobalVariables.bold_font);

		//call the webservice to get data



		callWebServiceInbox("0");


		// The selected tab gets white text and the tabline image, and the other gets grey text and
		// the grant image; onClick swaps these the same way.
		all.setTextColor(Color.parseColor("#FFFFFF"));
		unread.setTextColor(Color.parseColor("#D1D0CE"));
		imgLeftTab.setImageResource(R.drawable.tabline);
		imgRightTab.setImageResource(R.drawable.grant);


		//set onCLick
		all.setOnClickListener(this);
		unread.setOnClickListener(this);
		mInboxList.setOnScrollListener(this);
		//set listview item click listner
		mInboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Row data is read from the static list by position, so the list rows must stay in
				// the same order as that list.
				msgpid = JsonParsingInbox._inboxMessage.get(position).msg_parent;
				frind_id = JsonParsingInbox._inboxMessage.get(position).to;
				fromname = JsonParsingInbox._inboxMessage.get(position).toname;
				age = JsonParsingInbox._inboxMessage.get(position).age;
				// Case-insensitive match against the logged-in id: if the user sent the message,
				// the friend is the recipient (to, toname); otherwise the friend is the sender
				// (msg_from, fromname). For example, with userid "12", a row from "12" to "40"
				// opens the chat with "40".
				if (JsonParsingInbox._inboxMessage.get(position).msg_from
						.equalsIgnoreCase(LoginActivity.userid)) {
					frind_id = JsonParsingInbox._inboxMessage.get(position).to;
					fromname = JsonParsingInbox._inboxMessage.get(position).toname;
				} else {
					frind_id = JsonParsingInbox._inboxMessage.get(position).msg_from;
					fromname = JsonParsingInbox._inboxMessage.get(position).fromname;
				}
				startActivity(new Intent(MessageActivity.this,
						MessageChatActivity.class)
						.putExtra("username", fromname)
						.putExtra("age", age)
						.putExtra("msgpid", msgpid)
						.putExtra("userto", JsonParsingInbox._inboxMessage.get(position).to)
						.putExtra("friend_id", frind_id));

			}
		});



		pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// BOTH lets a pull start at either end; each refresh branch sets it back to BOTH.
		pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
		pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				Log.d("PulltoReferesh", "Refresh triggered at "
						+ (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
				// A pull from the top sends no request; it only stops the spinner and redraws. The
				// try guards the case where mAdapter is still null because no non-empty load has
				// happened yet.
				if(direction == SwipyRefreshLayoutDirection.TOP){
					pullToRefresh.setRefreshing(false);
					pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
					try {
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					if(checkOnClick){
						// Paging is only tried once at least 20 rows are listed; with fewer rows
						// the spinner is just stopped.
						if (totalItemCount >= 20) {
							// Snapshot of the rows already shown, taken before the request runs.
							// On success the newly loaded page in _inboxMessage is appended after
							// it and becomes the static list. For example, 20 rows give geturl(20,
							// "0"), and a 20-row reply leaves 40 rows.
							final ArrayList temp = new ArrayList<>();
							temp.addAll(JsonParsingInbox._inboxMessage);
							try {
								new NewWebController(mContext, 6,NewWebController.getInboxDetails.geturl(totalItemCount,
										"0"), new NewWebController.ServiceHitListener() {
									@Override
									public void onSuccess(String response, int code) {
										temp.addAll(JsonParsingInbox._inboxMessage);
										JsonParsingInbox._inboxMessage=temp;
										pullToRefresh.setRefreshing(false);
										pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
										try {
											mAdapter.notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onError(String error, int code) {
										pullToRefresh.setRefreshing(false);
										pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							pullToRefresh.setRefreshing(false);
							pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

						}
					}else{

						// Same paging as the All branch, but with request type "1" for unread
						// messages.
						if (totalItemCount >= 20) {
							final ArrayList temp = new ArrayList<>();
							temp.addAll(JsonParsingInbox._inboxMessage);
							try {
								new NewWebController(mContext, 6,
										NewWebController.getInboxDetails.geturl(totalItemCount, "1"), new NewWebController.ServiceHitListener() {
									@Override
									public void onSuccess(String response, int code) {
										temp.addAll(JsonParsingInbox._inboxMessage);
										JsonParsingInbox._inboxMessage=temp;
										pullToRefresh.setRefreshing(false);
										pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
										try {
											mAdapter.notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(String error, int code) {
										pullToRefresh.setRefreshing(false);
										pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							pullToRefresh.setRefreshing(false);
							pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
						}
					}
				}
			}
		});



		// The toolbar and its title view are stored in GlobalVariables, and the title is set to
		// Inbox for this screen.
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) GlobalVariables.mToolbar.findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Inbox");


		// Wires the navigation drawer to this layout and toolbar; drawer selections come back
		// through onDrawerItemSelected.
		GlobalVariables.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
		GlobalVariables.drawerFragment.setDrawerListener(this);

	}


	//webservice function
	private void callWebServiceInbox(String type) {
		// Offline, no request is made; the shared network message is shown instead.
		if (GlobalVariables.connection.isConnectingToInternet()) {
			GlobalVariables.connection.showProgressDialog(mContext);
			try {
				// Always asks for offset 0, so each tab switch or first load starts from the first
				// page.
				new NewWebController(mContext, 6, NewWebController.getInboxDetails.geturl(0,
						type), new NewWebController.ServiceHitListener() {
					@Override
					public void onSuccess(String response, int code) {
						try {

							Log.e("TAG", "RESPONCE:" + response);
							GlobalVariables.progress.dismiss();
							// An empty result shows the server's error text, and an existing
							// adapter is told to redraw so the list reflects the now-empty data.
							if(JsonParsingInbox._inboxMessage.size()==0){
								DialogActivity.showCustomDialog(JsonParsingInbox.errstr, mContext);
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}

							}else{

								// Each non-empty load builds a new adapter and sets it on the
								// list.
								mAdapter = new Adapter_InboxDetails(mContext);
								GlobalVariables.progress.dismiss();
								mInboxList.setAdapter(mAdapter); //set custom adapter

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String error, int code) {

						try {
							GlobalVariables.progress.dismiss();
						} catch (Exception e) {
							e.printStackTrace();

						}
						// String concatenation turns a null error into the text null instead of
						// passing null to the toast.
						Toast.makeText(mContext, ""+error, Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			message = GlobalVariables.networkMessage;
			GlobalVariables.connection.showNetworkAlert(message);
		}
	}

	private void displayView(int position) {
		// The drawer position is handed to a new BaseActivity object; the reference is not kept.
		BaseActivity baseActivity= new BaseActivity(MessageActivity.this,position);

	}
	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.recently_online:
				// The offset is reset so paging on the new tab starts after that tab's first page.
				checkOnClick = true;
				totalItemCount=0;
				callWebServiceInbox("0");
				all.setTextColor(Color.parseColor("#FFFFFF"));
				unread.setTextColor(Color.parseColor("#D1D0CE"));
				imgLeftTab.setImageResource(R.drawable.tabline);
				imgRightTab.setImageResource(R.drawable.grant);
				break;

			case R.id.super_cool:
				checkOnClick = false;
				totalItemCount=0;
				callWebServiceInbox("1");
				unread.setTextColor(Color.parseColor("#FFFFFF"));
				all.setTextColor(Color.parseColor("#D1D0CE"));

				imgRightTab.setImageResource(R.drawable.tabline);
				imgLeftTab.setImageResource(R.drawable.grant);
				break;

			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		Intent intent=new Intent(mContext, MyProfileDetails.class);
		// Back returns to the profile screen with CLEAR_TOP and NEW_TASK, then closes this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Called as the list scrolls; it records the current row count for paging, and value takes
		// the end index when the last row becomes visible and differs from the stored value.
		this.totalItemCount = totalItemCount;
		int endItem = (firstVisibleItem + visibleItemCount);
		if (endItem == totalItemCount && value!=endItem) {
			value = endItem;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Yes opens SubscriptionActivity and No opens MyProfileDetails, and both close this screen.
	 * The later setCancelable(false) on the built dialog overrides the builder's true, so the
	 * dialog cannot be dismissed without choosing a button.
	 */
	public void openAlert(String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// open the subscription screen
						dialog.cancel();
						Intent intent=new Intent(mContext, SubscriptionActivity.class);
						startActivity(intent);
						finish();
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// go back to the profile screen
						dialog.cancel();
						Intent intent=new Intent(mContext, MyProfileDetails.class);
						startActivity(intent);
						finish();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.setCancelable(false);
		alertDialog.show();

	}
}
