/*
 * Puts a ListView into the BaseDialog content area, takes its rows from any BaseAdapter, and
 * forwards each tap to an optional listener before dismissing.
 */
package com.britevio.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.britevio.R;

/**
 * A titled list of choices; a tap hands the row's position to the listener and closes the dialog.
 */
public class SimpleListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

	private ListView mLvDisplay;
	private BaseAdapter mAdapter;
	private onSimpleListItemClickListener mOnSimpleListItemClickListener;

	public SimpleListDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.include_dialog_simplelist);
		mLvDisplay = (ListView) findViewById(R.id.dialog_simplelist_list);
		mLvDisplay.setOnItemClickListener(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		// A null adapter is stored but not passed to the list, which keeps whatever adapter it
		// already had.
		if (mAdapter != null) {
			mLvDisplay.setAdapter(mAdapter);
		}
	}

	public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
		mOnSimpleListItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mOnSimpleListItemClickListener != null) {
			mOnSimpleListItemClickListener.onItemClick(position);
		}
		// dismiss runs whether or not a listener is set, so any tap closes the dialog; the
		// listener runs first, while the dialog is still showing.
		dismiss();
	}

	/**
	 * position is the tapped row's index in the adapter, counting from 0.
	 */
	public interface onSimpleListItemClickListener {
		public void onItemClick(int position);
	}
}
