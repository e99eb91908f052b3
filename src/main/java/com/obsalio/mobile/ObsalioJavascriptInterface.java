package com.obsalio.mobile;

/**
 * An object of the app that rich push pages reach from JavaScript under the given name
 * (see {@link ObsalioPushService#handleRichPush(android.app.Activity, ObsalioJavascriptInterface)}).
 */
public class ObsalioJavascriptInterface {

    private final Object object;
    private final String name;

    public ObsalioJavascriptInterface(Object object, String name) {
        this.object = object;
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public String getName() {
        return name;
    }
}
