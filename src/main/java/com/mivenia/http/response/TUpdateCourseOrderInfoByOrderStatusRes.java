package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an order status change; it carries only the common fields.
 */
public class TUpdateCourseOrderInfoByOrderStatusRes extends ResCommon {
}
