/*
 * Builds one FbLoginDetails from a profile JSON reply. It stores that object, and a new list
 * holding only it, in static fields, so each construction replaces both. Every key is read in its
 * own try, so a missing or mistyped key only leaves that setter uncalled. Only unparsable JSON
 * makes the constructor throw, and then both static fields keep their previous values.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingFacebookLoginDetails {

	public static FbLoginDetails fbdetails;
	public static ArrayList<FbLoginDetails> fbLoginList;

	public JsonParsingFacebookLoginDetails(String result) throws JSONException {
		JSONObject jsonobject = new JSONObject(result);
		fbLoginList = new ArrayList<FbLoginDetails>();
		fbdetails = new FbLoginDetails();

		try {
			fbdetails.setId(jsonobject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setName(jsonobject.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setFirst_name(jsonobject.getString("first_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setLast_name(jsonobject.getString("last_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setLink(jsonobject.getString("link"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// isNull is also true for a missing key, so both a null and an absent username give ""
			// instead of an exception.
			if(jsonobject.isNull("username"))
				fbdetails.setUsername("");
			else
				fbdetails.setUsername(jsonobject.getString("username"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		

		try {
			fbdetails.setGender(jsonobject.getString("gender"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setEmail(jsonobject.getString("email"));		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// timezone, locale and verified each have their own try. If timezone is missing, locale and verified
		// are still read.
		try {
			fbdetails.setTimezone(jsonobject.getString("timezone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setLocale(jsonobject.getString("locale"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setVerified(jsonobject.getString("verified"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			fbdetails.setUpdated_time(jsonobject.getString("updated_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// location must be an object with a "name" key; a string, or an object without "name",
			// throws, is caught, and leaves the location unset.
			if(jsonobject.isNull("location"))
				fbdetails.setLocation("");
			else
				fbdetails.setLocation(jsonobject.getJSONObject("location").getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		fbLoginList.add(fbdetails);

	}
}
