/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and zoom enabled, with a
 * spinner shown until the page finishes loading. Dialog creation, showing and dismissal are each
 * wrapped in try blocks, so a dialog failure is only logged and the page still loads. Pressing
 * back dismisses the dialog, destroys the WebView and closes the activity.
 */
package com.EvneZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebsplashViewActivity extends Activity {

	WebView wv;
	ProgressDialog pd;
	/**
	 * Holds this activity as a final reference; nothing in the code shown reads it.
	 */
	final Activity activity = this;

@SuppressWarnings({ "unchecked", "rawtypes" })
public void onCreate(final Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_webview);

	try {
		pd = new ProgressDialog(WebsplashViewActivity.this);
		pd.setMessage("Loading...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
	} catch (Exception ex) {
		ex.printStackTrace();
	}

	wv=(WebView) findViewById(R.id.webview1);
	wv.getSettings().setJavaScriptEnabled(true);
	wv.getSettings().setLoadWithOverviewMode(true);
	wv.getSettings().setUseWideViewPort(true);

	wv.getSettings().setLoadWithOverviewMode(true);
	wv.getSettings().setUseWideViewPort(true);
	wv.getSettings().setBuiltInZoomControls(true);
	wv.getSettings().setPluginState(WebSettings.PluginState.ON);

	try {
		// If creating the dialog threw, pd is null here and the resulting exception is caught and
		// logged.
		pd.show();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	wv.setWebViewClient(new WebViewClient()
	{

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view,url);
		}
		public void onLoadResource(WebView view,String url)
		{
			super.onLoadResource(view, url);

		}


		public void onPageFinished(WebView view,String url)
		{
			try{
				// If the dismiss throws, the super call below is skipped as well.
				pd.dismiss();
				super.onPageFinished(view, url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void onReceivedError(WebView view, int errorCode,
		String description, String failingUrl)
		{
		}

	});


	   wv.loadUrl(getIntent().getStringExtra("url"));

}

	@Override
	public void onBackPressed() {
		if (pd != null) {
			try {
				pd.dismiss();
				// Clearing pd stops onDestroy from touching the dialog again after back is
				// pressed.
				pd = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The WebView is torn down before finish so no page keeps running while the activity
		// closes.
		wv.removeAllViews();
		wv.destroy();
		finish();

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Covers exits other than back, such as the system destroying the activity while the page
		// is still loading.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

}
