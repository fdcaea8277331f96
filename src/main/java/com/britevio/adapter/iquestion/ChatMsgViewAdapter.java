/*
 * Binds chat messages to a list view as bubbles with two layouts: rows whose message_type is "1"
 * use the right-hand layout, and every other row uses the left-hand one. getItemViewType and
 * getViewTypeCount make the list view keep the two kinds in separate recycle pools. Because of
 * this, getView can trust that any convertView it gets already has the right layout, and it only
 * rebinds the time, name, text and avatar.
 */
package com.britevio.adapter.iquestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.ChatMsgEntity;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.List;

/**
 * 聊天气泡列表：message_type 为 "1" 的是自己发的，靠右显示；其他为对方发的，靠左显示。
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * View type ids must lie in 0..getViewTypeCount()-1, which is why the two ids are 0 and 1.
	 */
	private static final int TYPE_COME = 0;
	private static final int TYPE_TO = 1;

	private Context context;
	private List<ChatMsgEntity> coll;
	private LayoutInflater mInflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		this.context = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Calling equals on the constant means a null message_type counts as received instead of
		// throwing.
		return "1".equals(coll.get(position).getMessage_type()) ? TYPE_TO : TYPE_COME;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = coll.get(position);
		ViewHolder holder;
		// The side is chosen only when inflating; a recycled view keeps its layout, which is
		// correct only because recycling is split by the two view types.
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_TO) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			} else {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			}
			holder = new ViewHolder();
			holder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.ivUserHead = (CircularImage) convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvSendTime.setText(entity.getPosted_time());
		holder.tvUserName.setText(entity.getName());
		holder.tvContent.setText(entity.getContent());
		String img = entity.getImg();
		// A null or empty img shows the bundled face drawable. The reset is needed because a
		// recycled row may still hold the previous sender's picture.
		if (img != null && !"".equals(img)) {
			UIHelper.showUserFace(context, holder.ivUserHead, img);
		} else {
			holder.ivUserHead.setImageResource(R.drawable.face);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvSendTime;
		TextView tvUserName;
		TextView tvContent;
		CircularImage ivUserHead;
	}
}
