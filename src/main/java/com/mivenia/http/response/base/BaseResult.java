package com.mivenia.http.response.base;

/**
 * One parsed reply as handed to a request listener: the typed response, the response ID as text
 * (the tag) and the ID of the request it answers.
 */
public class BaseResult {

    private ResCommon resCommon;
    /**
     * The response ID in text form, set alongside the typed response.
     */
    private String tag;
    /**
     * Ties the reply to the call that made it, so a listener can tell apart two requests of the
     * same kind.
     */
    private int requestID;

    public ResCommon getResCommon() {
        return resCommon;
    }

    public void setResCommon(ResCommon resCommon) {
        this.resCommon = resCommon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
