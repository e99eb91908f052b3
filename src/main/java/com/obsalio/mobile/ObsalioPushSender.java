package com.obsalio.mobile;

import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * ObsalioPushSender is a class to send push notifications to selected
 * segmentation.
 * </p>
 * <p>
 * The following code is an example of sending a push to Android devices.
 * </p>
 * 
 * <pre>
 * {@code
 * ObsalioPushObject pushObject = new ObsalioPushObject();
 * ObsalioPushSender.setSendToAndroid(true);
 * pushObject.setCustomData(“plus”, “test”, “minus”,“not_test”);
 * pushObject.setMessage(“Hello World!”);
 * ObsalioPushSender.sendPushNotification(pushObject);
 * }
 * </pre>
 * 
 * <p>
 * The following code is an example of sending a push to IOS devices.
 * </p>
 * 
 * <pre>
 * {@code
 * ObsalioPushObject pushObject = new ObsalioPushObject();
 * ObsalioPushSender.setSendToIOS(true);
 * pushObject.setCustomData(“plus”, “test”, “minus”, “not_test”);
 * pushObject.setMessage(“Hello World!”);
 * ObsalioPushSender.sendPushNotification(pushObject);
 * }
 * </pre>
 * 
 * <p>
 * Note: When you send push notifications, you must try not to send on the main
 * thread because it takes some time. You should send push notification via
 * sendPushNotificationInBackground method.
 * </p>
 * 
 */
public class ObsalioPushSender {

	private static Map<String, Object> customFields = new HashMap<String, Object>();
	private static boolean sendToAndroid;
	private static boolean sendToIOS;
	private static List<String> tags = new ArrayList<String>();

	private static Boolean type;
	private static ObsalioGeoLocation firstPoint;
	private static ObsalioGeoLocation secondPoint;

	private static ObsalioGeoLocation centerPoint;
	private static double distance;

	/**
	 * Sets the segmentation to send a location-based push.
	 * 
	 * @param centerPoint longitude/latitude of the center location
	 * @param distance distance to the border of region from the center
	 */
	public static void setCirclePush(ObsalioGeoLocation centerPoint, double distance) {
		ObsalioPushSender.centerPoint = centerPoint;
		ObsalioPushSender.distance = distance;
		ObsalioPushSender.type = false;
	}

	/**
	 * Sets the segmentation to send a location-based push.
	 * 
	 * @param firstPoint longitude/latitude of first corner
	 * @param secondPoint longitude/latitude of second corner
	 */
	public static void setBoxPush(ObsalioGeoLocation firstPoint, ObsalioGeoLocation secondPoint) {
		ObsalioPushSender.firstPoint = firstPoint;
		ObsalioPushSender.secondPoint = secondPoint;
		ObsalioPushSender.type = true;
	}

	/**
	 * Adds custom field into push message object. Is used when a push is
	 * intended for particular customers only.
	 * 
	 * @param key name of custom field to be added
	 * @param value value of custom field to be added
	 */
	public static void whereCustomFieldEqual(String key, Object value) {
		customFields.put(key, value);
	}

	/**
	 * Determines push notification will send to Android.
	 * 
	 * @param sendToAndroid
	 */
	public static void setSendToAndroid(boolean sendToAndroid) {
		ObsalioPushSender.sendToAndroid = sendToAndroid;
	}

	/**
	 * Determines push notification will send to iOS.
	 * 
	 * @param sendToIOS
	 */
	public static void setSendToIOS(boolean sendToIOS) {
		ObsalioPushSender.sendToIOS = sendToIOS;
	}

	/**
	 * Sets the list of tags that will be specified as segmentation for push
	 * notification.
	 * 
	 * @param tags to segment devices
	 */
	public static void setTags(List<String> tags) {
		ObsalioPushSender.tags = tags;
	}

	/**
	 * Adds tag to send push notification.
	 * 
	 * @param tag string to add segmentation
	 */
	public static void addTag(String tag) {
		if (StringUtils.isNotBlank(tag) && tags != null) {
			tags.add(tag);
		}
	}

