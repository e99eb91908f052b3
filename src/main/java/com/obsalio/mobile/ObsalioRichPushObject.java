package com.obsalio.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Date;

/**
 * <p>
 * ObsalioRichPushObject is a class that supports sending and showing arbitrary
 * html and javascript content. A RichPushObject can be used to send a small web
 * application without requiring an application to be installed on the end-user
 * devices.
 * </p>
 * 
 */
public class ObsalioRichPushObject extends ObsalioPushObject {

	private String richPushHtml;

	private String injectScript;

	private boolean isShownOnce = false;
	
	private Date expirationDate;

	/**
	 * Set's rich push content in html format.
	 * 
	 * @param richPushHtml one of HTML string or URL, depending on push type
	 *        request
	 * @return ObsalioRichPushObject itself for further operations
	 */
	public ObsalioRichPushObject setRichPushHtml(String richPushHtml) {
		this.richPushHtml = richPushHtml;
		return this;
	}

	/**
	 * Returns the html content of rich push.
	 * 
	 * @return Html content of rich push.
	 */
	public String getRichPushHtml() {
		return richPushHtml;
	}

	/**
	 * Returns inject script of url push.
	 * 
	 * @return
	 */
	public String getInjectScript() {
		return injectScript;
	}

	/**
	 * Sets inject script of url push.
	 * 
	 * @param injectScript
	 */
	protected void setInjectScript(String injectScript) {
		this.injectScript = injectScript;
	}

	/**
	 * Expiration date of rich push.
	 * @return Date object
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets expiration date of rich push.
	 * @param expirationDate
	 *            Date of expiration
	 */
	protected void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * <p>
	 * Method to manually display rich push in client's view.
	 * </p>
	 * <p>
	 * The following code is a sample showing rich push in a web view.
	 * </p>
	 * 
	 * 
	 * <pre>
	 * {@code
	 * public class RichPushActivity extends Activity {
	 *		&#064;Override
	 *		protected void onCreate(Bundle savedInstanceState) {
	 *			super.onCreate(savedInstanceState);
	 *			WebView pushWebView = new WebView(this);
	 *			final String htmlStr = "<!doctype html><html><body><h4>Hello!</h4><br/>"
	 *				+ "<a onclick=\"javascript: obsalioOmniEvent(&quot;omnievent://shop&quot;, &quot;shop&quot;, null, null);\">Shop</a><br/>"
	 *				+ "<a onclick=\"javascript: obsalioOmniEvent('omnievent://sports', 'sports', null, null);\"> Sports</a></body></html>";
	 *		
	 *			final ObsalioRichPushObject richPush = new ObsalioRichPushObject();
	 *			richPush.setRichPushHtml(htmlStr);
	 *			richPush.show(pushWebView);
	 *			setContentView(pushWebView);
	 *		}
	 * }
	 * }
	 * </pre>
	 * 
	 * @param pushWebView android.webkit.WebView
	 */
	public void show(final WebView pushWebView) {
		pushWebView.setVisibility(WebView.VISIBLE);
		ObsalioActivity.webView = pushWebView;
		// generating progress dialog.
		final ProgressDialog progressDialog = new ProgressDialog(pushWebView.getContext());
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading...");

		progressDialog.show();
		final String id = getNotificationId();
		final Long createDate = getCreateDate().getTime();
		this.isShownOnce = true;
		final ObsalioRichPushObject richPush = this;
		// opening web view
		((Activity) pushWebView.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pushWebView.getSettings().setJavaScriptEnabled(true);
				pushWebView.clearHistory();
				if (richPush.getPushType() == NotificationType.URLPUSH) {
					if (!richPushHtml.startsWith("http")) {
						pushWebView.loadUrl("http://" + richPushHtml);
					} else {
						pushWebView.loadUrl(richPushHtml);
					}
				} else if (richPush.getPushType() == NotificationType.RICH) {
					pushWebView.loadDataWithBaseURL("", richPushHtml, "text/html", "UTF-8", "");
				}
				pushWebView.clearHistory();

				// Below Android 4.2 page script can reach every public method of a bridge.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					pushWebView.addJavascriptInterface(new JavascriptEventHandler(id, createDate), "jsEventHandler");
				}

				pushWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onConsoleMessage(ConsoleMessage cm) {
						Logging.warn("ObsalioRichPush", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
						return true;
					}
				});

				pushWebView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView v, String url) {
						if (Uri.parse(url).getScheme().equals("market")) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								Activity host = (Activity) v.getContext();
								host.startActivity(intent);
								return true;
							} catch (ActivityNotFoundException e) {
								// No activity can open the market link.
								return false;
							}
						}
						return false;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(pushWebView, url);
						if (richPush.isShownOnce) {
							pushWebView.clearHistory();
						}
						if (richPush.getPushType() == NotificationType.URLPUSH && richPush.isShownOnce) {
							pushWebView
									.loadUrl("javascript: (function() { var script=document.createElement('script');script.type='text/javascript';script.src='"
											+ richPush.getInjectScript()
											+ "';document.getElementsByTagName('head').item(0).appendChild(script);})()");
						}
						richPush.isShownOnce = false;
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
			}
		});
	}
}
