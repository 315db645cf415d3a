package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Deletes one address, chosen only by its ID.
 */
public class TDeleteUserAddressByAddressIDReq extends ReqCommon {

    /**
     * Stays null until setAddressID is called.
     */
    private String addressID;

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }
}
