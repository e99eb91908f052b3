/*
 * Parses a JSON search response into a list of per-user records plus an error code and message.
 * The constructor reads errcode and errstr, then walks the users array and builds one
 * SearchResults per element. Each field is read in its own try, so a missing or bad key leaves
 * that field at its empty default and the loop goes on. Results and error fields go into static
 * fields, so each new instance replaces what the previous parse left for every reader. Distance is
 * cut to its integer part, and formatDate reorders posted_on before it is stored.
 */
package com.miterix.webserviceHandlers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingsearchResultsNoLogin {
	
	/**
	 * Static and shared by every instance; set from the response's top-level keys on each
	 * construction, before any user is read.
	 */
	public static String errcode;
	public static String errstr;
	
	/**
	 * One user entry. Every field is a String that starts as "" and stays so when its key is
	 * absent, so callers should test for empty rather than null. It is an inner, non-static class,
	 * so creating one needs an enclosing instance, which the constructor supplies.
	 */
	public class SearchResults
	{	
		public String distance = "";
		public String userid = "";
		public String name = "";
		public String thumb = "";
		public String avatar = "";
		public String latitude = "";
		public String longitude = "";
		public String last_online ="";
		public String posted_on = "";
		public String gender = "";
		public String age = "";
		public String profession = "";
		public String favusersfromuserid = "";
		public String favuserstouserid = "";
		public String crushtablefromuserid = "";
		public String crushtabletouserid = "";
		public String photocount_count = "";
		
		public SearchResults()
		{
			super();
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLast_online() {
			return last_online;
		}

		public void setLast_online(String last_online) {
			this.last_online = last_online;
		}

		public String getPosted_on() {
			return posted_on;
		}

		public void setPosted_on(String posted_on) {
			this.posted_on = posted_on;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getProfession() {
			return profession;
		}

		public void setProfession(String profession) {
			this.profession = profession;
		}

		public String getFavusersfromuserid() {
			return favusersfromuserid;
		}

		public void setFavusersfromuserid(String favusersfromuserid) {
			this.favusersfromuserid = favusersfromuserid;
		}

		public String getFavuserstouserid() {
			return favuserstouserid;
		}

		public void setFavuserstouserid(String favuserstouserid) {
			this.favuserstouserid = favuserstouserid;
		}

		public String getCrushtablefromuserid() {
			return crushtablefromuserid;
		}

		public void setCrushtablefromuserid(String crushtablefromuserid) {
			this.crushtablefromuserid = crushtablefromuserid;
		}

		public String getCrushtabletouserid() {
			return crushtabletouserid;
		}

		public void setCrushtabletouserid(String crushtabletouserid) {
			this.crushtabletouserid = crushtabletouserid;
		}

		public String getPhotocount_count() {
			return photocount_count;
		}

		public void setPhotocount_count(String photocount_count) {
			this.photocount_count = photocount_count;
		}
	}
	
	/**
	 * Replaced with a new empty list at the start of each construction; it stays empty if the
	 * users array is missing or unreadable.
	 */
	public static ArrayList<SearchResults> userList;
	
		/**
		 * Holds the entry being filled in the current loop pass; a fresh object is made each pass,
		 * so entries already added are not changed.
		 */
		JsonParsingsearchResultsNoLogin.SearchResults result;
	
	/**
	 * Throws JSONException when the text is not a JSON object or lacks errcode or errstr; by then
	 * userList has already been reset to empty. Every later failure is caught and printed, never
	 * thrown.
	 */
	public JsonParsingsearchResultsNoLogin(String jsonResponse) throws JSONException
	{
		userList = new ArrayList<SearchResults>();
		JSONObject json = new JSONObject(jsonResponse);
		errcode = json.getString("errcode");
		errstr = json.getString("errstr");
		try {
			
			// A missing or non-array users key throws here and jumps to the outer catch, leaving
			// userList empty while errcode and errstr keep their parsed values.
			JSONArray userarray = json.getJSONArray("users");
			for (int i = 0; i < userarray.length(); i++)
			{
				result = new SearchResults();
				try
				{
					result.setDistance(userarray.getJSONObject(i).getString("distance"));
				}
				  catch(JSONException e){
					e.printStackTrace();}
				try
				{   
					// keep only the integer part of the distance
					if (result.getDistance().indexOf(".") >= 0 || result.getDistance().length() == 0)
					result.setDistance(result.getDistance().substring(0, result.getDistance().indexOf(".")));
				}
				
				catch(Exception e){
					// An empty value lands here, "" when the key was missing.
					// It becomes "0", so "12.75" gives "12" and "7" stays "7".
					result.distance="0";
				}
				try{
				// If posted_on is missing or shorter than 11 characters, the field is left
				// empty and the loop goes on.
				result.setPosted_on(formatDate(userarray.getJSONObject(i).getString("posted_on")));
				}
			  catch(Exception e){
				  result.posted_on="";
				}
				try{
				result.setUserid(userarray.getJSONObject(i).getString("userid"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setName(userarray.getJSONObject(i).getString("name"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setThumb(userarray.getJSONObject(i).getString("thumb"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setAvatar(userarray.getJSONObject(i).getString("avatar"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setLatitude(userarray.getJSONObject(i).getString("latitude"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setLongitude(userarray.getJSONObject(i).getString("longitude"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setGender(userarray.getJSONObject(i).getString("gender"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setAge(userarray.getJSONObject(i).getString("age"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try{
				result.setPhotocount_count(userarray.getJSONObject(i).getString("photocount_count"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
		
				// Both favourite ids share one try: if favusersfromuserid is missing,
				// favuserstouserid is never read and both stay empty; if only the second is
				// missing, the first is still set.
				try{
					result.setFavusersfromuserid(userarray.getJSONObject(i).getString("favusersfromuserid"));
				    result.setFavuserstouserid(userarray.getJSONObject(i).getString("favuserstouserid"));
				}
				catch(JSONException e){
					e.printStackTrace();
				}
				try{
					
				
				// Same pairing for the crush ids: a missing first key also skips the second.
				result.setCrushtablefromuserid(userarray.getJSONObject(i).getString("crushtablefromuserid"));
			    result.setCrushtabletouserid(userarray.getJSONObject(i).getString("crushtabletouserid"));
				}
				catch(JSONException e){
					e.printStackTrace();
				}
				try{
					result.setProfession(userarray.getJSONObject(i).getString("profession"));
				    }
				catch(JSONException e){
					e.printStackTrace();
				}	
				// Each element is added even when all its fields failed, so the list holds one
				// entry per array element, in array order.
				userList.add(result);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		} 
	}

    // turns "yyyy-MM-dd time" into "dd-MM-yyyy time"
    String formatDate(String oldtime)
    {
    	
    	// Works by fixed offsets: characters 0-3 are the year, 5-6 the month, 8-9 the day and 11
    	// onward the time. The separators at 4, 7 and 10 are skipped without being checked. Input
    	// shorter than 11 characters throws, and the caller turns that into an empty posted_on.
    	String year = oldtime.substring(0,4);
    	String month = oldtime.substring(5,7);
    	String day = oldtime.substring(8,10);
    	String time = oldtime.substring(11);
    	String newdate = day + "-" + month + "-" + year + " " + time ;
    	return newdate;
    }
}
