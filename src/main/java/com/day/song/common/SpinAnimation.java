/*
 * Rotates a view from fromDegrees to toDegrees about its own centre and keeps the last angle it
 * applied, so a caller can read where the turn stopped.
 */
package com.day.song.common;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A turn from one angle to another about the view's centre that remembers the angle it reached.
 */
final class SpinAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private float pivotX;
	private float pivotY;
	private float angle;

	SpinAnimation(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		// Before the first frame, getAngle reports the start angle.
		angle = fromDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is half the view's own size: a 100 by 60 view turns about (50, 30).
		pivotX = width / 2f;
		pivotY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime: from 0 to 360, at 0.25 the angle is 90; it is stored on
		// every frame.
		angle = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		t.getMatrix().setRotate(angle, pivotX, pivotY);
	}

	final float getAngle() {
		return angle;
	}
}
