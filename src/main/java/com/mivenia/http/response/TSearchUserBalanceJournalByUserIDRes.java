/*
 * Wraps a list of UserBalanceJournal entries and an int isFinal value on top of ResCommon, with
 * plain accessors.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.UserBalanceJournal;

import java.util.List;

public class TSearchUserBalanceJournalByUserIDRes extends ResCommon {

    /**
     * An int rather than a boolean; it reads 0 until set.
     */
    private int isFinal;
    private List<UserBalanceJournal> userBalanceJournalList;

    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    /**
     * Returns the stored list itself, not a copy, and it is null until the setter runs.
     */
    public List<UserBalanceJournal> getUserBalanceJournalList() {
        return userBalanceJournalList;
    }

    public void setUserBalanceJournalList(List<UserBalanceJournal> userBalanceJournalList) {
        this.userBalanceJournalList = userBalanceJournalList;
    }

}
