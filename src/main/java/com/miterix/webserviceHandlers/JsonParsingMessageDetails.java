/*
 * Parses a message-thread response into static fields: header codes, an age taken from
 * FriendIdArr, paging counters, and a list of MessageDetails built from the messages array.
 * errcode and errstr are required, and their failure reaches the caller as JSONException. The
 * other sections are read in guarded blocks, so a missing one is printed and skipped. Results are
 * read through the static fields after construction, and each new instance overwrites them.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingMessageDetails { 

	
	public static String errcode;
	public static String errstr;
	MessageDetails messageDetails;
	public static ArrayList<MessageDetails> _messageDetails;
	public static String age;
	String title;

	/**
	 * Static, so a later response with a null count keeps the last call's value rather than "0".
	 */
	public static String totrecordsreturned = "0";
	public static String recordsonpage;
	public static String startidx;

	public class MessageDetails{		
		public String parent = "", id="", subject="",posted_on="",msg_from="",is_read="",msg_parent="",to="",gender="",body="";
		
		public String fromthumb="", fromavatar="", fromname="",tothumb="",toavatar="",toname="",age="",loginuserid="";
	}
	
	public JsonParsingMessageDetails( String request)throws JSONException {
		JSONObject obj = null;

		obj = new JSONObject(request);
		// The list is reset only after the text parses, so invalid JSON throws and leaves the
		// previous list in place.
		_messageDetails = new ArrayList<MessageDetails>();
		errcode = obj.getString("errcode");
		errstr = obj.getString("errstr");
		
		try {
			JSONArray jsonArray = obj.getJSONArray("FriendIdArr");
			// age is overwritten on each pass, so the last entry's age wins; an empty or missing
			// array leaves the previous value.
			for (int loop = 0; loop < jsonArray.length(); loop++) {

				age = jsonArray.getJSONObject(loop).getString("age");

			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONArray jsonArray = null;

		try {

			// Paging values are read only after messages is found, so a response without messages
			// leaves totrecordsreturned, recordsonpage and startidx from an earlier call.
			jsonArray = obj.getJSONArray("messages");

		
			 
			try{
				if(!obj.isNull("totrecordsreturned")){ // keep the default "0" when the server sends null
					totrecordsreturned = obj.getString("totrecordsreturned") ;
				}
				
				// Shares the try with startidx, so a missing recordsonpage also skips startidx.
				recordsonpage = obj.getString("recordsonpage");
				startidx = obj.getString("startidx");
			}catch (JSONException e) {
			e.printStackTrace();
			}				
			
			
			for (int loop = 0; loop < jsonArray.length(); loop++) {
				// Each key has its own try; an element that is not an object still adds a
				// MessageDetails with every field at "".
				messageDetails = new MessageDetails();

				try {
					messageDetails.parent = jsonArray.getJSONObject(loop).getString("parent");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					messageDetails.id = jsonArray.getJSONObject(loop).getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					messageDetails.subject = jsonArray.getJSONObject(loop).getString("subject");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					messageDetails.body = jsonArray.getJSONObject(loop).getString("body");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.posted_on = jsonArray.getJSONObject(loop).getString("posted_on");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.msg_from = jsonArray.getJSONObject(loop).getString("msg_from");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					messageDetails.is_read = jsonArray.getJSONObject(loop).getString("is_read");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					messageDetails.msg_parent = jsonArray.getJSONObject(loop).getString("msg_parent");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.to = jsonArray.getJSONObject(loop).getString("to");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					messageDetails.fromthumb = jsonArray.getJSONObject(loop).getString("fromthumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.fromavatar = jsonArray.getJSONObject(loop).getString("fromavatar");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.fromname = jsonArray.getJSONObject(loop).getString("fromname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					messageDetails.tothumb = jsonArray.getJSONObject(loop).getString("tothumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					messageDetails.toavatar = jsonArray.getJSONObject(loop).getString("toavatar");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					messageDetails.toname = jsonArray.getJSONObject(loop).getString("toname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					messageDetails.gender = jsonArray.getJSONObject(loop).getString("gender");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					messageDetails.age = jsonArray.getJSONObject(loop).getString("uAge");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// loginuserid is taken from the from key here, whereas the inbox parser reads
					// a loginuserid key.
					messageDetails.loginuserid = jsonArray.getJSONObject(loop).getString("from");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				_messageDetails.add(messageDetails);
			}

		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

}
