/*
 * Shows a grid of image paths passed in the host activity's intent and lets the user pick some, up
 * to an optional limit. The FileTraversal under the "data" extra feeds ImgsAdapter. Both the
 * adapter's per-item callback and onItemClick toggle a path in filelist, update the count label
 * and hand the list back to the adapter. sendfiles broadcasts the chosen paths and queues each
 * with ImageUploader under the current type. The click listener must be set before the view is
 * built, because initSelfView attaches it to the complete and preview buttons.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.ui.imagepick.FileTraversal;
import com.mivenia.myproject.ui.imagepick.ImgsAdapter;
import com.mivenia.myproject.ui.imagepick.Util;

import java.util.ArrayList;

public class NewImageSelectionFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	Bundle bundle;
	FileTraversal fileTraversal;
	GridView imgGridView;
	ImgsAdapter imgsAdapter;
	TextView countView;
	/**
	 * Selected paths in the order they were picked, shared by both click handlers, sendfiles and
	 * the adapter.
	 */
	ArrayList<String> filelist;

	Util util;
	int mSelectdCount = 0;
	/**
	 * Category passed to ImageUploader for every path in sendfiles; it is 0 unless setType is
	 * called.
	 */
	int type;
	View.OnClickListener clickListener;
	
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_image_selection;
	}

	@Override
	public void initSelfView(View v) {
		imgGridView = (GridView) v.findViewById(R.id.gv_pictures_selection);

		bundle = getActivity().getIntent().getExtras();
		// Requires the host activity to have been started with extras holding a FileTraversal
		// under "data". Without extras, bundle is null and this line throws.
		fileTraversal = (FileTraversal) bundle.getParcelable("data");
		imgsAdapter = new ImgsAdapter(v.getContext(),
				fileTraversal.filecontent, onItemClickClass);
		imgGridView.setAdapter(imgsAdapter);
		countView = (TextView) v.findViewById(R.id.selection_count);
		countView.setText("0");
		filelist = new ArrayList<String>();
		util = new Util(getActivity());
		
		// Both buttons get the same listener. If setOnClickListener was not called before this
		// point, null is attached and taps do nothing.
		v.findViewById(R.id.selection_complete).setOnClickListener(clickListener);
		v.findViewById(R.id.selection_preview).setOnClickListener(clickListener);

	}

	@Override
	protected void onResponse(int requestCode, int subCode, BaseResult data) {

	}

	@Override
	protected void onError(int requestCode, int subCode, int errorCode,
			String strMsg) {

	}

	public void sendfiles(View v) {
		
		Intent intent = new Intent(getString(
				R.string.bc_action_image_selected));

		Bundle bundle = new Bundle();

		// The receiver finds the paths under "files". The broadcast and the uploader queue get the
		// same paths in the same order.
		bundle.putStringArrayList("files", filelist);
		intent.putExtras(bundle);

		MLog.Info(MLog.MIdentification.DEBUG, "lsh",">> ", filelist);

		v.getContext().sendBroadcast(intent);
		
		for (String item : filelist) {
			ImageUploader.instance().put(type, item);
		}
	}

	public NewImageSelectionFragment() {
	}

	  /**
	   * 最多可以选择的张数
	   */
	  private int mLimitation = -1;
	  
	  public void setLimitation(int limitation)
	  {
		// The fragment and the adapter keep the same value. The default -1 means no limit.
		mLimitation = limitation;
		
		// Before initSelfView the adapter does not exist yet, so only the field is stored. The
		// adapter built later is created without this value.
		if (imgsAdapter != null)
			imgsAdapter.setLimitation(limitation);
	  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImgsAdapter.Holder holder = (ImgsAdapter.Holder) view.getTag();
		if (holder == null) {
			return;
		}

		boolean isCheck = false;
		// isCheck is the state after this tap, the inverse of the current box. The box is only set
		// to it at the end, once the list change has gone through.
		if (!holder.checkBox.isChecked()) {
			isCheck = true;
		}
		
		String path = fileTraversal.filecontent.get(position);
		if (filelist != null) {
			MLog.Info(MLog.MIdentification.DEBUG,"lsh","alread selected", filelist.size());
		} else {
			MLog.Info(MLog.MIdentification.DEBUG,"lsh","filelist == null");
		}
		
		if (isCheck) {
			MLog.Info(MLog.MIdentification.DEBUG, "info", "selected path: ", path);
			
			
			// 检测限制
			if( mLimitation >= 0 && filelist.size() >= mLimitation )
			{
				// With a limit of 3 and 3 paths chosen, a fourth pick is refused and its box
				// cleared. A limit of 0 refuses every pick.
				MToast.display("最多只能选择 " + mLimitation + " 张");
				//撤回选择
				holder.checkBox.setChecked(false);
				
				return;
			}
			
			filelist.add(path);

			countView.setText("" + filelist.size());
		} else {
			MLog.Info(MLog.MIdentification.DEBUG, "info", "deselected path: ", path);
			filelist.remove(path);
			countView.setText("" + filelist.size());
		}
		
		if (imgsAdapter != null) {
			// Hands the updated list to the adapter after each change, so the adapter and the
			// fragment agree on what is selected.
			imgsAdapter.setSelectionList(filelist);
		}
		holder.checkBox.setChecked(isCheck);
	}

	/**
	 * Callback given to ImgsAdapter. Unlike onItemClick, it reads the tapped CheckBox directly and
	 * sets its state before changing the list.
	 */
	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View view, int position, CheckBox cb) {
			String path = fileTraversal.filecontent.get(position);
			if (filelist != null) {
				MLog.Info(MLog.MIdentification.DEBUG,"lsh","alread selected", filelist.size());
			} else {
				MLog.Info(MLog.MIdentification.DEBUG,"lsh","filelist == null");
			}
			if (cb.isChecked()) {
				MLog.Info(MLog.MIdentification.DEBUG, "info", "deselected path: ", path);
				cb.setChecked(false);
				filelist.remove(path);
				countView.setText("" + filelist.size());
			} else {
				// The limit check runs before the add, so a refused pick leaves filelist and the
				// count label unchanged.
				MLog.Info(MLog.MIdentification.DEBUG, "info", "selected path: ", path);
				
				// 检测限制
				if( mLimitation >= 0 && filelist.size() >= mLimitation )
				{
					MToast.display("最多只能选择 " + mLimitation + " 张");
					//撤回选择
					cb.setChecked(false);
					
					return;
				}
				
				cb.setChecked(true);
				filelist.add(path);
				if( mLimitation >= 0 )
				{
					if( filelist.size() > mLimitation )
						filelist.remove(0);
				}
				
				countView.setText("" + filelist.size());
			}
			if (imgsAdapter != null) {
				imgsAdapter.setSelectionList(filelist);
			}
			
		}
	};

	class BottomImgIcon implements AdapterView.OnItemClickListener {

		int index;

		public BottomImgIcon(int index) {
			super();
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}


}
