/*
 * Holds the new nickname alone, a string that the setter stores without trimming or length checks.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Changes the caller's nickname.
 */
public class TUpdateUserInfoByUserNicknameReq extends ReqCommon {

    private String userNickname;

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
