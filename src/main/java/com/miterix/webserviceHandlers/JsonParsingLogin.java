/*
 * Parses a login response into a parseLogin result and also publishes the user's profile and
 * session to GlobalVariables for the rest of the app. errstr and errcode are required: if either
 * is missing, or the text is not JSON, the exception leaves the method. Every later read is
 * guarded separately, so a missing userarray or key only leaves the matching value unset.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingLogin {

	private JSONObject jsonObject;
	private parseLogin jsonLogin;
	/**
	 * Gender and age are kept in these static fields and in GlobalVariables, not in the returned
	 * parseLogin.
	 */
	public static String uGender;
	public static String uAge;
	
	parseLogin loginResponse;
	public parseLogin parseLogin(String response) throws Exception {

		jsonObject = new JSONObject(response);
		jsonLogin = new parseLogin();
		loginResponse = new parseLogin();
		
		jsonLogin.errstr = jsonObject.getString("errstr");
		// Read as an int, unlike the string errcode in the list parsers of this package.
		jsonLogin.errcode = jsonObject.getInt("errcode");
		try {
			jsonLogin.userid = jsonObject.getString("userid");

		} catch (Exception e) {

			e.printStackTrace();
		}		
		
		try {
			JSONObject userarray = jsonObject.getJSONObject("userarray");
			try {
				uGender = userarray.getString("uGender");
				GlobalVariables.GENDER = userarray.getString("uGender");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				uAge = userarray.getString("uAge");
				GlobalVariables.AGE = userarray.getString("uAge");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				jsonLogin.uImage = userarray.getString("avatar");
				GlobalVariables.AVATAR = userarray.getString("avatar");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		
			
			try {
				GlobalVariables.ACTIVATE_FLAG = userarray.getString("email_varification");
			} catch (JSONException e) {
				e.printStackTrace();			}
			
			try {
				GlobalVariables.EMAIL = userarray.getString("email");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				jsonLogin.login_session = userarray.getString("user_session");
				GlobalVariables.LOGIN_SESSION = userarray.getString("user_session");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		
		return jsonLogin;

	}

	public class parseLogin 
	{
		public String errstr;
		public String uGender;
		public String uAge;
		public String userid;
		public int errcode;
		public String uImage;
		public String login_session;
	}
}
