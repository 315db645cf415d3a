/*
 * Shows the order notification list in a single fragment and offers two ways to delete from it.
 * The header's right button, drawn as a delete icon, clears all notifications. A long press on a
 * row opens a context menu whose one item deletes that row. The long-pressed position is kept in
 * mSelectedIndex from the long press until the menu choice, and reset to -1 when the menu closes.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.OrderNotificationFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class OrderNotificationActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    public enum Type {
        INVALID, ORDER_NOTIFICATION
    };

    private OrderNotificationFragment mNotiFragment = null;

    private MButton mLeftButton = null;
    private MButton mRightButton = null;
    private TextView mTitleView = null;

    /**
     * -1 means no row is selected. onItemLongClick sets it, onContextItemSelected reads it and
     * onContextMenuClosed resets it.
     */
    private int mSelectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestCustomConfig((byte) 3);
        super.onCreate(savedInstanceState);

        View headerView = getHeaderView();
        mLeftButton = (MButton) headerView.findViewById(R.id.header_left);
        mRightButton = (MButton) headerView.findViewById(R.id.header_right);
        mTitleView = (TextView) headerView.findViewById(R.id.header_title);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        // The right button stays visible as an icon-only delete button; its tap is handled in
        // onClick.
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_delete, 0);
        mRightButton.setText("");

        setFragmentByType(Type.ORDER_NOTIFICATION);
    }

    private void setFragmentByType(Type type) {
        OrderNotificationFragment fragment = null;
        // INVALID has no case and leaves fragment null, so the check below skips both the content
        // change and the header change.
        switch (type) {
        case ORDER_NOTIFICATION:
            if (mNotiFragment == null) {
                mNotiFragment = new OrderNotificationFragment();
            }
            fragment = mNotiFragment;
            break;
        }

        if (fragment != null) {
            setContentFragment(fragment);
            updateHeaderByType(type);
        }
    }

    private void updateHeaderByType(Type type) {
        // ORDER_NOTIFICATION is the only type given a title resource here.
        int resId = 0;

        switch (type) {
        case ORDER_NOTIFICATION:
            resId = R.string.order_notification;
            break;
        }

        mTitleView.setText(resId);
    }

    @Override
    protected void onResponse(int opCode, int requestCode, BaseResult result) {
    }

    @Override
    protected void onError(int opCode, int requestCode, int errCode,
            String errString) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_left:
            onBack();
            break;
        case R.id.header_right:
            Fragment frag = currentFragment();
            if (frag instanceof OrderNotificationFragment) {
                // Deletes every notification, but only while the notification fragment is the one
                // showing.
                mNotiFragment.deleteAll();
            }
            break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.clearHeader();
        // Adds item id 1 in group 0 at order 0. onContextItemSelected matches on this id 1.
        menu.add(0, 1, 0, R.string.delete);
        MLog.Info(MLog.MIdentification.DEBUG, "lsh",
                "on context menu created...");
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == 1) {
            Fragment frag = currentFragment();
            if (frag instanceof OrderNotificationFragment) {
                // The position saved by the long press picks the row to delete.
                int index = mSelectedIndex;
                mNotiFragment.deleteItemByPosition(index);

                MLog.Info(MLog.MIdentification.DEBUG, "lsh",
                        "deleting data of index: ", index);
            }
        }

        // Returns true for every item, marking the selection as handled whether or not anything
        // was deleted.
        return true;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        mSelectedIndex = -1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index,
            long id) {
        // Stores the position before opening the menu, since the selection handler only receives
        // the MenuItem and has no position of its own.
        mSelectedIndex = index;
        openContextMenu(parent);
        MLog.Info(MLog.MIdentification.DEBUG, "lsh", "on item long click...");
        // Returning true consumes the long press so no plain click follows.
        return true;
    }
}
