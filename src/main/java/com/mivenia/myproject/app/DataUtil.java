/*
 * Reads province rows from a read-only SQLite file named info.db, and walks a nested
 * province/city/district JSON document to build text from the db_insert_* format strings. Both
 * paths hold the same static lock. initInfo only formats and logs that text; it does not run it
 * against a database.
 */
package com.mivenia.myproject.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtil {
    private static Byte[] infoLock = new Byte[0]; 
    private static void checkInfo(){
    }

    /**
     * A null code returns every province and an empty code returns null; any other code filters on
     * prov_code. The caller owns the returned cursor and must close it.
     */
    public static Cursor getAllProvincesByCode(String code){
        boolean allProvinces = false;
        if(null == code)
            allProvinces = true;
        else if("".equals(code))
            return null;

        Cursor cursor = null;
        checkInfo();
        synchronized (infoLock) {
            SQLiteDatabase sdb = SQLiteDatabase.openDatabase(AppUtil.getDatabasePath("info.db"),  null, SQLiteDatabase.OPEN_READONLY);
            if(allProvinces)
                cursor = sdb.query("provinces", null, null, null, null, null, null);
            else{
                cursor = sdb.query("provinces", null, "prov_code=?" , new String[]{code} , null, null, null);
            }
        }
        if(null != cursor){
            // After this loop the cursor sits past its last row, so callers must move it before
            // reading.
            for(cursor.moveToFirst(); cursor.moveToNext(); ){
                String prov = cursor.getString(cursor.getColumnIndex("prov_name"));
                int code_int = cursor.getInt(cursor.getColumnIndex("prov_code"));
                MLog.Info(MLog.MIdentification.DEBUG, "lsh", "CODE: ", code_int," | NAME: ", prov);
            }
        }
        return cursor;
    }
    public static void initInfo(String info){
        checkInfo();
        // A null or empty document does nothing.
        if (StringUtil.isNotEmpty(info)) {
            synchronized (infoLock) {
                // Any JSON or number-parsing failure is caught and dropped. A bad document stops
                // partway and nothing is reported to the caller.
                try {
                    StringBuilder districtBuilder = null;
                    StringBuilder provinceBuilder = null;
                    StringBuilder cityBuilder = null;
                    JSONObject obj = new JSONObject(info);
                    JSONArray provs = obj.getJSONArray("areaProvinceList");
                    int nProvs = provs.length();
                    provinceBuilder = new StringBuilder();
                    for (int i = 0; i < nProvs; ++i) {
                        JSONObject prov = provs.getJSONObject(i);
                        JSONArray cities = prov.getJSONArray("areaCityList");
                        int nCities = cities.length();
                        String provName = prov.getString("provinceName");
                        // provinceID and districtID are read as strings and parsed. A non-numeric
                        // value throws NumberFormatException, which ends the walk through the
                        // catch.
                        int provID = Integer.valueOf(prov.getString("provinceID"));
                        cityBuilder = new StringBuilder();
                        // The first entry uses the base format, and later ones use the "_more"
                        // format after a space. Provinces A and B give format(province, A) + " " +
                        // format(province_more, B). Cities and districts follow the same pattern.
                        if (i == 0) {
                            provinceBuilder.append(String.format(AppUtil.GetString(R.string.db_insert_province), provID, provName));
                        } else {
                            provinceBuilder.append(" " + String.format(AppUtil.GetString(R.string.db_insert_province_more), provID, provName));
                        }
                        for (int j = 0; j < nCities; ++j) {
                            JSONObject city = cities.getJSONObject(j);
                            JSONArray areas = city.getJSONArray("areaDistrictList");
                            int nAreas = areas.length();
                            String cityName = city.getString("cityName");
                            int cityID = city.getInt("cityID");
                            // A new builder is started for each city, so each log line below holds
                            // only that city's districts.
                            districtBuilder = new StringBuilder();
                            if (j == 0) {
                                cityBuilder.append(String.format(AppUtil.GetString(R.string.db_insert_city), provID, provName, cityID, cityName));
                            } else {
                                cityBuilder.append(" " + String.format(AppUtil.GetString(R.string.db_insert_city_more),
                                        provID, provName, cityID, cityName));
                            }
                            for (int m = 0; m < nAreas; ++m) {

                                JSONObject arr = areas.getJSONObject(m);
                                String areaName = arr.getString("districtName");
                                int areaID = Integer.valueOf(arr.getString("districtID"));
                                if (m == 0) {
                                    districtBuilder.append(String.format(AppUtil.GetString(R.string.db_insert_district), provID, provName, cityID, cityName, areaID, areaName));
                                } else {
                                    districtBuilder.append(" " + String.format(AppUtil.GetString(R.string.db_insert_district_more), provID, provName, cityID, cityName, areaID, areaName));
                                }

                            }
                            MLog.Info(MLog.MIdentification.DEBUG, "district", districtBuilder.toString());
                        }
                        MLog.Info(MLog.MIdentification.DEBUG, "city", cityBuilder.toString());
                    }
                    MLog.Info(MLog.MIdentification.DEBUG, "province", provinceBuilder.toString());
                }
                catch (Exception e){

                }
            }
        }
    }
}
