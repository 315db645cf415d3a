/*
 * Carries the data for creating a teacher picture: a numeric type, a description, the image
 * content as a Base64 string and its suffix name. All are plain accessors on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TCreateTeacherPictureInfoByPictureIDReq extends ReqCommon {

    /**
     * This is a primitive int, so an unset type reads as 0, not null.
     */
    private int pictureType;
    private String pictureDesc;

    /**
     * The content is passed as a Base64 string with no decoding here, and the suffix name is kept
     * in a separate field.
     */
    private String pictureBase64Str;
    private String pictureSuffixName;

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getPictureDesc() {
        return pictureDesc;
    }

    public void setPictureDesc(String pictureDesc) {
        this.pictureDesc = pictureDesc;
    }

    public String getPictureBase64Str() {
        return pictureBase64Str;
    }

    public void setPictureBase64Str(String pictureBase64Str) {
        this.pictureBase64Str = pictureBase64Str;
    }

    public String getPictureSuffixName() {
        return pictureSuffixName;
    }

    public void setPictureSuffixName(String pictureSuffixName) {
        this.pictureSuffixName = pictureSuffixName;
    }

}
