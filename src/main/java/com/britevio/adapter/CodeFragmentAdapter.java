/*
 * Binds a list of BASIformationBean items into recycled rows of the item_dynamicfragment layout.
 * getView caches the row's child views in a ViewHolder on first inflation. Each call then fills in
 * the publish time, the like count (shown in brackets), the location and up to four pictures taken
 * from a comma-separated URL string. Tapping a picture opens LookPicAct with every non-empty URL
 * of that row and the tapped one's index. Tapping the question image opens LmessageActivity.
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

public class CodeFragmentAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Held by reference, not copied, so the count and rows follow whatever the caller's list holds
	 * when the list view asks.
	 */
	private List<BASIformationBean> mDataList;
	/**
	 * Overwritten by every getView call, so it only ever holds the bean of the row bound most
	 * recently.
	 */
	private BASIformationBean basIformationBean;
	public CodeFragmentAdapter(Context mcontext,List<BASIformationBean> mDataList) {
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
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row already carries its ViewHolder as tag; only a fresh inflation pays for
		// the findViewById lookups below.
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
		// Every bound value is reset or rewritten in both branches below, because a recycled row
		// still shows the previous item's text and visibility.
		if (mDataList!=null) {
			basIformationBean = mDataList.get(position);
			basIformationBean.getErr_type();
			String published_time = basIformationBean.getPublished_time();
			// Expects a date and a time separated by one space, with '-' and ':' inside each part;
			// a value without the space would fail at split[1].
			if (!"".equals(published_time) && published_time!=null) {
				String[] split = published_time.split(" ");
				String[] split2 = split[0].split("-");
				String[] split3 = split[1].split(":");
				// Reorders a "yyyy-MM-dd HH:mm:ss" value into "MM-dd  yyyy  HH:mm", dropping the
				// seconds.
				holder.tv_time.setText(split2[1] + "-" + split2[2] + "  "+
						split2[0] + "  " + split3[0] + ":" + split3[1]);
			}else{
				holder.tv_time.setText("");
			}
			String zan_count = basIformationBean.getZan_count();
			if (!"".equals(zan_count) && zan_count!=null) {
				holder.tv_zan_count.setText("("+zan_count+")");
			}else{
				// A null or empty count is shown as "(0)" instead of empty brackets.
				holder.tv_zan_count.setText("(0)");
			}
			String location = basIformationBean.getLocation();
			if (!"".equals(location) && location!=null) {
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.tv_location.setVisibility(View.VISIBLE);
				holder.tv_location.setText(location);
			}else{
				// The pin icon and the text are hidden together, so no icon remains without a
				// place name.
				holder.tv_location.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			}
			// Gathers the non-empty URLs in order. Every picture listener built in this call
			// shares this one list, so each sees all of the row's URLs once the loop ends.
			final ArrayList<String> listPath = new ArrayList<String>();
			String img_url = basIformationBean.getImg_url();
			// String.split drops trailing empty entries, and an empty string yields one empty
			// entry, so an empty img_url reaches the i == 0 branch below and hides the first slot.
			String[] splitImg = img_url.split(",");
			listPath.clear();
			for (int i = 0; i < splitImg.length; i++) {
				// Resets slot visibility from the entry count, since the recycled row may have
				// shown a different number of pictures.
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
				// Only entries 0 to 3 have a slot; any later entry is not bound.
				if (i == 0) {
					if (!"".equals(splitImg[i]) && splitImg[i]!=null) {
						holder.iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_first, splitImg[i]);
						listPath.add(splitImg[i]);
						// The size right after the add is this URL's 1-based place in listPath.
						// For "a,,c", a gets 1 and c gets 2, because the empty entry is never
						// added.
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
			// A new listener is set on every bind, so a recycled row never keeps an old one.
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
	 * Opens the picture viewer for one tapped slot, keeping the URL's 1-based place in listPath.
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
			intent.putStringArrayListExtra("listPath", listPath);
			// Converts the stored 1-based place into the 0-based index of the URL inside listPath.
			intent.putExtra("index", i - 1);
			mcontext.startActivity(intent);
		}
	}
}
