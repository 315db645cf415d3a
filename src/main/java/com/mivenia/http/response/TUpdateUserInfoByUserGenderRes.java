package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Echo of the gender after an update, an int code that reads 0 when absent.
 */
public class TUpdateUserInfoByUserGenderRes extends ResCommon {

    /**
     * A reply without the key reads 0, not the previous gender.
     */
    private int userGender;

    public int getUserGender() {
        return userGender;
    }
}
