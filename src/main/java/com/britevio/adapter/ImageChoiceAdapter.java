/*
 * Shows an array of drawable resource ids, one image per position, reusing rows through a holder
 * stored in each view's tag.
 */
package com.britevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.britevio.R;

public class ImageChoiceAdapter extends BaseAdapter {

	
	private Context context;
	private LayoutInflater layoutInflater;
	private int[] iamges;
	public ImageChoiceAdapter(Context context, int[] iamges) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.iamges = iamges;
	}

	@Override
	public int getCount() {
		return iamges.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed resource id, not a drawable.
		return iamges[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder1 holder = null;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder1) view.getTag();
		}else {
			view = View.inflate(context, R.layout.item_imagechoice, null);
			holder = new ViewHolder1();
			holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
			view.setTag(holder);
		}
		
		// The id is applied as the view's background rather than its image source, so it fills the
		// view's bounds.
		holder.iv_image.setBackgroundResource(iamges[position]);

		return view;

	}

	public class ViewHolder1 {
		ImageView iv_image;

	}
	
	
	

}
