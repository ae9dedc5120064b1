/*
 * Removes GetCoinActivity's animText from its RelativeLayout parent when the listened-to animation
 * ends, doing nothing if the view is null or already detached; start and repeat events are
 * ignored.
 */
package com.day.song.common;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class ViewRemovingListener implements Animation.AnimationListener {
	final GetCoinActivity activity;
	ViewRemovingListener(GetCoinActivity activity){
		this.activity=activity;
	}
	final public void onAnimationEnd(Animation animation) {
		if (activity.animText != null && activity.animText.getParent() != null) {
			((RelativeLayout)activity.animText.getParent()).removeView(activity.animText);
		}
	}
	final public void onAnimationRepeat(Animation animation) {
		
	}
	final public void onAnimationStart(Animation animation) {
		
	}
}
