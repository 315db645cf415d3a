package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the caller's phone, confirmed by a verify code.
 */
public class TUpdateUserInfoByUserPhoneReq extends ReqCommon {

    /**
     * Gson writes these as the JSON keys; the new phone is sent with the code that confirms it.
     */
    private String userPhone;
    private String verifyCode;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
