package com.britevio.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the tab bar's highlight from one tab to another.
 */
public class MoveBg {

	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
