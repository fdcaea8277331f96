/*
 * Binds LeaveWordBean records to rows of the myleaveword_activity1 layout and opens a detail
 * screen when a row is tapped. getView recycles rows through a ViewHolder kept in the row's tag
 * and hides the top view on the first row. For each field it shows the value, or hides the view
 * when the value is null or empty. Three "1"/"0" flags (offer, e_visa, visa) drive three sections
 * and, taken together, the lay_uni layout. The score drives up to five stars, and each tap passes
 * the bean at the row's position to QuizDetailsListActivity2.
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
import com.britevio.activity.ly.QuizDetailsListActivity2;
import com.britevio.bean.LeaveWordBean;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class LeaveWordAdapter3 extends BaseAdapter {
	private Context mcontext;
	private List<LeaveWordBean> mDataList;
	private LeaveWordBean myleavword;
	
	/**
	 * Stores the caller's list by reference; getCount and getView read it directly, so changes
	 * reach the rows once the adapter is notified.
	 */
	public LeaveWordAdapter3(Context mcontext, ArrayList<LeaveWordBean> mDataList) {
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view;
		ViewHolder holder;
		if(convertView!=null){//有历史缓存，直接复用
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}else{//没有历史缓存,需要自己创建
			view=View.inflate(mcontext, R.layout.myleaveword_activity1,null);
			holder=new ViewHolder();
			holder.lay_uni=(LinearLayout)view.findViewById(R.id.lay_uni);
			holder.toptopview=(View) view.findViewById(R.id.toptopview);
			holder.tv_score11000=(TextView) view.findViewById(R.id.tv_score11000);
			holder.tv_top10=(TextView) view.findViewById(R.id.tv_top10);
			holder.tv_home_name10=(TextView) view.findViewById(R.id.tv_home_name10);//用户名
			holder.tv_home_xingzuo10=(TextView) view.findViewById(R.id.tv_home_xingzuo10);
			holder.tv_home_huifu10=(TextView) view.findViewById(R.id.tv_home_huifu10);
			holder.tv_home_content10=(TextView) view.findViewById(R.id.tv_home_content10);//标题
			holder.tv_home_pinglun10=(TextView) view.findViewById(R.id.tv_home_pinglun10);//内容
			holder.tv_home_dingwei10=(TextView) view.findViewById(R.id.tv_home_dingwei10);
			holder.tv_home_time10=(TextView) view.findViewById(R.id.tv_home_time10);
			holder.top=(TextView) view.findViewById(R.id.top);
			holder.tv_home_xingbie10=(ImageView) view.findViewById(R.id.tv_home_xingbie10);
			holder.picture_iv10=(CircularImage) view.findViewById(R.id.picture_iv10);
			
			holder.tv_q=(TextView) view.findViewById(R.id.tv_q);
			holder.tv_a=(TextView) view.findViewById(R.id.tv_a);
			
			holder.iv_dingwei=(ImageView) view.findViewById(R.id.iv_dingwei112);
			holder.btn_ytjl1=(Button) view.findViewById(R.id.btn_ytjl1);
			
			holder.lay_offer=(LinearLayout)view.findViewById(R.id.lay_offer);
			holder.lay_face=(LinearLayout)view.findViewById(R.id.lay_face);
			holder.lay_phone=(LinearLayout)view.findViewById(R.id.lay_phone);
			
			holder.lay_stars=(LinearLayout)view.findViewById(R.id.lay_stars);
			holder.iv_star1=(ImageView)view.findViewById(R.id.iv_star1);
			holder.iv_star2=(ImageView)view.findViewById(R.id.iv_star2);
			holder.iv_star3=(ImageView)view.findViewById(R.id.iv_star3);
			holder.iv_star4=(ImageView)view.findViewById(R.id.iv_star4);
			holder.iv_star5=(ImageView)view.findViewById(R.id.iv_star5);
			
			
			view.setTag(holder);
		}
		// toptopview shows above every row except the first; both branches run because a recycled
		// row can come from either position.
		if(position==0){
			holder.toptopview.setVisibility(View.GONE);
		}else{
			holder.toptopview.setVisibility(View.VISIBLE);
		}

		if(mDataList!=null){
			
			// Overwrites the shared field myleavword; the click handler below sets it again at tap
			// time.
			myleavword = mDataList.get(position);
			myleavword.getErr_type();
		    
			//用户头像
			String myface=myleavword.getAvatar();
			// "".equals returns false for null, so only non-empty strings pass; null and empty
			// values both use the default face drawable.
			if(!"".equals(myface)&&myface!=null){
				UIHelper.showUserFace(mcontext, holder.picture_iv10, myface);
			}else{
				holder.picture_iv10.setImageResource(R.drawable.face);
			}
			//用户名
			   String realname=myleavword.getName();
			   if(!"".equals(realname)&&realname!=null){
					holder.tv_home_name10.setVisibility(0);
			        holder.tv_home_name10.setText(realname);
				}else{
					holder.tv_home_name10.setVisibility(View.GONE);
				}
			   // Only the exact string "1" shows the chat marker; null, empty or any other value
			   // hides it.
			   String chat_message=myleavword.getChat_message();
			 //聊天标记
				 if(chat_message!=null&& !"".equals(chat_message)&&chat_message.equals("1")){
						holder.tv_score11000.setVisibility(0);
					}else{
						holder.tv_score11000.setVisibility(View.GONE);
					}
			   
			   //星座或者年龄
			   String xingzuo=myleavword.getAstrologicalage();
				if(!"".equals(xingzuo)&&xingzuo!=null){
					holder.tv_home_xingzuo10.setVisibility(0);
				    holder.tv_home_xingzuo10.setText(xingzuo);
					}else{
						holder.tv_home_xingzuo10.setVisibility(View.GONE);
					}
			   
			   //问答答案
				 String huida=myleavword.getAnswers();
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
				   
			   //问答申请选项
				 String offer=myleavword.getOffer();
				 // If offer is null or empty, lay_offer is hidden. The two visa flags below behave
				 // the same way.
				 holder.lay_offer.setVisibility(View.GONE);
				 if(offer!=null&&!"".equals(offer)){
					 // Any value other than "1", such as "0", also hides lay_offer.
					 if(offer.equals("1")){
						 holder.lay_offer.setVisibility(View.VISIBLE); 
						 }else{
							 holder.lay_offer.setVisibility(View.GONE);
						 }
				 }
				 //问答电子签证申请选项
				 String e_visa=myleavword.getE_visa();
				 holder.lay_phone.setVisibility(View.GONE);
				 if(e_visa!=null&&!"".equals(e_visa)){
					 if(e_visa.equals("1")){
						 holder.lay_phone.setVisibility(View.VISIBLE); 
						 }else{
							 holder.lay_phone.setVisibility(View.GONE);
						 }
				 }
				 //问答签证申请选项
				 String visa=myleavword.getVisa();
				 holder.lay_face.setVisibility(View.GONE);
				 if(visa!=null&&!"".equals(visa)){
					 if(visa.equals("1")){
						 holder.lay_face.setVisibility(View.VISIBLE); 
						 }else{
							 holder.lay_face.setVisibility(View.GONE);
						 }
				 }
				
				 // lay_uni shows only when all three flags are exactly "0". Example: offer "0",
				 // e_visa "0", visa "0" shows it; offer "0", e_visa "0", visa "1" hides it and
				 // shows lay_face instead; a null offer hides it without looking at the other two.
				 if(offer!=null&&!"".equals(offer)&&offer.equals("0")){
					 if((e_visa!=null&&(!"".equals(e_visa)&&e_visa.equals("0")))&&
							 (visa!=null&&(!"".equals(visa)&&visa.equals("0")))){
						 holder.lay_uni.setVisibility(View.VISIBLE);
					 }else{
						 holder.lay_uni.setVisibility(View.GONE);
					 }
				 }else{
					 holder.lay_uni.setVisibility(View.GONE);
			     }
				 //问答性别
				 String xingbie=myleavword.getGender();
				 // Only codes 1, 2 and 3 set an icon, and 1 and 3 both use the boy drawable. Any
				 // other value clears the image.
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
				 //更新时间
				 String time=myleavword.getUpdate_time();
					// substring(2, 16) needs a string of at least 16 characters, otherwise it
					// throws StringIndexOutOfBoundsException; it drops the first two characters
					// and everything from index 16 on, so a 19-character value keeps characters 2
					// through 15, 14 in all.
					if(!"".equals(time)&&time!=null){
						holder.tv_home_time10.setText(time.substring(2, 16));
					}else{
						// Clearing the text stops a recycled row from showing the previous
						// record's time.
						holder.tv_home_time10.setText("");
					}
					
//					显示五角星	
					String score = myleavword.getScore();
					 // Integer.parseInt runs before the range test, so a non-numeric score throws
					 // NumberFormatException; numbers outside 0 to 4 hide the whole star layout.
					 if(!"".equals(score)&&score!=null&&Integer.parseInt(score) >= 0&& Integer.parseInt(score)<5){
						 holder.lay_stars.setVisibility(View.VISIBLE);
						 int a = Integer.parseInt(score);
						 // Score n shows n + 1 stars: "0" shows iv_star1 only, "3" shows stars 1
						 // through 4 with star 5 gone, and "4" shows all five. Every case sets all
						 // five stars because a recycled row may still hold a different count.
						 switch (a) {
						case 0:
							 holder.iv_star1.setVisibility(View.VISIBLE);
							 holder.iv_star2.setVisibility(View.GONE);
							 holder.iv_star3.setVisibility(View.GONE);
							 holder.iv_star4.setVisibility(View.GONE);
							 holder.iv_star5.setVisibility(View.GONE);
							break;
						case 1:
							holder.iv_star1.setVisibility(View.VISIBLE);
							 holder.iv_star2.setVisibility(View.VISIBLE);
							 holder.iv_star3.setVisibility(View.GONE);
							 holder.iv_star4.setVisibility(View.GONE);
							 holder.iv_star5.setVisibility(View.GONE);
							break;
						case 2:
							holder.iv_star1.setVisibility(View.VISIBLE);
							 holder.iv_star2.setVisibility(View.VISIBLE);
							 holder.iv_star3.setVisibility(View.VISIBLE);
							 holder.iv_star4.setVisibility(View.GONE);
							 holder.iv_star5.setVisibility(View.GONE);
							break;
						case 3:
							holder.iv_star1.setVisibility(View.VISIBLE);
							 holder.iv_star2.setVisibility(View.VISIBLE);
							 holder.iv_star3.setVisibility(View.VISIBLE);
							 holder.iv_star4.setVisibility(View.VISIBLE);
							 holder.iv_star5.setVisibility(View.GONE);
							break;
						case 4:
							holder.iv_star1.setVisibility(View.VISIBLE);
							 holder.iv_star2.setVisibility(View.VISIBLE);
							 holder.iv_star3.setVisibility(View.VISIBLE);
							 holder.iv_star4.setVisibility(View.VISIBLE);
							 holder.iv_star5.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					 }else{
						 holder.lay_stars.setVisibility(View.GONE);
					 }
				 
				 // A fresh listener is attached on each bind, replacing the one from the row's
				 // earlier position, so a recycled row opens the record it now shows.
				 view.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(mcontext, QuizDetailsListActivity2.class);
						// Reads the list at click time instead of using the bean bound earlier,
						// and stores the result in the shared field myleavword.
						myleavword = (LeaveWordBean)mDataList.get(position);
						// The bean goes as the "data" extra, so LeaveWordBean must be Serializable
						// or Parcelable for this putExtra overload to apply.
						intent2.putExtra("data", myleavword);
						mcontext.startActivity(intent2);
					}
				});
				 
			    
			 
		}
		
		return view;
		
	}
	/**
	 * Holds the child views found once per inflated row; getView reads them through the row's tag
	 * instead of calling findViewById on each bind.
	 */
	public class ViewHolder{
		TextView tv_score11000;
		TextView tv_home_name10;
		TextView tv_home_xingzuo10;
		TextView tv_top10;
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
		ImageView iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;
		private int parseColor = Color.parseColor("#909090");
		private int parseColor1 = Color.parseColor("#ff621d");
		
		ImageView iv_dingwei;
		LinearLayout lay_uni,lay_offer,lay_face,lay_phone,lay_stars;
		Button btn_ytjl1;
		View toptopview;
	}
	 
}
