/*
 * Parses a splash advert JSON response into a new SplashAdvert kept in a static field, then saves
 * it locally in the standard or romantic store chosen by forType.
 */
package com.miterix.webserviceHandlers;

import android.content.Context;

import com.miterix.utils.DataBaseHandler;
import com.miterix.utils.SplashAdvert;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSplashAdvertHandler {
	
	public static SplashAdvert splashAdvert;
     public void getJsonSplashAdvertHandler(Context context, String jsonResponse, String forType) throws Exception
	{  	
		// Invalid JSON throws here, before splashAdvert is replaced, so the previous advert stays
		// in the static field.
		JSONObject jsonObj = new JSONObject(jsonResponse); 
		splashAdvert = new SplashAdvert();
		// Keys are read in order; the first missing one stops the rest, and the partly filled
		// advert is still saved below.
		try {		   
			splashAdvert.errcode = jsonObj.getString("errcode");		   
			splashAdvert.brandname = jsonObj.getString("brandname");		
			splashAdvert.img = jsonObj.getString("img");
			splashAdvert.brandlink = jsonObj.getString("brandlink");
			splashAdvert.link = jsonObj.getString("link");
			splashAdvert.content = jsonObj.getString("content");
			splashAdvert.tagline1 = jsonObj.getString("tagline1");
			splashAdvert.tagline2 = jsonObj.getString("tagline2");
			
		} catch (JSONException e) {			
			e.printStackTrace();
			
		} 
		try
		{
			// Only "base" selects saveSplashAdvert; any other value uses the romantic store. A
			// null forType throws inside this try, so nothing is saved.
			if(forType.equals("base"))	
			{new DataBaseHandler(context).saveSplashAdvert(splashAdvert);	}
			else
				new DataBaseHandler(context).saveRomanticSplashAdvert(splashAdvert);				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
