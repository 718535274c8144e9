/*
 * Measures twice: the first pass, as a normal RelativeLayout, finds the smaller side, and the
 * second lays the children out at exactly that size on both axes, e.g. 720x1280 becomes 720x720.
 */
package com.solreza.camerahd.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout laid out as a square, the smaller of its measured sides.
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		// measured again so the children fit the square
		int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
		super.onMeasure(spec, spec);
	}
}
