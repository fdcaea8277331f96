/*
 * Binds a list of BASIformationBean posts to list rows, showing or hiding each row's text, like
 * count, like and collect state, location, a reshaped publish time and up to four images. Rows are
 * recycled through a ViewHolder kept as the view's tag. The holder and bean are instance fields
 * that each getView call overwrites, so they always point at the row bound most recently. Tapping
 * an image opens LookPicAct with that row's image URLs and the tapped index. Two private methods
 * send like requests through LoginEngine on an AsyncTask, then update the like views of the
 * current holder and show a toast on the UI thread.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.IHBUserInfo;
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
 * The list reference passed to the constructor is stored without copying, so getCount and getView
 * read whatever that list holds at call time.
 */
public class BASInfortmationAdapter extends BaseAdapter {
	private Context mcontext;
	private List<BASIformationBean> mDataList;
	/**
	 * Reassigned on every getView call; the request callbacks below write into whichever row this
	 * refers to when they finish.
	 */
	public ViewHolder holder;
	/**
	 * Shared by getView and the request callbacks, which both overwrite it with the bean at their
	 * own position.
	 */
	private BASIformationBean basIformationBean;
	/**
	 * Comma-split image URLs of the row bound last; only the first four entries are ever
	 * displayed.
	 */
	private String[] stringArr;
	/**
	 * Set to false when the shown item is liked and true otherwise, both in getView and in the
	 * request callbacks.
	 */
	private boolean check;

