/*
 * Turns one user-profile JSON response into static state that other code reads after the call:
 * top-level flags and counts, a list of per-entry profile records, a field_id-to-value map, and
 * two image lists, with a few counts also written into GlobalVariables. parseUserDetails replaces
 * the four collections with new ones on every call, so results never accumulate across calls. Most
 * keys are read inside their own try block, so a missing key leaves that field unset or at a
 * fallback and parsing goes on. Only the JSON text itself and the keys newmsgcount,
 * testimonialscount, ratingavg, ratingvotes, user and imagearr are required; if any of these
 * fails, a JSONException leaves the method.
 */
package com.miterix.webserviceHandlers;

import android.util.Log;

import com.EvneZa.GlobalVariables;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingUserDetails {

    /**
     * Scratch record, reassigned to a new object before each list insert so every list slot holds
     * a distinct object.
     */
    private parseUserdetailsImage imgarr;
    JSONObject jsonObject;
    /**
     * One record per element of the response's "user" array, in array order.
     */
    public static ArrayList<parseUserdetails> user;
    /**
     * Static and never cleared, so when a later response lacks a key read in a plain try/catch,
     * the value from the earlier response stays.
     */
    public static String blocked, showinapp, favorited, interestreceived, profilevisitors, showpremiumresultscount,
            interesttype, interestimagepath, interestdesc, interesttip, interestsentdate, testimonialscount, newmsgcount, ratingavg, ratingvotes, errstr, errcode, interest_status;
    public static String favByCount, distance;
    /**
     * Maps each user entry's field_id to its value; a later entry with the same field_id
     * overwrites an earlier one, and an entry without field_id is stored under the null key.
     */
    public static Map<String, String> usermDetailmap;

    public parseUserdetails userdetails;
    /**
     * Image_Arr holds a gender placeholder at index 0, the first user entry's "image" at index 1
     * when present, then every imagearr entry; Image_Arr_for_viewpager holds only the imagearr
     * entries, as the same objects.
     */
    public static ArrayList<parseUserdetailsImage> Image_Arr, Image_Arr_for_viewpager;
    /**
     * Overwritten by every user entry that has a userid, so after parsing both hold the last such
     * entry's id.
     */
    public static String userid, current_userid = "", gendervalue;
    public static String mobilesiteappurl;

    /**
     * Formatter used only for the distance value, capped at two fraction digits.
     */
    private NumberFormat number;

    /**
     * Fields declared with = "" stay empty when their key is missing; the others stay null.
     */
    public class parseUserdetails {
        public String name, lives_in_country = "", lives_in_city = "", email, gender, contactno, userid, relationship, language, relegion, Currency = "", Salery = "", jobprofile = "",
                upbringing, age = "", grewupinCity, otherlanguage, newactivities, thumb, fieldname, value, field_id,
                thumb2, thumb3, intrested_in = "", looking_for = "", profesional = "", avatar, avatar2, avatar640, avatar3;
        public String Height = "", Citizenship = "", DoIDink = "", DoI_PartnerDrink = "",
                DoISmoke = "", DoI_partnerSmoke = "", MyDiet = "", MyPartner_Diet = "", StudyDegree = "", StudySubject = "", StudyyUniCollage = "", PassionTags = "", MyFavPlaylist = "", aboutme;

        public parseUserdetails() {

        }

    }

    /**
     * thumbnail has no initializer, so it is null unless set; count stays 0 when no image count is
     * parsed.
     */
    public class parseUserdetailsImage {

        public String image = "", id = "", thumbnai = "", thumbnail, original = "", lastupdated = "", thumbnail_id = "";
        public int count = 0;

        public parseUserdetailsImage() {
        }

    }

    /**
     * Reads the top-level keys first, then builds one record per "user" element, then builds the
     * image lists. A JSONException from a required key leaves the earlier static fields already
     * updated and the later ones untouched.
     */
    public void parseUserDetails(String result) throws JSONException {
        try {
            Log.e("TAG", "RESPONSE:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getInstance uses the device's default locale, so separators follow it; in an English
        // locale 3.14159 becomes "3.14" and 1234.5 becomes "1,234.5".
        number = DecimalFormat.getInstance();
        number.setMaximumFractionDigits(2);

        // The collections are replaced before the JSON is parsed, so if the text is not valid
        // JSON, callers see empty lists, not the previous ones.
        user = new ArrayList<parseUserdetails>();
        Image_Arr = new ArrayList<parseUserdetailsImage>();
        Image_Arr_for_viewpager = new ArrayList<parseUserdetailsImage>();
        usermDetailmap = new HashMap<String, String>();
        jsonObject = new JSONObject(result);
        try {
            blocked = jsonObject.getString("blocked");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            favorited = jsonObject.getString("favorited");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            showinapp = jsonObject.getString("showinapp");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            errcode = jsonObject.getString("errcode");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            interest_status = jsonObject.getString("interestsentstatus");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            errstr = jsonObject.getString("errstr");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both reads share one try, so showinapp becomes "1" whenever errstr is absent, even if
        // showinapp itself was present.
        try {
            errstr = jsonObject.getString("errstr");
            showinapp = jsonObject.getString("showinapp");
        } catch (Exception e) {
            showinapp = "1";
            e.printStackTrace();
        }

        try {
            favByCount = jsonObject.getString("favByCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These counts go into GlobalVariables, where other code shares them, not into this
        // class's fields.
        try {
            GlobalVariables.FAV_COUNT = jsonObject.getString("favcount");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            GlobalVariables.CRUSH_COUNT = jsonObject.getString("intereststatus");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            GlobalVariables.MSG_COUNT = jsonObject.getString("newmsgcount");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            GlobalVariables.VIEWD_BY_COUNT = jsonObject.getString("viewedbycount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Exactly zero gives "0" unformatted; any other number goes through the formatter,
            // e.g. 7.456 gives "7.46". getDouble also accepts a numeric string, and a missing or
            // non-numeric value falls to "0" in the catch.
            if (jsonObject.getDouble("distance") == 0) {
                distance = "0";
            } else {
                distance = "" + number.format(jsonObject.getDouble("distance"));
            }

        } catch (Exception e) {
            distance = "0";
        }

        try {
            // The three reads share one try, so a failure on one leaves it and any later ones in
            // the block at their previous values.
            profilevisitors = jsonObject.getString("profilevisitors");
            interestreceived = jsonObject.getString("interestreceived");
            showpremiumresultscount = jsonObject.getString("showpremiumresultscount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mobilesiteappurl = jsonObject.getString("mobilesiteappurl");

        } catch (Exception e) {
            mobilesiteappurl = "";
        }
        try {
            // Any failure here, including a date too short for formatDate, blanks all five
            // interest fields together.
            interesttype = jsonObject.getString("interesttype");
            interestimagepath = jsonObject.getString("interestimagepath");
            interestdesc = jsonObject.getString("interestdesc");
            interesttip = jsonObject.getString("interesttip");
            interestsentdate = jsonObject.getString("interestsentdate");
            interestsentdate = formatDate(interestsentdate);
        } catch (Exception e) {
            interesttype = "";
            interestimagepath = "";
            interestdesc = "";
            interesttip = "";
            interestsentdate = "";
        }

        // These reads have no try, so a missing key throws out of the method before any user
        // record or image is built.
        newmsgcount = jsonObject.getString("newmsgcount");
        testimonialscount = jsonObject.getString("testimonialscount");
        ratingavg = jsonObject.getString("ratingavg");
        ratingvotes = jsonObject.getString("ratingvotes");
        // Both arrays are fetched before the loop, so a missing imagearr stops parsing even when
        // "user" is complete.
        JSONArray jarray = jsonObject.getJSONArray("user");
        JSONArray imgarray = jsonObject.getJSONArray("imagearr");
        for (int i = 0; i < jarray.length(); i++) {
            // Every entry gets a new record; each key is read separately so one bad key does not
            // lose the rest.
            userdetails = new parseUserdetails();
            try {
                userdetails.name = jarray.getJSONObject(i).getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                userdetails.contactno = jarray.getJSONObject(i).getString("contactno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.email = jarray.getJSONObject(i).getString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.newactivities = jarray.getJSONObject(i).getString("activities");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.relationship = jarray.getJSONObject(i).getString("relationship");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.language = jarray.getJSONObject(i).getString("mothertongue");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.relegion = jarray.getJSONObject(i).getString("religion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.upbringing = jarray.getJSONObject(i).getString("upbringing");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.grewupinCity = jarray.getJSONObject(i).getString("grewupincity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.otherlanguage = jarray.getJSONObject(i).getString("languages");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // For thumb and the avatar keys, every ".." in the path is removed, e.g.
                // "../uploads/a.jpg" becomes "/uploads/a.jpg".
                if (jarray.getJSONObject(i).getString("thumb").contains("..")) {
                    userdetails.thumb = jarray.getJSONObject(i).getString("thumb").replace("..", "");
                } else {
                    userdetails.thumb = jarray.getJSONObject(i).getString("thumb");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jarray.getJSONObject(i).getString("avatar").contains("..")) {
                    userdetails.avatar = jarray.getJSONObject(i).getString("avatar").replace("..", "");
                } else {
                    userdetails.avatar = jarray.getJSONObject(i).getString("avatar");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jarray.getJSONObject(i).getString("avatar640").contains("..")) {
                    userdetails.avatar640 = jarray.getJSONObject(i).getString("avatar640").replace("..", "");
                } else {
                    userdetails.avatar640 = jarray.getJSONObject(i).getString("avatar640");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jarray.getJSONObject(i).getString("avatar2").contains("..")) {
                    userdetails.avatar2 = jarray.getJSONObject(i).getString("avatar2").replace("..", "");
                } else {
                    userdetails.avatar2 = jarray.getJSONObject(i).getString("avatar2");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jarray.getJSONObject(i).getString("avatar3").contains("..")) {
                    userdetails.avatar3 = jarray.getJSONObject(i).getString("avatar3").replace("..", "");
                } else {
                    userdetails.avatar3 = jarray.getJSONObject(i).getString("avatar3");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.field_id = jarray.getJSONObject(i).getString("field_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // org.json returns JSON null as the text "null", which is mapped to an empty
                // string here.
                if (jarray.getJSONObject(i).getString("value").equals("null")) {
                    userdetails.value = "";

                } else {
                    userdetails.value = jarray.getJSONObject(i).getString("value");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userdetails.age = jarray.getJSONObject(i).getString("age");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.gender = jarray.getJSONObject(i).getString("gender");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.looking_for = jarray.getJSONObject(i).getString("lookingfor");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.profesional = jarray.getJSONObject(i).getString("iam");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.intrested_in = jarray.getJSONObject(i).getString("interested");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.lives_in_city = jarray.getJSONObject(i).getString("city");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.lives_in_country = jarray.getJSONObject(i).getString("country");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.Currency = jarray.getJSONObject(i).getString("Salcur");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.Salery = jarray.getJSONObject(i).getString("Salary");
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                userdetails.jobprofile = jarray.getJSONObject(i).getString("jobprofile");
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                userdetails.Height = jarray.getJSONObject(i).getString("uHeight");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.Citizenship = jarray.getJSONObject(i).getString("uCitizenship");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.DoIDink = jarray.getJSONObject(i).getString("Do_I_Drink");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.DoI_PartnerDrink = jarray.getJSONObject(i).getString("Do_Partner_Drink");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.DoISmoke = jarray.getJSONObject(i).getString("Do_I_Smoke");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.DoI_partnerSmoke = jarray.getJSONObject(i).getString("Do_Partner_Smoke");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.aboutme = jarray.getJSONObject(i).getString("aboutme");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.MyDiet = jarray.getJSONObject(i).getString("My_Diet");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.MyPartner_Diet = jarray.getJSONObject(i).getString("Partner_Diet");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.StudyDegree = jarray.getJSONObject(i).getString("StudyDegree");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.StudySubject = jarray.getJSONObject(i).getString("StudySubject");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.StudyyUniCollage = jarray.getJSONObject(i).getString("StudyUniCollege");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.PassionTags = jarray.getJSONObject(i).getString("passiontags");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.MyFavPlaylist = jarray.getJSONObject(i).getString("My_Fav_Playlist");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                userdetails.fieldname = jarray.getJSONObject(i).getString("fieldname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                userid = jarray.getJSONObject(i).getString("userid");
                current_userid = userid;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Runs after field_id and value are read, so the map pairs the values from this
                // entry.
                usermDetailmap.put(userdetails.field_id, userdetails.value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Added even if every key read failed, so the list size always equals the "user" array
            // length.
            user.add(userdetails);
        }

        // Placeholder at index 0 is chosen from the first user entry's value: "Female" or "F"
        // gives the female image, anything else the male one. If the array is empty or value is
        // missing, thumbnail stays null but the entry is still added.
        imgarr = new parseUserdetailsImage();
        try {
            if (jarray.getJSONObject(0).getString("value").equals("Female") || jarray.getJSONObject(0).getString("value").equals("F")) {
                imgarr.thumbnail = "images/default_female1.png";
            } else {
                imgarr.thumbnail = "images/default_male1.png";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Image_Arr.add(0, imgarr);
        } catch (Exception e) {
            e.printStackTrace();
        }

//        for thumbnail
        imgarr = new parseUserdetailsImage();
        // If the first entry has no "image", the add is skipped and the imagearr entries start at
        // index 1 instead of 2.
        try {
            imgarr.thumbnail = jarray.getJSONObject(0).getString("image");
            Image_Arr.add(1, imgarr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            for (int i = 0; i < imgarray.length(); i++) {

                JSONObject jobj = null;

                // Each field of an image entry is read separately, so a missing key leaves that
                // field at its default.
                imgarr = new parseUserdetailsImage();
                try {
                    imgarr.thumbnail = imgarray.getJSONObject(i).getString("thumbnail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    imgarr.image = imgarray.getJSONObject(i).getString("image");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // params arrives as a JSON string and is parsed on its own; if that fails,
                    // jobj stays null and the two reads from it fail, leaving thumbnail_id "" and
                    // count 0.
                    jobj = new JSONObject(imgarray.getJSONObject(i).getString("params"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    imgarr.thumbnail_id = jobj.getString("thumbnail_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    imgarr.id = imgarray.getJSONObject(i).getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // imagecount is a string inside params; a non-integer value leaves count at 0.
                    imgarr.count = Integer.parseInt(jobj.getString("imagecount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GlobalVariables.imgcount = JsonParsingUserDetails1.Image_Arr.get(0).count;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same object goes into both lists, so changing it through one list changes
                // what the other shows.
                Image_Arr.add(imgarr);
                Image_Arr_for_viewpager.add(imgarr);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Reorders a string laid out as year, month and day at positions 0-3, 5-6 and 8-9, with the
     * time from position 11, into day-month-year followed by the time. Inputs shorter than 11
     * characters throw StringIndexOutOfBoundsException.
     */
    String formatDate(String date) {
        return date.substring(8, 10) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4) + " " + date.substring(11);
    }
}
