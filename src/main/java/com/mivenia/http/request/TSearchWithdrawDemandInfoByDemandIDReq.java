/*
 * Carries the single demandID used to look up one withdraw demand, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchWithdrawDemandInfoByDemandIDReq extends ReqCommon {

    private String demandID;

    public String getDemandID() {
        return demandID;
    }

    public void setDemandID(String demandID) {
        this.demandID = demandID;
    }
}
