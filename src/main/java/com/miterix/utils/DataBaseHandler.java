/*
 * Keeps only the latest splash advert in each of two tables of a private SQLite database. The
 * constructor creates both tables if needed and closes the database. Each save opens it, deletes
 * every row, inserts one row from six SplashAdvert fields and closes it again. The saves do not
 * create the tables, so the constructor must have run at least once for this database file.
 */
package com.miterix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHandler {

	
	private Context context;
	private ContentValues cv;
	private final String DATABASE_NAME = "CWSingles.sqlite";
	private SQLiteDatabase dataBase;
	
	public DataBaseHandler(Context _context) {
		context =_context;
		dataBase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		dataBase.execSQL("CREATE TABLE IF NOT EXISTS SplashAdvert" + " (errcode VARCHAR," +
						" brandname VARCHAR," +
						" img VARCHAR," +
						" brandlink VARCHAR," +
						" link VARCHAR," +
						" content VARCHAR)");
		
		dataBase.execSQL("CREATE TABLE IF NOT EXISTS RomanticSplashAdvert" + " (errcode VARCHAR," +
				" brandname VARCHAR," +
				" img VARCHAR," +
				" brandlink VARCHAR," +
				" link VARCHAR," +
				" content VARCHAR)");
		dataBase.close();
	}
	
	public void saveSplashAdvert(SplashAdvert splashAdvert) {
		dataBase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// Clearing first keeps the table at a single row, so readers always see the last advert
		// saved.
		dataBase.execSQL("DELETE FROM SplashAdvert");
		cv = new ContentValues();
		cv.put("errcode", splashAdvert.errcode);
		cv.put("brandname", splashAdvert.brandname);
		cv.put("img", splashAdvert.img);
		cv.put("brandlink", splashAdvert.brandlink);
		cv.put("link", splashAdvert.link);
		cv.put("content",  splashAdvert.content);
		dataBase.insert("SplashAdvert", null, cv);
		dataBase.close();
	}
	
public void saveRomanticSplashAdvert(SplashAdvert splashAdvert) {
		
		dataBase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		dataBase.execSQL("DELETE FROM RomanticSplashAdvert");
		cv = new ContentValues();
		cv.put("errcode", splashAdvert.errcode);
		cv.put("brandname", splashAdvert.brandname);
		cv.put("img", splashAdvert.img);
		cv.put("brandlink", splashAdvert.brandlink);
		cv.put("link", splashAdvert.link);
		cv.put("content",  splashAdvert.content);
		dataBase.insert("RomanticSplashAdvert", null, cv);
		dataBase.close();
	}
}
