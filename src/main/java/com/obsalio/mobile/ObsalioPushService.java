/*
 * Registers the device for push notifications with GCM and a push REST backend, removes that
 * registration or some of its tags, reads tags and device details back, and shows rich, URL and
 * interactive pushes in WebViews. register(ObsalioDeviceDetail) checks the manifest and GCM,
 * stores its parameters in static fields, and then either posts an existing GCM id to the server
 * in the background or starts a GCM registration. The package-private register(Context, String,
 * List, boolean) reads those static fields when it builds the server request, so they must be set
 * first. Each HTTP call uses a fresh DefaultHttpClient and sends the API key header. A non-200
 * status becomes an error carrying the server's "message", and a body "code" of 1000 means
 * success. Rich push display takes its content from a one-shot cached JSON string or a GET,
 * converts it to a push object, and configures the WebView on the UI thread.
 */
package com.obsalio.mobile;

import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION;
import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_INVALID_JSON;
import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_IO_EXCEPTION;
import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_NULL_EXCEPTION;
import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_PUSH_DEVICE_NOT_REGISTERED;
import static com.obsalio.mobile.ObsalioException.ErrorCode.EC_PUSH_ERROR;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obsalio.mobile.ObsalioPushObject.NotificationType;
import com.obsalio.mobile.ObsalioPushObject.PushStatus;
import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains push notification operations like registration and unregistration
 */
public class ObsalioPushService {
	
	/**
	 * Registration parameters that register(ObsalioDeviceDetail) copies from the device detail.
	 * They are static so that the later server registration, which may run on a background thread,
	 * reads the values of the latest call.
	 */
	static String SENDER_ID;
	static Class<? extends Activity> OBSALIO_PUSH_ACTIVITY_CLASS;
	/**
	 * Tags sent with the server registration. This is null when the detail had no tags.
	 */
	static List<String> GROUPS;
	static boolean OVERRIDE_TAGS;
	/**
	 * Built as a JSONObject from the detail's custom field map. When the detail's map is null,
	 * this keeps whatever value an earlier registration left here.
	 */
	static JSONObject CUSTOM_FIELDS;
	static ObsalioGeoLocation GEO_LOCATION;
	
	/**
	 * The rich push most recently loaded through handleRichPushWithId. It is replaced only when
	 * the intent service's sip value is null or "1", or when setLatestInboxPush is called.
	 */
	static ObsalioRichPushObject latestPush;
	
	/**
	 * Raw JSON of an incoming rich push, shaped as result.notification. getRichPushContent reads
	 * it once and clears it on that first read, whether or not the id matches.
	 */
	static String INCOMING_RICH_PUSH_JSON_STRING;
	
	/**
	 * Set back to true each time rich content starts loading and set to false after the first
	 * onPageFinished. The URL push inject script is therefore added only after the first page
	 * finishes, not after later navigations in the same WebView.
	 */
	static boolean isShownOnce = true;
	
	static ObsalioRichPushObject getLatestInboxPush() {
		return latestPush;
	}
	
	static void setLatestInboxPush(ObsalioRichPushObject richPushObject) {
		ObsalioPushService.latestPush = richPushObject;
	}
	
	/**
	 * When your application runs on background thread and it receives push
	 * notification and user opens it with click, system opens launcher
	 * activity of your application, because that's configured in
	 * AndroidManifest. So you can use that launcher activity to perform your
	 * operation. But when your application is killed and user uses that push
	 * notification to open your application system opens the last active page
	 * of your application. In these situations, ObsalioActivity class helps you
	 * to get your push notification data.
	 * 
	 * @param context application context
	 * @param senderId Google sender id
	 * @param activityClass activity class that will be used on incoming push notification.
	 * @throws ObsalioException
	 */
	public static void register(Context context, String senderId, Class<? extends Activity> activityClass)
			throws ObsalioException {

		// Fails fast before a device detail is built. register(ObsalioDeviceDetail) repeats this
		// check for callers that build the detail themselves.
		if (senderId == null) {
			throw new ObsalioException(EC_NULL_EXCEPTION, "Sender Id cannot be null!");
		}

		ObsalioDeviceDetail detail = new ObsalioDeviceDetail(context, senderId, activityClass);
		register(detail);
	}
	
