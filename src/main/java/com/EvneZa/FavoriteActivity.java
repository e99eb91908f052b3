/*
 * Shows a two-column grid of user profiles backed by the shared JsonParsingSearchResults.userList,
 * with two tab buttons that switch between result lists: recently_online requests type "3" shown
 * with adapter mode OLD_MY_FAV, and supercool requests type "15" shown with OLD_FAV_BY.
 * checkOnClick records which tab is active. Each tab click reloads from offset 0 through
 * NewWebController, whose callback reads userList and binds a new adapter to the grid. Pulling up
 * from the bottom fetches the next page at offset totalItemCount, which onScroll keeps equal to
 * the grid's item count, and joins it to the earlier items; pulling down from the top only
 * rebuilds the adapter from the current list. Tapping a cell stores its index in mPosition and
 * runs showUserDetails, which fetches that user's details off the main thread and then opens their
 * profile or shows an alert.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.adapter.Adapter_Any_SearchResults;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,
        AbsListView.OnScrollListener {
	/**
	 * Passed as the first argument of every analytics call below, so those calls report this
	 * activity's simple class name.
	 */
	private static final String TAG = FavoriteActivity.class.getSimpleName();
	private FavoriteActivity mContext;
	/** Custom Adapter class object */
	private Adapter_Any_SearchResults customGridAdapter;
	/**
	 * True while the recently-online tab is active and false for supercool; the top refresh uses
	 * it to pick the adapter mode and the bottom refresh uses it to pick the request type, "3" or
	 * "15".
	 */
	public static boolean checkOnClick;
	private GridView gridView;
	private SwipyRefreshLayout pullToRefresh;
	private Button recently_online, supercool;
	/**
	 * Holds the text of the last alert shown by showUserDetails and is the value its
	 * doInBackground returns.
	 */
	private String message = "";
	private ImageView imgLeftTab, imgRightTab;
	private LinearLayout linleft, linright;
	/**
	 * Index of the tapped cell, written on the UI thread before showUserDetails runs and read in
	 * its background step to look up the user in userList.
	 */
	private int mPosition;
	/**
	 * Number of items in the grid, used as the offset of the next page; tab clicks reset it to 0
	 * and onScroll overwrites it with the grid's count whenever the grid scrolls or its content
	 * changes.
	 */
	private int totalItemCount,value;
	private String profilesearch;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		mContext = this;
		// Replaces the shared connection helper and progress dialog with ones bound to this
		// activity, because every request and callback below reaches them through GlobalVariables.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);
		gridView = (GridView) findViewById(R.id.gridView1);
		recently_online = (Button) findViewById(R.id.recently_online);
		supercool = (Button) findViewById(R.id.super_cool);
		imgLeftTab = (ImageView) findViewById(R.id.imgLeftTab);
		imgRightTab = (ImageView) findViewById(R.id.imgRightTab);
		linleft = (LinearLayout) findViewById(R.id.linleft);
		linright = (LinearLayout) findViewById(R.id.linright);
		// Starts on the recently-online tab: the flag, the offset, the request and the tab colours
		// and images below match what a click on recently_online does.
		checkOnClick = true;
		totalItemCount=0;
		// Registering the scroll listener before the first request lets onScroll keep
		// totalItemCount in step once the adapter is set.
		gridView.setOnScrollListener(this);
		callwebserviceforsearchuser();
		supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
		recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
		imgLeftTab.setImageResource(R.drawable.tabline);
		imgRightTab.setImageResource(R.drawable.grant);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position must be stored before execute(), since the task reads mPosition
				// rather than taking it as a parameter.
				mPosition = position;
				new showUserDetails().execute();

			}
		});

		recently_online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * Call to get User Search List in New Logic
				 */
				checkOnClick = true;
				// A tab switch starts over from offset 0, so a later bottom pull pages through the
				// new list, not the old one.
				totalItemCount=0;
				callwebserviceforsearchuser();
				supercool.setTextColor(getResources().getColor(R.color.text_color_gray_light));
				recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
				imgLeftTab.setImageResource(R.drawable.tabline);
				imgRightTab.setImageResource(R.drawable.grant);
			}
		});

		supercool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * Call to get Special user search list
				 */
				checkOnClick = false;
				// Same reset as the other tab, but the request asks for type "15" and the adapter
				// uses OLD_FAV_BY.
				totalItemCount = 0;
				callwebserviceforsearchsupercooluser();
				recently_online.setTextColor(getResources().getColor(R.color.text_color_gray_light));
				supercool.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
				imgLeftTab.setImageResource(R.drawable.grant);
				imgRightTab.setImageResource(R.drawable.tabline);
			}
		});

		/**
		 * Swipe Refresh Layout reference
		 */
		pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// BOTH lets the user pull down from the top and up from the bottom; each branch below
		// stops the spinner and sets BOTH again so the next pull works in either direction.
		pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
		pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				Log.d("PulltoReferesh", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ?
						"top" : "bottom"));
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					// A top pull makes no request: it stops the spinner at once and rebinds the
					// grid to the list already held, with the adapter mode chosen by the active
					// tab.
					pullToRefresh.setRefreshing(false);
					pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

					customGridAdapter = new Adapter_Any_SearchResults(mContext,
							R.layout.landing_page, JsonParsingSearchResults.userList, checkOnClick ? GlobalVariables.OLD_MY_FAV : GlobalVariables.OLD_FAV_BY);
					gridView.setAdapter(customGridAdapter);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					if (checkOnClick) {
						/**
						 * Call the search user when recently online clicked
						 */
						if(totalItemCount>=20) {
							// The callback reads userList as the fetched page, so the items
							// already shown are copied here first; for example, 20 shown items
							// plus a 20-item page give a 40-item list.
							final ArrayList temp = new ArrayList<>();
							temp.addAll(JsonParsingSearchResults.userList);
							try {
								// The analytics call is wrapped in its own try so a failure there
								// does not stop the page request that follows.
								new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG,
										"json_usersearchlistnew.php", "", "3", "0", "", "", "", "", "", "",
										"", "", "", "", "", "", "", "", "0", "", "", "", "", "", "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// The offset argument is the current item count as text, e.g. "20"
								// after the first page, and "3" selects the recently-online list.
								new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl(
										"", "3", totalItemCount + "", "", "", "", "", "", "", "",
										"", "", "", "", "", "", "", "0", "", "", "", ""),
										new NewWebController.ServiceHitListener() {
											@Override
											public void onSuccess(String data, int requestcode) {
												// A non-empty page is placed after the saved items
												// and the joined list becomes the shared userList
												// that the new adapter shows.
												if (JsonParsingSearchResults.userList.size() > 0) {
													temp.addAll(JsonParsingSearchResults.userList);
													JsonParsingSearchResults.userList = temp;
													pullToRefresh.setRefreshing(false);
													pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
													// The offset moves to the joined size, e.g. 20 + 20
													// = 40, so the next bottom pull asks for items from
													// 40 onward.
													totalItemCount = JsonParsingSearchResults.userList.size();
													customGridAdapter = new Adapter_Any_SearchResults(mContext,
															R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_MY_FAV);
													gridView.setAdapter(customGridAdapter);
													// Setting a new adapter rebinds the grid from the
													// start, so it is scrolled toward the end where the
													// new items were added.
													gridView.smoothScrollToPosition(totalItemCount);
												} else {
													// An empty page puts the saved earlier items back
													// into the shared list so the grid's data is kept.
													JsonParsingSearchResults.userList = temp;
													pullToRefresh.setRefreshing(false);
													pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
												}
											}

											@Override
											public void onError(String error, int requestcode) {
												// On a failed request only the spinner is reset;
												// userList and the grid stay as they were.
												pullToRefresh.setRefreshing(false);
												pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							// With fewer than 20 items in the grid no next page is requested; the
							// pull only stops the spinner.
							pullToRefresh.setRefreshing(false);
							pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
						}
					} else {
						/**
						 * Call the special secret crush users
						 */
						Log.e("TAG", "1:" + totalItemCount );
						// Same rule as the other tab: a next page is requested only when the grid
						// already holds at least 20 items.
						if(totalItemCount>=20) {
							// The grid's own list: the new page is appended to it.
							final ArrayList temp = JsonParsingSearchResults.userList;
							try {
								// Same paging request as the recently-online branch, but with type
								// "15" for the supercool list.
								new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl(
										"", "15", totalItemCount + "", "", "", "", "", "", "", "",
										"", "", "", "", "", "", "", "0", "", "", "", ""),
										new NewWebController.ServiceHitListener() {
											@Override
											public void onSuccess(String data, int requestcode) {
												if (JsonParsingSearchResults.userList.size() > 0) {
													temp.addAll(JsonParsingSearchResults.userList);
													JsonParsingSearchResults.userList = temp;
													pullToRefresh.setRefreshing(false);
													pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
													try {
														// Unlike the recently-online branch, no new adapter
														// is created here; the current one is only told to
														// redraw after the page is added to temp.
														customGridAdapter.notifyDataSetChanged();
													} catch (Exception e) {
														e.printStackTrace();
													}
												} else {
													// On an empty page the shared list is pointed back
													// at temp, the list that was shown before the
													// request.
													JsonParsingSearchResults.userList = temp;
													pullToRefresh.setRefreshing(false);
													pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
												}
											}

											@Override
											public void onError(String error, int requestcode) {
												pullToRefresh.setRefreshing(false);
												pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							pullToRefresh.setRefreshing(false);
							pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
						}
					}

				}
			}
		});
		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Favorites");
		GlobalVariables.drawerFragment = (FragmentDrawer)
				getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
		GlobalVariables.drawerFragment.setDrawerListener(this);
	}

	/**
	 * For Search For User For the First Time, getting All Users,Setting the
	 * listener below
	 */
	private void callwebserviceforsearchuser() {
		/**
		 * Show the Progress Dialog Here
		 */
		GlobalVariables.connection.showProgressDialog(mContext);
		// Sends the analytics event for a first-page search with type "3" and offset "0"; errors
		// are only printed so the search still runs.
		try {
			new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "3",
					"0", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"0", "", "", "", "", "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loads the first page at offset "0"; the callbacks below run after the response is in
		// userList and rebuild the grid from it.
		new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "3",
				"0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0",
				"", "", "", ""), new NewWebController.ServiceHitListener() {
			@Override
			public void onSuccess(String data, int requestcode) {
				Log.e("TAG", "FAV:" + data);
				try {
					// Both outcomes bind a two-column grid to userList and dismiss the progress
					// dialog; an empty result also shows the server's errstr in a dialog.
					if (JsonParsingSearchResults.userList.size() > 0) {
						Log.e("insidesww", "insidesww");
						gridView.setNumColumns(2);
						/**
						 * Custom Adapter Below for the Grid View
						 */
						customGridAdapter = new Adapter_Any_SearchResults(mContext,
								R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_MY_FAV);
						gridView.setAdapter(customGridAdapter);
						GlobalVariables.progress.dismiss();
					} else {
						gridView.setNumColumns(2);
						/**
						 * Custom Adapter Below for the Grid View
						 */
						customGridAdapter = new Adapter_Any_SearchResults(mContext,
								R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_MY_FAV);
						gridView.setAdapter(customGridAdapter);
						GlobalVariables.progress.dismiss();
						DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error, int requestcode) {
				try {
					// On error only the dialog is dismissed, so the grid keeps whatever it showed
					// before the tab click.
					GlobalVariables.progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

	/**
	 * For Search For User For the First Time, getting Secret Crush Users,Setting
	 * the listener below
	 */
	private void callwebserviceforsearchsupercooluser() {
		/**
		 * Show the Progress Dialog Here
		 */
		GlobalVariables.connection.showProgressDialog(mContext);
		// Same flow as callwebserviceforsearchuser, with type "15" in both the analytics event and
		// the request.
		try {
			new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "15",
					"0", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"0", "", "", "", "", "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl("", "15",
				"0", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0",
				"", "", "", ""), new NewWebController.ServiceHitListener() {
			@Override
			public void onSuccess(String data, int requestcode) {
				Log.e("TAG", "COOL:" + data);
				try {
					if (JsonParsingSearchResults.userList.size() > 0) {
						Log.e("insidesww", "insidesww");
						gridView.setNumColumns(2);
						/**
						 * Custom Adapter Below for the Grid View
						 */
						customGridAdapter = new Adapter_Any_SearchResults(mContext,
								R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_FAV_BY);
						gridView.setAdapter(customGridAdapter);
						GlobalVariables.progress.dismiss();
					} else {
						// An empty supercool result still binds an empty adapter, which clears the
						// grid, before the error text is shown.
						gridView.setNumColumns(2);
						/**
						 * Custom Adapter Below for the Grid View
						 */
						customGridAdapter = new Adapter_Any_SearchResults(mContext,
								R.layout.landing_page, JsonParsingSearchResults.userList, GlobalVariables.OLD_FAV_BY);
						gridView.setAdapter(customGridAdapter);
						GlobalVariables.progress.dismiss();
						DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error, int requestcode) {
				try {
					GlobalVariables.progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

	/**
	 * Navigation Drawer Layout
	 */
	private void displayView(int position) {
		// Drawer selections are passed on by constructing BaseActivity with this activity and the
		// selected position.
		new BaseActivity(this, position);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(mContext, MyProfileDetails.class);
		// NEW_TASK together with CLEAR_TOP makes Back open MyProfileDetails, clearing the
		// activities above an existing instance of it, instead of returning to the previous
		// screen; finish() then closes this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Called on every scroll and on layout changes, so the field copy of totalItemCount follows
	 * the grid's current size, e.g. 40 after two pages, which becomes the next offset.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		/**
		 * Tracks the item count used when loading more data in the grid view
		 */
		this.totalItemCount = totalItemCount;
		int lastItem = firstVisibleItem + visibleItemCount;

		Log.e("TAMPOO","firstVisibleItem:"+firstVisibleItem+",visibleItemCount:"+visibleItemCount+",lastItem:"+lastItem+
				",value:"+value+",totalItemCount:"+totalItemCount);

		if(lastItem == totalItemCount )
		{
			if(value!=lastItem)
			{
				value=lastItem;
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Fetches the details of the user at mPosition on a background thread and then, on the UI
	 * thread, either opens UserProfileDetails or shows an alert.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String> {
		/**
		 * Set only when the userDetails call throws; onPostExecute checks it before reading
		 * JsonParsingUserDetails.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress dialog on the UI thread before the network work starts; each path
			// of onPostExecute that shows no alert dismisses it.
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// The analytics call has its own try so a failure there cannot mark the lookup as
				// failed.
				new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php",
						"0", JsonParsingSearchResults.userList.get(mPosition).userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Log.e("TOTO", "click userid:" + JsonParsingSearchResults.userList.get(mPosition).userid);
				// The tapped user's id is sent with "0", the same value the analytics call uses;
				// the response is read back from JsonParsingUserDetails in onPostExecute.
				new WebService(mContext).userDetails(JsonParsingSearchResults.userList.get(mPosition).userid, "0");

			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}

			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Connectivity is checked first: without a connection the generic network message
				// is shown no matter what the background step did.
				if (GlobalVariables.connection.isConnectingToInternet()) {
					if (failed) {
						message = GlobalVariables.networkMessage;
						GlobalVariables.connection.showNetworkAlert(message);
					} else if (JsonParsingUserDetails.errcode.equals("-1")) {
						message = "" + JsonParsingUserDetails.errstr;
						GlobalVariables.connection.showNetworkAlert(message);
					} else {
						Intent intent = new Intent(FavoriteActivity.this, UserProfileDetails.class);
						// The profile screen gets the id returned by the details response, not the
						// one read from the grid cell.
						intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
						startActivity(intent);
					}
					GlobalVariables.progress.dismiss();
				} else {
					// The dialog is dismissed before the alert is shown in the offline case as
					// well.
					GlobalVariables.progress.dismiss();
					message = GlobalVariables.networkMessage;
					GlobalVariables.connection.showNetworkAlert(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
