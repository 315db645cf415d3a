package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a password change; it carries only the common fields.
 */
public class TUpdateUserInfoByUserPasswordRes extends ResCommon {
}
