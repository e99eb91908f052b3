/*
 * Loads the URL from the "url" extra into a WebView with JavaScript, wide viewport, overview mode
 * and built-in zoom enabled. A cancellable spinner shows until the page finishes, and onDestroy
 * dismisses it if it is still up so the dialog does not outlive the activity.
 */
package com.EvneZa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends AppCompatActivity {
	WebView wv;
	ProgressDialog progressDialog ;

@SuppressWarnings({ "unchecked", "rawtypes" })
public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_webview);

	progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

	progressDialog.setMessage("Loading...");

	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

	progressDialog.setCancelable(true);
	wv=(WebView) findViewById(R.id.webview1);
	wv.getSettings().setJavaScriptEnabled(true);
	wv.getSettings().setLoadWithOverviewMode(true);
	wv.getSettings().setUseWideViewPort(true);

	wv.getSettings().setLoadWithOverviewMode(true);
	wv.getSettings().setUseWideViewPort(true);
	wv.getSettings().setBuiltInZoomControls(true);
	wv.getSettings().setPluginState(WebSettings.PluginState.ON);

	// The dialog stays up until onPageFinished or onDestroy dismisses it.
	progressDialog.show();
	wv.setWebViewClient(new WebViewClient()
	{

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning the default lets the WebView follow links itself instead of handing them
			// to another app.
			return super.shouldOverrideUrlLoading(view,url);
		}
		public void onLoadResource(WebView view,String url)
		{
			super.onLoadResource(view, url);

		}


		public void onPageFinished(WebView view,String url)
		{
			progressDialog.dismiss();
			super.onPageFinished(view, url);
		}

		public void onReceivedError(WebView view, int errorCode,
		String description, String failingUrl)
		{
		}

	});

	// Appending "" turns a missing extra into the text "null" instead of passing null to loadUrl.
	wv.loadUrl(getIntent().getStringExtra("url")+"");
}

@Override
protected void onDestroy() {
	if (progressDialog != null && progressDialog.isShowing()) {
		progressDialog.dismiss();
	}
	super.onDestroy();
}

}
