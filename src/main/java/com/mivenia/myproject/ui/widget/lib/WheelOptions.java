package com.mivenia.myproject.ui.widget.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.solteza.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to four wheels (the NumberPickers R.id.options1 to options4 inside the picker view). With
 * linkage, column k+1 shows the sub-list picked by the current items of columns 1..k, and turning
 * a wheel refills the columns after it; without linkage it shows the first sub-list. A null
 * column is hidden and reports item 0.
 */
public class WheelOptions implements NumberPicker.OnValueChangeListener {
    private static final int COLUMNS = 4;

    /** Screen height in pixels, set by the popup that holds the wheels. */
    public int screenheight;

    private final NumberPicker[] wheels = new NumberPicker[COLUMNS];
    private final String[] labels = new String[COLUMNS];
    private ArrayList<String> mOptions1Items;
    private ArrayList<ArrayList<String>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;
    private ArrayList<ArrayList<ArrayList<ArrayList<String>>>> mOptions4Items;
    private boolean linkage = false;
    private boolean cyclic = false;

    public WheelOptions(View view) {
        int[] ids = {R.id.options1, R.id.options2, R.id.options3, R.id.options4};
        for (int i = 0; i < COLUMNS; i++) {
            // Each of the four ids must be a NumberPicker inside the view, or this cast or the
            // calls below fail.
            wheels[i] = (NumberPicker) view.findViewById(ids[i]);
            // Items are chosen by turning the wheel only, never typed.
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(this);
        }
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        setPicker(options1Items, options2Items, options3Items, null, linkage);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items,
                          ArrayList<ArrayList<ArrayList<ArrayList<String>>>> options4Items, boolean linkage) {
        this.linkage = linkage;
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mOptions4Items = options4Items;
        // A new data set starts every column at item 0.
        refresh(0, new int[COLUMNS]);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        setCurrentItems(option1, option2, option3, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3, int option4) {
        // Items out of range are clamped in refresh. With linkage, each item is looked up in the
        // sub-list its earlier columns pick, so option2 indexes within option1's sub-list.
        refresh(0, new int[]{option1, option2, option3, option4});
    }

    /**
     * A label is shown after every item of its column; null means none.
     */
    public void setLabels(String label1, String label2, String label3) {
        setLabels(label1, label2, label3, null);
    }

    public void setLabels(String label1, String label2, String label3, String label4) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
        labels[3] = label4;
        // The columns are refilled with their current items kept, now shown with the new labels.
        refresh(0, getCurrentItems());
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker wheel : wheels) {
            // refresh applies the flag again on every refill, so it also holds for columns filled
            // later.
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * Always four entries, one per column; hidden columns give 0.
     */
    public int[] getCurrentItems() {
        int[] items = new int[COLUMNS];
        for (int i = 0; i < COLUMNS; i++) {
            // A hidden wheel keeps its last value, so 0 is reported for it instead.
            items[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
        }
        return items;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Without linkage no column depends on another, so turning a wheel changes nothing else.
        if (!linkage) {
            return;
        }
        for (int i = 0; i < COLUMNS; i++) {
            if (wheels[i] == picker) {
                // Only the columns after the turned wheel are refilled. The turned wheel and the
                // ones before it keep their items.
                refresh(i + 1, getCurrentItems());
                return;
            }
        }
    }

    /**
     * Refills the columns from 'from' on, each with the items the columns before it pick, and
     * selects items[k] in column k (kept within the column).
     */
    private void refresh(int from, int[] items) {
        for (int k = from; k < COLUMNS; k++) {
            NumberPicker wheel = wheels[k];
            List<String> column = column(k, items);
            if (column == null) {
                wheel.setVisibility(View.GONE);
                // A hidden column counts as item 0 for the columns after it.
                items[k] = 0;
                continue;
            }
            wheel.setVisibility(View.VISIBLE);
            // A wheel needs one value at least, so an empty sub-list shows one blank item.
            String[] values = new String[Math.max(column.size(), 1)];
            for (int i = 0; i < values.length; i++) {
                String item = i < column.size() ? column.get(i) : "";
                values[i] = labels[k] == null ? item : item + labels[k];
            }
            // Old values are dropped before the range changes, and the new ones are set after it,
            // so the displayed array and the range never disagree in length.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(values.length - 1);
            wheel.setDisplayedValues(values);
            wheel.setWrapSelectorWheel(cyclic);
            // The item is clamped to the column: item 7 in a 3-item column becomes 2, and -1
            // becomes 0.
            items[k] = Math.max(0, Math.min(items[k], values.length - 1));
            wheel.setValue(items[k]);
        }
    }

    /**
     * The items of column k for the given items of the columns before it; null when the column
     * has no data at all, empty when its level has no sub-list there.
     */
    private List<String> column(int k, int[] items) {
        // Without linkage every later column reads index 0 at each level, which is the first
        // sub-list.
        int i1 = linkage ? items[0] : 0;
        int i2 = linkage ? items[1] : 0;
        int i3 = linkage ? items[2] : 0;
        List<String> column;
        switch (k) {
            case 0:
                // A null first level hides column 0. Column 0 is never refilled from the others.
                return mOptions1Items;
            case 1:
                if (mOptions2Items == null) {
                    return null;
                }
                column = at(mOptions2Items, i1);
                break;
            case 2:
                if (mOptions3Items == null) {
                    return null;
                }
                column = at(at(mOptions3Items, i1), i2);
                break;
            default:
                if (mOptions4Items == null) {
                    return null;
                }
                column = at(at(at(mOptions4Items, i1), i2), i3);
                break;
        }
        // When the data exists but has no sub-list at these indices, the column gets an empty
        // list. It then shows one blank item instead of being hidden.
        return column != null ? column : new ArrayList<String>();
    }

    private static <T> T at(List<T> list, int index) {
        // A null list or an index out of range gives null, so a short level at any depth ends in
        // an empty column.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
