package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a message lookup; no field of it is read.
 */
public class TSearchMessageInfoByMessageIDRes extends ResCommon {
}
