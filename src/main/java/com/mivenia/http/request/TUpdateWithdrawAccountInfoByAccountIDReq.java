/*
 * Request body for editing a withdraw account; Gson sends the set fields together with the user ID
 * and token that the ReqCommon constructor fills in.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the type and name of one withdraw account.
 */
public class TUpdateWithdrawAccountInfoByAccountIDReq extends ReqCommon {

    private String accountID;
    /**
     * Gson writes it as 0 when setAccountType is never called, while null strings are left out.
     */
    private int accountType;
    private String accountName;

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
