/*
 * Lists HDLBBean entries as three text cells from jfdj_item: rule name, points and rule
 * description. The first row's cell and separator colours are swapped against the rest. Row views
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.britevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.HDLBBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JFDJAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<HDLBBean> hdlb;
	int mGalleryItemBackground;
	int selectledItem ;

	public JFDJAdapter(Context c,List<HDLBBean> hdlb) {
		this.mContext = c;
		this.hdlb = hdlb;
		this.selectledItem = selectledItem;
	}
	@Override
	public int getCount() {
		
		return hdlb.size();
	}

	@Override
	public Object getItem(int position) {
	
		// Returns the position itself, not the HDLBBean, so callers of getItem receive an Integer
		// index.
		return position;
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
		}else {
			view = View.inflate(mContext, R.layout.jfdj_item, null);
			holder = new ViewHolder();
			holder.djjf_sj = (TextView) view.findViewById(R.id.djjf_sj);
			holder.djjf_jf = (TextView) view.findViewById(R.id.djjf_jf);
			holder.djjf_sm = (TextView) view.findViewById(R.id.djjf_sm);
			holder.djjf_v1 = view.findViewById(R.id.djjf_v1);
			holder.djjf_v2 = view.findViewById(R.id.djjf_v2);
			view.setTag(holder);
		}
		
		
		// The first row uses swapped background colours
		if (position == 0) {
			// Row 0 fills the text cells with #cccccc and the separators djjf_v1 and djjf_v2 with
			// #ffffff; every other row uses the reverse.
			holder.djjf_sj.setBackgroundColor(holder.parseColor);
			holder.djjf_jf.setBackgroundColor(holder.parseColor);
			holder.djjf_sm.setBackgroundColor(holder.parseColor);
			holder.djjf_v1.setBackgroundColor(holder.parseColor1);
			holder.djjf_v2.setBackgroundColor(holder.parseColor1);
		}else {
			holder.djjf_sj.setBackgroundColor(holder.parseColor1);
	        holder.djjf_jf.setBackgroundColor(holder.parseColor1);
	        holder.djjf_sm.setBackgroundColor(holder.parseColor1);
	        holder.djjf_v1.setBackgroundColor(holder.parseColor);
	        holder.djjf_v2.setBackgroundColor(holder.parseColor);
		}
		
        HDLBBean info = hdlb.get(position);
        String d_sj = info.getRule_name();
        // Blank values clear the text, so the view never keeps text from the row it showed
        // before recycling.
        if (StringUtils.isNotBlank(d_sj)) {
        	holder.djjf_sj.setText(d_sj);
		} else {
        	holder.djjf_sj.setText("");
		}
        
        // Points are shown exactly as given, with no sign prefix.
        String d_jf = info.getPoints();
        if (StringUtils.isNotBlank(d_jf)) {
        	holder.djjf_jf.setText(d_jf);
		} else {
        	holder.djjf_jf.setText("");
		}
        
        String d_sm = info.getRule_des();
        if (StringUtils.isNotBlank(d_sm)) {
        	holder.djjf_sm.setText(d_sm);
		} else {
        	holder.djjf_sm.setText("");
		}
		
		return view;
	}
	
	/**
	 * Each holder parses its two colours once when the row is inflated, so binding only applies
	 * stored ints.
	 */
	public class ViewHolder{
		TextView djjf_sj,djjf_jf,djjf_sm;
		View djjf_v1,djjf_v2;
		private int parseColor = Color.parseColor("#cccccc");
		private int parseColor1 = Color.parseColor("#ffffff");
	}
	

}
