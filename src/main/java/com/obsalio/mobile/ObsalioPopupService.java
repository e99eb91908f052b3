/*
 * Fetches the user's popup notifications from the server, caches the raw JSON array, and keeps an
 * in-memory map from server-side event name to popups waiting to be shown. register turns the
 * service on, and unregister turns it off and clears the cache and map. After an unregister, the
 * next register refetches in the background and tells the listener onReady. handleResponse
 * replaces the cache and refills the map for the open-app event, and ObsalioPopup.show later calls
 * updateCache and trims the map. The static flags are shared state: SERVICE_USED gates every query
 * method, and serviceCallInProgress decides whether setPopupStateListener fires onReady at once.
 */
package com.obsalio.mobile;

import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObsalioPopupService {

    /**
     * Base name for the single cache entry; every read, write and delete goes through
     * generateCacheKey on this name.
     */
    protected static final String POPUP_CACHE_FILE = "ObsalioPopupList";

    private static ObsalioPopupService SERVICE;
    private static String LOG_TAG = "Obsalio Popup Service";
    private static boolean SERVICE_USED = false;
    private static boolean appMovedToBackground = false;
    /**
     * Starts true, so a listener set before any fetch completes is not told onReady;
     * handleResponse and register's callbacks clear it.
     */
    private static boolean serviceCallInProgress = true;
    /**
     * Keyed by server-side event name such as "nm:OpenAppEvent"; writers and ObsalioPopup.show
     * synchronize on this map itself.
     */
    protected static Map<String, List<ObsalioPopup>> DESERVED_EVENT_POPUPS = new HashMap<String, List<ObsalioPopup>>();

    protected static ObsalioPopupService.PopupStateListener mListener = null;

    private ObsalioPopupService() {

    }

    protected static ObsalioPopupService getInstance() {
        if (SERVICE != null) {
            return SERVICE;
        }

        SERVICE = new ObsalioPopupService();
        return SERVICE;
    }

    static void register() throws ObsalioException {


        // The permission check runs first, so a failure throws before SERVICE_USED is set.
        AppConfig.checkServicePermission("PUSH_POPUP");
        SERVICE_USED = true;
        // appMovedToBackground is set only by an unregister that ran while the service was in use,
        // so the first register fetches nothing here.
        if (appMovedToBackground) {
            getUserPopupsFromObsalioInBackground(new ObsalioCallback<List<ObsalioPopup>>() {
                @Override
                public void onSuccess(List<ObsalioPopup> object) {

                    serviceCallInProgress = false;
                    if (mListener != null) {
                        mListener.onReady();
                    }

                }

                @Override
                public void onFail(ObsalioException e) {
                    // The flag is cleared on failure too, so a later setPopupStateListener still
                    // gets onReady.
                    serviceCallInProgress = false;
                }
            });
            appMovedToBackground = false;
        }

    }

    /**
     * The cache and map are cleared on every call; the flags and listener are reset only if the
     * service was registered.
     */
    static void unregister() {

        ObsalioCache.deleteFromCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE));

        DESERVED_EVENT_POPUPS.clear();
        if (SERVICE_USED) {
            SERVICE_USED = false;
            SERVICE = null;
            mListener = null;
            appMovedToBackground = true;
            serviceCallInProgress = true;
        }


    }


    static void getUserPopupsFromObsalioInBackground(ObsalioCallback<List<ObsalioPopup>> callback) {


        BackgroundService.execute(new BackgroundService<List<ObsalioPopup>>(callback) {
            @Override
            public List<ObsalioPopup> run() throws ObsalioException {

                return getUserPopupsFromObsalio();
            }
        });
    }

    static List<ObsalioPopup> getUserPopupsFromObsalio() throws ObsalioException {


        // Returns an empty list without any network call when the service is not registered.
        if (!SERVICE_USED) {
            return new ArrayList<ObsalioPopup>();
        }
        String urlStr = URLConstants.API_OBSALIO_URL + "/push/1.4/notification";
        Map<String, String> params = new HashMap<String, String>();
        // A max of Integer.MAX_VALUE asks for all popups, and pushType is sent as the JSON text
        // ["POPUP"].
        params.put("max", String.valueOf(Integer.MAX_VALUE));

        List<String> l = new ArrayList<String>();
        l.add("POPUP");

        params.put("pushType", new JSONArray(l).toString());

        String response = ObsalioConnectionUtils.makeGetRequest(urlStr, params);
        JSONArray resultArray = ObsalioPopupService.handleResponse(response);

        Obsalio.finish();

        return convertJsonArrayToPopupList(resultArray);
    }

    /**
     * A blank response gives an empty array and leaves the cache alone. Invalid JSON throws before
     * serviceCallInProgress is cleared. A valid but empty result also keeps the old cache.
     */
    static JSONArray handleResponse(String response) throws ObsalioException {


        JSONArray result = new JSONArray();
        if (StringUtils.isNotBlank(response)) {

            try {
                JSONObject jsonResponse = new JSONObject(response);
                result = jsonResponse.getJSONArray("result");

            } catch (JSONException e) {
                throw new ObsalioException(ObsalioException.ErrorCode.EC_INVALID_JSON, "JSON is invalid.");
            }

            if (result != null) {

                if (result.length() > 0) {

                    String jsonArray = result.toString();

                    try {
                        // The old entry is deleted before the new array is added, so the cache
                        // holds only the latest response.
                        ObsalioCache.deleteFromCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE));
                        ObsalioCache.addToCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE), jsonArray);
                        // Only the open-app event is loaded into the map here; that is the server
                        // name that EventType.APP_OPENED translates to.
                        ObsalioPopupService.getInstance().addEventRelatedPopupsToMapIfAny("nm:OpenAppEvent");

                    } catch (IOException e) {
                        Logging.error(LOG_TAG, "Exception occurred while adding popups to cache.", e);
                    }

                }

            } else {
                result = new JSONArray();
            }
        }

        serviceCallInProgress = false;
        return result;
    }

    /**
     * An entry missing any of the keys read below is logged and skipped, while the other entries
     * are still returned.
     */
    private static List<ObsalioPopup> convertJsonArrayToPopupList(JSONArray jsonArray) {
        List<ObsalioPopup> popups = new ArrayList<ObsalioPopup>();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ObsalioPopup popup = new ObsalioPopup();
                popup.setEventType(jsonObject.getString("eventType"));
                popup.setPopupContentHtml(jsonObject.getString("richPushHtml"));
                popup.setPopupId(jsonObject.getString("notificationId"));
                popup.setTitle(jsonObject.getString("title"));
                // Dates arrive as strings of epoch milliseconds, e.g. "1500000000000" becomes a
                // Date at that instant.
                popup.setCreateDate(new Date(Long.valueOf(jsonObject.getString("createDate"))));
                popup.setSendDate(new Date(Long.valueOf(jsonObject.getString("sendDate"))));

                // isSeen is true only when readStatus is exactly "READ"; any other value counts as
                // unseen.
                popup.setIsSeen(jsonObject.getString("readStatus").equals("READ"));
                popup.setAutoTriggerOption(jsonObject.getString("autoTriggerOption"));

                popups.add(popup);

            } catch (JSONException e) {
                Logging.error(LOG_TAG, "Invalid JSON", e);
            }
        }

        return popups;
    }

    /**
     * Rebuilds from the cache rather than from the last response, so popups that updateCache
     * dropped after being shown stay out.
     */
    protected void addEventRelatedPopupsToMapIfAny(String eventName) {
        if (!SERVICE_USED) {
            return;
        }
        String jsonStringFromCache = null;
        try {
            jsonStringFromCache = ObsalioCache.getFromCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE));
        } catch (IOException e) {
            Logging.error(LOG_TAG, "Exception occurred while reading popups from cache.", e);
        }

        if (StringUtils.isNotBlank(jsonStringFromCache)) {
            List<ObsalioPopup> popups = null;
            try {
                popups = convertJsonArrayToPopupList(new JSONArray(jsonStringFromCache));
                updateEventMap(popups, eventName);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Filters the given list in place and stores that list whole, replacing any earlier entry for
     * the event. If nothing matches, an existing entry is left untouched and the listener is not
     * called.
     */
    private void updateEventMap(List<ObsalioPopup> popups, String eventName) {
        Iterator<ObsalioPopup> iterator = popups.iterator();

        while (iterator.hasNext()) {
            ObsalioPopup p = iterator.next();
            if (!eventName.equals(p.getEventType())) {
                iterator.remove();
            }
        }
        if (popups.size() > 0) {
            synchronized (DESERVED_EVENT_POPUPS) {
                DESERVED_EVENT_POPUPS.put(eventName, popups);
            }
            if (mListener != null) {
                // The listener is called outside the lock, with the same list object that the map
                // holds.
                mListener.onEvent(popups, eventName);
            }

        }
    }

    /**
     * True when any event has a pending popup and the service is registered.
     */
    public static boolean appHasPopupToShow() {

        return (DESERVED_EVENT_POPUPS.size() > 0) && SERVICE_USED;
    }

    public static boolean appHasPopupToShow(String eventName) {

        // Client names such as APP_OPENED are translated to the server name; any other string is
        // looked up unchanged.
        String eventNameInServer = ObsalioPopup.EventType.getRealEventName(eventName);
        return DESERVED_EVENT_POPUPS.containsKey(eventNameInServer) && SERVICE_USED;
    }

    public static List<ObsalioPopup> getEventRelatedPopupsToShow(String eventName) {

        if (!SERVICE_USED) {
            return new ArrayList<ObsalioPopup>();
        }
        String serverSideEventName = ObsalioPopup.EventType.getRealEventName(eventName);

        // Returns the list held in the map, not a copy, so removals made by ObsalioPopup.show are
        // visible through it.
        List<ObsalioPopup> popups = DESERVED_EVENT_POPUPS.get(serverSideEventName);
        if (popups == null) {
            popups = new ArrayList<ObsalioPopup>();
        }

        return popups;
    }

    public static List<ObsalioPopup> getAllPopupsToShow() {

        if (!SERVICE_USED) {
            return new ArrayList<ObsalioPopup>();
        }

        // Concatenates every event's list under the map lock; a popup stored under two events
        // would appear twice.
        List<ObsalioPopup> allPopups = new ArrayList<ObsalioPopup>();
        synchronized (DESERVED_EVENT_POPUPS) {
            Set<String> eventNames = DESERVED_EVENT_POPUPS.keySet();
            for (String name : eventNames) {
                allPopups.addAll(DESERVED_EVENT_POPUPS.get(name));
            }
        }
        return allPopups;
    }

    public static boolean isRegistered() {
        return SERVICE_USED;
    }

    public interface PopupStateListener {
        void onEvent(List<ObsalioPopup> popups, String eventName);

        void onReady();
    }

    public static void setPopupStateListener(PopupStateListener listener) {
        mListener = listener;
        // If no fetch is pending, onReady fires immediately; otherwise register's background
        // callback fires it once the fetch ends.
        if (!serviceCallInProgress) {
            if (mListener != null) {
                mListener.onReady();
            }
        }
    }

    /**
     * Drops the shown popup from the cached array unless its autoTriggerOption is "EVERYTIME". For
     * example, cache [A, B] with A shown once becomes [B], while with A set to EVERYTIME it stays
     * [A, B]. The option is read from the popup object, not from the cached entry.
     */
    protected static void updateCache(ObsalioPopup popup) {
        try {
            String cacheString = ObsalioCache.getFromCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE));

            if (StringUtils.isNotBlank(cacheString)) {
                JSONArray responseArray = new JSONArray(cacheString);

                JSONArray arrayToBeSaved = new JSONArray();
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject jsonObject = responseArray.getJSONObject(i);
                    String notificationId = jsonObject.getString("notificationId");
                    if (!notificationId.equals(popup.getPopupId()) ||
                            (notificationId.equals(popup.getPopupId()) && popup.getAutoTriggerOption().equals("EVERYTIME"))) {
                        arrayToBeSaved.put(jsonObject);
                    }
                }

                ObsalioCache.deleteFromCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE));
                // If every entry was removed, no empty array is written, so the next read sees a
                // blank cache and skips parsing.
                if (arrayToBeSaved.length() > 0) {
                    ObsalioCache.addToCache(ObsalioCache.generateCacheKey(POPUP_CACHE_FILE), arrayToBeSaved.toString());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
