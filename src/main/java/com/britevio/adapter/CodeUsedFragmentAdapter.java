/*
 * List adapter for used invite codes. Each row shows the code, the username that used it and the
 * date part of the time, with empty text for null fields. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.britevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.CodeBean;

import java.util.List;

/**
 * Binds used invite codes (CodeBean) into item_codefragment: the code, the user who used it and
 * the date. Used codes open nothing.
 */
public class CodeUsedFragmentAdapter extends BaseAdapter {

	private Context mcontext;
	private List<CodeBean> mDataList;

	public CodeUsedFragmentAdapter(Context mcontext, List<CodeBean> mDataList) {
		this.mcontext = mcontext;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView != null) {
			view = convertView;
			// A recycled row already carries its holder, so its three views are not looked up
			// again.
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.item_codefragment, null);
			holder = new ViewHolder();
			holder.btn_code = (Button) view.findViewById(R.id.btn_code);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}
		CodeBean codeBean = mDataList.get(position);
		String code = codeBean.getCode();
		holder.btn_code.setText(code == null ? "" : code);
		String name = codeBean.getUsername();
		holder.tv_name.setText(name == null ? "" : name);
		String time = codeBean.getTime();
		// Keeps only the text before the first space: "D T" shows "D", a value without a space is
		// shown whole, and an empty string stays empty.
		holder.tv_time.setText(time == null ? "" : time.split(" ")[0]);
		return view;
	}

	public class ViewHolder {
		Button btn_code;
		TextView tv_name, tv_time;
	}
}
