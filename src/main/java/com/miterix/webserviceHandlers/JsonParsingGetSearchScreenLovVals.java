/*
 * Loads search-screen option lists and passion-tag data into static fields for other classes to
 * read. The constructor fetches a response through WebService and fills the static string arrays
 * the same way JsonParsingGetCountry does, splitting each key's first category.options text on
 * newlines. jsonParsingSearchScreenLovVals works on a response passed in: it rebuilds the static
 * tag lists and adds one ModelPassionTag per tag category to Passiontags.movieList. Neither path
 * reads what the other writes, and each construction or call replaces what earlier ones stored in
 * its fields.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.Passiontags;
import com.miterix.adapter.ModelPassionTag;
import com.miterix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingGetSearchScreenLovVals {

	JSONObject jsonObject;
	String[] nearestArray = new String[41];
	public static String[] countryArr, interestedInArr, sexArr, lookingForArr, activitesQArr, iAmArr, ageArr,
			relationArr, religionArr, upbringingArr, motherTongueArr;

	/**
	 * Per-tag values from the loop in jsonParsingSearchScreenLovVals; after a call they hold the
	 * last tag's fields, or their earlier values if there were no tags.
	 */
	public static int id_Lovval, tagcatid_Lovval;
	public static String tagname_Lovval, tagcatname_Lovval;

	/**
	 * Parallel lists indexed by tag: tagCatId, arrayListTagName1 and arrayListID each gain one
	 * entry per tag, in response order.
	 */
	public static ArrayList<Integer> tagCatId = new ArrayList<Integer>();
	
	public static ArrayList<String> tagCat_Name = new ArrayList<String>();
	/**
	 * Flat list with four strings per tag, so the tag at position n (counting from 0) starts at
	 * index 4n.
	 */
	public static ArrayList<String> passionTagArray = new ArrayList<String>();
	
	/**
	 * Names of the tags whose category id is 1.
	 */
	public static ArrayList<String> arrayList1 = new ArrayList<String>();
	public static ArrayList<String> arrayListTagName1 = new ArrayList<String>();
	public static ArrayList<String> arrayListID = new ArrayList<String>();

	public JsonParsingGetSearchScreenLovVals() {

		// The response comes from getSearchScreenLovVals; a failure anywhere in the try is printed
		// and ends the remaining assignments.
		String response = new WebService(WebService.mContext).getSearchScreenLovVals();

		try {

			JSONObject jsonObject = new JSONObject(response); // Converting string response
																// into jsonobject

			interestedInArr = new String[getJsonArrayValues(jsonObject.getJSONArray("interestedInArr")).length];

			nearestArray[0] = "Select";

			int k = 0;
			// Gives "50" through "2000" at indexes 1 to 40.
			for (int i = 1; i <= 40; i++) {

				nearestArray[i] = "" + (k = k + 50);
			}

			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("interestedInArr")).length; i++) {
				interestedInArr[i] = getJsonArrayValues(jsonObject.getJSONArray("interestedInArr"))[i]; // for Lov string values
			}

			sexArr = new String[getJsonArrayValues(jsonObject.getJSONArray("sexArr")).length];
			sexArr[0] = "Select";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("sexArr")).length; i++) {
				sexArr[i] = getJsonArrayValues(jsonObject.getJSONArray("sexArr"))[i]; // for Lov string values
			}

			lookingForArr = new String[getJsonArrayValues(jsonObject.getJSONArray("lookingForArr")).length];
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("lookingForArr")).length; i++) {
				lookingForArr[i] = getJsonArrayValues(jsonObject.getJSONArray("lookingForArr"))[i]; // for Lov string values
			}

			activitesQArr = new String[getJsonArrayValues(jsonObject.getJSONArray("activitesQArr")).length];
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("activitesQArr")).length; i++) {
				activitesQArr[i] = getJsonArrayValues(jsonObject.getJSONArray("activitesQArr"))[i]; // for Lov string values
			}

			iAmArr = new String[getJsonArrayValues(jsonObject.getJSONArray("iAmArr")).length];
			iAmArr[0] = "Select Status";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("iAmArr")).length; i++) {
				iAmArr[i] = getJsonArrayValues(jsonObject.getJSONArray("iAmArr"))[i]; // for Lov string values
			}

			ageArr = new String[getJsonArrayValues(jsonObject.getJSONArray("ageArr")).length];
			ageArr[0] = "Select From Age";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("ageArr")).length; i++) {
				ageArr[i] = getJsonArrayValues(jsonObject.getJSONArray("ageArr"))[i]; // for Lov string values
			}

			relationArr = new String[getJsonArrayValues(jsonObject.getJSONArray("relationArr")).length];
			relationArr[0] = "Select";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("relationArr")).length; i++) {
				relationArr[i] = getJsonArrayValues(jsonObject.getJSONArray("relationArr"))[i]; // for Lov string values
			}

			religionArr = new String[getJsonArrayValues(jsonObject.getJSONArray("religionArr")).length];
			religionArr[0] = "Select religion";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("religionArr")).length; i++) {

				religionArr[i] = getJsonArrayValues(jsonObject.getJSONArray("religionArr"))[i]; // for Lov string values
			}

			upbringingArr = new String[getJsonArrayValues(jsonObject.getJSONArray("upbringingArr")).length];
			upbringingArr[0] = "Select Upbringing";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("upbringingArr")).length; i++) {
				upbringingArr[i] = getJsonArrayValues(jsonObject.getJSONArray("upbringingArr"))[i]; // for Lov string values
			}

			countryArr = new String[getJsonArrayValues(jsonObject.getJSONArray("countryArr")).length];
			countryArr[0] = "Select Country";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("countryArr")).length; i++) {
				countryArr[i] = getJsonArrayValues(jsonObject.getJSONArray("countryArr"))[i]; // for Lov string values
			}

			// The JSON key is the lower-case mothertongueArr, so it must stay in step with the
			// server's key, not with the field name.
			motherTongueArr = new String[getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr")).length];
			motherTongueArr[0] = "Select Status";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr")).length; i++) {
				motherTongueArr[i] = getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr"))[i]; // for
																										// Lov
																										// string
																										// values
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same split as in JsonParsingGetCountry: only element 0's category.options is read, and
	 * "A\nB" yields {"A","B"}.
	 */
	String[] getJsonArrayValues(JSONArray jsonArr) throws Exception {
		String jsonValue = jsonArr.getJSONObject(0).getJSONObject("category").getString("options");
		String[] interestedInArr = jsonValue.split("\n"); // Splitting each string by new line

		return interestedInArr;
	}

	/**
	 * Unlike the constructor, this method lets JSONException reach the caller; it returns the
	 * response unchanged, and its real output is the static lists it fills.
	 */
	public String jsonParsingSearchScreenLovVals(String response) throws JSONException {

		JSONObject jsonObject = new JSONObject(response); // Converting string response into jsonobject

			JSONArray passionTags = jsonObject.getJSONArray("PassionTagsArr");

			JSONArray passionTagsCat = jsonObject.getJSONArray("TagCategoriesArr");

			// Clearing first means a second call replaces these six lists instead of appending to
			// them.
			tagCat_Name.clear();
			passionTagArray.clear();
			tagCatId.clear();
			arrayList1.clear();
			arrayListTagName1.clear();
			arrayListID.clear();

			for (int i = 0; i < passionTagsCat.length(); i++) {
 
				tagCat_Name.add(passionTagsCat.getJSONObject(i).getString("tagcatname"));
				ModelPassionTag assign = new ModelPassionTag();
				assign.setTagcatname(passionTagsCat.getJSONObject(i).getString("tagcatname"));
				Passiontags.movieList.add(assign);
				
			}
			
			// Inserted after the loop, so index 0 is the placeholder and category i from the
			// response sits at index i + 1.
			tagCat_Name.add(0, "Select");

			for (int i = 0; i < passionTags.length(); i++) {

				id_Lovval = passionTags.getJSONObject(i).getInt("id");
				tagcatid_Lovval = passionTags.getJSONObject(i).getInt("tagcatid");
				tagname_Lovval = passionTags.getJSONObject(i).getString("tagname");
				tagcatname_Lovval = passionTags.getJSONObject(i).getString("tagcatname");

				tagCatId.add(tagcatid_Lovval);
				arrayListTagName1.add(tagname_Lovval);
				arrayListID.add(passionTags.getJSONObject(i).getString("id"));

				
				// For each tag the four entries are tagname, tagcatid, tagname again and
				// tagcatname; a tag with tagcatid 1, tagname "X" and tagcatname "Y" adds
				// "X","1","X","Y" here and "X" to arrayList1.
				passionTagArray.add(tagname_Lovval);
				passionTagArray.add(passionTags.getJSONObject(i).getString("tagcatid"));
				passionTagArray.add(passionTags.getJSONObject(i).getString("tagname"));
				passionTagArray.add(passionTags.getJSONObject(i).getString("tagcatname"));
				
				
				if (tagcatid_Lovval == 1) {

					arrayList1.add(tagname_Lovval);
				}
			}

		return response;
	}

}
