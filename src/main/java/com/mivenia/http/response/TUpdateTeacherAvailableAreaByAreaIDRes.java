package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a teaching area change; no field of it is read.
 */
public class TUpdateTeacherAvailableAreaByAreaIDRes extends ResCommon {
}
