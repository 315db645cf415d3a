package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an intro change; it carries only the common fields.
 */
public class TUpdateUserInfoByUserIntroRes extends ResCommon {
}
