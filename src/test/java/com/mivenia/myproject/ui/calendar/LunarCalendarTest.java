/*
 * Checks LunarCalendar's animalsYear and cyclical for three years on one shared instance, and that
 * its leapMonth field holds the expected value after each call.
 */
package com.mivenia.myproject.ui.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Zodiac, stem-branch and leap month of known lunar years.
 */
public class LunarCalendarTest {

    @Test
    public void knownYears() {
        LunarCalendar lc = new LunarCalendar();
        check(lc, 2024, "龙", "甲辰", 0);
        check(lc, 2023, "兔", "癸卯", 2);
        check(lc, 2033, "牛", "癸丑", 11);
    }

    private static void check(LunarCalendar lc, int year, String animal, String cyclical, int leapMonth) {
        assertEquals(animal, lc.animalsYear(year));
        // leapMonth is read after each call, so both methods must leave it set for the year just
        // passed.
        assertEquals(leapMonth, lc.leapMonth);
        assertEquals(cyclical, lc.cyclical(year));
        assertEquals(leapMonth, lc.leapMonth);
    }
}
