/*
 * Carries six values on top of ResCommon: two int update fields with their message strings, an
 * update address string and a long unread-message count. Each value has a plain getter and setter
 * with no checks.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 更新设备信息
 */
public class TUpdateDeviceInfoRes extends ResCommon {

    private int softUpdate;
    /**
     * Stored as a plain String with no validation.
     */
    private String updateSoftAddress;
    private String updateSoftMessage;
    /**
     * A long, so counts beyond the int range fit; it reads 0 when unset.
     */
    private long unreadMessageCount;
    /**
     * Like softUpdate, this is an int whose values the class never interprets, and nothing ties it
     * to hardUpdateMessage.
     */
    private int hardUpdate;
    private String hardUpdateMessage;

    public int getSoftUpdate() {
        return softUpdate;
    }

    public void setSoftUpdate(int softUpdate) {
        this.softUpdate = softUpdate;
    }

    public String getUpdateSoftAddress() {
        return updateSoftAddress;
    }

    public void setUpdateSoftAddress(String updateSoftAddress) {
        this.updateSoftAddress = updateSoftAddress;
    }

    public String getUpdateSoftMessage() {
        return updateSoftMessage;
    }

    public void setUpdateSoftMessage(String updateSoftMessage) {
        this.updateSoftMessage = updateSoftMessage;
    }

    public long getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(long unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getHardUpdate() {
        return hardUpdate;
    }

    public void setHardUpdate(int hardUpdate) {
        this.hardUpdate = hardUpdate;
    }

    public String getHardUpdateMessage() {
        return hardUpdateMessage;
    }

    public void setHardUpdateMessage(String hardUpdateMessage) {
        this.hardUpdateMessage = hardUpdateMessage;
    }
}
