/*
 * Holds a single list of WithdrawAccountInfo entries on top of ResCommon through one getter and
 * setter.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.WithdrawAccountInfo;

import java.util.List;

public class TSearchWithdrawAccountInfoByUserIDRes extends ResCommon {

    private List<WithdrawAccountInfo> withdrawAccountInfoList;

    public List<WithdrawAccountInfo> getWithdrawAccountInfoList() {
        return withdrawAccountInfoList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through the getter.
     */
    public void setWithdrawAccountInfoList(List<WithdrawAccountInfo> withdrawAccountInfoList) {
        this.withdrawAccountInfoList = withdrawAccountInfoList;
    }
}
