package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Adds a withdraw account for the caller; the type is an int code.
 */
public class TCreateWithdrawAccountInfoByAccountIDReq extends ReqCommon {

    /**
     * Stays 0 when setAccountType is never called.
     */
    private int accountType;
    private String accountName;

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
