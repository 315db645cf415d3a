/*
 * Carries the three region IDs plus the contact's name, phone, street address and postcode, all as
 * strings stored exactly as given. No setter validates or trims its value, and any field left
 * unset stays null.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Adds a contact address for the caller.
 */
public class TCreateUserAddressByAddressIDReq extends ReqCommon {

    private String provinceID;
    private String cityID;
    private String districtID;
    private String contactName;
    private String contactPhone;
    private String contactAddress;
    /**
     * Kept as a String, so a postcode with leading zeros keeps them.
     */
    private String contactPostcode;

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactPostcode(String contactPostcode) {
        this.contactPostcode = contactPostcode;
    }
}
