/*
 * Shows the user's matches in a two-column grid and lets the user narrow them by gender or photos,
 * filter them by name, or switch to the user's likes. On start it either shows a result list
 * already parsed by the member search screen or fetches the saved "browse" search, keeps its
 * matches id and requests matches with it. The request callbacks ignore the response string and
 * read static parser lists (JsonParsingSearchResults or JsonParsingSecreatCrush). The clickmutual
 * flag records which of those lists the grid shows, so that a tap opens the right profile. The
 * shared GlobalVariables progress dialog is dismissed in each callback.
 */
package com.EvneZa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.adapter.Adapter_Any_SearchResults;
import com.miterix.adapter.Adapter_Any_SecretCrush;
import com.miterix.adapter.Adapter_Matches;
import com.miterix.fragment.FragmentDrawer;
import com.miterix.pulltoreferesh.SwipyRefreshLayout;
import com.miterix.pulltoreferesh.SwipyRefreshLayoutDirection;
import com.miterix.utils.ConnectionDetector;
import com.miterix.webservice.NewWebController;
import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingSearchResults;
import com.miterix.webserviceHandlers.JsonParsingSecreatCrush;
import com.miterix.webserviceHandlers.JsonParsingUserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMatchesActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, AbsListView.OnScrollListener {

	/**
	 * Copies of the last arguments given to callfilterwebservice; only profilesearch is read back,
	 * inside that method.
	 */
	private String photops;
	private String profilesearch;
	/**
	 * True while the floating filter buttons and the name box are hidden; each tap on the toolbar
	 * icon flips it.
	 */
	private boolean flagFilter=true;
	private String gen;
	private String name;
	private static final String TAG = MyMatchesActivity.class.getSimpleName();
	/**
	 * Grid position of the last tapped cell, set on the UI thread and read by showUserDetails on
	 * its background thread.
	 */
	private int mPosition;
	/**
	 * Text of the last alert shown; showUserDetails.doInBackground also returns it, so its result
	 * may be null or stale.
	 */
	private String message;
	private ImageView all, male, female;
	/**
	 * value holds the last bottom position logged by onScroll, so the bottom is logged once for
	 * each list length.
	 */
	private int totalItemCount, value;
	private boolean loading = true;
	/**
	 * Static, so they outlive this activity. mMatchId comes from the saved search and is reused by
	 * the photo and gender buttons; mGender records the last button choice ("" for likes).
	 */
	public static String mGender = "", mMatchId = "";
	private LinearLayout filterRel;
	private EditText filterTxt;
	private GridView listView;
	private ImageView photos;
	/**
	 * True only while the grid shows the likes list (mAdapter); the three search paths reset it to
	 * false.
	 */
	private boolean clickmutual = false;
	private Adapter_Any_SearchResults oAdapter;
	private ImageView supercool1;
	private RelativeLayout editRel;
	private ImageView toolbarImg;
	private MyMatchesActivity mContext;
	/**
	 * Parsed reply of the saved-search request, written in ReuseLink's background step and read in
	 * its onPostExecute.
	 */
	private JSONObject jsonObjectforsave;
	private Adapter_Any_SecretCrush mAdapter;

	private FloatingActionButton fab1;
	private FloatingActionButton fab2;
	private FloatingActionButton fab3;
	private FloatingActionButton fab4;

	private LinearLayout toolbarfloating;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymatch);
		mContext = this;

		// Bind the shared connection helper and progress dialog to this activity before any
		// request starts, because every callback below dismisses GlobalVariables.progress.
		GlobalVariables.connection = new ConnectionDetector(mContext);
		GlobalVariables.progress = new ProgressDialog(mContext);

		listView = (GridView) findViewById(R.id.listViewmatches);
		male = (ImageView) findViewById(R.id.img_male);
		female = (ImageView) findViewById(R.id.img_female);
		all = (ImageView) findViewById(R.id.imageView2);
		photos = (ImageView) findViewById(R.id.img_photo);
		supercool1 = (ImageView)findViewById(R.id.imageView4);
		filterTxt = (EditText) findViewById(R.id.filterTxt);
		filterRel = (LinearLayout) findViewById(R.id.filterRel);
		editRel = (RelativeLayout) findViewById(R.id.editRel);
		toolbarfloating = (LinearLayout) findViewById(R.id.linSidefab);

		fab1 = (FloatingActionButton)findViewById(R.id.fab);
		fab2 = (FloatingActionButton)findViewById(R.id.fab1);
		fab3 = (FloatingActionButton)findViewById(R.id.fab2);
		fab4 = (FloatingActionButton)findViewById(R.id.fab3);

		// fab1 switches to the likes list; it clears mGender but sends no gender.
		fab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mGender="";
				callWebserviceNew();
			}
		});
		// fab2 to fab4 repeat the matches request with the stored mMatchId and a filter value of
		// "photosonly", "Female" or "Male".
		fab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mGender="photosonly";
				callwebservice_showmsgtask1(mMatchId, "photosonly");
			}
		});
		fab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				mGender="Female";
				callwebservice_showmsgtask1(mMatchId, "Female");
			}
		});
		fab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGender="Male";
				callwebservice_showmsgtask1(mMatchId, "Male");
			}
		});

		fab1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
		fab2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
		fab3.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
		fab4.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.floating)));
		filterTxt.setOnEditorActionListener(new DoneOnEditorActionListener());

		// Start with the filter panel hidden, matching the visibility calls below, and with the
		// grid assumed to show search results.
		flagFilter = true;
		clickmutual = false;

		toolbarImg = (ImageView) this.findViewById(R.id.toolImgFilter);

		toolbarImg.setVisibility(View.VISIBLE);
		filterRel.setVisibility(View.GONE);
		editRel.setVisibility(View.GONE);
		toolbarfloating.setVisibility(View.GONE);
		// The toolbar icon shows or hides the filter buttons and the name filter.
		toolbarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flagFilter = !flagFilter;
				toolbarfloating.setVisibility(flagFilter ? View.GONE : View.VISIBLE);
				editRel.setVisibility(flagFilter ? View.GONE : View.VISIBLE);
			}
		});

		// The position is saved to a field because the AsyncTask reads it later; tapping again
		// before it finishes overwrites it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,int position, long id) {

				mPosition = position;
				new showUserDetails().execute();
			}
		});

		// Only a pull from the top is accepted; the handler stops the spinner at once and sets the
		// direction back to TOP.
		pullToRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
		pullToRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				Log.d("PulltoReferesh", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
				if (direction == SwipyRefreshLayoutDirection.TOP) {

					pullToRefresh.setRefreshing(false);
					pullToRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
					Adapter_Matches mAdapter = new Adapter_Matches(mContext);
					mAdapter.notifyDataSetChanged();
				}

			}
		});

		// Coming from the member search screen, the results are already parsed, so they are shown
		// as they are and the flag is cleared so that a later launch fetches again; otherwise the
		// saved search is loaded.
		if (MemberSearchActivity.flagsearch)
		{
			MemberSearchActivity.flagsearch = false;
			showMesgTaskSearch();
		}
		else
		{
			ReuseLink();
		}
		// The scroll listener is added after the first load has started; onScroll only tracks the
		// bottom position.
		listView.setOnScrollListener(this);
		// Toolbar, title and drawer are kept in GlobalVariables, so the drawer fragment and other
		// screens reach this activity's instances.
		GlobalVariables.mToolbar = (Toolbar)findViewById(R.id.toolbar);
		GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
		GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
		GlobalVariables.footerText.setText("My Matches");

		GlobalVariables.drawerFragment = (FragmentDrawer)
				getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		GlobalVariables.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), GlobalVariables.mToolbar);
		GlobalVariables.drawerFragment.setDrawerListener(this);

	}


	/**
	 * Matches request used right after the saved search loads. It shows no progress dialog of its
	 * own, because ReuseLink's dialog is still open and this callback dismisses it. The parameters
	 * shadow the static fields of the same names.
	 */
	private void callwebservice_showmsgtask(final String mMatchId, String mGender) {

        try
        {

            // The analytics call sits in its own try, so a failure there is only logged and the
            // matches request still runs.
            new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", "0", "", "", "", "", "", "", "" + mGender, "", "", "", "", "", "", "", "", "", "", "", "", "", mMatchId);

        }
        catch(Exception e)
        {
            e.printStackTrace();

        }


        try {


            // Request code 9 with the matches URL: the gender goes in the tenth argument and the
            // matches id in the last.
            new NewWebController(mContext, 9, NewWebController.getSearchUserMatches.geturl("", "1", "0", "", "", "", "", "", "", "" + mGender, "", "", "", "", "", "", "", "", "", "", "", "", mMatchId), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String response, int statusCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                        // Both branches install a new adapter over the list, so an empty result
                        // clears the previous cells and also shows the server's errstr in a
                        // dialog.
                        if (JsonParsingSearchResults.userList.size()>0)
                        {
                            listView.setNumColumns(2);
                            oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2,JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                        }
                        else{
                            listView.setNumColumns(2);
                            oAdapter=new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                            DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int statusCode) {

                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

	}

	/**
	 * Same request as callwebservice_showmsgtask, but used by the filter buttons: it opens its own
	 * progress dialog and sets clickmutual back to false, since the grid returns to search
	 * results.
	 */
	private void callwebservice_showmsgtask1(final String mMatchId, String mGender) {

	    try
        {
            GlobalVariables.connection.showProgressDialog(mContext);

            try
            {

                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", "1", "0", "", "", "", "", "", "", "" + mGender, "", "", "", "", "", "", "", "", "", "", "", "", "", mMatchId);

            }
            catch(Exception e)
            {
                e.printStackTrace();

            }


            new NewWebController(mContext, 9, NewWebController.getSearchUserMatches.geturl("", "1", "0", "", "", "", "", "", "", "" + mGender, "", "", "", "", "", "", "", "", "", "", "", "", mMatchId), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String response, int statusCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                        clickmutual = false;
                        if (JsonParsingSearchResults.userList.size()>0)
                        {
                            listView.setNumColumns(2);
                            oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2,JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                        }
                        else{
                            listView.setNumColumns(2);
                            oAdapter=new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
                            listView.setAdapter(oAdapter);
                            DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int statusCode) {

                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Shows results that the member search screen already parsed, without a request; it only
	 * checks connectivity first.
	 */
	public void showMesgTaskSearch() {

		if (GlobalVariables.connection.isConnectingToInternet())
		{
			try {

				// Cells appear only when the first entry has a non-empty name. A non-empty list
				// whose first name is empty leaves the grid as it was and shows no dialog.
				if (JsonParsingSearchResults.userList.size() > 0) {
					if (JsonParsingSearchResults.userList.get(0).name.length() > 0) {
						listView.setNumColumns(2);
						oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
						listView.setAdapter(oAdapter);
					}
				} else {
					DialogActivity.showCustomDialog("No record founds", mContext);
				}

			} catch (Exception e) {
				// The message is read and dropped, so any failure here is silent.
				e.getMessage();
			}
		} else {
			Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Drawer navigation is handed to a new BaseActivity built with this activity and the chosen
	 * position; the object is not kept.
	 */
	private void displayView(int position) {

		new BaseActivity(MyMatchesActivity.this, position);

	}

	@Override
	public void onDrawerItemSelected(View view, int position) {

		displayView(position);

	}
	/**
	 * Loads the tapped user's details in the background, then opens UserProfileDetails or shows an
	 * alert.
	 */
	private class showUserDetails extends AsyncTask<String, Void, String>
	{
		/**
		 * Set when the details request throws, including an index error when mPosition no longer
		 * fits the list.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GlobalVariables.connection.showProgressDialog(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
            try
            {
                // Analytics goes first, in its own try, so its errors never set failed.
                new WebService(mContext).putMydetailFrirbaseAnalytic(TAG, "json_show_user_details_new.php", "0", clickmutual ? JsonParsingSecreatCrush.userList.get(mPosition).touserid : JsonParsingSearchResults.userList.get(mPosition).userid);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

			// clickmutual selects which static list mPosition indexes: true while the likes list
			// is shown.
			if (clickmutual) {
				try{
					Log.e("TOTO", "click userid:"+JsonParsingSecreatCrush.userList.get(mPosition).touserid);
					new WebService(mContext).userDetails(JsonParsingSecreatCrush.userList.get(mPosition).touserid, "0");
				}
				catch(Exception e){
					failed = true;
					e.printStackTrace();
				}

			}
			else{
				try{
					Log.e("TOTO", "click userid:"+JsonParsingSearchResults.userList.get(mPosition).userid);
					new WebService(mContext).userDetails(JsonParsingSearchResults.userList.get(mPosition).userid,"0");

				}
				catch(Exception e){
					failed = true;
					e.printStackTrace();
				}

			}
				// The result is ignored by onPostExecute, which reads failed and the
				// JsonParsingUserDetails statics instead.
				return message;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// Connectivity is checked only after the request has run; when offline, the
					// network alert wins over any parse result.
					if (GlobalVariables.connection.isConnectingToInternet())
					{
						if (failed) {
							message = GlobalVariables.networkMessage;
							GlobalVariables.connection.showNetworkAlert(message);

						} else if (JsonParsingUserDetails.errcode.equals("-1")) {
							message = "" + JsonParsingUserDetails.errstr;
							GlobalVariables.connection.showNetworkAlert(message);

						} else {

							// The profile opens with the userid taken from the details parser, not
							// from the grid entry.
							Intent mIntent = new Intent(MyMatchesActivity.this, UserProfileDetails.class);
							mIntent.putExtra("requesteduserid", JsonParsingUserDetails.userid);
							startActivity(mIntent);
						}

						try
						{
							GlobalVariables.progress.dismiss();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}


					} else {
						try
						{
							GlobalVariables.progress.dismiss();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

						message = GlobalVariables.networkMessage;
						GlobalVariables.connection.showNetworkAlert(message);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

		}

	}
	/**
	 * Example: firstVisibleItem 6 and visibleItemCount 4 with 10 items give lastItem 10, which
	 * equals the total, so value becomes 10 and further callbacks at the same bottom log nothing
	 * until the count changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The parameter shadows the field, so the qualified name is needed to store it.
		MyMatchesActivity.this.totalItemCount = totalItemCount;

		final int lastItem = firstVisibleItem + visibleItemCount ;



		if(lastItem == totalItemCount)
		{
			if(value!=lastItem)  //to avoid multiple calls for last item
			{
				Log.d("Last", "Last");
				value = lastItem;
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Runs the name filter when the keyboard's Done action fires; other actions return false, so
	 * the default handling still applies.
	 */
	class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.e("TAG", "AAAAAAAAAAAA" + actionId);

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// The keyboard is hidden before the request, so it does not cover the progress
				// dialog or the new grid.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Log.e("TAG", "click on button....");
				// Filters by typed name only: gender and photo values are empty, and "1" goes in
				// as profilesearch.
				callfilterwebservice(filterTxt.getText().toString(), "", "", "1");
				return true;
			}
			Log.e("TAG", "not click on button....");
			return false;
		}
	}

	/**
	 * Name or gender search through the general search URL (request code 7). Unlike the matches
	 * requests, it does not send mMatchId.
	 */
	protected void callfilterwebservice(String nam,String gender,String pp,String surprise){

		this.name=nam;
		this.gen=gender;
		this.photops=pp;
		this.profilesearch=surprise;


		// Offline, only a toast is shown, and the grid and clickmutual stay unchanged.
		if (GlobalVariables.connection.isConnectingToInternet()) {

			GlobalVariables.connection.showProgressDialog(mContext);

            try
            {
                // The analytics call records profilesearch and fixed values, not the typed name or
                // gender.
                new WebService(mContext).putUserSearchListFirebaseAnalytic(TAG, "json_usersearchlistnew.php", "", profilesearch, "0", "", "", "", "", "", "","","","","","","","","","0","","","","","","");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


			try {


				new NewWebController(mContext, 7, NewWebController.getSearchUser.geturl(nam, profilesearch, "0", "", "", "", "", "", "", gender, "", "","","","","","", pp,"","","",""), new NewWebController.ServiceHitListener() {
					@Override
					public void onSuccess(String response, int statusCode) {
						try {
							GlobalVariables.progress.dismiss();
							// Results come back into JsonParsingSearchResults.userList, so taps
							// must index that list again.
							clickmutual = false;
							if (JsonParsingSearchResults.userList.size()>0)
							{
								listView.setNumColumns(2);
								oAdapter = new Adapter_Any_SearchResults(mContext, R.layout.landing_page2,JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
								listView.setAdapter(oAdapter);
							}
							else{
								listView.setNumColumns(2);
								oAdapter=new Adapter_Any_SearchResults(mContext, R.layout.landing_page2, JsonParsingSearchResults.userList, GlobalVariables.MY_MATCHES);
								listView.setAdapter(oAdapter);
								DialogActivity.showCustomDialog(JsonParsingSearchResults.errstr, mContext);
							}

						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String error, int statusCode) {

						try {
							GlobalVariables.progress.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		else{

			Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();

		}
	}


	/**
	 * Back always goes to MyProfileDetails; CLEAR_TOP removes the activities above it, and this
	 * screen finishes itself.
	 */
	@Override
	public void onBackPressed() {
		Intent inthome = new Intent(mContext,
				MyProfileDetails.class);
		inthome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(inthome);
		finish();
	}

	private SwipyRefreshLayout pullToRefresh;
	/**
	 * Fetches the saved "browse" search on a background thread, then starts the matches request
	 * with its matches id. It sends the user back to member search when no saved search is
	 * returned.
	 */
	protected void ReuseLink() {

		class callforReuse extends AsyncTask<Void,Void,Void>
		{
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				GlobalVariables.connection.showProgressDialog(mContext);
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// If the reply does not parse, jsonObjectforsave keeps its earlier value; when
					// that is null, the outer catch in onPostExecute dismisses the dialog.
					jsonObjectforsave=new JSONObject(new WebService(mContext).ReUseSearch("browse"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				try {
					if (GlobalVariables.connection.isConnectingToInternet())
					{
						try {
							// errcode "100", compared after trimming and ignoring case, means a
							// saved search exists.
							if (jsonObjectforsave.getString("errcode").trim().equalsIgnoreCase("100"))
							{

								// The server can send the literal text "null"; in that case the
								// matches id from an earlier load is kept.
								if (!jsonObjectforsave.getString("matchesid").equals("null"))
									mMatchId = jsonObjectforsave.getString("matchesid");

								// The progress dialog opened in onPreExecute stays up; this
								// request's callbacks dismiss it.
								callwebservice_showmsgtask(mMatchId, "");
							}
							else{
								// With no usable saved search, the dialog is dismissed and errstr
								// is shown. OK opens member search and finishes this screen, so
								// the user never sees an empty grid.
								GlobalVariables.progress.dismiss();
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyMatchesActivity.this);

								// Setting Dialog Title
								alertDialog.setTitle("My Matches");

								// Setting Dialog Message
								alertDialog.setMessage(jsonObjectforsave.getString("errstr"));

								// Setting Positive "OK" Button
								alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which)
									{
										Intent inthome = new Intent(mContext,
												MemberSearchActivity.class);
										startActivity(inthome);
										MyMatchesActivity.this.finish();
									}
								});

								// Showing Alert Message
								alertDialog.show();
							}

						} catch (JSONException e) {
							GlobalVariables.progress.dismiss();
							e.printStackTrace();
						}

					} else {

						// Offline check after the fetch: the dialog is closed and a toast replaces
						// any result.
						GlobalVariables.progress.dismiss();
						Toast.makeText(mContext, GlobalVariables.networkMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any other failure, such as a null reply object, still closes the progress
					// dialog.
					e.printStackTrace();
					GlobalVariables.progress.dismiss();
				}
			}
		}

		callforReuse callc = new callforReuse();
		callc.execute();

	}

	/**
	 * Loads the current user's likes. getYourLike posts LoginActivity.userid and ignores the id
	 * passed to it.
	 */
	private void callWebserviceNew() {
        try
        {
            GlobalVariables.connection.showProgressDialog(mContext);


            // Request code 12 with the likes URL, built from the userid in JsonParsingUserDetails
            // and "0".
            new NewWebController(mContext, 12, NewWebController.getYourLike.geturl(""+JsonParsingUserDetails.userid, "0"), new NewWebController.ServiceHitListener() {
                @Override
                public void onSuccess(String response, int statusCode) {
                    try {

                        // Connectivity is checked again on success; offline, the network alert
                        // replaces the result.
                        if (GlobalVariables.connection.isConnectingToInternet()) {
                            // Only a non-empty likes list replaces the grid and sets clickmutual.
                            // When it is empty, the previous adapter and flag stay and no message
                            // appears.
                            if (JsonParsingSecreatCrush.userList.size() > 0)
                            {
                                listView.setNumColumns(2);
                                mAdapter = new Adapter_Any_SecretCrush(mContext, R.layout.landing_page2,
                                        JsonParsingSecreatCrush.userList, GlobalVariables.YOUR_CRUSH);
                                listView.setAdapter(mAdapter);
                                clickmutual = true;
                            }
                            GlobalVariables.progress.dismiss();
                        } else
                            {
                            GlobalVariables.progress.dismiss();

                            message = GlobalVariables.networkMessage;
                            GlobalVariables.connection.showNetworkAlert(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error, int statusCode) {
                    try {
                        GlobalVariables.progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Errors end with a toast that includes the controller's error text, after the
                    // dialog is dismissed.
                    Toast.makeText(mContext,"error:"+error, Toast.LENGTH_SHORT).show();

                }
            });
        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
