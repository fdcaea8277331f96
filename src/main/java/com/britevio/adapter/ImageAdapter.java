/*
 * Gallery adapter for the rank levels in jfdj; each cell shows an icon, the level name and its
 * min-max range. The cell at selectedItem is drawn orange with white text. The level whose id
 * equals the first personjfdj entry's parent_rank_id gets a "current" suffix. setSeletedItem
 * changes the selection, which takes effect on the next bind.
 */
package com.britevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.PersonJFDJBean;
import com.britevio.utils.UIHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 等级画廊：每个等阶一格（图标、名称、积分区间），选中的一格高亮，用户所在的等阶标"当前"
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<JFDJBean> jfdj;
	private List<PersonJFDJBean> personjfdj;
	private int selectedItem;
	/**
	 * Built-in icons used when a level has no icon URL, chosen by position.
	 */
	private Integer[] images = { R.drawable.one, R.drawable.two, R.drawable.third,
			R.drawable.four, R.drawable.six, R.drawable.nine };

	public ImageAdapter(Context c, List<JFDJBean> jfdj, List<PersonJFDJBean> personjfdj, int selectedItem) {
		this.mContext = c;
		this.jfdj = jfdj;
		this.personjfdj = personjfdj;
		this.selectedItem = selectedItem;
	}

	public void setSeletedItem(int selectedItem) {
		// Only stores the index; cells already shown keep their colors until they are bound again.
		this.selectedItem = selectedItem;
	}

	@Override
	public int getCount() {
		return jfdj.size();
	}

	@Override
	public Object getItem(int position) {
		return jfdj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_rank, parent, false);
		}
		ImageView iv_rank = (ImageView) view.findViewById(R.id.iv_rank);
		TextView tv_rank_name = (TextView) view.findViewById(R.id.tv_rank_name);
		TextView tv_rank_range = (TextView) view.findViewById(R.id.tv_rank_range);
		JFDJBean bean = jfdj.get(position);
		if (StringUtils.isNotBlank(bean.getIcon_img())) {
			UIHelper.showUserFace(mContext, iv_rank, bean.getIcon_img());
		} else {
			// Cycles through the six drawables: position 7 gets index 7 % 6 = 1.
			iv_rank.setImageResource(images[position % images.length]);
		}
		String name = bean.getName() == null ? "" : bean.getName();
		// Only the first personjfdj entry is compared, and a null or empty list marks no level as
		// current.
		if (personjfdj != null && personjfdj.size() > 0 && bean.getId() != null
				&& bean.getId().equals(personjfdj.get(0).getParent_rank_id())) {
			name = name + "(当前)";
		}
		tv_rank_name.setText(name);
		tv_rank_range.setText(bean.getMin() + "-" + bean.getMax());
		// Both branches set the background and both text colors, so a recycled cell never keeps
		// the selected look.
		if (position == selectedItem) {
			view.setBackgroundColor(Color.parseColor("#ff621d"));
			tv_rank_name.setTextColor(Color.WHITE);
			tv_rank_range.setTextColor(Color.WHITE);
		} else {
			view.setBackgroundColor(Color.parseColor("#f3f3f3"));
			tv_rank_name.setTextColor(Color.parseColor("#333333"));
			tv_rank_range.setTextColor(Color.parseColor("#909090"));
		}
		return view;
	}
}
