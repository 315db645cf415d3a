/*
 * Process-wide boolean switches; because they are not final, code can change them at run time.
 */
package com.mivenia.myproject.app;

public class Constants {

    public static boolean DEBUG = false;
    public static boolean AES = true;
    public static boolean ENABLE_HUANXIN = true;
}
