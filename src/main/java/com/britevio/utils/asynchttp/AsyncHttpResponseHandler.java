package com.britevio.utils.asynchttp;

import org.apache.http.Header;

import com.example.zqjar.utils.LogUtil;

/**
 * Receives the outcome of an AsyncHttpClient request on the main thread. Override the callbacks
 * that are needed.
 */
public class AsyncHttpResponseHandler {

	/** A 2xx reply: its status, headers and body (UTF-8). */
	public void onSuccess(int statusCode, Header[] headers, String content) {
	}

	/** No reply, or a status outside 2xx; content is the reply body when there was one. */
	public void onFailure(Throwable error, String content) {
		LogUtil.info("AsyncHttpResponseHandler onFailure: " + error + " " + content, 3);
	}
}
