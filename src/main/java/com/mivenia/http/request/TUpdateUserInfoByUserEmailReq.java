package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the caller's e-mail, confirmed by a verify code.
 */
public class TUpdateUserInfoByUserEmailReq extends ReqCommon {

    private String userEmail;
    /**
     * Both fields stay null unless set. Nothing here checks the address or the code.
     */
    private String verifyCode;

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
