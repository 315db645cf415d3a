/*
 * Carries the single pictureID used to look up one teacher picture, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchTeacherPictureInfoByPictureIDReq extends ReqCommon {

    private String pictureID;

    public String getPictureID() {
        return pictureID;
    }

    public void setPictureID(String pictureID) {
        this.pictureID = pictureID;
    }
}
