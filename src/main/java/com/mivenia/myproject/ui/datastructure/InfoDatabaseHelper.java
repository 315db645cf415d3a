/*
 * Builds and queries a local province, city and district lookup database. On first creation it
 * runs three table-creation statements taken from string resources, then reads the bundled asset
 * "infos" and walks its nested JSON to insert the province, city and district rows. The three
 * query methods each read one level, narrowing by parent codes. Both the loader and the readers
 * lock on the helper instance while they touch the database.
 */
package com.mivenia.myproject.ui.datastructure;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoDatabaseHelper extends SQLiteOpenHelper
{
	public final static int version = 1 ;
	public final static String name = "district.db";
	
	/**
	 * Public and set lazily on the first instance() call, using the application context.
	 */
	public static InfoDatabaseHelper helper = null;
	public static InfoDatabaseHelper instance(){
		if(helper == null){
			helper = new InfoDatabaseHelper(AppUtil.ApplicationContext());
		}
		return helper;
	}
	
	InfoDatabaseHelper(Context context)
	{
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(AppUtil.GetString(R.string.db_province_create)); 
		db.execSQL(AppUtil.GetString(R.string.db_city_create));
		db.execSQL(AppUtil.GetString(R.string.db_district_create));
		
		String result = MFileUtil.getAssetsFileString("infos") ;
		initInfo(result, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	
	/**
	 * A null districtCode returns every district of the given province and city, and an empty
	 * string returns null without touching the database. Any other value narrows the result to
	 * that one district; for example, (p, c, null) lists all districts under city c of province p.
	 */
	public Cursor getAllDistrictsByProvinceAndCityCode(String provinceCode, String cityCode, String districtCode){
		Cursor cursor = null ;
		boolean isDistrictCodeEmpty = false;

		if(districtCode == null) {
			isDistrictCodeEmpty = true;
		}
		else if("".equals(districtCode)) {
			return null ;
		}
		
		synchronized(this)
		{
			SQLiteDatabase db = getReadableDatabase() ;
			if(isDistrictCodeEmpty)
			{
				cursor = db.query("districts", null, "prov_code=? and city_code=?", new String[]{provinceCode, cityCode}, null, null, null) ;
			}
			else
			{
				cursor = db.query("districts", null, "prov_code=? and city_code=? and dist_code=?", new String[]{provinceCode, cityCode, districtCode}, null, null, null) ;
			}
		}
		return cursor ;
	}
	
	/**
	 * Follows the same rules as the district query: a null cityCode lists all cities of the
	 * province, and "" returns null.
	 */
	public Cursor getAllCitiesByProvinceCode(String provinceCode, String cityCode){
		Cursor cursor = null ;
		boolean isCityCodeEmpty = false;
		if(cityCode == null)
			isCityCodeEmpty = true;
		else if("".equals(cityCode))
			return null ;
		
		synchronized(this)
		{
			SQLiteDatabase db = getReadableDatabase() ;
			if(isCityCodeEmpty)
				cursor = db.query("cities", null, "prov_code=?", new String[]{provinceCode}, null, null, null) ;
			else
				cursor = db.query("cities", null, "prov_code=? and city_code=?", new String[]{provinceCode, cityCode}, null, null, null) ;
		}
		return cursor ;
	}
	
	/**
	 * A null provinceCode returns every province row, and "" returns null.
	 */
	public Cursor getAllProvincesByCode(String provinceCode){
		Cursor cursor = null ;
		boolean isProvinceCodeEmpty = false;
		if(provinceCode == null)
			isProvinceCodeEmpty = true;
		else if("".equals(provinceCode))
			return null ;
		
		synchronized(this)
		{
			SQLiteDatabase db = getReadableDatabase() ;
			if(isProvinceCodeEmpty)
				cursor = db.query("provinces", null, null, null, null, null, null) ;
			else
				cursor = db.query("provinces", null, "prov_code=?", new String[]{provinceCode}, null, null, null) ;
		}
		return cursor ;
	}
	
	/**
	 * Opens the writable database and loads a JSON string into it using the same parser that
	 * onCreate uses.
	 */
	public void initInfo(String result){
		SQLiteDatabase db = getWritableDatabase() ;
		initInfo(result, db);
	}
	
	/**
	 * Does nothing for a null or empty string. Province and district IDs are read as strings and
	 * parsed with Integer.valueOf, while city IDs are read with getInt. Each insert fills a
	 * resource template with the codes and the quoted names. Any exception, such as a missing key
	 * or a non-numeric ID, is printed and ends the whole load, and rows inserted before it remain.
	 */
	private void initInfo(String result,SQLiteDatabase db){
		if(StringUtil.isNotEmpty(result)) {
			synchronized(this)
			{
				try {
					JSONObject originobj = new JSONObject(result) ;
					JSONArray provinces = originobj.getJSONArray("areaProvinceList") ;
					for(int i=0; i<provinces.length(); i++) {
						JSONObject temp = provinces.getJSONObject(i) ;
						JSONArray cities = temp.getJSONArray("areaCityList") ;
						String provinceName = temp.getString("provinceName") ;
						int provinceCode = Integer.valueOf(temp.getString("provinceID")) ;
						db.execSQL(String.format(AppUtil.GetString(R.string.db_insert_province), provinceCode, quoteText(provinceName)));
						
						for(int j=0; j<cities.length(); j++) {
							temp = cities.getJSONObject(j) ;
							JSONArray districts = temp.getJSONArray("areaDistrictList") ;
							String cityName = temp.getString("cityName") ;
							int cityCode = temp.getInt("cityID") ;
							db.execSQL(String.format(AppUtil.GetString(R.string.db_insert_city), provinceCode, quoteText(provinceName), cityCode, quoteText(cityName)));
							
							for(int k=0; k<districts.length(); k++) {
								temp = districts.getJSONObject(k) ;
								String districtName = temp.getString("districtName") ;
								int districtCode = Integer.valueOf(temp.getString("districtID")) ;
								db.execSQL(String.format(AppUtil.GetString(R.string.db_insert_district), provinceCode, quoteText(provinceName), cityCode, quoteText(cityName), districtCode, quoteText(districtName))) ;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Doubles each single quote, the SQL way to keep it inside a string literal: Xi'an becomes
	 * Xi''an. A null value passes through unchanged.
	 */
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
