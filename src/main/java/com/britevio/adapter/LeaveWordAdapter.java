/*
 * Shows LeaveWordBean entries in leaveword_activity rows with these fields: avatar, name, age,
 * major and school, question and answer, comment, location, date, gender icon and a star score.
 * Optional fields are hidden when null or empty. Because rows are recycled, most branches set
 * visibility in both directions. Tapping the avatar opens basInformation and tapping the row opens
 * QuizDetailsListActivity, both with the entry's id in the "r_id" extra. The field myleavword
 * holds whichever entry was bound or clicked last.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.activity.ly.QuizDetailsListActivity;
import com.britevio.bean.LeaveWordBean;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class LeaveWordAdapter extends BaseAdapter {

	private List<LeaveWordBean> mDataList;
	private Context mcontext;
	/**
	 * Reassigned in getView and in both click handlers; nothing relies on its value between calls.
	 */
	private LeaveWordBean myleavword;

	/**
	 * Keeps a reference to the caller's list, not a copy.
	 */
	public LeaveWordAdapter(Context mcontext, ArrayList<LeaveWordBean> mDataList) {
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		final ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.leaveword_activity, null);
			holder = new ViewHolder();
			// ID
			holder.lay_down = (LinearLayout) view.findViewById(R.id.lay_down);
			holder.lay_a = (LinearLayout) view.findViewById(R.id.lay_a);
			holder.lay_q = (LinearLayout) view.findViewById(R.id.lay_q);
			holder.toptoptop = view.findViewById(R.id.toptoptop);
			holder.tv_score110 = (TextView) view.findViewById(R.id.tv_score110);
			holder.btn_ytjl = (Button) view.findViewById(R.id.btn_ytjl);
			holder.lay_uni = (LinearLayout) view.findViewById(R.id.lay_uni110);
			holder.tv_top10 = (TextView) view.findViewById(R.id.tv_top10);
			holder.tv_home_name10 = (TextView) view
					.findViewById(R.id.tv_home_name10);
			holder.tv_home_xingzuo10 = (TextView) view
					.findViewById(R.id.tv_home_xingzuo10);
			holder.tv_home_zhuanye10 = (TextView) view
					.findViewById(R.id.tv_home_zhuanye10);
			holder.tv_home_daxue10 = (TextView) view
					.findViewById(R.id.tv_home_daxue10);
			holder.tv_home_huifu10 = (TextView) view
					.findViewById(R.id.tv_home_huifu10);
			holder.tv_home_content10 = (TextView) view
					.findViewById(R.id.tv_home_content10);
			holder.tv_home_pinglun10 = (TextView) view
					.findViewById(R.id.tv_home_pinglun10);
			holder.tv_home_dingwei10 = (TextView) view
					.findViewById(R.id.tv_home_dingwei10);
			holder.tv_home_time10 = (TextView) view
					.findViewById(R.id.tv_time10);
			holder.top = (TextView) view.findViewById(R.id.top);
			holder.tv_home_xingbie10 = (ImageView) view
					.findViewById(R.id.tv_home_xingbie10);
			holder.picture_iv10 = (CircularImage) view
					.findViewById(R.id.picture_iv10);
			holder.tv_q = (TextView) view.findViewById(R.id.tv_q);
			holder.tv_a = (TextView) view.findViewById(R.id.tv_a);
			holder.iv_pinglun = (ImageView) view.findViewById(R.id.iv_pinglun);
			holder.iv_dingwei = (ImageView) view.findViewById(R.id.iv_dingwei621);
			holder.lay_stars = (LinearLayout) view.findViewById(R.id.lay_stars);
			holder.iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
			holder.iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
			holder.iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
			holder.iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
			holder.iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
			view.setTag(holder);
		}
		// toptoptop is hidden on position 0 and shown on every later row.
		if (position == 0) {
			holder.toptoptop.setVisibility(View.GONE);
		}else{
			holder.toptoptop.setVisibility(View.VISIBLE);
		}
		if (mDataList != null) {
			// The position indexes mDataList directly, and the whole binding is skipped when the
			// list is null.
			myleavword = mDataList.get(position);
			myleavword.getErr_type();
			// 头像
			String avatar = myleavword.getAvatar();
			// Without an avatar the default face drawable is set, so a recycled row never keeps
			// another user's picture.
			if (!"".equals(avatar) && avatar != null) {
				UIHelper.showUserFace(mcontext,holder.picture_iv10, avatar);
			} else {
				holder.picture_iv10.setImageResource(R.drawable.face);
			}
			String chat_message = myleavword.getChat_message();
			// tv_score110 shows only when chat_message is exactly "1"; the null and empty checks
			// only guard the equality test.
			if (chat_message != null && !"".equals(chat_message) && chat_message.equals("1")) {
				holder.tv_score110.setVisibility(View.VISIBLE);
			}else {
				holder.tv_score110.setVisibility(View.GONE);
			}
			String realname = myleavword.getName();
			if (!"".equals(realname) && realname != null) {
				holder.tv_home_name10.setVisibility(View.VISIBLE);
				holder.tv_home_name10.setText(realname);
			} else {
				holder.tv_home_name10.setVisibility(View.GONE);
			}
			// 年龄
			String astrologicalage = myleavword.getAstrologicalage();
			if (!"".equals(astrologicalage)
					&& astrologicalage != null) {
				holder.tv_home_xingzuo10.setVisibility(View.VISIBLE);
				holder.tv_home_xingzuo10.setText(astrologicalage);
			} else {
				holder.tv_home_xingzuo10.setVisibility(View.GONE);
			}
			// 专业
			String major = myleavword.getMajor();
			if (!"".equals(major) && major != null) {
				holder.tv_home_zhuanye10.setVisibility(View.VISIBLE);
				holder.tv_home_zhuanye10.setText(major);
			} else {
				holder.tv_home_zhuanye10.setVisibility(View.GONE);
			}
			// 大学
			String uni = myleavword.getUni();
			if (!"".equals(uni) && uni != null) {
				holder.tv_home_daxue10.setVisibility(View.VISIBLE);
				holder.tv_home_daxue10.setText(uni);
			}else {
				holder.tv_home_daxue10.setVisibility(View.GONE);
			}
			// The school and major container shows only when both are present; when just one is,
			// its own text view stays visible inside the hidden container.
			if (!"".equals(uni) && uni != null && !"".equals(major) && major != null) {
				holder.lay_uni.setVisibility(View.VISIBLE);
			}else {
				holder.lay_uni.setVisibility(View.GONE);
			}
			// 回复
			String answer = myleavword.getAnswers();
			// The answer container, its label and its text are shown or hidden together.
			if (!"".equals(answer) && answer != null) {
				holder.lay_a.setVisibility(View.VISIBLE);
				holder.tv_a.setVisibility(View.VISIBLE);
				holder.tv_home_huifu10.setVisibility(View.VISIBLE);
				holder.tv_home_huifu10.setText(answer);
			} else {
				holder.lay_a.setVisibility(View.GONE);
				holder.tv_a.setVisibility(View.GONE);
				holder.tv_home_huifu10.setVisibility(View.GONE);
			}

			// 内容
			String content = myleavword.getContent();
			// The question follows the same rule: container, label and text are shown or hidden
			// together.
			if (!"".equals(content) && content != null) {
				holder.lay_q.setVisibility(View.VISIBLE);
				holder.tv_q.setVisibility(View.VISIBLE);
				holder.tv_home_content10.setVisibility(View.VISIBLE);
				holder.tv_home_content10.setText(content);
			} else {
				holder.lay_q.setVisibility(View.GONE);
				holder.tv_home_content10.setVisibility(View.GONE);
				holder.tv_q.setVisibility(View.GONE);
			}
			// 评论
			String comment = myleavword.getComment();
			if (!"".equals(comment) && comment != null) {
				holder.tv_home_pinglun10.setVisibility(View.VISIBLE);
				holder.tv_home_pinglun10.setText(comment);
			} else {
				holder.tv_home_pinglun10.setVisibility(View.GONE);
			}
			// 定位
			String mylocation = myleavword.getLocation();
			if (!"".equals(mylocation) && mylocation != null) {
				holder.lay_down.setVisibility(View.VISIBLE);
				holder.tv_home_dingwei10.setVisibility(View.VISIBLE);
				holder.tv_home_dingwei10.setText(mylocation);
				holder.iv_dingwei.setVisibility(View.VISIBLE);
			} else {
				holder.lay_down.setVisibility(View.GONE);
				// The placeholder text is set while the view is hidden, so it stays unseen until a
				// later bind supplies a real location.
				holder.tv_home_dingwei10.setText("暂无定位");
				holder.tv_home_dingwei10.setVisibility(View.GONE);
				holder.iv_dingwei.setVisibility(View.GONE);
			}
			//时间
			String published_time = myleavword.getUpdate_time();
			if (!"".equals(published_time) && published_time != null) {
				holder.tv_home_time10.setVisibility(View.VISIBLE);
				// Only the part before the first space is shown: "YYYY-MM-DD hh:mm" shows
				// "YYYY-MM-DD", and a value without a space is shown whole.
				holder.tv_home_time10.setText(published_time.split(" ")[0]);
			} else {
				holder.tv_home_time10.setVisibility(View.GONE);
			}
			// 不同的性别
			String gender = myleavword.getGender();
			// "1" and "3" both use the boy icon and "2" the girl icon. Empty, null or other values
			// show no icon, so a recycled view does not keep its previous one.
			holder.tv_home_xingbie10.setImageDrawable(null);
			if (!"".equals(gender) && gender != null) {
				if (gender.equals("1")) {
					holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
				} else if (gender.equals("2")) {
					holder.tv_home_xingbie10.setImageResource(R.drawable.girl);
				} else if (gender.equals("3")) {
					holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
				}
			}
           //星级
				String score = myleavword.getScore();
				if (!"".equals(score) && score != null) {
					holder.lay_stars.setVisibility(View.VISIBLE);
					// score must parse as an integer or this throws. Scores 0 to 4 show one to
					// five stars, and each case sets all five. Any other number keeps the star
					// container visible and leaves the stars as the recycled view last had them.
					int xing = Integer.parseInt(score);
					switch (xing) {
					case 0:
						// 1
						holder.iv_star1.setVisibility(View.VISIBLE);
						holder.iv_star2.setVisibility(View.GONE);
						holder.iv_star3.setVisibility(View.GONE);
						holder.iv_star4.setVisibility(View.GONE);
						holder.iv_star5.setVisibility(View.GONE);
						break;
					case 1:
						// 2
						holder.iv_star1.setVisibility(View.VISIBLE);
						holder.iv_star2.setVisibility(View.VISIBLE);
						holder.iv_star3.setVisibility(View.GONE);
						holder.iv_star4.setVisibility(View.GONE);
						holder.iv_star5.setVisibility(View.GONE);
						break;
					case 2:
						// 3
						holder.iv_star1.setVisibility(View.VISIBLE);
						holder.iv_star2.setVisibility(View.VISIBLE);
						holder.iv_star3.setVisibility(View.VISIBLE);
						holder.iv_star4.setVisibility(View.GONE);
						holder.iv_star5.setVisibility(View.GONE);
						break;
					case 3:
						// 4
						holder.iv_star1.setVisibility(View.VISIBLE);
						holder.iv_star2.setVisibility(View.VISIBLE);
						holder.iv_star3.setVisibility(View.VISIBLE);
						holder.iv_star4.setVisibility(View.VISIBLE);
						holder.iv_star5.setVisibility(View.GONE);
						
						break;
					case 4:
						// 5
						holder.iv_star1.setVisibility(View.VISIBLE);
						holder.iv_star2.setVisibility(View.VISIBLE);
						holder.iv_star3.setVisibility(View.VISIBLE);
						holder.iv_star4.setVisibility(View.VISIBLE);
						holder.iv_star5.setVisibility(View.VISIBLE);
						
						break;

					default:
						break;
					}
				}else {
					holder.lay_stars.setVisibility(View.GONE);
				}
			
			
			
			// Listeners are replaced on every bind and capture the final position, so a click
			// re-reads mDataList at that position when the click happens.
			holder.picture_iv10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
					// basInformation in the task, instead of stacking another copy on top of them.
					Intent intent0 = new Intent(mcontext,
							basInformation.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myleavword = mDataList.get(position);
					intent0.putExtra("r_id", myleavword.getId());
					mcontext.startActivity(intent0);
				}
			});
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the id as "r_id" and the author's name and avatar as "uname" and
					// "avatar".
					Intent intent = new Intent(mcontext,
							QuizDetailsListActivity.class);
					myleavword = mDataList.get(position);
					intent.putExtra("r_id", myleavword.getId());
					intent.putExtra("uname", myleavword.getName());
					intent.putExtra("avatar", myleavword.getAvatar());
					mcontext.startActivity(intent);
				}
			});
		}
		return view;
	}

	/**
	 * Holds the row's child views, found once at inflate time; the two colour fields are parsed
	 * per holder.
	 */
	public class ViewHolder {
		Button btn_ytjl;
		TextView tv_top10;
		TextView tv_home_name10, tv_home_xingzuo10, tv_home_zhuanye10,
				tv_home_daxue10, top, tv_home_huifu10, tv_home_content10,
				tv_home_pinglun10, tv_home_dingwei10,tv_q,tv_a;
		ImageView iv_dingwei;
		CircularImage picture_iv10;
		LinearLayout lay_down, lay_a,lay_q,lay_uni,lay_stars;
		ImageView tv_home_xingbie10;
		ImageView iv_pinglun,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
		TextView tv_home_time10,tv_score110;
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
		View toptoptop;
		
	}
}
