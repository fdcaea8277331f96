/*
 * Lists names from a String array in item_applyschool rows, each with a download icon and an
 * optional picture from the path array at the same index. Rows are recycled through a ViewHolder
 * kept as the view's tag, and row backgrounds alternate by position.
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

public class VisaReadyAdapter  extends BaseAdapter {

	private Context mcontext;
	private String[] datas ;
	/**
	 * Read at the same index as datas, so when it is non-null it must have at least as many
	 * entries as datas.
	 */
	private String[] path ;
	public VisaReadyAdapter(Context context, String[] name, String[] path) {
		mcontext = context;
		datas = name;
		this.path = path;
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
		View view;
		ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}else{
			view = View.inflate(mcontext, R.layout.item_applyschool, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_download = (ImageView) view.findViewById(R.id.iv_download);
			holder.rel = (RelativeLayout) view.findViewById(R.id.rel);
			holder.iv_picture = (SmartImageView) view.findViewById(R.id.iv_picture);
			view.setTag(holder);
		}if (datas != null) {
			holder.tv_name.setText(datas[position]);
			// Positions 0 and 8 get a plain white background, other odd positions one selector and
			// other even positions the other; for example 3 uses applyschools_item_selector and 4
			// uses applyschool_item_selector.
			if (position == 0 || position == 8 ) {
				holder.rel.setBackgroundColor(Color.parseColor("#ffffff"));
			}else if (position % 2!= 0  ) {
				holder.rel.setBackgroundResource(R.drawable.applyschools_item_selector);  
			}else{
				holder.rel.setBackgroundResource(R.drawable.applyschool_item_selector);
			}
			
			// Keeping the row layout non-clickable and non-focusable means it does not consume
			// touches itself, so taps are left to the list.
			holder.rel.setClickable(false);
			holder.rel.setFocusable(false);
			holder.iv_download.setVisibility(View.VISIBLE);
		}
		
		if (path != null ) {
			// A null, empty or literal "NULL" path hides the picture; any other value is parsed as
			// a Uri and shown.
			if (path[position] != null && !path[position].equals("NULL") && !("").equals(path[position])) {
				Uri uri = Uri.parse(path[position]);
				holder.iv_picture.setImageURI(uri);
				holder.iv_picture.setVisibility(View.VISIBLE);
			}else{
				holder.iv_picture.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	public class ViewHolder{
		private TextView tv_name ;
		private ImageView iv_download;
		private RelativeLayout rel;
		private SmartImageView iv_picture;
}
}
