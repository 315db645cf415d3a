package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a feedback; it carries only the common fields.
 */
public class TCreateFeedbackInfoByFeedbackIDRes extends ResCommon {
}
