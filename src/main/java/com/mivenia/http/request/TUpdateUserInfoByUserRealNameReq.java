package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the caller's real name, given and family name apart.
 */
public class TUpdateUserInfoByUserRealNameReq extends ReqCommon {

    /**
     * The given name. userSecondName holds the family name, and either one left null is omitted
     * from the body.
     */
    private String userFirstName;
    private String userSecondName;

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserSecondName(String userSecondName) {
        this.userSecondName = userSecondName;
    }
}
