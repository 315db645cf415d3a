package com.mivenia.myproject.ui.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Adds rows straight into a LinearLayout and takes them out again; a row taken out is kept and
 * handed back by get(), so the next row added can reuse it.
 */
public class ExpandableLinearHolder {
    private LinearLayout mContainer = null;
    private LayoutInflater mInflater = null;
    private ArrayList<View> mRemovedRows = new ArrayList<View>();

    public ExpandableLinearHolder(View container) {
        // The container must be a LinearLayout, or this cast throws ClassCastException.
        this.mContainer = (LinearLayout) container;
        this.mInflater = LayoutInflater.from(container.getContext());
    }

    public void setGravity(int gravity) {
        mContainer.setGravity(gravity);
    }

    /**
     * A row removed earlier, or null when there is none; the caller sets its content again.
     */
    public View get() {
        // Rows come back last-removed first. An empty pool gives null, and the caller then has to
        // make a new row, for example with getLayoutInflater().
        return mRemovedRows.isEmpty() ? null : mRemovedRows.remove(mRemovedRows.size() - 1);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void addView(View row) {
        mContainer.addView(row);
    }

    public void removeView(View row) {
        mContainer.removeView(row);
        // Every call adds the row to the pool, even a row that was not in the container or is
        // already pooled. Only get() ever takes rows out again.
        mRemovedRows.add(row);
    }
}
