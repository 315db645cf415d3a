package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a nickname change; it carries only the common fields.
 */
public class TUpdateUserInfoByUserNicknameRes extends ResCommon {
}
