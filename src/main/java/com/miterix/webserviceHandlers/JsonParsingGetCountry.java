/*
 * Fetches a JSON response through WebService and turns it into static string arrays of
 * list-of-values options, one for each JSON key such as interestedInArr, sexArr and countryArr.
 * The constructor does all the work. Each key's JSON array goes to getJsonArrayValues, which
 * splits the first element's category options text on newlines, and the pieces are copied into the
 * matching static field. Because the fields are static, each construction overwrites what earlier
 * instances stored and what every reader sees.
 */
package com.miterix.webserviceHandlers;

import com.miterix.webservice.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParsingGetCountry {

	/**
	 * Static option lists filled by the constructor; each stays null until a construction reaches
	 * its block, and keeps its earlier contents when an exception stops parsing before that block.
	 */
	public static String[] countryArr,interestedInArr, sexArr, lookingForArr,
	activitesQArr, iAmArr, ageArr, relationArr, religionArr, upbringingArr, motherTongueArr;
	
	/**
	 * Holds "Select" at index 0 followed by 40 steps of 50, so all 41 slots are filled.
	 */
	String[] nearestArray = new String[41];
	JSONObject jsonObject;

	public JsonParsingGetCountry() {

		// The raw response text comes from WebService, built with its static mContext; parsing
		// starts only after this call returns.
		String response = new WebService(WebService.mContext).getSearchCountry();

		// Any exception from here on, such as a missing key or an empty options array, jumps to
		// the catch below, so the keys after it in this sequence are not assigned on this run.
		try {

			jsonObject = new JSONObject(response); // Converting string response
													// into jsonobject

			interestedInArr = new String[getJsonArrayValues(jsonObject.getJSONArray("interestedInArr")).length];

			nearestArray[0] = "Select";

			int k = 0;
			// Worked values: i=1 gives "50", i=2 gives "100" and i=40 gives "2000", because k is
			// increased before it is turned into text.
			for (int i = 1; i <= 40; i++) {

				nearestArray[i] = ""
						+ (k = k + 50);
			}

			// Each pass looks up and splits the key's options again, so the copy matches
			// getJsonArrayValues' result element for element; the same pattern repeats for every
			// key below.
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("interestedInArr")).length; i++) {
				interestedInArr[i] = getJsonArrayValues(jsonObject.getJSONArray("interestedInArr"))[i]; // for
																										// Lov
																										// string
																										// values
			}

			sexArr = new String[getJsonArrayValues(jsonObject.getJSONArray("sexArr")).length];
			sexArr[0] = "Select";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("sexArr")).length; i++) {
				sexArr[i] = getJsonArrayValues(jsonObject.getJSONArray("sexArr"))[i]; // for
																						// Lov
																						// string
																						// values
			}

			lookingForArr = new String[getJsonArrayValues(jsonObject.getJSONArray("lookingForArr")).length];
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("lookingForArr")).length; i++) {
				lookingForArr[i] = getJsonArrayValues(jsonObject.getJSONArray("lookingForArr"))[i]; // for
																									// Lov
																									// string
																									// values
			}

			activitesQArr = new String[getJsonArrayValues(jsonObject.getJSONArray("activitesQArr")).length];
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("activitesQArr")).length; i++) {
				activitesQArr[i] = getJsonArrayValues(jsonObject.getJSONArray("activitesQArr"))[i]; // for
																									// Lov
																									// string
																									// values
			}

			iAmArr = new String[getJsonArrayValues(jsonObject.getJSONArray("iAmArr")).length];
			iAmArr[0] = "Select Status";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("iAmArr")).length; i++) {
				iAmArr[i] = getJsonArrayValues(jsonObject.getJSONArray("iAmArr"))[i]; // for
																						// Lov
																						// string
																						// values
			}

			ageArr = new String[getJsonArrayValues(jsonObject.getJSONArray("ageArr")).length];
			ageArr[0] = "Select From Age";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("ageArr")).length; i++) {
				ageArr[i] = getJsonArrayValues(jsonObject.getJSONArray("ageArr"))[i]; // for
																						// Lov
																						// string
																						// values
			}

			relationArr = new String[getJsonArrayValues(jsonObject.getJSONArray("relationArr")).length];
			relationArr[0] = "Select";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("relationArr")).length; i++) {
				relationArr[i] = getJsonArrayValues(jsonObject.getJSONArray("relationArr"))[i]; // for
																								// Lov
																								// string
																								// values
			}

			religionArr = new String[getJsonArrayValues(jsonObject.getJSONArray("religionArr")).length];
			religionArr[0] = "Select religion";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("religionArr")).length; i++) {

				religionArr[i] = getJsonArrayValues(jsonObject.getJSONArray("religionArr"))[i]; // for
																								// Lov
																								// string
																								// values
			}

			upbringingArr = new String[getJsonArrayValues(jsonObject.getJSONArray("upbringingArr")).length];
			upbringingArr[0] = "Select Upbringing";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("upbringingArr")).length; i++) {
				upbringingArr[i] = getJsonArrayValues(jsonObject.getJSONArray("upbringingArr"))[i]; // for
																									// Lov
																									// string
																									// values
			}

			countryArr = new String[getJsonArrayValues(jsonObject.getJSONArray("countryArr")).length];
			countryArr[0] = "Select Country";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("countryArr")).length; i++) {
				countryArr[i] = getJsonArrayValues(jsonObject.getJSONArray("countryArr"))[i]; // for
																								// Lov
																								// string
																								// values
			}

			// The JSON key is the lower-case mothertongueArr, unlike the field name, so a rename
			// on either side must keep this key string.
			motherTongueArr = new String[getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr")).length];
			motherTongueArr[0] = "Select Status";
			for (int i = 0; i < getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr")).length; i++) {
				motherTongueArr[i] = getJsonArrayValues(jsonObject.getJSONArray("mothertongueArr"))[i]; // for
																										// Lov
																										// string
																										// values
			}

		} catch (Exception e) {
			// Failures are only printed; the constructor still returns normally, so callers get an
			// instance whatever happened.
			e.printStackTrace();
		}

	}

	/**
	 * Reads only the first object of the given array, takes its category.options string and splits
	 * it on newline characters; options "A\nB\nC" give {"A","B","C"}. An empty array or a missing
	 * key throws, and the constructor catches it.
	 */
	String[] getJsonArrayValues(JSONArray jsonArr) throws Exception {
		String jsonValue = jsonArr.getJSONObject(0).getJSONObject("category").getString("options");
		String[] interestedInArr = jsonValue.split("\n"); // Splitting each
															// string by
															// new line

		return interestedInArr;
	}

}
