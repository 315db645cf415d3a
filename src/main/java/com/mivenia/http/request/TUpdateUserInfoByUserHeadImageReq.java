/*
 * Carries a new head image for a user update, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateUserInfoByUserHeadImageReq extends ReqCommon {

    /**
     * The image is passed as a Base64 string with no decoding here, and its suffix name is kept in
     * a separate field.
     */
    private String imageBase64Str;
    private String imageSuffixName;

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public String getImageSuffixName() {
        return imageSuffixName;
    }

    public void setImageSuffixName(String imageSuffixName) {
        this.imageSuffixName = imageSuffixName;
    }
}
