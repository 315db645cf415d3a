/*
 * Plain holder of a closable-or-dated status, a time string and an AM flag.
 */
package com.mivenia.myproject.ui.datastructure;

public class CalendarModData
{
    public enum Status
    {
        CLOSABLE,
        DATED
    }

    public Status status;
    public String time;
    public boolean am;

}
