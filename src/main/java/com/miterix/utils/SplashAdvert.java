/*
 * Plain holder for advert text, with each field starting as an empty string instead of null;
 * DataBaseHandler stores six of these fields.
 */
package com.miterix.utils;

public class SplashAdvert {

	public String errstr="";

	public String errcode="";

	public String brandname="";
	public  String img="";
	public String video="";
	public String link="";
	public String content="";
	public String downloadlink="";
	public String brandlink="";
	public String promocontent="";
	public String featureslink="";
	public String featurescontent="";
	public String tagline1="";
	public String tagline2="";

}
