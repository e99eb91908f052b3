package com.obsalio.mobile;

import android.webkit.WebView;

/**
 * <p>
 * Obsalio SDK allows applications to have a custom web view that can be used in a
 * popup window.
 * </p>
 * 
 */
public interface ObsalioWebViewCallback {
	/**
	 * Catches URL address requests of the custom web view.
	 * 
	 * @param view android.webkit.WebView
	 * @param url URL to catch when request from web view
	 * @return Return true if this method handles the request.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url);
}
