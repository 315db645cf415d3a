/*
 * Carries the single userIntro text for updating a user's introduction, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateUserInfoByUserIntroReq extends ReqCommon {

    private String userIntro;

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }
}
