/*
 * Opens a session with the server and retries it when the network changes. initSession first asks
 * for the unique device id. On a background service it then builds a JSON body of cached app info,
 * ids, push data and feature flags, posts it and returns the body text. The wrapper callback
 * parses that text to fill app config, start location tracking, handle popups, keep a pending rich
 * push and re-register push. Any failure arms a connectivity handler that re-runs initSession with
 * the most recent callback.
 */
package com.obsalio.mobile;

import android.os.Handler;
import android.os.Message;

import com.obsalio.mobile.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes session to Obsalio Cloud Servers.
 * 
 * 
 */
class SessionManager {

	private static final String LOG_TAG = "Obsalio SessionManager";

	/**
	 * Created on the first failure and reused after that; it is registered with the listener each
	 * time a retry is armed.
	 */
	private static Handler connectionHandler;
	/**
	 * Replaced on every failure so that a retry reports to the latest caller; volatile so the
	 * handler reads the newest value.
	 */
	private static volatile ObsalioCallback<Void> retryCallback;
	private static NetworkConnectivityListener ncl = new NetworkConnectivityListener();

	/**
	 * Initializes the session.
	 * 
	 * @param callback
	 */
	static void initSession(final ObsalioCallback<Void> callback) {
		// The caller's callback gets onSuccess(null) only after the whole response has been
		// applied, and gets onFail only after a retry is armed; a null callback is allowed.
		initSessionInternal(new ObsalioCallback<String>() {

			@Override
			public void onSuccess(String response) {
				if (StringUtils.isNotBlank(response)) {
					try {
						Logging.info(LOG_TAG, "Session initialized successfully. Response is: " + response);
						JSONObject responseAsJson = new JSONObject(response);
						// Server config is applied only when an update is needed and the reply
						// holds cfg; every other case calls fillAppConfig(null).
						if (AppConfig.isUpdateNeeded()) {
							if (responseAsJson.has("cfg")) {
								AppConfig.fillAppConfig(responseAsJson.getJSONObject("cfg").toString());
							} else {
								AppConfig.fillAppConfig(null);
							}
						} else {
							AppConfig.fillAppConfig(null);
						}

						// On a first start init found no cfg to allow location tracking; now it is here.
						if (ObsalioProperties.get().isLocationTrackingEnabled()) Obsalio.startLocationTracking();

						// Popups are handled only when enabled and the app is open; a failed
						// register is logged, and the popups in the reply are still handled.
						if (ObsalioProperties.get().isPopupEnabled() && AppLifeCycleTracker.isAppOpen()) {
							try {
								ObsalioPopupService.register();
							} catch (ObsalioException e) {
								Logging.error("Obsalio Popup", "Can not register pop-up. Details: ", e);
							}
							if (responseAsJson.has("popups")) {
								JSONObject popupsJson = responseAsJson.getJSONObject("popups");
								if (popupsJson != null) {
									ObsalioPopupService.handleResponse(popupsJson.toString());
									if (ObsalioPopupService.mListener != null) {
										ObsalioPopupService.mListener.onReady();
									}
								}
							}
						}

						// The pending rich push is kept as JSON text in a static field of the push
						// service.
						if (responseAsJson.has("push")) {
							ObsalioPushService.INCOMING_RICH_PUSH_JSON_STRING = responseAsJson.getJSONObject("push").toString();
						}
						if (responseAsJson.has("refreshGcmRegId")) {

							boolean refreshGcmRegId = responseAsJson.getBoolean("refreshGcmRegId");

							// Only a true flag triggers re-registration; a failure there is logged
							// and does not fail the session.
							if (refreshGcmRegId) {
								ObsalioProperties.get().setRefreshGcmId(refreshGcmRegId);
								try {
									ObsalioPushService.register(Obsalio.getContext(), ObsalioProperties.get().getGoogleProjectNumber(), ObsalioProperties.get().getPushActivityClass());
								} catch (Exception e) {
									Logging.error(LOG_TAG, "Can not register push!", e);
								}
							}
						}
						if (callback != null) {
							callback.onSuccess(null);
						}
					} catch (Exception e) {
						// This also catches exceptions thrown by the caller's own onSuccess, which
						// then arm a retry and reach onFail as well.
						onException(e);
					}
				} else {
					// A blank body counts as a failure and arms a retry.
					onException(new ObsalioException(new Exception("Empty session response")));
				}

			}

			private void onException(Exception e) {
				Logging.error(LOG_TAG, "Session initialization error! Obsalio will retry initializing once more.. ", e);
				// The retry is armed before the caller hears of the failure.
				setConnectionHandler(callback);
				if (callback != null) {
					callback.onFail(new ObsalioException("Session initialization error! Obsalio will retry initializing once more.. ", e));
				}
			}

			@Override
			public void onFail(ObsalioException exception) {
				onException(exception);
			}
		});
	}

    /**
     * A failure to get the device id goes to the wrapper's onFail, so it arms a retry as well.
     */
    private static void initSessionInternal(final ObsalioCallback<String> callback) {

        Obsalio.getUniqueDeviceId(new ObsalioCallback<String>() {
            @Override
            public void onSuccess(String result) {
                doInitSession(callback, result);
            }

            @Override
            public void onFail(ObsalioException exception) {
                callback.onFail(exception);
            }
        });
    }

