package com.obsalio.mobile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The services the account may use, as the server sent them in the "cfg" of the init-session
 * reply ({"services":["CUSTOM_EVENT", ...]}). The last cfg is kept on the device and asked for
 * again once a day; until a first cfg arrives no service is allowed.
 */
class AppConfig {

    private static final String LOG_TAG = "Obsalio AppConfig";
    private static final String CONFIG_SETTINGS = "appConfig";
    private static final String CONFIG = "cfg";
    private static final String CONFIG_TIME = "cfgTime";
    private static final long CONFIG_MAX_AGE = 24 * 60 * 60 * 1000L;

    private static volatile Set<String> services;

    private AppConfig() {
    }

    /**
     * Takes the cfg the server sent; with null, the cfg kept on the device is used.
     */
    static void fillAppConfig(String cfgJson) {
        if (cfgJson != null && Obsalio.getContext() != null) {
            ObsalioLocalSession session = ObsalioLocalSession.getInstance(Obsalio.getContext());
            session.put(CONFIG_SETTINGS, CONFIG, cfgJson);
            session.put(CONFIG_SETTINGS, CONFIG_TIME, System.currentTimeMillis());
        }
        services = parse(cfgJson != null ? cfgJson : storedConfig());
    }

    /** True when no cfg is kept yet or the kept one is more than a day old. */
    static boolean isUpdateNeeded() {
        if (Obsalio.getContext() == null || storedConfig() == null) {
            return true;
        }
        long time = ObsalioLocalSession.getInstance(Obsalio.getContext()).getLong(CONFIG_SETTINGS, CONFIG_TIME, 0L);
        return System.currentTimeMillis() - time > CONFIG_MAX_AGE;
    }

    static boolean hasServicePermission(String service) {
        Set<String> allowed = services;
        if (allowed == null) {
            allowed = parse(storedConfig());
            if (Obsalio.getContext() != null) {
                services = allowed;
            }
        }
        return allowed.contains(service);
    }

    static void checkServicePermission(String service) throws ObsalioException {
        if (!hasServicePermission(service)) {
            throw new ObsalioException(ObsalioException.ErrorCode.EC_ACCOUNT_TYPE_LIMIT,
                    "Your Obsalio account does not allow the service " + service + ".");
        }
    }

    private static String storedConfig() {
        if (Obsalio.getContext() == null) {
            return null;
        }
        return ObsalioLocalSession.getInstance(Obsalio.getContext()).getString(CONFIG_SETTINGS, CONFIG, null);
    }

    private static Set<String> parse(String cfgJson) {
        Set<String> allowed = new HashSet<String>();
        if (cfgJson != null) {
            try {
                JSONArray array = new JSONObject(cfgJson).optJSONArray("services");
                for (int i = 0; array != null && i < array.length(); i++) {
                    allowed.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logging.error(LOG_TAG, "Service configuration can not be read.", e);
            }
        }
        return Collections.unmodifiableSet(allowed);
    }
}
