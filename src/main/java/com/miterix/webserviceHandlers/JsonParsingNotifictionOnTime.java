/*
 * Parses a notifications response into the static list userList of SearchResults, plus static
 * errcode and errstr. The list is reset before the text is parsed, so invalid JSON or a missing
 * errcode or errstr throws JSONException to the caller with the list already empty. Each
 * notification is copied key by key in separate guarded reads, and a missing notifications array
 * is caught so the list stays empty.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingNotifictionOnTime { 

	
	public static String errcode;
	public static String errstr;
	SearchResults result;
	public static ArrayList<SearchResults> userList;

	public class SearchResults{		

		/**
		 * Several fields take different JSON keys: notifiaction from notification, likeS from
		 * likes, statusS from status, and contentType and contentURL from contenttype and
		 * contenturl.
		 */
		public String id = "",notifiaction="",likeS="",statusS="", entrydate = "",ordering="",contentType="",contentURL="";
		
	}
	
	public JsonParsingNotifictionOnTime( String request)throws JSONException {
		JSONObject obj = null;

		userList = new ArrayList<SearchResults>();

		obj = new JSONObject(request);
		
			errcode = obj.getString("errcode");
			errstr = obj.getString("errstr");
		
		
		JSONArray jsonArray = null;

		try {

			jsonArray = obj.getJSONArray("notifications");
			int recordsCount = jsonArray.length();

			// An element that is not an object still adds a SearchResults with every field at "".
			for (int loop = 0; loop < recordsCount; loop++) {
				result = new SearchResults();

				try {
					result.id = jsonArray.getJSONObject(loop).getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					result.notifiaction = jsonArray.getJSONObject(loop).getString("notification");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					result.likeS = jsonArray.getJSONObject(loop).getString("likes");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					result.statusS = jsonArray.getJSONObject(loop).getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					result.entrydate = jsonArray.getJSONObject(loop).getString("entrydate");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				try {
					result.ordering = jsonArray.getJSONObject(loop).getString("ordering");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					result.contentType = jsonArray.getJSONObject(loop).getString("contenttype");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					result.contentURL = jsonArray.getJSONObject(loop).getString("contenturl");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				userList.add(result);
			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
