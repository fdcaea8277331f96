/*
 * Shows a list of CodeBean entries, each row giving the code on a button, the user name and the
 * date part of the time. A row is inflated once and its views cached in a ViewHolder tag; later
 * binds reuse it. Tapping a row opens GenerateActivity2 with that entry's code passed as the
 * "code" extra.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.ly.GenerateActivity2;
import com.britevio.bean.CodeBean;

import java.util.List;

public class CodeUnuseFragmentAdapter extends BaseAdapter {

	private Context mcontext;
	private List<CodeBean> mDataList;
	private CodeBean codeBean;
	public CodeUnuseFragmentAdapter(Context mcontext,List<CodeBean> mDataList) {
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
		// Reuses the recycled row and its cached holder, inflating and looking up views only when
		// no row is offered.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.item_codefragment, null);
			holder = new ViewHolder();
			holder.btn_code = (Button) view.findViewById(R.id.btn_code);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}
		if (mDataList!=null) {
			codeBean = mDataList.get(position);
			String code = codeBean.getCode();
			// Null and empty values are both written as "", which clears any text left by the item
			// this recycled row showed before.
			if (!"".equals(code) && code!=null) {
				holder.btn_code.setText(code);
			}else{
				holder.btn_code.setText("");
			}
			String name = codeBean.getUsername();
			if (!"".equals(name) && name!=null) {
				holder.tv_name.setText(name);
			}else{
				holder.tv_name.setText("");
			}
			String time = codeBean.getTime();
			if (!"".equals(time) && time !=null) {
				// Keeps only the text before the first space. "D T" shows as "D", and a value
				// without a space is shown whole.
				String timeSplit = time.split(" ")[0];
				holder.tv_time.setText(timeSplit);
			}else{
				holder.tv_time.setText("");
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bean is looked up again at tap time through the captured position, so
					// the code sent is whatever the list holds there when tapped.
					CodeBean codeBean = mDataList.get(position);
					Intent intent = new Intent(mcontext,GenerateActivity2.class);
					intent.putExtra("code", codeBean.getCode());
					mcontext.startActivity(intent);
				}
			});
		}
		return view;
	}

	public class ViewHolder {
		Button btn_code;
		TextView tv_name ,tv_time;
	}
}
