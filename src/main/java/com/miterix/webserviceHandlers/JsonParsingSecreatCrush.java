/*
 * Parses a response of user rows in its constructor. Creating an instance replaces the static
 * userList with one row per element of the "users" array and sets the static errcode and errstr.
 * Each row field is read in its own try, so a missing key leaves only that field at its ""
 * default. SearchResults is a plain holder of public strings with no logic of its own.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingSecreatCrush {

    /**
     * Reassigned on every construction, so the most recently built instance decides what all
     * readers see.
     */
    public static ArrayList<SearchResults> userList;

    SearchResults result;

    public static String errcode, errstr;

    /**
     * A missing errcode or errstr throws JSONException out of the constructor after userList has
     * already been replaced by an empty list. Problems inside the users array are printed and
     * never thrown.
     */
    public JsonParsingSecreatCrush(String jsonString) throws JSONException {
        userList = new ArrayList<SearchResults>();

        JSONObject jsonObj = new JSONObject(jsonString);

        errcode = jsonObj.getString("errcode");
        errstr = jsonObj.getString("errstr");


        try {

            // A missing or non-array "users" key is caught at the bottom, leaving userList empty.
            JSONArray user_List = jsonObj.getJSONArray("users");

            for (int i = 0; i < user_List.length(); i++) {

                result = new SearchResults();

                try {
                    // Values are stored exactly as received: a JSON null becomes the text "null",
                    // and distance is kept raw, without the rounding and "??" mapping that
                    // JsonParsingSearchResults applies.
                    result.id = user_List.getJSONObject(i).getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.touserid = user_List.getJSONObject(i).getString("touserid");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.fromuserid = user_List.getJSONObject(i).getString("fromuserid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.likes = user_List.getJSONObject(i).getString("likes");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.mutuallike = user_List.getJSONObject(i).getString("mutuallike");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.fromuserentry_date = user_List.getJSONObject(i).getString("fromuserentry_date");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    result.touserentry_date = user_List.getJSONObject(i).getString("touserentry_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.name = user_List.getJSONObject(i).getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    result.distance = user_List.getJSONObject(i).getString("distance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This read catches Exception where the others catch only JSONException; a missing
                // key gives the same "" default either way.
                try {
                    result.photocount_count = user_List.getJSONObject(i).getString("photocount_count");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    result.thumb = user_List.getJSONObject(i).getString("thumb");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    result.avatar = user_List.getJSONObject(i).getString("avatar");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    result.age = user_List.getJSONObject(i).getString("age");
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                try {
                    result.gender = user_List.getJSONObject(i).getString("gender");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Paired read: a missing favusersfromuserid also skips favuserstouserid, while
                    // a missing second key leaves the first one set. The crush table ids below
                    // pair the same way.
                    result.favusersfromuserid = user_List.getJSONObject(i).getString("favusersfromuserid");
                    result.favuserstouserid = user_List.getJSONObject(i).getString("favuserstouserid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    result.crushtablefromuserid = user_List.getJSONObject(i).getString("crushtablefromuserid");
                    result.crushtabletouserid = user_List.getJSONObject(i).getString("crushtabletouserid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    result.profession = user_List.getJSONObject(i).getString("profession");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // One row is added per array element, even when every field read failed.
                userList.add(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and final, unlike the inner row class of JsonParsingSearchResults, so rows can be
     * created without a parser instance; every field defaults to "".
     */
    public static final class SearchResults {
        public String id = "";
        public String touserid = "";
        public String fromuserid = "";
        public String likes = "";
        public String mutuallike = "";
        public String fromuserentry_date = "";
        public String touserentry_date = "";
        public String name = "";
        public String thumb = "";
        public String avatar = "";
        public String age = "";
        public String gender = "";
        public String profession = "";
        public String favusersfromuserid = "";
        public String favuserstouserid = "";
        public String distance = "";
        public String crushtablefromuserid = "";
        public String crushtabletouserid = "";
        public String photocount_count = "";
    }

}
