package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an account lookup; no field of it is read.
 */
public class TSearchWithdrawAccountInfoByAccountIDRes extends ResCommon {
}
