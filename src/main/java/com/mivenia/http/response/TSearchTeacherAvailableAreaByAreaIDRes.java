package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a teaching area lookup; no field of it is read.
 */
public class TSearchTeacherAvailableAreaByAreaIDRes extends ResCommon {
}
