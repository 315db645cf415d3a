package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.UserAddress;

import java.util.List;

/**
 * Addresses of a user. The list is stored by reference.
 */
public class TSearchUserAddressByUserIDRes extends ResCommon {

    private List<UserAddress> userAddressList;

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setUserAddressList(List<UserAddress> userAddressList) {
        this.userAddressList = userAddressList;
    }
}
