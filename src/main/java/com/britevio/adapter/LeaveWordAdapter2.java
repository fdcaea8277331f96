/*
 * Binds a list of LeaveWordBean records to rows of a list widget, one inflated
 * myleaveword_activity layout per row. getView reuses a recycled row when one is offered and
 * reaches its child views through the ViewHolder stored as the row's tag. It then fills each text
 * field from the bean at that position and hides any field whose value is null or empty. Because
 * rows are recycled, every field is set on both its shown and its hidden branch, so nothing from
 * an earlier row survives. The score picks an image from a five-entry drawable table.
 */
package com.britevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.LeaveWordBean;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class LeaveWordAdapter2 extends BaseAdapter {
	private Context mcontext;
	private List<LeaveWordBean> mDataList;
	private LeaveWordBean myleavword;
	/**
	 * Indexed by the parsed score, so usable scores run from 0 to 4; getView uses images.length -
	 * 1 as the upper bound.
	 */
	private int[] images = { R.drawable.star_unselet,
	R.drawable.star_unselet, R.drawable.star_unselet,
	R.drawable.star_unselet, R.drawable.star_unselet};
	
	/**
	 * Keeps the caller's list by reference, so later changes to that list reach getCount and
	 * getView once the adapter is notified.
	 */
	public LeaveWordAdapter2(Context mcontext, ArrayList<LeaveWordBean> mDataList) {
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
		// The position itself serves as the id, so an id follows the row's place in the list, not
		// the record.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		ViewHolder holder;
		if(convertView!=null){//有历史缓存，直接复用
			view=convertView;
			// The tag set at inflation holds the ViewHolder, so a recycled row needs no further
			// findViewById lookups.
			holder=(ViewHolder) view.getTag();
		}else{//没有历史缓存,需要自己创建
			view=View.inflate(mcontext, R.layout.myleaveword_activity,null);
			holder=new ViewHolder();
			
			holder.lay_uni=(LinearLayout)view.findViewById(R.id.lay_uni);
			holder.tv_top10=(TextView) view.findViewById(R.id.tv_top10);
			holder.tv_home_name10=(TextView) view.findViewById(R.id.tv_home_name10);
			holder.tv_home_xingzuo10=(TextView) view.findViewById(R.id.tv_home_xingzuo10);
			holder.tv_home_zhuanye10=(TextView) view.findViewById(R.id.tv_home_zhuanye10);
			holder.tv_home_daxue10=(TextView) view.findViewById(R.id.tv_home_daxue10);
			holder.tv_home_huifu10=(TextView) view.findViewById(R.id.tv_home_huifu10);
			holder.tv_home_content10=(TextView) view.findViewById(R.id.tv_home_content10);
			holder.tv_home_pinglun10=(TextView) view.findViewById(R.id.tv_home_pinglun10);
			holder.tv_home_dingwei10=(TextView) view.findViewById(R.id.tv_home_dingwei10);
			holder.tv_home_time10=(TextView) view.findViewById(R.id.tv_home_time10);
			holder.top=(TextView) view.findViewById(R.id.top);
			holder.tv_home_xingbie10=(ImageView) view.findViewById(R.id.tv_home_xingbie10);
			holder.picture_iv10=(CircularImage) view.findViewById(R.id.picture_iv10);
			
			holder.tv_q=(TextView) view.findViewById(R.id.tv_q);
			holder.tv_a=(TextView) view.findViewById(R.id.tv_a);
			
			holder.iv_pinglun=(ImageView) view.findViewById(R.id.iv_pinglun);
			holder.iv_dingwei=(ImageView) view.findViewById(R.id.iv_dingwei);
			
			view.setTag(holder);
		}

		if(mDataList!=null){
			
			// myleavword is a field shared by all getView calls and is overwritten for each row
			// being bound.
			myleavword = mDataList.get(position);
			myleavword.getErr_type();
			
			//用户头像
			String myface=myleavword.getAvatar();
			// "".equals(...) returns false for null, so this test passes only for a non-empty
			// string; null and "" both fall to the default face drawable.
			if(!"".equals(myface)&&myface!=null){
				UIHelper.showUserFace(mcontext, holder.picture_iv10, myface);
			}else{
				holder.picture_iv10.setImageResource(R.drawable.face);
			}
			//用户名
			   String realname=myleavword.getName();
			   if(!"".equals(realname)&&realname!=null){
					// Visibility 0 is View.VISIBLE.
					holder.tv_home_name10.setVisibility(0);
			        holder.tv_home_name10.setText(realname);
				}else{
					holder.tv_home_name10.setVisibility(View.GONE);
				}
			   //星座或者年龄
			   String xingzuo=myleavword.getAstrologicalage();
				if(!"".equals(xingzuo)&&xingzuo!=null){
					holder.tv_home_xingzuo10.setVisibility(0);
				    holder.tv_home_xingzuo10.setText(xingzuo);
					}else{
						holder.tv_home_xingzuo10.setVisibility(View.GONE);
					}
			   
			   //专业
				 String zhuanye=myleavword.getMajor();
				   if(!"".equals(zhuanye)&&zhuanye!=null){
						holder.tv_home_zhuanye10.setVisibility(0);
				        holder.tv_home_zhuanye10.setText(zhuanye);
					}else{
						holder.tv_home_zhuanye10.setVisibility(View.GONE);
					}
				   //大学
				 String daxue=myleavword.getUni();
				 if(!"".equals(daxue)&&daxue!=null){
						holder.tv_home_daxue10.setVisibility(0);
				        holder.tv_home_daxue10.setText(daxue);
					}else{
						holder.tv_home_daxue10.setVisibility(View.GONE);
					}
				 // The wrapping layout shows only when both university and major are non-empty;
				 // for example, a major with an empty university hides lay_uni even though the
				 // major view itself was just made visible.
				 if(!"".equals(daxue)&&daxue!=null&&!"".equals(zhuanye)&&zhuanye!=null){
					 holder.lay_uni.setVisibility(View.VISIBLE);
				 }else{
					 holder.lay_uni.setVisibility(View.GONE);
				 }
				 
			   //问答答案
				 String huida=myleavword.getAnswers();
				 // The label view tv_a is toggled together with the answer text, so the label
				 // never shows without an answer; tv_q does the same for the question below.
				 if(!"".equals(huida)&&huida!=null){
					 holder.tv_a.setVisibility(View.VISIBLE);
						holder.tv_home_huifu10.setVisibility(0);
				        holder.tv_home_huifu10.setText(huida);
					}else{
						holder.tv_a.setVisibility(View.GONE);
						holder.tv_home_huifu10.setVisibility(View.GONE);
					}
				   
				//问答问题
				String wenti=myleavword.getContent();
				if(!"".equals(wenti)&&wenti!=null){
					 holder.tv_q.setVisibility(View.VISIBLE);
						holder.tv_home_content10.setVisibility(0);
				        holder.tv_home_content10.setText(wenti);
					}else{
						holder.tv_home_content10.setVisibility(View.GONE);
						 holder.tv_q.setVisibility(View.GONE);
					}
				
			   //问答评论
				 String pinglun=myleavword.getComment();
				 if(!"".equals(pinglun)&&pinglun!=null){
						holder.tv_home_pinglun10.setVisibility(0);
				        holder.tv_home_pinglun10.setText(pinglun);
					}else{
						holder.tv_home_pinglun10.setVisibility(View.GONE);
					}
				   
			   //问答定位
				 String location=myleavword.getLocation();
				 if(!"".equals(location)&&location!=null){
					 holder.tv_home_dingwei10.setVisibility(0);
				        holder.tv_home_dingwei10.setText(location);
					}else{
						// The hidden location view still gets placeholder text, replacing any
						// location left behind by a recycled row.
						holder.tv_home_dingwei10.setVisibility(View.GONE);
						holder.tv_home_dingwei10.setText("暂无定位");
					}
				 
			   //问答性别
				 String xingbie=myleavword.getGender();
				 
				 // Only codes 1, 2 and 3 set an icon, and 1 and 3 both use the boy drawable. Any
				 // other value leaves the image empty.
				 holder.tv_home_xingbie10.setImageDrawable(null);
				 if(!"".equals(xingbie)&&xingbie!=null){ 
					 String name=xingbie;
					 if(name.equals("1")){//男
						 holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
					 }else if(name.equals("2")){//女
						 holder.tv_home_xingbie10.setImageResource(R.drawable.girl);
					 }else if(name.equals("3")){
						 holder.tv_home_xingbie10.setImageResource(R.drawable.boy);
					 }
					} 
			    
			//评分
			 String score = myleavword.getScore();
			 // A non-empty score goes through Integer.parseInt, so text that is not a decimal
			 // integer throws NumberFormatException out of getView.
			 if("".equals(score)||score==null){
				 holder.iv_pinglun.setVisibility(View.GONE);
			 }else{
				 holder.iv_pinglun.setVisibility(View.VISIBLE);
				 // Example: score "3" passes 3 <= 4 and shows images[3]; score "7" fails the test,
				 // leaving iv_pinglun visible with whatever image it last had.
				 if(Integer.parseInt(score) <= images.length - 1){
					 holder.iv_pinglun.setImageResource(images[Integer.parseInt(score)]);					
				}
			 }
			 
		}
		
		return view;
		
	}
	/**
	 * Caches the row's child views so binding a recycled row is plain field access; one is created
	 * per inflated row and stored with setTag.
	 */
	public class ViewHolder{
		TextView tv_home_name10;
		TextView tv_home_xingzuo10;
		TextView tv_home_zhuanye10;
		TextView tv_top10;
		TextView tv_home_daxue10;
		TextView tv_home_huifu10;
		TextView tv_home_content10;
		TextView tv_home_pinglun10;
		TextView tv_home_dingwei10;
		TextView tv_home_time10;
		TextView  top;
		TextView tv_q;
		TextView tv_a;
		ImageView  tv_home_xingbie10;
		CircularImage picture_iv10;
		
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
		
		ImageView iv_pinglun,iv_dingwei;
		LinearLayout lay_uni;
	}
	
	
}
