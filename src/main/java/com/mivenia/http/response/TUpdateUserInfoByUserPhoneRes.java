package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a phone change; it carries only the common fields.
 */
public class TUpdateUserInfoByUserPhoneRes extends ResCommon {
}
