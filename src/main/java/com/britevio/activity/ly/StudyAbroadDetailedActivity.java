/*
 * Displays one article passed in the "homebean" extra: the title, a contributor line, the date, an
 * optional picture and the HTML body in a WebView. Each optional part is hidden when its value is
 * null or empty. The screen closes with a toast when no article was passed.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

/**
 * 留学资讯详情: shows the article passed as "homebean" (title, contributor, date, picture and
 * its HTML content).
 */
public class StudyAbroadDetailedActivity extends BaseAcitivity {

	private TextView btn_back, topbar_title;
	private TextView tv_title, tv_author, tv_time;
	private SmartImageView iv_image;
	private WebView webview;
	private StudyAbroadBean homeBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_studyabroaddetailed);
		// Read here because init uses homeBean for every field, so this assignment must come
		// first.
		homeBean = (StudyAbroadBean) getIntent().getSerializableExtra("homebean");
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText("留学资讯");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_image = (SmartImageView) findViewById(R.id.iv_image);
		webview = (WebView) findViewById(R.id.webview);
		// The list screen can hand over no article while its first page is still loading.
		if (homeBean == null) {
			Toast.makeText(getApplicationContext(), "暂无数据，请重试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String title = homeBean.getTitle();
		// A null or empty title shows a placeholder, and other titles are trimmed. A title of only
		// spaces is trimmed to empty rather than replaced.
		tv_title.setText(title == null || "".equals(title) ? "暂无标题" : title.trim());
		// 投稿人 only for contributed articles (is_original "0"), as in the lists.
		String author = homeBean.getAuthor_name();
		// Articles whose is_original is not "0", or that have no author name, hide the contributor
		// line.
		if ("0".equals(homeBean.getIs_original()) && author != null && !"".equals(author)) {
			tv_author.setText("投稿人:" + author.trim());
			tv_author.setVisibility(View.VISIBLE);
		} else {
			tv_author.setVisibility(View.GONE);
		}
		String time = homeBean.getCreated_time();
		if (time != null && !"".equals(time)) {
			tv_time.setText(time.trim());
			tv_time.setVisibility(View.VISIBLE);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		String image = homeBean.getImageurl();
		if (image != null && !"".equals(image)) {
			iv_image.setVisibility(View.VISIBLE);
			// Loads the picture from its URL into the view shown above the body.
			UIHelper.showBigUserFace(this, iv_image, image);
		} else {
			iv_image.setVisibility(View.GONE);
		}
		String content = homeBean.getContent();
		if (content != null && !"".equals(content)) {
			// With a null base URL, the HTML is rendered as given and relative links have nothing
			// to resolve against.
			webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		} else {
			webview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
