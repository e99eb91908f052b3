/*
 * Loads passion-tag lookup values from a response into static lists and into
 * Passiontags.movieList, clearing them first so each call replaces the previous contents.
 * Categories come from TagCategoriesArr, which is required, and individual tags come from
 * PassionTagsArr, which may be missing.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.Passiontags;
import com.miterix.adapter.ModelPassionTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingSearchScreenLovVals1 {

    public static String tagname_Lovval;
    public static String tagcatname_Lovval;
    public static int id_Lovval;
    public static int tagcatid_Lovval;
    public static ArrayList<String> tagCat_Name = new ArrayList<String>();
    public static ArrayList<String> passionTagArray = new ArrayList<String>();
    public static ArrayList<Integer> tagCatId = new ArrayList<Integer>();
    public static ArrayList<String> arrayListTagName1 = new ArrayList<String>();
    public static ArrayList<String> arrayList1 = new ArrayList<String>();
    public static ArrayList<String> arrayListID = new ArrayList<String>();

    public String jsonParsingSearchScreenLovVals(String jsonString) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonString);
        // Getting data JSON Array nodes
        JSONArray arr;
        try {
            arr = jsonObj.getJSONArray("PassionTagsArr");
        } catch (JSONException e) {

            e.printStackTrace();
            arr = null;
        }
        // Read before any list is cleared, so a missing TagCategoriesArr throws and leaves every
        // list with its previous contents. A missing PassionTagsArr only makes arr null, which
        // skips the tag loop.
        JSONArray tagCatNameArr = jsonObj.getJSONArray("TagCategoriesArr");
        //common for both arraylists
        tagCat_Name.clear();
        //array names
        passionTagArray.clear();
        tagCatId.clear();
        //for counting
        arrayList1.clear();
        arrayListTagName1.clear();
        arrayListID.clear();
        //for setting names to adapter
        Passiontags.movieList.clear();

        //parsing tag category names
        for (int j = 0; j < tagCatNameArr.length(); j++) {
            // tagCat_Name and movieList receive the same names in the same order here. The
            // "Select" entry inserted at index 0 afterwards shifts tagCat_Name one position ahead
            // of movieList.
            tagCat_Name.add(tagCatNameArr.getJSONObject(j).getString("tagcatname"));
            //we have used this to set menu items
            ModelPassionTag movie = new ModelPassionTag();
            movie.setTagcatname(tagCatNameArr.getJSONObject(j).getString("tagcatname"));
            Passiontags.movieList.add(movie);

        }
        //we have used this array to set tag category names
        tagCat_Name.add(0, "Select");

        //parsing values from passion tags array
        for (int i = 0; arr != null && i < arr.length(); i++) {
            //we have used below things for getting count..
            id_Lovval = arr.getJSONObject(i).getInt("id");
            // The static _Lovval fields are overwritten per tag and end up holding the last tag's
            // values. A missing key throws out of the method, with the lists only partly filled.
            tagcatid_Lovval = arr.getJSONObject(i).getInt("tagcatid");
            tagname_Lovval = arr.getJSONObject(i).getString("tagname");
            tagcatname_Lovval = arr.getJSONObject(i).getString("tagcatname");
            tagCatId.add(tagcatid_Lovval);
            arrayListTagName1.add(tagname_Lovval);
            arrayListID.add(arr.getJSONObject(i).getString("id"));
            // Adds four entries per tag to a flat list, so tag n starts at index 4n: tagname,
            // tagcatid, tagname again, then tagcatname.
            passionTagArray.add(tagname_Lovval);
            passionTagArray.add(arr.getJSONObject(i).getString("tagcatid"));
            passionTagArray.add(arr.getJSONObject(i).getString("tagname"));
            passionTagArray.add(arr.getJSONObject(i).getString("tagcatname"));
            if (tagcatid_Lovval == 1) {
                arrayList1.add(tagname_Lovval);
            }

        }
        return jsonString;
    }
}
