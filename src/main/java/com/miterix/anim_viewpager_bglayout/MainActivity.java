/*
 * An activity that shows the three pages of MyFragmentPagerAdapter with a zoom-out transformer and
 * moves through them on its own every four seconds using a Timer. Each timer tick posts to the UI
 * thread, shows the page at index page and then increments it, wrapping to the first page with a
 * toast once page reaches the adapter's count. A user touch sets page to the item after the
 * current one, and onDestroy cancels the timer.
 */
package com.miterix.anim_viewpager_bglayout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.EvneZa.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
	/**
	 * The pager widget, which handles animation and allows swiping horizontally.
	 */
	private ViewPager pager;
	Timer timer;
	/**
	 * The index of the next page to show; both the timer runnable and onUserInteraction change it,
	 * and both run on the UI thread.
	 */
	int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fragmentManager = getSupportFragmentManager();
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				fragmentManager, 0);
		pager.setAdapter(myFragmentPagerAdapter);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		pageSwitcher(4);

	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// After a touch, the next tick shows the page after the one the user is on, rather than
		// continuing the old sequence.
		page = pager.getCurrentItem() + 1;
	}

	class RemindTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// With 3 pages the ticks show 0, 1, 2, then the counter wraps back to the
					// first page and the toast shows.
					if (page >= pager.getAdapter().getCount()) {
						page = 0;
						// Shows page 0 and leaves page at 1, so the tick after that shows the
						// second page.
						pager.setCurrentItem(page++, true);
						// A duration of 1 is Toast.LENGTH_LONG.
						Toast.makeText(getApplicationContext(), "at end", 1)
								.show();
					} else {
						pager.setCurrentItem(page++, true);
					}
				}
			});

		}
	}

	public void pageSwitcher(int seconds) {
		timer = new Timer();
		// The first tick comes at once, then one every seconds * 1000 ms; the call above passes 4,
		// which gives 4000 ms.
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period
																		// in
																		// milliseconds
	}

	public void toastshow(View arg0) {
		Toast.makeText(this, "on click", Toast.LENGTH_SHORT).show();
	}

}
