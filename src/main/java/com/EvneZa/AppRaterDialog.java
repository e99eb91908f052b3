/*
 * Counts app launches in shared preferences and, once enough launches and time have passed, shows
 * a dialog built in code that asks the user to rate the app. app_launched is the entry point and
 * calls showRateDialog. The dialog's first button hands over to AppRater.showRateDialog, and the
 * third opens FeedbackActiviy. The "apprater" and "apprater1" preference files hold the state
 * between launches.
 */
package com.EvneZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRaterDialog {
	/**
	 * Both thresholds must be met. With these values the dialog first appears on the seventh
	 * launch that comes at least one day after the first recorded launch.
	 */
	private final static int DAYS_UNTIL_PROMPT = 1;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	private final static String APP_TITLE = "EvneZa";// App Name
	private final static String APP_PNAME = "com.EvneZa";// Package Name

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Once "dontshowagain" is true, the method returns before the launch count is updated.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time was ever stored, so this launch becomes the reference
		// point for the day check.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// The day offset is in milliseconds: 1 * 24 * 60 * 60 * 1000 = 86,400,000. So a
			// seventh launch 25 hours after the first shows the dialog, and one 23 hours after
			// does not.
			if (System.currentTimeMillis() >= date_firstLaunch+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext);
			}
		}
		// The edits are committed after the dialog is requested, so the new count and first-launch
		// time are saved whether or not the dialog was shown.
		editor.commit();
	}

	public static void showRateDialog(final Context mContext) {
		try {
			final Dialog dialog = new Dialog(mContext);
			dialog.setTitle("Rate " + APP_TITLE);

			LinearLayout ll = new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundColor(Color.WHITE);

			TextView tv = new TextView(mContext);
			tv.setText("if they are good, we will highlight your profile in the top of search results to other users for 3 months.");
			tv.setWidth(290);
			tv.setPadding(4, 0, 4, 10);
			ll.addView(tv);

			Button b1 = new Button(mContext);
			b1.setText("I'm happy");
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences spClicked = mContext
							.getSharedPreferences("Clickeddata", 0);
					// The "Clicked" flag in "Clickeddata" decides the path. When it is unset, the
					// second rating dialog opens and "isHappy" is recorded in "apprater1". When it
					// is set, the dialog only closes.
					boolean clicked = spClicked.getBoolean("Clicked", false);

					if (clicked == false) {
						AppRater.showRateDialog(mContext, null);
						SharedPreferences sp = mContext
								.getSharedPreferences("apprater1", 0);
						sp.edit().putBoolean("isHappy", true).commit();
						dialog.dismiss();
					}
					if (clicked == true) {
						dialog.dismiss();
					}
				}
			});
			ll.addView(b1);

			Button b2 = new Button(mContext);
			b2.setText("Remind me later");
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ll.addView(b2);

			Button b3 = new Button(mContext);
			b3.setText("Feedback");
			b3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent feed = new Intent(mContext, FeedbackActiviy.class);
					mContext.startActivity(feed);
				}
			});
			ll.addView(b3);

			dialog.setContentView(ll);
			// Any exception while building or showing the dialog is only printed, so the caller's
			// launch bookkeeping still completes.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
