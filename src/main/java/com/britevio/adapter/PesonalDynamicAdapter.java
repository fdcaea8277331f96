/*
 * Feeds a list view from a list of "label,value" strings, one row per string, with the text before
 * the first comma in the left column and the rest in the right. getView inflates
 * item_personaldynamic only when it has no recycled row, and keeps the row's two TextViews in a
 * ViewHolder tag so later calls only reset the text.
 */
package com.britevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;

import java.util.List;

/**
 * Rows of the profile overview: each entry is "label,value" and is shown as two columns, split
 * on the first comma (the value may itself hold commas).
 */
public class PesonalDynamicAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;

	public PesonalDynamicAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks for no views; getItem and getView
		// still assume a non-null list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_personaldynamic, null);
			holder = new ViewHolder();
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String data = datas.get(position);
		// indexOf finds only the first comma: "City,Paris,France" gives label "City" and value
		// "Paris,France". A string with no comma fills the label and blanks the value, which must
		// be cleared because the row may be recycled from one that had a value.
		int comma = data.indexOf(',');
		if (comma < 0) {
			holder.tv_label.setText(data);
			holder.tv_value.setText("");
		} else {
			holder.tv_label.setText(data.substring(0, comma));
			holder.tv_value.setText(data.substring(comma + 1));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_label;
		TextView tv_value;
	}
}
