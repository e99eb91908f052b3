/*
 * Parses an interest-status reply into five static fields shared by every instance; a missing key
 * throws JSONException after the earlier fields have already been overwritten.
 */
package com.miterix.webserviceHandlers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingCheckInterestStatus {
	JSONObject jsonObject;
	public static String errcode = "", errstr = "",status="",contactno="",contactemail="";

	public void jsonParsingCheckInterestStatus(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		errcode = jsonObject.getString("errcode");
		errstr = jsonObject.getString("errstr");
		status = jsonObject.getString("status");
		contactno = jsonObject.getString("contactno");
		contactemail = jsonObject.getString("contactemail");

	}
}
