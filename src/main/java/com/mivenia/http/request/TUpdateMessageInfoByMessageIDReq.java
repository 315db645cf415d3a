/*
 * Holds the message ID and the new status code; an unset status keeps the int default 0, and an
 * unset ID stays null.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Sets the status code of one message.
 */
public class TUpdateMessageInfoByMessageIDReq extends ReqCommon {

    private String messageID;
    private int messageStatus;

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }
}
