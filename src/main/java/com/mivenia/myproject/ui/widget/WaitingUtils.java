/*
 * Static helpers that pass start and stop calls on to the given IWaitingInterface.
 */
package com.mivenia.myproject.ui.widget;

import com.mivenia.myproject.ui.interfaces.IWaitingInterface;

public class WaitingUtils {
    public static void startWaiting(IWaitingInterface waiting){
        waiting.startWaiting();
    }
    public static void stopWaiting(IWaitingInterface waiting){
        waiting.stopWaiting();
    }
}
