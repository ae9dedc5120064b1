/*
 * An ImageView that spins endlessly at constant speed. startSpin replaces any running spin, and
 * stopSpin cancels the spin, forgets it and clears the view's animation.
 */
package com.day.song.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class WheelImageView extends ImageView{
	SpinAnimation spin = null;
	 public WheelImageView(Context context) {
	        super(context);
	    }

	    public WheelImageView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public WheelImageView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	    
	    public final void stopSpin() {
	    	if (spin != null) {
	    		spin.cancel();
	    		spin = null;
	    		clearAnimation();
	    	}
	    }
	    public final void startSpin(long duration) {
	    	
	    	LinearInterpolator si = new LinearInterpolator();
	    	float fromDegree = 0;
	    	// Only an infinite spin carries its reported angle over to the new one, so changing
	    	// speed avoids a jump; after stopSpin, spin is null and the wheel restarts at 0°.
	    	if (spin != null && spin.getRepeatCount() == -1) {
	    		fromDegree = spin.getAngle();
	    	}	    	
	    	// Each turn covers 360° from the start angle; with RESTART the animation jumps back to
	    	// fromDegree, and because a full turn ends where it began, the rotation looks
	    	// continuous.
	    	spin = new SpinAnimation(fromDegree, 360 + fromDegree);
	    	spin.setDuration(duration);

	    	spin.setRepeatMode(Animation.RESTART);
	        spin.setRepeatCount(Animation.INFINITE);
	            	
	    	spin.setInterpolator(si);
	    	startAnimation(spin);
	    }
}
