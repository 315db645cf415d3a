package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * The withdraw account just created. The type is an int code that reads 0 when absent.
 */
public class TCreateWithdrawAccountInfoByAccountIDRes extends ResCommon {

    /**
     * The server's ID for the new account, the value update requests send as accountID.
     */
    private String accountID;
    private String userID;
    private int accountType;
    private String accountName;

    public String getAccountID() {
        return accountID;
    }

    public String getUserID() {
        return userID;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }
}
