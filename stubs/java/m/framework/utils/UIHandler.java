/*
 * Stand-in for ShareSDK's m.framework.utils.UIHandler (the ShareSDK framework jar is not served by
 * any registry). Only the member the app calls: a message handed to a callback on the main thread.
 */
package m.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	/** Delivers msg to callback.handleMessage on the main looper. */
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
