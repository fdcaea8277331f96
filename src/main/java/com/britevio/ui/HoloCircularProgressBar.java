package com.britevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环、彩色进度弧、一条标记线，中间显示文字（等级）。
 * progress和markerProgress取值0..1；progress可以用ObjectAnimator的"progress"属性做动画。
 */
public class HoloCircularProgressBar extends View {

	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private float mStrokeWidth;
	private float mProgress;
	private float mMarkerProgress;
	private String mText = "";

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mStrokeWidth = 8 * density;
		mBackgroundPaint.setStyle(Paint.Style.STROKE);
		mBackgroundPaint.setStrokeWidth(mStrokeWidth);
		mBackgroundPaint.setColor(Color.parseColor("#dddddd"));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWidth);
		mProgressPaint.setColor(Color.parseColor("#ff621d"));
		mMarkerPaint.setStrokeWidth(2 * density);
		mMarkerPaint.setColor(Color.parseColor("#999999"));
		mTextPaint.setColor(Color.parseColor("#ff621d"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(20 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - mStrokeWidth;
		if (radius <= 0) {
			return;
		}
		mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(mArcRect, 0, 360, false, mBackgroundPaint);
		canvas.drawArc(mArcRect, -90, 360 * mProgress, false, mProgressPaint);

		double angle = Math.toRadians(360 * mMarkerProgress - 90);
		float inner = radius - mStrokeWidth;
		float outer = radius + mStrokeWidth;
		canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
				cx + (float) Math.cos(angle) * outer, cy + (float) Math.sin(angle) * outer, mMarkerPaint);

		float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mText, cx, textY, mTextPaint);
	}

	public float getProgress() {
		return mProgress;
	}

	public void setProgress(float progress) {
		mProgress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public void setMarkerProgress(float markerProgress) {
		mMarkerProgress = Math.max(0f, Math.min(1f, markerProgress));
		invalidate();
	}

	/** 圆环中间显示的文字 */
	public void setM3Text(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}
}
