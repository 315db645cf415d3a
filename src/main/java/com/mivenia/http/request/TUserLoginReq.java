/*
 * Login request body; each setter stores one field, and Gson uses the field's name as its JSON
 * key.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Logs a user in by phone or e-mail with a password.
 */
public class TUserLoginReq extends ReqCommon {

    /**
     * An int, so it is sent as 0 when setLoginType is never called; strings that are never set
     * stay null and are left out of the body.
     */
    private int loginType;
    private String userPhone;
    private String userEmail;
    private String userPassword;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
