/*
 * Validates analytics events, posts each one as JSON to the event API on a background task, and
 * caches failed payloads locally so they can be resent in bulk later. Every event path goes
 * through sendEvent, which checks the key and runs the custom-event permission check for keys
 * without the "nm:" prefix. It then queues event-related popups, hands the event to
 * sendEventInBackground, and makes sure the connectivity listener is running. A failed post
 * appends the full payload to a JSON array stored in ObsalioLocalSession, capped at 50 entries.
 * Each later connectivity message from the listener reaches connectionHandler, which posts that
 * array to the bulk endpoint and clears it when the server answers 200.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obsalio.mobile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides event sending methods.
 * All analytics events sent with this class.
 */
public class ObsalioEvent {
	/**
	 * Timeouts are in milliseconds and are applied only to the single-event client built by
	 * getHttpParams; sendBulkEvents uses a client with default parameters.
	 */
	private static String LOG_TAG = "Obsalio Event";
	private static int CONNECTION_TIMEOUT = 10000;
	private static int SOCKET_TIMEOUT = 30000;
	private static long CONN_MGR_TIMEOUT = 10000L;
	/**
	 * Used as both the group name and the key in ObsalioLocalSession; the value is the cached
	 * events as one JSON array string.
	 */
	private static final String OFFLINE_EVENTS_FILE = "UNSENDED_EVENTS";

	/**
	 * Flag stored under this same name as group and key; once true, connectivity messages resend
	 * the cache instead of discarding it.
	 */
	private static final String OFFLINE_EVENTS_REMOVED = "UNSENDED_EVENTS_REMOVED";

	// SharedPreferences Attributes
	private static final String APP_OPEN_TIME = "APP_OPEN_TIME";

	/**
	 * Settings group read by getAppOpenTime; nothing in this class writes APP_OPEN_TIME.
	 */
	private static final String OBSALIO_EVENT_SETTINGS = "ObsalioEvent";

	/**
	 * Created once and shared by the whole process; Handler() binds to the Looper of the creating
	 * thread, so the first sendEvent must run on a thread that has one.
	 */
	private static Handler connectionHandler;
	/**
	 * Registered once with connectionHandler under message code 0 and restarted on every
	 * sendEvent.
	 */
	private static NetworkConnectivityListener connectivityListener;

	/**
	 * All members are static, so no instances are made.
	 */
	private ObsalioEvent() {
	}

    /**
     * Sends a custom event to Obsalio without any data.
     * 
     * @param 		eventType type of custom event
     * @throws 		ObsalioException when eventKey is not valid.
     */
    public static void sendCustomEvent(String eventType)
            throws ObsalioException {
        // The "nm:" prefix marks SDK events (see isCustomEvent), so a custom key such as "nm:Buy"
        // is rejected, as is "buy.done" or "a$b". A null key fails here with NullPointerException
        // before sendEvent's blank check.
        if (eventType.startsWith("nm:")) {
            throw new ObsalioException(
                    ObsalioException.ErrorCode.EC_INVALID_KEY,
                    "Your custom event key can not start with 'nm:', use another prefix.");
        } else if (eventType.contains(".") || eventType.contains("$")) {
            throw new ObsalioException(
                    ObsalioException.ErrorCode.EC_INVALID_KEY,
                    "Your custom event key can not contain . or $ character");
        }
        
        // sendEvent replaces the null data with an empty JSONObject.
        sendEvent(eventType, null);
    }
	
