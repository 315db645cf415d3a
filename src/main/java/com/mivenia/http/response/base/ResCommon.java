package com.mivenia.http.response.base;

/**
 * Base of every typed response; subclasses hold the payload fields, named as the JSON keys. The
 * envelope (errorcode, errormsg) is checked by the HTTP client before parsing.
 */
public class ResCommon {
}
