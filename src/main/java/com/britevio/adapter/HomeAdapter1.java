/*
 * Feeds a sticky-header list with HomeBean rows grouped by their type string, so each run of equal
 * types becomes one section. The constructor finds where each run starts and then takes header
 * labels from those rows; the SectionIndexer methods answer from these two arrays, while
 * getHeaderId groups headers by the type parsed as a number. getView fills a reused row from one
 * bean, hides blank fields, and attaches a click that opens a different activity for each type. A
 * background follow request reports success to the Handler given at construction.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.DynamicActivity;
import com.britevio.activity.ReplyActivity;
import com.britevio.activity.ReplyActivity1;
import com.britevio.activity.ReplyActivity3;
import com.britevio.activity.ly.ActiviesActivity;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.UIHelper;
import com.britevio.utils.ViewHolder;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HomeAdapter1 extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter{
	
	/**
	 * List positions where a new type run begins; they are computed only in the constructor, and
	 * nothing here rebuilds them when the list changes.
	 */
	private int[] sectionIndices;
	/**
	 * Header label for each section: the type of that section's first row, kept parallel to
	 * sectionIndices.
	 */
	private String[] sectionHeaders;
	private Context context;
	private LayoutInflater layoutInflater;
	private List<HomeBean> infos;
	/**
	 * Holds the c_type of the last type "1" row bound; each such bind overwrites it.
	 */
	private String c_type;
	
	/**
	 * Receives a Message whose Bundle holds "err" after a follow request succeeds for the expected
	 * user.
	 */
	private Handler handler;
	public HomeAdapter1(Context context, List<HomeBean> infos, Handler handler) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.infos = infos;
		// The indices must be computed first, because getSectionHeaders reads sectionIndices; in
		// the reverse order it would dereference null.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		this.handler = handler;
	}

	/**
	 * Takes the type of each section's first row; for example, types [1,1,2,3,3] give starts
	 * [0,2,3] and headers ["1","2","3"]. Returns null when infos is null.
	 */
	private String[] getSectionHeaders() {
		if(infos != null && !("".equals(infos))){
		String[] sectionHeaders = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
        	sectionHeaders[i] = infos.get(sectionIndices[i]).getType();
        }
        return sectionHeaders;
		}else{
			return null;
			}
	}

	/**
	 * Scans once, recording 0 and every index whose type differs from the row before it. A type
	 * that recurs later opens a new section, so [1,2,1] gives [0,1,2]. A non-null empty list
	 * throws at get(0).
	 */
	private int[] getSectionIndices() {
		if(infos != null && !("".equals(infos))){
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastCreateDate = infos.get(0).getType();
        sectionIndices.add(0);
        for (int i = 1; i < infos.size(); i++) {
        	HomeBean homeBean = infos.get(i);
            String createDate = homeBean.getType();
            if (!createDate.equals(lastCreateDate)) {
                lastCreateDate = createDate;
                sectionIndices.add(i);
            }
        }
        // Unboxes the collected starts into the int array that the SectionIndexer methods index
        // directly.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
		}else{
			return null;
			}
	}
	
	

	@Override
	public int getCount() {
		if(infos.get(0).getErr_type().equals("0")){
			return infos.size();
		}else{
			return 1;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	  /**
	   * Reuses the ViewHolder1 stored in convertView's tag, or inflates a new row and caches its
	   * child lookups once, then binds every field from the bean at this position.
	   */
	  @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        View view = null;
	        ViewHolder1 holder = null;
	        if (convertView != null) {
	            view = convertView;
	            holder = (ViewHolder1) view.getTag();
	        } else {
	            view = View.inflate(context, R.layout.home_body_item1, null);
	            holder = new ViewHolder1();
	            
	            holder.picture_iv = (ImageView) view.findViewById(R.id.picture_iv2);
	            holder.tv_top = (TextView) view.findViewById(R.id.tv_top2);
	            holder.tv_home_name = (TextView) view.findViewById(R.id.tv_home_name2);
	            holder.tv_home_xingzuo = (TextView) view.findViewById(R.id.tv_home_xingzuo2);
	            holder.tv_home_zhuanye = (TextView) view.findViewById(R.id.tv_home_zhuanye2);
	            holder.tv_home_content = (TextView) view.findViewById(R.id.tv_home_content2);
	            holder.tv_home_huifu = (TextView) view.findViewById(R.id.tv_home_huifu2);
	            holder.tv_home_daxue = (TextView) view.findViewById(R.id.tv_home_daxue2);
	            holder.tv_home_dingwei = (TextView) view.findViewById(R.id.tv_home_dingwei2);
	            holder.tv_home_time = (TextView) view.findViewById(R.id.tv_home_time3);
	            holder.tv_home_xingbie = (ImageView) view.findViewById(R.id.tv_home_xingbie2);
	            holder.iv_dingweitubiao = (ImageView) view.findViewById(R.id.iv_dingweitubiao);
	            holder.ll_topanwenzi = (LinearLayout) view.findViewById(R.id.ll_topanwenzi);
	            holder.tv_home_pinglun = (TextView) view.findViewById(R.id.tv_home_pinglun2);
	            holder.tv_wenzi = (TextView) view.findViewById(R.id.tv_wenzi);
	            view.setTag(holder);
	        }
	        
	        
	        
	        HomeBean homeBean = null;

	        if (infos != null)
	        {
	            homeBean = infos.get(position);
	        }
	        
	        String type = homeBean.getType();
	        
	        
	        holder.tv_top.setText(homeBean.getTotal_rank());
	        String realname = homeBean.getRealname();
	        holder.tv_home_name.setText(realname);
	        String id = homeBean.getId();
	        holder.tv_home_name.setTag(id);
	        
	        // Both branches hide the same two views, so they stay hidden for every type.
	        if("1".equals(type)){
	        	holder.ll_topanwenzi.setVisibility(View.GONE);
	        	holder.tv_wenzi.setVisibility(View.GONE);
	        }else{
	        	holder.ll_topanwenzi.setVisibility(View.GONE);
	        	holder.tv_wenzi.setVisibility(View.GONE);
	        }

	        String gender  = homeBean.getGender();
	        
	        // Gender "1" shows the boy icon and "2" the girl icon; any other or blank value hides
	        // it. Every branch sets visibility because rows are recycled, and a view left visible
	        // from an earlier bean would otherwise stay visible.
	        if(!("".equals(gender)) && gender != null){
	        	if(gender.equals("1")){
	        		holder.tv_home_xingbie.setVisibility(View.VISIBLE);
	        		holder.tv_home_xingbie.setImageResource(R.drawable.boy);
	        		
	        	}else if (gender.equals("2")){
	        		holder.tv_home_xingbie.setVisibility(View.VISIBLE);
	        		holder.tv_home_xingbie.setImageResource(R.drawable.girl);
	        	}else{
	        		holder.tv_home_xingbie.setVisibility(View.GONE);
	        	}
	        }else{
	        	holder.tv_home_xingbie.setVisibility(View.GONE);
	        	holder.tv_home_xingbie.setImageResource(R.drawable.boy);
	        }
	        // A non-blank avatar is loaded through UIHelper, and a blank one falls back to the
	        // default face.
	        String avatar = homeBean.getAvatar();
	        if(!("".equals(avatar)) && avatar != null){
	        	UIHelper.showUserFace(context,holder.picture_iv, avatar);
	        }else{
	        	holder.picture_iv.setImageResource(R.drawable.face);
	        }
			
			String comment = homeBean.getComment();
			
			// This field and the ones below follow the same pattern, visible with text or GONE,
			// which resets whatever a recycled row showed before.
			if(!("".equals(comment)) && comment != null){
				holder.tv_home_pinglun.setVisibility(View.VISIBLE);
				holder.tv_home_pinglun.setText(comment);
			}else{
				holder.tv_home_pinglun.setVisibility(View.GONE);
			}
			
			String astrologicalage = homeBean.getAstrologicalage();
	        
	        if(!("".equals(astrologicalage)) && astrologicalage != null){ 
	        	holder.tv_home_xingzuo.setVisibility(View.VISIBLE);
	        	holder.tv_home_xingzuo.setText(astrologicalage);
	        }else{
	        	holder.tv_home_xingzuo.setVisibility(View.GONE);
	        }
	        
	        String major = homeBean.getMajor();
	        
	        if(!("".equals(major)) && major != null){  
	        	holder.tv_home_zhuanye.setVisibility(View.VISIBLE);
	        	holder.tv_home_zhuanye.setText(major);
	        }else{
	        	holder.tv_home_zhuanye.setVisibility(View.GONE);
	        }
	        
	        String uni = homeBean.getUni();
	        if(!("".equals(uni)) && uni != null){   
	        	holder.tv_home_daxue.setVisibility(View.VISIBLE);
	        	holder.tv_home_daxue.setText(uni);
	        }else{
	        	holder.tv_home_daxue.setVisibility(View.GONE);
	        }
	        
	        String content = homeBean.getContent();
	        
	        if(!("".equals(content)) && content != null){ 
	        	
	        	holder.tv_home_content.setVisibility(View.VISIBLE);
	        	holder.tv_home_content.setText(homeBean.getContent());
	        }else{
	        	holder.tv_home_content.setVisibility(View.GONE);
	        }
	        
	        String answers = homeBean.getAnswers();
	        if(!("".equals(answers)) && answers != null){   
	        	
	        	holder.tv_home_huifu.setVisibility(View.VISIBLE);
	        	holder.tv_home_huifu.setText(answers);
	        }else{
	        	
	        	holder.tv_home_huifu.setVisibility(View.GONE);
	        }
	        
	        // The location pin and text appear only for type "1" rows that have a non-blank
	        // location; every other type hides both.
	        if("1".equals(type)){
	        	String location = homeBean.getLocation();
	        	
	        	if(!("".equals(location)) && location != null){ 
		        	holder.iv_dingweitubiao.setVisibility(View.VISIBLE);
		        	holder.tv_home_dingwei.setVisibility(View.VISIBLE);
		        	holder.tv_home_dingwei.setText(location);
		        }else{
		        	holder.iv_dingweitubiao.setVisibility(View.GONE);
		        	holder.tv_home_dingwei.setVisibility(View.GONE);
		        }
	        }else if("2".equals(type)){
	        	holder.tv_home_dingwei.setVisibility(View.GONE);
	        	holder.iv_dingweitubiao.setVisibility(View.GONE);
	        }else{
	        	holder.tv_home_dingwei.setVisibility(View.GONE);
	        	holder.iv_dingweitubiao.setVisibility(View.GONE);
	        }
	        
	        // Replaces the avatar set above with a fixed drawable chosen by position: rows 0 and 1
	        // get their own images, and every later row shares the third.
	        if(position == 0){
	        	holder.picture_iv.setImageResource(R.drawable.zq_lg);
	        }else if(position == 1){
	        	holder.picture_iv.setImageResource(R.drawable.zq_zx);
	        }else{
	        	holder.picture_iv.setImageResource(R.drawable.zq_zm);
	        }
	        
	        
	        
	        String published_time = homeBean.getPublished_time();
	        if(!("".equals(published_time)) && published_time != null){   
	            holder.tv_home_time.setVisibility(View.VISIBLE);
	            // Shows only the text before the first space, so a value "X Y" displays "X".
	            holder.tv_home_time.setText(published_time.split(" ")[0]);
	            }else{
	            	holder.tv_home_time.setVisibility(View.GONE);
	            }
	        
	        // The listener is replaced on each bind so a recycled row does not open its previous
	        // bean. A type other than "1", "2" or "3" sets no listener, and the view keeps
	        // whatever it had before. Each listener reads infos.get(position) at click time, not
	        // the bean bound here.
	        if(type.equals("1")){
	        	c_type = homeBean.getC_type();
	        		view.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                    	
	                    	HomeBean homeBean = infos.get(position);
	                        String c_type = homeBean.getC_type();
	                        
	                        // c_type "1" and "3" also pass isMQTT "0", "2" passes only the bean,
	                        // and any other value starts nothing.
	                        if(c_type.equals("1")){
	                        	Intent intent = new Intent(context,ReplyActivity.class);
	                        	intent.putExtra("isMQTT", "0");
	                        	HomeBean homeBean1 = infos.get(position);
	                        	intent.putExtra("homebean", homeBean1);
	                        	context.startActivity(intent);
	                        	
	                        	
	                        	
	                        }else if(c_type.equals("2")){
	                        	Intent intent = new Intent(context,ReplyActivity1.class);
	                        	HomeBean homeBean1 = infos.get(position);
	                        	intent.putExtra("homebean", homeBean1);
	                        	context.startActivity(intent);
	                        }else if(c_type.equals("3")){
	                        	Intent intent = new Intent(context,ReplyActivity3.class);
	                        	intent.putExtra("isMQTT", "0");
	                        	HomeBean homeBean1 = infos.get(position);
	                        	intent.putExtra("homebean", homeBean1);
	                        	context.startActivity(intent);
	                        }
	                    }
	                });}else if(type.equals("2")){
	                    view.setOnClickListener(new View.OnClickListener() {
	                
	                        @Override
	                        public void onClick(View v) {
	                        	Intent intent = new Intent(context,DynamicActivity.class);
	                        	HomeBean homeBean1 = infos.get(position);
	                        	intent.putExtra("homebean", homeBean1);
	                        	context.startActivity(intent);
	                        }
	                    });
	                	}else if(type.equals("3")){
	                        view.setOnClickListener(new View.OnClickListener() {
	                        
	                            @Override
	                            public void onClick(View v) {
	                            	Intent intent = new Intent(context,ActiviesActivity.class);
	    	                        	HomeBean homeBean1 = infos.get(position);
	    	                        	intent.putExtra("homebean", homeBean1);
	    	                        	// ActiviesActivity is the only target that also receives
	    	                        	// the row position.
	    	                        	intent.putExtra("position", position);
	    	                        	context.startActivity(intent);
	                            }
	                        });
	                }
	      return view;  
	    }
	  /**
	   * Caches the child views of one inflated row so that getView skips repeated findViewById
	   * calls.
	   */
	  public class ViewHolder1 {
	        ImageView picture_iv;
	        TextView tv_top;
	        LinearLayout ll_topanwenzi;
	        TextView tv_home_pinglun;
	        ImageView iv_dingweitubiao;
	        TextView tv_wenzi;
	        TextView tv_home_name;
	        TextView tv_home_xingzuo;
	        TextView tv_home_zhuanye;
	        TextView tv_home_daxue;
	        TextView tv_home_dingwei;
	        TextView tv_home_content;
	        TextView tv_home_huifu;
	        TextView tv_home_time;
	        ImageView tv_home_xingbie;
	    }
	  
	  /**
	   * Sends a follow request off the UI thread, using the stored user's token, u_id set to f_id,
	   * the current time in milliseconds as _dc, and interface_type "follow". The result shows one
	   * of three toasts, and on success it may also notify the handler.
	   */
	  private void getinfos(final String f_id,final SmartImageView iv_home_guanzhu2,final int position){
			new AsyncTask<String, Void, Object>() {
				// Keeps the id that was sent, so onPostExecute can confirm the bean at position
				// still belongs to that user.
				private String f_id1;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected Object doInBackground(String... params) {
					Date d1 = new Date();
					Long _dc =d1.getTime();
					UserDao userDao = new UserDao(context);
					IHBUserInfo user = userDao.findUserInfo();
					Map<String, String> params_follow = new HashMap<String, String>();
					params_follow.put("token",user.getToken());
					f_id1 = f_id;
					params_follow.put("u_id", f_id);
					params_follow.put("_dc",_dc.toString().trim());
					params_follow.put("interface_type", "follow");
					LoginEngine loginEngine = new LoginEngine();
					// params[0] is the URL passed to execute below.
					FollowErrBean getFowll = loginEngine.getFowll(params[0], params_follow);
				
					return getFowll;
				}

				@Override
				protected void onPostExecute(Object result) {
					FollowErrBean fowll = (FollowErrBean) result;
					
					// A null result means the request produced no bean and shows the
					// server-failure toast. An err_type other than "0" shows the follow-failed
					// toast.
					if(fowll != null){
						String err = fowll.getErr();
						String err_type = fowll.getErr_type();
						
							if(err_type.equals("0")){
								HomeBean homeBean = infos.get(position);
								String f_id = homeBean.getId();
								// If the list changed and position now holds a different id, no
								// toast or message is produced.
								if(f_id.equals(f_id1)){
									Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
									Message msg = new Message();
									Bundle b = new Bundle();// 存放数据
									b.putString("err", err_type);
									msg.setData(b);
									handler.sendMessage(msg);
							}
								
						}else{
							Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(context, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}

			}.execute("https://www.community.example/api/main_interface.php");
		}
	
	
	/**
	 * Returns the first entry that is neither null nor empty, or "" when there is none or the
	 * array is empty.
	 */
	private String getValidImgUrl(String[] imgUrls){
		String url = "";
		for (String string : imgUrls) {
			if(!TextUtils.isEmpty(string)){
				url = string;
				break;
			}
		}
		return url;
	}
	
	
		/**
		 * Rows with the same type share a header id, so type "2" maps to 2; positions past the end
		 * map to 0. A non-numeric type throws NumberFormatException.
		 */
		@Override
	    public long getHeaderId(int position) {
	        // headers are grouped by the item type
	        return position >= infos.size() ? 0 : Integer.parseInt(infos.get(position).getType());
	    }

	    /**
	     * Reuses convertView and looks up its children through ViewHolder.get. Type "1" shows tv1
	     * to tv3 with the unread count from GlobalParams and the message icon. Types "2" and "3"
	     * are configured identically: only tv4 with fixed text and the recommend icon. Any other
	     * type leaves a recycled header as it was.
	     */
	    @Override
	    public View getHeaderView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            convertView = View.inflate(context, R.layout.home_header_item, null);
	        }

	        TextView tv1 = ViewHolder.get(convertView,R.id.tv1);
	        TextView tv2 = ViewHolder.get(convertView,R.id.tv2);
	        TextView tv3 = ViewHolder.get(convertView,R.id.tv3);
	        TextView tv4 = ViewHolder.get(convertView,R.id.tv4);
	        ImageView iv1 = ViewHolder.get(convertView,R.id.iv1);
	      
	        if(position <=  infos.size()){
	        	HomeBean homeBean = infos.get(position);
	        	String type = homeBean.getType();
	        	
	        	if(type.equals("1")){
		        	tv1.setVisibility(View.VISIBLE);
		        	tv2.setVisibility(View.VISIBLE);
		        	tv2.setText(GlobalParams.unread_message_count111);
		        	tv3.setVisibility(View.VISIBLE);
		        	tv4.setVisibility(View.GONE);
		        	iv1.setImageResource(R.drawable.xiaoxi);
		        }else if(type.equals("2")){
		        	tv1.setVisibility(View.GONE);
		        	tv2.setVisibility(View.GONE);
		        	tv3.setVisibility(View.GONE);
		        	tv4.setVisibility(View.VISIBLE);
		        	iv1.setImageResource(R.drawable.tuijian);
		        	tv4.setText("活动专区");
		        }else if(type.equals("3")){
		        	tv1.setVisibility(View.GONE);
		        	tv2.setVisibility(View.GONE);
		        	tv3.setVisibility(View.GONE);
		        	tv4.setVisibility(View.VISIBLE);
		        	iv1.setImageResource(R.drawable.tuijian);
		        	tv4.setText("活动专区");
		        }
	        }

	        return convertView;
	    }
		
		@Override
		public Object[] getSections() {
			// This is null when the adapter was built with a null list.
			return sectionHeaders;
		}
		
		@Override
		public int getPositionForSection(int sectionIndex) {
			// Clamps the requested section into [0, length-1]; with 3 sections, index 5 becomes 2
			// and returns the start of the last section.
			if (sectionIndex >= sectionIndices.length) {
				sectionIndex = sectionIndices.length - 1;
	        } else if (sectionIndex < 0) {
	        	sectionIndex = 0;
	        }
	        return sectionIndices[sectionIndex];
		}

		@Override		
		public int getSectionForPosition(int position) {
			// Finds the first start greater than position and returns the section before it. With
			// starts [0,2,3], position 1 stops at i=1 and returns 0, while position 4 never stops
			// and falls through to 2.
			for (int i = 0; i < sectionIndices.length; i++) {
	            if (position < sectionIndices[i]) {
	            	return i - 1;
	            }
	        }
	        return sectionIndices.length - 1;
		}

	

}
