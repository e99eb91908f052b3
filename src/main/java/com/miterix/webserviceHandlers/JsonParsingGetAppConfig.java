/*
 * Reads an app-config reply into static strings, then turns three dotted version strings into
 * floats that can be compared. The parser has a void return type, so it is an ordinary method, not
 * a constructor, and must be called after new. The top-level keys are each read in their own try,
 * so a missing key keeps the value from the last call. The appversionnotes array is required.
 * Without it a JSONException leaves the method, and the version floats are not recomputed.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.GlobalVariables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingGetAppConfig {

	JSONObject jsonObject;
	public static String errStr = "", errCode = "", latestADappConfigversion = "",latestDBADappnumericversion = "",RemoteIP="",useragent="", upgrademsg = "",
			msgfromserver = "",notes="",Appurl1="",whatsnewurl="";
	public static String hometagline1="",hometagline2="",hometagline3="",
			imgtagline1="",imgtagline2="",imgtagline3="";

	String jsonResult="";
	/**
	 * Outputs of the version conversion below; they start at 0 and keep their values when a
	 * conversion fails.
	 */
	public static float latestAD_config_appversionFlot, latestDBADappnumericversionFlot, Appversion1;

	public void JsonParsingGetAppConfig(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		
		try {
			errStr = jsonObject.getString("errstr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			errCode = jsonObject.getString("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			latestADappConfigversion = jsonObject.getString("latestADappConfigversion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			latestDBADappnumericversion = jsonObject.getString("latestDBADappnumericversion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			RemoteIP = jsonObject.getString("RemoteIP");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			useragent = jsonObject.getString("useragent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			upgrademsg = jsonObject.getString("upgrademsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			msgfromserver = jsonObject.getString("msgfromserver");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			hometagline1 = jsonObject.getString("hometagline1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			hometagline2 = jsonObject.getString("hometagline2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			hometagline3 = jsonObject.getString("hometagline3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			imgtagline1 = jsonObject.getString("imgtagline1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			imgtagline2 = jsonObject.getString("imgtagline2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			imgtagline3 = jsonObject.getString("imgtagline3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		

		// Throws if the key is missing or is not an array, which ends the method before the
		// version floats are computed.
		JSONArray arr = jsonObject.getJSONArray("appversionnotes");

		// Each element overwrites the same three fields, so the last element wins; an empty array
		// leaves them unchanged.
		for (int i = 0; i < arr.length(); i++)
		{
			// An element that is not an object throws here and aborts the rest of the method.
			JSONObject obj = arr.getJSONObject(i);

			try {
				Appurl1 = obj.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				whatsnewurl = obj.getString("whatsnewurl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				notes = obj.getString("notes");
			} catch (JSONException e) {
				e.printStackTrace();
			}


		} 
		// The major part counts first, then the text after the first dot, so a newer version is a
		// bigger number: "1.25" gives 1025.0, "2.0" gives 2000.0 and "1.2.3" gives 1002.3. With no
		// dot, "7" gives 7000.0. A value that cannot be parsed, or a null app version, leaves the
		// float from the previous call, or 0 on the first call.
		try {
			String[] part = latestADappConfigversion.split("\\.", 2);
			latestAD_config_appversionFlot = Float.parseFloat(part[0]) * 1000 + (part.length > 1 ? Float.parseFloat(part[1]) : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String[] part = latestDBADappnumericversion.split("\\.", 2);
			latestDBADappnumericversionFlot = Float.parseFloat(part[0]) * 1000 + (part.length > 1 ? Float.parseFloat(part[1]) : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The running app's version goes through the same conversion, so it can be compared
			// directly with the two values above.
			String[] part = GlobalVariables.AppVersion.split("\\.", 2);
			Appversion1 = Float.parseFloat(part[0]) * 1000 + (part.length > 1 ? Float.parseFloat(part[1]) : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
