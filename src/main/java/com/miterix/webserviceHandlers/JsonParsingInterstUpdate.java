/*
 * Reads only errcode and errstr from a response into static fields; if the text is not JSON or
 * errcode is missing, both keep whatever an earlier call left.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingInterstUpdate { 

	
	public static String errcode;
	public static String errstr;
	JsonParsingNotifictionOnTime.SearchResults result;
	public static ArrayList<JsonParsingNotifictionOnTime.SearchResults> userList;
	
	
	public JsonParsingInterstUpdate( String request){
		JSONObject obj = null;

		try {
			obj = new JSONObject(request);
			errcode = obj.getString("errcode");
			errstr = obj.getString("errstr");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

}
