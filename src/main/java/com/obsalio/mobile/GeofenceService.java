/*
 * Runs a started service that asks the fused location provider for periodic fixes and turns each
 * fix into an "nm:UserLocationChangedEvent". onCreate builds the location request from stored
 * settings and creates the API client. onStartCommand connects the client, onConnected registers
 * this service for updates, and onLocationChanged checks the geofence permission, stores the fix
 * in the saved app info and sends the event. The static context is shared by the static start,
 * stop and settings methods, so setContext must run before any of them.
 */
package com.obsalio.mobile;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
 * Reads and writes the same "geoFenceSettings" keys as LocationService, so settings saved through
 * either class are seen by both; both take the stored interval in seconds.
 */
@Deprecated
public class GeofenceService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	/**
	 * Built in onCreate with this service as its connection callbacks and failure listener; it is
	 * connected in onStartCommand and disconnected in onDestroy.
	 */
	private GoogleApiClient			mLocationClient;
	/**
	 * Filled only in onCreate, so settings saved later through setGeofenceSettings reach it only
	 * when the service is created again.
	 */
	private LocationRequest 		mLocationRequest;
	private static final String		LOG_TAG = "ObsalioGeofence";
	/**
	 * Static so that the static start, stop and settings methods can reach a Context;
	 * onLocationChanged resets it to the application context on every fix.
	 */
	private static Context			context;

	/**
	 * Requires setContext to have been called earlier, because context is dereferenced
	 * immediately.
	 */
	public static void startLocationService()	
	{		
		Intent	locationServiceIntent = new Intent(context.getApplicationContext(), GeofenceService.class);
		context.getApplicationContext().startService(locationServiceIntent);
	}
	
	/**
	 * Uses the same static context, which onLocationChanged sets before it calls this on a
	 * permission failure.
	 */
	public static void stopLocationService()
	{
		context.stopService(new Intent(context, GeofenceService.class));
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mLocationRequest = LocationRequest.create();
		// The stored interval is in seconds and is scaled to milliseconds for setInterval; the
		// default 300 is five minutes. LocationService multiplies the same key by 1000.
		mLocationRequest.setInterval(getIntervalSeconds() * 1000L);
		// setSmallestDisplacement takes meters as a float, so the stored long (default 100) is
		// widened.
		mLocationRequest.setSmallestDisplacement(getIntervalMeters());
		mLocationRequest.setPriority(getPriority());
		// fastestInterval is passed unscaled as milliseconds (default 5000, or 5 s), unlike
		// intervalSeconds.
		mLocationRequest.setFastestInterval(getFastestInterval());
		mLocationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// connect is skipped while already connected, so a repeated start does not reconnect;
		// updates begin later in onConnected.
		if (!mLocationClient.isConnected())
		{
			mLocationClient.connect();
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
		// client is still connected.
		stopPeriodicUpdates();
		mLocationClient.disconnect();
		super.onDestroy();
	}

	private boolean startPeriodicUpdates()
	{
		// Checks that Google Play services is available on the device, not that the client is
		// connected; if it is unavailable, no updates are requested and false is returned.
		if (servicesConnected())
		{
			// Fixes are delivered to onLocationChanged at the request's interval and displacement.
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
			return true;
		}
		return false;
	}

	private void stopPeriodicUpdates()
	{
		// Uses the same listener instance that was registered, so the matching registration is
		// removed.
		if (mLocationClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Both contexts are set first because isAppInForeground and stopLocationService read the
		// static context.
		setContext(getApplicationContext());
		Obsalio.setContext(getApplicationContext());
		try
		{
			// If this throws ObsalioException, the service is stopped and the fix is dropped.
			AppConfig.checkServicePermission("RICHPUSH_GEOFENCE");
		}
		catch (ObsalioException e)
		{
			Logging.error(LOG_TAG, "Geofence Service is being destroyed... Cause: ", e);
			stopLocationService();
			return;
		}
		// Joined with a comma, e.g. a fix at 41.0 and 29.0 gives "41.0,29.0".
		String locationStr = location.getLatitude()+","+location.getLongitude();
		Log.i(LOG_TAG,"Location update received: Location is: "+locationStr);
		JSONObject eventParameters = new JSONObject();
		try
		{
			eventParameters.put("uloc", locationStr);
			// "bg" is the string "true" whenever the app is not found in the foreground, including
			// when the task permission is missing.
			eventParameters.put("bg", String.valueOf(!isAppInForeground()));

			{
				// When saved app info exists, its "loc" field is replaced by the latest fix and
				// written back. With no saved app info this step is skipped, and a parse failure
				// only logs without stopping the event.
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
		// Updates are requested only after the client reports a connection.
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

			// Asks for at most one task, the most recent; the app counts as foreground only when
			// that task's top activity belongs to this package.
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
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings", "fastestInterval", 5000L);
	}
	
	private long getIntervalSeconds()
	{
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings","intervalSeconds", 300L);
	}

	private long getIntervalMeters()
	{
		return ObsalioLocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings","intervalMeters", 100L);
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
	 * Requires setContext first. It writes the four keys that onCreate reads, so a running service
	 * keeps its old request until it is created again.
	 */
	public static void setGeofenceSettings(ObsalioGeofence powersaveOpt)
	{
		ObsalioLocalSession session = ObsalioLocalSession.getInstance(getContext());
		session.put("geoFenceSettings", "intervalSeconds", powersaveOpt.getIntervalSeconds());
		session.put("geoFenceSettings", "intervalMeters", powersaveOpt.getIntervalMeters());
		session.put("geoFenceSettings", "priority", powersaveOpt.getPriority());
		session.put("geoFenceSettings", "fastestInterval", powersaveOpt.getFastestInterval());
	}

}
