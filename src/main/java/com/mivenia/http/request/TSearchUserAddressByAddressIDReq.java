package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up one address by its ID.
 */
public class TSearchUserAddressByAddressIDReq extends ReqCommon {

    /**
     * Stays null until setAddressID is called.
     */
    private String addressID;

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }
}
