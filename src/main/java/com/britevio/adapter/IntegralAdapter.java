/*
 * Binds point records (PointBean) to item_integral rows, showing the rule type, a "+points"
 * amount, the rule detail and a short date. When type is "0", a header with a rank icon and
 * congratulation text is placed on rows where the rank id changes. The rank for a point total is
 * found in the baseJfdj range table by getRank, getRank2 and getRank3, which share the same
 * half-open min/max match. The first record's err_type decides whether any rows appear, so infos
 * must hold at least one entry before the list asks for its count.
 */
package com.britevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.JFDJChildBean;
import com.britevio.bean.PointBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.utils.UIHelper;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private List<PointBean> infos;
	/**
	 * Rank table: groups whose children are JFDJChildBean ranges with min, max, id, icon and name,
	 * read by all three getRank methods.
	 */
	private List<JFDJBean> baseJfdj;
	private Context context;
	private boolean isShow = false;
	private int pasPosition = -1;
	private String type;//1勋章 0 等级
	// 加载框
	private LoadingDialog loading;
	/**
	 * Assigned from infos at the start of each getView call and read for the rest of that call, so
	 * it holds only the record bound last.
	 */
	private PointBean bean;
	private int tag;
	private int tag2;
	public IntegralAdapter(Context context, List<PointBean> infos,List<JFDJBean> baseJfdj,String type) {
		super();
		this.context = context;
		this.infos = infos;
		this.baseJfdj = baseJfdj;
		this.tag = 0;
		this.type = type;
		

	}

	@Override
	public int getCount() {
		
		// Rows show only when the first record's err_type is "0"; any other value reports zero
		// rows even when infos has entries, and an empty infos makes get(0) throw.
		return infos.get(0).getErr_type().equals("0") ? infos.size() : 0;
	
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		final ViewHolder holder;

		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_integral, null);
			holder = new ViewHolder();
			holder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
			holder.tv_choice = (TextView) view.findViewById(R.id.tv_choice);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_choice_detailed = (TextView) view.findViewById(R.id.tv_choice_detailed);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.bottom_line = view.findViewById(R.id.bottom_line);
			holder.bottom_line2 = view.findViewById(R.id.bottom_line2);
			holder.rel_top = (RelativeLayout) view.findViewById(R.id.rel_top);
			holder.view_choice_detailed = view.findViewById(R.id.view_choice_detailed);
			view.setTag(holder);
		}

		if (infos != null) {
			bean = infos.get(position);
		}
		//加分规则名称
		String typeName = bean.getType_name();
		if (typeName == null || "".equals(typeName)) {
			holder.tv_choice.setText("其他");
		}else{
			holder.tv_choice.setText(typeName);
		}
		
		String point = bean.getPoints();
		if (point == null || "".equals(point)) {
			holder.tv_num.setText("");
		}else{
			holder.tv_num.setText("+"+point);
		}
		
		// getCur_point must be a decimal integer string or parseInt throws; in the header branch
		// the value is replaced by the previous row's total before it is used.
		int cur_point = Integer.parseInt(bean.getCur_point());
		String rank_id = bean.getRank_id();
		
    	  //等级
    	if (type.equals("0")) {
    		// The first row compares its rank id with the rank that GlobalParams.PAS_POINT falls
    		// in, and shows a header naming that rank only when they differ.
    		if (position ==0) {
    			if (rank_id.equals(getRank(GlobalParams.PAS_POINT)+"")) {
                     holder.rel_top.setVisibility(View.GONE);
                     holder.bottom_line.setVisibility(View.GONE);
      				 holder.bottom_line2.setVisibility(View.VISIBLE);
				}else{
					holder.rel_top.setVisibility(View.VISIBLE);
					UIHelper.showUserFace(context,holder.iv_icon,getRank2(GlobalParams.PAS_POINT));
        			holder.tv_tip.setText("恭喜!成长成:"+getRank3(GlobalParams.PAS_POINT)+"用户");
      				holder.bottom_line.setVisibility(View.VISIBLE);
      				holder.bottom_line2.setVisibility(View.GONE);
				}
  					
			}else{
				// Later rows compare with the row above; when rank_id changes, the header shows
				// the rank for the above row's cur_point, so one header appears at each boundary
				// between runs of equal rank_id.
				if (rank_id.equals(infos.get(position-1).getRank_id())) {
					   holder.rel_top.setVisibility(View.GONE);
					   holder.bottom_line.setVisibility(View.GONE);
      				   holder.bottom_line2.setVisibility(View.VISIBLE);
				}else{
					    cur_point = Integer.parseInt(infos.get(position-1).getCur_point());
						holder.rel_top.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(context,holder.iv_icon,getRank2(cur_point));
        			    holder.tv_tip.setText("恭喜!成长成:"+getRank3(cur_point)+"用户");
      				    holder.bottom_line.setVisibility(View.VISIBLE);
      				    holder.bottom_line2.setVisibility(View.GONE);
				}
				
				
			}
   		}else{
   			
   			//勋章
   			 holder.rel_top.setVisibility(View.GONE);
   			 holder.bottom_line.setVisibility(View.GONE);
 				 holder.bottom_line2.setVisibility(View.VISIBLE);
   		}
  		

		//加分规则详细名称
		String rule_name = bean.getRule_name();
		if (rule_name == null || "".equals(rule_name)) {
			holder.tv_choice_detailed.setText("");
		}else{
			holder.tv_choice_detailed.setText(rule_name);
		}
		
		//显示分割线
		if (rule_name != null && !"".equals(rule_name) && typeName!= null && !"".equals(typeName)) {
			holder.view_choice_detailed.setVisibility(View.VISIBLE);
    	}else {
    		holder.view_choice_detailed.setVisibility(View.GONE);

		}
		
		String time = bean.getTime();
		if (time == null || "".equals(time)) {
			holder.tv_time.setText("");
		}else{
			// Expects "YYYY-MM-DD hh:mm": splitting on "-" gives year, month and "DD hh:mm", which
			// is split on the space; the year keeps its third and fourth characters, giving
			// "YY/MM/DD". Fewer than two dashes or a year shorter than four characters throws.
			String []times = time.split("-");
			String []times2 = times[2].split(" ");
			holder.tv_time.setText(times[0].subSequence(2, 4)+"/"+times[1]+"/"+times2[0]);
		}

		return view;
	}

	/**
	 * Walks every group and child in order and returns the parsed id of the first range holding
	 * point, min inclusive and max exclusive: with min "100" and max "200", 100 and 150 match but
	 * 200 does not. Returns 0 when nothing matches.
	 */
	public int getRank(int point) {
		for (int i = 0; i < baseJfdj.size(); i++) {
			for (int j = 0; j < baseJfdj.get(i).getChild().size(); j++) {

				int min = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMin().toString().trim());
				int max = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMax().toString().trim());
				if (point >= min && point < max) {
					return Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
							.getId());
				}
			}
		}
		return 0;
	}
	
	/**
	 * Same range search as getRank, returning the matching child's icon_img, or "" when no range
	 * holds point.
	 */
	private String getRank2(int point) {
		for (int i = 0; i < baseJfdj.size(); i++) {
			for (int j = 0; j < baseJfdj.get(i).getChild().size(); j++) {

				int min = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMin().toString().trim());
				int max = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMax().toString().trim());
				if (point >= min && point < max) {
					return ((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
							.getIcon_img();
				}
			}
		}
		return "";
	}
	
	/**
	 * Same range search, returning the matching child's name for the header text, or "" when
	 * nothing matches.
	 */
	private String getRank3(int point) {
		for (int i = 0; i < baseJfdj.size(); i++) {
			for (int j = 0; j < baseJfdj.get(i).getChild().size(); j++) {

				int min = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMin().toString().trim());
				int max = Integer.parseInt(((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
						.getMax().toString().trim());
				if (point >= min && point < max) {
					return ((JFDJChildBean) baseJfdj.get(i).getChild().get(j))
							.getName();
				}
			}
		}
		return "";
	}

	public class ViewHolder {
		TextView tv_tip, tv_choice, tv_num, tv_time,tv_choice_detailed;
		ImageView iv_icon;
		View bottom_line,bottom_line2,view_choice_detailed;
		RelativeLayout rel_top;
	}
}
