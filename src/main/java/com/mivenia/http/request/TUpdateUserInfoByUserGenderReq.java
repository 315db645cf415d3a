/*
 * Carries a single int gender value, which defaults to 0 when unset, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateUserInfoByUserGenderReq extends ReqCommon {

    private int userGender;

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }
}
