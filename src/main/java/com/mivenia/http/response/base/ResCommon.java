package com.mivenia.http.response.base;

/**
 * Envelope fields every response carries: errorcode 0 means success, otherwise errormsg tells
 * why. Subclasses add the payload fields, named as the JSON keys.
 */
public class ResCommon {

    private int errorcode;
    private String errormsg;
}
