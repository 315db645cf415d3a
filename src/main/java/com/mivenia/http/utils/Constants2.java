/*
 * Declares an empty final class that holds no members or state.
 */
package com.mivenia.http.utils;

public final class Constants2
{
}
