/*
 * Sets up a chat screen. It has an expandable message list, a text input that can be swapped for a
 * voice label, and extend and emoji icons. The list is fed by ChatAdapter with fixed counts: 3
 * groups of 5 rows each. A group expands itself when its header view is built. Rows alternate
 * between a sent layout and a received layout, and the view for each type is recycled separately.
 * setWays keeps the icon, the two input widgets and mWay in step, and onClick switches between the
 * two ways.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.PhoneUtil;

public class ChatFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    private ExpandableListView mChatList = null;
    private LayoutInflater mLayoutInflater = null;
    private ChatAdapter mChatAdapter = null;
    private ImageView mIconChatWays = null;
    private EditText mInputView = null;
    private TextView mVoiceView = null;
    /**
     * Child view types as the adapter reports them. Each type returned by getChildType must lie in
     * 0..children_type_count-1, so any new type needs the count raised.
     */
    private final int children_type_count = 2, child_type_sent = 0, child_type_received = 1;
    /**
     * Input way currently shown. It is changed only through setWays, so the icon and widgets
     * always match it.
     */
    private Ways mWay = Ways.TEXT;

    enum Ways {
        TEXT,
        VOICE,
    }

    /**
     * In TEXT mode the icon shows a sound image, the cue for switching to voice, and the text
     * field is visible. In VOICE mode the icon shows a keyboard and the voice label replaces the
     * field. GONE removes the hidden widget from layout entirely.
     */
    private void setWays(Ways way) {
        switch (way) {
            case TEXT:
                mIconChatWays.setImageResource(R.drawable.ic_chat_sound);
                mInputView.setVisibility(View.VISIBLE);
                mVoiceView.setVisibility(View.GONE);
                break;
            case VOICE:
                mIconChatWays.setImageResource(R.drawable.ic_keyboard);
                mInputView.setVisibility(View.GONE);
                mVoiceView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mWay = way;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows with this inflater, so rows can only be built after the
        // fragment is attached.
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public void initSelfView(View view) {
        mChatList = (ExpandableListView) view.findViewById(android.R.id.list);
        // Adds a blank 10 dp row above the list as top spacing. On older Android versions
        // addHeaderView must be called before setAdapter, which is why it comes first.
        View headerView = new View(view.getContext());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(view.getContext(), 10)));
        mChatList.addHeaderView(headerView);
        mChatAdapter = new ChatAdapter();
        mChatList.setAdapter(mChatAdapter);
        mIconChatWays = (ImageView) view.findViewById(R.id.iv_chat_ways);
        mIconChatWays.setOnClickListener(this);
        // The extend and emoji icons share this listener, but onClick has no case for their ids,
        // so their taps fall to default.
        view.findViewById(R.id.iv_chat_extend).setOnClickListener(this);
        view.findViewById(R.id.iv_chat_smile).setOnClickListener(this);
        view.findViewById(R.id.tv_chat_voice).setOnLongClickListener(this);
        mInputView = (EditText) view.findViewById(R.id.et_chat_text);
        mVoiceView = (TextView) view.findViewById(R.id.tv_chat_voice);
        // Brings the widgets in line with the TEXT value mWay starts with.
        setWays(Ways.TEXT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_ways:
                // Each tap switches to the other way. Two taps return the screen to text input.
                if (mWay == Ways.TEXT) {
                    setWays(Ways.VOICE);
                } else if (mWay == Ways.VOICE) {
                    setWays(Ways.TEXT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_chat_voice) {
        }
        return false;
    }

    @Override
    protected void onResponse(int id, int reqType, BaseResult resp) {

    }

    @Override
    protected void onError(int id, int what, int errno, String strError) {

    }

    /**
     * Serves 3 groups of 5 children each, 15 message rows in total. Every group returns the same
     * label. Ids are all 0 and marked unstable, so the list cannot match rows across data changes
     * by id.
     */
    class ChatAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return 3;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 5;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return "上午 9:00";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.view_chat_group, null);
                holder = new GroupHolder(convertView);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // Expands each group as its header is built, so a group's messages are shown without
            // the user tapping the header.
            if (!mChatList.isGroupExpanded(groupPosition)) {
                mChatList.expandGroup(groupPosition);
            }
            holder.update(getGroup(groupPosition));
            return convertView;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Even positions are sent and odd positions are received. With 5 children, rows 0, 2
            // and 4 use the sent layout and rows 1 and 3 the received layout.
            return childPosition % children_type_count;
        }

        @Override
        public int getChildTypeCount() {
            // Reporting two types makes the list pass back as convertView only a row of the same
            // type. A recycled sent row therefore never lands in a received slot.
            return children_type_count;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            BaseViewHolder holder = null;
            // A new row is inflated from the layout matching its type. A recycled row already has
            // that layout and reuses the holder stored in its tag.
            if (convertView == null) {
                if (getChildType(groupPosition, childPosition) == child_type_sent) {
                    convertView = mLayoutInflater.inflate(R.layout.view_chat_sent, null);
                } else if (getChildType(groupPosition, childPosition) == child_type_received) {
                    convertView = mLayoutInflater.inflate(R.layout.view_chat_received, null);
                }
                holder = new GroupHolder(convertView);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }
            holder.update(getGroup(groupPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    class ChildHolder extends BaseViewHolder {

        public ChildHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(Object data) {

        }
    }

    class SendHolder extends ChildHolder {

        public SendHolder(View itemView) {
            super(itemView);
        }
    }

    class ReceiveHolder extends ChildHolder {

        public ReceiveHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header holder used for both group views and child views in ChatAdapter. Its update leaves
     * the view unchanged.
     */
    class GroupHolder extends BaseViewHolder {

        public GroupHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(Object data) {

        }
    }
}
