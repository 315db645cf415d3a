/*
 * Builds a list of course rows inside an expandable linear container, each row showing a course
 * label and a cancel control. Rows are tracked in mViewContainer in insertion order, and that
 * order gives the index reported to OnDeleteListener. Deleting takes two steps. A click or
 * deleteLastCourse reports the index and only marks the row as pending through the overridden
 * removeView; clearRemove then detaches the row and drops it from the list, while reverseRemove
 * discards the mark. One row at most is pending, and a new mark replaces the old one.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;

import java.util.ArrayList;

public class ExpandableCourseViewHolder extends ExpandableLinearHolder implements View.OnClickListener {
    private ArrayList<View> mViewContainer = null;
    private OnDeleteListener mDeleteListener = null;
    /**
     * Row marked by removeView and waiting for clearRemove or reverseRemove; null when nothing is
     * pending.
     */
    private View mRemovingView = null;

    /**
     * Applied to each new row in addNewCourse, so rows added after setDeletable follow the latest
     * value.
     */
    private boolean deletable = true;

    public ExpandableCourseViewHolder(View contentView) {
        super(contentView);
        this.mViewContainer = new ArrayList<>();
        setGravity(Gravity.CENTER | Gravity.RIGHT);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /**
     * Updates every row already tracked: a non-deletable row stops taking clicks, and its cancel
     * control turns INVISIBLE so it keeps its space in the layout.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        if (mViewContainer != null) {
            for (View v : mViewContainer) {
                v.setClickable(deletable);
                v.findViewById(R.id.btn_cancel_course).setVisibility(deletable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Labels the row with the name, a yen sign, the price and a per-hour suffix; for example
     * ("Math", "120") gives "Math ¥120/小时". Otherwise it works like the one-argument overload.
     */
    public void addNewCourse(String courseName, String price) {
        View view = get();
        if (view == null) {
            // Reuses the view from get() when one is returned; otherwise inflates a new row with
            // no parent, and addView attaches it further down.
            view = getLayoutInflater().inflate(R.layout.view_item_teachable_course, null);
        }

        ((TextView) view.findViewById(R.id.tv_course_name)).setText(String.format("%s ¥%s/小时", courseName, price));

        View cancelView = view.findViewById(R.id.btn_cancel_course);
        // Tagging the cancel control with its row lets onClick map a click reported by the control
        // back to the row to delete.
        cancelView.setTag(view);
        view.setOnClickListener(ExpandableCourseViewHolder.this);
        view.setClickable(deletable);
        cancelView.setVisibility(deletable ? View.VISIBLE : View.INVISIBLE);

        addView(view);
        mViewContainer.add(view);
    }

    public void addNewCourse(String courseName) {

        View view = get();
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.view_item_teachable_course, null);
        }

        ((TextView) view.findViewById(R.id.tv_course_name)).setText(courseName);

        View cancelView = view.findViewById(R.id.btn_cancel_course);
        cancelView.setTag(view);
        view.setOnClickListener(ExpandableCourseViewHolder.this);
        view.setClickable(deletable);
        cancelView.setVisibility(deletable ? View.VISIBLE : View.INVISIBLE);

        addView(view);
        mViewContainer.add(view);
    }

    /**
     * Only marks the last row as pending. Until clearRemove runs the list is unchanged, so a
     * repeated call marks the same row again and reports the same index.
     */
    public void deleteLastCourse() {
        if (mViewContainer == null || mViewContainer.size() == 0)
            return;

        View lastView = mViewContainer.get(mViewContainer.size() - 1);
        deleteView(lastView);
    }

    /**
     * Empties only the tracking list, and views already added stay attached. Indices reported
     * after this count from zero again.
     */
    public void removeViews() {
        if (mViewContainer != null) {
            mViewContainer.clear();
        }
    }

    @Override
    public void removeView(View view) {
        // Does not detach the view. It records it so that clearRemove can finish the removal or
        // reverseRemove can cancel it.
        mRemovingView = view;
    }

    public void clearRemove() {
        if (mRemovingView != null) {
            super.removeView(mRemovingView);
            mViewContainer.remove(mRemovingView);
        }
        mRemovingView = null;
    }

    public void reverseRemove() {
        mRemovingView = null;
    }

    /**
     * The listener gets the index before anything changes, so it still matches the row's position,
     * and a view not in the list reports -1. The values varargs arrives as a null array.
     */
    private void deleteView(View view) {
        if (this.mDeleteListener != null) {
            int index = mViewContainer.indexOf(view);
            this.mDeleteListener.onDelete(index, null);
        }
        removeView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_course:
                View tagView = (View) v.getTag();
                deleteView(tagView);
                break;
            default:
                deleteView(v);
                break;
        }
    }

    public interface OnDeleteListener {
        void onDelete(int deleteIndex, Object... values);
    }
}
