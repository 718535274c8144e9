/*
 * A GLSurfaceView whose measured size is cut to a square of its smaller side, e.g. 1080x1920
 * becomes 1080x1080.
 */
package com.solreza.camerahd.customview;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The video screen's GL camera preview, laid out as a square.
 */
@SuppressWarnings("deprecation")
public class SquareCameraPreview extends GLSurfaceView {
	private Camera camera;

	public SquareCameraPreview(Context context) {
		super(context);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// the activity owns the camera; this only keeps it
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measure runs first so that getMeasuredWidth and getMeasuredHeight hold the
		// offered size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}
}
