package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an e-mail change; it carries only the common fields.
 */
public class TUpdateUserInfoByUserEmailRes extends ResCommon {
}
