/*
 * Gathers every field that either way of proving the caller might use: phone, e-mail and verify
 * code, or the current password, plus the new password. Nothing here is required, and unset
 * strings stay null.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the password; the old password or a verify code proves the caller.
 */
public class TUpdateUserInfoByUserPasswordReq extends ReqCommon {

    /**
     * An int code choosing the way of proof; it defaults to 0, and its values are not defined in
     * this class.
     */
    private int updateType;
    private String userPhone;
    private String userEmail;
    private String verifyCode;
    private String userPassword;
    private String newUserPassword;

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setNewUserPassword(String newUserPassword) {
        this.newUserPassword = newUserPassword;
    }
}