	public BASInfortmationAdapter(Context context, List<BASIformationBean> mDataList) {
		this.mcontext = context;
		this.mDataList = mDataList;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the row position, not item identity, so they shift when the list changes.
		return position;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row takes its cached lookups from the tag; a new row inflates the layout,
		// finds every child once and stores the holder as its tag.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.basinformation_item, null);
			holder = new ViewHolder();
			holder.bas_content = (TextView) view.findViewById(R.id.bas_content);
			holder.bas_zan_count = (TextView) view.findViewById(R.id.bas_zan_count);
			holder.bas_cowlleted = (TextView) view.findViewById(R.id.bas_cowlleted);
			holder.bas_dingwei = (TextView) view.findViewById(R.id.bas_dingwei);
			holder.bas_time = (TextView) view.findViewById(R.id.tv_time);
			holder.bas_zan_icon = (ImageView) view.findViewById(R.id.bas_zan_icon);
			holder.bas_cowlleted_icon = (ImageView) view.findViewById(R.id.bas_cowlleted_icon);
			holder.iv_first = (SmartImageView) view.findViewById(R.id.iv_first);
			holder.iv_second = (SmartImageView) view.findViewById(R.id.iv_second);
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
		if (null != mDataList) {
			basIformationBean = mDataList.get(position);
			basIformationBean.getErr_type();
			String content = basIformationBean.getContent();
			// Null or empty content hides the text view so it takes no space in the row.
			if ("".equals(content) || content == null) {
				holder.bas_content.setVisibility(View.GONE);
			} else {
				holder.bas_content.setVisibility(View.VISIBLE);
				holder.bas_content.setText(content);
			}

			String zan_count = basIformationBean.getZan_count();
			// The count is wrapped in parentheses, for example "12" becomes "(12)"; a null or
			// empty count shows "(0)".
			if ("".equals(zan_count) || zan_count == null) {
				holder.bas_zan_count.setText("(0)");
			} else {
				holder.bas_zan_count.setText("(" + zan_count + ")");
			}

			String zan_check = basIformationBean.getZan_check();
			// This test passes for any non-null value, empty included. "1" means liked (zan1 icon,
			// parseColor1); any other value shows the zan icon with parseColor.
			if ("".equals(zan_check) || zan_check != null) {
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
			String cowlleted_check = basIformationBean.getCollected_check();
			// Same pattern for collection: "1" shows shoucang with parseColor1, any other non-null
			// value shows shoucang1 with parseColor.
			if ("".equals(cowlleted_check) || cowlleted_check != null) {
				if (cowlleted_check.equals("1")) {
					holder.bas_cowlleted_icon.setImageResource(R.drawable.shoucang);
					holder.bas_cowlleted.setTextColor(holder.parseColor1);
				} else {
					holder.bas_cowlleted_icon.setImageResource(R.drawable.shoucang1);
					holder.bas_cowlleted.setTextColor(holder.parseColor);
				}
			}
			String location = basIformationBean.getLocation();
			// The location icon and text are hidden or shown together.
			if ("".equals(location) || location == null) {
				holder.bas_dingwei.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			} else {
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setText(location);
			}

			String published_time = basIformationBean.getPublished_time();
			if ("".equals(published_time) || published_time == null) {
				holder.bas_time.setVisibility(View.GONE);
			} else {
				holder.bas_time.setVisibility(View.VISIBLE);
				// The time must look like "YYYY-MM-DD hh:mm..." with one space and two dashes, or
				// the index reads below throw. For example, "YYYY-MM-DD hh:mm:ss" is shown as
				// "MM-DD  YYYY  hh:mm", with the seconds dropped.
				String[] fen = published_time.split(" ");
				String[] fen1 = fen[0].split("-");
				String[] fen2 = fen[1].split(":");
				holder.bas_time.setText(fen1[1] + "-" + fen1[2] + "  " + fen1[0] + "  " + fen2[0] + ":" + fen2[1]);
			}

			// 图片地址列表，供大图浏览使用
			final ArrayList<String> listPath = new ArrayList<String>();
			// Passes for any non-null URL string. An empty string splits into one empty entry,
			// which hides iv_first in the slot-0 branch.
			if ("".equals(basIformationBean.getImg_url()) || basIformationBean.getImg_url() != null) {
				String url = basIformationBean.getImg_url();
				stringArr = url.split(",");
				listPath.clear();
				// The visibility block sets the same result on every pass, based only on the entry
				// count. With more than four entries it changes nothing, and entries past the
				// fourth are neither shown nor added to listPath.
				for (int i = 0; i < stringArr.length; i++) {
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
					// Each of the first four entries feeds its own view. An empty entry hides its
					// view and is left out of listPath, so click indexes count only the non-empty
					// URLs.
					if (i == 0) {
						// 显示当前view
						if (!"".equals(stringArr[i]) && stringArr[i] != null) {
							holder.iv_first.setVisibility(View.VISIBLE);
							// 显示网络头像布局到当前view
							UIHelper.showUserFace(mcontext, holder.iv_first, stringArr[i]);
							listPath.add(stringArr[i]);
							// Each listener gets the 1-based position this URL takes in listPath,
							// plus the list itself, which later slots keep filling. For example,
							// "a,,c" hides iv_second, listPath ends as [a, c], and iv_third opens
							// at index 1.
							holder.iv_first.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
						} else {
							holder.iv_first.setVisibility(View.GONE);
						}
					} else if (i == 1) {
						if (!"".equals(stringArr[i]) && stringArr[i] != null) {
							holder.iv_second.setVisibility(View.VISIBLE);
							// 显示网络头像布局到当前view
							UIHelper.showUserFace(mcontext, holder.iv_second, stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_second.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
						} else {
							holder.iv_second.setVisibility(View.GONE);
						}
					} else if (i == 2) {
						if (!"".equals(stringArr[i]) && stringArr[i] != null) {
							holder.iv_third.setVisibility(View.VISIBLE);
							// 显示网络头像布局到当前view
							UIHelper.showUserFace(mcontext, holder.iv_third, stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_third.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
						} else {
							holder.iv_third.setVisibility(View.GONE);
						}
					} else if (i == 3) {
						if (!"".equals(stringArr[i]) && stringArr[i] != null) {
							holder.iv_forth.setVisibility(View.VISIBLE);
							// 显示网络头像布局到当前view
							UIHelper.showUserFace(mcontext, holder.iv_forth, stringArr[i]);
							listPath.add(stringArr[i]);
							holder.iv_forth.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
						} else {
							holder.iv_forth.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// A null URL string hides all four image views.
				holder.iv_first.setVisibility(View.GONE);
				holder.iv_second.setVisibility(View.GONE);
				holder.iv_third.setVisibility(View.GONE);
				holder.iv_forth.setVisibility(View.GONE);
			}

			// Clicks on ll3 and on the whole row reach handlers that do nothing.
			holder.ll3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Like and collect taps only show a toast saying the feature is not yet available;
			// neither request method is called here.
			holder.lay_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
				}
			});

			holder.lay_collection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Toast.makeText(mcontext, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		return view;
	}
	
	
	// 点赞
	private void getinfos(final String request_type, final String content_id, final int postion) {
		// Sends a like or unlike for content_id and reflects the server's reply in the like views;
		// request_type is passed through unchanged.
		String postUrl = "https://www.service.example/api/main_interface.php";
		AsyncTask<String, Void, Object> getcheckFowll = new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				// Runs off the UI thread. It needs a stored user record, because its token is read
				// with no null check.
				Date date = new Date();
				date.getTime();

				UserDao userDao=new UserDao(mcontext);
				IHBUserInfo findUserInfo=userDao.findUserInfo();
				Map<String, String> user_act_params_internet = new HashMap<String, String>();
				user_act_params_internet.put("token", findUserInfo.getToken());
				user_act_params_internet.put("interface_type", "zan");
				user_act_params_internet.put("message_id", content_id);
				user_act_params_internet.put("request_type", request_type);
				// params[0] is the URL given to execute; a null result reaches onPostExecute as
				// the server-failure case.
				CheckErrBean fowll = new LoginEngine().getCheckFowll(params[0], user_act_params_internet);
				return fowll != null ? fowll : null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the UI thread, so the views and toasts can be touched directly.
				CheckErrBean fowll = (CheckErrBean) result;
				if (fowll != null) {
					fowll.getErr();
					String err_type = fowll.getErr_type();

					// On "0" the item's zan_check is read as stored before the request: "0" is
					// taken as a new like, anything else as an unlike. Either way the server's
					// check_count replaces the shown count. "46" means the post was already liked.
					if (err_type.equals("0")) {
						basIformationBean = mDataList.get(postion);
						String zan_check = basIformationBean.getZan_check();
						if ("0".equals(zan_check)) {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor1);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(mcontext, "点赞成功", Toast.LENGTH_SHORT).show();
							check = false;
						} else {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
							Toast.makeText(mcontext, "取消赞成功", Toast.LENGTH_SHORT).show();
							check = true;
						}

					} else if (err_type.equals("46")) {
						Toast.makeText(mcontext, "您已经赞过该文章", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mcontext, "赞失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null result, with no reply parsed, gets the try-later toast.
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Starts the task on the platform's AsyncTask executor; the URL becomes params[0] in
		// doInBackground.
		getcheckFowll.execute(postUrl);
	}

	// 收藏
	private void collectionGetinfos(final String request_type, final String content_id, final int postion) {
		// Builds the same request as getinfos, with interface_type "zan", and handles the result
		// the same way, updating the like views rather than the collection views.
		String postUrl = "https://www.service.example/api/main_interface.php";
		AsyncTask<String, Void, Object> getcheckFowll = new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				date.getTime();

				UserDao userDao=new UserDao(mcontext);
				IHBUserInfo findUserInfo=userDao.findUserInfo();
				Map<String, String> user_act_params_internet = new HashMap<String, String>();
				user_act_params_internet.put("token", findUserInfo.getToken());
				// The parameters match getinfos exactly; only request_type and content_id vary
				// between calls.
				user_act_params_internet.put("interface_type", "zan");
				user_act_params_internet.put("message_id", content_id);
				user_act_params_internet.put("request_type", request_type);
				CheckErrBean fowll = new LoginEngine().getCheckFowll(params[0], user_act_params_internet);
				return fowll != null ? fowll : null;
			}

			@Override
			protected void onPostExecute(Object result) {
				CheckErrBean fowll = (CheckErrBean) result;
				if (fowll != null) {
					fowll.getErr();
					String err_type = fowll.getErr_type();

					// Same branching as in getinfos: success toggles the like display according to
					// the item's stored zan_check, and "46" reports an existing like.
					if (err_type.equals("0")) {
						basIformationBean = mDataList.get(postion);
						String zan_check = basIformationBean.getZan_check();
						if ("0".equals(zan_check)) {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor1);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(mcontext, "点赞成功", Toast.LENGTH_SHORT).show();
							check = false;
						} else {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
							Toast.makeText(mcontext, "取消赞成功", Toast.LENGTH_SHORT).show();
							check = true;
						}
					} else if (err_type.equals("46")) {
						Toast.makeText(mcontext, "您已经赞过该文章", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mcontext, "赞失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		getcheckFowll.execute(postUrl);
	}


	/**
	 * Holds each row's view lookups so recycled rows skip findViewById. parseColor is the text
	 * color for the unset state and parseColor1 for the set state; every holder computes both
	 * itself.
	 */
	public class ViewHolder {
		TextView tv_share;
		ImageView iv_share;
		LinearLayout ll3;
		private TextView bas_content;
		private ImageView bas_zan_icon;
		private TextView bas_zan_count;
		private ImageView bas_cowlleted_icon;
		private TextView bas_cowlleted;
		private TextView bas_dingwei;
		private TextView bas_time;
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
		private SmartImageView iv_first;
		private SmartImageView iv_second;
		private SmartImageView iv_third;
		private SmartImageView iv_forth;
		LinearLayout lay_zan;
		LinearLayout lay_collection;
		ImageView iv_location;
	}
	
	/**
	 * Opens the image viewer for one row. i is the 1-based position of the tapped image in
	 * listPath.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int i;
		ArrayList<String> listPath;

		public MyOnClickListener(int i, ArrayList<String> listPath) {
			this.i = i;
			this.listPath = listPath;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontext, LookPicAct.class);
			intent.putStringArrayListExtra("listPath", listPath);
			// Converts the 1-based position to the 0-based index that is sent with the full URL
			// list.
			intent.putExtra("index", i - 1);
			mcontext.startActivity(intent);
		}
	}
}
