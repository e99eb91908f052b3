/*
 * Handles push-service intents on the IntentService worker thread, turning registration results,
 * retry alarms and incoming pushes into registration calls, broadcasts and system notifications.
 * runIntentInService takes a shared wake lock and starts the service, and onHandleIntent releases
 * it once the intent's action has been dispatched. Incoming pushes pass through onMessage, which
 * drops repeated push ids and stores the push's fields in static fields. generateNotification then
 * reads those fields and chooses a default, big-text, inbox or big-picture layout. For big
 * pictures, posting is deferred to GetNotificationImageTask once the image has been downloaded.
 */
package com.obsalio.mobile;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObsalioIntentService extends IntentService {

	public static final String ACTION_PUSH_ACTION_BUTTON_CLICKED = "com.obsalio.mobile.PUSH_ACTION_BUTTON_CLICKED";
	public static final String EXTRA_CLICKED_ACTION_BUTTON_TITLE = "clickedButtonTitle";
	public static final String EXTRA_DEEPLINK = "_dl";
	public static final String EXTRA_INCOMING_MESSAGE_TEXT = "obsalio_push_data";
	/**
	 * Holds the random notification id as a decimal string. The action-button request codes and
	 * the image task's notify call read it back, so it must be set before either of them runs.
	 */
	public static final String EXTRA_NOTIFICATION_INTERNAL_ID = "requestCode";
	public static final String EXTRA_NOTIFICATION_OBSALIO_ID = "obsalio_pushId";
	public static final String EXTRA_PUSH_TYPE = "obsalio_push_type";
	public static final String EXTRA_TRIG = "trig";

	private static final String TAG = "ObsalioIntentService";

	private static final String PERM_VIBRATE = "android.permission.VIBRATE";
	
	/**
	 * The class object guards the lazy creation and the release of sWakeLock, because the
	 * acquiring caller and the worker thread run on different threads.
	 */
	private static final Object LOCK = ObsalioIntentService.class;
    /**
     * Random per process. Retry alarms carry this value, and handleRetry ignores any RETRY
     * broadcast whose token differs, such as one scheduled by an earlier process of the app.
     */
    private static final String TOKEN = Long.toBinaryString(new Random().nextLong());
    
    /**
     * Filled in by generateNotification on each push and read afterwards by the builder helpers
     * and the image task. A helper that runs before any push has been handled sees 0 and "".
     */
    private static int APP_ICON = 0;
    private static String APP_NAME = "";
    
    /**
     * Created once in runIntentInService and released in onHandleIntent's finally block. With
     * default reference counting, each acquire is matched by one release per handled intent.
     */
    private static PowerManager.WakeLock sWakeLock;

	/**
	 * Equals 3,600,000 ms. Only values below this limit are doubled. A stored backoff of 2,000,000
	 * doubles to 4,000,000 and then stays there.
	 */
	private static final int MAX_BACKOFF_MS = 
        (int) TimeUnit.SECONDS.toMillis(3600); // 1 hour
	
	/**
	 * Set by onMessage for the current push and read later by getters, by the builder's
	 * INTERACTIVE check, by the content-intent routing and by the image task's summary text. A
	 * later push overwrites them.
	 */
	private static String message;
	private static String pushType;
	private static String sip;
	private static String isBackgroundPush;
	private static String pushId;
	
	public ObsalioIntentService() {
		// The sender id becomes the IntentService name, which the platform uses to name the worker
		// thread.
		super(ObsalioPushService.SENDER_ID);
	}
	
    public static String getPushId () {
    	return pushId;
    }

    protected static String getMessage() {
		return message;
	}

	protected static String getPushType() {
		return pushType;
	}
	
	protected static String getSip() {
		return sip;
	}

    protected void onMessage(Context context, Intent intent) {
    	
    	// Stored in a static field before validation, so getPushId returns the raw id even when
    	// the push is dropped for having a blank id.
    	pushId = intent.getStringExtra(EXTRA_NOTIFICATION_OBSALIO_ID);
    	
    	if (!StringUtils.isNotBlank(pushId)) return;
    	
    	String trig = intent.getStringExtra(EXTRA_TRIG);
    	// Only an exact, case-insensitive "true" makes this a triggered push. Triggered pushes
    	// skip the duplicate check and can repeat an earlier id.
    	boolean isTrigPush = !TextUtils.isEmpty(trig) && Boolean.parseBoolean(trig);
    	
    	if (!isTrigPush) {
	    	// The id of the last shown push is kept in local session storage. A redelivered push
	    	// with the same id ends here without a broadcast, event or notification.
	    	String lastPushId = ObsalioLocalSession.getInstance(context).getString("obsalio.last.push.id", "pushId", null);
	    	if (TextUtils.equals(pushId, lastPushId)) {
	    		return;
	    	}
    	}
    	
    	// The id is recorded before any display work, so a failure later in this method still
    	// causes the same id to be treated as a duplicate the next time it arrives.
    	ObsalioLocalSession.getInstance(context).put("obsalio.last.push.id", "pushId", pushId);
    	
        Logging.info(TAG, "Received a notification message.");
        
        // Hands the context to Obsalio before ObsalioEvent.sendEvent runs below.
        Obsalio.setContext(context);
        
        message = intent.getStringExtra(EXTRA_INCOMING_MESSAGE_TEXT);
        pushType = intent.getStringExtra(EXTRA_PUSH_TYPE);
        sip = intent.getStringExtra("sip");
        isBackgroundPush = intent.getStringExtra("bg");
        
        String drrValue = intent.getStringExtra("drr");
        
        // Only the exact string "1" sends a received event. Failures while building or sending the
        // event are logged, and the notification path continues.
        if (drrValue != null && drrValue.equals("1")) {
        	
        	try {
        		JSONObject event = new JSONObject();
        		event.put("pid", pushId);
        		event.put("pt", getPushType());
        		ObsalioEvent.sendEvent("nm:PushReceivedEvent", event);
        	} 
        	catch (JSONException e) {
				Logging.error(TAG, "Converting to JSON is failed.", e);
			}
        	catch (ObsalioException e) {
				Logging.error(TAG, "Sending event is failed.", e);
			}
        }
        
        displayMessage(context, message);
        
        // A missing bg value or "0" shows a notification. Any other value only sends the in-app
        // display broadcast above.
        if (isBackgroundPush == null || isBackgroundPush.equals("0")) {
        	generateNotification(context, message, intent);
        }
    }

    protected void onDeletedMessages(Context context, int total) {
    	Logging.info(TAG, "Received deleted messages notification");
        String message = "Received deleted messages notification";
        displayMessage(context, message);
        // Builds a fresh intent that carries the text as the push payload, so the notification
        // helpers find the message under the same extra as a normal push.
        generateNotification(context, message, new Intent().putExtra(EXTRA_INCOMING_MESSAGE_TEXT, message));
    }

    protected boolean onRecoverableError(Context context, String errorId) {
		Logging.info(TAG, "Received recoverable error: " + errorId);
        displayMessage(context, "Received recoverable error : " + errorId);
        // Returning true lets the platform's retry logic continue after a recoverable error.
        return true;		
	}

    protected void onError(Context context, String errorId) {
    	Logging.info(TAG, "Received error: " + errorId);
        displayMessage(context, "Received error: " + errorId);
    }

    protected void onRegistered(Context context, String regId) {
    	Logging.info(TAG, "Device registered: regId = " + regId);
        displayMessage(context, "Device registered: regId = " + regId);

        try {
			// Forwards the new registration id to the Obsalio backend together with the configured
			// groups and tag override. An ObsalioException is logged only, so the device stays
			// registered locally.
			ObsalioPushService.register(context, regId, ObsalioPushService.GROUPS,
					ObsalioPushService.OVERRIDE_TAGS);
		} 
        catch (ObsalioException e) {
			Logging.info(TAG, e.getMessage());
		}
    }

    protected void onUnregistered(Context context, String regId) {
		Logging.info(TAG, "Device unregistered");
        displayMessage(context, "Device unregistered");
        // The server-side unregister is attempted only while the stored flag says the device is
        // registered there. handleRegistration clears that flag after this call, so the check sees
        // the earlier state.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            ObsalioPushService.unregister(context);
        } 
        else {
            Logging.info(TAG, "Ignoring unregister callback");
        }
    }
    
    /**
     * Must be the entry point for intents meant for this service, because onHandleIntent releases
     * the lock after every intent. The lock is created once under LOCK and acquired outside it
     * before the service starts.
     */
    static void runIntentInService(Context context, Intent intent) {
        synchronized (LOCK) {
            if (sWakeLock == null) {
               PowerManager pm = ((PowerManager) context.getSystemService(
                        Context.POWER_SERVICE));
               sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "my_wakelock");
            }
        }
        sWakeLock.acquire();
        
        // Retargets the caller's intent at this service while keeping its action and extras, so
        // onHandleIntent can dispatch on the original action.
        intent.setClass(context, ObsalioIntentService.class);
        context.startService(intent);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            String action = intent.getAction();

            // Actions other than the three listed fall through with no handling, but the wake lock
            // is still released in finally.
            if (action == null) {
                Logging.warn(TAG, "Unexpected intent action");
            } 
            else if (action.equals("com.google.android.gcm.intent.RETRY")) {
                handleRetry(context, intent);
            } 
            else if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                handleRegistration(context, intent);
            } 
            else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                // checks for special messages
                handleMessage(context, intent);
            } 
        }
        finally {
            // Release the power lock, so phone can get back to sleep.
            // The lock is reference-counted by default, so multiple 
            // messages are ok.

            // If onMessage() needs to spawn a thread or do something else,
            // it should use it's own lock.
            try {
            	// Releasing only while the lock is held keeps an unmatched release from throwing.
            	// The surrounding catch also logs any exception thrown by release.
            	synchronized (LOCK) {
            		if (sWakeLock != null && sWakeLock.isHeld()) {
            			sWakeLock.release();
            		}
            		else {
            			Logging.error(TAG, "Wakelock reference is null or it has already been released.");
            		}
            	}
            }
            catch (Exception e) {
				Logging.error(TAG, "Wakelock has already been released.");
			}
        }
    }

    private void handleRegistration(final Context context, Intent intent) {
        String registrationId = intent.getStringExtra("registration_id");
        String error = intent.getStringExtra("error");
        String unregistered = intent.getStringExtra("unregistered");
        
        Logging.debug(TAG, "handleRegistration: registrationId = " +
                registrationId + ", error = " + error + ", unregistered = " +
                unregistered);
        
        // A registration id takes priority over everything else. The backoff is reset so a later
        // SERVICE_NOT_AVAILABLE starts again from the base delay.
        if (registrationId != null) {
            GCMRegistrar.resetBackoff(context);
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
            return;
        } 
        
        if (unregistered != null) {
            onUnregistered(context, registrationId);
            // The stored id and the server flag are cleared after onUnregistered, so that method
            // still sees the earlier server flag.
            GCMRegistrar.setRegistrationId(context, "");
            GCMRegistrar.setRegisteredOnServer(getApplicationContext(), false);
        } 
        
        if (error != null) {
            if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                int backoff = GCMRegistrar.getBackoff(context);
                // The retry fires on the elapsed-realtime clock, which keeps counting through
                // sleep. With backoff 3000 and elapsedRealtime 50,000, the alarm is set for 53,000
                // and fires even if the device has slept.
                long virtualNow = SystemClock.elapsedRealtime() + backoff;
                
                Intent retryIntent = new Intent("com.google.android.gcm.intent.RETRY");
                retryIntent.putExtra("token", TOKEN);
                PendingIntent retryPendingIntent = 
                    PendingIntent.getBroadcast(context, 0, retryIntent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.ELAPSED_REALTIME, virtualNow, retryPendingIntent);
                
                if (backoff < MAX_BACKOFF_MS) {
                    GCMRegistrar.setBackoff(context, backoff * 2);
                }
            }
            else {
	            Logging.info(TAG, "Received error: " + error);
            }
        }
    }
    
    private void handleMessage(Context context, Intent intent) {
        String message_type = intent.getStringExtra("message_type");

		// GCM special messages carry message_type. Only a null type counts as a normal push.
		if (message_type != null) {
			if (message_type.equals("deleted_messages")) {
				String extraPart = intent.getStringExtra("total_deleted");
				// A non-numeric count is logged and dropped. A missing count skips
				// onDeletedMessages entirely.
				if (extraPart != null) {
					try {
						int total = Integer.parseInt(extraPart);
						Logging.verbose(TAG, "Received deleted messages notification: " + total);
						onDeletedMessages(context, total);
					} 
					catch (NumberFormatException e) {
						Logging.error(TAG, "GCM returned invalid number of deleted "
										+ "messages: " + extraPart);
					}
				}
			}
			else {
				Logging.error(TAG, "Received unknown special message: " + message_type);
			}
		}
		else {
			onMessage(context, intent);
		}
    }
    
	private void handleRetry(Context context, Intent intent) {
		String token = intent.getStringExtra("token");

		// A missing token or a token from another process never matches, so the alarm is ignored.
		if (TOKEN.equals(token)) {
            // retry last call
            if (GCMRegistrar.getRegistrationId(context) != null) {
                GCMRegistrar.internalUnregister(context);
            }
            else {
                GCMRegistrar.internalRegister(context, ObsalioPushService.SENDER_ID);
            }
		}
	}
	
	private static void generateNotification(final Context context, final String message, Intent intent) {
        
        // Reset on every call, so the label lookup below replaces it whenever application info is
        // returned.
        APP_NAME = "ObsalioPush";

		try {
			String packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);

			if (applicationInfo != null) {
				APP_NAME = (String) packageManager.getApplicationLabel(applicationInfo);
				
				Bundle metaData = applicationInfo.metaData;
				// The "com.obsalio.mobile.push_icon" meta-data overrides the application icon as
				// the notification icon.
				if (metaData != null && metaData.containsKey("com.obsalio.mobile.push_icon")) {
					APP_ICON = metaData.getInt("com.obsalio.mobile.push_icon", applicationInfo.icon);
				}
				else {
					APP_ICON = applicationInfo.icon;
				}
			}
		} 
		catch (PackageManager.NameNotFoundException e) {
			// A missing package stops the notification by throwing out of onMessage's call chain.
			throw new IllegalArgumentException("Package not found.");
		}
		
		Random random = new Random();
		// Any int, including negatives, works as both the NotificationManager id and the content
		// PendingIntent's request code. Because a new random id is drawn per push, notifications
		// do not replace each other.
		int notificationId = random.nextInt();
		
		// Written into the push intent before the content intent and the builders are made, so it
		// is copied onward to the content intent and read later by the action buttons and the
		// image task.
		intent.putExtra(EXTRA_NOTIFICATION_INTERNAL_ID, String.valueOf(notificationId));
		intent.putExtra("push_clicked", "push_clicked");
		
		PendingIntent contentIntent;
		
		Intent notificationIntent = createNotificationIntentForContent(context, intent);
		
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// FLAG_CANCEL_CURRENT with the per-push request code gives each notification its own
		// PendingIntent carrying that push's extras.
		contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		boolean isNotificationCreated = false;
		
		Notification notification = null;
		
		// Styled layouts are used only from Jelly Bean on, and only when _pvt is present. The
		// value nm_ST keeps the default layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.hasExtra("_pvt")) {
			String pushViewType = intent.getStringExtra("_pvt");
			
			if (!"nm_ST".equals(pushViewType)) {
				isNotificationCreated = true;
				notification = showDifferentPushViewType(pushViewType, contentIntent, context, intent);
			}
		}
		
		// The default layout is built when no styled path was taken, or when the styled path
		// returned nothing and no big-picture path is pending. For example, an unknown _pvt
		// without _bpp falls through to here.
		if (!isNotificationCreated || (notification == null && !intent.hasExtra("_bpp"))) { 
			
			// API 11 and above use Notification.Builder, with build() only above API 15. Older
			// devices take icon, ticker and time from the legacy constructor.
			if (Build.VERSION.SDK_INT > 10) {
				Notification.Builder builder = createNotificationBuilderWithGlobalFeatures(contentIntent, context, intent);
				
				if (Build.VERSION.SDK_INT > 15) {
					notification = builder.build();
				}
				else {
					notification = builder.getNotification();
				}
			}
			else {
				notification = createNotificationForOldDevices(context, intent, message);
				notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setContentTitle(APP_NAME).setContentText(message).setContentIntent(contentIntent).build();
			}
		}
		
		// When a styled path was taken and _bpp is present, nothing is posted here. For nm_BT,
		// GetNotificationImageTask posts the notification once the image arrives.
		if (!intent.hasExtra("_bpp") || !isNotificationCreated) {
			setGlobalNotificationFeatures(context, message, intent, notification);
			notificationManager.notify(notificationId, notification);
		}
	}
	
	/**
	 * Overwrites the ticker with the message, adds auto-cancel, and adds sound and vibration
	 * according to the push's extras. This runs for both immediate posts and the image task's
	 * post.
	 */
	private static void setGlobalNotificationFeatures(Context context, String message, Intent intent, Notification notification) {
		notification.tickerText = message;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		setSoundOption(context, intent, notification);
		setVibrationOption(context, intent, notification);
	}
    
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Notification showDifferentPushViewType(String _pvt, PendingIntent contentIntent, 
							Context context, Intent intent) {
		
		Notification notification = null;
		
		// The nm_BT check with _bpp must come before the plain nm_BT branch. Otherwise a
		// big-picture push would get the big-text layout. This branch returns null because the
		// task posts the notification itself.
		if ("nm_BT".equals(_pvt) && intent.hasExtra("_bpp")) {
			createBigPictureStyle(contentIntent, context, intent);
		}
		else if ("nm_IS".equals(_pvt)) {
			notification = createInboxStyleNotification(contentIntent, context, intent);
		}
		else if ("nm_BT".equals(_pvt)) {
			notification = createBigTextStyleNotification(contentIntent, context, intent);
		}
		else {
			Logging.error(TAG, "Undefined push view type: " + _pvt);
		}
		
		return notification;
	}

	@SuppressLint("NewApi")
	private static Notification createBigTextStyleNotification(PendingIntent contentIntent, Context context, Intent intent) {
		Notification notification;
		Notification.Builder builder = createNotificationBuilderWithGlobalFeatures(contentIntent, context, intent);
		
		Notification.BigTextStyle bigTextNotificationStyle = new Notification.BigTextStyle(builder);
		
		// Each style field is set only if its extra exists. Without _btm the expanded view has no
		// explicit big text.
		if (intent.hasExtra("_btm")) {
			bigTextNotificationStyle.bigText(intent.getStringExtra("_btm"));
			
		}
		if (intent.hasExtra("_st")) {
			bigTextNotificationStyle.setSummaryText(intent.getStringExtra("_st"));
		}
		if (intent.hasExtra("_btct")) {
			bigTextNotificationStyle.setBigContentTitle(intent.getStringExtra("_btct"));
		}
		
		notification = bigTextNotificationStyle.build();
		return notification;
	}
	
	@SuppressLint("NewApi")
	private static void createBigPictureStyle(final PendingIntent contentIntent, final Context context, Intent intent) {
		if (intent.hasExtra("_bpp")) {
			// Starts the download off the worker thread. The task builds and posts the
			// notification in onPostExecute after the bitmap is decoded.
			new GetNotificationImageTask(context, intent, contentIntent).execute();
		}
	}
	
	@SuppressLint("NewApi")
	private static Notification createInboxStyleNotification(PendingIntent contentIntent, Context context, Intent intent) {
		Notification notification;
		Notification.Builder builder = createNotificationBuilderWithGlobalFeatures(contentIntent, context, intent);

		Notification.InboxStyle inboxNotificationStyle = new Notification.InboxStyle(builder);
        if (intent.hasExtra("_ilm")) {
        	String lines = intent.getStringExtra("_ilm");
        	try {
        		// _ilm must be a JSON array. Each element becomes one inbox line, so ["a","b"]
        		// gives two lines. A parse failure is printed, and the notification keeps whatever
        		// lines were added before it.
        		JSONArray array = new JSONArray(lines);
        		
        		for(int i=0; i<array.length(); i++) {
				    inboxNotificationStyle.addLine(array.getString(i));
        		}
        	} 
        	catch (JSONException e) {
				e.printStackTrace();
				
			}
        }
        if (intent.hasExtra("_st")) {
        	inboxNotificationStyle.setSummaryText(intent.getStringExtra("_st"));
        }
        
        notification = inboxNotificationStyle.build();
		return notification;
	}
	
	@SuppressLint("NewApi")
	private static Notification.Builder createNotificationBuilderWithGlobalFeatures(
			PendingIntent contentIntent, Context context, Intent intent) {
		Notification.Builder notificationBuilder = new Notification.Builder(context);
		
		// An explicit _cpt title wins. Otherwise the label resolved in generateNotification is
		// used.
		if (intent.hasExtra("_cpt")) {
			notificationBuilder.setContentTitle(intent.getStringExtra("_cpt"));
		}
		else {
			notificationBuilder.setContentTitle(APP_NAME);
		}
		
		notificationBuilder.setContentText(intent.getStringExtra(EXTRA_INCOMING_MESSAGE_TEXT));
		
		if (intent.hasExtra("_nip")) {
			String largeIconKey = intent.getStringExtra("_nip");
			
			String packageName = context.getPackageName();
			Resources resources = context.getResources();
			
			// Both icon keys are looked up in res/raw of the app's package. A result of 0 means no
			// such resource, so the large icon is skipped and the small icon falls back to
			// APP_ICON.
			int drawableId = resources.getIdentifier(largeIconKey, "raw", packageName);
			
			if (drawableId != 0) {
				notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						drawableId));
			}
		}
		
		if (intent.hasExtra("_sip")) {
			String smallIconKey = intent.getStringExtra("_sip");
			
			String packageName = context.getPackageName();
			Resources resources = context.getResources();
			
			int drawableId = resources.getIdentifier(smallIconKey, "raw", packageName);
			
			if (drawableId != 0) {
				notificationBuilder.setSmallIcon(drawableId);
			}
			else {
				notificationBuilder.setSmallIcon(APP_ICON);
			}
		}
		else {
			notificationBuilder.setSmallIcon(APP_ICON);
		}
		
		
		// Action buttons need pushType INTERACTIVE, a category extra and an API level above 15.
		// The button definitions come from local storage under the category name, not from the
		// push.
		if ("INTERACTIVE".equals(pushType) && intent.hasExtra("category") && Build.VERSION.SDK_INT > 15) {
			// action buttons process started.
			String category = intent.getStringExtra("category");
			String packageName = context.getPackageName();
			
			try {
				
				String notificationStyleActionsFileName = "notificationStyleActions";
				String notificationStyleActionsString = ObsalioLocalSession.getInstance(context).getString(notificationStyleActionsFileName, category,null);
				
				if (StringUtils.isNotBlank(notificationStyleActionsString)) {
					JSONObject notificationStyleActionsJSON = new JSONObject(notificationStyleActionsString);
					// notificationStyleActionsJSON holds the keys fbi, sbi, fbt, sbt, aa, fb_dismiss and sb_dismiss
					String fbi = notificationStyleActionsJSON.getString("fbi");
					String sbi = notificationStyleActionsJSON.getString("sbi");
					
					// Button icons are resolved as drawables. If either one is missing, no buttons
					// are added at all.
					int buttonIcon1 = context.getResources().getIdentifier(fbi, "drawable", packageName);
					int buttonIcon2 = context.getResources().getIdentifier(sbi,  "drawable", packageName);
					
					if (buttonIcon1 != 0 && buttonIcon2 != 0) {
						String fbt = notificationStyleActionsJSON.getString("fbt");
						String sbt = notificationStyleActionsJSON.getString("sbt");
						
						String aa = notificationStyleActionsJSON.getString("aa");
						
						Bundle extras = intent.getExtras();
						// The shared extras bundle is filled with the first button's values. It is
						// mutated again for the second button further down.
						extras.putString("aa", aa);
						extras.putString(EXTRA_CLICKED_ACTION_BUTTON_TITLE, fbt);
						extras.putString("clickedButton", "1");
						extras.putString("fb_dismiss", String.valueOf(notificationStyleActionsJSON.getBoolean("fb_dismiss")));
						
						Intent firstButtonIntent = new Intent(context, ObsalioBroadcastReceiver.class);
						firstButtonIntent.setAction(ObsalioIntentService.ACTION_PUSH_ACTION_BUTTON_CLICKED);
						
						for (String key : extras.keySet()) {
							String KeyToPut = key;
							// The first button gets every extra except sb_prm_ ones, with the
							// fb_prm_ prefix stripped. For example, fb_prm_color=red arrives as
							// color=red.
							if (key.startsWith("fb_prm_")) {
								KeyToPut = StringUtils.substringAfterLast(key, "fb_prm_");
							}
							
							if (!key.startsWith("sb_prm_")) {
								firstButtonIntent.putExtra(KeyToPut, extras.getString(key));
							}
						}
						
						firstButtonIntent.addCategory(context.getPackageName());
						
						// The request codes are notificationId+1 and notificationId+2, so the
						// button PendingIntents never match the content intent's code. With
						// Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE and stays
						// distinct.
						int requestCode = Integer.parseInt(intent.getStringExtra(EXTRA_NOTIFICATION_INTERNAL_ID));
						requestCode++;
						PendingIntent firstButtonPendingIntent = PendingIntent.getBroadcast(
								context, requestCode, firstButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);

						notificationBuilder.addAction(buttonIcon1, fbt, firstButtonPendingIntent);
						
						Intent secondButtonIntent = new Intent(context, ObsalioBroadcastReceiver.class);
						secondButtonIntent.setAction(ObsalioIntentService.ACTION_PUSH_ACTION_BUTTON_CLICKED);
						
						// The second button sees the bundle after the first button's changes, so
						// it also carries fb_dismiss. Its own title, clickedButton and sb_dismiss
						// replace the first button's values.
						extras.putString(EXTRA_CLICKED_ACTION_BUTTON_TITLE, sbt);
						extras.putString("clickedButton", "2");
						extras.putString("sb_dismiss", String.valueOf(notificationStyleActionsJSON.getBoolean("sb_dismiss")));
						
						for (String key : extras.keySet()) {
							String KeyToPut = key;
							// This is the mirror of the first loop: sb_prm_ prefixes are stripped
							// and fb_prm_ extras are left out.
							if (key.startsWith("sb_prm_")) {
								KeyToPut = StringUtils.substringAfterLast(key, "sb_prm_");
							}
							
							if (!key.startsWith("fb_prm_")) {
								secondButtonIntent.putExtra(KeyToPut, extras.getString(key));
							}
						}
						
						requestCode++;
						PendingIntent secondButtonPendingIntent = PendingIntent.getBroadcast(
								context, requestCode, secondButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);

						notificationBuilder.addAction(buttonIcon2, sbt, secondButtonPendingIntent);
					}
					else {
						Logging.error(TAG, "Action drawables not found! Generating notification without action!");
					}
				}
				else {
					Logging.error(TAG,"Action set not found on device! Generating notification without action!");
				}
			}
			catch (JSONException e) {
				Logging.error(TAG, "JSON Exception occurred. Details: ", e);
			}
		}
		
		notificationBuilder.setWhen(System.currentTimeMillis());
		
		if (Build.VERSION.SDK_INT > 15) {
			// Maximum priority is set only above API 15.
			notificationBuilder.setPriority(Notification.PRIORITY_MAX);
		}
		
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentIntent(contentIntent);
		
		return notificationBuilder;
	}

	private static Intent createNotificationIntentForContent(Context context, Intent intent) {
		Intent notificationIntent = null;
		
		String deepLink = intent.getStringExtra(EXTRA_DEEPLINK);
		
		/**
		 * Look for deep link url in intent parameters.
		 * If a deep link found, try finding an activity that intent-filter has a data with "android.intent.action.VIEW" action.
		 * If an activity found, generate notification content intent to open this activity.
		 */
		if (!TextUtils.isEmpty(deepLink)) {
			// A deep link is used only if some installed activity resolves ACTION_VIEW for it.
			// Otherwise routing falls back to the app's own activities below.
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
			
			if (notificationIntent.resolveActivity(context.getPackageManager()) == null) {
				notificationIntent = null;
				Logging.warn(TAG, "Could not find any activity that handles " + deepLink +""
						+ "\nCheck your Url Scheme configuration for which there should be an activity" +
						" having intent-filter with action \"android.intent.action.VIEW\" in AndroidManifest.xml");
			}
		}
		
		if (notificationIntent == null) {
			String packageName = context.getPackageName();
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			
			String className = null;
			
			if (launchIntent != null) {
				className = launchIntent.getComponent().getClassName();		
			}
			
			// A class name stored under "ObsalioPushActivity" overrides the launcher activity.
			className = ObsalioLocalSession.getInstance(context).getString("ObsalioPushActivity", "class", className);
			
			String pushInboxEnabledPreferencesFileName = "pushInboxEnabled";
			String pushInboxEnabledValueKey = "pushInboxEnabled";
			// The inbox route needs the stored flag, a rich push, and a sip value that is absent
			// or "1". For example, sip "0" opens the app's activity instead.
			boolean pushInboxEnabled = ObsalioLocalSession.getInstance(context).getBoolean(pushInboxEnabledPreferencesFileName, pushInboxEnabledValueKey, false);
			
			Class pushActivityClass = ObsalioPushService.OBSALIO_PUSH_ACTIVITY_CLASS;
			
			if (pushInboxEnabled && ObsalioPushService.isRichPush(intent) && (getSip() == null || getSip().equals("1"))) {
				// If sip is absent or "1", open the push inbox activity with the notification.
				try {
					pushActivityClass = Class.forName("com.obsalio.pushinbox.ObsalioPushInboxActivity");
				} 
				catch (ClassNotFoundException e) {
					Logging.error(TAG,"Activity Class Not Found", e);
				}
				
				// The inbox activity receives the user's push activity class name so it knows
				// which activity the app normally opens.
				notificationIntent = new Intent(context, pushActivityClass);
				notificationIntent.putExtra("where", "fromNotification");
				notificationIntent.putExtra("userPushActivity",ObsalioLocalSession.getInstance(context).getString("ObsalioPushActivity", "class", className));
			}
			else {
				try {
					// If the class cannot be loaded, pushActivityClass keeps
					// OBSALIO_PUSH_ACTIVITY_CLASS.
					pushActivityClass = Class.forName(className);
				}
				catch (ClassNotFoundException e) {
					Logging.error(TAG,"Activity class convert error!", e);
				}
				
				notificationIntent = new Intent(context, pushActivityClass);
			}
		}
		//Add params to notification intent.
		addIntentParamsToIntent(intent, notificationIntent);
		
		return notificationIntent;
	}
	
	/** 
	 * Adds the extras of source intent to target intent
	 */
	private static void addIntentParamsToIntent(Intent source, Intent target) {
		if (source != null) {
			Bundle params = source.getExtras();
			for (String key : params.keySet()) {
				// Every extra is read with getString, so only string-valued extras are copied over
				// as their values.
				target.putExtra(key, params.getString(key));
			}
		}
	}
	
	private static void setSoundOption(Context context, Intent intent, Notification notification) {
		if (intent.hasExtra("obsalio_sound_path")) {
			String soundKey = intent.getStringExtra("obsalio_sound_path");
			
			if ("default".equals(soundKey)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			else {
				// try to get sound url from res/raw folder
				String packageName = context.getPackageName();
				Resources resources = context.getResources();
				int soundId = resources.getIdentifier(soundKey, "raw", packageName);
				
				if (soundId != 0) {
					notification.sound = Uri.parse("android.resource://" + packageName + "/raw/" + soundKey);
				}
				else {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
			}
		}
	}
	
	private static void setVibrationOption(Context context, Intent intent, Notification notification) {
		// Only the exact lowercase value "true" enables vibration. The VIBRATE permission is
		// checked first, so a missing permission produces a warning and no vibration.
		if (intent.hasExtra("obsalio_vibration") && intent.getStringExtra("obsalio_vibration").equals("true")) {
			if (AppUtils.checkAppHasPermission(context, PERM_VIBRATE)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			else {
				Logging.warn(TAG, "No vibration permission! If you want to vibrate the device when the notification arrives, "
								+ "add this permission to Manifest.xml file: <uses-permission android:name=\"android.permission.VIBRATE\" />");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private static Notification createNotificationForOldDevices(Context context, Intent intent, String message) {
		Notification notification;
		int smallIcon;
		
		if (intent.hasExtra("_nip")) {
			String smallIconKey = intent.getStringExtra("_nip");
			
			String packageName = context.getPackageName();
			Resources resources = context.getResources();
			
			// Looked up in res/raw like the newer path. A missing resource leaves smallIcon at 0.
			smallIcon = resources.getIdentifier(smallIconKey, "raw", packageName);
		}
		else {
			smallIcon = APP_ICON;
		}
		
		notification = new Notification(smallIcon, message, System.currentTimeMillis());
		return notification;
	}
	
    private void displayMessage(Context context, String message) {
        Intent intent = new Intent("com.obsalio.mobile.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        // Only receivers that hold the com.obsalio.mobile.permission.RECEIVE permission get the
        // text.
        context.sendBroadcast(intent, "com.obsalio.mobile.permission.RECEIVE");
    }
    
    /**
     * Holds the push intent and its content PendingIntent until the download finishes. It then
     * rebuilds the notification with the same builder helper as the other layouts.
     */
    private static class GetNotificationImageTask extends AsyncTask<Void, Void, Void> {

            private Context context;
            private Intent intentParam;
            private PendingIntent pi;
            private String bigPicPath;
            private String largeIconPath;
            private Bitmap bigPicBitmap;
            private Bitmap largeIconBitmap;

            public GetNotificationImageTask(Context context, Intent intent, PendingIntent pi) {
                    this.context = context;
                    this.intentParam = intent;
                    // _bpp is the big picture URL and _bpli the optional large icon URL. Both are
                    // read once in the constructor.
                    this.bigPicPath = intentParam.getStringExtra("_bpp");
                    this.largeIconPath = intentParam.getStringExtra("_bpli");
                    this.pi = pi;
            }

            @Override
            protected Void doInBackground(Void... params) {

                    URL bigPicPathURL;
                    URL largeIconPathURL;
                    try {
                            bigPicPathURL = new URL(bigPicPath);
                            // Each stream is closed in finally even when decoding fails. An
                            // IOException on the big picture skips the large icon download too.
                            InputStream bigPicStream = (InputStream)bigPicPathURL.getContent();
                            try {
                                    bigPicBitmap = BitmapFactory.decodeStream(bigPicStream);
                            } finally {
                                    bigPicStream.close();
                            }

							if (StringUtils.isNotBlank(largeIconPath)) {
								largeIconPathURL = new URL(largeIconPath);
								InputStream largeIconStream = (InputStream) largeIconPathURL.getContent();
								try {
									largeIconBitmap = BitmapFactory.decodeStream(largeIconStream);
								} finally {
									largeIconStream.close();
								}
							}

                    } 
                    catch (MalformedURLException e) {
                            e.printStackTrace();
                    } 
                    catch (IOException e) {
                            e.printStackTrace();
                    }
					return null;
            }

            @SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
            protected void onPostExecute(Void result) {

                    super.onPostExecute(result);

                    // A null bitmap, from a failed download or an undecodable image, means the
                    // push is never shown.
                    if (bigPicBitmap != null) {

                            Notification.Builder notificationBuilder = createNotificationBuilderWithGlobalFeatures(pi, context, intentParam);

                            Notification.BigPictureStyle bigNotificationStyle = new Notification.BigPictureStyle(notificationBuilder);
                            // Uses the static message field, which holds the latest push's text
                            // when the task finishes, not necessarily this push's text.
                            bigNotificationStyle.setSummaryText(message);
                            if (intentParam.hasExtra("_btct")) {
        						bigNotificationStyle.setBigContentTitle(intentParam.getStringExtra("_btct"));
        					}
                            if (largeIconBitmap != null) {
								bigNotificationStyle.bigLargeIcon(largeIconBitmap);
							}
                            else {
								// Without a downloaded large icon, the app icon chosen in
								// generateNotification fills the expanded view.
								bigNotificationStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), APP_ICON));
							}
                            bigNotificationStyle.bigPicture(bigPicBitmap);

                            Notification bigNotification = bigNotificationStyle.build();
							setGlobalNotificationFeatures(context, message, intentParam, bigNotification);

                            NotificationManager notificationManager = (NotificationManager)
                                            context.getSystemService(Context.NOTIFICATION_SERVICE);

                            // Reuses the id generateNotification stored on this intent, so the
                            // posted notification matches its content PendingIntent's request
                            // code.
                            int notificationId = Integer.valueOf(intentParam.getStringExtra(EXTRA_NOTIFICATION_INTERNAL_ID));

                            notificationManager.notify(notificationId, bigNotification);
                    }
                    else {
                            Logging.error(TAG, "Image can not be loaded! URL may be wrong. Please check your image URL." +
                                            " Notification will not be shown.");
                    }
            }
        }
}
