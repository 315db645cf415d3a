package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a message status change; it carries only the common fields.
 */
public class TUpdateMessageInfoByMessageIDRes extends ResCommon {
}
