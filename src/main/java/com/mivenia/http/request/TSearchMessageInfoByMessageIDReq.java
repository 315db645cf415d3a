package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up one message by its ID.
 */
public class TSearchMessageInfoByMessageIDReq extends ReqCommon {

    /**
     * Stays null until setMessageID is called.
     */
    private String messageID;

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
