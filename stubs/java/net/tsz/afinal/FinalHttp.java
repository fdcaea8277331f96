/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal; not served by any registry). Only what the app
 * calls: an HTTP download to a file on a background thread, with the AjaxCallBack called on the
 * main looper. The URL goes through HttpClientUtil.resolve, so the ServerURL setting applies.
 */
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.example.zqjar.net.HttpClientUtil;

public class FinalHttp {
	/** onLoading is reported at most this often, and once at the end. */
	private static final long LOADING_RATE = 1000;

	private int timeout = 30 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Downloads url into the file target (replacing it) and reports the file. */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread("FinalHttp download") {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpClientUtil.resolve(url)).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					try {
						code = conn.getResponseCode();
						if (code != HttpURLConnection.HTTP_OK) {
							throw new IOException("HTTP " + code + " for " + url);
						}
						final long count = conn.getContentLength();
						File file = new File(target);
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						long current = 0;
						long reported = SystemClock.uptimeMillis();
						try {
							byte[] buf = new byte[8192];
							int n;
							while ((n = in.read(buf)) != -1) {
								out.write(buf, 0, n);
								current += n;
								if (count > 0 && SystemClock.uptimeMillis() - reported >= LOADING_RATE) {
									reported = SystemClock.uptimeMillis();
									postLoading(callBack, count, current);
								}
							}
						} finally {
							out.close();
							in.close();
						}
						if (count > 0) {
							postLoading(callBack, count, current);
						}
						postSuccess(callBack, file);
					} finally {
						conn.disconnect();
					}
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void postSuccess(final AjaxCallBack<File> callBack, final File file) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onSuccess(file);
			}
		});
	}
}
