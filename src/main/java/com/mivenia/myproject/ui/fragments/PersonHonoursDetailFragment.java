/*
 * Shows a teacher's pictures of one type in a grid, adding an "add" cell at the end while the grid
 * is editable and holds fewer than 9 pictures. setCursor copies the cursor rows into mDataList,
 * which the adapter reads, and onImageUploadComplete appends uploaded pictures of the matching
 * type. Tapping the add cell opens PictureOptionsDialog with the type and how many more pictures
 * may be picked; tapping a picture passes its position and the list to the host PersonInfoActivity
 * or MyPageActivity. The fragment listens to ImageUploader from onAttach until onDetach.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.ui.MyPageActivity;
import com.mivenia.myproject.ui.PersonInfoActivity;
import com.mivenia.myproject.ui.PictureOptionsDialog;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;

import java.util.ArrayList;

public class PersonHonoursDetailFragment extends BaseFragment implements ImageUploader.OnImageUploadListener {

    private GridView mGridHonours = null;
    private LayoutInflater mLayoutInflater = null;
    private HonoursAdapter mAdapter = null;
    private Cursor mCursor = null;
    /**
     * Picture type this grid shows; it filters uploaded pictures and is sent to the dialog and to
     * the host activity.
     */
    private int mType = 0;
    private boolean mEditable = true;
    private ArrayList<TeacherPictureInfo> mDataList = null;
    private Activity mActivity = null;

    /**
     * Read by the adapter each time the grid redraws, so a change shows on the next redraw.
     */
    public void setEditable(boolean editable) {
        this.mEditable = editable;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Each call rebuilds the list from scratch; a null cursor leaves an empty list.
     */
    public void setCursor(Cursor cursor) {
        this.mCursor = cursor;

        if (null == mDataList) {
            mDataList = new ArrayList<TeacherPictureInfo>();
        } else {
            mDataList.clear();
        }

        TeacherPictureInfo info = null;
        if (null != cursor) {

            // Reads getCount rows from the first row onward and advances after reading each one.
            mCursor.moveToFirst();

            for (int i = 0; i < mCursor.getCount(); i++) {
                info = new TeacherPictureInfo();

                // Looks up each column by name, so the cursor must provide all seven columns.
                String pictureID = mCursor.getString(mCursor.getColumnIndex("pictureID"));
                String teacherID = mCursor.getString(mCursor.getColumnIndex("teacherID"));
                int pictureType = mCursor.getInt(mCursor.getColumnIndex("pictureType"));
                String pictureUrl = mCursor.getString(mCursor.getColumnIndex("pictureUrl"));
                String pictureDesc = mCursor.getString(mCursor.getColumnIndex("pictureDesc"));
                String createDate = mCursor.getString(mCursor.getColumnIndex("createDate"));
                String updateDate = mCursor.getString(mCursor.getColumnIndex("updateDate"));

                mCursor.moveToNext();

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

        // Before initSelfView the adapter is null; once it is created, it reads the list built
        // here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLayoutInflater = LayoutInflater.from(activity);
        // Kept so picture taps can be passed to the host activity.
        mActivity = activity;
        ImageUploader.instance().registerListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ImageUploader.instance().unregisterListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_person_info_honours_display;
    }

    @Override
    public void initSelfView(View contentView) {
        mGridHonours = (GridView) contentView.findViewById(R.id.gv_person_honours_detail);

        mAdapter = new HonoursAdapter();
        mGridHonours.setAdapter(mAdapter);

        mGridHonours.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                int type = mAdapter.getItemViewType(position);
                if (mAdapter.type_operation == type) {
                    Intent intent = new Intent(parent.getContext(), PictureOptionsDialog.class);
                    int limit = -1;
                    // Only types 5 and 4 get a limit of 9 minus the current count, so 3 pictures
                    // give 6; other types send -1.
                    if (mType == 5 || mType == 4) {
                        limit = (mDataList == null ? 9 : (9 - mDataList.size()));
                    }
                    intent.putExtra("type", mType);
                    intent.putExtra("limit", limit);
                    // Request code 1; onActivityResult only passes the result on to the
                    // superclass.
                    startActivityForResult(intent, 1);
                } else if (type == mAdapter.type_image) {
                    // Hosts other than these two activities ignore picture taps.
                    if (mActivity != null && mActivity instanceof PersonInfoActivity) {
                        ((PersonInfoActivity) mActivity).onPhotosDetailClicked(mType, position, mDataList);
                    } else if (mActivity != null && mActivity instanceof MyPageActivity) {
                        ((MyPageActivity) mActivity).onPhotosDetailClicked(mType, position, mDataList);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    protected void onResponse(int requestId, int command, BaseResult response) {
    }

    @Override
    protected void onError(int requestId, int command, int errorCode, String errorMsg) {

    }

    class HonoursAdapter extends BaseAdapter {

        public final int count_type = 2;
        public final int type_image = 0;
        public final int type_operation = 1;

        HonoursAdapter() {

        }

        @Override
        public int getItemViewType(int position) {
            // Positions at or past the last picture are the add cell: with 3 pictures, position 3
            // is the add cell.
            return position >= (mDataList == null ? 0 : mDataList.size()) ? type_operation : type_image;
        }

        @Override
        public int getViewTypeCount() {
            return count_type;
        }

        @Override
        public int getCount() {
            int count = mDataList == null ? 0 : mDataList.size();
            // With 3 pictures an editable grid has 4 cells; with 9 it has 9 and no add cell; a
            // grid that is not editable has exactly one cell per picture.
            return mEditable && (count < 9) ? ++count : count;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and returns null.
            return getItemViewType(position) == type_image ? mDataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HonourViewHolder holder = null;
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.view_item_honours, null);
                holder = new HonourViewHolder(convertView);
            } else {
                holder = (HonourViewHolder) convertView.getTag();
            }

            // The add cell shows the add icon with background 0, while picture cells get the
            // content background color.
            if (type_operation == getItemViewType(position)) {
                holder.setImageResource(R.drawable.ic_add_life_photos);
                holder.setBackground(0);
            } else {
                holder.update(getItem(position));
                holder.setBackground(convertView.getResources().getColor(R.color.bg_common_content));
            }
            // Every cell is given the holder's square size so the columns fill the screen width.
            convertView.setLayoutParams(holder.getLayoutParams());
            return convertView;
        }
    }

    class HonourViewHolder extends BaseViewHolder {

        private ImageView mHonourImage = null;
        private int mAdaptedWidth = 0;
        private int mAdaptedHeight = 0;
        private AbsListView.LayoutParams mLayoutParams = null;

        public HonourViewHolder(View view) {
            super(view);
            Resources resources = view.getContext().getApplicationContext().getResources();
            int screenWidth = resources.getDisplayMetrics().widthPixels;
            // The dimension from resources is already in pixels.
            int divider = (int) resources.getDimension(R.dimen.divider_grid);
            int column = mGridHonours.getNumColumns();
            // Splits the screen width among the columns after the gaps: 1080 px, a 10 px divider
            // and 3 columns give (1080 - 20) / 3 = 353 px per side.
            mAdaptedHeight = mAdaptedWidth = (screenWidth - divider * (column - 1)) / column;
            mLayoutParams = new AbsListView.LayoutParams(mAdaptedWidth, mAdaptedHeight);
            mHonourImage = (ImageView)view.findViewById(R.id.iv_person_honours_item);
        }

        public AbsListView.LayoutParams getLayoutParams(){
            return mLayoutParams;
        }

        @Override
        public void update(Object item) {
            TeacherPictureInfo info = (TeacherPictureInfo) item;

            if (item != null) {
                String url = info.getPictureUrl();
                // Non-empty urls get the "-150X150" suffix; an empty or null url is passed on
                // unchanged, and a null item leaves the image as it is.
                url = StringUtil.isNotEmpty(url) ? (url + "-150X150") : url;
                MImageUtil.setImage(mHonourImage, url, R.drawable.default_image);
            }
        }

        public void setImageResource(int resid) {
            mHonourImage.setImageResource(resid);
        }

        public void setBackground(int color) {
            mHonourImage.setBackgroundColor(color);
        }
    }

    @Override
    public void onImagePreuploading(int type, String url) {

    }

    @Override
    public void onImageUploadComplete(TeacherPictureInfo info) {
        // A new picture of this grid's type is added at the end of the grid, so the add cell moves
        // one position further and disappears once there are 9 pictures.
        if (info != null && info.getPictureType() == mType) {
            // The list is created here if setCursor was never called.
            if (mDataList == null) {
                mDataList = new ArrayList<TeacherPictureInfo>();
            }
            mDataList.add(info);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onImagePostuploaded() {
    }

    @Override
    public void onImageUploadFailed() {

    }
}
