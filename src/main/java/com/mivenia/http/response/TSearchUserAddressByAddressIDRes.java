package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to an address lookup; no field of it is read.
 */
public class TSearchUserAddressByAddressIDRes extends ResCommon {
}
