/*
 * Adapts a list of study-abroad items for a sticky-header list view, grouping consecutive items by
 * their numeric type string. The constructor drops the caller's first item, then computes each
 * section's start position and, from those positions, each section's header. getView fills one row
 * per item and, on tap, sends the item id to the handler before opening the detail screen.
 * getHeaderView picks an icon and a name for each type; its "all" link opens that category's full
 * list. The SectionIndexer methods answer from the precomputed start positions, so each run of
 * equal types counts as its own section.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.britevio.R;
import com.britevio.activity.NewStudyAbroadActivity;
import com.britevio.activity.ly.StudyAbroadDetailedActivity;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 留学appadapter
 */
public class StudyAbroadAdapter extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {
	/**
	 * Start position of each section, e.g. types [1,1,2,2,2,3] give {0,2,5}; null when the list is
	 * empty.
	 */
	private  int[] sectionIndices; //每个分组在listview中的起始position

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 需要显示的信息
	 */
	private List<StudyAbroadBean> studyAbroads;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Maps a type string to its display name, used for the header title and passed on as the
	 * "name" extra.
	 */
	private Map<String, String> map;
	private String type;
	/**
	 * One header per section, holding the type of that section's first item, e.g. {"1","2","3"}
	 * for the example above.
	 */
	private String[] sectionHeaders;
	/**
	 * Receives one message per row tap, whose data bundle holds the tapped item's "id".
	 */
	private Handler handler;
	/**
	 * Header icons indexed by type minus one, so type "1" shows the first icon and only types 1 to
	 * 4 have one.
	 */
	private int[] images = new int[] { R.drawable.yxzx, R.drawable.xyjl,
			R.drawable.lxsh, R.drawable.zcxx };