	/**
	 * When your application runs on background thread and it receives push
	 * notification and user opens it with click, system opens launcher
	 * activity of your application, because that's configured in
	 * AndroidManifest. So you can use that launcher activity to perform your
	 * operation. But when your application is killed and user uses that push
	 * notification to open your application system opens the last active page
	 * of your application. In these situations, ObsalioActivity class helps you
	 * to get your push notification data.
	 * 
	 * @param obsalioDeviceDetail ObsalioDeviceDetail holds all information that belongs to device and registration parameters.
	 * @throws ObsalioException
	 */
	public static void register(ObsalioDeviceDetail obsalioDeviceDetail)
			throws ObsalioException {

		// Both the activity class and the sender id are required. Either one missing throws before
		// any static field is written, so the values from an earlier registration stay in place.
		Class<? extends Activity> activityClass = obsalioDeviceDetail.getPushActivityClass();
		if (activityClass == null) {
			throw new ObsalioException(EC_NULL_EXCEPTION, "Activity Class cannot be null");
		}

		String senderId = obsalioDeviceDetail.getSenderId();
		if (senderId == null) {
			throw new ObsalioException(EC_NULL_EXCEPTION, "Sender Id cannot be null");
		}
		
		// Tags need the segmentation permission. Because it is checked only when tags are present,
		// a registration without tags does not need that permission here.
		if (obsalioDeviceDetail.tags != null && !obsalioDeviceDetail.tags.isEmpty()) {
			AppConfig.checkServicePermission("PUSH_SEGMENTATION");
		}

		Context context = obsalioDeviceDetail.context;
		// If the package manager is null, both manifest component checks below are skipped.
		PackageManager packageManager = context.getPackageManager();
		
		if (packageManager != null) {
			// queryIntentServices resolves an explicit intent against the app's manifest. An empty
			// result means no matching service is declared, and registration stops with
			// EC_PUSH_ERROR.
			Intent testIntent = new Intent(context, ObsalioIntentService.class);
			List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

			if (resolveInfos.size() == 0) {
				throw new ObsalioException(EC_PUSH_ERROR, "You did not include ObsalioIntentService definition in your application. " +
						"The device is not registered, please add this line to Manifest.xml file: <service android:name=\"com.obsalio.mobile.ObsalioIntentService\" />");
			}
			
			// The same manifest check for the broadcast receiver, done through
			// queryBroadcastReceivers.
			testIntent = new Intent(context, ObsalioBroadcastReceiver.class);
			resolveInfos = packageManager.queryBroadcastReceivers(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

			if (resolveInfos.size() == 0) {
				throw new ObsalioException(EC_PUSH_ERROR, "You did not include ObsalioBroadcastReceiver definition in your application. " +
						"The device is not registered, please add this definition to Manifest.xml file.");
			}
		}
		
		// These are written before the GCM device and manifest checks. If either check throws, the
		// static fields already hold the new values even though registration did not go ahead.
		SENDER_ID = senderId;
		OVERRIDE_TAGS = obsalioDeviceDetail.overrideTags;
		OBSALIO_PUSH_ACTIVITY_CLASS = activityClass;
		if (obsalioDeviceDetail.customFields != null)
			CUSTOM_FIELDS = new JSONObject(obsalioDeviceDetail.customFields);
		GROUPS = obsalioDeviceDetail.tags;
		GEO_LOCATION = obsalioDeviceDetail.deviceLocation;

		// Make sure the device has the proper dependencies.
		try {
			// Any exception from the GCM check is replaced by EC_PUSH_DEVICE_NOT_REGISTERED with a
			// fixed message, and the original cause is dropped.
			GCMRegistrar.checkDevice(context);
		} catch (Exception ex) {
			throw new ObsalioException(EC_PUSH_DEVICE_NOT_REGISTERED, "Device does not have package: com.google.android.gsf");
		}

		// Make sure the manifest was properly set.
		try {
			GCMRegistrar.checkManifest(context);
		} catch (Exception e) {
			throw new ObsalioException(EC_PUSH_DEVICE_NOT_REGISTERED, "Device does not have necessary permissions!");
		}

		// Get GCM registration id
		String regId = GCMRegistrar.getRegistrationId(context);
		String className = OBSALIO_PUSH_ACTIVITY_CLASS.getName();
		
		ObsalioLocalSession localSession = ObsalioLocalSession.getInstance(context);
		// The activity class name is saved in the local session under group "ObsalioPushActivity"
		// and key "class". This happens before the branch below, so it is saved whether the server
		// call runs now or GCM registration starts instead.
		localSession.put("ObsalioPushActivity", "class", className);
		
		// Check if regid already presents
		if (StringUtils.isNotBlank(regId) && !ObsalioProperties.get().isRefreshGcmId()) {
			// Device is already registered on GCM, register it on server.
			registerInBackground(context, regId, GROUPS, OVERRIDE_TAGS);
		} else {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(context, senderId);
		}

	}

	/**
	 * Reads the local on-server flag. register sets it to true on code 1000, and unregisterDevice
	 * sets it to false after a full removal.
	 */
	public static boolean isRegistered(Context context) {
		return GCMRegistrar.isRegisteredOnServer(context);
	}

	/**
	 * Returns the id GCMRegistrar has stored, which is blank for a device that is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}

	/**
	 * Get Tags from server in background.
	 * 
	 * @param callback
	 *            ObsalioCallback implementation
	 * @throws ObsalioException
	 * @deprecated Please use {@link #getTagsInBackground(ObsalioCallback)}
	 */
	@Deprecated
	public static void getDeviceGroupsInBackground(final ObsalioCallback<List<String>> callback) throws ObsalioException {
		getTagsInBackground(callback);
	}
	
	/**
	 * Get Tags from server in background.
	 * 
	 * @param callback
	 *            ObsalioCallback implementation
	 */
	public static void getTagsInBackground(final ObsalioCallback<List<String>> callback) {
		// Uses the default page size of 10 and page 0. The tag list or the error goes to the
		// callback through BackgroundService.
		BackgroundService.execute(new BackgroundService<List<String>>(callback) {
			
			@Override
			public List<String> run() throws ObsalioException {
				return getTags(10, 0);
			}
		});
	}

	/**
	 * Get Tags from server in background.
	 * 
	 * @param max
	 *            Optional - max group size in result
	 * @param page
	 *            Optional - page index in result
	 * @param callback
	 *            ObsalioCallback implementation
	 * @throws ObsalioException
	 * @deprecated Please use {@link #getTagsInBackground(int, int, ObsalioCallback)}
	 */
	@Deprecated
	public static void getDeviceGroupsInBackground(final int max, final int page, final ObsalioCallback<List<String>> callback)
			throws ObsalioException {
		getTagsInBackground(max, page, callback);
	}
	
	/**
	 * Get Tags from server in background.
	 * 
	 * @param max
	 *            Optional - max group size in result
	 * @param page
	 *            Optional - page index in result
	 * @param callback
	 *            ObsalioCallback implementation
	 */
	public static void getTagsInBackground(final int max, final int page, final ObsalioCallback<List<String>> callback) {
		BackgroundService.execute(new BackgroundService<List<String>>(callback) {
			
			@Override
			public List<String> run() throws ObsalioException {
				return getTags(max, page);
			}
		});
	}

	/**
	 * Sends a GET to /1.4/tag with page, max and session id as query parameters. A negative page
	 * becomes 0 and a max of zero or less becomes 10; for example, getTags(-3, 0) requests page=0
	 * and max=10. Names are read from result.tag[].name only when code is 1000. Any other code, or
	 * a missing result, returns an empty list instead of an error.
	 */
	private static List<String> getTags(int macSize, int pageIndex)
			throws ObsalioException {
		Obsalio.checkApiKey();
		
		AppConfig.checkServicePermission("PUSH_SEGMENTATION");

		HttpClient client = new DefaultHttpClient();
		HttpGet get = null;

		List<String> tags = new ArrayList<String>();

		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (pageIndex < 0)
				pageIndex = 0;
			if (macSize <= 0)
				macSize = 10;
			params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("max", String.valueOf(macSize)));
			params.add(new BasicNameValuePair("sid", Session.getSessionId()));
			// URLEncodedUtils.format joins the pairs as page=0&max=10&sid=… and percent-encodes
			// the values as UTF-8.
			String paramString = "?" + URLEncodedUtils.format(params, "UTF-8");
			
			String apiKey = Obsalio.getSecurityToken(Obsalio.getContext());

			String uri = URLConstants.PUSH_REST_URL + "/1.4/tag" + paramString;

			get = new HttpGet(uri);
			get.setHeader("X-obsalio-api-key", apiKey);
			get.addHeader("X-obsalio-sdk", "android");
			get.addHeader("X-obsalio-sdk-version", "2.9.2");
			get.addHeader("Content-Type", "application/json;charset=UTF-8");

			HttpResponse response = client.execute(get);
			if (response == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response of get device groups is null");
			}

			int httpResponseStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A null entity skips all parsing, including the status check, so a non-200 response
			// with no body still returns the empty list.
			if (entity != null) {
				String responseStr = StringUtils.convertInputStreamToString(entity.getContent());
				// The body is parsed before the status is checked so that a server error message
				// can be passed on. An error body that is not JSON therefore ends as
				// EC_INVALID_JSON instead of an HTTP error.
				JSONObject jsonResponse = new JSONObject(responseStr);
				if(httpResponseStatus != HttpStatus.SC_OK) {
					
					if (jsonResponse.has("message")) {
						throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, jsonResponse.getString("message"));						
					}
					throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while getting tags with HTTP Code : " + httpResponseStatus);
				}
				
				int code = jsonResponse.getInt("code");
				
				if (code == 1000 && jsonResponse.has("result")) {
					JSONArray deviceGroupsArray = jsonResponse.getJSONObject("result").getJSONArray("tag");
					for (int i = 0; i < deviceGroupsArray.length(); i++) {
						tags.add(deviceGroupsArray.getJSONObject(i).getString("name"));
					}
				}
			}
			return tags;
		} catch (IOException e) {
			// The caught exception is replaced by an error code and a fixed message.
			throw new ObsalioException(EC_IO_EXCEPTION, "IO Exception occurred while getting device groups");

		} catch (JSONException e) {
			throw new ObsalioException(EC_INVALID_JSON, "Json in the response of get device groups is invalid.");
		} finally {
			if (get != null) {
				get.abort();
			}
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Get device details from server in background.
	 * 
	 * @param context
	 *            application context
	 * @param callback
	 *            ObsalioCallback implementation
	 */
	public static void getDeviceDetailInBackground(final Context context, final ObsalioCallback<ObsalioDeviceDetail> callback) {
		BackgroundService.execute(new BackgroundService<ObsalioDeviceDetail>(callback) {
			
			@Override
			public ObsalioDeviceDetail run() throws ObsalioException {
				// These checks run on the background thread. The registered check comes after the
				// detail is built, and it reads the local on-server flag instead of asking the
				// server.
				if (context == null) {
					throw new ObsalioException(EC_NULL_EXCEPTION, "Context cannot be null");
				}
				String registrationId = getRegistrationId(context);
				ObsalioDeviceDetail obsalioDeviceDetail = new ObsalioDeviceDetail(context, registrationId);
				if (isRegistered(context) == false) {
					throw new ObsalioException(EC_PUSH_DEVICE_NOT_REGISTERED, "This device is not registered");
				}
				return getDeviceDetail(obsalioDeviceDetail);
			}
		});
	}
	
	/**
	 * Sends a GET to /1.4/registration/{regId} and needs the broadcast permission. On code 1000 it
	 * fills the passed detail in place with latest location, tags and custom fields, and returns
	 * that same object. For any other code, or a null entity, the detail comes back unchanged.
	 */
	private static ObsalioDeviceDetail getDeviceDetail(ObsalioDeviceDetail detail)
			throws ObsalioException {
		Obsalio.checkApiKey();
		
		AppConfig.checkServicePermission("PUSH_BROADCAST");

		HttpClient client = new DefaultHttpClient();
		HttpGet get = null;
		List<String> tags = new ArrayList<String>();

		try {
			String apiKey = Obsalio.getSecurityToken(Obsalio.getContext());

			String uri = URLConstants.PUSH_REST_URL + "/1.4/registration/" + detail.regId;

			get = new HttpGet(uri);
			get.setHeader("X-obsalio-api-key", apiKey);
			get.addHeader("Content-Type", "application/json;charset=UTF-8");
			get.addHeader("X-obsalio-sdk", "android");
			get.addHeader("X-obsalio-sdk-version", "2.9.2");

			HttpResponse response = client.execute(get);
			if (response == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response of get device info is null");
			}

			int httpResponseStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String responseStr = StringUtils.convertInputStreamToString(entity.getContent());
				JSONObject jsonResponse = new JSONObject(responseStr);
				if(httpResponseStatus != HttpStatus.SC_OK) {
					
					if (jsonResponse.has("message")) {
						throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, jsonResponse.getString("message"));						
					}
					throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while getting device detail with HTTP Code : " + httpResponseStatus);
				}
				
				int code = jsonResponse.getInt("code");
				
				if (code == 1000 && jsonResponse.has("result")) {
					JSONObject obj = jsonResponse.getJSONObject("result").getJSONObject("registration");
					// latestLocation may be missing or JSON null, and either case leaves the
					// detail's location unset. Each coordinate is read as text and parsed with
					// Double.valueOf, so a value such as 41.5 becomes 41.5.
					if (obj.has("latestLocation") && !obj.isNull("latestLocation")) {
						JSONObject o = obj.getJSONObject("latestLocation");
						Double latitude = Double.valueOf(o.getString("latitude"));
						Double longitude = Double.valueOf(o.getString("longitude"));
						
						ObsalioGeoLocation deviceLocation = new ObsalioGeoLocation(latitude,longitude);
						detail.setDeviceLocation(deviceLocation);
					}
					// "tags" is required inside registration. If it is missing, getJSONArray
					// throws JSONException, which is reported as EC_INVALID_JSON.
					JSONArray deviceGroupsArray = obj.getJSONArray("tags");
					for (int i = 0; i < deviceGroupsArray.length(); i++) {
						tags.add(deviceGroupsArray.getString(i));
					}
					detail.setTags(tags);
					
					// Values are stored with get, so they keep their JSON types, such as String,
					// Integer or JSONObject, and are not turned into text.
					if (obj.has("customFields")) {
						JSONObject customFieldsJson = obj.getJSONObject("customFields");
						Iterator<String> keys = customFieldsJson.keys();
						Map<String, Object> customFields = new HashMap<String, Object>();
						while (keys.hasNext()) {
							String key = keys.next();
							customFields.put(key, customFieldsJson.get(key));
						}
						detail.setCustomFields(customFields);
					}
				}
			}
			return detail;
		} catch (IOException e) {
			throw new ObsalioException(EC_IO_EXCEPTION, "IO Exception occurred while getting device details");

		} catch (JSONException e) {
			throw new ObsalioException(EC_INVALID_JSON, "Json in the response of get device info is invalid.");
		} finally {
			if (get != null) {
				get.abort();
			}
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Sends a POST to /1.4/registration with session id, GCM id, installation id, time zone,
	 * platform, device id, override flag, interactive flag, and optional location, custom fields
	 * and tags. The override flag, location and custom fields come from the static fields that
	 * register(ObsalioDeviceDetail) set. Returns true only for HTTP 200 with code 1000. In that
	 * case the device is marked as registered on the server and unregister_called is cleared.
	 */
	static boolean register(Context context, String regId, List<String> groups, boolean overrideTags) throws ObsalioException {

		// The context is set first because the security token below is read through
		// Obsalio.getContext().
		Obsalio.setContext(context);
		Obsalio.checkApiKey();
		
		AppConfig.checkServicePermission("PUSH_BROADCAST");

		HttpClient client = new DefaultHttpClient();
		HttpPost post = null;
		JSONObject json = new JSONObject();
		try {

			json.put("sid", Session.getSessionId());
			json.put("registrationId", regId);
			json.put("iid", Obsalio.getInstallationID());

			// The zone and DST offsets in milliseconds are added and divided by 3,600,000 as a
			// float. For example, UTC+5:30 with no DST gives 19,800,000 / 3,600,000 = 5.5, sent as
			// "5.5", and UTC+3 gives "3.0". Float division keeps half-hour zones.
			String tz = "" + ((float) (Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET)) / (1000 * 60 * 60));
			json.put("timeZoneHourOffset", tz);
			json.put("platform", "ANDROID");
			json.put("did", Obsalio.getUniqueDeviceId());
			// Boolean values go into the body as the strings "true" and "false", not as JSON
			// booleans.
			json.put("overrideTags", OVERRIDE_TAGS ? "true" : "false");
			// This is "true" from API level 16, the same threshold savePushActionButtonSet
			// requires before saving action buttons.
			json.put("isInteractive", (Build.VERSION.SDK_INT > 15) ? "true" : "false");
			
			if (GEO_LOCATION != null) {
				// The location is sent as a two-element array in the order latitude, longitude.
				List<Object> latestLocation = new ArrayList<Object>();
				latestLocation.add(GEO_LOCATION.getLatitude());
				latestLocation.add(GEO_LOCATION.getLongitude());
				
				json.put("latestLocation", new JSONArray(latestLocation));
			}
			if (CUSTOM_FIELDS != null) {
				json.put("customFields", CUSTOM_FIELDS);
			}

			List<String> tags = new ArrayList<String>();
			// With the segmentation permission, automatic tags come first. Version 2.1 on a phone
			// gives "Android AppVersion:2.1" and "Android Phone", followed by the caller's tags. A
			// failed package lookup drops only the version tag.
			if (AppConfig.hasServicePermission("PUSH_SEGMENTATION")) {
				try {
					String packageName = context.getPackageName();
					PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
					tags.add("Android AppVersion:" + info.versionName);
				} catch (NameNotFoundException e) {
					Logging.warn("ObsalioPushService", "Error when reading package name, device is not registered to app version automatically");
				}

				if (AppUtils.isTablet(context))
					tags.add("Android Tablet");
				else
					tags.add("Android Phone");
			}

			// Null or blank tag names are skipped, and duplicates are kept. If no tags are
			// collected, the "tags" key is left out of the body.
			if (groups != null && groups.size() > 0) {
				for (String g : groups) {
					if(StringUtils.isNotBlank(g))
						tags.add(g);
				}
			}
			if (tags.size() > 0) {
				json.put("tags", new JSONArray(tags));
			}

			String apiKey = Obsalio.getSecurityToken(Obsalio.getContext());

			String uri = URLConstants.PUSH_REST_URL + "/1.4/registration";

			post = new HttpPost(uri);
			// set headers to request
			post.setHeader("X-obsalio-api-key", apiKey);
			post.addHeader("X-obsalio-sdk", "android");
			post.addHeader("X-obsalio-sdk-version", "2.9.2");
			post.addHeader("Content-Type", "application/json;charset=UTF-8");

			// add entity object to request
			post.setEntity(new StringEntity(json.toString(), HTTP.UTF_8));

			HttpResponse response = client.execute(post);

			if (response == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response of register push notification method is null");
			}

			int httpResponseStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String responseStr = StringUtils.convertInputStreamToString(entity.getContent());
				JSONObject jsonResponse = new JSONObject(responseStr);
				if(httpResponseStatus != HttpStatus.SC_OK) {
					
					if (jsonResponse.has("message")) {
						throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, jsonResponse.getString("message"));						
					}
					throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while registering device with HTTP Code : " + httpResponseStatus);
				}
				
				int code = jsonResponse.getInt("code");
				
				// Only code 1000 changes local state. HTTP 200 with another code falls through to
				// return false.
				if (code == 1000) {
					GCMRegistrar.setRegisteredOnServer(context, true);
					ObsalioLocalSession localSession = ObsalioLocalSession.getInstance(context);
					localSession.put("pushSettings", "unregister_called", false);
					return true;
				}
			}

		} catch (IOException e) {
			throw new ObsalioException(EC_IO_EXCEPTION, "IO Exception occurred while registering device to get push notification");

		} catch (JSONException e) {
			throw new ObsalioException(EC_INVALID_JSON, "Json in the response of registering device is invalid.");
		} finally {
			if (post != null) {
				post.abort();
			}
			client.getConnectionManager().shutdown();
		}
		// Reached when the entity is null or the code is not 1000.
		return false;
	}

	private static void registerInBackground(final Context context, final String regId, final List<String> groups, final boolean overrideTags) {
		// Runs with no callback, so exceptions from the server call are not reported to the
		// caller. When the server does not return code 1000, the GCM registration is also removed,
		// so a device the server did not accept gives up its GCM id.
		BackgroundService.execute(new BackgroundService<Void>(null) {
			
			@Override
			public Void run() throws ObsalioException {
				if (!register(context, regId, groups, overrideTags)) {

					GCMRegistrar.unregister(context);
				}
				return null;
			}
		});
	}

	/**
	 * Unregister device to receive push notifications
	 * 
	 * @param context
	 *            application context
	 *      
	 */
	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		ObsalioDeviceDetail obsalioDeviceDetail = new ObsalioDeviceDetail(context, regId);
		unregister(obsalioDeviceDetail);
	}
	
	/**
	 * Unregister device to receive push notifications
	 * 
	 * @param obsalioDeviceDetail
	 *            <b>context</b> variable required in <b>obsalioDeviceDetail</b> object.
	 *            If <b>tags</b> are set, only those tags are removed from the device.
	 *      
	 */
	public static void unregister(ObsalioDeviceDetail obsalioDeviceDetail) {
		// The registration id is read again from GCM, not taken from the detail; only the detail's
		// context and tags are used.
		final Context context = obsalioDeviceDetail.getContext();
		final String regId = getRegistrationId(context);
		// Non-empty tags remove only those tags from the device. Null or empty tags remove the
		// whole registration.
		final List<String> groups = obsalioDeviceDetail.tags;
		
		BackgroundService.execute(new BackgroundService<Void>(null) {
			
			@Override
			public Void run() throws ObsalioException {
				unregisterDevice(context, regId, groups);
				return null;
			}
		});
	}

	/**
	 * Sends a DELETE to /1.4/registration/{regId}. When groups are given, it adds tags, as a JSON
	 * array string, and sid; for example, ["a","b"] becomes ?tags=%5B%22a%22%2C%22b%22%5D&sid=….
	 * Without groups there is no query string at all, not even sid. Unlike register, no service
	 * permission is checked here.
	 */
	private static void unregisterDevice(Context context, String regId, List<String> groups) throws ObsalioException {
		Obsalio.setContext(context);
		Obsalio.checkApiKey();
		HttpClient client = new DefaultHttpClient();
		HttpDelete delete = null;

		try {

			String apiKey = Obsalio.getSecurityToken(Obsalio.getContext());

			String uri = URLConstants.PUSH_REST_URL + "/1.4/registration/" + regId;
			
			String groupParam = null;
			if (groups != null && !groups.isEmpty()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				groupParam = new JSONArray(groups).toString();
				
				params.add(new BasicNameValuePair("tags", groupParam));
				params.add(new BasicNameValuePair("sid", Session.getSessionId()));
				String paramString = "?" + URLEncodedUtils.format(params, "UTF-8");
				
				uri += paramString;
			}

			delete = new HttpDelete(uri);
			// set headers to request
			delete.setHeader("X-obsalio-api-key", apiKey);
			delete.addHeader("X-obsalio-sdk", "android");
			delete.addHeader("X-obsalio-sdk-version", "2.9.2");
			delete.addHeader("Content-Type", "application/json;charset=UTF-8");

			
			HttpResponse response = client.execute(delete);

			if (response == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response of unregister push notification method is null");
			}

			int httpResponseStatus = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String responseStr = StringUtils.convertInputStreamToString(entity.getContent());
				JSONObject jsonResponse = new JSONObject(responseStr);
				if(httpResponseStatus != HttpStatus.SC_OK) {
					
					if (jsonResponse.has("message")) {
						throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, jsonResponse.getString("message"));						
					}
					throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while unregistering device with HTTP Code : " + httpResponseStatus);
				}
				
				int code = jsonResponse.getInt("code");
				// A null groupParam marks a full removal. Only then are the on-server flag
				// cleared, GCM unregistered and unregister_called set to true; removing tags
				// leaves GCM and the local flags untouched.
				if (code == 1000 && groupParam == null) {
					GCMRegistrar.setRegisteredOnServer(context, false);
					GCMRegistrar.unregister(context);
					ObsalioLocalSession localSession = ObsalioLocalSession.getInstance(context);
					localSession.put("pushSettings", "unregister_called", true);
				}
			}

		} catch (IOException e) {
			throw new ObsalioException(EC_IO_EXCEPTION, "IO Exception occurred while unregistering device from getting push notification");

		} catch (JSONException e) {
			throw new ObsalioException(EC_INVALID_JSON, "Json in the response of unregistering device is invalid.");
		} finally {
			if (delete != null) {
				delete.abort();
			}
			client.getConnectionManager().shutdown();
		}
	}
	
	private static void getRichPushContentInBackground(final String notificationId, final ObsalioCallback<JSONObject> callback) {
		BackgroundService.execute(new BackgroundService<JSONObject>(callback) {
			
			@Override
			public JSONObject run() throws ObsalioException {
				// Runs on a BackgroundService thread, and the result or error goes to the given
				// callback.
				return getRichPushContent(notificationId);
			}
		});
	}
	
	/**
	 * Get ObsalioPushObject which holds all information for a push notification.
	 */
	public static ObsalioPushObject getNotification(String pushId) throws ObsalioException {
		// The id is added to the path without encoding. The GET response's "result" object is
		// converted; a blank response returns null. convertPushObject handles its own errors, so
		// this catch mainly covers a body that is not JSON or has no "result".
		String endpoint = URLConstants.API_OBSALIO_URL + "/push/1.4/notification/" + pushId;
		
		String response = ObsalioConnectionUtils.makeGetRequest(endpoint, new HashMap<>());
		if (StringUtils.isNotBlank(response)) {
			try {
				JSONObject notification = new JSONObject(response).getJSONObject("result");
				return convertPushObject(notification);
			} catch (Exception e) {
				throw new ObsalioException(EC_INVALID_JSON, "Json in the response of get notification is invalid.");
			}
		}
		return null;
	}
	
	/**
	 * Get ObsalioPushObject asynchronously which holds all information for a push notification.
	 */
	public static void getNotificationInBackground(final String pushId, final ObsalioCallback<ObsalioPushObject> callback) {
		BackgroundService.execute(new BackgroundService<ObsalioPushObject>(callback) {
			
			@Override
			public ObsalioPushObject run() throws ObsalioException {
				return getNotification(pushId);
			}
		});
	}
	
	/**
	 * Returns the rich push content, using the cached incoming push when its id matches.
	 * 
	 * @param notificationId
	 * @throws ObsalioException if the server response is not valid JSON
	 */
	private static JSONObject getRichPushContent(String notificationId) throws ObsalioException {
		
		// Check if cached.
		if (INCOMING_RICH_PUSH_JSON_STRING != null) {
			
			// The cache is cleared before parsing, so it is used at most once. If the id does not
			// match or the cached JSON cannot be read, the method goes on to the network fetch.
			// The cache holds result.notification, while the network response returns result
			// directly.
			String responseStr = INCOMING_RICH_PUSH_JSON_STRING;
			INCOMING_RICH_PUSH_JSON_STRING = null;
			
			try {
				JSONObject jsonResponse = new JSONObject(responseStr);
				JSONObject result = jsonResponse.getJSONObject("result");
				JSONObject notification = result.getJSONObject("notification");
				if (notificationId.equals(notification.getString("notificationId")))
					return notification;
			} catch (JSONException e) {
				// Can't read string.
			}
		}
		
		String endpoint = URLConstants.API_OBSALIO_URL + "/push/1.4/notification/" + notificationId;

		// Unlike getNotification, this passes null instead of an empty parameter map.
		String response = ObsalioConnectionUtils.makeGetRequest(endpoint, null);
		if (StringUtils.isNotBlank(response)) {
			try {
				JSONObject jsonResponse = new JSONObject(response);
				return jsonResponse.getJSONObject("result");
			} catch (JSONException e) {
				throw new ObsalioException(EC_INVALID_JSON, "JSON is invalid.");
			}
		}
		// A blank response gives an empty object. convertPushObject then falls back to an empty
		// rich push object, and the display step fails inside its try block, logs and dismisses
		// the dialog.
		return new JSONObject();
	}
	
	public static void handleRichPushWithId(WebView richPushWebView, String notificationId) throws ObsalioException {	
		// With no callback, the WebView client's default link handling applies: market: links open
		// an ACTION_VIEW activity and all other links load in the WebView.
		handleRichPushWithId(richPushWebView, notificationId, null);
	}
	
	/**
	 * This method handles RICH and URLPUSH pushes. 
	 * Use this method on your inbox WebViews to handle RICH push and URLPUSH
	 * 
	 * @param richPushWebView WebView where the push content is loaded.
	 * @param notificationId Notification id for the RICH push or URLPUSH
	 * @param callback Optional - handles url loading in the WebView
	 */
	public static void handleRichPushWithId(WebView richPushWebView, String notificationId, ObsalioWebViewCallback callback) throws ObsalioException {	
		
		// The read event is sent before the WebView is checked for null, and a failure to send it
		// is only logged. A null WebView still produces a read event before the exception.
		try { // send push read event
			JSONObject notifRead = new JSONObject();
			JSONArray array = new JSONArray(Arrays.asList(notificationId));
			notifRead.put("pushIdList", array);		
			
			ObsalioEvent.sendEvent("nm:PushReadEvent", notifRead);
		} catch (Exception e) {
			Logging.warn("ObsalioPushService", "Error when sending push read event.", e);
		}
		
		if (richPushWebView == null) {
			throw new ObsalioException(EC_NULL_EXCEPTION, "Push WebView cannot be null!");
		}
		
		// The WebView is stored in a static field of ObsalioActivity before any content loads.
		ObsalioActivity.webView = richPushWebView;
		// Showing the dialog here needs a thread with a Looper, which in practice means the UI
		// thread. The dialog can be cancelled, and it is dismissed on page finish or on any
		// failure below.
		final Dialog progressDialog = new ProgressDialog(richPushWebView.getContext());
		progressDialog.setCancelable(true);
		((ProgressDialog)progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog)progressDialog).setMessage("Loading...");
		progressDialog.show();
		
		final String messageId = notificationId;
		// The content is fetched in the background. The result is handled on the UI thread through
		// runOnUiThread, and the cast this needs requires the WebView's context to be an Activity.
		getRichPushContentInBackground(notificationId, new ObsalioCallback<JSONObject>() {
			
			@Override
			public void onSuccess(JSONObject result) {
				final JSONObject contentInfo = result;
				final ObsalioRichPushObject richPushData = (ObsalioRichPushObject) convertPushObject(contentInfo);
				
				if (ObsalioIntentService.getSip() == null || ObsalioIntentService.getSip().equals("1")) {
					latestPush = richPushData;
				}
				
				((Activity) richPushWebView.getContext()).runOnUiThread(new Runnable() {
					
					public void run() {
						
						try {
							// JavaScript is turned on before anything loads. The bridge receives
							// the message id and the push's create time in milliseconds, so a push
							// without a create date fails here and goes to the catch below.
							richPushWebView.getSettings().setJavaScriptEnabled(true);
							// Below Android 4.2 page script can reach every public method of a bridge.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								richPushWebView.addJavascriptInterface(new JavascriptEventHandler(messageId, richPushData.getCreateDate().getTime()), "jsEventHandler");
							}
							
							isShownOnce = true;
							// The push type comes from the intent service's stored type, not from
							// the fetched content's pushType.
							if (isURLPush()) {
								String urlPushUrl = contentInfo.getString("urlPushUrl");
								if (!urlPushUrl.startsWith("http")) {
									urlPushUrl = "http://" + urlPushUrl;
								}
								richPushWebView.loadUrl(urlPushUrl);
								
							} else {
								String reachRichPushHtml = contentInfo.getString("richPushHtml");
								// HTML from the fetched content is loaded with an empty base URL
								// and history URL, as UTF-8 text.
								richPushWebView.loadDataWithBaseURL("", reachRichPushHtml, "text/html", "UTF-8", ""); // load html content generated from server. 
							}
							
							// Console messages from page script go to Logging.warn with line and
							// source, and returning true marks them as handled.
							richPushWebView.setWebChromeClient(new WebChromeClient() {
								public boolean onConsoleMessage(ConsoleMessage cm) {
									Logging.warn("ObsalioPushService", cm.message() + " -- From line "
											+ cm.lineNumber() + " of "
											+ cm.sourceId());
									return true;
								}
							});
							
							richPushWebView.setWebViewClient(new WebViewClient() {
								
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									if (callback != null) {
										return callback.shouldOverrideUrlLoading(view, url);
									} else {
										Uri uri = Uri.parse(url);
										if (uri.getScheme().equals("market")) {
											try {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(url));
												Context context = view.getContext();
												((Activity)context).startActivity(intent);
												return true;
											} catch (ActivityNotFoundException e) {
										    	return false;
									        }
										} else {
											return false;
										}
									}
								}
								
								@Override
								public void onPageFinished(WebView view, String url) {
									super.onPageFinished(richPushWebView, url);
									// For URL pushes, and only after the first page finishes, a
									// script tag whose src is injectRichPushScript is added to the
									// page head through a javascript: URL.
									if (ObsalioPushService.isURLPush()) {
										try {
											if (isShownOnce) {
												String urPushInjectScriptUrl = contentInfo.getString("injectRichPushScript");
												richPushWebView.loadUrl("javascript: (function() { var script=document.createElement('script');script.type='text/javascript';script.src='"+urPushInjectScriptUrl+"';document.getElementsByTagName('head').item(0).appendChild(script);})()");
											}
										} catch (JSONException e) {
											Logging.warn("ObsalioPushService", "Json is invalid, script url can not found.");
										}
									}
									
									// The dialog is dismissed after every page finish.
									// dismissDialog checks isShowing, so later calls do nothing.
									isShownOnce = false;
									dismissDialog(progressDialog);
								}
							});							
						} catch (Exception e) {
				        	// Any failure while configuring or loading is logged, and the dialog
				        	// is still dismissed so it does not stay on screen.
				        	Logging.warn("ObsalioPushService", "Rich push content is invalid");
				        	dismissDialog(progressDialog);
				        }
					}
				});
			}
			
			@Override
			public void onFail(ObsalioException ex) {
				// A failed fetch only logs and closes the dialog; the WebView keeps whatever it
				// showed before.
				Logging.error("ObsalioPushService", "Failed to load rich push.", ex);
				dismissDialog(progressDialog);
			}
			
			private void dismissDialog(Dialog progressDialog) {
				// dismiss can throw if the Activity's window is already gone, so the error is
				// caught and logged.
				if (progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						Logging.error("ObsalioPushService", "Dismiss dialog failed, is your activity alive?");
			        }
				}
			}
		});
	}
	
	/**
	 * The pushType value picks the class: RICH gives a rich object with HTML and an optional
	 * expiration, URLPUSH gives a rich object whose richPushHtml holds the URL plus the inject
	 * script, and any other type gives a plain object. Status is set to READ in every case. Any
	 * exception, such as an unknown type or a missing required field, is logged and an empty
	 * ObsalioRichPushObject is returned, so the result is never null.
	 */
	private static ObsalioPushObject convertPushObject(JSONObject params) {
		try {
			ObsalioPushObject pushObject = null;
			// valueOf throws IllegalArgumentException for a name that is not a NotificationType,
			// and the outer catch handles it.
			NotificationType pushType = NotificationType.valueOf(params.getString("pushType"));
			if (pushType == NotificationType.RICH) {
				pushObject = new ObsalioRichPushObject();
				if (params.has("expirationDate")) {
					((ObsalioRichPushObject) pushObject).setExpirationDate(new Date(params.getLong("expirationDate")));
				}
				
				((ObsalioRichPushObject) pushObject).setRichPushHtml(params.getString("richPushHtml"));
			} else if (pushType == NotificationType.URLPUSH) {
				pushObject = new ObsalioRichPushObject();
				((ObsalioRichPushObject) pushObject).setRichPushHtml(params.getString("urlPushUrl"));
				((ObsalioRichPushObject) pushObject).setInjectScript(params.getString("injectRichPushScript"));
			} else {
				pushObject = new ObsalioPushObject();
			}
			
			// sendDate and createDate are read as milliseconds since the epoch, and each is left
			// unset when missing.
			if (params.has("sendDate")) {
				pushObject.setSendDate(new Date(params.getLong("sendDate")));
			}
			
			if (params.has("createDate")) {
				pushObject.setCreateDate(new Date(params.getLong("createDate")));
			}

			// notificationId, message and title are required. If any one is missing, the whole
			// conversion falls back to the empty object.
			pushObject.setNotificationId(params.getString("notificationId"));
			pushObject.setMessage(params.getString("message"));
			pushObject.setPushStatus(PushStatus.READ);
			pushObject.setTitle(params.getString("title"));
			pushObject.setPushType(NotificationType.valueOf(params.getString("pushType")));
			// customJson values are read with getString, which turns numbers and booleans into
			// text. A key that fails here aborts the whole conversion.
			if (params.has("customJson")) {
				JSONObject push_Custom = params.getJSONObject("customJson");
				Iterator<?> keys = push_Custom.keys();
				Map<String, String> customData = new HashMap<String, String>();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					customData.put(key, push_Custom.getString(key));
				}
				pushObject.setCustomData(customData);
			}
			// Each eventCustomJson key is converted inside its own try, so one bad entry is logged
			// and skipped while the others are kept.
			if (params.has("eventCustomJson")) {
				JSONObject push_Custom = params.getJSONObject("eventCustomJson");
				Iterator<?> keys = push_Custom.keys();
				Map<String, String> customData = new HashMap<String, String>();
				while (keys.hasNext()) {
					try {
						String key = (String) keys.next();
						customData.put(key, String.valueOf(push_Custom.get(key)));
					} catch (Exception e) {
						Logging.error("ObsalioPushService", "Custom event data can not be read.", e);
					}
				}
				pushObject.setEventCustomData(customData);
			}
			if (params.has("category")) {
				pushObject.setCategory(params.getString("category"));
			}
			if (params.has("pushLogoUrl")) {
				pushObject.setLogoUrl(params.getString("pushLogoUrl"));
			}
			
			return pushObject;
		} catch (Exception e) {
			Logging.error("ObsalioPushService", "convertPushObject method failed", e);
		}
		return new ObsalioRichPushObject();
	}
	
	/**
	 * Rich or URL Push check method, for the push whose intent is given (e.g. the tapped one)
	 */
	public static boolean isRichPush(Intent pushIntent) {
		// Returns true for the URLPUSH and RICH types. A missing type extra returns false.
		String pushType = pushIntent.getStringExtra(ObsalioIntentService.EXTRA_PUSH_TYPE);
		if (pushType != null && (pushType.equals("URLPUSH") || pushType.equals("RICH"))) {
			return true;
		}
		return false;
	}

	/**
	 * URLPUSH check method
	 */
	private static boolean isURLPush() {
		// Reads the type of the push that the intent service stored last.
		String pushType = ObsalioIntentService.getPushType();
		if (pushType != null && pushType.equals("URLPUSH")) {
			return true;
		}
		return false;
	}

	public static String getPushMessage() {
		return ObsalioIntentService.getMessage();
	}

	/**
	 * This method checks activity's intent for RichPush and loads HTML content.
	 * RichPush HTML is shown in WebView.
	 * 
	 * @param activityContext
	 *            the context which is RichPush shown will be shown
	 */
	public static boolean handleRichPush(Activity activityContext) throws ObsalioException {
		return handleRichPush(activityContext, new ArrayList<ObsalioJavascriptInterface>());
	}

	/**
	 * This method checks activity's intent for RichPush and loads HTML content.
	 * RichPush HTML is shown in WebView.
	 * 
	 * @param activityContext
	 *            the context which is RichPush shown will be shown
	 */
	public static boolean handleRichPush(Activity activityContext, ObsalioJavascriptInterface javascriptInterface) throws ObsalioException {
		List<ObsalioJavascriptInterface> interfaces = new ArrayList<ObsalioJavascriptInterface>();
		interfaces.add(javascriptInterface);
		return handleRichPush(activityContext, interfaces);
	}

	/**
	 * This method checks activity's intent for RichPush and loads HTML content.
	 * RichPush HTML is shown in WebView.
	 * 
	 * @param activityContext
	 *            the context which is RichPush shown will be shown
	 */
	public static boolean handleRichPush(Activity activityContext, List<ObsalioJavascriptInterface> javascriptInterface) throws ObsalioException {
		// Proceeds only for a rich push intent that carries an obsalio_pushId extra. It builds a
		// WebView that fills the content root, adds the given JavaScript interfaces, keeps the
		// soft keyboard hidden, and hands off to handleRichPushWithId. Returns false when the
		// intent has no such push.
		if (isRichPush(activityContext.getIntent())) {
			Bundle extras = activityContext.getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("obsalio_pushId")) {
					String pushId = extras.getString("obsalio_pushId");
					
					WebView webView = new WebView(activityContext);
					
					// Interfaces are added before any page loads, so the first page can already
					// see them under their names.
					if (javascriptInterface != null) {
						for (ObsalioJavascriptInterface item : javascriptInterface) {
							webView.addJavascriptInterface(item.getObject(), item.getName());
						}
					}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.FILL_PARENT);

					activityContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					((ViewGroup) activityContext.findViewById(android.R.id.content)).addView(webView, params);
					
					handleRichPushWithId(webView, pushId);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Enable pushinbox feature.
	 */
	public static void enablePushInbox() {
		// The flag is written to the local session under group and key "pushInboxEnabled", after
		// the API key check.
		Obsalio.checkApiKey();

		ObsalioLocalSession.getInstance(Obsalio.getContext()).put("pushInboxEnabled", "pushInboxEnabled", true);
	}

	/**
	 * Disable pushinbox feature.
	 */
	public static void disablePushInbox() {
		Obsalio.checkApiKey();

		ObsalioLocalSession.getInstance(Obsalio.getContext()).put("pushInboxEnabled", "pushInboxEnabled", false);
	}
	
	/**
	 * This method checks activity's intent for InteractiveRichPush and loads HTML content.
	 * Interactive Rich Push HTML is shown in WebView.
	 * 
	 * @param activityContext
	 *            the context where the Interactive Rich Push will be shown
	 * @return true if the web page of the clicked button is loaded
	 */
	public static boolean handleInteractivePush(Activity activityContext) {
		
		// Handles only the INTERACTIVE type. The clickedButton extra picks the action: "1" reads
		// fb_act, and any other value reads sb_act. Only WEB_PAGE actions go on, and this check
		// comes before a WebView is attached, so other actions add no view. The Intent overload
		// then checks again and loads the page.
		String pushType = ObsalioIntentService.getPushType();
		if (!"INTERACTIVE".equals(pushType)) {
			return false;
		}
		
		WebView actionWebView = new WebView(activityContext);
		
		boolean isPlainAction = false;
		
		Intent intent = activityContext.getIntent();
		
		// Without a clickedButton extra, isPlainAction stays false and the method returns false.
		if (intent.hasExtra("clickedButton")) {
			String clickedButton = intent.getStringExtra("clickedButton");
			
			if (clickedButton.equals("1")) {
				String fAction = intent.getStringExtra("fb_act");
				if ("WEB_PAGE".equals(fAction)) {
					isPlainAction = true;
				}
			} else {
				String fAction = intent.getStringExtra("sb_act");
				if ("WEB_PAGE".equals(fAction)) {
					isPlainAction = true;
				}
			}
		}
		if (!isPlainAction) {
			return false;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

		activityContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((ViewGroup) activityContext.findViewById(android.R.id.content)).addView(actionWebView, params);

		return handleInteractivePush(activityContext.getIntent(), actionWebView);
	}
	
	/**
	 * This method checks the intent for InteractiveRichPush and loads HTML content.
	 * Interactive Rich Push HTML is shown in WebView.
	 * 
	 * @param intent
	 *            intent of the opened push
	 * @param actionWebView
	 *            WebView where the page of the clicked button is loaded
	 * @return true if the web page of the clicked button is loaded
	 */
	public static boolean handleInteractivePush(Intent intent, final WebView actionWebView) {
		// The target URL comes from fb_pg when clickedButton is "1" and from sb_pg otherwise, each
		// only when the matching action is WEB_PAGE. Without a clickedButton extra, targetUrl
		// stays null.
		String pushType = ObsalioIntentService.getPushType();
		if (!"INTERACTIVE".equals(pushType)) {
			return false;
		}
		
		String targetUrl = null;
		
		if (intent.hasExtra("clickedButton")) {
			String clickedButton = intent.getStringExtra("clickedButton");
			
			if (clickedButton.equals("1")) {
				String fAction = intent.getStringExtra("fb_act");
				if (!"WEB_PAGE".equals(fAction)) {
					return false;
				}
				targetUrl = intent.getStringExtra("fb_pg");
			} else {
				String sAction = intent.getStringExtra("sb_act");
				if (!"WEB_PAGE".equals(sAction)) {
					return false;
				}
				targetUrl = intent.getStringExtra("sb_pg");
			}
		}
		
		// A null or blank URL returns false before any dialog is shown.
		if (!StringUtils.isNotBlank(targetUrl)) {
			return false;
		}
		
		// The dialog is closed in onPageFinished, and any error from dismissing it is only
		// printed.
		final ProgressDialog progressDialog = new ProgressDialog(actionWebView.getContext());
		progressDialog.setMessage("Loading..");
		progressDialog.show();
		
		actionWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Same link rule as the default rich push handling. A market: link opens an
				// ACTION_VIEW activity, and any other link, or a market link with no handler,
				// loads in the WebView.
				if (uri.getScheme().equals("market")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						Context context = view.getContext();
						((Activity)context).startActivity(intent);
						return true;
					} catch (ActivityNotFoundException e) {
				    	return false;
			        }
				} else {
					return false;
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
		        }
			}
		});

		actionWebView.getSettings().setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport fits the page to the WebView's width, and
		// built-in zoom controls let the user scale it.
		actionWebView.getSettings().setLoadWithOverviewMode(true);
		actionWebView.getSettings().setUseWideViewPort(true);
		actionWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		actionWebView.setScrollbarFadingEnabled(false);
		actionWebView.getSettings().setBuiltInZoomControls(true);
		actionWebView.loadUrl(targetUrl);
		return true;
	}
	
	/**
	 * Asynchronously saves action button sets to Obsalio.
	 * 
	 * @param buttonSetList fore and background actions to be registered.
	 * @param callback result
	 */
	public static void savePushActionButtonSetInBackground(final ObsalioPushActionButtonSetList buttonSetList, final ObsalioCallback<Void> callback) {
		BackgroundService.execute(new BackgroundService<Void>(callback) {
			
			@Override
			public Void run() throws ObsalioException {
				savePushActionButtonSet(buttonSetList);
				return null;
			}
		});
	}
	
	/**
	 * Saves action button sets to Obsalio.
	 * 
	 * @param buttonSetList fore and background actions to be registered.
	 * @throws ObsalioException
	 */
	public static void savePushActionButtonSet(ObsalioPushActionButtonSetList buttonSetList) throws ObsalioException {
		
		// Needs API level 16 or higher, the same threshold used for the isInteractive flag in
		// registration.
		if (Build.VERSION.SDK_INT < 16) {
			throw new ObsalioException(EC_PUSH_ERROR, "Actions can be used over API level 15.");
		}
		
		AppConfig.checkServicePermission("INTERACTIVE_PUSH");
		
		// The network call is skipped when every set matches its locally stored copy.
		if (isActionSaved(buttonSetList)) return;
		
		HttpClient client = new DefaultHttpClient();
		JSONObject request = new JSONObject();
		
		try {
			
			List<ObsalioPushActionButtonSet> notificationStyleActionSetList = buttonSetList.getButtonSets();
			
			JSONArray bsArray = new JSONArray();
			
			// Each set must hold at least two buttons: index 0 is the foreground button and index
			// 1 the background button. Only the name and the two labels are sent as "n", "f" and
			// "s". putOpt leaves out any key whose value is null.
			for (ObsalioPushActionButtonSet nmActionSet : notificationStyleActionSetList) {
				List<ObsalioPushActionButton> actions = nmActionSet.getButtons();
				ObsalioPushActionButton foreButton = actions.get(0);
				ObsalioPushActionButton backButton = actions.get(1);
				
				JSONObject actionSet = new JSONObject();
				actionSet.putOpt("n", nmActionSet.getName());
				actionSet.putOpt("f", foreButton.getLabel());
				actionSet.putOpt("s", backButton.getLabel());
				
				bsArray.put(actionSet);
			}
			
			request.putOpt("bs", bsArray);
			
			String uri = URLConstants.PUSH_REST_URL + "/1.4/saveButtonSets";
			
			HttpPost post = new HttpPost(uri);
			post.setHeader("X-obsalio-api-key", Obsalio.getSecurityToken(Obsalio.getContext()));
			post.addHeader("X-obsalio-sdk", "android");
			post.addHeader("X-obsalio-sdk-version", "2.9.2");
			post.addHeader("Content-Type", "application/json;charset=UTF-8");
			
			post.setEntity(new StringEntity(request.toString(), HTTP.UTF_8));
			
			HttpResponse response = client.execute(post);
			
			if (response == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response is null!");
			}
			
			int responseStatusCode = response.getStatusLine().getStatusCode();
			
			HttpEntity entity = response.getEntity();
			// Unlike the other calls, a missing entity is an error here.
			if (entity == null) {
				throw new ObsalioException(EC_NULL_EXCEPTION, "Response entity is null!");
			}
			
			String responseStr = StringUtils.convertInputStreamToString(entity.getContent());
			JSONObject jsonResponse = new JSONObject(responseStr);
			
			// Only HTTP 200 with code 1000 updates the local copies. HTTP 200 with another code
			// returns without an error and leaves them unchanged.
			if(responseStatusCode == HttpStatus.SC_OK) {
				int resultCode = jsonResponse.getInt("code");
				
				if (resultCode == 1000) {
					saveActionButtonSetsToSharedPref(buttonSetList);
				}
			} else {
				if (jsonResponse.has("message")) {
					throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, jsonResponse.getString("message"));						
				}
				throw new ObsalioException(EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while saving set. HTTP Code : " + responseStatusCode);
			}
		} catch (Exception e) {
			// Every exception, including the ones thrown in the try above, is wrapped in a new
			// ObsalioException. The post is not aborted; only the connection manager is shut down.
			throw new ObsalioException(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Returns true only if every set has a stored entry that matches the activity name, both
	 * labels, both icon names and both background flags. The first set with no entry, any
	 * difference or any read error returns false, so the whole list is sent again. An empty list
	 * returns true.
	 */
	private static boolean isActionSaved(ObsalioPushActionButtonSetList buttonSetList) {
		
		ObsalioLocalSession localSession = ObsalioLocalSession.getInstance(Obsalio.getContext());
		List<ObsalioPushActionButtonSet> buttonSetListToCheck = buttonSetList.getButtonSets();
		
		for (ObsalioPushActionButtonSet set : buttonSetListToCheck) {
			try {
				String actionSetJson = localSession.getString("notificationStyleActions", set.getName(), null);
				if (StringUtils.isNotBlank(actionSetJson)) {
					JSONObject actionSetObj = new JSONObject(actionSetJson);
					String fbt = actionSetObj.getString("fbt");
					String sbt = actionSetObj.getString("sbt");
					String fbi = actionSetObj.getString("fbi");
					String sbi = actionSetObj.getString("sbi");
					String aa = actionSetObj.getString("aa");
					
					// The fb_dismiss and sb_dismiss keys hold the buttons' isPerformInBackground
					// values, as saveActionButtonSetsToSharedPref writes them.
					Boolean fbDismiss = actionSetObj.getBoolean("fb_dismiss");
					Boolean sbDismiss = actionSetObj.getBoolean("sb_dismiss");
					
					ObsalioPushActionButton foreButton = set.getButtons().get(0);
					ObsalioPushActionButton backButton = set.getButtons().get(1);
					
					if (set.getActionActivity().getName().equals(aa) &&
							foreButton.getLabel().equals(fbt) &&
							backButton.getLabel().equals(sbt) &&
							foreButton.getIconName().equals(fbi) &&
							backButton.getIconName().equals(sbi) &&
							foreButton.isPerformInBackground() == fbDismiss &&
							backButton.isPerformInBackground() == sbDismiss) {
						continue;
					} else {
						Logging.info("ObsalioPushService", "Action check successful! Changes detected. Creating action..");
						return false;
					}
				}
				Logging.info("ObsalioPushService", "Action check successful! No action found. Creating action..");
				return false;
			} catch (Exception e) {
				Logging.error("ObsalioPushService", "Action check failed! Recreating action..", e);
				return false;
			}
		}
		Logging.info("ObsalioPushService", "Action check successful! No changes detected.");
		return true;
	}
	
	/**
	 * For each set, stores a JSON object under group "notificationStyleActions" keyed by the set
	 * name, using the same keys that isActionSaved reads. A null label or icon is left out by
	 * putOpt, which makes the next isActionSaved check fail and send the sets again. A failure on
	 * one set is logged and the loop goes on to the next.
	 */
	private static void saveActionButtonSetsToSharedPref(ObsalioPushActionButtonSetList buttonSetList) {
		
		ObsalioLocalSession localSession = ObsalioLocalSession.getInstance(Obsalio.getContext());
		List<ObsalioPushActionButtonSet> notificationStyleActionSetList = buttonSetList.getButtonSets();
		
		for (ObsalioPushActionButtonSet set : notificationStyleActionSetList) {
			try {
				ObsalioPushActionButton foreButton = set.getButtons().get(0);
				ObsalioPushActionButton backButton = set.getButtons().get(1);
				
				JSONObject actionObj = new JSONObject();
				actionObj.putOpt("fbt", foreButton.getLabel());
				actionObj.putOpt("sbt", backButton.getLabel());
				actionObj.putOpt("fbi", foreButton.getIconName());
				actionObj.putOpt("sbi", backButton.getIconName());
				actionObj.putOpt("aa", set.getActionActivity().getName());
				actionObj.putOpt("fb_dismiss", foreButton.isPerformInBackground());
				actionObj.putOpt("sb_dismiss", backButton.isPerformInBackground());
				
				localSession.put("notificationStyleActions", set.getName(), actionObj.toString());
			} catch (Exception e) {
				Logging.error("ObsalioPushService", "Saving action failed!", e);
			}
		}
	}
	
}