	/**
	 * Sends a custom event to Obsalio.
	 * @param 		eventType 	type of custom event
	 * @param 		eventData 	JSONObject to send related data of custom event
	 * @throws 		ObsalioException when eventKey is not valid
	 */
	public static void sendCustomEventWithData(String eventType, JSONObject eventData)
		throws ObsalioException {
		// Same key rules as sendCustomEvent, so keys accepted here always reach sendEvent as
		// custom events.
		if (eventType.startsWith("nm:")) {
			throw new ObsalioException(
				ObsalioException.ErrorCode.EC_INVALID_KEY,
				"Your custom event key can not start with 'nm:', use another prefix.");
		} else if (eventType.contains(".") || eventType.contains("$")) {
			throw new ObsalioException(
				ObsalioException.ErrorCode.EC_INVALID_KEY,
				"Your custom event key can not contain . or $ character");
		}
		sendEvent(eventType, eventData);
	}

	/**
	 * Sends <code>AddTestGroupEvent</code> after user is registered via the test group link.
	 * @param 		activity 	last started activity
	 */
	public static void sendTestGroupEvent(Activity activity) {
		// Reads the intent that started the activity; a null activity or intent throws before any
		// check.
		final Intent intent = activity.getIntent();
		final JSONObject data = new JSONObject();
		final Uri uri = intent.getData();
		
		// Only links whose scheme starts with "nm" and whose host contains "obsalio.com" count.
		// Any other launch intent only logs a warning and sends nothing.
		if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("nm") && 
				uri.getHost() != null && uri.getHost().contains("obsalio.com")) {
			// Each query parameter becomes a string field; for a query "group=beta&src=mail" the
			// data is {"group":"beta","src":"mail"}, and a repeated name keeps only its first
			// value.
			for (String parameter: uri.getQueryParameterNames()) {
				try {
					data.put(parameter, uri.getQueryParameter(parameter));
				} catch (JSONException e) {
					Logging.info(LOG_TAG, "Query parameter is not retrieved. Event is sent without this parameter");
				}
			}
			try {
				// The "nm:" key skips the CUSTOM_EVENT permission check in sendEvent.
				sendEvent("nm:AddTestGroupEvent", data);
			} catch (ObsalioException e) {
				Logging.warn(LOG_TAG, "Sending event is failed.", e);
			}
		} else {
			Logging.warn(LOG_TAG, "App is not opened through the link, TestGroupEvent can not be sent.");
		}
	}

	/**
	 * Sends Obsalio events. (Custom events and analytic events)
	 * 
	 * @param eventType
	 *            is the type of the event,
	 * @param data
	 *            is the data of the event.
	 */
	public static void sendEvent(String eventType, JSONObject data)
			throws ObsalioException {
		// eventType can not be null or empty.
		if (!StringUtils.isNotBlank(eventType)) {
			// The check fails with error code 131, which the caller can read through getCode.
			throw new ObsalioException(ObsalioException.ErrorCode.EC_REQUIRED_FIELD,
					"Event key is required!");
		}

		// The permission check runs before anything is queued, so if it throws, the event is
		// neither sent nor cached.
		if (isCustomEvent(eventType)) {
			AppConfig.checkServicePermission("CUSTOM_EVENT");
		}

		// This is constructed for default data parameter.
		if (data == null) {
			data = new JSONObject();
		}

		// These four SDK events never trigger a popup lookup; every other key, custom or SDK, is
		// passed to the popup service.
		if (!eventType.equals("nm:CloseAppEvent")
				&& !eventType.equals("nm:OpenAppEvent")
				&& !eventType.equals("nm:PopupShownEvent")
				&& !eventType.equals("nm:UserLocationChangedEvent")) {

			ObsalioPopupService.getInstance().addEventRelatedPopupsToMapIfAny(
					eventType);
		}

		// The network call is asynchronous; sendEvent returns at once, and later failures are only
		// logged and cached, never thrown to the caller.
		sendEventInBackground(eventType, data);
		setConnectionHandler();
	}

	/**
	 * Any key without the "nm:" prefix counts as custom, including keys that came through
	 * sendEvent directly.
	 */
	private static boolean isCustomEvent(String eventKey) {
		return !eventKey.startsWith("nm:");
	}

	private static void sendEventInBackground(final String eventType,
			final JSONObject data) {

		// Every exception from the send is caught inside run, so the background task always ends
		// by returning null.
		BackgroundService.execute(new BackgroundService<Void>(null) {
			@Override
			public Void run() throws ObsalioException {
				try {
					sendEventToServer(eventType, data);
				} catch (final Exception e) {
					Logging.warn(LOG_TAG, "Sending event is failed.", e);
				}
				return null;
			}
		});
	}

	private static void sendEventToServer(String eventType, JSONObject data)
			throws ObsalioException {
		// Builds the body {"et": type, "data": data, "info": app info, "iid": installation id};
		// the whole object is what gets cached if the post fails.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("et", eventType);
		dataMap.put("data", data);
		// App info is stored as a JSON string; when it is absent, the "info" field is left out.
		String appInfoStr = ObsalioLocalSession.getInstance(getContext())
				.getString("generalSettings", "appInfoStr", null);
		JSONObject appInfoObj = null;
		if (appInfoStr != null) {
			try {
				appInfoObj = new JSONObject(appInfoStr);
				// The stored string is parsed into a fresh object for each event, so adding cts
				// (milliseconds) and sid never changes the stored value.
				appInfoObj.putOpt("cts", System
						.currentTimeMillis());
                String sid = Session.getSessionId();
                appInfoObj.put("sid", sid);
			} catch (JSONException e) {
				Logging.warn(LOG_TAG,
						"Error when converting application info to JSONObject",
						e);
			}
		}

		if (appInfoObj != null) {
			dataMap.put("info", appInfoObj);
		}

		dataMap.put("iid", Obsalio
				.getInstallationID());

		JSONObject values = new JSONObject(dataMap);
		Logging.info(LOG_TAG, values.toString());
		String requestURL = URLConstants.API_OBSALIO_URL
				+ "/event/1.0/fireEvent";
		// A new client is built for every event and shut down in the finally block.
		HttpClient client = new DefaultHttpClient(getHttpParams());
		HttpPost request = new HttpPost(requestURL);
		request.setHeader("Content-Type",
				"application/json;charset=UTF-8");
		try {
			byte[] jsonBytes = values.toString().getBytes("UTF-8");
			AbstractHttpEntity jsonEntity = new ByteArrayEntity(jsonBytes);
			Header contentType = new BasicHeader("Content-Type",
					"application/json");
			jsonEntity.setContentType(contentType);
			request.setEntity(jsonEntity);
			request.setHeader("X-obsalio-api-key",
					Obsalio.getSecurityToken(Obsalio.getContext()));
			request.addHeader("X-obsalio-sdk", "android");
			request.addHeader("X-obsalio-sdk-version",
					"2.9.2");
			HttpResponse response = client.execute(request);
			// Any status other than 200, including other 2xx codes, counts as a failure and the
			// payload is cached.
			if (response == null
					|| response.getStatusLine().getStatusCode() != 200) {
				if (response != null)
					Logging.warn(LOG_TAG, ""
							+ response.getStatusLine().getStatusCode());
				onSendingEventFail(eventType, values);
				return;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				Logging.info(LOG_TAG, eventType + " sent! Data :"
						+ data.toString());
			}
		} catch (Exception e) {
			// Network and encoding exceptions cache the payload too, so both failure paths end in
			// onSendingEventFail.
			Logging.error(LOG_TAG, "Sending event failed!", e);
			onSendingEventFail(eventType, values);
		} finally {
			// Runs on success, failure and early return alike, releasing the connection and the
			// per-request client.
			request.abort();
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Gives 10 s to connect, 30 s between read packets and 10 s to obtain a connection from the
	 * manager.
	 */
	private static HttpParams getHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		ConnManagerParams.setTimeout(params, CONN_MGR_TIMEOUT);
		return params;
	}

	/**
	 * Posts the whole cached array as one body; only a 200 clears the cache, and any other outcome
	 * leaves it in place for the next connectivity message without caching it again.
	 */
	private static void sendBulkEvents(final JSONArray eventsData) {

		BackgroundService.execute(new BackgroundService<Void>(null) {
			@Override
			public Void run() throws ObsalioException {
				String requestURL = URLConstants.API_OBSALIO_URL
						+ "/event/1.0/fireEvent/bulk";
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(requestURL);

				try {
					byte[] jsonBytes = eventsData.toString().getBytes("UTF-8");
					AbstractHttpEntity jsonEntity = new ByteArrayEntity(jsonBytes);
					Header contentType = new BasicHeader(
							"Content-Type",
							"application/json");
					jsonEntity.setContentType(contentType);
					request.setEntity(jsonEntity);
					request.setHeader("X-obsalio-api-key",
							Obsalio.getSecurityToken(Obsalio.getContext()));
					request.addHeader("X-obsalio-sdk", "android");
					request.addHeader("X-obsalio-sdk-version",
							"2.9.2");
					HttpResponse response = client.execute(request);
					if (response == null
							|| response.getStatusLine().getStatusCode() != 200) {
						if (response != null)
							Logging.warn(LOG_TAG, ""
									+ response.getStatusLine().getStatusCode());

						return null;
					}

					if (response.getStatusLine().getStatusCode() == 200) {

						Logging.info(LOG_TAG, "Bulk event sent! Data :"
								+ eventsData.toString());
						// Clears the entire stored array, not just the events in this batch.
						removeOfflineEvents();

					}
				} catch (Exception e) {
					Logging.error(LOG_TAG, "Sending bulk event failed!", e);
				} finally {
					request.abort();
					client.getConnectionManager().shutdown();
				}

				return null;
			}
		});
	}

	/**
	 * Reads the push type before removing the SDK push extras, so a reused intent is not reported
	 * twice; an event is sent only when the push_clicked marker is present.
	 */
	@Deprecated
	public static void sendPushClickedEvent(Intent intent) {
		if (intent != null) {
			String pushType = intent.getStringExtra("obsalio_push_type");
			// remove push extras
			intent.removeExtra("obsalio_push_type");
			intent.removeExtra("sip");
			intent.removeExtra("obsalio_vibration");
			intent.removeExtra("obsalio_sound_path");
			String pushClickedStr = intent
					.getStringExtra("push_clicked");
			if (pushClickedStr != null
					&& pushClickedStr
							.equals("push_clicked")) {
				intent.removeExtra("push_clicked");
				sendPushClickedEventInternal(intent, pushType);
			}
		}
	}

	/** pushType is the tapped push's type, read before its extra was removed from the intent. */
	protected static void sendPushClickedEventInternal(Intent intent, String pushType) {
		// "as" is set to "1" when the app is already open or when a notification button was
		// clicked.
		JSONObject extraData = new JSONObject();

		try {
			boolean isAppOpen = AppUtils.isAppOpen();
			if (isAppOpen) {
				extraData.put("as", "1");
			}
			// The button index arrives as a string extra; a non-numeric value throws
			// NumberFormatException, which is caught below, so no event is sent.
			if (intent.hasExtra("clickedButton")) {
				extraData.put("btn",
						Integer.parseInt(intent
								.getStringExtra("clickedButton")));
				extraData.put("as", "1");
			}

            // A missing push id gives null, and org.json's put with a null value leaves the key
            // out.
            extraData.put("pid",
					intent.getStringExtra("obsalio_pushId"));
            extraData.put("pt",
					pushType);
			sendEvent("nm:PushClickedEvent", extraData);
		} catch (Exception e) {
			Logging.warn(LOG_TAG,
					"Error when sending app open analytic for push click.", e);
		}
	}

	/**
	 * When push is false, the open event carries empty data; when it is true, pushIntent must be
	 * non-null.
	 */
	private static void sendAppOpenedEventInternal(boolean push,
			Intent pushIntent, String pushType) {
		JSONObject extraData = new JSONObject();
		try {
			if (push) {
				if (pushIntent
						.hasExtra("clickedButton")) {
					extraData.put("btn",
							Integer.parseInt(pushIntent
									.getStringExtra("clickedButton")));
				}
				extraData.put("pid",
						pushIntent.getStringExtra("obsalio_pushId"));
				extraData.put("pt",
						pushType);
			}
			sendEvent("nm:OpenAppEvent", extraData);
		} catch (Exception e) {
			Logging.warn(LOG_TAG, "Sending app open event is failed.", e);
		}
	}

	/**
	 * Both lifecycle entry points reject a null activity before the tracker sees it.
	 */
	public static void onStart(Activity activity) {
		checkActivity(activity);
		AppLifeCycleTracker.getInstance().onStart(activity);
	}

	public static void onStop(Activity activity) {
		checkActivity(activity);
		AppLifeCycleTracker.getInstance().onStop(activity);
	}

	private static void checkActivity(Activity activity) {
		if (activity == null) {
			throw new ObsalioRuntimeException(
					"Activity can not be null in onStart and onStop methods of ObsalioEvent!");
		}
	}

	protected static void sendAppOpenedEvent(boolean push, Intent pushIntent, String pushType) {
		sendAppOpenedEventInternal(push, pushIntent, pushType);
	}

	protected static void sendAppClosedEventInternal(long startTime,
			long endTime, Map<String, AppLifeCycleTracker.ActivityStats> activityStats) {

		JSONObject extraData = new JSONObject();
		// A zero start time means there is no session to measure, so the close event goes out with
		// empty data.
		if (startTime != 0) {
			// Integer division gives whole seconds: start 1000 and end 6500 give 5; a duration
			// under one second gives 0 and the stats are left out.
			Long totalAppSession = (endTime - startTime) / 1000;
			if (totalAppSession > 0) {
				try {
					extraData.put(
							"tas",
							totalAppSession);
					extraData.put(
							"tips",
							convertActivityStatsIntoJson(activityStats));
				} catch (JSONException e) {
					Logging.warn(LOG_TAG,
							"Sending event is failed. Invalid JSON.", e);
				}

			}
		}

		try {
			sendEvent("nm:CloseAppEvent", extraData);
		} catch (ObsalioException e) {
			Logging.warn(LOG_TAG, "Sending event is failed.", e);
		}

	}

	/**
	 * Each entry becomes a one-key object with whole seconds; 12345 ms in "MainActivity" gives
	 * {"MainActivity":12}.
	 */
	private static JSONArray convertActivityStatsIntoJson(
			Map<String, AppLifeCycleTracker.ActivityStats> map) {
		Set<String> keys = map.keySet();
		JSONArray jsonarray = new JSONArray();
		for (String key : keys) {
			try {
				JSONObject tmpJson = new JSONObject();
				tmpJson.put(key, map.get(key).totalTimeInActivity / 1000);
				jsonarray.put(tmpJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonarray;
	}

	/**
	 * Receives the full request body built in sendEventToServer, not just the event data.
	 */
	private static void onSendingEventFail(String eventType, JSONObject data) {
		Logging.error(LOG_TAG, eventType + " can not be sent!");
		saveEventToCache(data);
	}

	/**
	 * Creating the handler and listener only when they are null keeps to one registration per
	 * process, while startListening still runs after every event.
	 */
	private static void setConnectionHandler() {
		if (connectionHandler == null) {
			connectionHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 0 is the message code registered with the connectivity listener below
					if (msg.what == 0) {

						// The flag is read on each message, so it switches behaviour only once per
						// install.
						ObsalioLocalSession pref = ObsalioLocalSession
								.getInstance(getContext());
						// The first connectivity message after install (the sticky broadcast at the
						// listener's registration) discards any cached events and sets the flag.
						// Every later message resends the cache instead.
						if (!pref.getBoolean(OFFLINE_EVENTS_REMOVED,
								OFFLINE_EVENTS_REMOVED, false)) {
							removeOfflineEvents();
							pref.put(OFFLINE_EVENTS_REMOVED,
									OFFLINE_EVENTS_REMOVED, true);
						} else {

							// getOfflineEvents never returns null, so an empty or corrupt cache
							// skips the bulk post.
							JSONArray events = getOfflineEvents();
							if (events.length() > 0) {
								sendBulkEvents(events);
							}
						}
					}
				}
			};
		}

		if (connectivityListener == null) {
			connectivityListener = new NetworkConnectivityListener();
			connectivityListener.registerHandler(connectionHandler, 0);
		}
		connectivityListener.startListening(getContext());
	}

	/**
	 * Missing, blank or unparsable cache data all give an empty array.
	 */
	private static JSONArray getOfflineEvents() {
		JSONArray unSendedEvents = new JSONArray();
		String file = ObsalioLocalSession.getInstance(getContext()).getString(
				OFFLINE_EVENTS_FILE, OFFLINE_EVENTS_FILE, null);
		if (StringUtils.isNotBlank(file)) {
			try {
				unSendedEvents = new JSONArray(file);
			} catch (final JSONException ex) {
				unSendedEvents = new JSONArray();
			}
		}
		return unSendedEvents;
	}

	/**
	 * Removes offline saved events.
	 */
	public static void removeOfflineEvents() {
		ObsalioLocalSession.getInstance(getContext()).clearAttributes(
				OFFLINE_EVENTS_FILE);
	}

	/**
	 * @deprecated use {@link #removeOfflineEvents()} instead.
	 */
	@Deprecated
	public static void clearUnSendedEvents() {
		removeOfflineEvents();
	}

	/**
	 * Appends to the stored array and writes it back; if the stored string cannot be parsed, the
	 * new event is dropped and the old string is kept.
	 */
	private static void saveEventToCache(JSONObject event) {
		try {
			String file = ObsalioLocalSession.getInstance(getContext())
					.getString(OFFLINE_EVENTS_FILE, OFFLINE_EVENTS_FILE, null);
			JSONArray unSendedEvents = new JSONArray();
			if (StringUtils.isNotBlank(file)) {
				unSendedEvents = new JSONArray(file);
			}
			unSendedEvents.put(event);

			// With 50 stored events, adding one gives 51, so the oldest at index 0 is dropped and
			// 50 remain.
			if (unSendedEvents.length() > 50) {
				unSendedEvents = removeExpiredEventFromCache(unSendedEvents);
			}

			ObsalioLocalSession.getInstance(getContext()).put(
					OFFLINE_EVENTS_FILE, OFFLINE_EVENTS_FILE,
					unSendedEvents.toString());
		} catch (final JSONException ex) {
			Logging.error(LOG_TAG, "Event cannot be saved to cache!", ex);
		}

	}

	/**
	 * Copies every element except index 0, so exactly one, the oldest, is removed per call.
	 */
	private static JSONArray removeExpiredEventFromCache(JSONArray unSendedEvents)
			throws JSONException {
		JSONArray newUnSendedEvents = new JSONArray();

		for (int i = 1; i < unSendedEvents.length(); i++) {
			Object object = unSendedEvents.get(i);
			newUnSendedEvents.put(object);
		}

		Logging.info(LOG_TAG, "New array size: " + newUnSendedEvents.length());
		return newUnSendedEvents;
	}

	private static Context getContext() {
		return Obsalio.getContext();
	}

	/**
	 * Returns 0 when no open time has been stored.
	 */
	protected static long getAppOpenTime() {
		return ObsalioLocalSession.getInstance(getContext()).getLong(
				OBSALIO_EVENT_SETTINGS, APP_OPEN_TIME, 0L);
	}
}
