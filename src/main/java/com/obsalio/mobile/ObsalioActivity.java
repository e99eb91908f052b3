/*
 * Base activity that sets Obsalio's static context on create, reports start and stop to
 * ObsalioEvent, and makes the back key navigate or close the shared WebView.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/**
 * Superclass for activities that reports start and stop events to Obsalio. 
 *
 */
public class ObsalioActivity extends Activity{
	/**
	 * Shared across instances; when it is null, back-key handling is left entirely to Activity.
	 */
	static WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Obsalio.setContext(getApplicationContext());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ObsalioEvent.onStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ObsalioEvent.onStop(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView != null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				WebBackForwardList history = webView.copyBackForwardList();
				// The previous entry's URL is read before goBack. If it is about:blank, the view
				// is hidden and the key also reaches super; otherwise the key press is consumed
				// here.
				String previousUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
				webView.goBack();
				if("about:blank".equals(previousUrl))
					webView.setVisibility(View.GONE);
				else
					return true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.getVisibility()==View.VISIBLE) {
				webView.setVisibility(View.GONE);
				webView.loadUrl("about:blank");
				webView.clearHistory();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
