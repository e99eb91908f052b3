/*
 * Builds two lists from the "interesttypes" array of a response: InterestOption rows with desc,
 * imagepath, id and tip, and Anime items with a title and an image URL. A separate method reads
 * only the errcode and errstr of an update response.
 */
package com.miterix.webserviceHandlers;

import com.EvneZa.Dataforintrst;
import com.miterix.adapter.Anime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingSendInterestOption {
	public static ArrayList<InterestOption> interest;
	public static List<Anime> lstAnime;
	Dataforintrst dataforintrst;

	InterestOptionnew interestOptionnew;

	InterestOption interserOption;
	static String errcode, errstr;

	public void jsonParsingSendInterestOption(String jsonString) throws JSONException {
		interest = new ArrayList<InterestOption>();
		lstAnime = new ArrayList<Anime>();

		JSONObject jsonObj = new JSONObject(jsonString);

		// A missing "interesttypes" key throws here, after both static lists have been replaced by
		// empty ones.
		for (int j = 0; j < jsonObj.getJSONArray("interesttypes").length(); j++) {
			interserOption = new InterestOption();
			Anime animedata = new Anime();

			// The Anime item is added before id and tip are read. An element missing either of
			// those adds to lstAnime and then throws out of the method, leaving lstAnime one entry
			// longer than interest.
			try {
				animedata.setTitle(jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("desc"));
				animedata.setImage_url(jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("imagepath"));
				lstAnime.add(animedata);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			interserOption.desc = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("desc");
			interserOption.imagepath = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("imagepath");
			interserOption.id = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("id");
			interserOption.desc = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("desc");
			interserOption.imagepath = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("imagepath");
			interserOption.tip = jsonObj.getJSONArray("interesttypes").getJSONObject(j).getString("tip");

			interest.add(interserOption);

		}

	}

	/**
	 * Empties interest as a side effect. errstr is read first, so if it is missing, errcode keeps
	 * its old value.
	 */
	public void jsonParsingUpdateInterest(String jsonString) throws JSONException {
		interest = new ArrayList<InterestOption>();

		JSONObject jsonObj = new JSONObject(jsonString);

		errstr = jsonObj.getString("errstr");
		errcode = jsonObj.getString("errcode");
	}

	public class InterestOption {
		public String desc;
		public String imagepath;
		public String id;
		public String tip;

	}

	public class InterestOptionnew {
		public String desc;
		public String imagepath;
		public String id;
		public String tip;

	}

}
