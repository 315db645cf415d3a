package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.MessageInfo;

import java.util.List;

/**
 * One page of the user's messages, with an isFinal flag that reads 0 when never set.
 */
public class TSearchMessageInfoByUserIDRes extends ResCommon {

    /**
     * A reply without this key reads 0, the same as a flag that is off.
     */
    private int isFinal;
    /**
     * Null, not empty, when the reply carries no list.
     */
    private List<MessageInfo> messageInfoList;

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public List<MessageInfo> getMessageInfoList() {
        return messageInfoList;
    }

    public void setMessageInfoList(List<MessageInfo> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }
}
