/*
 * Carries the single availableAreaID used to look up a teacher's available area, on top of
 * ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchTeacherAvailableAreaByAreaIDReq extends ReqCommon {

    private String availableAreaID;

    public String getAvailableAreaID() {
        return availableAreaID;
    }

    public void setAvailableAreaID(String availableAreaID) {
        this.availableAreaID = availableAreaID;
    }
}
