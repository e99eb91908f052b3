package com.EvneZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page from GlobalVariables in a WebView with JavaScript and DOM storage
 * on.
 */
public class PrivacyActivity extends Activity {

    WebView webview;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);


        webview = (WebView) findViewById(R.id.webView1);
        // This client is replaced in startWebView before any page loads.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A null pd means no loader has been shown. Since pd is never reset, only the first load
        // shows one.
        pd = null;
        startWebView("" + GlobalVariables.privacypolicy);
    }

    private void startWebView(String url) {

        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        webview.setWebViewClient(new WebViewClient() {

            //If you will not use this method url links are open in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            //Show loader on url load
            public void onLoadResource(WebView view, String url) {
                if (pd == null) {
                    pd = new ProgressDialog(PrivacyActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

                    pd.setMessage("Loading...");
                    pd.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // pd is still null if the page finishes without any resource load. That throw
                    // is caught below.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
        //Load url in webview
        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

}
