package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Asks for a withdrawal to an account. The amount is text and is not parsed here.
 */
public class TCreateWithdrawDemandInfoByDemandIDReq extends ReqCommon {

    /**
     * Kept exactly as the caller formats it, for example "100.50", so no floating-point rounding
     * happens here.
     */
    private String demandAmount;
    private int accountType;
    private String accountName;
    /**
     * Stays 0 when setDemandStatus is never called.
     */
    private int demandStatus;

    public void setDemandAmount(String demandAmount) {
        this.demandAmount = demandAmount;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setDemandStatus(int demandStatus) {
        this.demandStatus = demandStatus;
    }
}
