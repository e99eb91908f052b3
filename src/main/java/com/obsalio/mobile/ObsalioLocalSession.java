package com.obsalio.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalio.mobile.util.StringUtils;

import java.util.Map;

/**
 * This class enables developers to store local data in Local SharedPreferences file of Android and gives fast resources to data.
 *
 **/
public class ObsalioLocalSession {

    private static ObsalioLocalSession localSession;
    private final String COLLECTION_NAME = "LocalSessionFile";
    private Context context;

    private ObsalioLocalSession(Context context) {
        this.context = context;
    }

    /**
     * Checks whether the SharedPreferences file contains a key-value pair with a given key or not for given session.
     *
     * @param sessionName name of the session
     * @param key         key
     * @return true, whether SharedPreferences file contains a key-value pair with a given key
     */
    public boolean contains(String sessionName, String key) {
        return getSharedPref(sessionName).contains(key);
    }

    /**
     * returns all key-value pairs in SharedPreferences file for given session.
     *
     * @param sessionName name of the session
     * @return all of key-value pairs for a session
     */

    public Map<String, ?> getAll(String sessionName) {
        return getSharedPref(sessionName).getAll();
    }

    /**
     * Inserts or updates a typed key-value pair in SharedPreferences file for given session.
     *
     * @param sessionName name of the session
     * @param key         Key
     * @param value       A typed value. Must be one of String, Integer, Boolean, Long or Float
     * @return true if saved to shared preferences
     */

    public boolean put(String sessionName, String key, Object value) {
        if (!(StringUtils.isNotBlank(key) && value != null)) {
            return false;
        }
        if (value instanceof String) {
            return this.putString(sessionName, key, (String) value);
        }
        if (value instanceof Integer) {
            return this.putInteger(sessionName, key, (Integer) value);
        }
        if (value instanceof Boolean) {
            return this.putBoolean(sessionName, key, (Boolean) value);
        }
        if (value instanceof Long) {
            return this.putLong(sessionName, key, (Long) value);
        }
        if (value instanceof Float) {
            return this.putFloat(sessionName, key, (Float) value);
        } else {
            throw new RuntimeException("Exception in LocalSession.put() method. This type of value can not be put on LocalSession.");
        }
    }

    /**
     * Returns the value mapped with a given key for default value of type String for given session.
     * Throws a ClassCastException if there is a preference with this key that is not a String.
     *
     * @param sessionName  name of the session
     * @param key          key
     * @param defaultValue A default value.
     * @return String value if exists.
     */

    public String getString(String sessionName, String key, String defaultValue) {
        return getSharedPref(sessionName).getString(key, defaultValue);
    }

    /**
     * Returns the value mapped with a given key for default value of type float for given session.
     * Throws a ClassCastException if there is a preference with this key that is not a float.
     *
     * @param sessionName  name of the session
     * @param key          key
     * @param defaultValue A default value.
     * @return float value if exists.
     */

    public float getFloat(String sessionName, String key, Float defaultValue) {
        return getSharedPref(sessionName).getFloat(key, defaultValue);
    }

    /**
     * Returns the value mapped with a given key for default value of type int for given session.
     * Throws a ClassCastException if there is a preference with this key that is not an int.
     *
     * @param sessionName  name of the session
     * @param key          key
     * @param defaultValue A default value.
     * @return int value if exists.
     */
    public int getInteger(String sessionName, String key, int defaultValue) {
        return getSharedPref(sessionName).getInt(key, defaultValue);
    }

    /**
     * Returns the value mapped with a given key for default value of type boolean for given session.
     * Throws a ClassCastException if there is a preference with this key that is not a boolean.
     *
     * @param sessionName  name of the session
     * @param key          key
     * @param defaultValue A default value.
     * @return boolean value if exists.
     */
    public boolean getBoolean(String sessionName, String key, boolean defaultValue) {
        return getSharedPref(sessionName).getBoolean(key, defaultValue);
    }

    /**
     * Returns the value mapped with a given key for default value of type long for given session.
     * Throws a ClassCastException if there is a preference with this key that is not a long.
     *
     * @param sessionName  name of the session
     * @param key          key
     * @param defaultValue A default value.
     * @return long value if exists.
     */
    public long getLong(String sessionName, String key, long defaultValue) {
        return getSharedPref(sessionName).getLong(key, defaultValue);
    }

    /**
     * Remove the key mapped with a given key from SharedPreferences given session
     *
     * @param sessionName name of the session
     * @param key         key
     * @return true if removing operation is done properly
     */

    public boolean removeAttribute(String sessionName, String key) {
        return this.getEditor(sessionName).remove(key).commit();
    }

    /**
     * Remove all attribute for given session.
     *
     * @param sessionName name of the session
     * @return true if clear operation is done properly
     */
    public boolean clearAttributes(String sessionName) {
        return this.getEditor(sessionName).clear().commit();
    }

    /**
     * check whether the session exists or not.
     *
     * @param context     the Application context
     * @param sessionName name of the session
     * @return true if session exists
     */
    public boolean isSessionFileExists(Context context, String sessionName) {
        return !context.getSharedPreferences(sessionName, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    private synchronized boolean putString(String sessionName, String key, String value) {
        return this.getEditor(sessionName).putString(key, value).commit();
    }

    private synchronized boolean putFloat(String sessionName, String key, float value) {
        return this.getEditor(sessionName).putFloat(key, value).commit();
    }

    private synchronized boolean putInteger(String sessionName, String key, int value) {
        return this.getEditor(sessionName).putInt(key, value).commit();
    }

    private synchronized boolean putBoolean(String sessionName, String key, Boolean value) {
        return this.getEditor(sessionName).putBoolean(key, value).commit();
    }

    private synchronized boolean putLong(String sessionName, String key, Long value) {
        return this.getEditor(sessionName).putLong(key, value).commit();
    }

    private SharedPreferences getSharedPref(String sessionName) {
        if (StringUtils.isNotBlank(sessionName)) {
            return context.getSharedPreferences(sessionName, Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(COLLECTION_NAME, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences.Editor getEditor(String sessionName) {
        return this.getSharedPref(sessionName).edit();
    }

    public static ObsalioLocalSession getInstance(Context context) {
        if (localSession != null) {
            return localSession;
        }
        localSession = new ObsalioLocalSession(context);
        return localSession;
    }
}
