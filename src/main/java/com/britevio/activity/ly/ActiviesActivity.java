/*
 * Shows one home item in a WebView. The item arrives as a serialized HomeBean extra, its real name
 * becomes the top-bar title, and its id picks which bundled asset page loads. JavaScript is
 * enabled, and an object is exposed to pages under the name "demo". A page that calls
 * clickOnAndroid makes the app run the page's wave function.
 */
package com.britevio.activity.ly;

import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.HomeBean;
import com.loopj.android.image.SmartImageView;

public class ActiviesActivity extends BaseAcitivity {

	private TextView tv_topbar,zq_shard;
	private TextView btn_back = null;
	private TextView tv_title, tv_content = null;
	private WebView mWebView;
	private HomeBean bean;
	private int position = 0;
	private SmartImageView iv_picture = null;
	private Handler mHandler = new Handler();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activies);
		
		// init dereferences bean, so the starting intent must carry a "homebean" extra.
		bean = (HomeBean) getIntent().getSerializableExtra("homebean");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_topbar = (TextView) findViewById(R.id.tv_topbar);
		tv_topbar.setText(bean.getRealname());

		mWebView = (WebView) this.findViewById(R.id.webview12); // 初始化
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				// Bridge calls arrive off the UI thread, so the WebView call is posted to the
				// handler created with the activity on the main thread.
				mHandler.post(new Runnable() {
					public void run() {
						mWebView.loadUrl("javascript:wave()");
					}
				});
			}
		}, "demo");
		// Any id other than these three leaves the WebView blank.
		String id = bean.getId();
		if(id.equals("27")){
			mWebView.loadUrl("file:///android_asset/ihb.html");
		}else if(id.equals("34")){
			mWebView.loadUrl("file:///android_asset/intro.html");
		}else if(id.equals("35")){
			mWebView.loadUrl("file:///android_asset/join.html");
		}
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	/**
	 * 销毁当前Activity
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
