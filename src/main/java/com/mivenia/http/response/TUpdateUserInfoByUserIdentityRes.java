/*
 * Carries a user ID, an int identity type and an identity number string on top of ResCommon, each
 * with plain accessors.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 更新用户身份信息
 */
public class TUpdateUserInfoByUserIdentityRes extends ResCommon {

    private String userID;
    /**
     * An int code that this class never checks; it reads 0 when unset, which cannot be told apart
     * from an explicit 0.
     */
    private int userIdentityType;
    private String userIdentityNum;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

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
