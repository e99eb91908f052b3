/*
 * Displays the terms page from GlobalVariables.TermsCondition in a WebView with JavaScript and DOM
 * storage enabled, and shows a loading dialog from the first loaded resource until a page
 * finishes.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TermsConditionsActivity extends Activity {

	WebView webview;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termscond);
		webview = (WebView) findViewById(R.id.webView1);
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Null marks that no dialog has been shown yet; onLoadResource creates it once, and
		// because it is never reset, later loads show no dialog.
		progressDialog = null;
		String url = GlobalVariables.TermsCondition+"";
		startWebView(url);

	}

	private void startWebView(String url) {

		                   
		// Replaces the plain client set in onCreate.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // Links load inside this WebView instead of being handed to another app.
				 view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (progressDialog == null) {
						progressDialog = new ProgressDialog(TermsConditionsActivity.this,3);
						progressDialog.setMessage("Loading...");
						progressDialog.show();

				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});
		
		webview.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still open from outliving the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
