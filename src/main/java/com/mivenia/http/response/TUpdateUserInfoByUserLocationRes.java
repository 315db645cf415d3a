/*
 * Stores a user ID, province, city and district ID strings, and a free-text address on top of
 * ResCommon, all through pass-through getters and setters.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 更新用户地址
 */
public class TUpdateUserInfoByUserLocationRes extends ResCommon {

    private String userID;
    /**
     * The three region IDs are set independently, so nothing here checks that the city belongs to
     * the province or the district to the city.
     */
    private String userProvinceID;
    private String userCityID;
    private String userDistrictID;
    private String userAddress;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserProvinceID() {
        return userProvinceID;
    }

    public void setUserProvinceID(String userProvinceID) {
        this.userProvinceID = userProvinceID;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public void setUserCityID(String userCityID) {
        this.userCityID = userCityID;
    }

    public String getUserDistrictID() {
        return userDistrictID;
    }

    public void setUserDistrictID(String userDistrictID) {
        this.userDistrictID = userDistrictID;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }
}
