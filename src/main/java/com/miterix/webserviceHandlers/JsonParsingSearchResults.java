/*
 * Turns a search response string into a list of SearchResults rows, one per element of the "users"
 * array, plus the top-level errcode, errstr and showinapp strings. jsonParsingSearchResults does
 * all the work. It resets the static list, reads the three required top-level strings, then walks
 * the array and fills each row field by field. Each field is read in its own try, so one bad or
 * missing key leaves only that field at its default. formatDate reorders the date strings of three
 * row fields, and the shared NumberFormat formats distances.
 */
package com.miterix.webserviceHandlers;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a search response into static state, so the last call wins for every reader: userList,
 * errcode, errstr, showinapp and lastUserId are all replaced on each parse.
 */
public class JsonParsingSearchResults {
    /**
     * Replaced by a new list at the start of each parse, so a reference taken from an earlier call
     * keeps that call's rows and never sees later ones.
     */
    public static ArrayList<SearchResults> userList;
    /**
     * Scratch row for the loop: a fresh object is assigned per array element, filled, and then
     * added to userList.
     */
    SearchResults result;
    public static String errcode, errstr, showinapp, lastUserId;
    Context mContext;

    /**
     * Rebuilt on every parse from the default locale, so the separators in the distance text
     * follow the device locale.
     */
    NumberFormat number;

