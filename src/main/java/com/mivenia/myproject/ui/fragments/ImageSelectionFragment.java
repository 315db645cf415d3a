/*
 * Shows the images in the device's external media store as a grid of cells, each with an image and
 * a check box. On attach the fragment builds a cursor adapter and starts loader 0. That loader
 * queries each image's ID, display name and file path, and the finished cursor is swapped into the
 * adapter. ImageViewBinder fills each cell by decoding the file at the row's path, caching the
 * bitmap by row ID and unchecking the box. The host must be a BaseFragmentActivity. The preview
 * and complete buttons use whatever listener setOnClickListener was given.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.ImageUtil;
import com.mivenia.myproject.ui.widget.MButton;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageSelectionFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{
	
	private GridView mGridView = null;
	private MButton mBtnPreview = null;
	private MButton mBtnComplete = null;
	private TextView mTxtCount = null;
	
	private ImageViewBinder mViewBinder = null;
	private View.OnClickListener mOnClickListener = null;
	private MyCursorAdapter mCursorAdapter = null;
	/**
	 * The order of this projection fixes the cursor column indexes: _ID is column 0 and
	 * DISPLAY_NAME is column 1, which setViewValue relies on.
	 */
	private final String[] store_images = { 
			BaseColumns._ID,
			MediaStore.Images.ImageColumns.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATA,
	};
	
	/**
	 * Paired by position with store_images, so _ID binds to the image view and DISPLAY_NAME to the
	 * check box. DATA has no target view and is only read inside the binder.
	 */
	private int[] ids = new int[]{R.id.image, R.id.check};

	@Override
	public int getContentView() {
		return R.layout.fragment_image_selection; 
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The adapter starts with no cursor and flags 0. It must exist here because initSelfView
		// installs the binder on it and sets it on the grid. The loader's cursor arrives later
		// through onLoadFinished.
		mCursorAdapter = new MyCursorAdapter(getActivity(), 
				R.layout.view_image_selection, 
				null, 
				store_images, 
				ids,
				0);
		((BaseFragmentActivity) activity).getSupportLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public void initSelfView(View v) {
		mGridView = (GridView)v.findViewById(R.id.gv_pictures_selection);
		mBtnPreview = (MButton)v.findViewById(R.id.selection_preview);
		mBtnComplete = (MButton)v.findViewById(R.id.selection_complete);
		mTxtCount = (TextView)v.findViewById(R.id.selection_count);
		mViewBinder = new ImageViewBinder();
		mCursorAdapter.setViewBinder(mViewBinder);
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mCursorAdapter);
		
		if(mOnClickListener != null)
			setOnClickListener(mOnClickListener);
	}
	
	/**
	 * The listener may be set before or after the view exists. It is kept in mOnClickListener and
	 * applied to any button already found, and initSelfView applies it to buttons found later.
	 */
	public void setOnClickListener(View.OnClickListener l){
		mOnClickListener = l;
		if(mBtnPreview != null) mBtnPreview.setOnClickListener(l);
		if(mBtnComplete != null) mBtnComplete.setOnClickListener(l);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		CursorLoader cursorLoader = new CursorLoader(getActivity(), 
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				store_images, 
				null, 
				null, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the previous cursor; the loader manages the cursors it
		// delivers.
		mCursorAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clearing the adapter's cursor here keeps the grid from reading a cursor the loader is
		// releasing.
		mCursorAdapter.swapCursor(null);
	}

	@Override
	protected void onResponse(int reqFlag, int result,
			BaseResult baseResult) {
	}

	@Override
	protected void onError(int reqFlag, int error, int errorcode,
			String errormsg) {
	}
	
	class MyCursorAdapter extends SimpleCursorAdapter{
		public MyCursorAdapter(Context context, 
				int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}
		public MyCursorAdapter(Context context, 
				int layout, Cursor c,
				String[] from, int[] to, int flag) {
			super(context, layout, c, from, to, flag);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
	}
	
	class ImageViewBinder implements SimpleCursorAdapter.ViewBinder{
		/**
		 * Bitmaps are keyed by the row's _ID as text. Soft references let the garbage collector
		 * free them under memory pressure, and a cleared entry is decoded again on the next
		 * lookup.
		 */
		private HashMap<String, SoftReference<Bitmap>> mImageChache = 
				new HashMap<String, SoftReference<Bitmap>>();
		private ImageUtil util = new ImageUtil();
		
		/**
		 * On a cache miss or a cleared reference, this loads the image through the content
		 * resolver and caches it. On an I/O failure the trace is printed and null is returned.
		 */
		public Bitmap getBitmap(String uniqueKey, Uri uri){
			Bitmap bm = null;
			SoftReference<Bitmap> sRef = mImageChache.get(uniqueKey);
			if(sRef != null) bm = sRef.get();
			if(bm == null){
				try {
					bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
					mImageChache.put(uniqueKey, new SoftReference<Bitmap>(bm));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bm;
		}
		
		/**
		 * On a miss, this reads the whole file into memory and decodes it with default options.
		 * Any exception leaves bm null, and a null bitmap cached here reads back null, so the next
		 * call retries.
		 */
		public Bitmap getBitmap(String uniqueKey, String path){
			Bitmap bm = null;
			SoftReference<Bitmap> sRef = mImageChache.get(uniqueKey);
			if(sRef != null) bm = sRef.get();
			if(bm == null){
				try {
					FileInputStream in = new FileInputStream(path);
					byte[] bytes = util.readInputStream(in);
					bm = util.getBitmapFromBytes(bytes, new BitmapFactory.Options());
					mImageChache.put(uniqueKey, new SoftReference<Bitmap>(bm));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bm;
		}
		

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean result = true;
			if (columnIndex == 0/* Any id to indicate which data column is ok */ ) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);  
				int id = cursor.getInt(index);
				
				//	1、图片检索
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				
				ImageView iv = (ImageView)view;
				// The tag holds the ID this recycled cell last showed. If it matches, decoding is
				// skipped; if it differs or is null (say "57" against "12"), the image is loaded.
				String oId = (String) iv.getTag();
				String nId = id + "";
				if(!StringUtil.isEqual(nId, oId)){
					Bitmap bm = getBitmap(nId, path);
					
					MLog.Info(MLog.MIdentification.DEBUG, "info", "path : ", path);
					
					iv.setImageBitmap(bm);
					iv.setTag(nId);
					MLog.Info(MLog.MIdentification.DEBUG, "info", "bm : ", bm == null ? 0 : bm.hashCode());
					MLog.Info(MLog.MIdentification.DEBUG, "info", "iv : ", iv.hashCode());
				}
			}
			else if(columnIndex == 1){
				((CheckBox)view).setChecked(false);
			}
			else result = false;
			// Returning true tells the adapter the view is bound. Returning false lets
			// SimpleCursorAdapter apply its default binding.
			return result;
		}
	}
}
