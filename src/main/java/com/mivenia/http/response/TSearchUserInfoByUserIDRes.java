package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a user lookup; no field of it is read.
 */
public class TSearchUserInfoByUserIDRes extends ResCommon {
}
