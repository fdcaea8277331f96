/*
 * Shows one of two bundled HTML agreement pages in a JavaScript-enabled WebView. The boolean
 * "type" extra chooses the page. The page can call clickOnAndroid on the "demo" object, which
 * makes the page run its own wave() function.
 */
package com.britevio.activity.ly;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;

@SuppressLint("SetJavaScriptEnabled")
public class ProtocolActivity extends BaseAcitivity {

	private TextView btn_back;
	private WebView mWebView;
	/**
	 * Created on the main thread with the activity, so posted work runs there.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_deal);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
        //开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 添加JS交互接口类，并起别名 demo
        mWebView.addJavascriptInterface(new Object() {
    			@JavascriptInterface
    			public void clickOnAndroid() {
    				// JavascriptInterface methods are not called on the main thread, so the
    				// WebView call is posted through the handler.
    				mHandler.post(new Runnable() {
    					public void run() {
    						
    						mWebView.loadUrl("javascript:wave()");
    					}
    				});
    			}
    		}, "demo");
        // A missing "type" extra defaults to false and loads agreement.html.
        boolean isFw = getIntent().getBooleanExtra("type", false);
        if(isFw){
        	mWebView.loadUrl("file:///android_asset/agreements.html");
        }else{
        	mWebView.loadUrl("file:///android_asset/agreement.html");
        }
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Swaps in another layout before the normal teardown.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