	/**
	 * Gets tag list.
	 * 
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * <p>
	 * Sends push notification in background.
	 * </p>
	 * <p>
	 * The following code is an example of sending a push to devices. You can
	 * send this push request and use the following example code for its
	 * callback.
	 * </p>
	 * 
	 * <pre>
	 * {@code
	 * ObsalioPushSender.sendPushNotificationInBackground(pushObject, new ObsalioCallback<Void>() {
	 * 	&#064;Override
	 * 	public void onSuccess(Void result) {
	 * 		System.out.println(&quot;Push notification sent successfully...&quot;);
	 * 	}
	 *
	 * 	&#064;Override
	 * 	public void onFail(ObsalioException exception) {
	 * 		System.out.println(&quot;Push notification can not be sent! &quot; + exception.getMessage());
	 * 	}
	 * });
	 * }
	 * </pre>
	 * 
	 * @param push
	 * @param callback
	 *            callback to retrieve the result.
	 */
	public static void sendPushNotificationInBackground(final ObsalioPushObject push, ObsalioCallback<Void> callback) {
		BackgroundService.execute(new BackgroundService<Void>(callback) {
			@Override
			public Void run() throws ObsalioException {
				sendPushNotification(push);
				return null;
			}
		});
	}

	/**
	 * <p>
	 * Sends push notification in background.
	 * </p>
	 * <p>
	 * The following code is an example of sending a push to devices with this
	 * method.
	 * </p>
	 * 
	 * <pre>
	 * {@code
	 * ObsalioPushSender.sendPushNotificationInBackground(pushObj);
	 * }
	 * </pre>
	 * 
	 * @param pushObj
	 */
	public static void sendPushNotificationInBackground(ObsalioPushObject pushObj) {
		sendPushNotificationInBackground(pushObj, null);
	}

