/*
 * Binds a list of search results into rows of a sticky-header list, where each row shows a person,
 * their latest post and a follow button, and rows are grouped under a header per university id.
 * getView fills a recycled row through ViewHolder1. getHeaderId and getHeaderView build the
 * university headers through ViewHolder12. The follow button calls getinfos or getunHandlerMeg,
 * which call the server on a background AsyncTask and, on success, send a Message with the row
 * position and the new state to the Handler given to the constructor. The list passed in is kept
 * by reference, so every bind and click reads whatever it holds at that moment.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.activity.ly.SupervisorActivity;
import com.britevio.activity.ly.UniDetailsActivity;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SearchBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Implements the StickyListHeadersAdapter contract, in which consecutive rows that return the same
 * header id share one header view.
 */
public class SearchResultAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context mcontext;
	/**
	 * Rows in display order; this is the same List object the caller passed in, not a copy.
	 */
	private List<SearchBean> infos;
	private String[] sectionHeaders;
	/**
	 * Start position of each run of rows that share a university id, as built by
	 * getSectionIndices; null when the list is null or empty.
	 */
	private int[] sectionIndices;
	private LayoutInflater layoutInflater;
	/**
	 * Receives one Message per successful follow or unfollow, with the row position under "err"
	 * and the new state under "type".
	 */
	private Handler handler;

	/**
	 * Keeps the caller's list and Handler as given and derives the section data once, so later
	 * changes to the list do not update sectionIndices.
	 */
	public SearchResultAdapter(Context mcontext, List<SearchBean> resulte,
			Handler handler) {
		this.mcontext = mcontext;
		this.layoutInflater = android.view.LayoutInflater.from(mcontext);
		this.infos = resulte;
		// sectionIndices must be computed before sectionHeaders, because getSectionHeaders reads
		// sectionIndices. An empty list gives null section indices.
		this.sectionIndices = getSectionIndices();
		this.sectionHeaders = getSectionHeaders();
		this.handler = handler;
	}

	@Override
	public int getCount() {

		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag, so any field not set below keeps the previous row's value.
		if (convertView == null) {
			convertView = View.inflate(mcontext, R.layout.search_body_item, null);
			viewHolder = new ViewHolder1();
			viewHolder.picture_iv = (CircularImage) convertView
					.findViewById(R.id.picture_iv110);
			viewHolder.tv_home_name = (TextView) convertView
					.findViewById(R.id.tv_home_name110);
			viewHolder.tv_home_xingzuo = (TextView) convertView
					.findViewById(R.id.tv_home_xingzuo110);
			viewHolder.tv_home_zhuanye = (TextView) convertView
					.findViewById(R.id.tv_home_zhuanye110);
			viewHolder.tv_home_content = (TextView) convertView
					.findViewById(R.id.tv_home_content110);
			viewHolder.tv_home_huifu = (TextView) convertView
					.findViewById(R.id.tv_home_huifu110);
			viewHolder.tv_home_daxue = (TextView) convertView
					.findViewById(R.id.tv_home_daxue110);
			viewHolder.tv_home_dingwei = (TextView) convertView
					.findViewById(R.id.tv_home_dingwei110);
			viewHolder.tv_home_time = (TextView) convertView
					.findViewById(R.id.tv_home_time110);
			viewHolder.tv_home_xingbie = (ImageView) convertView
					.findViewById(R.id.tv_home_xingbie110);
			viewHolder.iv_point = (ImageView) convertView
					.findViewById(R.id.iv_point);
			viewHolder.iv_home_guanzhu = (TextView) convertView
					.findViewById(R.id.iv_home_guanzhu110);
			viewHolder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
			viewHolder.iv_first = (SmartImageView) convertView
					.findViewById(R.id.iv_first2);
			viewHolder.iv_second = (SmartImageView) convertView
					.findViewById(R.id.iv_second2);
			viewHolder.iv_third = (SmartImageView) convertView
					.findViewById(R.id.iv_third2);
			viewHolder.iv_forth = (SmartImageView) convertView
					.findViewById(R.id.iv_forth2);
			viewHolder.ll_top = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			viewHolder.lay_searchmore = (LinearLayout) convertView
					.findViewById(R.id.lay_searchmore);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder1) convertView.getTag();
		}
		SearchBean homeBean = null;

		if (infos != null) {
			homeBean = infos.get(position);
		}
		viewHolder.tv_home_name.setText(homeBean.getRealname());
		String id = homeBean.getId();
		viewHolder.tv_home_name.setTag(id);

		String gender = homeBean.getGender();
		// Gender "1" shows the boy icon, "2" the girl icon, and "3" or a null or empty value hides
		// the icon.
		if (!"".equals(gender) && gender != null) {
			if (gender.equals("1")) {
				viewHolder.tv_home_xingbie.setVisibility(View.VISIBLE);
				viewHolder.tv_home_xingbie.setImageResource(R.drawable.boy);

			} else if (gender.equals("2")) {
				viewHolder.tv_home_xingbie.setVisibility(View.VISIBLE);
				viewHolder.tv_home_xingbie.setImageResource(R.drawable.girl);
			} else if (gender.equals("3")) {
				viewHolder.tv_home_xingbie.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tv_home_xingbie.setVisibility(View.GONE);
		}

		// For rows that carry a post (image list or content present), time and location are shown
		// only when non-empty.
		if (((homeBean.getImg_urls()) != null || homeBean.getContent() != null)) {
			String published_time = homeBean.getPublished_time();
			if (!"".equals(published_time) && published_time != null) {
				viewHolder.tv_home_time.setVisibility(View.VISIBLE);
				viewHolder.tv_home_time.setText(published_time);
			} else {
				viewHolder.tv_home_time.setVisibility(View.GONE);
			}

			String location = homeBean.getLocation();
			if (!"".equals(location) && location != null) {
				viewHolder.iv_v.setVisibility(View.VISIBLE);
				viewHolder.tv_home_dingwei.setVisibility(View.VISIBLE);
				viewHolder.tv_home_dingwei.setText(location);
			} else {
				viewHolder.iv_v.setVisibility(View.GONE);
				viewHolder.tv_home_dingwei.setVisibility(View.GONE);
			}

		}

		String avatar = homeBean.getAvatar();

		// A null or empty avatar URL falls back to the default face drawable.
		if (!"".equals(avatar) && avatar != null) {

			UIHelper.showUserFace(mcontext, viewHolder.picture_iv, avatar);
		} else {

			viewHolder.picture_iv.setImageResource(R.drawable.face);
		}

		String astrologicalage = homeBean.getAstrologicalage();
		// The astrologicalage, major and uni values each show their text only when non-empty and
		// are set to GONE otherwise, so the row collapses around missing fields.
		if (!"".equals(astrologicalage) && astrologicalage != null) {
			viewHolder.tv_home_xingzuo.setVisibility(View.VISIBLE);
			viewHolder.tv_home_xingzuo.setText(astrologicalage);
		} else {
			viewHolder.tv_home_xingzuo.setVisibility(View.GONE);
		}

		String major = homeBean.getMajor();
		if (!"".equals(major) && major != null) {
			viewHolder.tv_home_zhuanye.setVisibility(View.VISIBLE);
			viewHolder.tv_home_zhuanye.setText(major);
		} else {
			viewHolder.tv_home_zhuanye.setVisibility(View.GONE);
		}

		String uni = homeBean.getUni();
		if (!"".equals(uni) && uni != null) {
			viewHolder.tv_home_daxue.setVisibility(View.VISIBLE);
			viewHolder.tv_home_daxue.setText(uni);
		} else {
			viewHolder.tv_home_daxue.setVisibility(View.GONE);
		}

		String content = homeBean.getContent();
		if (!"".equals(content) && content != null) {
			viewHolder.tv_home_content.setVisibility(View.VISIBLE);
			viewHolder.tv_home_content.setText(homeBean.getContent());
		} else {
			// With no content, the row shows a generated welcome line: gender "1" inserts 学哥, "2"
			// inserts 学姐, and anything else inserts nothing before the user's real name.
			String gender1 = homeBean.getGender();
			String str = "";
			if ("1".equals(gender1))
				str = "学哥";
			else if ("2".equals(gender1))
				str = "学姐";

			viewHolder.tv_home_content.setText("欢迎" + str
					+ homeBean.getRealname() + "注册为学友汇用户，您可以向他提问了");
		}
		// content为空的时候显示该用户刚注册的消息

		String location = homeBean.getLocation();
		if (!"".equals(location) && location != null) {
			viewHolder.iv_v.setVisibility(View.VISIBLE);
			viewHolder.tv_home_dingwei.setVisibility(View.VISIBLE);
			viewHolder.tv_home_dingwei.setText(location);
		} else {
			viewHolder.iv_v.setVisibility(View.GONE);
			viewHolder.tv_home_dingwei.setVisibility(View.GONE);
		}

		String published_time = homeBean.getPublished_time();
		if (!"".equals(published_time) && published_time != null) {
			viewHolder.tv_home_time.setVisibility(View.VISIBLE);
			viewHolder.tv_home_time.setText(published_time);
		} else {
			viewHolder.tv_home_time.setVisibility(View.GONE);
		}

		// 控制关注状态
		String add = homeBean.getFollowed();
		// Normalises a missing follow state to "0", so the check below always takes one of its two
		// branches.
		if (add == null || add.equals(""))
			add = "0";
		// Followed "0", empty or null means not yet followed; any other value is drawn as followed.
		if (add != null && !add.equals("")) {
			if (add.equals("0")) {
				// 未关注
				viewHolder.iv_home_guanzhu
						.setBackgroundResource(R.drawable.unattentionbackground);
				viewHolder.iv_home_guanzhu
						.setTextColor(Color.parseColor("#ff621d"));
				viewHolder.iv_home_guanzhu.setText("+ 关注");
			} else {
				// 已关注
				viewHolder.iv_home_guanzhu
						.setBackgroundResource(R.drawable.attentionbackground);
				viewHolder.iv_home_guanzhu
						.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.iv_home_guanzhu.setText("√ 关注");
			}
		}

		// Comma-separated image URLs fill at most four slots; split drops trailing empty strings,
		// so "a,b," yields two entries and two slots, while "a,,b" yields three entries and the
		// empty middle one hides the second slot.
		if (homeBean.getImg_urls() != null && "" != homeBean.getImg_urls()) {

			// 将url基本信息存放到数组，并进行图片显示隐藏
			String[] stringArr = homeBean.getImg_urls().split(",");

			for (int i = 0; i < stringArr.length; i++) {
				// 显示控制和隐藏控制
				if (stringArr.length == 1) {
					viewHolder.iv_first.setVisibility(View.VISIBLE);
					viewHolder.iv_second.setVisibility(View.GONE);
					viewHolder.iv_third.setVisibility(View.GONE);
					viewHolder.iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 2) {
					viewHolder.iv_first.setVisibility(View.VISIBLE);
					viewHolder.iv_second.setVisibility(View.VISIBLE);
					viewHolder.iv_third.setVisibility(View.GONE);
					viewHolder.iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 3) {
					viewHolder.iv_first.setVisibility(View.VISIBLE);
					viewHolder.iv_second.setVisibility(View.VISIBLE);
					viewHolder.iv_third.setVisibility(View.VISIBLE);
					viewHolder.iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 4) {
					viewHolder.iv_first.setVisibility(View.VISIBLE);
					viewHolder.iv_second.setVisibility(View.VISIBLE);
					viewHolder.iv_third.setVisibility(View.VISIBLE);
					viewHolder.iv_forth.setVisibility(View.VISIBLE);
				}

				// The index picks the slot, and an empty entry hides that slot even though the
				// count-based step above made it visible.
				if (i == 0) {
					if (!"".equals(stringArr[i]) && stringArr[i] != null) {
						viewHolder.iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, viewHolder.iv_first,
								stringArr[i]);
					} else {
						viewHolder.iv_first.setVisibility(View.GONE);
					}

				} else if (i == 1) {
					if (!"".equals(stringArr[i]) && stringArr[i] != null) {
						viewHolder.iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, viewHolder.iv_second,
								stringArr[i]);
					} else {
						viewHolder.iv_second.setVisibility(View.GONE);
					}

				} else if (i == 2) {
					if (!"".equals(stringArr[i]) && stringArr[i] != null) {
						viewHolder.iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, viewHolder.iv_third,
								stringArr[i]);
					} else {
						viewHolder.iv_third.setVisibility(View.GONE);
					}
				} else if (i == 3) {
					if (!"".equals(stringArr[i]) && stringArr[i] != null) {
						viewHolder.iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, viewHolder.iv_forth,
								stringArr[i]);
					} else {
						viewHolder.iv_forth.setVisibility(View.GONE);
					}
				}

			}
		}

		else if (homeBean.getImg_urls() == null || "" == homeBean.getImg_urls())

		{

			// Without images, all four slots are hidden.
			viewHolder.iv_first.setVisibility(View.GONE);
			viewHolder.iv_second.setVisibility(View.GONE);
			viewHolder.iv_third.setVisibility(View.GONE);
			viewHolder.iv_forth.setVisibility(View.GONE);

		}
		// 点击个人资料

		viewHolder.picture_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the profile screen with the row's user id under "r_id".
				Intent intent = new Intent(mcontext, basInformation.class);
				intent.putExtra("r_id", infos.get(position).getId());
				mcontext.startActivity(intent);
			}
		});

		viewHolder.iv_home_guanzhu.setOnClickListener(new View.OnClickListener() {
			private String f_id;

			@Override
			public void onClick(View v) {
				// The follow state is read at click time, not at bind time, so the request matches
				// what the list holds now.
				SearchBean homeBean = infos.get(position);
				// 获取id
				f_id = homeBean.getId();

				// A not-followed row ("0", empty or null) sends a follow request; any other value
				// sends an unfollow.
				String followed = homeBean.getFollowed();
				if (followed == null || followed.equals("") || followed.equals("0")) {
					getinfos(f_id, position);

				} else {
					getunHandlerMeg(f_id, position);
				}

			}

		});

		// 监听条目的点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SearchBean searchBean = infos.get(position);
				// A row click opens SupervisorActivity with the user id under "r_id" and the
				// post's content id under "d_id".
				Intent addIntent = new Intent(mcontext, SupervisorActivity.class);
				addIntent.putExtra("r_id", searchBean.getId());
				addIntent.putExtra("d_id", searchBean.getContent_id());

				mcontext.startActivity(addIntent);
			}
		});

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// 利用大学的id来返回头部ID
		if (position < infos.size()) {

			if (!"".equals(infos.get(position).getUni_id())
					&& infos.get(position).getUni_id() != null) {
				int headid = Integer.parseInt(infos.get(position).getUni_id());
				return headid;
			}

			return -1;
		}
		return 0;

	}

	public class ViewHolder12 {
		SmartImageView search_icon;
		TextView search_uni;
		TextView search_uni2;
		TextView search_introduce;

		LinearLayout lay_first;
		LinearLayout lay_second;
		LinearLayout ly_search_outly;
	}

	public class ViewHolder1 {
		CircularImage picture_iv;
		TextView tv_home_name;
		TextView tv_home_xingzuo;
		TextView tv_home_zhuanye;
		TextView tv_home_daxue;
		TextView tv_home_content;
		TextView tv_home_huifu;
		TextView tv_home_dingwei;
		TextView tv_home_time;
		ImageView tv_home_xingbie;
		ImageView iv_point;
		ImageView iv_v;
		TextView iv_home_guanzhu;
		SmartImageView iv_first;
		SmartImageView iv_second;
		SmartImageView iv_third;
		SmartImageView iv_forth;
		TextView tv_top;
		LinearLayout ll_top;
		LinearLayout lay_searchmore;
	}

	@Override
	public View getHeaderView(final int position, View convertView,
			ViewGroup arg2) {

		ViewHolder12 holder;
		// A recycled header reuses the ViewHolder12 stored in its tag; only a new header is
		// inflated and has its views looked up.
		if (convertView != null) {
			holder = (ViewHolder12) convertView.getTag();
		} else {

			convertView = View.inflate(mcontext, R.layout.search_header_item,
					null);
			holder = new ViewHolder12();

			// 设置头部局
			holder.search_icon = (SmartImageView) convertView
					.findViewById(R.id.search_icons);
			holder.search_uni = (TextView) convertView
					.findViewById(R.id.search_uni);
			holder.search_uni2 = (TextView) convertView
					.findViewById(R.id.search_uni2);
			holder.search_introduce = (TextView) convertView
					.findViewById(R.id.search_introduce);
		holder.lay_first = (LinearLayout) convertView.findViewById(R.id.lay_first11);
		holder.lay_second = (LinearLayout) convertView.findViewById(R.id.lay_second11);
		
		holder.ly_search_outly= (LinearLayout) convertView.findViewById(R.id.ly_search_outly);
			
			
			convertView.setTag(holder);
		}
		if (position <= infos.size()) {

			SearchBean homeBean = (SearchBean) infos.get(position);
			// When the row has a university id, the first layout shows the logo (the default face
			// when the logo URL is empty), the name and the introduction, and the whole header
			// opens UniDetailsActivity with that id under "id". Without an id, the second layout
			// shows a fixed caption for users who have not chosen a school, and the header is not
			// clickable.
			if (!"".equals(homeBean.getUni_id()) && homeBean.getUni_id() != null) {
				holder.lay_first.setVisibility(View.VISIBLE);
				holder.lay_second.setVisibility(View.GONE);
				
			
				if (homeBean.getLogourl() != null
						&& !"".equals(homeBean.getLogourl())) {
					UIHelper.showUserFace(mcontext, holder.search_icon,
							homeBean.getLogourl());
				} else {
					holder.search_icon.setImageResource(R.drawable.face);
				}

				holder.search_uni.setText(homeBean.getUni());

				holder.search_introduce.setText(homeBean.getIntroduction());
				
				holder.ly_search_outly.setClickable(true);
				holder.ly_search_outly.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						// The row is read again at click time, so the university opened is the one
						// the list holds when the header is tapped.
						SearchBean bean = infos.get(position);
						Intent intent = new Intent(mcontext,
								UniDetailsActivity.class);
						intent.putExtra("id", bean.getUni_id());
						mcontext.startActivity(intent);
					}
				});
				
				

			}else{
				//没有学校
				holder.ly_search_outly.setClickable(false);
				holder.lay_first.setVisibility(View.GONE);
				holder.lay_second.setVisibility(View.VISIBLE);
				holder.search_uni2.setText("以下是尚未选择学校的学哥（学姐）");
			}

		}

		return convertView;
	}

	// 获取头部集合
	private String[] getSectionHeaders() {
		if (infos != null && "".equals(infos)) {
			String[] sections = new String[sectionIndices.length];
			for (int i = 0; i < sectionIndices.length; i++) {
				sections[i] = infos.get(sectionIndices[i]).getUni_id();
			}
			return sections;
		} else {
			return null;
		}
	}

	/**
	 * @return the starting position of each section
	 */
	private int[] getSectionIndices() {
		if (infos != null && !infos.isEmpty()) {
			ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
			String lastCreateDate;
			if (!"".equals(infos.get(infos.size() - 1).getUni_id())
					&& infos.get(infos.size() - 1).getUni_id() != null) {
				lastCreateDate = infos.get(infos.size() - 1).getUni_id();
			} else {
				lastCreateDate = "-1";
			}

			sectionIndices.add(0);
			for (int i = 1; i < infos.size(); i++) {
				String currentCreateDate;
				if (!"".equals(infos.get(i).getUni_id())
						&& infos.get(i).getUni_id() != null) {
					currentCreateDate = infos.get(i).getUni_id();
				} else {
					currentCreateDate = "-1";
				}
				if (!currentCreateDate.equals(lastCreateDate)) {
					lastCreateDate = currentCreateDate;
					sectionIndices.add(i);
				}

			}
			// Unboxes the collected indices into a plain int array of the same length.
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		} else {
			return null;
		}

	}

	// 点击关注
	private void getinfos(final String f_id, final int position) {
		// 请求数据
		new AsyncTask<String, Void, Object>() {
			private String f_id1;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long l = date.getTime();
				UserDao userDao = new UserDao(mcontext);
				// Runs off the main thread and uses the logged-in user's stored token to
				// authenticate the request.
				IHBUserInfo mineinfo = userDao.findUserInfo();

				Map<String, String> getinfo = new HashMap<String, String>();
				// 拼接

				getinfo.put("token", mineinfo.getToken());
				getinfo.put("u_id", f_id);
				f_id1 = f_id;

				// The current time in milliseconds is sent as _dc, so the parameters of each
				// request differ.
				getinfo.put("_dc", l.toString().trim());
				getinfo.put("interface_type", "follow");

				// 获取从服务器返回的关注结果
				LoginEngine net = new LoginEngine();
				// LoginEngine.getFowll sends the parameter map to the URL passed to execute; a
				// null result means no usable reply.
				FollowErrBean info = net.getFowll(params[0], getinfo);
				return info;
			}

			@Override
			protected void onPostExecute(Object object) {
				// Runs on the UI thread. An err_type of "0" means success, any other err_type
				// shows the follow-failed toast, and a null result shows the server-unreachable
				// toast.
				FollowErrBean info = (FollowErrBean) object;
				if (info != null) {
					info.getErr();
					if (info.getErr_type().equals("0")) {
						SearchBean homeBean = infos.get(position);
						String f_id = homeBean.getId();
						// Reports success only if the row at position still holds the same user,
						// because the list can change while the request runs; if it does not, no
						// toast or message is produced.
						if (f_id.equals(f_id1)) {
							Toast.makeText(mcontext, "关注成功", Toast.LENGTH_SHORT)
									.show();
							Message msg = new Message();
							Bundle data = new Bundle();

							data.putInt("err", position);

							// Type "1" tells the handler the row is now followed; the unfollow
							// path sends "0".
							data.putString("type", "1");
							msg.setData(data);
							handler.sendMessage(msg);

						}
					} else {
						Toast.makeText(mcontext, "关注失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

			};
		}.execute("https://www.studyforum.example/api/main_interface.php");

	}

	/**
	 * Sends an unfollow request for user id; unlike the follow request, the user goes under "id"
	 * and no _dc timestamp is added.
	 */
	private void getunHandlerMeg(final String id, final int position2) {
		// 请求数据
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long l = date.getTime();
				UserDao userDao = new UserDao(mcontext);
				IHBUserInfo mineinfo = userDao.findUserInfo();

				Map<String, String> getinfo = new HashMap<String, String>();
				// 拼接

				getinfo.put("token", mineinfo.getToken());
				getinfo.put("id", id);
				getinfo.put("interface_type", "unfollow");

				// 获取从服务器返回的取消关注结果
				LoginEngine net = new LoginEngine();
				FollowErrBean info = net.getFowll(params[0], getinfo);
				return info;
			}

			@Override
			protected void onPostExecute(Object object) {
				FollowErrBean info = (FollowErrBean) object;
				if (info == null) {
					info = null;
				}
				// Success requires both err and err_type to be "0"; any other reply, including
				// null, shows the network-failure toast.
				if (info != null && info.getErr().equals("0") && info.getErr_type().equals("0")) {
					Toast.makeText(mcontext, "取消关注成功", Toast.LENGTH_SHORT)
							.show();
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("err", position2);

					// Type "0" tells the handler the row at position2 is now not followed.
					data.putString("type", "0");
					msg.setData(data);
					handler.sendMessage(msg);

				} else {
					Toast.makeText(mcontext, "访问网络失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}

			};
		}.execute("https://www.studyforum.example/api/main_interface.php");

	}

}
