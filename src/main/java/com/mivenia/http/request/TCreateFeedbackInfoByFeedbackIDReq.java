/*
 * Holds a feedback type code, a title and the content, each set only through its setter; nothing
 * is checked here, so zero and null are kept as given.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Sends the caller's feedback; the type is an int code.
 */
public class TCreateFeedbackInfoByFeedbackIDReq extends ReqCommon {

    private int feedbackType;
    private String feedbackTitle;
    private String feedbackContent;

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
