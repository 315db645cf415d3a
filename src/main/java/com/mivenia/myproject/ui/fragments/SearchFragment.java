package com.mivenia.myproject.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.SearchActivity;

/**
 * Search as you type. The host's Callbacks give the rows and their holder; where they give none,
 * the fragment searches the contacts (see ContactFragment) by name. Tapping a row opens its
 * contact's detail.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher,
		AdapterView.OnItemClickListener {

	public interface Callbacks {
		/**
		 * The holder of a new row, or null for the fragment's own.
		 */
		BaseViewHolder getViewHolder(View root);

		/**
		 * The rows matching the input, or null for the fragment's own search. A cursor needs the
		 * columns _id and the contact keys of ContactFragment.
		 */
		Cursor getCursor(String inputText);
	}

	/**
	 * With the empty constructor, rows use this layout and the fragment's own search and holder.
	 */
	private int mItemLayoutId = R.layout.view_item_contact_search;
	private Callbacks mCallbacks = null;

	private EditText mQueryView = null;
	private SearchAdapter mAdapter = null;

	public SearchFragment() {
	}

	/**
	 * When the system recreates a fragment it uses the empty constructor, so these values hold
	 * only for an instance made here.
	 */
	public SearchFragment(int itemLayoutId, Callbacks callbacks) {
		mItemLayoutId = itemLayoutId;
		mCallbacks = callbacks;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_search;
	}

	@Override
	public void initSelfView(View view) {
		mQueryView = (EditText) view.findViewById(R.id.query);
		mQueryView.addTextChangedListener(this);
		view.findViewById(R.id.search_clear).setOnClickListener(this);
		view.findViewById(R.id.btn_search_cancel).setOnClickListener(this);

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		mAdapter = new SearchAdapter(view.getContext());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The rows for the input: the host's, else the contacts whose name holds the input; none for
	 * an empty input.
	 */
	private Cursor query(String text) {
		Cursor cursor = mCallbacks == null ? null : mCallbacks.getCursor(text);
		if (cursor != null) {
			return cursor;
		}
		// CursorAdapter needs the "_id" column. The contact keys follow in their own order, so
		// row[i] matches columns[i].
		String[] columns = new String[ContactFragment.contact_keys.length + 1];
		columns[0] = "_id";
		System.arraycopy(ContactFragment.contact_keys, 0, columns, 1, ContactFragment.contact_keys.length);
		MatrixCursor matrix = new MatrixCursor(columns);
		if (StringUtil.isNotEmpty(text)) {
			// Ids count only the matches: 0, 1, 2 and so on.
			int id = 0;
			for (Bundle contact : ContactFragment.loadContacts()) {
				String name = contact.getString("studentName", "");
				// Case-sensitive substring match. A contact without a name reads as "" and never
				// matches non-empty input.
				if (name.contains(text)) {
					Object[] row = new Object[columns.length];
					row[0] = id++;
					for (int i = 1; i < columns.length; i++) {
						row[i] = contact.getString(columns[i]);
					}
					matrix.addRow(row);
				}
			}
		}
		return matrix;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so input of only spaces gives no rows. changeCursor closes the previous cursor.
		mAdapter.changeCursor(query(s.toString().trim()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			// Emptying the text runs afterTextChanged, which empties the list.
			mQueryView.setText("");
			break;
		case R.id.btn_search_cancel:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// CursorAdapter returns its cursor already moved to this row.
		Cursor cursor = (Cursor) mAdapter.getItem(position);
		Bundle contact = new Bundle();
		for (String key : ContactFragment.contact_keys) {
			contact.putString(key, cursor.getString(cursor.getColumnIndex(key)));
		}
		SearchActivity activity = (SearchActivity) getActivity();
		activity.getIntent().putExtras(contact);
		activity.updateTitleName(contact.getString("studentName"));
		activity.setFragmentByType(SearchActivity.Type.DETAIL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			// Closes the last cursor; changeCursor closes the one it replaces.
			mAdapter.changeCursor(null);
		}
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

	class SearchAdapter extends CursorAdapter {

		public SearchAdapter(Context context) {
			// No cursor until the first input, and flag 0 means no automatic requery.
			super(context, null, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(mItemLayoutId, null);
			// A holder puts itself in the view's tag.
			BaseViewHolder holder = mCallbacks == null ? null : mCallbacks.getViewHolder(view);
			if (holder == null) {
				// The result is dropped on purpose: the constructor stores the holder in the
				// view's tag, where bindView reads it.
				new ContactFragment.ContactHolder(view);
			}
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((BaseViewHolder) view.getTag()).update(cursor);
		}
	}

}
