/*
 * Checks three utility rules under Robolectric after AppUtil is initialised with the test
 * application. MFileUtil reads back the latest text saved under a key and null for a key never
 * saved. AppConfiguration values are visible to a new instance of the same file, and a missing key
 * falls back to the given default. MTimeUtil formats a day as year-month-day.
 */
package com.mivenia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mivenia.myproject.app.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The foundation rules jobs rely on: cached replies are read back by key, settings are kept for
 * the next reader, and a day's text splits into year, month and day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    private Application mApplication;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        // Runs before every test so that the file and configuration helpers start from an
        // initialised AppUtil.
        AppUtil.Intialise(mApplication);
    }

    @Test
    public void savedDataIsReadBackByItsKeyAndReplacedBySaveAgain() {
        MFileUtil.saveData("{\"withdrawAccountInfoList\":[{\"accountID\":\"A1\",\"accountName\":\"张三\"}]}", "207");
        // A second save under the same key replaces the first, and reading returns exactly the
        // latest text.
        MFileUtil.saveData("{\"withdrawAccountInfoList\":[]}", "207");

        assertEquals("{\"withdrawAccountInfoList\":[]}", MFileUtil.getJsonStringFromJsonFile(MFileUtil.getDataPath("207")));
        // A key that was never saved reads back as null rather than as empty text.
        assertNull(MFileUtil.getJsonStringFromJsonFile(MFileUtil.getDataPath("301")));
    }

    @Test
    public void aSettingIsKeptForTheNextReaderOfTheSameFile() {
        AppConfiguration.getSysConfiguration().setConfig("13800000000", "secret");
        // The value is written through one instance and read through a fresh one on the same "app"
        // file.
        new AppConfiguration(mApplication, "app").setConfig("first_calender", "false");

        assertEquals("secret", AppConfiguration.getSysConfiguration().getConfig("13800000000", ""));
        assertEquals("false", new AppConfiguration(mApplication, "app").getConfig("first_calender", "true"));
        // A missing key returns the supplied default, here null.
        assertNull(AppConfiguration.getSysConfiguration().getConfig("current_account_id_U1", null));
    }

    @Test
    public void aDaysTextIsYearMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, yet the expected text shows a one-based month, and
        // neither the month nor the day is zero-padded.
        calendar.set(2020, Calendar.MARCH, 7, 15, 30, 0);

        assertEquals("2020-3-7", new MTimeUtil(calendar.getTime()).toString());
    }
}
