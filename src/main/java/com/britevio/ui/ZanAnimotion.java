package com.britevio.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 点赞成功时“+1”文字向上飘起、放大并淡出，结束后隐藏（不占位变化）
 */
public class ZanAnimotion {

	private Context mContext;
	private TextView mTextView;

	public ZanAnimotion(Context context, TextView textView) {
		mContext = context;
		mTextView = textView;
	}

	public void startAnimations() {
		float rise = -40 * mContext.getResources().getDisplayMetrics().density;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, 0, rise));
		set.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTextView.setVisibility(View.INVISIBLE);
			}
		});
		mTextView.setVisibility(View.VISIBLE);
		mTextView.startAnimation(set);
	}
}
