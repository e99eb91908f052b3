package com.obsalio.mobile;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model class of Obsalio Popup.
 *
 * Use "show()" methods in order to show the popup to the user through any views.
 *
 * // Sample that shows a popup to user. Important: "activity" should be instance of "Activity" class.
 * // One way to get a popup is calling the "ObsalioPopupService#getAllPopupsToShow()"
 * // ObsalioPopup popup = ObsalioPopupService.getAllPopupsToShow().get(0);   
 *
 * <div class="mark">
 * <pre> <code> 
 *  popup.show(activity);
 * </code> </pre>
 * </div>
 * 
 * // Sample that shows a popup to user. Important: "webview" is an instance of "WebView" class.
 * // WebView webView = (WebView) findViewById(R.id.webView);
 * // webView.loadData("&lt;h1&gt;Inner WebView is here! You can customize this Webview as you like.&lt;/h1&gt;", "text/html", "UTF-8");
 * // ObsalioPopupService.getEventRelatedPopupsToShow(ObsalioPopup.EventType.APP_OPENED).get(0).show(webview);
 * <div class="mark">
 * <pre> <code> 
 * popup.show(webView);
 * </code> </pre>
 * </div>
 */
public class ObsalioPopup {


    public static class EventType {

        protected static String getRealEventName(String eventType) {

            if ("e:ao".equals(eventType)) {
                return "nm:OpenAppEvent";
            }
            return eventType;

        }

        /**
         * To set a trigger for app_open event.
         */
        public static final String APP_OPENED = "e:ao";

    }

    private String autoTriggerOption;
    private String popupId;
    private boolean isSeen;
    private String eventType;
    private String popupContentHtml;
    private Date sendDate;
    private Date createDate;
    private String title;

    /**
     * Shows the Popup on the screen.
     *
     * @param activity - instance of "Activity".
     */
    public void show(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WebView webView = new WebView(activity);

                LinearLayout.LayoutParams relativeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                contentView.addView(webView, relativeParam);

                show(webView);
            }
        });

    }

    /**
     * Shows the Popup to user on the "WebView" instance.
     *
     * @param view - instance of "WebView" class.
     */
    public void show(WebView view) {
        this.show(view, null);
    }

    /**
     * Shows the Popup to user on the "WebView" instance.
     *
     * @param popupWebView instance of "WebView" class.
     * @param callback     Implementation of ObsalioWebViewCallback interface. Callback can be null.
     */

    public void show(final WebView popupWebView, final ObsalioWebViewCallback callback) {

        try {
            Activity activity = (Activity) popupWebView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWebView.getSettings().setJavaScriptEnabled(true);
                    popupWebView.loadDataWithBaseURL("", popupContentHtml, "text/html", "UTF-8", "");
                    // Below Android 4.2 page script can reach every public method of a bridge.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        popupWebView.addJavascriptInterface(new JavascriptEventHandler(popupId, createDate.getTime()), "jsEventHandler");
                    }
                    popupWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                            Logging.warn("ObsalioPopupService", consoleMessage.message() + " -- From line "
                                    + consoleMessage.lineNumber() + " of "
                                    + consoleMessage.sourceId());
                            return true;
                        }

                    });
                    popupWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Delegate to the callback if one is given
                            if (callback != null) {
                                return callback.shouldOverrideUrlLoading(view, url);

                            } else {
                                return super.shouldOverrideUrlLoading(view, url);

                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(popupWebView, url);
                        }
                    });
                }
            });

            JSONObject data = new JSONObject();
            data.put("iid", Obsalio.getInstallationID());
            data.put("pid", this.popupId);
            data.put("pt", "POPUP");
            data.put("pcdt", this.createDate.getTime());

            ObsalioEvent.sendEvent("nm:PopupShownEvent", data);
            ObsalioPopupService.updateCache(this);
            synchronized (ObsalioPopupService.DESERVED_EVENT_POPUPS) {

                List<ObsalioPopup> listOfSameEventNames = ObsalioPopupService.DESERVED_EVENT_POPUPS.get(eventType);

                if (listOfSameEventNames != null) {
                    if (listOfSameEventNames.contains(this)) {
                        listOfSameEventNames.remove(this);
                    }
                    if (listOfSameEventNames.isEmpty()) {
                        ObsalioPopupService.DESERVED_EVENT_POPUPS.remove(eventType);
                    }
                }

            }

        } catch (JSONException e) {
            Logging.error("ObsalioPopup", "ObsalioUser can not be read!", e);
        } catch (ObsalioException e) {
            Logging.error("ObsalioPopup", "ObsalioUser can not be read or pop up read event can not be sent!", e);
        }
    }

    /**
     * Returns notification id of popup.
     *
     * @return notification id
     */
    public String getPopupId() {
        return popupId;
    }

    /**
     * Sets notification id of popup.
     *
     * @param popupId notification id
     */
    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    /**
     * Indicates that popup is viewed or not.
     *
     * @return true if popup has seen before
     */
    public boolean getIsSeen() {
        return isSeen;
    }

    /**
     * Marks popup as "Seen" locally.
     *
     * @param isSeen true if popup has seen before
     */
    public void setIsSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    /**
     * Returns event type of the popup.
     *
     * @return event type
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets event type of the popup.
     *
     * @param eventType Event type
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns html content of the popup.
     *
     * @return Html content
     */
    public String getPopupContentHtml() {
        return popupContentHtml;
    }

    /**
     * Sets html content of the popup.
     *
     * @param popupContentHtml Html content
     */
    public void setPopupContentHtml(String popupContentHtml) {
        this.popupContentHtml = popupContentHtml;
    }

    /**
     * Returns title of the popup.
     *
     * @return Title of popup
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title of the popup.
     *
     * @param title Title of popup
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the date on which the popup is sent.
     *
     * @return Send date of the popup
     */
    public Date getSendDate() {
        return sendDate;
    }

    /**
     * Sets the send date of the popup.
     *
     * @param sendDate - Send date of the popup
     */
    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * Returns the date on which the popup is created.
     *
     * @return Creation date
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Sets the creation date of the popup.
     *
     * @param createDate Creation date
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Marks popup as "Seen" locally.
     *
     * @param isSeen true if popup has seen before
     */
    public void setSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    /**
     * Returns auto trigger option which indicates when user will show popup.
     *
     * @return Auto trigger option Ex."EVERYTIME"
     */

    protected String getAutoTriggerOption() {
        return autoTriggerOption;
    }

    /**
     * Sets auto trigger option which indicates when user will show popup.
     *
     * @param autoTriggerOption Auto trigger option
     */
    protected void setAutoTriggerOption(String autoTriggerOption) {
        this.autoTriggerOption = autoTriggerOption;
    }
}
