/*
 * Wraps a list of WithdrawDemandInfo entries and an int isFinal value on top of ResCommon, in the
 * same shape as the balance-journal result.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;

import java.util.List;

public class TSearchWithdrawDemandInfoByUserIDRes extends ResCommon {

    private int isFinal;
    private List<WithdrawDemandInfo> withdrawDemandInfoList;

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    /**
     * Hands back the stored list reference uncopied; it is null until setWithdrawDemandInfoList is
     * called.
     */
    public List<WithdrawDemandInfo> getWithdrawDemandInfoList() {
        return withdrawDemandInfoList;
    }

    public void setWithdrawDemandInfoList(List<WithdrawDemandInfo> withdrawDemandInfoList) {
        this.withdrawDemandInfoList = withdrawDemandInfoList;
    }
}
