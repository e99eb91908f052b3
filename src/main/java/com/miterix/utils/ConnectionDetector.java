/*
 * Reports whether any network is connected, shows simple dialogs, works out a country name, and
 * shows an app-rating prompt at most once per calendar day. getCountryName first tries the SIM
 * country code, then possibly geocoding or the device locale. Geocoding reads the coordinates
 * stored in GlobalVariables. If it fails, the GetCountry task runs and the caller waits on its
 * result. The static fields countryName and counrty1 keep the last answer between calls and are
 * shared by every caller, including the task's background thread. getAppRated keeps the last
 * prompt date in the "SavedDate" preferences.
 */
package com.miterix.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.EvneZa.AppRaterDialog;
import com.EvneZa.GlobalVariables;
import com.EvneZa.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionDetector {

	/**
	 * Static, so a value survives between calls; counrty1 starts null, and countryName is also
	 * written from GetCountry.doInBackground on a worker thread.
	 */
	private static String countryName, counrty1;
	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * Returns true as soon as one network reports CONNECTED; a missing service or a null info
	 * array gives false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	public void showNetworkAlert(String s) {

		android.app.AlertDialog ad = new AlertDialog.Builder(_context, 3).create();  

			    ad.setMessage(s);
			    // The listener does nothing, so the button only closes the dialog.
			    ad.setButton("OK", new android.content.DialogInterface.OnClickListener() {
			 
			        public void onClick(DialogInterface dialog, int which) {
			        }  
			    });  
			    ad.show();

	}


	public void showProgressDialog(Context context) {
		
		// Kept in GlobalVariables so other code can dismiss the same dialog; setCancelable lets
		// the user close it with Back.
		GlobalVariables.progress=new ProgressDialog(
				context,3);
		GlobalVariables.progress.setMessage("waiting...");
		GlobalVariables.progress.setCancelable(true);
		GlobalVariables.progress.show();


	}


	public static String getCountryName(Context _context) {

		ConnectionDetector detector = new ConnectionDetector(_context);

		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {

			// An empty code skips this step and leaves counrty1 with the value from the previous
			// call, or null on the first call.
			String  cou = tm.getSimCountryIso();
			if (!cou.equals("")) {
				Locale loc = new Locale("en", cou);
				counrty1 = loc.getDisplayCountry();
				System.out.println("Country1="+counrty1);
			} 
		} else {
			// This branch runs only when no TelephonyManager is available.
			try {
				if (detector.isConnectingToInternet()) {
					counrty1 = getCountryNameBYgps(_context);
				} 
				else {
					counrty1 = _context.getResources().getConfiguration().locale.getCountry();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				counrty1 = _context.getResources().getConfiguration().locale.getCountry();
			}
		}



		// Second pass: offline, the locale name always replaces any SIM result. Online, a null
		// counrty1 makes equals throw, and the catch then uses the locale name.
		try {
			if (detector.isConnectingToInternet()) {
				if(counrty1.equals("")) {
					counrty1 = getCountryNameBYgps(_context);
				} 
			} else {
				counrty1 = GetCountryFromLocale(_context);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			counrty1 = GetCountryFromLocale(_context);
		}

		return counrty1;
	}

	private static String GetCountryFromLocale(Context _context2) {
		// For example, code "IN" becomes "India" in the default display language; an empty code
		// gives an empty name.
		String country = _context2.getResources().getConfiguration().locale.getCountry() ;
		Locale loc = new Locale("", country);
		return loc.getDisplayCountry();
	}


	//get country value
	private static String getCountryNameBYgps(Context _context) {


		// Asks for at most one address; an empty list makes get(0) throw, which sends control to
		// the fallback.
		Geocoder geocoder = new Geocoder(_context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(
					GlobalVariables.currentLatitude,
					GlobalVariables.currentLongitude, 1);
			System.out.println("add in string " + addresses.toArray().toString());

			countryName = addresses.get(0).getCountryName();

		} catch (Exception e) {
			// geocoding failed, fall back to the IP lookup
			ConnectionDetector connect=new ConnectionDetector(_context);
			try {
				// get() blocks the calling thread until doInBackground returns; if interrupted,
				// countryName keeps its earlier value.
				countryName = connect.new GetCountry().execute(_context).get();

			} catch (InterruptedException | ExecutionException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return countryName;
	}

	/**
	 * Posts to GlobalVariables.IPInfoURL and reads "country" from the reply. A failed request or a null result
	 * falls back to the locale name. The result is written to the static countryName as well as
	 * returned.
	 */
	public class GetCountry extends AsyncTask<Context, Void, String> {
		/**
		 * Raw response body, kept for FetchCountry.
		 */
		String jString;
		/**
		 * A new task starts with null here, so a reply without "country" returns null and
		 * doInBackground then falls back to the locale.
		 */
		private String countryFromapi;
		@Override
		protected String doInBackground(Context... datas) {

			Context _context = datas[0];
			PostMethod Address = new PostMethod(GlobalVariables.IPInfoURL);
			HttpClient client = new HttpClient();
			System.out.println("link for country- "+GlobalVariables.IPInfoURL);

			try {
				client.executeMethod(Address);
				jString = Address.getResponseBodyAsString();

				Log.e("Result update in web", jString);
				countryName = FetchCountry(jString);
			} catch (Exception e) {
				countryName = GetCountryFromLocale(_context);
			
				e.getMessage();
			} finally {
				Address.releaseConnection();
			}

			if(countryName==null) {
				countryName = GetCountryFromLocale(_context);
			}
			return countryName;
		}

		private String FetchCountry(String jString) {
			JSONObject jsonobject = null;
			try {
				jsonobject = new JSONObject(jString);
				countryFromapi = jsonobject.getString("country");


			} catch (JSONException e) {
				e.printStackTrace();
			}

			return countryFromapi;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			GetCountryFromAPI(countryName);
		}

		private String GetCountryFromAPI(String country) {

			
			return country;
		}

	}

	/**
	 * The Handler posts to the looper of the calling thread, so the check runs there about one
	 * second later.
	 */
	public static void getAppRated(final Context context) {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences pref = context.getSharedPreferences("SavedDate", 0);


				SharedPreferences.Editor editor = pref.edit();

				String currentDateAndTime = getCurrentDateTime();

				String getFixedDate = pref.getString("getdate", "");

				// Both branches do the same work; a missing date also passes the second test,
				// because "" never equals a formatted date.
				if( getFixedDate == "") {
					editor.putString("getdate", currentDateAndTime);
					editor.commit();
					AppRaterDialog.showRateDialog(context);

				} 
				else if(!currentDateAndTime.equals(getFixedDate)){

					editor.putString("getdate", currentDateAndTime);
					editor.commit();
					AppRaterDialog.showRateDialog(context);

				}

			}
		}, 1000);	
	}

	public static String getCurrentDateTime() {
		String currentDateTimeString="";
		try{
			Calendar c = Calendar.getInstance();
			// Day resolution only, so the prompt repeats at most once per calendar day; on error
			// "" is returned.
			currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

			Log.d(MessageActivity.class.getSimpleName(), "Current Date and Time : " + currentDateTimeString);

		}catch(Exception e){
			e.printStackTrace();
		}
		return currentDateTimeString;
	}
}
