/*
 * Four parsers for different replies write into the same static fields, which start null and are
 * shared by every instance. Each throws JSONException on bad JSON or a missing key, after the
 * earlier fields are already set. A field a parser does not read keeps its last value; for
 * example, parseEmail leaves note and showinapp unchanged.
 */
package com.miterix.webserviceHandlers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingFaq
{
	JSONObject jsonObject;
	public static String errcode, errstr, note, showinapp;

	public void parseFaq(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		errcode = jsonObject.getString("errcode");
		errstr = jsonObject.getString("errstr");
		note = jsonObject.getString("note");

	}

	public void parseEmail(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		errcode = jsonObject.getString("errcode");
		errstr = jsonObject.getString("errstr");

	}

	public void parseAccount(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		errcode = jsonObject.getString("errcode");
		errstr = jsonObject.getString("errstr");
		showinapp = jsonObject.getString("showinapp");

	}

	public void parseFeedback(String jsonResult) throws JSONException
	{
		jsonObject = new JSONObject(jsonResult);
		
		errcode = jsonObject.getString("errcode");
		errstr = jsonObject.getString("errstr");
		
	}

}
