/*
 * Parses a registration response into a parseRegister result and copies the profile in userarray
 * into GlobalVariables. Only the JSON parse itself can throw; each key is read in its own guarded
 * block, so a missing key is printed and leaves that value unset. errstr and errcode are also
 * mirrored into the static errmsg and errorcode, which keep their earlier values when a key is
 * absent.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingRegister {

	public JSONObject jsonObject;
	public parseRegister jsonParse;

	public static int errorcode = 0;
	public static String errmsg="";

	public parseRegister parseRegister(String response) throws Exception {
		jsonObject = new JSONObject(response);
		jsonParse = new parseRegister();
	
		try {
			jsonParse.errstr = jsonObject.getString("errstr");
			errmsg=jsonParse.errstr;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			jsonParse.errcode = jsonObject.getInt("errcode");
			errorcode=jsonParse.errcode;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		try {
			// userid and password share one try, so a missing userid also leaves password null.
			jsonParse.userid = jsonObject.getString("userid");
			jsonParse.password = jsonObject.getString("password");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonParse.userNameFromJSON = jsonObject.getString("username");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			jsonParse.encryptedPassword = jsonObject.getString("cryptedpassword");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Starts as an empty object so that a missing userarray makes each profile read below fail
		// and be caught instead of dereferencing null; GlobalVariables then keep their earlier
		// values.
		JSONObject jsonarray = new JSONObject();
		try {
			jsonarray = jsonObject.getJSONObject("userarray");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {

			GlobalVariables.NAME = jsonarray.getString("name");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {

			GlobalVariables.GENDER = jsonarray.getString("uGender");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {

			GlobalVariables.AGE = jsonarray.getString("uAge");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {

			GlobalVariables.AVATAR = jsonarray.getString("avatar");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {

			GlobalVariables.ACTIVATE_FLAG = jsonarray.getString("email_varification");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	
		return jsonParse;
	}

	public class parseRegister 
	{
		public String avatar;
		public String file_name;
		public String email;
		public String errstr;
		public int errcode;
		public String encryptedPassword;
		public String filename;
		public String userNameFromJSON;
		public String userid;
		public String password;
		public String usersession;
	}
	}
