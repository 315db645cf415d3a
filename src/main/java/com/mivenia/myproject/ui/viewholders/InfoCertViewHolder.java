/*
 * Shows up to four thumbnails for a titled group of pictures. When its detail area is clicked, it
 * hands the cursor they came from to a PersonInfoFragment callback. setCursor reads picture URLs
 * row by row, loads each with a "-150X150" suffix into the next image slot and hides the unused
 * slots. Clicks do nothing until setRunMode picks HONOUR or PHOTOS, and both of those forward
 * mType and the stored cursor to onHonoursDetailClicked.
 */
package com.mivenia.myproject.ui.viewholders;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.myproject.ui.fragments.PersonInfoFragment;

public class InfoCertViewHolder extends BaseViewHolder implements View.OnClickListener {
    // ui
    private TextView mTitleView = null;
    private ImageView[] mImagesView = null;

    private final int count_image_views = 4;

    private int mType;
    private PersonInfoFragment.CallBack mCallBack = null;

    private Cursor mCursor = null;

    /**
     * Counts every row in the cursor, which can be more than the four thumbnails shown; returns 0
     * before any cursor is set.
     */
    public int getCurrentCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    public enum RunMode {
        INVALID, HONOUR, PHOTOS
    }

    private RunMode mRunMode = RunMode.INVALID;

    public void setType(int type) {
        this.mType = type;
    }

    public void setCallBack(PersonInfoFragment.CallBack callback) {
        this.mCallBack = callback;
    }

    public void setRunMode(RunMode runMode) {
        mRunMode = runMode;
    }

    /**
     * Needs a non-null cursor and reads from its current position, so a cursor already at its end
     * fills no slot and hides all four. Example: six rows fill slots 0 to 3 and leave two unread;
     * two rows fill slots 0 and 1 and hide slots 2 and 3.
     */
    public void setCursor(Cursor cursor) {
        this.mCursor = cursor;
        int count = 0;
        while (count < mImagesView.length && cursor.moveToNext()) {
            String imageUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"));
            ImageView imageView = mImagesView[count++];
            MImageUtil.setImage(imageView, imageUrl + "-150X150", R.drawable.default_image);
            imageView.setVisibility(View.VISIBLE);
        }

        MLog.Info(MLog.MIdentification.DEBUG, "lsh", "total: ", cursor.getCount(), " | count: ", count);
        // Slots left after the last row are hidden with INVISIBLE, so the grid keeps its layout
        // space.
        for (; count < mImagesView.length; count++) {
            ImageView imageView = mImagesView[count];
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Unlike setCursor, this changes no visibility and ignores any URL past the fourth. The break
     * after the last slot is filled keeps count inside the array.
     */
    public void setImages(String... imagesUrl) {
        int count = 0;
        for (String imageUrl : imagesUrl) {
            ImageView imageView = mImagesView[count++];
            MImageUtil.setImage(imageView, imageUrl + "-150X150", R.drawable.default_image);
            if (count >= mImagesView.length) {
                break;
            }
        }
    }

    public InfoCertViewHolder(View contentView) {
        super(contentView);

        // The listener is registered on the detail area alone, so onClick only has to match that
        // id.
        contentView.findViewById(R.id.view_content_mod_honour_detail).setOnClickListener(this);

        mTitleView = (TextView) contentView.findViewById(R.id.lbl_mod_honour_certification);

        mImagesView = new ImageView[count_image_views];
        mImagesView[0] = (ImageView) contentView.findViewById(R.id.iv_content_mod_honour_cer_01);
        mImagesView[1] = (ImageView) contentView.findViewById(R.id.iv_content_mod_honour_cer_02);
        mImagesView[2] = (ImageView) contentView.findViewById(R.id.iv_content_mod_honour_cer_03);
        mImagesView[3] = (ImageView) contentView.findViewById(R.id.iv_content_mod_honour_cer_04);

        mRunMode = RunMode.INVALID;
    }

    @Override
    public void update(Object value) {
    }

    /**
     * In INVALID, the mode the constructor sets, a click falls through to no callback. Both active
     * modes skip a null callback.
     */
    private void run() {
        switch (mRunMode) {
            case HONOUR:
                if (mCallBack != null) {
                    mCallBack.onHonoursDetailClicked(mType, this.mCursor);
                }
                break;
            case PHOTOS:
                if (mCallBack != null) {
                    mCallBack.onHonoursDetailClicked(mType, this.mCursor);
                }
                break;
            case INVALID:
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_content_mod_honour_detail:
                run();
                break;
            default:
                break;
        }
    }
}