    private static void doInitSession(final ObsalioCallback<String> callback, final String id) {
        // The blocking HTTP work runs inside a BackgroundService built with the wrapper callback.
        BackgroundService.execute(new BackgroundService<String>(callback) {
            @Override
            public String run() throws ObsalioException {
                return getSessionParams(id);
            }
        });
    }

    private static String getSessionParams(String deviceId) throws ObsalioException {

        Map<String, Object> initSessionMap = new HashMap<String, Object>();
        ObsalioLocalSession session = ObsalioLocalSession.getInstance(Obsalio.getContext());
		// Cached app info is sent under info with a fresh timestamp and session id; if it is
		// missing or fails to parse, info is left out. Reading the session id here also refreshes
		// its last-use time.
		String appInfoStr = session.getString("generalSettings", "appInfoStr", null);
        JSONObject appInfo = null;
		if (appInfoStr != null) {
            try {
                appInfo = new JSONObject(appInfoStr);
                appInfo.putOpt("cts", new Date().getTime());
                appInfo.put("sid", Session.getSessionId());
            } catch (JSONException e) {
                Logging.warn(LOG_TAG, "Error when converting application info to JSONObject", e);
            }
		}
		if (appInfo != null) {
            initSessionMap.put("info", appInfo);
        }

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.putOpt("iid", Obsalio.getInstallationID());
            dataJson.putOpt("did", deviceId);

            // Push fields are sent only once the device is registered on the server; pid and pt
            // are sent only when a push id is held.
            if (GCMRegistrar.isRegisteredOnServer(Obsalio.getContext())) {
                dataJson.putOpt("udid", ObsalioPushService.getRegistrationId(Obsalio.getContext()));
                if (ObsalioIntentService.getPushId() != null) {
                    dataJson.putOpt("pid", ObsalioIntentService.getPushId());
                    dataJson.putOpt("pt", ObsalioIntentService.getPushType());
                }
                dataJson.putOpt("sounds", new JSONArray(SessionUtils.getPushSounds()));
            }
            // Flags are sent as the strings true or false; isFirstOpen clears its flag, so inst is
            // true on one request only.
            dataJson.putOpt("inst", SessionUtils.isFirstOpen() + "");
            dataJson.putOpt("cfg", AppConfig.isUpdateNeeded() + "");
            dataJson.putOpt("popups", ObsalioProperties.get().isPopupEnabled() + "");
        } catch (Exception e1) {
            Logging.warn(LOG_TAG, "Invalid JSON creation while initializing session..", e1);
        }
        initSessionMap.put("data", dataJson);

        JSONObject jsonObject = new JSONObject(initSessionMap);
        Logging.info(LOG_TAG, jsonObject.toString());
        String url = URLConstants.INIT_SESSION_URL;
		HttpResponse closeSessionHttpResponse;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost closeSessionRequest = new HttpPost(url);
        closeSessionRequest.setHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));

            entity.setContentType(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));
            closeSessionRequest.setEntity(entity);
			closeSessionRequest.setHeader("X-obsalio-api-key", Obsalio.getSecurityToken(Obsalio.getContext()));
            closeSessionRequest.addHeader("X-obsalio-sdk", "android");
            closeSessionRequest.addHeader("X-obsalio-sdk-version", "2.9.2");

			closeSessionHttpResponse = httpClient.execute(closeSessionRequest);
			// Any status other than 200 becomes an exception, which the catch below turns into the
			// generic HTTP error.
			if (closeSessionHttpResponse == null || closeSessionHttpResponse.getStatusLine().getStatusCode() != 200) {
                Logging.error(LOG_TAG, "Error! Code is=" + closeSessionHttpResponse.getStatusLine().getStatusCode());
                throw new ObsalioException(new Exception());
            } else {
                String responseStr = ObsalioConnectionUtils.getResponseContent(closeSessionHttpResponse);
                return responseStr;
            }
        } catch (Exception e) {
            Logging.error(LOG_TAG, "Session can not be initialized!", e);

            throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http error occurred" + " and session initialization failed. Response is invalid!");
        } finally {
            // On every path the request is aborted and the per-call client is shut down.
            closeSessionRequest.abort();
            httpClient.getConnectionManager().shutdown();
        }
    }

	/**
	 * Stores the callback for the retry and builds the handler only once. On each call it
	 * registers the handler for message 0 and starts the listener. new Handler() binds to the
	 * Looper of the calling thread, so the first call needs a thread that has one.
	 */
	protected static void setConnectionHandler(final ObsalioCallback<Void> callback) {
		retryCallback = callback;
		if (connectionHandler == null) {
			connectionHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 0 is the what value registered with the listener; any other message is
					// ignored.
					if (msg.what == 0) {
						initSession(retryCallback);
					}
				}
			};
		}
		ncl.registerHandler(connectionHandler, 0);
		ncl.startListening(Obsalio.getContext());
	}
}
