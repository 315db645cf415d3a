/*
 * Records one journal entry for a course order: the order ID, an integer journal type, the order
 * and settle status codes for that entry, a free-text description, and creation and update dates.
 * Dates stay as strings and status fields as raw ints, so no parsing or range check happens here.
 * The int fields read 0 until their setters run.
 */
package com.mivenia.myproject.ui.datastructure;

public class CourseOrderJournal
{
    private String orderID ;
    private int journalType ;
    private int orderStatus ;
    private int settleStatus ;
    private String journalDesc ;
    private String createDate ;
    private String updateDate ;

    public String getOrderID()
    {
        return orderID;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public int getJournalType()
    {
        return journalType;
    }

    public void setJournalType(int journalType)
    {
        this.journalType = journalType;
    }

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public int getSettleStatus()
    {
        return settleStatus;
    }

    public void setSettleStatus(int settleStatus)
    {
        this.settleStatus = settleStatus;
    }

    public String getJournalDesc()
    {
        return journalDesc;
    }

    public void setJournalDesc(String journalDesc)
    {
        this.journalDesc = journalDesc;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }
}
