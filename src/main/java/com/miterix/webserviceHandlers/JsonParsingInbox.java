/*
 * Turns an inbox response into a list of InboxMessages held in static fields, so callers read the
 * results through the class after constructing it, not through the instance. The constructor first
 * copies the header values errcode, errstr and userid, then walks the messages array and copies
 * each known key into a new InboxMessages, one guarded read per key. Failures are printed and
 * swallowed at every level, so construction does not fail on bad input. A missing key leaves that
 * field at "", and a missing or unreadable messages array leaves the list empty.
 */
package com.miterix.webserviceHandlers;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingInbox { 

	
	/**
	 * Static, so each parse overwrites the value every reader sees; when the header read fails,
	 * the value from an earlier call is kept.
	 */
	public static String errcode;
	public static String errstr;
	public static ArrayList<InboxMessages> _inboxMessage;
	public static String messagelogin="";

	/**
	 * Scratch slot for the message being built; after the loop it still points at the last one
	 * added.
	 */
	InboxMessages inboxMessage;
	
	public class InboxMessages{		
		public String parent = "", id="", subject="",posted_on="",msg_from="",is_read="",msg_parent="",to="",gender="",body="",loginuserid = "";
		
		public String fromthumb="", fromavatar="", fromname="",tothumb="",toavatar="",toname="",age="";
	}
	
	public JsonParsingInbox( String request)throws JSONException {
		JSONObject obj = null;

		// The list is replaced before anything is parsed, so a response that fails to parse leaves
		// an empty list rather than the previous call's messages.
		_inboxMessage = new ArrayList<InboxMessages>();

		try {
			obj = new JSONObject(request);
			// The three header reads share one try, so a missing errcode also skips errstr and
			// userid, leaving their old values.
			errcode = obj.getString("errcode");
			errstr = obj.getString("errstr");
			messagelogin=obj.getString("userid");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		
		JSONArray jsonArray = null;

		try {

			// If the text was not valid JSON, obj is still null here; the resulting exception is
			// caught by the broad catch below and the list stays empty.
			jsonArray = obj.getJSONArray("messages");
			int recordsCount = jsonArray.length();

			for (int loop = 0; loop < recordsCount; loop++) {
				// Each key is read in its own try so one missing key does not drop the message; an
				// element that is not an object still yields an InboxMessages with every field at
				// "" and is added.
				inboxMessage = new InboxMessages();

				
				try {
					inboxMessage.parent = jsonArray.getJSONObject(loop).getString("parent");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					inboxMessage.id = jsonArray.getJSONObject(loop).getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					inboxMessage.subject = jsonArray.getJSONObject(loop).getString("subject");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.body = jsonArray.getJSONObject(loop).getString("body");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.posted_on = jsonArray.getJSONObject(loop).getString("posted_on");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.msg_from = jsonArray.getJSONObject(loop).getString("msg_from");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.loginuserid = jsonArray.getJSONObject(loop).getString("loginuserid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.is_read = jsonArray.getJSONObject(loop).getString("is_read");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.msg_parent = jsonArray.getJSONObject(loop).getString("msg_parent");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.to = jsonArray.getJSONObject(loop).getString("to");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					inboxMessage.fromthumb = jsonArray.getJSONObject(loop).getString("fromthumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.fromavatar = jsonArray.getJSONObject(loop).getString("fromavatar");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.fromname = jsonArray.getJSONObject(loop).getString("fromname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.tothumb = jsonArray.getJSONObject(loop).getString("tothumb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					inboxMessage.toavatar = jsonArray.getJSONObject(loop).getString("toavatar");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					inboxMessage.toname = jsonArray.getJSONObject(loop).getString("toname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					inboxMessage.gender = jsonArray.getJSONObject(loop).getString("gender");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					inboxMessage.age = jsonArray.getJSONObject(loop).getString("uAge");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				_inboxMessage.add(inboxMessage);
				Log.e("inside1","json1");
				
			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
