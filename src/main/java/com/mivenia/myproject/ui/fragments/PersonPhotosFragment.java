/*
 * Shows a teacher's pictures one at a time in a Gallery and can remove the selected one. Data
 * comes either from a database cursor, whose rows setCursor copies into TeacherPictureInfo
 * objects, or from a ready list given to setDataList; both notify the adapter if it exists. delete
 * puts the selected picture's ID into the shared ImageDeleter queue and drops it from the list.
 * While attached, the fragment listens to ImageDeleter and shows a waiting indicator from
 * predeletion until completion or failure.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.ImageDeleter;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * mDefaultPosi holds a selection still to be applied to the gallery; onResume sets it to -1 once
 * it has been applied.
 */
public class PersonPhotosFragment extends BaseFragment implements ImageDeleter.OnImageDeletionListener {
    // 图廊视图
    private Gallery mGallery = null;
    // 图廊适配器
    private PhotosAdapter mAdapter = null;
    // 布局加载器
    private LayoutInflater mLayoutInflater = null;
    // 游标：由数据库查询获得
    private Cursor mCursor = null;
    // 图片类型 <荣誉，生活>
    private int mType = 0;
    // 默认选中位置
    private int mDefaultPosi = 0;
    // 数据源
    private ArrayList<TeacherPictureInfo> mDataList = null;

    /**
     * The existing list is cleared and refilled, so the adapter keeps the same list object.
     * Columns are read by name, and the cursor is moved on after each row; a null cursor leaves
     * the list empty. mCursor keeps the cursor, but the gallery shows only the copied objects.
     */
    public void setCursor(Cursor cursor) {
        mCursor = cursor;

        if (mDataList == null) {
            mDataList = new ArrayList<TeacherPictureInfo>();
        } else {
            mDataList.clear();
        }

        if (cursor != null) {
            // 由数据库查询获得的数据封装成实体对象
            cursor.moveToFirst();
            for (int index = 0; index < cursor.getCount(); index++) {
                TeacherPictureInfo info = new TeacherPictureInfo();
                String pictureID = cursor.getString(cursor.getColumnIndex("pictureID"));
                String teacherID = cursor.getString(cursor.getColumnIndex("teacherID"));
                int pictureType = cursor.getInt(cursor.getColumnIndex("pictureType"));
                String pictureUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"));
                String pictureDesc = cursor.getString(cursor.getColumnIndex("pictureDesc"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                String updateDate = cursor.getString(cursor.getColumnIndex("updateDate"));
                cursor.moveToNext();

                info.setPictureID(pictureID);
                info.setTeacherID(teacherID);
                info.setPictureType(pictureType);
                info.setPictureUrl(pictureUrl);
                info.setPictureDesc(pictureDesc);
                info.setCreateDate(createDate);
                info.setUpdateDate(updateDate);
                mDataList.add(info);
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * The list is kept by reference, not copied, so delete also removes items from the caller's
     * list; a List that is not an ArrayList makes the cast throw ClassCastException. If the
     * gallery does not exist yet, the position is applied in initSelfView or onResume.
     */
    public void setDataList(List<TeacherPictureInfo> dataList, int defaultPosi) {
        mDataList = (ArrayList<TeacherPictureInfo>) dataList;

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mDefaultPosi = defaultPosi;
        if (mGallery != null) {
            mGallery.setSelection(mDefaultPosi);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The default position is applied once and only when it is within range; for example, a
        // default of 2 with three items selects item 2 and then sets -1, so later resumes keep the
        // user's current position.
        if (mGallery != null && mDefaultPosi >= 0 && mDefaultPosi < mGallery.getCount()) {
            mGallery.setSelection(mDefaultPosi);
            mDefaultPosi = -1;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mLayoutInflater = LayoutInflater.from(activity);
        // Registered here and removed in onDetach, so deletion events reach this fragment only
        // while it is attached.
        ImageDeleter.instance().registerListener(this);
    }

    @Override
    public void onDetach() {
        ImageDeleter.instance().unregisterListener(this);
        super.onDetach();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_person_photos;
    }

    @Override
    public void initSelfView(View root) {
        mGallery = (Gallery) root.findViewById(R.id.gl_person_photos);
        mAdapter = new PhotosAdapter();
        mGallery.setAdapter(mAdapter);
        if (mDefaultPosi >= 0) {
            mGallery.setSelection(mDefaultPosi);
        }
    }

    @Override
    protected void onResponse(int requestCode, int resultCode, BaseResult result) {
    }

    @Override
    protected void onError(int requestCode, int resultCode, int errorCode, String errorMsg) {
    }

    /**
     * Does nothing when the list is empty. The ID is queued with ImageDeleter before the item is
     * removed locally, because removing it first would shift what the selected position points to.
     */
    public void delete() {
        if (mAdapter.getCount() != 0) {
            int selection = mGallery.getSelectedItemPosition();
            MLog.Info(MLog.MIdentification.DEBUG, "deletion", "DELETION at position ", selection);
            TeacherPictureInfo info = (TeacherPictureInfo) mAdapter.getItem(selection);
            // 将当前项放入待删除队列
            ImageDeleter.instance().put(info.getPictureID());
            mAdapter.delete(selection);
        }
    }

    /**
     * 图片列表卡片
     */
    class PhotosHolder extends BaseViewHolder {
        private ImageView mImageView = null;

        public PhotosHolder(View v) {
            super(v);

            mImageView = (ImageView) v.findViewById(R.id.iv_person_honours_item);
        }

        @Override
        public void update(Object data) {
            if (data instanceof TeacherPictureInfo) {
                TeacherPictureInfo item = (TeacherPictureInfo) data;
                MImageUtil.setImage(mImageView, item.getPictureUrl(), R.drawable.default_image);
            }
        }

        public void setImage(String url) {
        }

    }

    /**
     * 图片资源列表适配器
     */
    class PhotosAdapter extends BaseAdapter {
        public PhotosAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return mDataList == null || position >= mDataList.size() ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Positions outside the list are ignored, so a stale selection removes nothing.
         */
        public void delete(int position) {
            if (position >= 0 && position < mDataList.size()) {
                mDataList.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = null;
            PhotosHolder holder = null;
            if (convertView == null) {
                rootView = mLayoutInflater.inflate(R.layout.view_item_honours, null);
                holder = new PhotosHolder(rootView);
            } else {
                rootView = convertView;
                holder = (PhotosHolder) rootView.getTag();
            }
            holder.update(getItem(position));
            return rootView;
        }

    }

    /**
     * Completion and failure both end the waiting indicator that onImagePredeletion started.
     */
    @Override
    public void onImageDeletionComplete() {
        WaitingUtils.stopWaiting(this);
    }

    @Override
    public void onImageDeletionFailed() {
        WaitingUtils.stopWaiting(this);
    }

    @Override
    public void onImagePredeletion() {
        WaitingUtils.startWaiting(this);
    }
}
