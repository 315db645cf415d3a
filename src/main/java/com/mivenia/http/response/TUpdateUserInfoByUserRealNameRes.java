package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Echo of the real name after an update.
 */
public class TUpdateUserInfoByUserRealNameRes extends ResCommon {

    /**
     * The names as the server echoed them; either may be null.
     */
    private String userFirstName;
    private String userSecondName;

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserSecondName() {
        return userSecondName;
    }
}
