package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * The URL of the head image the server stored.
 */
public class TUpdateUserInfoByUserHeadImageRes extends ResCommon {

    /**
     * Null when the reply leaves it out.
     */
    private String userHeadImage;

    public String getUserHeadImage() {
        return userHeadImage;
    }
}
