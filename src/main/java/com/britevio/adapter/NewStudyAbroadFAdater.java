/*
 * Binds a list of StudyAbroadBean entries to row views, reusing inflated rows through a ViewHolder
 * stored in each view's tag. For each row, getView picks a logo, sets the title color from a
 * per-id preference value, and strips tags from the content. It shows an author only when
 * is_original is "0" and keeps the created time only up to its first space. Tapping a row first
 * sends the entry's id to the supplied Handler, then opens StudyAbroadDetailedActivity with the
 * bean.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.ly.StudyAbroadDetailedActivity;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class NewStudyAbroadFAdater extends BaseAdapter {
	/**
	 * Caches a row's child views so findViewById runs once per inflated row, and defaultTitleColor
	 * keeps the layout's own title colors so a recycled row that was grey can be restored.
	 */
	public class ViewHolder {
		SmartImageView schoollogo1;
		TextView studyabroadtitle1;
		TextView studyabroadauthor1;
		TextView studyabroadtime1;
		TextView newsb_context;
		ColorStateList defaultTitleColor;
	}

	private Handler handler;
	private BASIformationBean basIformationBean;
	private Context mcontext;
	private List<StudyAbroadBean> mDataList;
	/**
	 * Reassigned on every getView call, so it points at the most recently bound row, not at any
	 * particular one.
	 */
	public ViewHolder holder;

	public NewStudyAbroadFAdater(Context context, List<StudyAbroadBean> infos,
			Handler handler) {
		mcontext = context;
		mDataList = infos;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		// The list from the constructor is used as given, so a null list fails here even though
		// getView checks for null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (convertView != null) {
			view = convertView;
			// A recycled view already carries the holder it was given when it was first inflated.
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.newstudyabroadf_item, null);
			holder = new ViewHolder();
			holder.schoollogo1 = (SmartImageView) view
					.findViewById(R.id.newschoollogo);
			holder.studyabroadtitle1 = (TextView) view
					.findViewById(R.id.newsb_title);
			holder.newsb_context = (TextView) view
					.findViewById(R.id.newsb_context);
			holder.studyabroadauthor1 = (TextView) view
					.findViewById(R.id.newsb_author);
			holder.studyabroadtime1 = (TextView) view
					.findViewById(R.id.newsb_time);
			// This is read before any color change is made, so it holds the layout's original
			// title colors.
			holder.defaultTitleColor = holder.studyabroadtitle1.getTextColors();
			view.setTag(holder);
		}

		if (mDataList != null) {
			StudyAbroadBean homeBean = mDataList.get(position);
			// 标题logo

			if (!"".equals(homeBean.getLogourl())
					&& homeBean.getLogourl() != null) {
				// The logo URL takes priority over the image URL, and the face drawable is used
				// when both are empty or null; "".equals(null) is false, so the null check after
				// it is still reached.
				UIHelper.showUserFace(mcontext, holder.schoollogo1,
						homeBean.getLogourl());
			} else if (!"".equals(homeBean.getImageurl())
					&& homeBean.getImageurl() != null) {
				UIHelper.showUserFace(mcontext, holder.schoollogo1,
						homeBean.getImageurl());
			} else {
				holder.schoollogo1.setImageResource(R.drawable.face);
			}

			if (!"".equals(homeBean.getTitle())
					&& homeBean.getTitle() != null) {
				holder.studyabroadtitle1.setText(homeBean.getTitle().toString()
						.trim());
				holder.studyabroadtitle1.setVisibility(View.VISIBLE);
				String ss = "";
				if (null != SharedPreferencesUtils
						.getParam(mcontext, homeBean.getId(),"")) {
					ss = SharedPreferencesUtils
							.getParam(mcontext, homeBean.getId(),"");
				}
				// Titles whose id maps to the stored value "0" are drawn grey; others get the
				// layout's original title color.
				if (null!=ss&&ss.equals("0")) {
					holder.studyabroadtitle1.setTextColor(Color
							.parseColor("#999999"));
				} else {
					holder.studyabroadtitle1.setTextColor(holder.defaultTitleColor);
				}
			} else {
				holder.studyabroadtitle1.setVisibility(View.GONE);
			}

			if (!"".equals(homeBean.getContent())
					&& homeBean.getContent() != null) {
				// The pattern removes anything that looks like an opening or closing tag, so
				// "<p>Hi</p>" becomes "Hi".
				holder.newsb_context.setText(homeBean.getContent().toString()
						.replaceAll("</?[^<]+>", ""));
				holder.newsb_context.setVisibility(View.VISIBLE);
			} else {
				holder.newsb_context.setVisibility(View.GONE);
			}
			if (!"".equals(homeBean.getIs_original())
					&& homeBean.getIs_original() != null) {
				// Only the value "0" shows the author, with the "投稿人:" label; any other value
				// hides the field.
				if (homeBean.getIs_original().equals("0")) {
					if (!"".equals(homeBean.getAuthor_name())
							&& homeBean.getAuthor_name() != null) {
						holder.studyabroadauthor1.setVisibility(View.VISIBLE);
						holder.studyabroadauthor1.setText("投稿人:"
								+ homeBean.getAuthor_name().toString().trim());
					} else {
						holder.studyabroadauthor1.setVisibility(View.GONE);
					}
				} else {
					holder.studyabroadauthor1.setVisibility(View.GONE);
				}
			} else {
				holder.studyabroadauthor1.setVisibility(View.GONE);
			}
			if (!"".equals(homeBean.getCreated_time())
					&& homeBean.getCreated_time() != null) {
				holder.studyabroadtime1.setVisibility(View.VISIBLE);
				// Only the part before the first space is kept, so "yyyy-MM-dd HH:mm" shows as
				// "yyyy-MM-dd".
				holder.studyabroadtime1.setText(homeBean.getCreated_time()
						.toString().trim().split(" ")[0]);
			} else {
				holder.studyabroadtime1.setVisibility(View.GONE);
			}
	
			// A new listener replaces the old one on every bind, so the captured position always
			// matches the row's current data.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StudyAbroadBean homeBean = mDataList.get(position);
					Intent intent = null;
					
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("id", homeBean.getId());
					msg.setData(bundle);
					// The message carries only a bundle with the "id" key, and it is sent before
					// the detail screen starts.
					handler.sendMessage(msg);
					
					intent = new Intent(mcontext,
							StudyAbroadDetailedActivity.class);
				
					// Passing the bean as an extra means StudyAbroadBean must be Serializable or
					// Parcelable.
					intent.putExtra("homebean", homeBean);
					mcontext.startActivity(intent);
				}
			});

		}
		return view;
	}

}
