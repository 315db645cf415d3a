package com.mivenia.myproject.ui.interfaces;

/**
 * Something that can show and hide a waiting indicator while replies are pending.
 */
public interface IWaitingInterface {
    void startWaiting();

    void stopWaiting();
}
