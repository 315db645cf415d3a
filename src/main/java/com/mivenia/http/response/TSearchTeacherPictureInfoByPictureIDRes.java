package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to a picture lookup; no field of it is read.
 */
public class TSearchTeacherPictureInfoByPictureIDRes extends ResCommon {
}
