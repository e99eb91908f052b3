/*
 * Parses the countries JSON string passed to the constructor into the static list countryArr, with
 * "Select" first and then each entry's category.country_title in response order, logging each
 * title; a parse failure is printed and stops the filling.
 */
package com.miterix.webserviceHandlers;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParsingGetCountryList
{
	public static ArrayList<String> countryArr;

 
    JSONObject jsonObject;
	public JsonParsingGetCountryList(String returnString)
	{
 
		try {
			jsonObject = new JSONObject(returnString); // Converting string response into jsonobject
			final JSONArray jArray = jsonObject.getJSONArray("countries");
		
			countryArr = new ArrayList<String>();
			countryArr.add("Select");

			for( int j=0; j<jArray.length(); j++ )
			{
			countryArr.add(jArray.getJSONObject(j).getJSONObject("category").getString("country_title"));
			 Log.e("countryname", jArray.getJSONObject(j).getJSONObject("category").getString("country_title"));			
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
