/*
 * Shows one post that was passed in the launching Intent as a serialized HomeBean under the key
 * "homebean". setContentLayout reads the bean, and then init, which the base onCreate calls after
 * it, fills the text views, using fallbacks for null or empty fields. Only the back view responds
 * to taps, through its own listener.
 */
package com.britevio.activity;

import android.view.View;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.HomeBean;

public class DynamicActivity extends BaseAcitivity {
	@Override
	public void setContentLayout() {
		setContentView(R.layout.dynamic_activity);
		// Read here because the base class calls setContentLayout before init. If the extra is
		// missing, homeBean is null and init throws NullPointerException on getContent.
		homeBean = (HomeBean)this.getIntent().getSerializableExtra("homebean");
	}

	private TextView dynamic_content;//文本内容
	private TextView zan_count1;//赞
	private TextView collected_count1;//收藏
	private TextView tv_home_dingwei22;//定位
	private TextView tv_home_time22;//发布时间
	private HomeBean homeBean;
	private TextView btn_back;//返回
	@Override
	public void init() {
		dynamic_content = (TextView) findViewById(R.id.dynamic_content);
		zan_count1 = (TextView) findViewById(R.id.zan_count1);
		collected_count1 = (TextView) findViewById(R.id.collected_count1);
		tv_home_dingwei22 = (TextView) findViewById(R.id.tv_home_dingwei22);
		tv_home_time22 = (TextView) findViewById(R.id.tv_home_time22);
		btn_back =(TextView) findViewById(R.id.btn_back);
		String content = homeBean.getContent();
		// Null or empty content hides the view entirely instead of leaving a blank line.
		if(content==null||"".equals(content)){
			dynamic_content.setVisibility(View.GONE);
		}else{
			dynamic_content.setText(homeBean.getContent());
		}
		String zan_count = homeBean.getZan_count();
		// Counts are wrapped in parentheses, so "12" shows as (12) and a null or empty count shows
		// as (0).
		if(zan_count==null||"".equals(zan_count)){
			zan_count1.setText("(0)");
		}else{
			zan_count1.setText("("+zan_count+")");
		}
		String collected_count = homeBean.getCollected_count();
		if(collected_count==null||"".equals(collected_count)){
			collected_count1.setText("(0)");
		}else {
			collected_count1.setText("("+collected_count+")");
		}
		String location = homeBean.getLocation();
		// With no location, fixed placeholder text is shown instead of hiding the view.
		if(location == null||"".equals(location)){
			tv_home_dingwei22.setText("暂无定位");
		}else{
			tv_home_dingwei22.setText(location);
		}
		String published_time = homeBean.getPublished_time();
		if(published_time ==null||"".equals(published_time)){
			tv_home_time22.setVisibility(View.GONE);
		}else{
			tv_home_time22.setText(published_time);
		}
		// The back view has its own listener and is never registered with the base click handler,
		// which is why onClickEvent is empty.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicActivity.this.finish();
			}
		});
	}
	@Override
	public void onClickEvent(View view) {

	}
	@Override
	protected void onDestroy() {
		// Swaps in another layout before the base teardown, replacing this screen's view tree.
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
