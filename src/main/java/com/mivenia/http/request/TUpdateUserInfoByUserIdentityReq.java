/*
 * Carries a numeric identity type and an identity number for a user update, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateUserInfoByUserIdentityReq extends ReqCommon {

    /**
     * The type is a primitive int that defaults to 0, while the number is a String that is not
     * validated here.
     */
    private int userIdentityType;
    private String userIdentityNum;

    public int getUserIdentityType() {
        return userIdentityType;
    }

    public void setUserIdentityType(int userIdentityType) {
        this.userIdentityType = userIdentityType;
    }

    public String getUserIdentityNum() {
        return userIdentityNum;
    }

    public void setUserIdentityNum(String userIdentityNum) {
        this.userIdentityNum = userIdentityNum;
    }
}
