/*
 * Loads the user's beginner task list from a server and sends the user to the screen that matches
 * a tapped task. init starts the request in getinfos1, which reads the stored token and posts it
 * with an interface type. When the reply carries zero error codes, NewersTaskAdapter is attached
 * to the list. The adapter reads every row from the shared datas field, so that field must be
 * filled before the adapter is set. Tapping a row may broadcast a tab action and open another
 * activity, then finishes this one, and the back key also broadcasts before finishing.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.HomeTabHost1;
import com.britevio.activity.JFHDJActivity;
import com.britevio.bean.DataBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.NewerTaskDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新手任务
public class NewerTaskActivity extends BaseAcitivity {

	private boolean isShow = true;
	private TextView tv_back;
	private TextView tv_task;
	private ListView lv_newertask;
	private TextView tv_newertask_score;
	private LoadingDialog loading;
	/**
	 * Filled by the request's result handler. The adapter takes its size and rows from here.
	 */
	private List<DataBean> datas;
	/**
	 * Created on the first tap of the task link and reused on later taps.
	 */
	private NewerTaskDialog dialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_newertask);
	}

	@Override
	public void init() {
		getinfos1();
		tv_back = (TextView) findViewById(R.id.btn_back);
		tv_back.setOnClickListener(this);
		tv_task = (TextView) findViewById(R.id.tv_task);
		tv_task.setOnClickListener(this);
		tv_newertask_score = (TextView) findViewById(R.id.tv_newertask_score);
		tv_newertask_score.setOnClickListener(this);
		lv_newertask = (ListView) findViewById(R.id.lv_newertask);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_task:
			// Reuses the existing dialog so repeated taps do not build a new one each time.
			if (dialog != null) {
				dialog.show();
			} else {
				dialog = new NewerTaskDialog(this);
				dialog.show();
			}
			break;
		case R.id.tv_newertask_score:
			Intent intent = new Intent(this, JFHDJActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Runs the mission_info request in a MyHttpTask. It shows the loading dialog before the call,
	 * fetches the rows in doInBackground, and fills the list in onPostExecute.
	 */
	private void getinfos1() {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				// The loading dialog is created once and reused if this method runs again.
				if (loading == null)
					loading = new LoadingDialog(NewerTaskActivity.this);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<DataBean> doInBackground(String... params) {
				@SuppressWarnings("unused")
				Long tsLong = new Date().getTime();// 当前时间毫秒数
				UserDao dao = new UserDao(NewerTaskActivity.this);
				// The token comes from the locally stored user record, not from anything passed
				// in.
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> paramsd = new HashMap<String, String>();
				paramsd.put("token", user.getToken());
				paramsd.put("interface_type", "mission_info");
				// params[0] is the URL given to execute below.
				List<DataBean> mqttContent = new LoginEngine().getDataBean(params[0], paramsd);
				if (mqttContent == null) {
					mqttContent = null;
				}
				return mqttContent;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The cast is unchecked and relies on doInBackground returning a List<DataBean>.
				datas = (List<DataBean>) result;
				// nothing came back: just close the loading dialog
				if (datas == null || datas.isEmpty()) {
					if (loading != null)
						loading.dismiss();
					return;
				}
				// Only the first entry's error fields are checked. The adapter is attached only
				// when both err and err_type equal "0". In every other case the list stays empty,
				// but the dialog is still dismissed below.
				String err = datas.get(0).getErr();
				String err_type = datas.get(0).getErr_type();
				if (err != null && !"".equals(err)) {
					if (err_type != null && !"".equals(err_type)) {
						if (err.equals("0")) {
							if (err_type.equals("0")) {
								lv_newertask.setAdapter(new NewersTaskAdapter());

							}
						}
					}
				}
				if (loading != null)
					loading.dismiss();
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	public class NewersTaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts every entry in datas, including the first one whose error fields were
			// checked.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A recycled row keeps its holder in the view tag, so the child lookups run only when
			// a row is first inflated.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(NewerTaskActivity.this, R.layout.item_newertask, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
				holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
				holder.iv_arrow2 = (ImageView) view.findViewById(R.id.iv_arrow2);
				holder.lay_show = (LinearLayout) view.findViewById(R.id.lay_show);
				holder.below_line = view.findViewById(R.id.below_line);
				holder.rel_up = (RelativeLayout) view.findViewById(R.id.rel_up);
				holder.rel_down = (RelativeLayout) view.findViewById(R.id.rel_down);
				holder.iv_taskover = (ImageView) view.findViewById(R.id.iv_taskover);
				holder.iv_score = (ImageView) view.findViewById(R.id.iv_score);
				view.setTag(holder);
			}
			// If the mission name is null or empty, the text is not set, so a recycled row keeps
			// the previous task's name.
			String name = datas.get(position).getValue("mission");
			if (name != null && !"".equals(name)) {
				holder.tv_name.setText(datas.get(position).getValue("mission"));
			}
			// An isfinish of "0" shows the score and arrow. Any other non-empty value shows the
			// finished icon instead. A null or empty value leaves whatever visibility the recycled
			// row had.
			String isFinish = datas.get(position).getValue("isfinish");
			if (isFinish != null && !isFinish.equals("")) {
				if (isFinish.equals("0")) {
					holder.iv_score.setVisibility(View.VISIBLE);
					holder.tv_score.setVisibility(View.VISIBLE);
					holder.iv_arrow.setVisibility(View.VISIBLE);
					holder.iv_taskover.setVisibility(View.GONE);
				} else {
					holder.iv_arrow.setVisibility(View.GONE);
					holder.iv_score.setVisibility(View.GONE);
					holder.tv_score.setVisibility(View.GONE);
					holder.iv_taskover.setVisibility(View.VISIBLE);
				}
			}
			String point = datas.get(position).getValue("points");
			if (point != null && !"".equals(point)) {
				// Five-character point values are shortened to thousands from their first two
				// digits. For example, "12345" gives first "1" and second "2", so "12k", while
				// "10500" has second "0", so "10k". Other lengths show as given, e.g. "500".
				if (point.length() == 5) {
					String first = point.substring(0, 1);
					String second = point.substring(1, 2);
					if (Integer.parseInt(second) == 0) {
						holder.tv_score.setText(first + "0k");
					} else {
						holder.tv_score.setText(first + second + "k");
					}
				} else {
					holder.tv_score.setText(point);
				}
			}

			// A zero-length rotation with fill-after leaves the score label tilted 45 degrees
			// about its centre. A new animation is set on every bind.
			RotateAnimation ani = new RotateAnimation(0f, 45f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ani.setDuration(0);
			ani.setFillAfter(true);
			holder.tv_score.setAnimation(ani);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GlobalParams.FROM = 0;
					Intent intent1 = null;
					// The row's type value is parsed as an int. Types 11, 21, 31 and 41 broadcast
					// "one" through "four" and open HomeTabHost1, and 42 also broadcasts "four".
					// Types 43 and 44 open their own activity without a broadcast, and any other
					// number does nothing. Each handled case finishes this activity.
					int tag = Integer.parseInt(datas.get(position).getValue("type"));
					switch (tag) {
					case 11:
						Intent intent11 = new Intent();
						intent11.setAction("one");
						sendBroadcast(intent11);
						intent1 = new Intent(NewerTaskActivity.this, HomeTabHost1.class);
						startActivity(intent1);
						finish();
						break;
					case 21:
						Intent intent21 = new Intent();
						intent21.setAction("two");
						sendBroadcast(intent21);
						intent1 = new Intent(NewerTaskActivity.this, HomeTabHost1.class);
						startActivity(intent1);
						finish();
						break;
					case 31:
						Intent intent31 = new Intent();
						intent31.setAction("three");
						sendBroadcast(intent31);
						intent1 = new Intent(NewerTaskActivity.this, HomeTabHost1.class);
						startActivity(intent1);
						finish();
						break;
					case 41:
						Intent intent41 = new Intent();
						intent41.setAction("four");
						sendBroadcast(intent41);
						intent1 = new Intent(NewerTaskActivity.this, HomeTabHost1.class);
						startActivity(intent1);
						finish();
						break;
					case 42:
						Intent intent42 = new Intent();
						intent42.setAction("four");
						sendBroadcast(intent42);
						intent1 = new Intent(NewerTaskActivity.this, HomeTabHost1.class);
						startActivity(intent1);
						finish();
						break;
					case 43:
						Intent intent5 = new Intent(NewerTaskActivity.this, SisterDynamicActivity.class);
						startActivity(intent5);
						finish();
						break;
					case 44:
						Intent intent6 = new Intent(NewerTaskActivity.this, MyTwocodeActivity.class);
						startActivity(intent6);
						finish();
						break;
					default:
						break;
					}
				}
			});

			// The up and down areas inside each row only show a short toast.
			holder.rel_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(NewerTaskActivity.this, "哔哔哔哔", Toast.LENGTH_SHORT).show();
				}
			});

			holder.rel_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(NewerTaskActivity.this, "喵了个咪", Toast.LENGTH_SHORT).show();
				}
			});

			return view;
		}
	}

	/**
	 * Caches the child views of one inflated row. It is attached to the row through setTag.
	 */
	public class ViewHolder {
		private TextView tv_name, tv_score;
		private ImageView iv_arrow, iv_arrow2, iv_taskover, iv_score;
		@SuppressWarnings("unused")
		private LinearLayout lay_show;
		private View below_line;
		private RelativeLayout rel_up, rel_down;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back broadcasts "one" before closing. Returning true stops the default back handling
		// from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent110 = new Intent();
			intent110.setAction("one");
			sendBroadcast(intent110);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
