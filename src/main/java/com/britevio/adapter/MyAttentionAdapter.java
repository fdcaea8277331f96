/*
 * Binds a list of MyFocusePerson items to rows inflated from myattention_item, one row per list
 * entry in list order. getView either reuses a recycled row and reads its ViewHolder from the view
 * tag, or inflates a new row and tags it. It then writes the item's rank, name, profile fields,
 * location, time, content, avatar, gender icon and up to four image slots. Most fields get both a
 * shown and a hidden state, so little carries over from a recycled row. Tapping the row opens
 * basInformation, and tapping the question button opens QuizDetailsListActivity. Both screens get
 * the item's id under the "r_id" extra.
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
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.activity.ly.QuizDetailsListActivity;
import com.britevio.bean.MyFocusePerson;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {

	private Context mcontext;
	private List<MyFocusePerson>   mDataList;
	/**
	 * Holds only the item of the most recent getView call and is tied to no single row, which is
	 * why the click listeners read the list by position instead of using this field.
	 */
	private MyFocusePerson currentItem;
	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes to that list
	 * show up in getCount and getView once the list view redraws.
	 */
	public MyAttentionAdapter(Context context,
		ArrayList<MyFocusePerson> dataList) {
		mcontext = context;
		mDataList = dataList;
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
		// Ids follow positions, so an item's id changes when items before it are added or removed.
		return position;
	}
	
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final View view;
		// A recycled row already carries the ViewHolder set as its tag below, so the lookups by id
		// run only once per inflated row.
		if (convertView != null) {
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}else{
		view = View.inflate(mcontext, R.layout.myattention_item,
				null);
		holder = new ViewHolder();
		holder.tv_top10 = (TextView) view
				.findViewById(R.id.tv_top11);
		holder.tv_home_name10 = (TextView) view
				.findViewById(R.id.tv_home_name11);
		holder.tv_home_xingzuo10 = (TextView) view
				.findViewById(R.id.tv_home_xingzuo111);
		holder.tv_home_zhuanye10 = (TextView) view
				.findViewById(R.id.tv_home_zhuanye11);
		holder.tv_home_daxue10 = (TextView) view
				.findViewById(R.id.tv_home_daxue11);
		holder.tv_home_dingwei10 = (TextView) view
				.findViewById(R.id.tv_home_dingwei11);
		holder.tv_home_time10 = (TextView) view
				.findViewById(R.id.tv_home_time11);
		// This is looked up by the same id as tv_top10, so top and tv_top10 refer to one and the
		// same view.
		holder.top = (TextView) view
				.findViewById(R.id.tv_top11);
		holder.tv_home_xingbie10 = (ImageView) view
				.findViewById(R.id.tv_home_xingbie11);
		holder.picture_iv10 = (CircularImage) view
				.findViewById(R.id.picture_iv11);
		holder.btn_questions = (Button) view
				.findViewById(R.id.btn_questions);
		holder.iv_first=(SmartImageView) view
				.findViewById(R.id.iv_first1);
		holder.iv_second=(SmartImageView) view
				.findViewById(R.id.iv_second1);
		holder.iv_third=(SmartImageView) view
				.findViewById(R.id.iv_third1);
		holder.iv_forth=(SmartImageView) view
				.findViewById(R.id.iv_forth1);
		holder.tv_home_content=(TextView) view
				.findViewById(R.id.tv_home_content11);
		holder.iv_i=(ImageView) view
				.findViewById(R.id.iv_i);
		// Storing the holder as the tag is what lets a later call that receives this row as
		// convertView skip all the lookups.
		view.setTag(holder);
		}

		if (mDataList != null) {
			currentItem = mDataList.get(position);
			currentItem.getErr_type();
			String total_rank = currentItem.getTotal_rank();
			// An empty or null rank hides the rank view. Otherwise it is made visible again, which
			// a recycled row whose rank was hidden needs, and it gets the rank text.
			if("".equals(total_rank)|| total_rank==null){
				holder.tv_top10.setVisibility(View.GONE);
				holder.top.setVisibility(View.GONE);
			}else{
				holder.top.setVisibility(View.VISIBLE);
				holder.tv_top10
				.setText(total_rank);
			}
			// The location text and its icon iv_i are shown or hidden together, depending on
			// whether the location is non-empty.
			String dingwei = currentItem.getLocation();
			if(!"".equals(dingwei)&& dingwei!=null){
				holder.tv_home_dingwei10.setVisibility(View.VISIBLE);
				holder.iv_i.setVisibility(View.VISIBLE);
				holder.tv_home_dingwei10.setText(dingwei);
			}else{
				holder.tv_home_dingwei10.setVisibility(View.GONE);
				holder.iv_i.setVisibility(View.GONE);
			}
			String time = currentItem.getPublished_time();
			if(!"".equals(time)&& time!=null){
				holder.tv_home_time10.setVisibility(View.VISIBLE);
				holder.tv_home_time10.setText(time);
			}else{
				holder.tv_home_time10.setVisibility(View.GONE);
			}
			String content = currentItem.getContent();
			// Content is cleared to empty text rather than hidden, so a recycled row never shows
			// the previous item's content.
			if(!"".equals(content)&& content!=null){
				holder.tv_home_content.setText(content);
			}else{
				holder.tv_home_content.setText("");
			}
			String realname = currentItem.getRealname();
			if(!"".equals(realname)&& realname!=null){
				holder.tv_home_name10.setVisibility(View.VISIBLE);
				holder.tv_home_name10
				.setText(realname);
			}else{
				holder.tv_home_name10.setVisibility(View.GONE);
			}
			String astrologicalage= currentItem.getAstrologicalage();
			if(!"".equals(astrologicalage)&& astrologicalage!=null){
				holder.tv_home_xingzuo10.setVisibility(View.VISIBLE);
				holder.tv_home_xingzuo10
				.setText(astrologicalage);
			}else{
				holder.tv_home_xingzuo10.setVisibility(View.GONE);
			}
			String avatar= currentItem.getAvatar();
			// A missing avatar falls back to the bundled face drawable, which also replaces any
			// picture left in a recycled row.
			if(!"".equals(avatar)&& avatar!=null){
				UIHelper.showUserFace(mcontext, holder.picture_iv10, avatar);
			}else{
				holder.picture_iv10.setImageResource(R.drawable.face);
			}
			String major= currentItem.getMajor();
			if(!"".equals(major)&& major!=null){
				holder.tv_home_zhuanye10.setVisibility(View.VISIBLE);
				holder.tv_home_zhuanye10
				.setText(major);
			}else{
				holder.tv_home_zhuanye10.setVisibility(View.GONE);
			}
			String uni= currentItem.getUni();
			if(!"".equals(uni)&& uni!=null){
				holder.tv_home_daxue10.setVisibility(View.VISIBLE);
				holder.tv_home_daxue10
				.setText(uni);
			}else{
				holder.tv_home_daxue10.setVisibility(View.GONE);
			}
			// When the item has image urls or content, the time and location text are written a
			// second time from the same getters.
			if(currentItem.getImg_urls()!=null||currentItem.getContent()!=null){
				String published_time= currentItem.getPublished_time();
				if("".equals(published_time)&& published_time==null){
					holder.tv_home_time10.setVisibility(View.GONE);
				}else{
					holder.tv_home_time10.setText(published_time);
				}
				String location= currentItem.getLocation();
				if("".equals(location)&& location==null){
					holder.iv_i.setVisibility(View.GONE);
					holder.tv_home_dingwei10.setVisibility(View.GONE);
				}else{
					holder.tv_home_dingwei10.setText(location);
				}
			}
			
			String gender = currentItem.getGender();
			// Codes "1" and "2" pick the boy or girl icon, and "3" or an empty gender hides the
			// icon. Any other value leaves the icon unchanged.
			if (!"".equals(gender)&& gender!=null) {
				if ("1".equals(gender)) {
					holder.tv_home_xingbie10.setVisibility(View.VISIBLE);
					holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
				} else if (gender.equals("2")){
					holder.tv_home_xingbie10.setVisibility(View.VISIBLE);
					holder.tv_home_xingbie10.setImageResource(R.drawable.girl);
				}else if (gender.equals("3")){
					holder.tv_home_xingbie10.setVisibility(View.GONE);
				}
			}else{
				holder.tv_home_xingbie10.setVisibility(View.GONE);
			}
			// A null or empty img_urls hides all four slots in the else branch. Otherwise the
			// string is cut at commas, and String.split drops trailing empty pieces. For example,
			// "a,b," yields two entries and shows the first two slots, while "a,,b" yields three
			// entries with an empty middle one.
			if (currentItem.getImg_urls()!=null&&!"".equals(currentItem.getImg_urls())) {
				String img_urls= currentItem.getImg_urls();
				String[] split = img_urls.split(",");
				// The slot-count reset runs on the first pass only. With five or more entries it
				// hides all slots, the passes for indexes zero to three show the first four, and
				// entries past the fourth are ignored.
				for (int i = 0; i < split.length; i++) {
					if (i == 0) {
					if(split.length==1){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.GONE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(split.length==2){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(split.length==3){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(split.length==4){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.VISIBLE);
					}else{
						holder.iv_first.setVisibility(View.GONE);
						holder.iv_second.setVisibility(View.GONE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}
					}
					
					// Each of the first four entries loads into the slot matching its index, and
					// an empty entry hides its own slot. So "a,,b" shows the first and third slots
					// and hides the second and fourth.
					if (i == 0) {
						if(!"".equals(split[i])&& split[i]!=null){
						holder.iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_first, split[i]);
						}else{
							holder.iv_first.setVisibility(View.GONE);
						}
					}else if (i ==1) {
						if(!"".equals(split[i])&& split[i]!=null){
						holder.iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_second, split[i]);
						}else{
							holder.iv_second.setVisibility(View.GONE);
						}
						
					}else if(i == 2){
						if(!"".equals(split[i])&& split[i]!=null){
						holder.iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_third, split[i]);
						}else{
							holder.iv_third.setVisibility(View.GONE);
						}
					}else if(i==3){
						if(!"".equals(split[i])&& split[i]!=null){
						holder.iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(mcontext, holder.iv_forth, split[i]);
						}else{
							holder.iv_forth.setVisibility(View.GONE);
						}
					}
				}
			}else{
				holder.iv_first.setVisibility(View.GONE);
				holder.iv_second.setVisibility(View.GONE);
				holder.iv_third.setVisibility(View.GONE);
				holder.iv_forth.setVisibility(View.GONE);
			}
		}
		// A new listener is set on every bind, replacing the one left from the row's earlier item.
		// When tapped, it reads the item through the captured position rather than through
		// currentItem.
		holder.btn_questions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent0 = new Intent(mcontext,
						QuizDetailsListActivity.class);
				String id = mDataList.get(position).getId();
				intent0.putExtra("r_id", id);
				mcontext.startActivity(intent0);
			}
		});
		// The whole row opens basInformation with the same "r_id" key the question button uses, so
		// both screens receive the item's id in the same way.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext,
						basInformation.class);
				MyFocusePerson myFocusePerson = mDataList.get(position);
				String r_id = myFocusePerson.getId();
				intent.putExtra("r_id", r_id);
				mcontext.startActivity(intent);
			}
		});
		return  view;
		
	
}
	/**
	 * Caches the child views of one row, so that binding a recycled row needs no repeated
	 * findViewById calls.
	 */
	public class ViewHolder {
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
		TextView tv_top10;
		TextView tv_home_name10;
		TextView tv_home_dingwei10;
		TextView tv_home_xingzuo10;
		TextView tv_home_zhuanye10;
		TextView tv_home_daxue10;
		TextView tv_home_content10;
		CircularImage picture_iv10;
		TextView tv_home_time10;
		ImageView tv_home_xingbie10;
		Button btn_questions;
		SmartImageView iv_first;
		SmartImageView iv_second;
		SmartImageView iv_third;
		SmartImageView iv_forth;
		TextView tv_home_content;
		ImageView iv_i;
		TextView top;

	}

}
