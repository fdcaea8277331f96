/*
 * Shows each score category as a single TextView cell holding the row's "name" value, and turns a
 * tap into a Message on the given handler carrying the row's "id" under "type" and its "name"
 * under "name". The root of the item_scoretype layout must be a TextView, because both the
 * recycled and the freshly inflated view are cast to one.
 */
package com.britevio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.DataBean;

import java.util.List;

/**
 * 积分分类（rule_categories_list 的 id、name）：点一格就把 type（分类id）和 name 发给 handler
 */
public class ScoreTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<DataBean> datas;
	private Handler handler;

	public ScoreTypeAdapter(Context context, List<DataBean> datas, Handler handler) {
		this.mContext = context;
		this.datas = datas;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Unlike getCount in the profile adapter, this one throws on a null list, so callers must
		// always pass a list.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_scoretype, parent, false);
		}
		final DataBean bean = datas.get(position);
		view.setText(bean.getValue("name"));
		// A new listener is attached on every bind and replaces the old one, so a recycled cell
		// reports the row it now shows, not the one it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage takes a pooled Message already aimed at this handler; its what
				// field stays at 0, so only the bundle carries the chosen category.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("type", bean.getValue("id"));
				bundle.putString("name", bean.getValue("name"));
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return view;
	}
}
