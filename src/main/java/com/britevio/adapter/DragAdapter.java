/*
 * Adapter for a draggable grid of category labels; the drag grid drives it through reorderItems
 * and setHideItem. getView colors each label by its istrue flag and hides the cell at
 * mHidePosition, so the dragged item leaves an invisible gap while it moves.
 */
package com.britevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.SBCategorBean;
import com.example.zqjar.ui.DragGridBaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Category labels of a DragGridView. A label whose istrue is "1" is the chosen one (orange on the
 * ihb corner background), the others are gray. Dragging moves the label in the list.
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {

	private Context context;
	private List<SBCategorBean> list;
	/**
	 * -1 means no cell is hidden.
	 */
	private int mHidePosition = -1;
	private int parseColorihb = Color.parseColor("#ff621d");
	private int parseColorgray = Color.parseColor("#999999");

	public DragAdapter(Context context, List<SBCategorBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.item_draglabel, null);
		}
		TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
		SBCategorBean bean = list.get(position);
		tv_label.setText(bean.getName());
		if ("1".equals(bean.getIstrue())) {
			tv_label.setBackgroundResource(R.drawable.sharedcornerihb);
			tv_label.setTextColor(parseColorihb);
		} else {
			tv_label.setBackgroundResource(R.drawable.sharedcornergray);
			tv_label.setTextColor(parseColorgray);
		}
		// Visibility is set on every bind, so a recycled view that was hidden before becomes
		// visible again.
		view.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Moves one item by adjacent swaps so the items in between shift by one. For old 1 and new
		// 3, it swaps 1-2 then 2-3, putting the item from index 1 at index 3 and moving items 2
		// and 3 to indexes 1 and 2. Equal positions change nothing.
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
	}

	@Override
	public void setHideItem(int hidePosition) {
		// Redraws so the newly hidden cell disappears and any previously hidden cell shows again.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
