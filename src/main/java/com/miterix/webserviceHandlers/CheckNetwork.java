/*
 * Reads the Wi-Fi and mobile NetworkInfo once, at construction, into public fields; if the lookup
 * fails, the error is printed and the fields not yet set stay null.
 */
package com.miterix.webserviceHandlers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	ConnectivityManager connMgr;
	public NetworkInfo wifi;
	public NetworkInfo mobile;
	
	public CheckNetwork(Context _context){
		try{
			connMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
			wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
