/*
 * Turns a view about its vertical axis around a given centre point over 800 ms, while moving it
 * along the camera's z axis. initialize must run before applyTransformation because the Camera is
 * created there.
 */
package com.day.song.common.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

	private final float centerX;

	private final float centerY;

	private final boolean forward;

	private Camera camera;

	private FlipListener listener;

	public void setListener(FlipListener listener) {
		this.listener = listener;
	}

	public FlipAnimation(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = true;
		setDuration(800);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// forward is always true from the constructor, so degree runs from 0 to 180. Past the
		// midpoint it is shifted by -180: t=0.25 gives 45, and t=0.75 gives 135-180=-45. The view
		// therefore never turns beyond 90 degrees and ends at 0.
		float degree = forward ? 180.0f * interpolatedTime
				: 360.0f - 180.0f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degree -= 180.0f;
		}

		// Depth is 0 at both ends and peaks at 310*0.5=155 when t=0.5.
		float depth = 310.0f * (0.5f - Math.abs(interpolatedTime - 0.5f));

		Matrix matrix = t.getMatrix();

		camera.save();
		camera.translate(0, 0, depth);
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin before the camera matrix and back after it makes the turn
		// happen about (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	public interface FlipListener {
	}

}
