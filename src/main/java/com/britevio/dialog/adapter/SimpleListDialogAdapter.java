/*
 * Supplies one text row per string to a list view. A row layout is inflated only when no recycled
 * view comes in, and the string at the row's position is always written into its text view.
 */
package com.britevio.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;

import java.util.Arrays;
import java.util.List;

/**
 * One text row per choice, for SimpleListDialog and its siblings. A list given here is held, not
 * copied, so notifyDataSetChanged shows its changes.
 */
public class SimpleListDialogAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDatas;

	public SimpleListDialogAdapter(Context context, String[] datas) {
		// Arrays.asList wraps the array without copying. Later writes to array elements show after
		// notifyDataSetChanged, but the list cannot grow or shrink.
		this(context, Arrays.asList(datas));
	}

	public SimpleListDialogAdapter(Context context, List<String> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; its text is overwritten on every call, so no stale
		// string from an earlier row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_dialog, parent, false);
		}
		((TextView) convertView.findViewById(R.id.listitem_dialog_text)).setText(mDatas.get(position));
		return convertView;
	}
}