    /**
     * If the text is not a JSON object, or errcode, errstr or showinapp is missing, JSONException
     * leaves this method after userList has already been emptied. The static strings read before
     * the missing key are updated, and the rest keep their old values. Failures inside the users
     * array never escape: they are printed, and either that field or the rest of the loop is
     * skipped.
     */
    public void jsonParsingSearchResults(String jsonString) throws JSONException {

        userList = new ArrayList<SearchResults>();

        number = DecimalFormat.getInstance();
        // At most one fraction digit, so a distance of "3.456" comes out as "3.5". The default
        // instance also groups thousands, so "12345.67" becomes "12,345.7" where the locale uses
        // commas.
        number.setMaximumFractionDigits(1);
        JSONObject jsonObj = new JSONObject(jsonString);
        //variable for errors
        errcode = jsonObj.getString("errcode");
        errstr = jsonObj.getString("errstr");
        showinapp = jsonObj.getString("showinapp");
        try {
            // A missing or non-array "users" key lands in the outer catch at the end, leaving
            // userList empty without any error reaching the caller.
            JSONArray users_List = jsonObj.getJSONArray("users");
            for (int i = 0; i < users_List.length(); i++) {

                result = new SearchResults();
                try {
                    // getString turns a JSON null into the text "null", so both a null distance
                    // and the exact string "20000" are shown as "??". A value such as "20000.0"
                    // does not match and is formatted as a number instead. Text that is not a
                    // number throws in Double.parseDouble and leaves distance as "".
                    if (users_List.getJSONObject(i).getString("distance").equals("null")) {
                        result.setDistance("??");
                    } else if (users_List.getJSONObject(i).getString("distance").equals("20000")) {
                        result.setDistance("??");
                    } else {
                        result.setDistance(number.format(Double.parseDouble(users_List.getJSONObject(i).getString("distance"))));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only strings longer than ten characters, which is longer than a bare
                    // yyyy-MM-dd date, are reordered by formatDate; shorter ones are stored as
                    // received. A missing key lands in the catch and stores "".
                    if (users_List.getJSONObject(i).getString("entrydate").length() > 10) {
                        result.setEntrydate(formatDate(users_List.getJSONObject(i).getString("entrydate")));
                    } else {
                        result.setEntrydate(users_List.getJSONObject(i).getString("entrydate"));
                    }
                } catch (Exception e) {
                    result.entrydate = "";
                }
                try {
                    // Unlike entrydate, posted_on goes through formatDate with no length check, so
                    // a value shorter than eleven characters throws in substring and is stored as
                    // "".
                    result.setPosted_on(formatDate(users_List.getJSONObject(i).getString("posted_on")));
                } catch (Exception e) {
                    result.posted_on = "";
                }
                try {
                    // This and the plain reads that follow leave the field at its "" default when
                    // the key is missing, while a JSON null is stored as the text "null".
                    result.setPhotocount_count(users_List.getJSONObject(i).getString("photocount_count"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setUserid(users_List.getJSONObject(i).getString("userid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setName(users_List.getJSONObject(i).getString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setThumb(users_List.getJSONObject(i).getString("thumb"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setAvatar(users_List.getJSONObject(i).getString("avatar"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setLatitude(users_List.getJSONObject(i).getString("latitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    result.setLongitude(users_List.getJSONObject(i).getString("longitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If last_online is missing, the fallback read leaves it as "".
                    result.setLast_online(formatDate(users_List.getJSONObject(i).getString("last_online")));
                } catch (Exception e) {
                    // keep the raw value when it cannot be reformatted
                    result.setLast_online(users_List.getJSONObject(i).optString("last_online"));
                }
                try {
                    // The has checks here and below set a field only when the key exists, so an
                    // absent key keeps the "" default. A present JSON null still comes through as
                    // "null", except for imagepath.
                    if (users_List.getJSONObject(i).has("interesttype")) {
                        result.setInteresttype(users_List.getJSONObject(i).getString("interesttype"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("imagepath")) {
                        // A value that is exactly "null", such as a JSON null, is stored as "".
                        String imagepath = users_List.getJSONObject(i).getString("imagepath");
                        result.setImagepath(imagepath.equals("null") ? "" : imagepath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("desc")) {
                        result.setDesc(users_List.getJSONObject(i).getString("desc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("tip")) {
                        result.setTip(users_List.getJSONObject(i).getString("tip"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("status")) {
                        result.setStatus(users_List.getJSONObject(i).getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("interestid")) {
                        result.setInterestid(users_List.getJSONObject(i).getString("interestid"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (users_List.getJSONObject(i).has("fromuserid")) {
                        result.setFromuserid(users_List.getJSONObject(i).getString("fromuserid"));
                    } else {
                        result.fromuserid = "";
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                try {
                    // Any failure here is swallowed without printing, and profession stays "".
                    result.setProfession(users_List.getJSONObject(i).getString("profession"));

                } catch (Exception e) {
                }
                try {
                    // The two favourites ids are read as a pair in one try: if favusersfromuserid
                    // is missing, favuserstouserid is not read either, while a missing second key
                    // leaves the first one set.
                    result.setFavusersfromuserid(users_List.getJSONObject(i).getString("favusersfromuserid"));
                    result.setFavuserstouserid(users_List.getJSONObject(i).getString("favuserstouserid"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Same pairing as above, for the crush table ids.
                    result.setCrushtablefromuserid(users_List.getJSONObject(i).getString("crushtablefromuserid"));
                    result.setCrushtabletouserid(users_List.getJSONObject(i).getString("crushtabletouserid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The "null" check ignores case, so "NULL" or a JSON null keeps gender at ""
                    // instead of storing the text; age below follows the same rule.
                    if (!users_List.getJSONObject(i).getString("gender").equalsIgnoreCase("null")) {
                        result.setGender(users_List.getJSONObject(i).getString("gender"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!users_List.getJSONObject(i).getString("age").equalsIgnoreCase("null")) {
                        result.setAge(users_List.getJSONObject(i).getString("age"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // lastUserId is overwritten for every user and ends up holding the userid of the
                    // last user parsed.
                    lastUserId = users_List.getJSONObject(i).getString("userid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every array element adds one row, even one whose reads all failed, such as an
                // element that is not an object. Row positions therefore match the response order.
                userList.add(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // yyyy-MM-dd HH:mm:ss -> dd-MM-yyyy HH:mm:ss
    String formatDate(String dt){
        String d = null;

        d=dt.substring(8,10);        //dd
        d+="-"+dt.substring(5,7);//mm

        //year
        d+="-"+dt.substring(0,4);//yyyy

        d+=" "+dt.substring(11);

        return d;

    }

    //Class for a single search result
    public class SearchResults {
        /**
         * Holds either a locale-formatted number with at most one decimal, "??" for a null or
         * 20000 distance, or "" when reading or parsing failed.
         */
        public String distance = "";
        public String entrydate = "";
        public String userid = "";
        public String name = "";
        public String thumb = "";
        public String avatar = "";
        public String latitude = "";
        public String longitude = "";
        public String last_online = "";
        public String posted_on = "";
        public String interesttype = "";
        public String gender = "";
        public String age = "";
        public String imagepath = "";
        public String desc = "";
        public String tip = "";
        public String status = "";
        public String interestid = "";
        public String fromuserid = "";
        public String profession = "";
        public String favusersfromuserid = "";
        public String favuserstouserid = "";
        public String crushtablefromuserid = "";
        public String crushtabletouserid = "";
        public String photocount_count = "";

        //getters and setters
        public String getDistance() {
            return distance;
        }

        public void setDistance(String Distance) {
            this.distance = Distance;
        }

        public String getEntrydate() {
            return entrydate;
        }

        public void setEntrydate(String Entrydate) {
            this.entrydate = Entrydate;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String Userid) {
            this.userid = Userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String Name) {
            this.name = Name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String Thumb) {
            this.thumb = Thumb;
        }
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String Avatar) {
            this.avatar = Avatar;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String Latitude) {
            this.latitude = Latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String Longitude) {
            this.longitude = Longitude;
        }

        public String getLast_online() {
            return last_online;
        }

        public void setLast_online(String Last_online) {
            this.last_online = Last_online;
        }
        public String getPosted_on() {
            return posted_on;
        }

        public void setPosted_on(String Posted_on) {
            this.posted_on = Posted_on;
        }

        public String getInteresttype() {
            return interesttype;
        }

        public void setInteresttype(String Interesttype) {
            this.interesttype = Interesttype;
        }
        public String getGender() {
            return gender;
        }

        public void setGender(String Gender) {
            this.gender = Gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String Age) {
            this.age = Age;
        }

        public String getImagepath() {
            return imagepath;
        }

        public void setImagepath(String Imagepath) {
            this.imagepath = Imagepath;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String Desc) {
            this.desc = Desc;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String Tip) {
            this.tip = Tip;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String Status) {
            this.status = Status;
        }

        public String getInterestid() {
            return interestid;
        }

        public void setInterestid(String Interestid) {
            this.interestid = Interestid;
        }

        public String getFromuserid() {
            return fromuserid;
        }

        public void setFromuserid(String Fromuserid) {
            this.fromuserid = Fromuserid;
        }
        public String getProfession() {
            return profession;
        }

        public void setProfession(String Profession) {
            this.profession = Profession;
        }

        public String getFavusersfromuserid() {
            return favusersfromuserid;
        }

        public void setFavusersfromuserid(String Favusersfromuserid) {
            this.favusersfromuserid = Favusersfromuserid;
        }

        public String getFavuserstouserid() {
            return favuserstouserid;
        }

        public void setFavuserstouserid(String Favuserstouserid) {
            this.favuserstouserid = Favuserstouserid;
        }

        public String getCrushtablefromuserid() {
            return crushtablefromuserid;
        }

        public void setCrushtablefromuserid(String Crushtablefromuserid) {
            this.crushtablefromuserid = Crushtablefromuserid;
        }
        public String getCrushtabletouserid() {
            return crushtabletouserid;
        }

        public void setCrushtabletouserid(String Crushtabletouserid) {
            this.crushtabletouserid = Crushtabletouserid;
        }

        public String getPhotocount_count() {
            return photocount_count;
        }

        public void setPhotocount_count(String Photocount_count) {
            this.photocount_count = Photocount_count;
        }
    }
}
