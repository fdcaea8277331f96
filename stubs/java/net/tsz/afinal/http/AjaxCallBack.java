/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal; not served by any registry): the callbacks
 * FinalHttp calls on the main thread. Callers override what they need and call super.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count is the total length in bytes, current the bytes received so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status code, or 0 when no reply came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
