/*
 * Binds a list of BASIformationBean posts to rows of R.layout.basinformation_item, showing text,
 * like and collect state, location, a reformatted publish time and up to four thumbnails. getView
 * reuses recycled rows through a ViewHolder stored in the view tag, and it attaches click
 * handlers. Tapping a thumbnail opens LookPicAct with the row's image list. Tapping the row opens
 * SupervisorActivity3 with the bean and the focus person. getinfos and collectionGetinfos run an
 * AsyncTask that posts a like request and then update the views of the holder currently held in
 * the shared holder field.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.activity.ly.SupervisorActivity3;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyFocusePerson;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter reads straight from the list passed in and keeps no copy, so changes to that list
 * show up after notifyDataSetChanged.
 */
public class BASInfortmationAdapter3 extends BaseAdapter {
	/**
	 * Holds the holder of the row most recently bound in getView, and the async callbacks write
	 * into this same holder.
	 */
	public ViewHolder holder;
	private Context mcontext;
	/**
	 * Set to the inverse of the liked state: false after a like ("1") and true otherwise.
	 */
	private boolean check;
	private List<BASIformationBean> mDataList;
	private MyFocusePerson focuse;// 关注对象的相关信息

	private BASIformationBean basIformationBean;
	/**
	 * Reused by every getView call for the comma-split pieces of the current row's img_url.
	 */
	private String[] stringArr;

