/*
 * Declares nothing itself; all it carries comes from ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchWithdrawAccountInfoByUserIDReq extends ReqCommon {

}
