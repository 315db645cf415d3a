/*
 * Hides its root view on creation and wires two add-picture buttons to PictureOptionsDialog: the
 * general honours button sends type 5 and the self-honours button sends type 4, both with limit
 * -1. The network callbacks and refreshView are empty.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.PictureOptionsDialog;

public class HonoursCertificationFragment extends BaseFragment implements View.OnClickListener{
	@Override
	public int getContentView() {
		return R.layout.fragment_honour_certification;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
	
	@Override
	public void initSelfView(View rootView) {
		rootView.setVisibility(View.GONE);
		
		View selfHonourView = rootView.findViewById(R.id.view_item_honour_certification);
		View addPictureButton = selfHonourView.findViewById(R.id.btn_item_self_honour_cer_add_picture);
		addPictureButton.setOnClickListener(this);
		
		View honourView = rootView.findViewById(R.id.btn_item_honour_cer_add_picture);
		honourView.setOnClickListener(this);
	}

	public void refreshView() {

	}

	@Override
	protected void onResponse(int what, int requestId, BaseResult result) {

	}
	
	@Override
	protected void onError(int what, int requestid, int errorcode, String errorInfo) {
	    
	}

	/**
	 * Starts the dialog from the host activity with request code 1, so the result goes to that
	 * activity's onActivityResult. Nothing happens while the fragment is detached.
	 */
	private void openPictureOptions(int type, int maxPictures)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			Intent intent = new Intent(activity, PictureOptionsDialog.class);
			intent.putExtra("type", type);
			intent.putExtra("limit", maxPictures);
			activity.startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_item_honour_cer_add_picture:
		{
			openPictureOptions(5, -1);
		}
			break;
		case R.id.btn_item_self_honour_cer_add_picture:
		{
			openPictureOptions(4, -1);
		}
		break;
		default:
			break;
		}
	}
}
