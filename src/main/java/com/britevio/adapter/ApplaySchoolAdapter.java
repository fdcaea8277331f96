/*
 * Shows an array of names as item_applyschool rows, with a parallel array of image URIs that adds
 * a picture to a row when its entry is not "NULL". Positions 0 and 8 are drawn as plain white rows
 * with no download icon, and the remaining rows alternate between two selector backgrounds.
 */
package com.britevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.R;
import com.loopj.android.image.SmartImageView;

public class ApplaySchoolAdapter extends BaseAdapter{
	private Context mcontext;
	/**
	 * Row labels; their length sets the row count, so path must have at least as many entries.
	 */
	private String[] datas;
	/**
	 * Image URI per row, matched by index to datas; the literal "NULL" means no picture.
	 */
	private String[] path;
	
	public ApplaySchoolAdapter(Context mcontext,String[] data,String[] path) {
		this.mcontext=mcontext;
		this.datas=data;
		this.path=path;
	}
	
	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView!=null){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=View.inflate(mcontext, R.layout.item_applyschool, null);
			holder=new ViewHolder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_download=(ImageView) convertView.findViewById(R.id.iv_download);
			holder.rel=(RelativeLayout) convertView.findViewById(R.id.rel);
			holder.iv_picture=(SmartImageView) convertView.findViewById(R.id.iv_picture);
			convertView.setTag(holder);
		}
		if(datas!=null){
			holder.tv_name.setText(datas[position]);
			// Position 0 or 8 gets a white background; other rows alternate selectors, so position
			// 3 gets applyschools_item_selector and position 4 gets applyschool_item_selector.
			if(position==0||position==8){
				holder.rel.setBackgroundColor(Color.parseColor("#ffffff"));
			}else if(position%2!=0){
				holder.rel.setBackgroundResource(R.drawable.applyschools_item_selector);
			}else{
				holder.rel.setBackgroundResource(R.drawable.applyschool_item_selector);
			}
			// A clickable row consumes its own touches, so positions 0 and 8 stop the list's item
			// click, while the other rows leave it to the list.
			if(position==0||position==8){
				holder.rel.setClickable(true);
				holder.rel.setFocusable(true);
				holder.iv_download.setVisibility(View.GONE);
			}else{
				holder.rel.setClickable(false);
				holder.rel.setFocusable(false);
				holder.iv_download.setVisibility(View.VISIBLE);
			}
		}
		if(path!=null){
			// Only path[position] is compared with "NULL"; that row's picture is shown, or hidden
			// so a recycled row drops its old picture.
			if(!path[position].equals("NULL")&&path!=null&&!"".equals(path)){
				Uri uri=Uri.parse(path[position]);
				holder.iv_picture.setImageURI(uri);
				holder.iv_picture.setVisibility(View.VISIBLE);
			}else{
				holder.iv_picture.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public class ViewHolder {
		private RelativeLayout rel;
		private ImageView iv_download;
		private SmartImageView iv_picture;
		private TextView tv_name;
	}
}
