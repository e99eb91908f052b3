/*
 * Parses a profile-details JSON response into public static fields and lists that other code reads
 * after the call, and copies many of the values into GlobalVariables as well. parseUserDetails is
 * the main path: it parses the root object, resets every static list, and reads the top-level
 * counters and distance. It then turns the user array into field entries plus a field_id-to-value
 * map, reads the favourited-by, interest-expressed and visitor arrays, and builds three image
 * lists from a placeholder, the avatar and imagearr. Most keys are read inside their own
 * try/catch, so a missing key only prints a stack trace and leaves its target at its previous or
 * default value; missing errcode, user, imagearr or certain keys of the first user entry throw out
 * of the method instead. Because results live in static fields, every instance shares them and
 * each call replaces what the previous call left.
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

public class JsonParsingUserDetails1 {

    /**
     * Shared results of the parse methods. Fields with no initializer stay null until some call
     * assigns them. A counter whose key is absent from a later response is not cleared: it keeps
     * the value from the previous call.
     */
    public static String errcode = "",errstr = "",email = "",viewbycount = "",crushcount= "",favcount = "",blocked,favorited = "",interesttip,interestcount= "",showpremiumresultscount,imgcount = "",passiontags = "",emailnotify = "",interestsentdate,interesttype,personality = "", interestreceived,ratingvotes,testimonialscount,ratingavg,interestdesc,interestimagepath,citynew = "", profilevisitors,mobilesiteappurl,favByCount,newmsgcount,distance="",countryNew = "";
    /**
     * Filled from the user array, one entry per element whose value is not the text null.
     */
    public static ArrayList<parseUserdetails1> user;
    public static ArrayList<parseFavUserarray> favUser;

    /**
     * Maps each kept user entry's field_id to its value; a repeated field_id overwrites the
     * earlier value, while both entries stay in user.
     */
    public static Map<String, String> usermDetailmap;
    /**
     * Image_Arr holds the gender placeholder at index 0, the first user entry's thumb and avatar
     * at index 1, then every gallery image. Image_Arr_for_show_image holds the placeholder plus
     * the gallery images. Image_Arr_for_viewpager holds only the gallery images, or a single
     * fallback entry when there are none.
     */
    public static ArrayList<parseUserdetailsImage> Image_Arr,Image_Arr_for_viewpager,Image_Arr_for_show_image;
    public static ArrayList<parseInterestExpressedArray> interestExUsers;
    public static ArrayList<progilevisitorArrayDetails> VistorArray;
    public static ArrayList<parseFavUserarray> Favuser;
    /**
     * Per-element scratch references used by parseUserDetails; each list element is a fresh object
     * created on its own iteration.
     */
    private parseInterestExpressedArray iar;
    private parseFavUserarray favUserDetails;
    private progilevisitorArrayDetails visitor;
    private NumberFormat number;
    /**
     * Root of the most recent response; each parse method replaces it.
     */
    JSONObject jsonObject;
    private parseUserdetails1 userdetails;
    private parseUserdetailsImage imgarr;


    public void parseUserDetails(String result) throws JSONException {

        // Created per call with the default locale and at most two fraction digits, so a distance
        // of 12.3456 becomes "12.35" in a locale that uses a dot as its decimal separator.
        number = DecimalFormat.getInstance();
        number.setMaximumFractionDigits(2);
        // Throws JSONException for text that is not a JSON object, and does so before any static
        // list is reset, so the previous results stay in place.
        jsonObject = new JSONObject(result);

        // Fresh lists replace the old ones, so code still holding a reference to an old list keeps
        // seeing the previous response.
        user = new ArrayList<parseUserdetails1>();
        favUser = new ArrayList<parseFavUserarray>();
        Image_Arr = new ArrayList<parseUserdetailsImage>();
        Image_Arr_for_viewpager = new ArrayList<parseUserdetailsImage>();
        Image_Arr_for_show_image = new ArrayList<parseUserdetailsImage>();
        usermDetailmap = new HashMap<String, String>();
        interestExUsers = new ArrayList<parseInterestExpressedArray>();
        VistorArray = new ArrayList<JsonParsingUserDetails1.progilevisitorArrayDetails>();
        Favuser = new ArrayList<JsonParsingUserDetails1.parseFavUserarray>();
        // Not wrapped in a try: a response without errcode aborts the method after the lists were
        // emptied, leaving them all empty.
        errcode = jsonObject.getString("errcode");
        try {
            // The same intereststatus key is read again below into crushcount and
            // GlobalVariables.CRUSH_COUNT.
            interestcount = jsonObject.getString("intereststatus");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            viewbycount = jsonObject.getString("viewedbycount");
            // Assigned only after getString succeeds, so the global keeps its old value when the
            // key is missing.
            GlobalVariables.VIEWD_BY_COUNT = viewbycount;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            profilevisitors = jsonObject.getString("profilevisitors");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            favcount = jsonObject.getString("favByCount");
            GlobalVariables.FAV_COUNT = favcount;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            crushcount = jsonObject.getString("intereststatus");
            GlobalVariables.CRUSH_COUNT = crushcount;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            newmsgcount = jsonObject.getString("newmsgcount");
            GlobalVariables.MSG_COUNT = newmsgcount;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try
        {
            // A distance of exactly 0 or 20000 is shown as "??", and so is a missing or
            // non-numeric value, which lands in the catch; any other number goes through the
            // two-decimal formatter.
            if(jsonObject.getDouble("distance") == 0)
            {
                distance = "??";
            }else if(jsonObject.getDouble("distance") == 20000){
                distance = "??";
            }
            else
                distance = number.format(jsonObject.getDouble("distance"))+"";

        }catch (Exception e)
        {
            distance = "??";
        }

        // Both arrays are required: if either is missing, the method throws here after the
        // counters and distance were already stored.
        JSONArray userarr = jsonObject.getJSONArray("user");
        JSONArray imagearr = jsonObject.getJSONArray("imagearr");
        try {
            // Each element becomes its own parseUserdetails1. Globals written inside the loop end
            // up holding the values of the last element that had the key.
            for (int i = 0; i < userarr.length(); i++) {
                userdetails = new parseUserdetails1();

                try {
                    // Chained assignment stores the same string in the entry and in
                    // GlobalVariables.CURRENT_USER_NAME.
                    GlobalVariables.CURRENT_USER_NAME = userdetails.name = userarr.getJSONObject(i).getString("name");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.newactivities = userarr.getJSONObject(i).getString("activities");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.relationship = userarr.getJSONObject(i).getString("relationship");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.contactNo = userarr.getJSONObject(i).getString("contactno");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.language = userarr.getJSONObject(i).getString("mothertongue");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.relegion = userarr.getJSONObject(i).getString("religion");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.upbringing = userarr.getJSONObject(i).getString("upbringing");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.grewupcity = userarr.getJSONObject(i).getString("grewupincity");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.OtherLangugae = userdetails.otherlanguage = userarr.getJSONObject(i).getString("languages");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.aboutme = userarr.getJSONObject(i).getString("aboutme");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.FNAME = userdetails.fname = userarr.getJSONObject(i).getString("firstname");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.LNAME = userdetails.lname = userarr.getJSONObject(i).getString("lastname");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.AGE = userdetails.age = userarr.getJSONObject(i).getString("age");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.LOOKING_FOR = userdetails.looking_for = userarr.getJSONObject(i).getString("lookingfor");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.INTRESTED_IN = userdetails.intrestin = userarr.getJSONObject(i).getString("interested");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.iama = userarr.getJSONObject(i).getString("iam");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.GENDER = userdetails.gender = userarr.getJSONObject(i).getString("gender");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    GlobalVariables.EMAIL = userdetails.email = userarr.getJSONObject(i).getString("email");
                    // The address is also kept in the static email field so it can be read without
                    // going through the list.
                    email = userdetails.email;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    userdetails.Movies_I_Like = userarr.getJSONObject(i).getString("movies_I_like");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Cusion_I_Like = userarr.getJSONObject(i).getString("cuisines_I_like");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Music_I_Like = userarr.getJSONObject(i).getString("music_I_like");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Currency = userarr.getJSONObject(i).getString("Salcur");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Salery = userarr.getJSONObject(i).getString("Salary");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.JobProfile = userarr.getJSONObject(i).getString("jobprofile");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Height = userarr.getJSONObject(i).getString("uHeight");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.Citizenship = userarr.getJSONObject(i).getString("uCitizenship");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.DoIDink = userarr.getJSONObject(i).getString("Do_I_Drink");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.DoI_PartnerDrink = userarr.getJSONObject(i).getString("Do_Partner_Drink");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.DoISmoke = userarr.getJSONObject(i).getString("Do_I_Smoke");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.DoI_partnerSmoke = userarr.getJSONObject(i).getString("Do_Partner_Smoke");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.MyDiet = userarr.getJSONObject(i).getString("My_Diet");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.MyPartner_Diet = userarr.getJSONObject(i).getString("Partner_Diet");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.StudyDegree = userarr.getJSONObject(i).getString("StudyDegree");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.StudySubject = userarr.getJSONObject(i).getString("StudySubject");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    userdetails.StudyyUniCollage = userarr.getJSONObject(i).getString("StudyUniCollege");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    // Stored in the shared static rather than on the entry; it is overwritten
                    // below with the value from the last user entry.
                    passiontags = userarr.getJSONObject(i).getString("passiontags");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    userdetails.MyFavPlaylist = userarr.getJSONObject(i).getString("My_Fav_Playlist");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    // City and country are stored on the entry and in the citynew and countryNew
                    // statics.
                    citynew = userdetails.CITY = userarr.getJSONObject(i).getString("uCity");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    countryNew = userdetails.COUUNTY = userarr.getJSONObject(i).getString("uCountry");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    // Every ".." in the path is removed, so "../uploads/a.jpg" becomes
                    // "/uploads/a.jpg"; a path without ".." is stored unchanged.
                    if (userarr.getJSONObject(i).getString("thumb").contains("..")) {
                        userdetails.thumb = userarr.getJSONObject(i).getString("thumb").replace("..", "");
                    } else
                        userdetails.thumb = userarr.getJSONObject(i).getString("thumb");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (userarr.getJSONObject(i).getString("avatar").contains("..")) {
                        // The cleaned avatar path also becomes GlobalVariables.CURRENT_USER_IMAGE,
                        // so with several entries the last one's avatar wins.
                        GlobalVariables.CURRENT_USER_IMAGE = userdetails.avatar = userarr.getJSONObject(i).getString("avatar").replace("..", "");
                    } else {
                        GlobalVariables.CURRENT_USER_IMAGE = userdetails.avatar = userarr.getJSONObject(i).getString("avatar");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (userarr.getJSONObject(i).getString("avatar2").contains("..")) {
                        userdetails.avatar2 = userarr.getJSONObject(i).getString("avatar2").replace("..", "");
                    } else
                        userdetails.avatar2 = userarr.getJSONObject(i).getString("avatar2");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (userarr.getJSONObject(i).getString("avatar3").contains("..")) {
                        userdetails.avatar3 = userarr.getJSONObject(i).getString("avatar3").replace("..", "");
                    } else
                        userdetails.avatar3 = userarr.getJSONObject(i).getString("avatar3");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    // Read here with its own catch, then read again below without one for entries
                    // whose value is kept.
                    userdetails.field_id = userarr.getJSONObject(i).getString("field_id");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // a failure here ends parsing of the remaining user entries
                if (userarr.getJSONObject(i).getString("value").equals("null")) {
                    // An entry whose value is the text null is logged and gets an empty value, but
                    // it is never added to user or usermDetailmap.
                    Log.e("empty", "empty");
                    userdetails.value = "";
                } else {
                    // Only this branch stores the entry. field_id and fieldname are read here
                    // without their own catch, so if either is missing, the catch below ends the
                    // whole loop.
                    userdetails
                            .setValue(userarr.getJSONObject(i).getString("value"));
                    userdetails.field_id = userarr.getJSONObject(i).getString("field_id");
                    userdetails.fieldname = userarr.getJSONObject(i).getString("fieldname");
                    usermDetailmap.put(userdetails.field_id, userdetails.value);
                    user.add(userdetails);
                }
            }
        } catch (JSONException e1) {
            // Entries added before the failure stay in user and usermDetailmap; later elements are
            // skipped.
            e1.printStackTrace();
        }
        try {
            // setting favourite by users
            JSONArray favarr = jsonObject.getJSONArray("favouritedbyarr");
            for (int i = 0; i < favarr.length(); i++) {
                try {
                    // Each field read has its own catch, so an element missing a key is still
                    // added, with that field left null.
                    favUserDetails = new parseFavUserarray();
                    try {
                        favUserDetails.favAvatar = favarr.getJSONObject(i).getString("avatar");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        favUserDetails.favName = favarr.getJSONObject(i).getString("name");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        favUserDetails.favAge = favarr.getJSONObject(i).getString("uAge");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        favUserDetails.favGender = favarr.getJSONObject(i).getString("gender");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        favUserDetails.favId = favarr.getJSONObject(i).getString("id");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    try {

                        // Entries are appended to Favuser in array order.
                        Favuser.add(favUserDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setting favourite by users ends here
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // setting interest expressed by users
            JSONArray intarr = jsonObject.getJSONArray("interestexpressedbyarr");
            for (int i = 0; i < intarr.length(); i++) {
                try {
                    // As with favourites, a missing key leaves that field null and the element is
                    // still added.
                    iar = new parseInterestExpressedArray();
                    try {
                        iar.interestAvatar = intarr.getJSONObject(i).getString("avatar");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        iar.interestName = intarr.getJSONObject(i).getString("name");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        iar.interestAge = intarr.getJSONObject(i).getString("uAge");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        iar.interestGender = intarr.getJSONObject(i).getString("gender");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        iar.interestId = intarr.getJSONObject(i).getString("id");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        interestExUsers.add(iar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setting interest expressed by users ends here
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // setting profile visitors
            JSONArray visitors = jsonObject.getJSONArray("profilevisitorsarr");
            for (int i = 0; i < visitors.length(); i++) {


                try {
                    // Fields default to "" here, so a missing key leaves an empty string rather
                    // than null.
                    visitor = new progilevisitorArrayDetails();
                    try {
                        visitor.id_b = visitors.getJSONObject(i).getString("id");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.userid_b = visitors.getJSONObject(i).getString("userid");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.viewdby_b = visitors.getJSONObject(i).getString("viewedby");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.viewdate_b = visitors.getJSONObject(i).getString("viewdate");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.avtar_b = visitors.getJSONObject(i).getString("avatar");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.thumb_b = visitors.getJSONObject(i).getString("thumb");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.name_b = visitors.getJSONObject(i).getString("name");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.age_b = visitors.getJSONObject(i).getString("age");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        visitor.gender_b = visitors.getJSONObject(i).getString("gender");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    try {

                        VistorArray.add(
                                visitor);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setting profile visitors ends here
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The placeholder is picked from the first user entry's value: "Female" or "F" gives the
        // female image, "Male" or "M" the male one, and anything else leaves the thumbnail as "".
        // An empty user array, or a first entry without value, throws out of the method here.
        imgarr = new parseUserdetailsImage();
        if (userarr.getJSONObject(0).getString("value").equals("Female") || userarr.getJSONObject(0).getString("value").equals("F")) {
            imgarr.setThumbnail("images/default_female1.png");
        } else if (userarr.getJSONObject(0).getString("value").equals("Male") || userarr.getJSONObject(0).getString("value").equals("M")) {
            imgarr.setThumbnail("images/default_male1.png");
        }
        // Image_Arr and Image_Arr_for_show_image are empty at this point, so inserting at index 0
        // makes the placeholder their first item.
        Image_Arr.add(0, imgarr);

        Image_Arr_for_show_image.add(0, imgarr);

        // The first entry's thumb and avatar are taken raw, without the ".." stripping applied in
        // the loop, and a missing key throws out of the method.
        imgarr = new parseUserdetailsImage();
        imgarr.setThumbnail(userarr.getJSONObject(0).getString("thumb"));
        imgarr.setImage(userarr.getJSONObject(0).getString("avatar"));
        // Image_Arr has exactly one item here, so index 1 appends; this item goes only into
        // Image_Arr.
        Image_Arr.add(1, imgarr);

        try {
            // Read from the last user entry, replacing any passiontags set inside the loop;
            // userarr is known to be non-empty because the reads above succeeded.
            passiontags = userarr.getJSONObject(userarr.length() - 1).getString("passiontags");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            personality = userarr.getJSONObject(userarr.length() - 1).getString("personality");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // Each element of imagearr becomes one image object shared by all three image lists.
            for (int i = 0; i < imagearr.length(); i++) {
                imgarr = new parseUserdetailsImage();
                try {
                    imgarr.setThumbnail(imagearr.getJSONObject(i).getString("thumbnail"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                JSONObject img_obj = null;
                try {
                    // params arrives as a string containing JSON and is parsed a second time; if
                    // that fails, img_obj stays null and count keeps its default of 0.
                    img_obj = new JSONObject(imagearr.getJSONObject(i).getString("params"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    imgarr.setImage(imagearr.getJSONObject(i).getString("image"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    imgarr.setOriginal(imagearr.getJSONObject(i).getString("original"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    imgarr.setId(imagearr.getJSONObject(i).getString("id"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    // A non-numeric count is caught, and the field stays 0.
                    if (img_obj != null)
                        imgarr.count = Integer.parseInt(img_obj.getString("count"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Each image carries an imagecount, and the global keeps the last one that
                    // parsed as an integer.
                    imgcount = imagearr.getJSONObject(i).getString("imagecount");
                    GlobalVariables.imgcount = Integer.parseInt(imgcount);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The same object goes into all three lists, so a change made through one list is
                // visible in the others.
                Image_Arr.add(imgarr);
                Image_Arr_for_viewpager.add(imgarr);
                Image_Arr_for_show_image.add(imgarr);
            }
        } catch (Exception ee1) {
            // Any other exception ends the loop quietly; images already added remain in the lists.
            ee1.getMessage();
        }

        // Reuses whatever object imgarr last referred to. When imagearr is empty, that is the
        // thumb/avatar item already at index 1 of Image_Arr, so its thumbnail there is also
        // replaced by the placeholder when the gender matches.
        if (Image_Arr_for_viewpager.size() == 0) {
            if (userarr.getJSONObject(0).getString("value").equals("Female") || userarr.getJSONObject(0).getString("value").equals("F")) {
                imgarr.setThumbnail("images/default_female1.png");
            } else if (userarr.getJSONObject(0).getString("value").equals("Male") || userarr.getJSONObject(0).getString("value").equals("M")) {
                imgarr.setThumbnail("images/default_male1.png");
            }
            Image_Arr_for_viewpager.add(0, imgarr);
        }

    }

    /**
     * Reads the first element of settingArr for emailnotify, then errstr and errcode. Any missing
     * key throws; emailnotify may already be updated when a later key fails.
     */
    public void parsePreferences(String results) throws JSONException {
        jsonObject = new JSONObject(results);
        JSONArray settarr = jsonObject.getJSONArray("settingArr");
        emailnotify = settarr.getJSONObject(0).getString("emailnotify");
        errstr = jsonObject.getString("errstr");
        errcode = jsonObject.getString("errcode");
        Log.e("errcode", errcode);
    }

    /**
     * Reads only the status pair; a missing errstr throws before errcode is touched, so errcode
     * keeps its previous value.
     */
    public void parsePreferences1(String results) throws JSONException {
        jsonObject = new JSONObject(results);
        errstr = jsonObject.getString("errstr");
        errcode = jsonObject.getString("errcode");
        Log.e("errcode", errcode);
    }

    /**
     * Non-static inner class, so instances need an enclosing JsonParsingUserDetails1, which
     * parseUserDetails supplies implicitly. Fields declared without an initializer stay null when
     * their key is missing; the others stay "".
     */
    public class parseUserdetails1 {

        public String upbringing, contactNo, relegion, grewupcity, relationship, language;
        public String aboutme = "",
                fname = "", lname = "", age = "", newactivities = "", email = "", avatar = "", avatar2 = "", thumb = "", avatar3 = "", name = "";
        public String field_id = "", value = "";
        public String fieldname = "";
        public String gender = "";
        public String thumb2;
        public String thumb3;
        public String looking_for = "";
        public String otherlanguage;
        public String intrestin = "";
        public String iama;
        public String profestional = "",
                Movies_I_Like = "", Cusion_I_Like = "", Music_I_Like = "", Currency = ""
                , Salery = "", JobProfile = "", Height = "", Citizenship = "", DoIDink = ""
                , DoI_PartnerDrink = "",
                DoISmoke = "", DoI_partnerSmoke = "", MyDiet = "", MyPartner_Diet = "",
                StudyDegree = "", StudySubject = "",
                StudyyUniCollage = "", passiontags = "", MyFavPlaylist = "", CITY = "", COUUNTY = "";

        protected void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Fields stay null when the matching key is missing from the element.
     */
    public class parseInterestExpressedArray {
        public String interestName, interestAvatar, interestAge, interestGender, interestId;
    }

    /**
     * Defaults to "" for the string fields and 0 for count, so a partly parsed image still has
     * usable empty values.
     */
    public class parseUserdetailsImage {
        public String image = "", original = "", thumbnail = "";
        public String id = "";
        public String lastupdated;
        public int count;
        public String thumbnail_id;

        protected void setImage(String image) {
            this.image = image;
        }

        protected void setId(String id) {
            this.id = id;
        }

        protected void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        protected void setOriginal(String original) {
            this.original = original;
        }
    }

    /**
     * Fields stay null when the matching key is missing from the element.
     */
    public class parseFavUserarray {
        public String favName, favAvatar, favAge, favGender, favId;
    }

    /**
     * Every field defaults to "", so missing keys yield empty strings.
     */
    public class progilevisitorArrayDetails {
        public String id_b = "", userid_b = "", viewdby_b = "", viewdate_b = "", avtar_b = "", thumb_b = "", name_b = "", age_b = "", gender_b = "";

    }

    /**
     * Reorders text laid out as YYYY-MM-DD followed by one separator and the rest into DD-MM-YYYY,
     * a space, and that rest, taken from index 11 onward. Input shorter than 11 characters throws
     * StringIndexOutOfBoundsException.
     */
    String formatDate(String strDate) {
        String formatedDate = strDate.substring(8, 10) + "-" + strDate.substring(5, 7) + "-" + strDate.substring(0, 4) + " " + strDate.substring(11);
        return formatedDate;
    }
}
