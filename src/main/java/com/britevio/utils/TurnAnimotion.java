package com.britevio.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Odometer roll of one digit: the TextView runs through 0..9 for duration ms, one step every
 * interval ms, each step sliding in from above, and then stops on the target digit.
 */
public class TurnAnimotion {

	private final TextView mTextView;
	private final int mTarget;
	private final int mDuration;
	private final int mInterval;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public TurnAnimotion(TextView textView, int target, int duration, int interval) {
		mTextView = textView;
		mTarget = target;
		mDuration = duration;
		mInterval = interval > 0 ? interval : 1;
	}

	public void startAnimations() {
		final int steps = mDuration / mInterval;
		mTextView.setText("0");
		mHandler.post(new Runnable() {
			int step = 0;

			@Override
			public void run() {
				step++;
				if (step >= steps) {
					show(mTarget);
					return;
				}
				show(step % 10);
				mHandler.postDelayed(this, mInterval);
			}
		});
	}

	private void show(int digit) {
		mTextView.setText(String.valueOf(digit));
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(Math.min(mInterval, 100));
		mTextView.startAnimation(in);
	}
}
