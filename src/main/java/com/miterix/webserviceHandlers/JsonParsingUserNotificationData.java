/*
 * Copies display fields from a response's "user" array into static strings: name, images and age
 * from the first entry, and gender from the "value" of the fourth entry. Each key is read in its
 * own try, so a missing key keeps the value from an earlier construction; only text that is not
 * valid JSON makes the constructor throw.
 */
package com.miterix.webserviceHandlers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingUserNotificationData {

    public static String gender = "", age = "";
    public static String thumb = "";
    public static String name = "";
    public static String avatar = "", avatar2 = "", avatar3 = "";
    public static String thumb2 = "";
    public static String thumb3 = "";

    public JsonParsingUserNotificationData(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        try {
            name = jsonObject.getJSONArray("user").getJSONObject(0).getString("name");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            thumb = jsonObject.getJSONArray("user").getJSONObject(0).getString("thumb");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            avatar = jsonObject.getJSONArray("user").getJSONObject(0).getString("avatar");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // avatar2 holds the avatar640 image, not a key named avatar2.
            avatar2 = jsonObject.getJSONArray("user").getJSONObject(0).getString("avatar640");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            avatar3 = jsonObject.getJSONArray("user").getJSONObject(0).getString("avatar3");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gender comes from index 3, so an array with fewer than four entries keeps the
            // previous value.
            gender = jsonObject.getJSONArray("user").getJSONObject(3).getString("value");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            age = jsonObject.getJSONArray("user").getJSONObject(0).getString("age");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
