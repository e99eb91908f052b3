/*
 * Shows three tabs of member lists: proposals received and proposals sent, which share one list
 * view, and a grid of nearby members. Each tab switch resets the paging count and sends a
 * first-page request through NewWebController. The request's success callback reads a shared
 * static result list and wraps it in a new adapter. Pulling up at the bottom fetches the next
 * page, using the current item count as the offset, and appends it to a copy of the old list;
 * pulling down only redraws what is already held. Tapping a grid entry loads that member's details
 * in a background task and then opens their profile screen.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResultsNoLogin;
import com.miterix.adapter.Adapter_Interested_Receive;
import com.miterix.adapter.Adapter_Interested_Sent;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;
import com.miterix.webserviceHandlers.JsonParsingUserDetails1;
import com.miterix.webserviceHandlers.JsonParsingsearchResultsNoLogin;

import java.util.ArrayList;

public class UserViewInterest extends AppCompatActivity implements
		FragmentDrawer.FragmentDrawerListener, View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * _inboxList shows the received or sent proposals, depending on which adapter is set on it.
	 * _inboxGrid shows nearby results and is the only view with an item click handler.
	 */
	private GridView _inboxList, _inboxGrid;
	/**
	 * Both proposal adapters stay null until a response of their type arrives, which is why calls
	 * on them sit inside try blocks.
	 */
	private Adapter_Interested_Receive Radaptor;
	private Adapter_Interested_Sent Sadaptor;
	private Button all, unread, NearBY;
	private RelativeLayout Rel1, Rel2;
	/**
	 * True while the received tab is active and false on the sent tab. The proposals bottom-pull
	 * handler reads it to choose the request type and the adapter to rebuild. The nearby tab does
	 * not change it, so it keeps the last proposals tab's value.
	 */
	private boolean checkOnClick;
	/**
	 * Set before each alert is shown, and returned from showUserDetails.doInBackground, although
	 * onPostExecute does not use that result.
	 */
	private String message;
	/**
	 * Item count of the view that scrolled last, set by onScroll and zeroed on each tab switch. A
	 * bottom pull sends it as the start offset and fetches only when it is at least 20.
	 */
	private int totalItemCount;
	/**
	 * End-of-list position recorded by onScroll; in this class it is only written to the log.
	 */
	private int value;
	private static final String TAG = "UserViewInterest";
	private TextView name, textTitle;
	/**
	 * Start offset for a tab's first page; nothing in this class changes it from 0.
	 */
	private int startidx = 0;
	/**
	 * Footer text for the nearby tab, chosen from the logged-in user's gender near the end of
	 * onCreate.
	 */
	private String navDataTitle = "";
	private Context mContext;
	ImageView imgleftBtn, imgMidBtn, imgRightBtn;
	/**
	 * pullToRefresh serves the proposals list and pullToRefresh1 serves the nearby grid; both
	 * accept pulls from the top and the bottom.
	 */
	private SwipyRefreshLayout pullToRefresh, pullToRefresh1;
	Adapter_Any_SearchResultsNoLogin mAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest);
		mContext = this;
		// Both globals are rebuilt around this activity before callWebservice below calls
		// showProgressDialog on the connection, so the dialogs belong to this screen.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);
		_inboxList = (GridView) findViewById(R.id.inboxList);
		_inboxGrid = (GridView) findViewById(R.id.inboxGrid);
		name = (TextView) findViewById(R.id.name);
		all = (Button) findViewById(R.id.received);
		unread = (Button) findViewById(R.id.sent);
		NearBY = (Button) findViewById(R.id.NearBy);
		pullToRefresh1 = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout1);
		pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		Rel1 = (RelativeLayout) findViewById(R.id.relSwipy1);
		Rel2 = (RelativeLayout) findViewById(R.id.relSwipy2);
		imgleftBtn = (ImageView) findViewById(R.id.imgleftBtn);
		imgMidBtn = (ImageView) findViewById(R.id.imgMidBtn);
		imgRightBtn = (ImageView) findViewById(R.id.imgRightBtn);
		textTitle = (TextView) findViewById(R.id.textTitle);

		unread.setTypeface(GlobalVariables.bold_font);
		all.setTypeface(GlobalVariables.bold_font);
		NearBY.setTypeface(GlobalVariables.bold_font);

		// The screen opens on the received tab, so checkOnClick is true and the count is zero,
		// matching the first request and the highlight set just below.
		checkOnClick = true;

		totalItemCount = 0;

		callWebservice("recieved");

		// The selected tab gets dark text and its indicator image gets the tabline drawable; the
		// other tabs get light text and grant. onClick repeats this pattern for each tab.
		all.setTextColor(getResources().getColor(R.color.text_color_gray_dark));
		NearBY.setTextColor(getResources().getColor(
				R.color.text_color_gray_light));
		unread.setTextColor(getResources().getColor(
				R.color.text_color_gray_light));
		imgMidBtn.setImageResource(R.drawable.tabline);
		imgleftBtn.setImageResource(R.drawable.grant);
		imgRightBtn.setImageResource(R.drawable.grant);

		// Both views report to the same onScroll, so totalItemCount follows whichever view
		// scrolled last.
		_inboxList.setOnScrollListener(this);
		_inboxGrid.setOnScrollListener(this);
		all.setOnClickListener(this);
		unread.setOnClickListener(this);
		NearBY.setOnClickListener(this);
		_inboxGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// mPosition indexes JsonParsingsearchResultsNoLogin.userList, the list behind the
				// grid adapter; the task then reads it on a background thread.
				mPosition = position;
				new showUserDetails().execute();
			}

		});

		pullToRefresh1.setDirection(SwipyRefreshLayoutDirection.BOTH);
		// set listener
		pullToRefresh1
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							SwipyRefreshLayoutDirection direction) {

						// A top pull sends no request: it stops the spinner and rebuilds the grid
						// adapter over the list already held.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							pullToRefresh1.setRefreshing(false);
							pullToRefresh1
									.setDirection(SwipyRefreshLayoutDirection.BOTH);

							mAdapter = new Adapter_Any_SearchResultsNoLogin(
									mContext, R.layout.landing_page,
									JsonParsingsearchResultsNoLogin.userList,
									GlobalVariables.OLD_NEARBY);
							_inboxGrid.setAdapter(mAdapter);
						} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
							// Below 20 items a bottom pull only stops the spinner. With 20 items
							// the offset sent is "20"; if the response holds 8 entries, temp grows
							// to 28, becomes the shared list, and the grid scrolls toward position
							// 28.
							if (totalItemCount >= 20) {
								// temp copies the current items before the request because the
								// success path appends the fetched entries to it and then replaces
								// the shared list with it.
								final ArrayList<JsonParsingsearchResultsNoLogin.SearchResults> temp = new ArrayList<JsonParsingsearchResultsNoLogin.SearchResults>();
								temp.addAll(JsonParsingsearchResultsNoLogin.userList);
								try {
									new NewWebController(mContext,
											1,
											NewWebController.setPostNearBYFirstTime.geturl("", "" + totalItemCount, "2", ""),
											new NewWebController.ServiceHitListener() {
												@Override
												public void onSuccess(String data, int failuer) {
													// The static list is read here as the newly fetched
													// page. Unlike the proposals pull, it is appended
													// and the adapter rebuilt even when that page is
													// empty.
													temp.addAll(JsonParsingsearchResultsNoLogin.userList);
													JsonParsingsearchResultsNoLogin.userList = temp;
													pullToRefresh1.setRefreshing(false);
													pullToRefresh1
															.setDirection(SwipyRefreshLayoutDirection.BOTH);
													totalItemCount = JsonParsingsearchResultsNoLogin.userList
															.size();
													mAdapter = new Adapter_Any_SearchResultsNoLogin(
															mContext, R.layout.landing_page,
															JsonParsingsearchResultsNoLogin.userList,
															GlobalVariables.OLD_NEARBY);
													_inboxGrid.setAdapter(mAdapter);
													_inboxGrid.smoothScrollToPosition(totalItemCount);
												}

												@Override
												public void onError(String error, int failuer) {
													pullToRefresh1.setRefreshing(false);
													pullToRefresh1
															.setDirection(SwipyRefreshLayoutDirection.BOTH);
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								pullToRefresh1.setRefreshing(false);
								pullToRefresh1
										.setDirection(SwipyRefreshLayoutDirection.BOTH);
							}
						}

					}
				});

		pullToRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
		// set listener
		pullToRefresh
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							SwipyRefreshLayoutDirection direction) {
						// A top pull on the proposals list fetches nothing; it only notifies
						// whichever adapter matches checkOnClick.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							pullToRefresh.setRefreshing(false);
							pullToRefresh
									.setDirection(SwipyRefreshLayoutDirection.BOTH);
							if (checkOnClick == true) {
								try {
									Radaptor.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									Sadaptor.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
							// The received and sent branches differ only in the "recieved" or
							// "sent" type string and in which adapter field is rebuilt.
							if (checkOnClick == true) {
								if (totalItemCount >= 20) {
									final ArrayList temp = new ArrayList();
									temp.addAll(JsonParsingSearchResults.userList);
									try {
										// The analytics call carries the same arguments as the
										// request that follows. It has its own try, so a failure
										// there does not stop the page request.
										new WebService(mContext).putUserSearchListFirebaseAnalytic(
												TAG,
												"json_usersearchlistnew.php",
												"",
												"8",
												"" + totalItemCount,
												"", "", "", "", "", "", "",
												"", "", "", "", "", "", "",
												"0",
												"", "", "", "",
												"recieved",
												""
										);
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										new NewWebController(
												mContext,
												8,
												NewWebController.getInterestUser.geturl(
														"", "8", "" + totalItemCount,
														"", "", "", "", "", "", "",
														"", "", "", "", "", "", "",
														"0", "", "", "", "",
														"recieved"),
												new NewWebController.ServiceHitListener() {
													@Override
													public void onSuccess(
															String data,
															int failuer) {
														// An empty page leaves the shared list and the
														// adapter untouched and only stops the spinner, so
														// the view does not change when nothing more comes
														// back.
														if (JsonParsingSearchResults.userList
																.size() > 0) {
															temp.addAll(JsonParsingSearchResults.userList);
															JsonParsingSearchResults.userList = temp;
															pullToRefresh
																	.setRefreshing(false);
															pullToRefresh
																	.setDirection(SwipyRefreshLayoutDirection.BOTH);
															try {
																Radaptor = new Adapter_Interested_Receive(
																		mContext,
																		JsonParsingSearchResults.userList);
																_inboxList.setAdapter(Radaptor);
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															pullToRefresh
																	.setRefreshing(false);
															pullToRefresh
																	.setDirection(SwipyRefreshLayoutDirection.BOTH);
														}

													}

													@Override
													public void onError(
															String error,
															int failuer) {
														pullToRefresh
																.setRefreshing(false);
														pullToRefresh
																.setDirection(SwipyRefreshLayoutDirection.BOTH);
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									pullToRefresh.setRefreshing(false);
									pullToRefresh
											.setDirection(SwipyRefreshLayoutDirection.BOTH);
								}
							} else {
								if (totalItemCount >= 20) {
									final ArrayList temp = new ArrayList();
									temp.addAll(JsonParsingSearchResults.userList);
									try {
										new WebService(mContext).putUserSearchListFirebaseAnalytic(
												TAG,
												"json_usersearchlistnew.php",
												"",
												"8",
												"" + totalItemCount,
												"", "", "", "", "", "", "",
												"", "", "", "", "", "", "",
												"0",
												"", "", "", "",
												"sent",
												"");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										new NewWebController(
												mContext,
												8,
												NewWebController.getInterestUser.geturl(
														"", "8", "" + totalItemCount,
														"", "", "", "", "", "", "",
														"", "", "", "", "", "", "",
														"0", "", "", "", "",
														"sent"),
												new NewWebController.ServiceHitListener() {
													@Override
													public void onSuccess(
															String data,
															int failuer) {
														if (JsonParsingSearchResults.userList
																.size() > 0) {
															temp.addAll(JsonParsingSearchResults.userList);
															JsonParsingSearchResults.userList = temp;
															pullToRefresh
																	.setRefreshing(false);
															pullToRefresh
																	.setDirection(SwipyRefreshLayoutDirection.BOTH);
															try {
																Sadaptor = new Adapter_Interested_Sent(
																		mContext,
																		JsonParsingSearchResults.userList);
																_inboxList.setAdapter(Sadaptor);
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															pullToRefresh
																	.setRefreshing(false);
															pullToRefresh
																	.setDirection(SwipyRefreshLayoutDirection.BOTH);
														}

													}

													@Override
													public void onError(
															String error,
															int failuer) {

														pullToRefresh
																.setRefreshing(false);
														pullToRefresh
																.setDirection(SwipyRefreshLayoutDirection.BOTH);
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									pullToRefresh.setRefreshing(false);
									pullToRefresh
											.setDirection(SwipyRefreshLayoutDirection.BOTH);
								}
							}

						}
					}
				});
		// Picks the nearby tab's title. Matching ignores case, so "female" and "F" both give "Guys
		// Interested". Any exception here, such as an empty user list or a null gender, also falls
		// back to "Guys Interested".
		try {
			if (JsonParsingUserDetails1.user.get(0).gender
					.equalsIgnoreCase("Male")
					|| JsonParsingUserDetails1.user.get(0).gender
							.equalsIgnoreCase("M")) {
				navDataTitle = "Girls Interested";
			} else if (JsonParsingUserDetails1.user.get(0).gender
					.equalsIgnoreCase("FeMale")
					|| JsonParsingUserDetails1.user.get(0).gender
							.equalsIgnoreCase("F")) {
				navDataTitle = "Guys Interested";
			} else {
				navDataTitle = "Members Interested";
			}
		} catch (Exception e) {
			e.printStackTrace();
			navDataTitle = "Guys Interested";
		}

		GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);

		// footerText is assigned here and given the received label; onClick rewrites it for each
		// tab.
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("Proposals Received");

		GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
		GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs the detail lookup off the main thread for the grid entry at mPosition. When it
	 * completes, it either shows an alert or opens UserProfileDetails.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String> {
		/**
		 * Set only when the userDetails call throws; a failing analytics call does not set it.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);

		}

		@Override
		protected String doInBackground(String... uri) {
			try {
				new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Log.e("TOTO","click userid:"+JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid);
				new WebService(mContext).userDetails(
						JsonParsingsearchResultsNoLogin.userList.get(mPosition).userid,
						"0"
				);
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return message;
		}

		@Override
		protected void onPostExecute(String mainResult) {
			super.onPostExecute(mainResult);
			try {
				// The checks run in order. With no connection, or a failed lookup, the network
				// message is shown. If errcode is "-1", the server's errstr is shown. Otherwise
				// the profile screen opens with the userid taken from the parsed details.
				GlobalVariables.progress.dismiss();
				if (GlobalVariables.connection.isConnectingToInternet()) {
					if (failed) {
						message = GlobalVariables.networkMessage;
						GlobalVariables.connection.showNetworkAlert(message);
					} else if (JsonParsingUserDetails.errcode.equals("-1")) {
						message = "" + JsonParsingUserDetails.errstr;
						GlobalVariables.connection.showNetworkAlert(message);
					} else {
						Intent intent = new Intent(UserViewInterest.this,
								UserProfileDetails.class);
						intent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
						startActivity(intent);

					}
				} else {
					message = GlobalVariables.networkMessage;
					GlobalVariables.connection.showNetworkAlert(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the selected nav drawer list item
	 * */
	private void displayView(int position) {
		// Builds a BaseActivity from this activity and the drawer position and does not keep a
		// reference to it.
		new BaseActivity(UserViewInterest.this, position);

	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	@Override
	public void onClick(View v) {
		// Each case resets totalItemCount to 0, shows Rel1 for the proposals list or Rel2 for the
		// nearby grid, requests the tab's first page and moves the highlight.
		switch (v.getId()) {

		case R.id.received:
			GlobalVariables.footerText.setText("Proposals Received");

			textTitle.setVisibility(View.GONE);
			checkOnClick = true;
			totalItemCount = 0;
			Rel2.setVisibility(View.GONE);
			Rel1.setVisibility(View.VISIBLE);
			callWebservice("recieved");

			all.setTextColor(getResources().getColor(
					R.color.text_color_gray_dark));
			NearBY.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			unread.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			imgMidBtn.setImageResource(R.drawable.tabline);
			imgleftBtn.setImageResource(R.drawable.grant);
			imgRightBtn.setImageResource(R.drawable.grant);
			break;
		// The nearby case leaves checkOnClick unchanged, so a later pull on the proposals list
		// still uses the last proposals tab.
		case R.id.NearBy:
			GlobalVariables.footerText.setText(navDataTitle);
			textTitle.setVisibility(View.VISIBLE);
			totalItemCount = 0;
			Rel1.setVisibility(View.GONE);
			Rel2.setVisibility(View.VISIBLE);
			callWebservice();
			NearBY.setTextColor(getResources().getColor(
					R.color.text_color_gray_dark));
			all.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			unread.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			imgleftBtn.setImageResource(R.drawable.tabline);
			imgMidBtn.setImageResource(R.drawable.grant);
			imgRightBtn.setImageResource(R.drawable.grant);
			break;

		case R.id.sent:
			GlobalVariables.footerText.setText("Proposals Sent");
			checkOnClick = false;
			totalItemCount = 0;
			textTitle.setVisibility(View.GONE);
			Rel2.setVisibility(View.GONE);
			Rel1.setVisibility(View.VISIBLE);
			callWebservice("sent");
			unread.setTextColor(getResources().getColor(
					R.color.text_color_gray_dark));
			NearBY.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			all.setTextColor(getResources().getColor(
					R.color.text_color_gray_light));
			imgRightBtn.setImageResource(R.drawable.tabline);
			imgMidBtn.setImageResource(R.drawable.grant);
			imgleftBtn.setImageResource(R.drawable.grant);
			break;

		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalcount) {

		// This count, taken from whichever view called, becomes the offset of the next bottom-pull
		// request.
		totalItemCount = totalcount;
		final int lastItem = firstVisibleItem + visibleItemCount;
		Log.e("TAMPOO", "firstVisibleItem:" + firstVisibleItem
				+ ",visibleItemCount:" + visibleItemCount + ",lastItem:"
				+ lastItem + ",value:" + value + ",totalItemCount:"
				+ totalItemCount);
		// remember the last item once the end of the list is reached
		if (lastItem == totalcount) {
			// With firstVisibleItem 4 and visibleItemCount 6 out of 10 items, lastItem is 10 and
			// equals the total, so value becomes 10.
			if (value != lastItem) {
				value = lastItem;
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private int mPosition;

	/**
	 * Loads the first nearby page with offset "0". On success with a connection, a non-empty list
	 * gets a two-column grid and a new adapter, and an empty list shows errstr in a dialog.
	 * onError dismisses the progress dialog and shows a short toast. Exceptions thrown while
	 * building the request are caught by the outer try and not logged.
	 */
	private void callWebservice() {
		try {
			GlobalVariables.connection.showProgressDialog(mContext);
			try {
				new WebService(mContext).putUserSearchListFirebaseAnalytic(
						TAG,
						"json_usersearchlistnew.php",
						"",
						"2",
						"0",
						"", "", "", "", "", "", "",
						"", "", "", "", "", "", "",
						"", "", "", "", "", "",
						""
				);
			} catch (Exception e) {
				e.printStackTrace();
			}

			new NewWebController(mContext,
					1,
					NewWebController.setPostNearBYFirstTime.geturl("","0","2",""),
					new NewWebController.ServiceHitListener() {

						@Override
						public void onSuccess(String data,	int failuer) {
							try {
								// Connectivity is checked only after the response callback runs;
								// without a connection the network message is shown instead of the
								// results.
								if (GlobalVariables.connection.isConnectingToInternet()) {
									if (JsonParsingsearchResultsNoLogin.userList.size() > 0) {
										_inboxGrid.setNumColumns(2);
										mAdapter = new Adapter_Any_SearchResultsNoLogin(
												mContext,
												R.layout.landing_page,
												JsonParsingsearchResultsNoLogin.userList,
												GlobalVariables.OLD_NEARBY);
										_inboxGrid.setAdapter(mAdapter);
										GlobalVariables.progress.dismiss();
									} else {
										GlobalVariables.progress.dismiss();
										DialogActivity.showCustomDialog(
												JsonParsingsearchResultsNoLogin.errstr,
												mContext);
									}

								} else {
									GlobalVariables.progress.dismiss();
									message = GlobalVariables.networkMessage;
									GlobalVariables.connection
											.showNetworkAlert(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String error, int failuer) {
							try {
								GlobalVariables.progress.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Toast.makeText(
									mContext,
									"error:" + GlobalVariables.networkMessage,
									Toast.LENGTH_SHORT
							).show();
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * Loads the first page of proposals for type "recieved" or "sent", spelled as the callers pass
	 * it. Empty and non-empty responses both set a new adapter over the shared list, so switching
	 * to an empty tab clears the previous tab's rows; an empty response also shows errstr. Any
	 * other type leaves the list's adapter unchanged.
	 */
	private void callWebservice(final String type) {
		GlobalVariables.connection.showProgressDialog(mContext);

		try {
			new WebService(mContext).putUserSearchListFirebaseAnalytic(
					TAG,
					"json_usersearchlistnew.php",
					"",
					"8",
					"" + startidx,
					"", "", "", "", "", "", "",
					"", "", "", "", "", "", "",
					"0",
					"", "", "", "",
					type,
					""
			);
		} catch (Exception e) {
			e.printStackTrace();
		}

		new NewWebController(mContext,
				8,
				NewWebController.getInterestUser.geturl("", "8", "" + startidx,
						"", "", "", "", "", "", "",
						"", "", "", "", "", "", "",
						"0", "", "", "", "", type),
				new NewWebController.ServiceHitListener() {

					@Override
					public void onSuccess(String data, int failuer) {
						try {
							// The progress dialog is dismissed first, in its own try, so an error
							// while building an adapter does not leave it on screen.
							GlobalVariables.progress.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (JsonParsingSearchResults.userList.size() > 0) {
								if (type.equalsIgnoreCase("recieved")) {
									Radaptor = new Adapter_Interested_Receive(
											mContext,
											JsonParsingSearchResults.userList);
									_inboxList.setAdapter(Radaptor);
								} else if (type.equalsIgnoreCase("sent")) {
									Sadaptor = new Adapter_Interested_Sent(
											mContext,
											JsonParsingSearchResults.userList);
									_inboxList.setAdapter(Sadaptor);
								}

							} else {
								if (type.equalsIgnoreCase("recieved")) {
									Radaptor = new Adapter_Interested_Receive(
											mContext,
											JsonParsingSearchResults.userList);
									_inboxList.setAdapter(Radaptor);
								} else if (type.equalsIgnoreCase("sent")) {
									Sadaptor = new Adapter_Interested_Sent(
											mContext,
											JsonParsingSearchResults.userList);
									_inboxList.setAdapter(Sadaptor);
								}
								DialogActivity.showCustomDialog(
										JsonParsingSearchResults.errstr,
										mContext);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String error, int failuer) {
						try {
							GlobalVariables.progress.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
