/*
 * Carries a province, a city and a district ID plus a free-text description, all as plain strings.
 * Nothing here checks that the three IDs belong together or that any of them is set; unset values
 * stay null.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Adds an area where the caller teaches, named by region IDs.
 */
public class TCreateTeacherAvailableAreaByAreaIDReq extends ReqCommon {

    private String provinceID;
    private String cityID;
    private String districtID;
    private String availableAreaDesc;

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setAvailableAreaDesc(String availableAreaDesc) {
        this.availableAreaDesc = availableAreaDesc;
    }
}
