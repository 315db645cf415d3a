/*
 * Pairs a user ID and a balance with an int currency code on top of ResCommon, each exposed
 * through a plain getter and setter.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TSearchUserBalanceInfoByUserIDRes extends ResCommon {

    private String userID;
    /**
     * The balance is a String, so no numeric parsing or rounding happens here.
     */
    private String userBalance;
    private int currencyType;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }
}
