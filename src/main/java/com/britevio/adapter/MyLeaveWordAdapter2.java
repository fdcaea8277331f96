/*
 * Binds a list of MyLeaveWordBean items to rows inflated from myleaveword_activity. Each row shows
 * the asker's avatar, rank, name and school details alongside the message's answers, content,
 * comment, location and date. getView reuses a recycled row's ViewHolder from its tag, or inflates
 * and tags a new one. It then resets each field so no value is carried over from the row's
 * previous item. The item's c_type decides which reply screen a tap opens, and the whole item goes
 * to that screen under the "homebean" extra.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.activity.ly.ReplyActivity4;
import com.britevio.activity.ly.ReplyActivity5;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyLeaveWordAdapter2 extends BaseAdapter {

	private Context mcontext;
	private List<MyLeaveWordBean>   mDataList;
	/**
	 * Written by every getView call and again by each click handler, so its value reflects the
	 * last bind or tap rather than any one row.
	 */
	private MyLeaveWordBean currentItem;
	/**
	 * Keeps the caller's list by reference, so changes to that list appear here once the list view
	 * redraws.
	 */
	public MyLeaveWordAdapter2(Context context,
		ArrayList<MyLeaveWordBean> dataList) {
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
		// Ids follow positions, so an item's id shifts when items before it are added or removed.
		return position;
	}
	
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final View view;
		// A recycled row keeps the state of the row it last showed until the bind below resets it.
		if (convertView != null) {
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}else{
		view = View.inflate(mcontext, R.layout.myleaveword_activity,
				null);
		holder = new ViewHolder();
		holder.lay_uni = (LinearLayout) view
				.findViewById(R.id.lay_uni);
		holder.tv_top10 = (TextView) view
				.findViewById(R.id.tv_top10);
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
				.findViewById(R.id.tv_home_time10);
		holder.top = (TextView) view
				.findViewById(R.id.top);
		holder.tv_home_xingbie10 = (ImageView) view
				.findViewById(R.id.tv_home_xingbie10);
		holder.picture_iv10 = (CircularImage) view
				.findViewById(R.id.picture_iv10);
		holder.iv_dingwei= (ImageView) view
				.findViewById(R.id.iv_dingwei);
		// The holder stored as the tag is what a later call reads back when this row returns as
		// convertView.
		view.setTag(holder);
		}

		if (mDataList != null) {
			currentItem = mDataList.get(position);
			currentItem.getErr_type();
			
			String q_avatar = currentItem.getQ_avatar();
			// A missing avatar falls back to the face drawable, which also overwrites any picture
			// left from a recycled row.
			if(!"".equals(q_avatar)&& q_avatar!=null){
				UIHelper.showUserFace(mcontext, holder.picture_iv10, q_avatar);
			}else{
				holder.picture_iv10.setImageResource(R.drawable.face);
			}
			String total_rank = currentItem.getTotal_rank();
			// The rank and its label view top are shown or hidden together, so a recycled row
			// never keeps a label without a rank.
			if(!"".equals(total_rank)&& total_rank!=null){
				holder.top.setVisibility(View.VISIBLE);
				holder.tv_top10.setVisibility(View.VISIBLE);
				holder.tv_top10.setText(total_rank);
			}else{
				holder.tv_top10.setVisibility(View.GONE);
				holder.top.setVisibility(View.GONE);
			}
			
			String q_name = currentItem.getQ_name();
			if(!"".equals(q_name)&& q_name!=null){
				holder.tv_home_name10.setVisibility(View.VISIBLE);
				holder.tv_home_name10.setText(q_name);
			}else{
				holder.tv_home_name10.setVisibility(View.GONE);
			}
			
			String q_astrologicalage = currentItem.getQ_astrologicalage();
			if(!"".equals(q_astrologicalage)&& q_astrologicalage!=null){
				holder.tv_home_xingzuo10.setVisibility(View.VISIBLE);
				holder.tv_home_xingzuo10
				.setText(q_astrologicalage);
			}else{
				holder.tv_home_xingzuo10.setVisibility(View.GONE);
			}
			String q_major = currentItem.getQ_major();
			if(!"".equals(q_major)&& q_major!=null){
				holder.tv_home_zhuanye10.setVisibility(View.VISIBLE);
				holder.tv_home_zhuanye10
				.setText(q_major);
			}else{
				holder.tv_home_zhuanye10.setVisibility(View.GONE);
			}
			String q_uni = currentItem.getQ_uni();
			if(!"".equals(q_uni)&& q_uni!=null){
				holder.tv_home_daxue10.setVisibility(View.VISIBLE);
				holder.tv_home_daxue10
				.setText(q_uni);
			}else{
				holder.tv_home_daxue10.setVisibility(View.GONE);
			}
			// Because && binds tighter than ||, the school block lay_uni shows when either uni or
			// major is non-empty and hides only when both are empty or null. For example, a null
			// uni with major "x" still shows the block, with only the major text visible.
			if(!"".equals(q_uni)&&q_uni!=null||!"".equals(q_major)&&q_major!=null){
				holder.lay_uni.setVisibility(View.VISIBLE);
			}else{
				holder.lay_uni.setVisibility(View.GONE);
			}
			String answer = currentItem.getAnswers();
			if(!"".equals(answer)&& answer!=null){
				holder.tv_home_huifu10.setVisibility(View.VISIBLE);
				holder.tv_home_huifu10
				.setText(answer);
			}else{
				holder.tv_home_huifu10.setVisibility(View.GONE);
			}
			String content = currentItem.getContent();
			if(!"".equals(content)&& content!=null){
				holder.tv_home_content10.setVisibility(View.VISIBLE);
				holder.tv_home_content10
				.setText(content);
			}else{
				holder.tv_home_content10.setVisibility(View.GONE);
			}
			
			String comment = currentItem.getComment();
			if(!"".equals(comment)&& comment!=null){
				holder.tv_home_pinglun10.setVisibility(View.VISIBLE);
				holder.tv_home_pinglun10
				.setText(comment);
			}else{
				holder.tv_home_pinglun10.setVisibility(View.GONE);
			}
			
			String location = currentItem.getLocation();
			// Location is never hidden here: an empty or null location shows a fixed placeholder
			// text instead.
			if(!"".equals(location)&& location!=null){
				holder.tv_home_dingwei10.setText(location);
			}else{
				holder.tv_home_dingwei10.setText("暂无定位");
			}
			// Only the date part of the published time is shown
			String time = currentItem.getPublished_time();
			// A time with no space is kept whole. An empty time stays empty after the split, and
			// the time view is then hidden.
			if (time != null) time=time.split(" ")[0];
			if(!"".equals(time)&& time!=null){
				holder.tv_home_time10.setVisibility(View.VISIBLE);
				holder.tv_home_time10
				.setText(time);
			}else{
				holder.tv_home_time10.setVisibility(View.GONE);
			}
		
			// Codes "1" and "3" both show the boy icon, and "2" shows the girl icon. Other values
			// show no icon.
			String gender = currentItem.getQ_gender();
			// Clearing the drawable first keeps a recycled row from showing the previous item's
			// icon. The icon view's visibility is not changed anywhere in this method.
			holder.tv_home_xingbie10.setImageDrawable(null);
			if (!"".equals(gender)&& gender!=null) {
				if (gender.equals("1")) {
					holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
				} else if (gender.equals("2")){
					holder.tv_home_xingbie10.setImageResource(R.drawable.girl);
				}else if (gender.equals("3")){
					holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
				}
			}
			// The message type picks the reply screen: "1" opens ReplyActivity5, while "2" and "3"
			// open ReplyActivity4. Other values leave the row without a listener.
			String c_type= currentItem.getC_type();
			// Clearing the listener first stops a recycled row from keeping its previous item's
			// listener when c_type matches none of the cases below.
			view.setOnClickListener(null);
			if("1".equals(c_type)){
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Re-reads the item at click time because by then currentItem holds
						// whatever row was bound last. The captured position picks the tapped
						// row's own item.
						currentItem = mDataList.get(position);
						Intent intent = new Intent(mcontext,
								ReplyActivity5.class);
						intent.putExtra("homebean", currentItem);
						mcontext.startActivity(intent);
					}
				});

			}
			else if("2".equals(c_type)){
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						currentItem = mDataList.get(position);
						Intent intent = new Intent(mcontext,
								ReplyActivity4.class);
						intent.putExtra("homebean", currentItem);
						mcontext.startActivity(intent);
					}
				});
			}
				else if("3".equals(c_type)){
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						currentItem = mDataList.get(position);
						Intent intent = new Intent(mcontext,
								ReplyActivity4.class);
						intent.putExtra("homebean", currentItem);
						mcontext.startActivity(intent);
					}
				});
			}
				
			
			
		}
		
		return  view;
		
	
}
	/**
	 * Caches one row's child views, so binding a recycled row skips the findViewById lookups.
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
		TextView tv_home_pinglun10;
		TextView tv_home_huifu10;
		CircularImage picture_iv10;
		TextView tv_home_time10;
		ImageView tv_home_xingbie10;
		
		ImageView iv_dingwei;
		LinearLayout lay_uni;
		TextView top;

	}

}
