/*
 * Describes one withdrawal demand on top of ResCommon: ID strings, an amount, an account type and
 * name, a status and a feedback text. Every field is private and is reached through a getter and
 * setter that pass the value through unchanged.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TSearchWithdrawDemandInfoByDemandIDRes extends ResCommon {

    private String demandID;
    private String userID;
    /**
     * sourceID, accountType and demandStatus are ints, so each reads 0 when never set, while the
     * String fields read null.
     */
    private int sourceID;
    /**
     * The amount is kept as a String, and no numeric conversion or rounding happens in this class.
     */
    private String demandAmount;
    private int accountType;
    private String accountName;
    private int demandStatus;
    private String demandFeedback;

    public String getDemandID() {
        return demandID;
    }

    public void setDemandID(String demandID) {
        this.demandID = demandID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public String getDemandAmount() {
        return demandAmount;
    }

    public void setDemandAmount(String demandAmount) {
        this.demandAmount = demandAmount;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getDemandStatus() {
        return demandStatus;
    }

    public void setDemandStatus(int demandStatus) {
        this.demandStatus = demandStatus;
    }

    public String getDemandFeedback() {
        return demandFeedback;
    }

    public void setDemandFeedback(String demandFeedback) {
        this.demandFeedback = demandFeedback;
    }
}