	/**
	 * Removes the first element (the featured header) from the caller's own list, so the caller
	 * sees it gone too.
	 */
	public StudyAbroadAdapter(Context context, List<StudyAbroadBean> infos,
			Map<String, String> map, Handler handler) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The list is kept by reference, so the removal below and every later get() act on the
		// caller's list.
		this.studyAbroads = infos;
		// 去掉第一条数据
		if (!studyAbroads.isEmpty()) studyAbroads.remove(0);
		// Indices must be built before headers, because getSectionHeaders reads sectionIndices.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		this.handler = handler;
		this.map = map;

	}

	private String[] getSectionHeaders() {
		if (studyAbroads != null && !studyAbroads.isEmpty()) {
			String[] smallsections = new String[sectionIndices.length];

			for (int i = 0; i < sectionIndices.length; i++) {
				smallsections[i] = studyAbroads.get(sectionIndices[i]).getType();
			}

			return smallsections;
		}
		return null;
	}

	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		if (studyAbroads != null && !studyAbroads.isEmpty()) {
			// A new section starts wherever an item's type differs from the one before it; for
			// [1,1,2] this adds 0, then 2.
			String lastCreateDate = studyAbroads.get(0).getType();
			sectionIndices.add(0);
			for (int i = 1; i < studyAbroads.size(); i++) {
				String createDate = studyAbroads.get(i).getType();
				if (!createDate.equals(lastCreateDate)) {
					lastCreateDate = createDate;
					sectionIndices.add(i);
				}
			}
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}
		return null;
	}

	@Override
	public int getCount() {
		{
			return studyAbroads.size();

		}
	}

	@Override
	public Object getItem(int position) {
		// 按位置返回对应的数据

		return studyAbroads.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder = null;
		if (convertView != null) {
			holder = (ViewHolder1) convertView.getTag();
		} else {
			holder = new ViewHolder1();
			convertView = View.inflate(context, R.layout.studyabroad_itembody,
					null);
			holder.schoolLogo = (SmartImageView) convertView
					.findViewById(R.id.schoollogo);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.sb_title);
			// Keeps the layout's own title colours so a recycled row that was greyed can be
			// restored.
			holder.titleColors = holder.titleView.getTextColors();
			holder.dctView = (TextView) convertView.findViewById(R.id.sb_dct);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.sb_author);
			holder.timeView = (TextView) convertView.findViewById(R.id.sb_time);
			holder.topLayout=convertView.findViewById(R.id.ll_top);
			holder.midLayout=convertView.findViewById(R.id.ll_mide);
			holder.bottomLayout=convertView.findViewById(R.id.ll_bottom);
			holder.ll_sb_dct = (LinearLayout) convertView.findViewById(R.id.ll_sb_dct);
			convertView.setTag(holder);

		}

		if (studyAbroads != null) {

		StudyAbroadBean homeBean = studyAbroads.get(position);

		// 显示logo图片或imageurl图片
		if (!"".equals(homeBean.getLogourl())
				&& homeBean.getLogourl() != null) {
			// Logo URL takes priority over image URL; the placeholder branch also clears a picture
			// left on a recycled row.
			UIHelper.showUserFace(context, holder.schoolLogo,
					homeBean.getLogourl());
		}else if(!"".equals(homeBean.getImageurl())
				&& homeBean.getImageurl() != null){
			
			 UIHelper.showUserFace(context, holder.schoolLogo,
					 homeBean.getImageurl());
			}else {
			holder.schoolLogo.setImageResource(R.drawable.face);
		}
		// 显示title
		if (!"".equals(homeBean.getTitle()) && homeBean.getTitle() != null) {
			holder.titleView.setText(homeBean.getTitle().toString().trim());
			holder.titleView.setVisibility(View.VISIBLE);
			String isClick2= "";
			// The stored value is keyed by the item id; a value of "0" greys the title, and
			// anything else restores the original colours.
			if (SharedPreferencesUtils.getParam(context,
					homeBean.getId(), "") != null) {
				isClick2 = (String) SharedPreferencesUtils.getParam(context,
						homeBean.getId(), "");
			}
			if (isClick2!=null&&isClick2.equals("0")) {
				holder.titleView.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.titleView.setTextColor(holder.titleColors);
			}
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		// 显示标签
		if (!"".equals(homeBean.getTag_name())
				&& homeBean.getTag_name() != null) {
			holder.dctView.setText(homeBean.getTag_name().toString().trim());
			holder.dctView.setVisibility(View.VISIBLE);
			holder.ll_sb_dct.setVisibility(View.VISIBLE);
		} else {
			holder.dctView.setVisibility(View.GONE);
			holder.ll_sb_dct.setVisibility(View.GONE);
		}
		
		// 显示投稿人
		if ("".equals(homeBean.getIs_original())
				|| homeBean.getIs_original() == null) {
			// The author line shows only when is_original equals "0" and an author name is
			// present.
			holder.authorView.setVisibility(View.GONE);
		} else {
			if (homeBean.getIs_original().equals("0")) {
				if (!"".equals(homeBean.getAuthor_name())
						&& homeBean.getAuthor_name() != null) {
					holder.authorView.setVisibility(View.VISIBLE);
					holder.authorView.setText("投稿人:"
							+ homeBean.getAuthor_name().toString().trim());
				} else {
					holder.authorView.setVisibility(View.GONE);
				}
			} else {
				holder.authorView.setVisibility(View.GONE);
			}
		}

		// 显示发布时间
		if (!"".equals(homeBean.getCreated_time())
				&& homeBean.getCreated_time() != null) {
			holder.timeView.setVisibility(View.VISIBLE);
			// Keeps only the text before the first space, so a "day time" value shows just its day
			// part.
			holder.timeView.setText(homeBean.getCreated_time().toString()
					.trim().split(" ")[0]);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		// 根据top更新布局
		if (!"".equals(homeBean.getTop()) && homeBean.getTop() != null) {
			// A top value other than "0" or "1" leaves whatever visibility the recycled row
			// already had; the mide and bottom flags below work the same way.
			if (homeBean.getTop().equals("0")) {
			holder.topLayout.setVisibility(View.GONE);
			}else if(homeBean.getTop().equals("1")){
				holder.topLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		
		// 根据mide更新布局
		if (!"".equals(homeBean.getMide()) && homeBean.getMide() != null) {
			if (homeBean.getMide().equals("0")) {
				holder.midLayout.setVisibility(View.GONE);
			}else if(homeBean.getMide().equals("1")){
			holder.midLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.midLayout.setVisibility(View.GONE);
		}
		
		// 根据bottom更新布局
		if (!"".equals(homeBean.getBottom()) && homeBean.getBottom() != null) {
			if (homeBean.getBottom().equals("0")) {
				holder.bottomLayout.setVisibility(View.GONE);
			}else if(homeBean.getBottom().equals("1")){
			holder.bottomLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bottomLayout.setVisibility(View.GONE);
		}
		
		// 点击条目：通知handler并打开详情页
		final View tempView = convertView;		
		// The listener is set again on every bind, so a recycled row always opens the item now at
		// this position.
		tempView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StudyAbroadBean homeBean = studyAbroads.get(position);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id",homeBean.getId());
				msg.setData(bundle);
				// The handler gets only the id, and it is sent before the detail screen starts.
				handler.sendMessage(msg);				
				Intent intent = new Intent(context,
						StudyAbroadDetailedActivity.class);
				// The whole bean is put into the intent as an extra, so StudyAbroadBean must be
				// Serializable or Parcelable.
				intent.putExtra("homebean", homeBean);
				context.startActivity(intent);
			}
		});
    }
	return convertView;
   } 

	//返回第一个非空的图片地址
	private String getValidImgUrl(String... imgUrls) {
		// Returns "" when every argument is null or empty.
		String url = "";
		for (String imgUrl : imgUrls) {
			if (!TextUtils.isEmpty(imgUrl)) {
				return imgUrl;
			}
		}
		return url;
	}
	
	public class ViewHolder1 {
		SmartImageView schoolLogo;
		TextView titleView;
		ColorStateList titleColors;
		TextView dctView;
		TextView authorView;
		TextView timeView;
		View topLayout;
		View midLayout;
		View bottomLayout;
		LinearLayout ll_sb_dct;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the numeric type, so all items of one type share a header; positions
		// past the end get 0. The type must parse as an integer.
		if (position >= studyAbroads.size()) {
			return 0;
		} else {
			return Integer.parseInt(studyAbroads.get(position).getType());
		}

	}	

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.studyabroad_header_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.studytv1);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.studyiv1);
			holder.ll_study_all = (LinearLayout) convertView.findViewById(R.id.ll_study_all);
			convertView.setTag(holder);
		}	
	
		if (position<=studyAbroads.size()) {
			StudyAbroadBean homeBean = studyAbroads.get(position);
			String type = homeBean.getType();
			// The title and icon are set only when the map contains the item's type; otherwise a
			// recycled header keeps its old content.
			Set<String> set = map.keySet();

			int position1 = Integer.parseInt(type)-1;
			for (Object keyName : set) {
				if (type.equals(keyName)) {
					// 显示对应索引的title名称
					holder.iconView.setImageResource(images[position1]);
					holder.titleView.setText(map.get(type));
				}
			}
			// 跳转到对应分类的全部留学信息
			holder.ll_study_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent  = new Intent(context, NewStudyAbroadActivity.class);
					// The type is read again at click time from the item now at this position.
					StudyAbroadBean homeBean = studyAbroads.get(position);
					String type = homeBean.getType();
					String name = map.get(type);
					intent.putExtra("type", type);
					intent.putExtra("name", name);
					context.startActivity(intent);					
				}
			});
		
		}
		return convertView;
	}

	public class ViewHolder {
		TextView titleView;
		ImageView iconView;
		LinearLayout ll_study_all;

	}

	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Out-of-range sections are clamped: with {0,2,5}, section 7 gives 5 and section -1 gives
		// 0.
		if (sectionIndex >= sectionIndices.length) {
			sectionIndex = sectionIndices.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		return sectionIndices[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last section starting at or before the position: with {0,2,5}, position 3
		// stops at i=2 and returns 1, while position 6 passes every start and returns 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

}