	/**
	 * Keeps the context, the data list and the focus person for inflating rows, loading images,
	 * starting activities and building intents.
	 */
	public BASInfortmationAdapter3(Context mcontext,
			List<BASIformationBean> mDataList, MyFocusePerson focuse) {
		super();
		this.mcontext = mcontext;
		this.mDataList = mDataList;
		this.focuse = focuse;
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
		// The position doubles as the id, so ids are not stable if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		// Recycled rows already carry their ViewHolder as the tag, which skips the findViewById
		// lookups, while new rows create one and store it with setTag.
		if (convertView != null) {
			// 复用convertView
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			// 创建View
			view = View.inflate(mcontext, R.layout.basinformation_item, null);
			holder = new ViewHolder();
			holder.bas_content = (TextView) view
					.findViewById(R.id.bas_content);// 内容
			holder.bas_zan_count = (TextView) view
					.findViewById(R.id.bas_zan_count);// 点赞数
			holder.bas_cowlleted = (TextView) view
					.findViewById(R.id.bas_cowlleted);// 收藏
			holder.bas_dingwei = (TextView) view.findViewById(R.id.bas_dingwei);// 定位
			holder.bas_time = (TextView) view.findViewById(R.id.tv_time);// 时间
			holder.bas_zan_icon = (ImageView) view
					.findViewById(R.id.bas_zan_icon);// 点赞图标
			holder.bas_cowlleted_icon = (ImageView) view
					.findViewById(R.id.bas_cowlleted_icon);// 收藏图标
			holder.iv_first = (SmartImageView) view.findViewById(R.id.iv_first);
			holder.iv_second = (SmartImageView) view
					.findViewById(R.id.iv_second);
			holder.iv_third = (SmartImageView) view.findViewById(R.id.iv_third);
			holder.iv_forth = (SmartImageView) view.findViewById(R.id.iv_forth);
			holder.iv_location = (ImageView) view.findViewById(R.id.iv_location);
			holder.ll3 = (LinearLayout) view.findViewById(R.id.ll3);
			holder.tv_share = (TextView) view.findViewById(R.id.tv_share);
			holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
			holder.lay_zan = (LinearLayout) view.findViewById(R.id.lay_zan);
			holder.lay_collection = (LinearLayout) view.findViewById(R.id.lay_collection);
			view.setTag(holder);
		}
		// Each branch below sets visibility both ways because a recycled row may still show the
		// previous item's state.
		if (mDataList != null) {
			basIformationBean = mDataList.get(position);
			basIformationBean.getErr_type();
			String content = basIformationBean.getContent();
			// An empty or null content hides the text view, so the row collapses instead of
			// leaving a blank line.
			if ("".equals(content) || null == content) {
				holder.bas_content.setVisibility(View.GONE);
			} else {
				holder.bas_content.setVisibility(View.VISIBLE);
				holder.bas_content.setText(content);
			}
			String zan_count = basIformationBean.getZan_count();
			// A missing count is shown as "(0)"; otherwise a value of 12 is shown as "(12)".
			if ("".equals(zan_count) || null == zan_count) {
				holder.bas_zan_count.setText("(0)");// 点赞数量
			} else {
				holder.bas_zan_count.setText("(" + zan_count + ")");
			}
			String zan_check = basIformationBean.getZan_check();
			// For any non-null value, "1" selects the highlighted icon and parseColor1, and every
			// other string, "" included, selects the plain icon and parseColor. A null value
			// leaves the recycled row's icon and colour unchanged.
			if ("".equals(zan_check) || null != zan_check) {
				if (zan_check.equals("1")) {
					check = false;
					holder.bas_zan_icon.setImageResource(R.drawable.zan1);
					holder.bas_zan_count.setTextColor(holder.parseColor1);
				} else {
					check = true;
					holder.bas_zan_icon.setImageResource(R.drawable.zan);
					holder.bas_zan_count.setTextColor(holder.parseColor);
				}
			}
			// Uses the same rule as the like flag: "1" shows the shoucang icon in parseColor1, and
			// other non-null values show shoucang1 in parseColor.
			String cowlleted_check = basIformationBean.getCollected_check();
			if ("".equals(cowlleted_check) || null != cowlleted_check) {
				if (cowlleted_check.equals("1")) {
					holder.bas_cowlleted_icon
							.setImageResource(R.drawable.shoucang);
					holder.bas_cowlleted.setTextColor(holder.parseColor1);
				} else {
					holder.bas_cowlleted_icon
							.setImageResource(R.drawable.shoucang1);
					holder.bas_cowlleted.setTextColor(holder.parseColor);
				}
			}
			// 定位
			String location = basIformationBean.getLocation();
			// The location text and its icon are hidden or shown together.
			if ("".equals(location) || null == location) {
				holder.bas_dingwei.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			} else {
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setText(location);
			}
			String published_time = basIformationBean.getPublished_time();

			// Expects "YYYY-MM-DD hh:mm:ss" and rearranges it to "MM-DD  YYYY  hh:mm". A value
			// that lacks a space, or that has fewer than three dash-separated parts, throws
			// ArrayIndexOutOfBoundsException at the indexing below.
			if ("".equals(published_time) || null == published_time) {
				holder.bas_time.setVisibility(View.GONE);// 时间
			} else {
				holder.bas_time.setVisibility(View.VISIBLE);
				String[] time = published_time.split(" ");
				String date = time[0];
				String[] dates = date.split("-");
				String realTime = time[1];
				String[] times = realTime.split(":");
				holder.bas_time.setText(dates[1] + "-" + dates[2] + "  "
						+ dates[0] + "  " + times[0] + ":" + times[1]);
			}

			// Collects only the non-empty image paths, in order. Every thumbnail listener shares
			// this one list, so each click sees all the images of this row.
			ArrayList<String> listPath = new ArrayList<String>();
			String img_url = basIformationBean.getImg_url();
			// A null img_url hides all four thumbnails. An empty string splits to one empty piece,
			// which the i == 0 branch then hides.
			if ("".equals(img_url) || null != img_url) {
				String img_urls = basIformationBean.getImg_url();
				stringArr = img_urls.split(",");
				listPath.clear();
				for (int i = 0; i < stringArr.length; i++) {

					// The number of pieces picks how many slots are visible, and the per-index
					// checks below then hide any slot whose piece is empty. With more than four
					// pieces none of these cases match, and only the first four pieces get a slot.
					if (stringArr.length == 1) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.GONE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					} else if (stringArr.length == 2) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					} else if (stringArr.length == 3) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.GONE);
					} else if (stringArr.length == 4) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.VISIBLE);
					}
					// Each slot is filled only for a non-empty piece, so an empty piece leaves a
					// gap in the slots but not in listPath.
					if (i == 0) {
						if (!"".equals(stringArr[i]) && null != stringArr[i]) {
							holder.iv_first.setVisibility(View.VISIBLE);
							// 加载图片
							UIHelper.showUserFace(mcontext, holder.iv_first,
									stringArr[i]);
							listPath.add(stringArr[i]);
							// The listener receives listPath.size() right after the add, so its
							// index points into the compacted list. For "a,,b" the first slot gets
							// 1 (index 0) and the third slot gets 2 (index 1, which is "b").
							holder.iv_first.setOnClickListener(new MyOnClickListener(
									listPath.size(), listPath));
						} else {
							holder.iv_first.setVisibility(View.GONE);
						}

					} else if (i == 1) {
						if (!"".equals(stringArr[i]) && null != stringArr[i]) {
							holder.iv_second.setVisibility(View.VISIBLE);
							// 加载图片
							UIHelper.showUserFace(mcontext, holder.iv_second,
									stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_second.setOnClickListener(new MyOnClickListener(
									listPath.size(), listPath));
						} else {
							holder.iv_second.setVisibility(View.GONE);
						}

					} else if (i == 2) {
						if (!"".equals(stringArr[i]) && null != stringArr[i]) {
							holder.iv_third.setVisibility(View.VISIBLE);
							// 加载图片
							UIHelper.showUserFace(mcontext, holder.iv_third,
									stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_third.setOnClickListener(new MyOnClickListener(
									listPath.size(), listPath));
						} else {
							holder.iv_third.setVisibility(View.GONE);
						}

					} else if (i == 3) {
						if (!"".equals(stringArr[i]) && null != stringArr[i]) {
							holder.iv_forth.setVisibility(View.VISIBLE);
							// 加载图片
							UIHelper.showUserFace(mcontext, holder.iv_forth,
									stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_forth.setOnClickListener(new MyOnClickListener(
									listPath.size(), listPath));
						} else {
							holder.iv_forth.setVisibility(View.GONE);
						}
					}

				}

			} else {
				// Without images, all four slots are hidden so recycled thumbnails do not show.
				holder.iv_first.setVisibility(View.GONE);
				holder.iv_second.setVisibility(View.GONE);
				holder.iv_third.setVisibility(View.GONE);
				holder.iv_forth.setVisibility(View.GONE);
			}
			// The empty listener makes ll3 clickable, so taps inside it are consumed there and do
			// not open the row detail.
			holder.ll3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			// Like and collect taps show a short toast saying the feature is not yet open, and
			// they send no request.
			holder.lay_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
				}
			});
			
			holder.lay_collection.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
				}
			});

			// The listener fetches the bean at tap time from mDataList and passes it with focuse
			// to SupervisorActivity3 under the keys "basIformationBean" and "focuse".
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取数据源
					BASIformationBean basIformationBean = mDataList
							.get(position);
					// 开启一个界面
					Intent intent = new Intent(mcontext,
							SupervisorActivity3.class);
					intent.putExtra("basIformationBean", basIformationBean);
					intent.putExtra("focuse", focuse);
					mcontext.startActivity(intent);
				}
			});
		}
		return view;
	}

	/**
	 * parseColor is the default text colour and parseColor1 the highlight used when a flag is "1".
	 * Both are parsed once per holder.
	 */
	public class ViewHolder {
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");

		TextView bas_content;// 内容
		TextView bas_zan_count;// 点赞数
		TextView bas_cowlleted;// 收藏
		TextView bas_dingwei;// 定位
		TextView bas_time;// 时间
		ImageView bas_zan_icon;// 点赞图标
		ImageView bas_cowlleted_icon;// 收藏图标
		ImageView iv_location;
		SmartImageView iv_first;
		SmartImageView iv_second;
		SmartImageView iv_third;
		SmartImageView iv_forth;
		LinearLayout ll3;
		TextView tv_share;
		ImageView iv_share;
		LinearLayout lay_zan;// 点赞
		LinearLayout lay_collection;// 收藏
	}

	/**
	 * 获取点赞数的相关信息
	 * 
	 * @param request_type
	 * @param content_id
	 * @param position
	 */
	private void getinfos(final String request_type, final String content_id,
			final int position) {

		// Runs the like request off the UI thread. request_type is sent as given, and the comment
		// on its field names add or del as the values.
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				// 执行任务之前的准备工作
				super.onPreExecute();

			}

			// Reads the stored user from UserDao for the token and posts token, interface_type
			// "zan", message_id and request_type to the URL in params[0]. The result is null when
			// getCheckFowll returns null.
			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long.valueOf(date.getTime());
				UserDao userDao = new UserDao(mcontext);
				IHBUserInfo userinfo = userDao.findUserInfo();

				// 传递参数
				Map<String, String> map = new HashMap<String, String>();

				// 传递的密钥
				map.put("token", userinfo.getToken());
				// 接口类型
				map.put("interface_type", "zan");
				// 内容唯一标示
				map.put("message_id", content_id);
				// 请求的类型add ,del
				map.put("request_type", request_type);
				LoginEngine lonin = new LoginEngine();
				CheckErrBean fowll = lonin.getCheckFowll(params[0], map);
				if (fowll == null) {
					fowll = null;
				}
				return fowll;
			}

			// Runs on the UI thread. A null result shows the server failure toast. Otherwise
			// err_type "0" is success, "46" means already liked, and any other value means the
			// like failed.
			@Override
			protected void onPostExecute(Object result) {

				CheckErrBean newfowll = (CheckErrBean) result;
				if (newfowll != null) {
					newfowll.getErr();
					String err_type = newfowll.getErr_type();
					if (err_type.equals("0")) {
						basIformationBean = mDataList.get(position);

						String zan_check = basIformationBean.getZan_check();
						// The bean's flag still holds its value from before the request, so "0"
						// means this was a like: the view turns highlighted with zan1 and the
						// server's new count. Any other value is treated as an unlike.
						if ("0".equals(zan_check)) {
							holder.bas_zan_count.setText("("+newfowll.getCheck_count()+")");
							holder.bas_zan_count.setTextColor(holder.parseColor1);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(mcontext, "点赞成功", Toast.LENGTH_SHORT).show();
							check = false;
						} else {
							holder.bas_zan_count.setText("("+newfowll.getCheck_count()+")");
							holder.bas_zan_count.setTextColor(holder.parseColor);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
							Toast.makeText(mcontext, "取消赞成功", Toast.LENGTH_SHORT).show();
							check = true;
						}

					} else if (err_type.equals("46")) {
						Toast.makeText(mcontext, "您已经赞过该文章", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mcontext, "赞失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}.execute(new String[] { "https://www.clubapp.example/api/main_interface.php" });

	}

	/**
	 * 获取收藏的相关信息
	 * @param request_type
	 * @param content_id
	 * @param position
	 */
	private void collectionGetinfos(final String request_type, final String content_id,
			final int position) {

		// Follows the same request and result path as getinfos, with the same parameters and the
		// same view updates on the like count and icon.
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				// 执行任务之前的准备工作
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long.valueOf(date.getTime());
				UserDao userDao = new UserDao(mcontext);
				IHBUserInfo userinfo = userDao.findUserInfo();

				// 传递参数
				Map<String, String> map = new HashMap<String, String>();

				// 传递的密钥
				map.put("token", userinfo.getToken());
				// 接口类型
				map.put("interface_type", "zan");
				// 内容唯一标示
				map.put("message_id", content_id);
				// 请求的类型add ,del
				map.put("request_type", request_type);
				LoginEngine lonin = new LoginEngine();
				CheckErrBean fowll = lonin.getCheckFowll(params[0], map);
				if (fowll == null) {
					fowll = null;
				}
				return fowll;
			}

			@Override
			protected void onPostExecute(Object result) {

				CheckErrBean newfowll = (CheckErrBean) result;
				if (newfowll != null) {
					newfowll.getErr();
					String err_type = newfowll.getErr_type();
					// On success the like views of the shared holder are updated from the bean's
					// zan_check and the returned check count, exactly as in getinfos.
					if (err_type.equals("0")) {
						basIformationBean = mDataList.get(position);

						String zan_check = basIformationBean.getZan_check();
						if ("0".equals(zan_check)) {
							holder.bas_zan_count.setText("("+newfowll.getCheck_count()+")");
							holder.bas_zan_count.setTextColor(holder.parseColor1);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(mcontext, "点赞成功", Toast.LENGTH_SHORT).show();
							check = false;
						} else {
							holder.bas_zan_count.setText("("+newfowll.getCheck_count()+")");
							holder.bas_zan_count.setTextColor(holder.parseColor);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
							Toast.makeText(mcontext, "取消赞成功", Toast.LENGTH_SHORT).show();
							check = true;
						}

					} else if (err_type.equals("46")) {
						Toast.makeText(mcontext, "您已经赞过该文章", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mcontext, "赞失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}.execute(new String[] { "https://www.clubapp.example/api/main_interface.php" });

	}
	/**
	 * 图片的监听
	 */
	class MyOnClickListener implements OnClickListener {
		/**
		 * One-based position of the tapped image in listPath, taken as the list size when the
		 * listener was created.
		 */
		int i;
		ArrayList<String> listPath;

		public MyOnClickListener(int i, ArrayList<String> listPath) {
			this.i = i;
			this.listPath = listPath;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontext, LookPicAct.class);
			// The one-based value is turned into the zero-based "index" extra, and the full path
			// list goes along as "listPath".
			intent.putExtra("index", i - 1);
			intent.putStringArrayListExtra("listPath", listPath);
			mcontext.startActivity(intent);
		}
	}
}
