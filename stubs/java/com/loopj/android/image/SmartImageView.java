/*
 * Stand-in for loopj's android-smart-image-view SmartImageView (not served by any registry): the app only
 * declares it in layouts and loads its images through com.britevio.utils.UIHelper, which honours the
 * ServerURL setting, so here it is a plain ImageView.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
