/*
 * Holds one balance journal entry as plain fields, with a no-argument constructor and a getter and
 * setter for each field; nothing is validated or derived.
 */
package com.mivenia.myproject.ui.datastructure;

public class UserBalanceJournal {

    /**
     * Both dates are kept as strings exactly as supplied; no parsing or format is enforced here.
     */
    private String createDate;
    private String updateDate;
    private String userID;
    /**
     * sourceID and journalType are plain ints with no range checks, and they read as 0 until set.
     */
    private int sourceID;
    private int journalType;
    /**
     * Amount and running balance are strings rather than numbers, so any sum or comparison must
     * parse them first.
     */
    private String journalAmount;
    private String journalBalance;
    private String journalDesc;

    public UserBalanceJournal(){}

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public int getJournalType() {
        return journalType;
    }

    public void setJournalType(int journalType) {
        this.journalType = journalType;
    }

    public String getJournalAmount() {
        return journalAmount;
    }

    public void setJournalAmount(String journalAmount) {
        this.journalAmount = journalAmount;
    }

    public String getJournalBalance() {
        return journalBalance;
    }

    public void setJournalBalance(String journalBalance) {
        this.journalBalance = journalBalance;
    }

    public String getJournalDesc() {
        return journalDesc;
    }

    public void setJournalDesc(String journalDesc) {
        this.journalDesc = journalDesc;
    }

}
