/*
 * Has the same region fields and description as the create-area request, plus availableAreaID
 * naming the area to change. Every value is a string stored as given, with no checks.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes one teaching area, chosen by its ID.
 */
public class TUpdateTeacherAvailableAreaByAreaIDReq extends ReqCommon {

    /**
     * The only field that picks the area; the region fields and the description are its new
     * values.
     */
    private String availableAreaID;
    private String provinceID;
    private String cityID;
    private String districtID;
    private String availableAreaDesc;

    public void setAvailableAreaID(String availableAreaID) {
        this.availableAreaID = availableAreaID;
    }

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
