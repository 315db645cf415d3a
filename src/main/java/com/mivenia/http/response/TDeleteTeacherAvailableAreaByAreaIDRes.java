/*
 * Declares no members of its own; all state and behavior come from ResCommon.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TDeleteTeacherAvailableAreaByAreaIDRes extends ResCommon {
}
