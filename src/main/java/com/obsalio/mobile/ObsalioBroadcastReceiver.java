/*
 * Routes incoming broadcasts: notification action-button clicks are handled in place, and every
 * other intent is forwarded to ObsalioIntentService with RESULT_OK set. A click either opens a
 * deep link or a named activity, or, when the button is marked to dismiss, only reports a
 * push-clicked event. In every case the notification is cancelled afterwards.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Obsalio implementation of {@link android.content.BroadcastReceiver BroadcastReceiver}
 * In order to receive push messages, extending classes needs to be declared in the Manifest<br/>
 * 
 * 
 */
public class ObsalioBroadcastReceiver extends BroadcastReceiver
{
	private static final String LOG_TAG ="ObsalioBroadcastReceiver";
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if("com.obsalio.mobile.PUSH_ACTION_BUTTON_CLICKED".equals(intent.getAction()))
		{
			handlePushActionClick(context, intent);
		}
		else
		{
			ObsalioIntentService.runIntentInService(context, intent);
			setResult(Activity.RESULT_OK, null, null);
		}
	}
	
	private void handlePushActionClick(Context context, Intent intent) 
	{
		// Any exception thrown from onNotificationActionClick, including a failed requestCode
		// parse or an override's own error, is logged here instead of escaping the receiver.
		try{
			onNotificationActionClick(context, intent);
		}catch (Exception e){
			Logging.error(LOG_TAG, "Push action click cannot be handled. ", e);
		}
	}

	/**
	 * Default implementation of a callback for handling Notification Action button clicks.
	 * @param context Context is passed for convenience.
	 * @param intent the push message payload is available for use. 
	 */
	public void onNotificationActionClick(Context context, Intent intent) 
	{
		boolean shouldDismiss = false;
		String actionDeeplink = null;
		try
		{
			String clickedButton = intent.getStringExtra("clickedButton"); // values are "1" or "2"
			// Button 1 reads the fb_ extras and button 2 the sb_ extras. Any other value leaves
			// dismiss false and no deep link, so the activity named by aa is opened.
			if("1".equals(clickedButton))
			{
				shouldDismiss = Boolean.parseBoolean(intent.getStringExtra("fb_dismiss"));					
				actionDeeplink = intent.getStringExtra("fb_dl");
			}
			else if("2".equals(clickedButton))
			{
				shouldDismiss = Boolean.parseBoolean(intent.getStringExtra("sb_dismiss"));					
				actionDeeplink = intent.getStringExtra("sb_dl");				
			}	
			
			if(!shouldDismiss)
			{				
				Intent activityIntent = null;
				
				if (!TextUtils.isEmpty(actionDeeplink)) {

                    Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDeeplink));

                    // The deep link is used only when some activity resolves it; otherwise a
                    // warning is logged and the aa class is used instead.
                    if (openLinkIntent.resolveActivity(context.getPackageManager()) == null) {
                        Logging.warn(LOG_TAG, "Could not find any activity that handles " + actionDeeplink +
                            "\nCheck your Url Scheme configuration for which there should be an activity having intent-filter with action \"android.intent.action.VIEW\" in AndroidManifest.xml");
                    } else activityIntent = openLinkIntent;
                }
				
				if(activityIntent == null)
				{
					String actionActivity = intent.getStringExtra("aa");
					// aa must name a loadable class; a null or unknown name throws, which is
					// caught below, and no activity is started.
					Class<?> activity = Class.forName(actionActivity);
					activityIntent = new Intent(context, activity);
				}
				
				// Needed because the activity is started from the receiver's context, which is not
				// an activity.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// Each extra is copied across through getString.
				for(String key : intent.getExtras().keySet()){
			    	activityIntent.putExtra(key, intent.getExtras().getString(key));
			    }
				
				context.startActivity(activityIntent);
			}
			else
			{
				ObsalioEvent.sendPushClickedEvent(intent);
			}
		}
		catch (Exception e)
		{
			Logging.error(LOG_TAG, "Handle action click failed!", e);							
		}	
		
		//Close action buttons when one is clicked
		int requestCode = Integer.parseInt(intent.getStringExtra("requestCode"));
		// This runs after the try, so the notification with this requestCode is cancelled on both
		// the launch path and the dismiss path, even when the launch failed.
		// ACTION_CLOSE_SYSTEM_DIALOGS then closes the notification shade.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		notificationManager.cancel(requestCode);
	    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
