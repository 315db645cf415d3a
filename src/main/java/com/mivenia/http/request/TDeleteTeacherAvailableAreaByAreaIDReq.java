/*
 * Carries the single availableAreaID used to delete a teacher's available area, on top of
 * ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TDeleteTeacherAvailableAreaByAreaIDReq extends ReqCommon {

    private String availableAreaID;

    public String getAvailableAreaID() {
        return availableAreaID;
    }

    public void setAvailableAreaID(String availableAreaID) {
        this.availableAreaID = availableAreaID;
    }
}
