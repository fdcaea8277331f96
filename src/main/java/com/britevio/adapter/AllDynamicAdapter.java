/*
 * Feeds a list of posts, each a BASIformationBean, into rows inflated from item_alldynamic,
 * keeping each row's child views in a ViewHolder stored as the row's tag so that recycled rows
 * skip the lookups. getView fills one row from one bean: the text, the like count and like state,
 * the location, a reformatted publish time, and up to four images taken from a comma-separated URL
 * string. Each image that is shown gets a MyOnClickListener that opens LookPicAct with the row's
 * image paths and the index of the tapped image. Because rows are recycled, most fields set their
 * visibility both ways on every bind.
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
import com.britevio.activity.LookPicAct;
import com.britevio.bean.BASIformationBean;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class AllDynamicAdapter extends BaseAdapter{
	private Context mcontext;
	/**
	 * Holds the bean of the row most recently bound; it is only read inside getView.
	 */
	private BASIformationBean basIformationBean;
	private List<BASIformationBean> mDataList;//数据集合
	/**
	 * Parts of the current bean's img_url, overwritten on each bind.
	 */
	private String[] stringArr;//.split(",")
	
	/**
	 * The list is stored as given, not copied, so getCount and getView read it live.
	 */
	public AllDynamicAdapter(Context context,List<BASIformationBean> dataList){
		this.mcontext=context;
		this.mDataList=dataList;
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
		// The position doubles as the id, so an id names a slot, not a post, and changes when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag; only a new row pays for
		// inflation and the findViewById calls.
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=View.inflate(mcontext, R.layout.item_alldynamic, null);
			holder=new ViewHolder();
			holder.lay_under=(LinearLayout) convertView.findViewById(R.id.lay_under);
			holder.iv_clock=(ImageView) convertView.findViewById(R.id.iv_clock);
			holder.published_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.location=(TextView) convertView.findViewById(R.id.bas_dingwei);
			holder.content=(TextView) convertView.findViewById(R.id.bas_content);
			holder.zan_count=(TextView) convertView.findViewById(R.id.bas_zan_count);
			holder.iv_location=(ImageView) convertView.findViewById(R.id.iv_location);
			holder.bas_zan_icon=(ImageView) convertView.findViewById(R.id.bas_zan_icon);
			holder.iv_share=(ImageView) convertView.findViewById(R.id.iv_share);
			
			holder.iv_first=(SmartImageView) convertView.findViewById(R.id.iv_first);
			holder.iv_second=(SmartImageView) convertView.findViewById(R.id.iv_second);
			holder.iv_third=(SmartImageView) convertView.findViewById(R.id.iv_third);
			holder.iv_forth=(SmartImageView) convertView.findViewById(R.id.iv_forth);
			holder.underview=convertView.findViewById(R.id.under_view);
			convertView.setTag(holder);
		}
		if(mDataList!=null){
			 basIformationBean = mDataList.get(position);
			 basIformationBean.getErr_type();
			 String content = basIformationBean.getContent();
			// Null or empty text hides the text view; the else branch must show it again, since a
			// recycled row may have hidden it.
			if("".equals(content)||content==null){
				holder.content.setVisibility(View.GONE);
			}else{
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(content);
			}
			String zan_count = basIformationBean.getZan_count();
			// A missing count shows as "(0)"; a count such as "12" shows as "(12)".
			if("".equals(zan_count)||zan_count==null){
				holder.zan_count.setText("(0)");
			}else{
				holder.zan_count.setText("("+zan_count+")");
			}
			String zan_check = basIformationBean.getZan_check();
			// Only the exact string "1" means liked, giving icon zan1 and colour #ff621d; any
			// other value, including empty or null, gives icon zan and #909090.
			if(zan_check!=null&&!"".equals(zan_check)){
				if(zan_check.equals("1")){
					holder.bas_zan_icon.setImageResource(R.drawable.zan1);
					holder.zan_count.setTextColor(holder.parseColor1);
				}else{
					holder.bas_zan_icon.setImageResource(R.drawable.zan);
					holder.zan_count.setTextColor(holder.parseColor);
				}
			}else{
				holder.bas_zan_icon.setImageResource(R.drawable.zan);
				holder.zan_count.setTextColor(holder.parseColor);
			}
			String location = basIformationBean.getLocation();
			if("".equals(location)||location==null){
				holder.location.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			}else{
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.location.setVisibility(View.VISIBLE);
				holder.location.setText(location);
			}
			String published_time = basIformationBean.getPublished_time();
			if("".equals(published_time)||published_time==null){
				holder.published_time.setVisibility(View.GONE);
				holder.iv_clock.setVisibility(View.GONE);
			}else{
				holder.iv_clock.setVisibility(View.VISIBLE);
				holder.published_time.setVisibility(View.VISIBLE);
				// Expects "yyyy-MM-dd HH:mm..." and renders it as "MM-dd  yyyy  HH:mm", moving the
				// year to the middle and dropping any seconds.
				String[] split = published_time.split(" ");
				String[] split2 = split[0].split("-");
				String[] split3 = split[1].split(":");
				holder.published_time.setText(split2[1]+"-"+split2[2]+"  "+split2[0]+"  "+split3[0]+":"+split3[1]);
			}
			
			//-----------------------------------
			final ArrayList<String> listPath=new ArrayList<String>();
			// Without image URLs all four image slots are hidden.
			if(basIformationBean.getImg_url()==null||"".equals(basIformationBean.getImg_url())){
				holder.iv_first.setVisibility(View.GONE);
				holder.iv_second.setVisibility(View.GONE);
				holder.iv_third.setVisibility(View.GONE);
				holder.iv_forth.setVisibility(View.GONE);
			}else{
				stringArr = basIformationBean.getImg_url().split(",");
				listPath.clear();
				// Each pass first sets the slots from the total part count, then slot j is set
				// again from its own part. With five or more parts, the pass with j=4 matches no
				// slot and hides all four, so none stays visible.
				for(int j=0;j<stringArr.length;j++){
					if(stringArr.length==1){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.GONE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(stringArr.length==2){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(stringArr.length==3){
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if(stringArr.length==4){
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
					// Empty parts hide their slot and are not added to listPath, so a path's index
					// in listPath can differ from its slot. For "a,,b", a gets listener value 1
					// (index 0), the second slot is hidden, and b in the third slot gets listener
					// value 2 (index 1). All listeners share listPath, which holds every path once
					// the loop ends.
					if(j==0){
						if("".equals(stringArr[j])||stringArr[j]==null){
							holder.iv_first.setVisibility(View.GONE);
						}else{
							holder.iv_first.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(mcontext, holder.iv_first, stringArr[j]);
							listPath.add(stringArr[j]);
							holder.iv_first.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
						}
					}else if(j==1){
						if("".equals(stringArr[j])||stringArr[j]==null){
							holder.iv_second.setVisibility(View.GONE);
						}else{
							holder.iv_second.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(mcontext, holder.iv_second, stringArr[j]);
							listPath.add(stringArr[j]);
							holder.iv_second.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
						}
					}else if(j==2){
						if("".equals(stringArr[j])||stringArr[j]==null){
							holder.iv_third.setVisibility(View.GONE);
						}else{
							holder.iv_third.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(mcontext, holder.iv_third, stringArr[j]);
							listPath.add(stringArr[j]);
							holder.iv_third.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
						}
					}else if(j==3){
						if("".equals(stringArr[j])||stringArr[j]==null){
							holder.iv_forth.setVisibility(View.GONE);
						}else{
							holder.iv_forth.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(mcontext, holder.iv_forth, stringArr[j]);
							listPath.add(stringArr[j]);
							holder.iv_forth.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
						}
					}
				}
			}
		//-----------------------------------
			holder.lay_under.setVisibility(View.GONE);
			// The block under each post and its divider view are hidden on every bind.
			holder.underview.setVisibility(View.GONE);
			
			holder.iv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Fields are filled once when the row is inflated and then reused for every item bound to that
	 * row.
	 */
	public class ViewHolder {
		
		private ImageView bas_zan_icon;
		private TextView content;//动态的文本（如果有）
		private ImageView iv_clock,iv_share,iv_location;
		private TextView location;//动态的发表位置（如果有）
		private SmartImageView iv_first,iv_second,iv_third,iv_forth;//动态的图片一张或多张s
		/**
		 * #909090 marks an unliked post's count; parseColor1 (#ff621d) marks a liked one.
		 */
		private int parseColor=Color.parseColor("#909090");
		private int parseColor1= Color.parseColor("#ff621d");
		private TextView published_time;//动态的发表时间
		private TextView zan_count;//点赞的数量
		private TextView zan_check;//返回是否赞过OK

		private LinearLayout lay_under;//评论上的Item添加
		private View underview;
	}
	//遍历所有动态的图片
	class MyOnClickListener implements View.OnClickListener  {
		/**
		 * One-based position of the tapped image in listPath; onClick turns it into a zero-based
		 * index.
		 */
		int i;
		ArrayList<String> listPath;
		public MyOnClickListener(int i, ArrayList<String> listPath) {
			this.i=i; 
			this.listPath=listPath;
		}
		@Override
		public void onClick(View v) {
			// LookPicAct gets the whole path list under "listPath" and the zero-based image to
			// show first under "index".
			Intent intent=new Intent(mcontext,LookPicAct.class);
			intent.putExtra("index", i-1);
			intent.putStringArrayListExtra("listPath", listPath);
			mcontext.startActivity(intent);
		}
    }
}
