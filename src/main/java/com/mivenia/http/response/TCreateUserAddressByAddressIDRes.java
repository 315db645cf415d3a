package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * Reply to adding an address; it carries only the common fields.
 */
public class TCreateUserAddressByAddressIDRes extends ResCommon {
}
