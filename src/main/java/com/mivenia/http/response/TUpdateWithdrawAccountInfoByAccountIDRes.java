package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an account change; it carries only the common fields.
 */
public class TUpdateWithdrawAccountInfoByAccountIDRes extends ResCommon {
}
