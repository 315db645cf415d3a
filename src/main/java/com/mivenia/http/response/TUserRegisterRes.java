package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a registration; it carries only the common fields.
 */
public class TUserRegisterRes extends ResCommon {
}
