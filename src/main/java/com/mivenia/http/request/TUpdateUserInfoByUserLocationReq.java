/*
 * Carries a user's location for an update: province, city and district IDs plus a free-form
 * address. All four are plain String accessors on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateUserInfoByUserLocationReq extends ReqCommon {

    /**
     * The three region IDs are separate strings, and nothing here checks that the city belongs to
     * the province or the district to the city.
     */
    private String userProvinceID;
    private String userCityID;
    private String userDistrictID;
    private String userAddress;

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
