/*
 * Fills recycled rows of the item_dynamicfragment layout from a list of BASIformationBean items.
 * On first inflation the child views are found once and kept in a ViewHolder tag. Each getView
 * then writes the reformatted publish time, the bracketed like count, the location and up to four
 * pictures from a comma-separated URL string. A picture tap starts LookPicAct with the row's
 * non-empty URLs and the tapped index. A tap on the question image starts LmessageActivity.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.LmessageActivity;
import com.britevio.activity.LookPicAct;
import com.britevio.bean.BASIformationBean;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class DynaminFragmentAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Stored by reference, so changes to the caller's list show up in the count and rows on the
	 * next layout pass.
	 */
	private List<BASIformationBean> mDataList;
	/**
	 * Reassigned on each getView, so it ends up holding the most recently bound bean, not any
	 * fixed row.
	 */
	private BASIformationBean basIformationBean;
	public DynaminFragmentAdapter(Context mcontext,List<BASIformationBean> mDataList) {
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
		// The id is just the position and moves with it if items are inserted or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row keeps its ViewHolder in the tag; new rows are inflated and their views
		// looked up once.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(mcontext, R.layout.item_dynamicfragment, null);
			holder = new ViewHolder();
			holder.iv_avatar = (CircularImage)view.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_astrologicalage = (TextView) view.findViewById(R.id.tv_astrologicalages);
			holder.tv_major = (TextView) view.findViewById(R.id.tv_major);
			holder.tv_uni = (TextView) view.findViewById(R.id.tv_uni);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);
			holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
			holder.iv_first = (SmartImageView) view.findViewById(R.id.iv_first);
			holder.iv_second = (SmartImageView) view.findViewById(R.id.iv_second);
			holder.iv_third = (SmartImageView) view.findViewById(R.id.iv_third);
			holder.iv_forth = (SmartImageView) view.findViewById(R.id.iv_forth);
			holder.iv_question = (SmartImageView) view.findViewById(R.id.iv_question);
			holder.iv_location = (ImageView) view.findViewById(R.id.iv_location);
			holder.iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
			view.setTag(holder);
		}
		// Both branches of every check below write a value, because a recycled row would otherwise
		// keep the previous item's text and visibility.
		if (mDataList!=null) {
			basIformationBean = mDataList.get(position);
			basIformationBean.getErr_type();
			String published_time = basIformationBean.getPublished_time();
			// Requires "date time" with one space, '-' inside the date and ':' inside the time;
			// without the space split[1] does not exist.
			if (!"".equals(published_time) && published_time!=null) {
				String[] split = published_time.split(" ");
				String[] split2 = split[0].split("-");
				String[] split3 = split[1].split(":");
				// A "yyyy-MM-dd HH:mm:ss" value becomes "MM-dd  yyyy  HH:mm"; the seconds are
				// dropped.
				holder.tv_time.setText(split2[1] + "-" + split2[2] + "  "+
						split2[0] + "  " + split3[0] + ":" + split3[1]);
			}else{
				holder.tv_time.setText("");
			}
			String zan_count = basIformationBean.getZan_count();
			if (!"".equals(zan_count) && zan_count!=null) {
				holder.tv_zan_count.setText("("+zan_count+")");
			}else{
				// Shows "(0)" when no count is present.
				holder.tv_zan_count.setText("(0)");
			}
			String location = basIformationBean.getLocation();
			if (!"".equals(location) && location!=null) {
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.tv_location.setVisibility(View.VISIBLE);
				holder.tv_location.setText(location);
			}else{
				// Text and pin icon are hidden as a pair.
				holder.tv_location.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			}
			// Holds only the non-empty URLs, in order. All picture listeners from this bind share
			// it, so a tap on any slot sends the full set.
			final ArrayList<String> listPath = new ArrayList<String>();
			String img_url = basIformationBean.getImg_url();
			// An empty img_url splits into one empty entry, which the i == 0 branch turns into a
			// hidden first slot. Trailing empty entries are dropped by split.
			String[] splitImg = img_url.split(",");
			listPath.clear();
			for (int i = 0; i < splitImg.length; i++) {
				// Sets the slot visibility from the number of entries, overriding what the
				// recycled row showed for its last item.
				if (splitImg.length == 1) {
					holder.iv_first.setVisibility(View.VISIBLE);
					holder.iv_second.setVisibility(View.GONE);
					holder.iv_third.setVisibility(View.GONE);
					holder.iv_forth.setVisibility(View.GONE);
				} else if (splitImg.length == 2) {
					holder.iv_first.setVisibility(View.VISIBLE);
					holder.iv_second.setVisibility(View.VISIBLE);
					holder.iv_third.setVisibility(View.GONE);
					holder.iv_forth.setVisibility(View.GONE);
				} else if (splitImg.length == 3) {
					holder.iv_first.setVisibility(View.VISIBLE);
					holder.iv_second.setVisibility(View.VISIBLE);
					holder.iv_third.setVisibility(View.VISIBLE);
					holder.iv_forth.setVisibility(View.GONE);
				} else if (splitImg.length == 4) {
					holder.iv_first.setVisibility(View.VISIBLE);
					holder.iv_second.setVisibility(View.VISIBLE);
					holder.iv_third.setVisibility(View.VISIBLE);
					holder.iv_forth.setVisibility(View.VISIBLE);
				}
				// Maps entries 0 to 3 onto the four slots; entries beyond the fourth have no slot.
				if (i == 0) {
					if (!"".equals(splitImg[i]) && splitImg[i]!=null) {
						holder.iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_first, splitImg[i]);
						listPath.add(splitImg[i]);
						// The size after the add gives this URL's 1-based place in listPath. With
						// "a,,c", c gets 2, not 3, because the empty entry was skipped.
						holder.iv_first.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					}else{
						holder.iv_first.setVisibility(View.GONE);
					}
				} else if (i == 1) {
					if (!"".equals(splitImg[i]) && splitImg[i]!=null) {
						holder.iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_second, splitImg[i]);
						listPath.add(splitImg[i]);
						holder.iv_second.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					}else{
						holder.iv_second.setVisibility(View.GONE);
					}
				} else if (i == 2) {
					if (!"".equals(splitImg[i]) && splitImg[i]!=null) {
						holder.iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_third,splitImg[i]);
						listPath.add(splitImg[i]);
						holder.iv_third.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					} else {
						holder.iv_third.setVisibility(View.GONE);
					}
				} else if (i == 3) {
					if (!"".equals(splitImg[i]) && splitImg[i]!=null) {
						holder.iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_forth, splitImg[i]);
						listPath.add(splitImg[i]);
						holder.iv_forth.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					} else {
						holder.iv_forth.setVisibility(View.GONE);
					}
				}
			}
			// Set on each bind so the listener always belongs to the row now shown.
			holder.iv_question.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext, LmessageActivity.class);
					mcontext.startActivity(intent);
				}
			});
		}
		return view;
	}

	public class ViewHolder {
		CircularImage iv_avatar;
		TextView tv_name ,tv_astrologicalage,tv_major,tv_uni,tv_time,tv_zan_count,tv_location;
		SmartImageView iv_first,iv_second,iv_third,iv_forth,iv_question;
		ImageView iv_location,iv_gender;
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
	}
	
	/**
	 * Remembers the tapped picture's 1-based place in the shared listPath.
	 */
	class MyOnClickListener implements OnClickListener{
		int i ;
		ArrayList<String> listPath;
		public MyOnClickListener(int i,ArrayList<String> listPath) {
			this.i = i;
			this.listPath=listPath;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontext,LookPicAct.class);
			// Converts the 1-based place into the 0-based index LookPicAct receives alongside the
			// URL list.
			intent.putExtra("index", i - 1);
			intent.putStringArrayListExtra("listPath", listPath);
			mcontext.startActivity(intent);
		}
	}
}
