/*
 * Holds one ObjectAnimator that animates a float property of a view between two values; setup must
 * run before getAnimator returns anything but null.
 */
package com.solreza.camerahd.animation;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Builds the animator that blinks the recording indicator.
 */
public class RecordButtonAnimator {
	public static final Property<View, Float> ALPHA = View.ALPHA;

	private ObjectAnimator animator;

	/**
	 * Each call replaces the animator held here.
	 */
	public void setup(View target, Property<View, Float> property, float from, float to) {
		animator = ObjectAnimator.ofFloat(target, property, from, to);
	}

	public ObjectAnimator getAnimator() {
		return animator;
	}
}
