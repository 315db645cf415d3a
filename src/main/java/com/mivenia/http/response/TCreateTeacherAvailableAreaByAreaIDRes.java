/*
 * Gson fills this reply from the server's JSON by matching keys to field names; the getters only
 * return what was parsed, and nothing here checks or converts a value.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * The teaching area just created, with the region names the server resolved.
 */
public class TCreateTeacherAvailableAreaByAreaIDRes extends ResCommon {

    private String availableAreaID;
    private String teacherID;
    /**
     * Regions arrive as ID and name pairs, first province, then city, then district; a key missing
     * from the reply leaves its field null.
     */
    private String provinceID;
    private String provinceName;
    private String cityID;
    private String cityName;
    private String districtID;
    private String districtName;
    private String availableAreaDesc;
    /**
     * Both dates stay the server's text; nothing here parses them.
     */
    private String createDate;
    private String updateDate;

    public String getAvailableAreaID() {
        return availableAreaID;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAvailableAreaDesc() {
        return availableAreaDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
