/*
 * Shows a pull-to-refresh list seeded with fifteen generated strings and simulates loading from a
 * network. Pulling down runs getsj, which waits two seconds off the UI thread and prepends five
 * rows; loading more runs getsj1, which appends five rows after the same delay. Both paths change
 * the activity's list ls, which is also the list the adapter reads, and then notify the adapter on
 * the UI thread before telling the list view to leave its loading state.
 */
package com.example.zqjar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.LogUtil;
import com.britevio.R;

import java.util.ArrayList;
import java.util.List;

public class demo extends Activity {
	private RefreshListView lv;
	private List<String> ls;
	private myadapter myadapter1;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_sisterdynamicselectlabelgroup);
		context = this;
		lv = (RefreshListView) findViewById(R.dimen.alphabet_size);
		ls = new ArrayList<String>();
		for (int i = 0; i < 15; i++) {
			ls.add("这是第" + i + "条数据");
			LogUtil.info("这是第几条啊", 2);
		}
		myadapter1 = new myadapter(context, ls);
		lv.setAdapter(myadapter1);
		lv.setHeadAndFoot(true, true);
		lv.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				getsj();
			}

			@Override
			public void onLoadMoring() {
				getsj1();
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 模拟下拉刷新，在列表头部插入数据
	 */
	private void getsj() {
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();

			};

			@Override
			protected Object doInBackground(String... params) {
				List<String> data = new ArrayList<String>();
				try {
					// If the sleep is interrupted, an empty list is returned, so no rows are added
					// but the refresh still finishes.
					Thread.sleep(2000);
					for (int i = 0; i < 5; i++) {
						// Inserting at index 0 reverses the batch, so data ends up holding rows 4,
						// 3, 2, 1, 0.
						data.add(0, "这是第" + i + "条刷新来的数据");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return data;
			}

			protected void onPostExecute(Object result) {
				// The new batch goes above the existing rows. onPostExecute runs on the UI thread,
				// so ls only changes there.
				ls.addAll(0, (List<String>) result);
				myadapter1.ls = ls;
				myadapter1.notifyDataSetChanged(); // 刷新listview界面
				// Called after notifyDataSetChanged, so the header is released once the new rows
				// are bound.
				lv.onRefreshFinish();
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 模拟加载更多，在列表尾部追加数据
	 */
	private void getsj1() {
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();

			};

			@Override
			protected Object doInBackground(String... params) {
				List<String> data = new ArrayList<String>();
				try {
					Thread.sleep(2000);
					for (int i = 0; i < 5; i++) {
						// Appends in order 0 to 4, unlike the pull-down path.
						data.add("这是第" + i + "条加载来的数据");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return data;
			}

			protected void onPostExecute(Object result) {
				ls.addAll((List<String>) result);
				myadapter1.ls = ls;
				myadapter1.notifyDataSetChanged(); // 刷新listview界面
				lv.hideNoMoreData();
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Its ls is the same list object as the activity's ls, so notifyDataSetChanged alone shows
	 * each change.
	 */
	class myadapter extends BaseAdapter {
		private List<String> ls;
		private Context mContext;
		private ViewHolder holder;

		public myadapter(Context context, List<String> ls) {
			this.ls = ls;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			return ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView keeps its ViewHolder in its tag, which skips inflation and
		 * findViewById. The holder field is only meaningful within one call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView != null) {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			} else {
				v = View.inflate(demo.this, R.layout.activity_aboutus, null);
				holder = new ViewHolder();
				holder.tv = (TextView) v
						.findViewById(R.dimen.umeng_socialize_pad_window_height);
				v.setTag(holder);
			}
			holder.tv.setText(ls.get(position).toString().trim());
			return v;
		}

		public class ViewHolder {
			TextView tv;
		}
	}
}
