package com.miterix.webserviceHandlers;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingActivateUser {
	JSONObject jsonObject;
	public static String errstr="", errcode="";

	/**
	 * Results go into static fields shared by all instances. Any failure is caught here, and both
	 * fields are then cleared.
	 */
	public void parseActivateUser(String jsonResult) throws JSONException
	{
		try {
			Log.e("TAG", "Result:" + jsonResult);
			jsonObject = new JSONObject(jsonResult);

			errstr = jsonObject.getString("errstr");
			errcode = jsonObject.getString("errcode");
		} catch (Exception e) {
			errstr = "";
			errcode = "";
			e.printStackTrace();
		}
	}

}
