package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Reports the device's push channel and location for the current user.
 */
public class TUpdateDeviceInfoReq extends ReqCommon {

    private String pushChannelID;
    /**
     * Coordinates are kept as text, so their precision is whatever the caller formats.
     */
    private String longitude;
    private String latitude;

    public void setPushChannelID(String pushChannelID) {
        this.pushChannelID = pushChannelID;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
