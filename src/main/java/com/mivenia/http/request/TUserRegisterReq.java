/*
 * Registration request body with the same four-field shape as the login request; Gson sends each
 * field that was set under its own name.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Registers a new user by phone or e-mail with a password.
 */
public class TUserRegisterReq extends ReqCommon {

    /**
     * Written as 0 when never set; strings left null, such as whichever contact field was not set,
     * are dropped from the body.
     */
    private int registerType;
    private String userPhone;
    private String userEmail;
    private String userPassword;

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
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
