/*
 * Runs a started service that feeds fused location fixes into "nm:UserLocationChangedEvent"
 * events. A start first checks that the manifest declares the service. onStartCommand either just
 * connects the client or, for starts not tagged "Obsalio", first reloads the stored settings into
 * the request. onConnected registers this service for updates, and onLocationChanged checks the
 * geofence permission, stores the fix in the saved app info and sends the event. The static
 * context set through setContext is shared by the start, stop and settings methods.
 */
package com.obsalio.mobile;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Tracks the device location through the fused location provider and reports changes as events.
 * The service has to be declared inside the application tag of the manifest:
 * <service android:name="com.obsalio.mobile.LocationService" />
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	/**
	 * Connected in onStartCommand and disconnected in onDestroy; its callbacks are this service.
	 */
	private GoogleApiClient			mLocationClient;
	private LocationRequest 		mLocationRequest;
	private static final String		LOG_TAG = "Obsalio LocationService";
	/**
	 * Static so the static start, stop and settings methods can reach a Context; onLocationChanged
	 * resets it on every fix.
	 */
	private static Context			context;



	public static void startLocationService()
	{
		// Passes no tag, so onStartCommand takes the branch that reloads the stored settings.
		startLocationService(null);
	}	
	protected static void startLocationService(String comesFrom)	
	{	
		// Requires setContext to have been called first, because context is dereferenced here.
		Intent	locationServiceIntent = new Intent(context.getApplicationContext(), LocationService.class);
		if(comesFrom != null)
		{
			locationServiceIntent.putExtra("nm_comes_from", comesFrom);
		}
		// queryIntentServices finds the service only when it is declared in the manifest; with no
		// match, nothing is started and a warning is logged.
		if(context.getPackageManager().queryIntentServices(locationServiceIntent, PackageManager.MATCH_DEFAULT_ONLY).size()>0)
		{
			context.getApplicationContext().startService(locationServiceIntent);
		}
		else
		{
			Logging.warn(LOG_TAG, "You did not include LocationService definition in your application. Location tracking can not be started." +
					"add this line to Manifest.xml file: <service android:name=\"com.obsalio.mobile.LocationService\" />");
		}
	}
	
	
	public static void stopLocationService()
	{
		// Falls back to Obsalio.getContext() when setContext was never called.
		if(context == null)
			 context = Obsalio.getContext();
		context.stopService(new Intent(context, LocationService.class));
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mLocationRequest = LocationRequest.create();
		// The stored value is in seconds, so the default 900 becomes 900000 ms, or 15 minutes.
		mLocationRequest.setInterval(getIntervalSeconds()*1000);
		mLocationRequest.setSmallestDisplacement(getIntervalMeters());
		mLocationRequest.setPriority(getPriority());
		mLocationRequest.setFastestInterval(getFastestInterval());
		mLocationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A restarted service can receive a null intent; that case only connects when needed, like
		// the "Obsalio" start.
		if(intent != null)
		{
			String comesFrom = intent.getStringExtra("nm_comes_from");
			// A start from "Obsalio" connects only when needed. Any other start, including the
			// public startLocationService, re-reads the stored settings into the request and calls
			// connect.
			if(comesFrom != null && comesFrom.equals("Obsalio"))
			{
				if (!mLocationClient.isConnected())
				{
					mLocationClient.connect();
				}
			}
			else
			{
				mLocationRequest.setInterval(getIntervalSeconds()*1000);
				mLocationRequest.setSmallestDisplacement(getIntervalMeters());
				mLocationRequest.setPriority(getPriority());
				mLocationRequest.setFastestInterval(getFastestInterval());
				// connect is called here without the isConnected check; the updated request is
				// passed to requestLocationUpdates in onConnected.
				mLocationClient.connect();
			}
		 }
		else
		{
			if (!mLocationClient.isConnected())
			{
				mLocationClient.connect();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent)	
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		// Updates are removed before disconnect because stopPeriodicUpdates acts only while the
		// client is connected.
		stopPeriodicUpdates();
		mLocationClient.disconnect();
		super.onDestroy();
	}

	private boolean startPeriodicUpdates()
	{
		// Checks Google Play services availability on the device, not the client connection;
		// returns false without requesting updates otherwise.
		if (servicesConnected())
		{
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
			return true;
		}
		return false;
	}

	private void stopPeriodicUpdates()
	{
		// Uses the same listener instance as requestLocationUpdates, so the matching registration
		// is removed.
		if (mLocationClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Set first because isAppInForeground and stopLocationService read the static context.
		setContext(getApplicationContext());
		Obsalio.setContext(getApplicationContext());
		try
		{
			// If this throws ObsalioException, the service stops itself and the fix is dropped.
			AppConfig.checkServicePermission("RICHPUSH_GEOFENCE");
		}
		catch (ObsalioException e)
		{
			Logging.error(LOG_TAG, "Location Service is being destroyed... Cause: ", e);
			stopLocationService();
			return;
		}
		// For example, a fix at 41.0 and 29.0 gives "41.0,29.0".
		String locationStr = location.getLatitude()+","+location.getLongitude();
		Log.i(LOG_TAG,"Location update received: Location is: "+locationStr);
		JSONObject eventParameters = new JSONObject();
		try
		{
			eventParameters.put("uloc", locationStr);
			// "bg" is the string "true" whenever the foreground check fails, including when the
			// task permission is missing.
			eventParameters.put("bg", String.valueOf(!isAppInForeground()));

			{
				// Replaces the "loc" field of the saved app info with this fix and writes it back;
				// skipped when nothing is saved, and a parse failure only logs.
				String appInfoStr = ObsalioLocalSession.getInstance(getApplicationContext()).getString("generalSettings", "appInfoStr", null);
				String locations = "loc";
				if (appInfoStr != null)
				{
					try
					{
						JSONObject appInfoObj = new JSONObject(appInfoStr);
						appInfoObj.putOpt(locations, locationStr);
						ObsalioLocalSession.getInstance(getApplicationContext()).put("generalSettings", "appInfoStr", appInfoObj.toString());
					}
					catch (JSONException e)
					{
						Logging.warn(LOG_TAG, "Error when converting application info to JSONObject", e);
					}
				}
			}

			Obsalio.setContext(getApplicationContext());
			ObsalioEvent.sendEvent("nm:UserLocationChangedEvent", eventParameters);
		}
		catch (Exception e)
		{
			Logging.warn(LOG_TAG, "Sending event is failed.", e);
		}
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		if(!startPeriodicUpdates())
		{
			Logging.warn(LOG_TAG, "Google Play Services application is not available on the device.");
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		stopPeriodicUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		result.hasResolution();
	}

	private boolean servicesConnected()
	{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		return ConnectionResult.SUCCESS == resultCode;
	}
	
	private boolean isAppInForeground() 
	{
		// Without the GET_TASKS permission the app is always reported as background.
		if (AppUtils.checkAppHasPermission(context, "android.permission.GET_TASKS")) 
		{
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

			// Fetches at most the most recent task; the app is foreground only when that task's
			// top activity is in this package.
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			if (taskInfo.size() > 0) 
			{
				if (taskInfo.get(0).topActivity.getPackageName().equals(getApplicationContext().getPackageName())) return true;
			}
		}
		return false;
	}

	private long getFastestInterval()
	{
		// Used unscaled as milliseconds; the default 10000 is 10 s.
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings", "fastestInterval", 10000L);
	}
	
	private long getIntervalSeconds()
	{
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings","intervalSeconds", 900L);
	}

	private long getIntervalMeters()
	{
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings","intervalMeters", 150L);
	}

	private int getPriority()
	{
		// The default priority 102 is passed to setPriority unchanged.
		return ObsalioLocalSession.getInstance(getApplicationContext()).getInteger("geoFenceSettings","priority", 102);
	}
	
	public static void setContext(Context cntxt)
	{
		context = cntxt;
	}

	public static Context getContext()
	{
		return context;
	}

	/**
	 * Uses getContext(), so setContext must have been called. GeofenceService reads these same
	 * keys, and it too reads intervalSeconds as seconds.
	 */
	public static void setLocationSettings(ObsalioLocationSettings locationSettings)
	{
		ObsalioLocalSession session = ObsalioLocalSession.getInstance(getContext());
		session.put("geoFenceSettings", "intervalSeconds", locationSettings.getIntervalSeconds());
		session.put("geoFenceSettings", "intervalMeters", locationSettings.getIntervalMeters());
		session.put("geoFenceSettings", "priority", locationSettings.getPriority());
		session.put("geoFenceSettings", "fastestInterval", locationSettings.getFastestInterval());
		
	}

}
