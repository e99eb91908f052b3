/*
 * Parses a server JSON response about the user's configuration and copies its values into public
 * static fields of this class and of GlobalVariables, then returns the server message string. The
 * one public method makes two passes over one parsed object. The first pass reads scalar keys, the
 * first record of "usersubarr" and the "fieldcodes" list, splitting each newline-separated options
 * string into an array chosen by the entry's id. The second pass rebuilds those arrays from
 * separate top-level keys through getJsonArrayValues and fills nearestArray. Nearly every lookup
 * has its own try/catch that prints the stack trace, so a missing or malformed key leaves its
 * field at the value it already held. Because most results are static, all instances share them
 * and each call overwrites an earlier one key by key.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.GlobalVariables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingGetUserConfig {
    /**
     * Built in the second pass with 41 entries: index 0 is "Select" and indices 1 to 40 hold steps
     * of 50, from "50" to "2000". It is an instance field, so unlike the static arrays it is
     * filled only on the instance that ran the parse.
     */
    String[] nearestArray;
    /**
     * Holds the object parsed at the start of a call so the second pass can read it again; if
     * parsing fails it still holds the previous call's object, or null on a fresh instance, and
     * the second pass then throws inside its catch.
     */
    JSONObject jsonObject;
    /**
     * These static fields keep their values between calls; a key absent from a response leaves its
     * field unchanged, except successful_referrals, which is cleared explicitly.
     */
    public static String gid = "";
    public static String referCode = "";
    public static String msgfromserver = "";
    public static String joiningcredit;
    public static String successful_referrals = "";
    public static String referCodeText = "";
    public static String favoritebyviewcredits = "";
    public static String DisplayMessage;
    public static String EmptiFieldStatus;
    public static String monthlycharge;
    public static String referCodeTextShare = "";
    public static String passiontagsmustentrytext;
    public static String passiontagsusersuggestiontext = "";
    public static String sysid = "";
    public static String substype = "";
    public static String subexpiry = "";
    public static String isexpired = "";
    public static String id = "";
    public static String package_name = "";
    public static String product_id = "";
    /**
     * Default kept until a response supplies a non-empty subscription_type; an empty value read
     * from the response is turned back into this default.
     */
    public static String subscription_type = "Auto-Renewable";
    public static String credit;
    /**
     * Id of the fieldcodes entry being examined; it lives outside the loop, so an entry whose id
     * cannot be read is matched using the id left by the entry before it.
     */
    public static String field_id_id;
    /**
     * Replaced by a new empty map at the start of each parse.
     */
    public static Map<String, String> fieldcodes;
    /**
     * Options of the second entry in the fieldcodes array, split on newlines.
     */
    public static String[] options;
    /**
     * Each of these arrays can be set twice per parse, first from the matching fieldcodes entry,
     * then from its own top-level key in the second pass; the later assignment wins when it
     * succeeds.
     */
    public static String[] sexArr;
    public static String[] interestedInArr;
    public static String[] ageArr;
    public static String[] lookingForArr;
    public static String[] iAmArr;
    public static String[] activitesQArr;
    public static String[] relationArr;
    public static String[] religionArr;
    public static String[] upbringingArr;
    public static String[] countryArr;
    public static String[] motherTongueArr;


    public JsonParsingGetUserConfig() {
        super();
        // Sized for the "Select" entry plus the 40 steps written during parsing.
        this.nearestArray = new String[41];


    }

    /**
     * Parses _jsonString, fills the static fields and returns msgfromserver, which is either this
     * response's message or, if that key is absent, the message left by an earlier parse
     * (initially empty). Exceptions raised while parsing are printed rather than passed to the
     * caller.
     */
    public String _JsonParsingGetUserConfig(String _jsonString) {

        fieldcodes = new HashMap<String, String>();

        try {

            // If the string is not valid JSON the constructor throws, the outer catch prints it
            // and the whole first pass is skipped; the second pass still runs against whatever
            // jsonObject held before.
            jsonObject = new JSONObject(_jsonString);
            try {

                monthlycharge = jsonObject.getString("monthlycharge");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                referCodeTextShare = jsonObject.getString("refer_code_text_share");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                gid = jsonObject.getString("gid");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {

                referCodeText = jsonObject.getString("refer_code_text");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                joiningcredit = jsonObject.getString("joiningcredit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                favoritebyviewcredits = jsonObject.getString("favoritebyviewcredits");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                referCode = jsonObject.getString("refer_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                // Catching Exception here instead of JSONException has the same effect: the value
                // is left unchanged and the trace is printed.
                EmptiFieldStatus = jsonObject.getString("emptyfieldstatus");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {

                DisplayMessage = jsonObject.getString("displaymessage");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {

                passiontagsmustentrytext = jsonObject.getString("passiontagsmustentrytext");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                passiontagsusersuggestiontext = jsonObject.getString("passiontagsusersuggestiontext");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                sysid = jsonObject.getString("sysid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                // The response key is "subtype" while the field is substype.
                substype = jsonObject.getString("subtype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                msgfromserver = jsonObject.getString("msgfromserver");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                // Unlike the other scalar keys, a missing successful_referrals resets the field to
                // an empty string instead of keeping the previous response's value.
                if (jsonObject.has("successful_referrals")) {
                    successful_referrals = jsonObject.getString("successful_referrals");
                } else {
                    successful_referrals = "";
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {

                JSONArray lvlOneJsonArray = jsonObject.getJSONArray("fieldcodes");
                // Index 1 is the second entry of fieldcodes; with fewer than two entries
                // getJSONObject throws and options keeps its earlier value.
                JSONObject categoryJsonObject = lvlOneJsonArray.getJSONObject(1);
                String country_options = categoryJsonObject.getString("options");
                // Example: an options string "A\nB\nC" gives the three-element array
                // {"A","B","C"}.
                options = country_options.split("\n");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!jsonObject.getJSONArray("usersubarr").equals("")) {
                    try {
                        // Only the first subscription record, index 0, is read, and each key is
                        // fetched in its own try, so one missing key affects only its own field.
                        // An empty array makes every lookup throw and leaves all these fields
                        // unchanged, and a missing "usersubarr" key skips the whole group through
                        // the outer catch.
                        subexpiry = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("enddate");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        isexpired = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("expired");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        // The same "id" value is also written to GlobalVariables.USERID below.
                        id = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        product_id = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("product_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        package_name = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("package_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        // These writes go to GlobalVariables, so they change state shared with the
                        // rest of the program and not just this class.
                        GlobalVariables.AGE = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("age");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        GlobalVariables.GENDER = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("uGender");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        GlobalVariables.CURRENT_USER_NAME = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        GlobalVariables.CURRENT_USER_IMAGE = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("avatar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {

                        GlobalVariables.USERID = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        subscription_type = jsonObject.getJSONArray("usersubarr").getJSONObject(0).getString("subscription_type");

                        // Covers a key that is present but empty; a missing key instead throws and
                        // keeps the previous value.
                        if (subscription_type.length() == 0) {
                            subscription_type = "Auto-Renewable";
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray fieldcodes = jsonObject.getJSONArray("fieldcodes");

                // Walks every fieldcodes entry in order; when two entries share an id, the later
                // entry's options win.
                for (int i = 0; i < fieldcodes.length(); i++) {
                    JSONObject jsonObjectFieldCodes = fieldcodes.getJSONObject(i);


                    try {
                        field_id_id = jsonObjectFieldCodes.getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (field_id_id.equalsIgnoreCase("2")) {
                            // Clearing the array before reading options means that an entry with a
                            // matching id but no "options" key leaves an empty array instead of
                            // the previous list; the matching blocks below follow the same
                            // pattern.
                            sexArr = new String[0];
                            String gender_options = jsonObjectFieldCodes.getString("options");
                            sexArr = gender_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (field_id_id.equalsIgnoreCase("12")) {
                            countryArr = new String[0];
                            String country_options = jsonObjectFieldCodes.getString("options");
                            countryArr = country_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("28")) {
                            ageArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            ageArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("31")) {
                            interestedInArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            interestedInArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("32")) {
                            lookingForArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            lookingForArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("33")) {
                            iAmArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            iAmArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("34")) {
                            String hair_options = jsonObjectFieldCodes.getString("options");
                            hair_options.split("\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("38")) {
                            relationArr = new String[0];
                            String children_options = jsonObjectFieldCodes.getString("options");
                            relationArr = children_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("39")) {
                            String drink_options = jsonObjectFieldCodes.getString("options");
                            drink_options.split("\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("44")) {
                            String smoke_options = jsonObjectFieldCodes.getString("options");
                            smoke_options.split("\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("68")) {
                            activitesQArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            activitesQArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("78")) {
                            religionArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            religionArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("79")) {
                            upbringingArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            upbringingArr = current_options.split("\n");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (field_id_id.equalsIgnoreCase("81")) {
                            motherTongueArr = new String[0];
                            String current_options = jsonObjectFieldCodes.getString("options");
                            motherTongueArr = current_options.split("\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Second pass: each array is rebuilt from its own top-level key, whose value is a JSON
        // array whose first element carries a "category" object with a newline-separated "options"
        // string. All steps share one try, so the first missing key stops the pass and every array
        // after it keeps its first-pass value. Because interestedInArr is read first, a missing
        // "interestedInArr" key also leaves nearestArray unfilled.
        try {
            interestedInArr = new String[getJsonArrayValues(jsonObject.getJSONArray("interestedInArr")).length];
            nearestArray[0] = "Select";
            int count = 0;


            // Worked values: count runs 50, 100, 150 and so on, so nearestArray[1] is "50",
            // nearestArray[2] is "100" and nearestArray[40] is "2000".
            for (int i = 1; i <= 40; i++) {
                count += 50;
                nearestArray[i] = "" + count;
            }


            int startIndex = 0;
            // getJsonArrayValues is called again on each iteration and re-splits the same string,
            // so the copy holds the options in their original order; options "X\nY" give
            // {"X","Y"}.
            for (int i = startIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("interestedInArr"))).length; i++) {
                interestedInArr[i] = getJsonArrayValues(jsonObject.getJSONArray("interestedInArr"))[i];
            }

            sexArr = new String[getJsonArrayValues(jsonObject.getJSONArray("sexArr")).length];
            sexArr[0] = "Select";

            int startIndex2 = 0;
            for (int i = startIndex2; i < (getJsonArrayValues(jsonObject.getJSONArray("sexArr"))).length; i++) {
                sexArr[i] = getJsonArrayValues(jsonObject.getJSONArray("sexArr"))[i];
            }


            // The array is allocated from the lookup's result, so if the lookup throws, no
            // assignment happens and lookingForArr keeps its first-pass value; the same holds for
            // each array below.
            lookingForArr = new String[getJsonArrayValues(jsonObject.getJSONArray("lookingForArr")).length];

            int startIndex3 = 0;
            for (int i = startIndex3; i < (getJsonArrayValues(jsonObject.getJSONArray("lookingForArr"))).length; i++) {
                lookingForArr[i] = getJsonArrayValues(jsonObject.getJSONArray("lookingForArr"))[i];
            }


            // activitesQArr
            activitesQArr = new String[getJsonArrayValues(jsonObject.getJSONArray("activitesQArr")).length];

            // The copy starts at index 0 and has the same length as the split options, so every
            // slot is filled.
            int activitesQArrIndex = 0;
            for (int i = activitesQArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("activitesQArr"))).length; i++) {
                activitesQArr[i] = getJsonArrayValues(jsonObject.getJSONArray("activitesQArr"))[i];
            }


            iAmArr = new String[getJsonArrayValues(jsonObject.getJSONArray("iAmArr")).length];

            iAmArr[0] = "Select Status";
            int arrindex = 0;
            for (int i = arrindex; i < (getJsonArrayValues(jsonObject.getJSONArray("iAmArr"))).length; i++) {
                iAmArr[i] = getJsonArrayValues(jsonObject.getJSONArray("iAmArr"))[i];
            }


            // ageArr
            ageArr = new String[getJsonArrayValues(jsonObject.getJSONArray("ageArr")).length];

            ageArr[0] = "Select From Age";
            int ageArrIndex = 0;
            // The bound is recomputed on each iteration but gives the same length each time,
            // because the source string does not change during the loop.
            for (int i = ageArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("ageArr"))).length; i++) {
                ageArr[i] = getJsonArrayValues(jsonObject.getJSONArray("ageArr"))[i];
            }


            // relationArr
            relationArr = new String[getJsonArrayValues(jsonObject.getJSONArray("relationArr")).length];

            relationArr[0] = "Select";
            int relationArrIndex = 0;
            for (int i = relationArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("relationArr"))).length; i++) {
                relationArr[i] = getJsonArrayValues(jsonObject.getJSONArray("relationArr"))[i];
            }


            // religionArr
            religionArr = new String[getJsonArrayValues(jsonObject.getJSONArray("religionArr")).length];

            religionArr[0] = "Select religion";
            int religionArrArrIndex = 0;
            for (int i = religionArrArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("religionArr"))).length; i++) {
                religionArr[i] = getJsonArrayValues(jsonObject.getJSONArray("religionArr"))[i];
            }


            // upbringingArr
            upbringingArr = new String[getJsonArrayValues(jsonObject.getJSONArray("upbringingArr")).length];

            upbringingArr[0] = "Select Upbringing";
            int upbringingArrArrIndex = 0;
            for (int i = upbringingArrArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("upbringingArr"))).length; i++) {
                upbringingArr[i] = getJsonArrayValues(jsonObject.getJSONArray("upbringingArr"))[i];
            }


            // countryArr
            countryArr = new String[getJsonArrayValues(jsonObject.getJSONArray("countryArr")).length];

            // countryArr was first set from fieldcodes id "12"; that value is replaced here only
            // if the "countryArr" key is present and well formed.
            countryArr[0] = "Select Country";
            int countryArrArrIndex = 0;
            for (int i = countryArrArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("countryArr"))).length; i++) {
                countryArr[i] = getJsonArrayValues(jsonObject.getJSONArray("countryArr"))[i];
            }


            // mothertongueArr
            motherTongueArr = new String[getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr")).length];

            // The response key is spelled "mothertongueArr" with a lowercase t, while the field is
            // motherTongueArr.
            motherTongueArr[0] = "Select Status";
            int mothertongueArrArrIndex = 0;
            for (int i = mothertongueArrArrIndex; i < (getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr"))).length; i++) {
                motherTongueArr[i] = getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr"))[i];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned after both passes, whatever the outcome of the parsing steps.
        return (msgfromserver);
    }


    /**
     * Reads only the first element of the given array, takes its "category" object and splits that
     * object's "options" string on newline characters. It throws JSONException when the array is
     * empty or a key is missing and leaves the caller to catch it. String.split drops trailing
     * empty strings, so "A\nB\n" yields two elements, and an empty options string yields a
     * one-element array holding "".
     */
    String[] getJsonArrayValues(JSONArray _json_Array) throws Exception {
        JSONObject categoryJsonObject = _json_Array.getJSONObject(0);
        categoryJsonObject = categoryJsonObject.getJSONObject("category");
        String category_options = categoryJsonObject.getString("options");

        return category_options.split("\n");
    }


}
