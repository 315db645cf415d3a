/*
 * Wraps a WheelOptions picker in a full-width popup with submit and cancel buttons and a title.
 * The constructor inflates the layout, tags both buttons and sends their clicks to onClick. The
 * setPicker, setSelectOptions, setLabels and setCyclic overloads only forward to the shared
 * wheelOptions, and fill the levels they leave out with null, false or 0. On submit, the current
 * indexes of the four wheels go to the registered listener, if there is one, and the popup closes;
 * cancel only closes it.
 */
package com.mivenia.myproject.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.myproject.ui.widget.lib.ScreenInfo;
import com.mivenia.myproject.ui.widget.lib.WheelOptions;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow implements OnClickListener {
    /**
     * onClick compares these button tags to tell submit from cancel.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private View rootView;                    //根视图
    private View btnSubmit, btnCancel;        //确定、取消按钮
    private TextView titleView;              //标题：选择器
    WheelOptions wheelOptions;               //滚轮


    /**
     * Description:设置选择器标题
     *
     * @param text
     */
    public void setOptionsTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Description:设置选择器标题
     *
     * @param resId
     */
    public void setOptionsTitle(int resId) {
        titleView.setText(resId);
    }

    public OptionsPopupWindow(Context context) {

        super(context);

        // 设置PopupWindow尺寸
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // 设置PopupWindow进出动画
        setAnimationStyle(R.style.timepopwindow_anim_style);

        // 设置PopupWindow布局
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.txtTitle);

        View optionspickerView = rootView.findViewById(R.id.optionspicker);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelOptions = new WheelOptions(optionspickerView);
        // The screen height from ScreenInfo is stored on wheelOptions through a field, before the
        // content view is set.
        wheelOptions.screenheight = screenInfo.getHeight();
        setContentView(rootView);
    }

    /**
     * Single-level picker: the second and third levels are null and linkage is off.
     */
    public void setPicker(ArrayList<String> optionsItems) {
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items,
                          ArrayList<ArrayList<ArrayList<ArrayList<String>>>> options4Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, options4Items, linkage);
    }

    /**
     * Wheel indexes the caller doesn't give are padded with 0; the overloads differ only in how
     * many indexes they take.
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setSelectOptions(int option1, int option2, int option3, int option4) {
        wheelOptions.setCurrentItems(option1, option2, option3, option4);
    }

    /**
     * Labels the caller doesn't give are passed as null.
     */
    public void setLabels(String label1) {
        wheelOptions.setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setLabels(String label1, String label2, String label3, String label4) {
        wheelOptions.setLabels(label1, label2, label3, label4);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views get a String tag in the constructor, so the cast holds; any tag
        // other than cancel counts as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (optionsSelectListener != null) {
                // The array is read at indexes 0 to 3, so getCurrentItems must return at least
                // four entries, one for each wheel level.
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2], optionsCurrentItems[3]);
            }
            // The popup closes after submit whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * Stays null until setOnoptionsSelectListener is called; while it is null, submit only
     * dismisses.
     */
    private OnOptionsSelectListener optionsSelectListener;

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Receives the selected index of each of the four wheels, in wheel order.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, int options4);
    }
}