	/**
	 * <p>
	 * Sends push notification.
	 * </p>
	 * <p>
	 * The following code is an example of sending a push to devices with this
	 * method. <code>ThreadUtils.executeInBackground</code> is an example
	 * background process and can be changed as you like.
	 * </p>
	 * 
	 * <pre>
	 * {@code
	 * ThreadUtils.executeInBackground(new Runnable() {
	 *	public void run() {
	 *		try {
	 *			ObsalioPushSender.sendPushNotification(pushObject);
	 *			System.out.println(“Push notification sent successfully…”);
	 *		} catch (ObsalioException e) {
	 *			System.out.println(“Push notification can not be sent! ” + e.getMessage());
	 *		}
	 *	 }
	 * });
	 * }
	 * </pre>
	 * 
	 * @param push
	 * @throws ObsalioException
	 */
	public static void sendPushNotification(ObsalioPushObject push) throws ObsalioException {
		Obsalio.checkApiKey();
		AppConfig.checkServicePermission("PUSH_BROADCAST");
		if (push == null) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_NULL_EXCEPTION, "Push notification cannot be null!");
		} else if (!StringUtils.isNotBlank(push.getMessage())) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_NULL_EXCEPTION, "Push message cannot be null!");
		}

		List<String> platformList = new ArrayList<String>();
		if (sendToAndroid) {
			platformList.add("ANDROID");
		}
		if (sendToIOS) {
			platformList.add("IOS");
		}

		if (platformList.size() == 0) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_NULL_EXCEPTION,
					"You should define at least one push channel. Use setSendToAndroid(boolean) and setSendToIOS(boolean) methods.");
		}

		JSONArray platformsJson = new JSONArray(platformList);
		HttpPost pushUrlRequest = null;
		HttpClient httpClient = null;
		JSONObject segmentationJson = new JSONObject();
		JSONObject notificationJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		try {
			notificationJson.put("title", StringUtils.isNotBlank(push.getTitle()) ? push.getTitle() : "Sent from Android SDK");
			notificationJson.put("notificationMsg", push.getMessage());

			if ((push.getCustomData() != null)) {
				notificationJson.put("customJson", new JSONObject(push.getCustomData()));
			}

			if (push instanceof ObsalioRichPushObject) {
				notificationJson.put("richPushHtml", ((ObsalioRichPushObject) push).getRichPushHtml());
			}

			if (push.isBackgroundPush()) {
				notificationJson.put("sendInBackground", true);
			}

			if (type != null) {
				AppConfig.checkServicePermission("RICHPUSH_LOCATION");
				JSONObject pushLocationJson = new JSONObject();

				if (type) {
					pushLocationJson.put("locationType", "BOX");
					pushLocationJson.put("lat1", Double.toString(firstPoint.getLatitude()));
					pushLocationJson.put("lng1", Double.toString(firstPoint.getLongitude()));
					pushLocationJson.put("lat2", Double.toString(secondPoint.getLatitude()));
					pushLocationJson.put("lng2", Double.toString(secondPoint.getLongitude()));
				} else {
					pushLocationJson.put("locationType", "CIRCLE");
					pushLocationJson.put("lat1", Double.toString(centerPoint.getLatitude()));
					pushLocationJson.put("lng1", Double.toString(centerPoint.getLongitude()));
					pushLocationJson.put("distance", Double.toString(distance));
				}
				segmentationJson.put("pushLocation", pushLocationJson);
			}

			segmentationJson.put("platforms", platformsJson);
			if (tags != null && !tags.isEmpty()) {
				AppConfig.checkServicePermission("PUSH_SEGMENTATION");
				segmentationJson.put("tags", new JSONArray(tags));
			}

			if (!customFields.isEmpty()) {
				AppConfig.checkServicePermission("PUSH_SEGMENTATION");
				segmentationJson.put("customFields", new JSONObject(customFields));
			}

			dataJson.put("target", segmentationJson);
			dataJson.put("notification", notificationJson);
			dataJson.put("sid", Session.getSessionId());
			httpClient = new DefaultHttpClient();

			String securityToken = Obsalio.getSecurityToken(Obsalio.getContext());
			String url = URLConstants.PUSH_REST_URL + "/1.4/notification";

			pushUrlRequest = new HttpPost(url);
			pushUrlRequest.setHeader("X-obsalio-api-key", securityToken);
			pushUrlRequest.addHeader("X-obsalio-sdk", "android");
			pushUrlRequest.addHeader("X-obsalio-sdk-version", "2.9.2");
			pushUrlRequest.addHeader("Content-Type", "application/json;charset=UTF-8");
			pushUrlRequest.setEntity(new StringEntity(dataJson.toString(), "UTF-8"));

			HttpResponse response = httpClient.execute(pushUrlRequest);
			if (response == null) {
				throw new ObsalioException(ObsalioException.ErrorCode.EC_NULL_EXCEPTION, "Response of sending push is null");
			} else {
				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity responseEntity = response.getEntity();
				// the response body is only evaluated when the server sends one
				if (responseEntity != null) {
					JSONObject responseAsJson = new JSONObject(StringUtils.convertInputStreamToString(responseEntity.getContent()));
					if (statusCode == 400 || statusCode == 500) {
						if (responseAsJson.has("message")) {
							throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, responseAsJson.getString("message"));
						} else {
							throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while sending push"
									+ " with HTTP Code : " + statusCode);
						}
					} else if (statusCode != 200) {
						throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while sending push with"
								+ " HTTP Code : " + statusCode);
					}
				} else if (statusCode != 200) {
					throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred while sending push with"
							+ " HTTP Code : " + statusCode);
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_UNSUPPORTED_ENCODING, "Entity encoding is not supported!");
		} catch (ClientProtocolException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Protocol exception occurred while sending"
					+ " notification to devices!");
		} catch (IOException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_IO_EXCEPTION, "IO Exception occurred while sending notification to devices!");
		} catch (JSONException e) {
			throw new ObsalioException(ObsalioException.ErrorCode.EC_INVALID_JSON, "Reply of sending push is not valid JSON!");
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
