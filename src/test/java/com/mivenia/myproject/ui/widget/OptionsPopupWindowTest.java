/*
 * Builds an OptionsPopupWindow in a bare activity with three linked levels of provinces, cities
 * and districts, preselects positions, shows it and turns the first wheel forward. It then checks
 * that the later columns are refilled from the lists of the new choice, that the unused fourth
 * column stays hidden and that submit passes the chosen positions to the listener. The turnForward
 * helper turns a wheel with its increment button where one exists, and otherwise with an
 * accessibility scroll that it lets run to its end.
 */
package com.mivenia.myproject.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.NumberPicker;

import com.solteza.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The linked picker: turning a wheel refills the columns after it with the sub-lists of the new
 * choice, and submit reports the chosen positions.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsPopupWindowTest {

    @Test
    public void turningTheFirstWheelRefillsTheLinkedColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptionsPopupWindow window = new OptionsPopupWindow(activity);
        // cities.get(i) holds the cities of province i, and districts.get(i).get(j) the districts
        // of city j in province i.
        ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
        cities.add(list("杭州", "宁波"));
        cities.add(list("南京"));
        ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<ArrayList<ArrayList<String>>>();
        districts.add(new ArrayList<ArrayList<String>>(Arrays.asList(list("西湖"), list("海曙", "江北"))));
        districts.add(new ArrayList<ArrayList<String>>(Arrays.asList(list("玄武", "鼓楼", "秦淮"))));
        window.setPicker(list("浙江", "江苏"), cities, districts, true);
        // Province 0, its city 1 and that city's district 1, so the third column starts out with
        // the two districts of that city.
        window.setSelectOptions(0, 1, 1);
        // Four slots because the listener receives four positions; the array is final so the
        // anonymous listener can write into it.
        final int[] chosen = new int[4];
        window.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4) {
                chosen[0] = options1; chosen[1] = option2; chosen[2] = options3; chosen[3] = options4;
            }
        });
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Running the main looper lets the shown window lay out its pickers before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = window.getContentView();
        NumberPicker first = (NumberPicker) root.findViewById(R.id.options1);
        NumberPicker second = (NumberPicker) root.findViewById(R.id.options2);
        NumberPicker third = (NumberPicker) root.findViewById(R.id.options3);
        assertArrayEquals(new String[]{"海曙", "江北"}, third.getDisplayedValues());

        turnForward(first);

        assertEquals(1, first.getValue());
        // The second column now lists the single city of province 1, and the third that city's
        // three districts.
        assertArrayEquals(new String[]{"南京"}, second.getDisplayedValues());
        assertArrayEquals(new String[]{"玄武", "鼓楼", "秦淮"}, third.getDisplayedValues());
        // Only three levels were given, so the fourth column stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.options4).getVisibility());
        root.findViewById(R.id.btnSubmit).performClick();
        // Expected positions: province 1, city 0 (the only one), district 1 of three, and 0 for
        // the hidden fourth column.
        assertArrayEquals(new int[]{1, 0, 1, 0}, chosen);
    }

    /**
     * Turns the wheel one item on as a user does: with its increment button where the theme gives
     * the picker buttons, else with a scroll that is let run to its end.
     */
    private static void turnForward(NumberPicker wheel) {
        // Asks the system resources for the platform's increment button id; the button exists only
        // when the picker's theme draws buttons.
        View increment = wheel.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android"));
        if (increment != null) {
            increment.performClick();
            return;
        }
        // Without buttons, an accessibility scroll forward starts the same one-item move a swipe
        // would.
        wheel.getAccessibilityNodeProvider().performAction(View.NO_ID,
                AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        // One second of main-looper time lets the scroll animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll settles the wheel on its final position, which commits the new value and
        // fires the change that refills the later columns.
        wheel.computeScroll();
    }

    private static ArrayList<String> list(String... items) {
        // A mutable ArrayList, since setPicker takes ArrayList arguments and Arrays.asList returns
        // a fixed-size list.
        return new ArrayList<String>(Arrays.asList(items));
    }
}
