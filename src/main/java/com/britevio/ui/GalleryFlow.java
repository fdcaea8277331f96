package com.britevio.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D画廊：离中心越远的项绕Y轴转得越多、缩得越小
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION_ANGLE = 50;
	private static final int MAX_ZOOM = 120; // 两侧最远处推远的距离

	private final Camera mCamera = new Camera();

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = Math.max(child.getWidth(), 1);
		int angle = (int) ((float) (center - childCenter) / childWidth * MAX_ROTATION_ANGLE);
		angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, angle));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0, 0, (float) MAX_ZOOM * Math.abs(angle) / MAX_ROTATION_ANGLE);
		mCamera.rotateY(angle);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		int w = child.getWidth() / 2;
		int h = child.getHeight() / 2;
		matrix.preTranslate(-w, -h);
		matrix.postTranslate(w, h);
		return true;
	}
}
