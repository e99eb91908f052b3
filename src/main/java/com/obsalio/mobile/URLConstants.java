package com.obsalio.mobile;

/**
 * Addresses of the Obsalio server. They are set from the "obsalioSubDomain" entry of
 * assets/obsalio.properties, which holds the address of the account's server
 * (e.g. https://host:port; http:// is assumed when no scheme is given).
 */
public class URLConstants {

    public static String API_OBSALIO_URL;
    public static String PUSH_REST_URL;
    public static String INIT_SESSION_URL;

    private URLConstants() {
    }

    public static void setObsalioSubDomain(String subDomain) {
        String base = subDomain.trim();
        if (!base.contains("://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        API_OBSALIO_URL = base;
        PUSH_REST_URL = base + "/push";
        INIT_SESSION_URL = base + "/session/1.0/init";
    }
}
