/*
 * Resolves the app's own launcher activity, builds it with Robolectric and prints a depth-first
 * outline of its visible views: button labels, non-empty texts, and the children of each group.
 */
package com.day.song.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start: opens the manifest's launcher activity and prints what its first screen
 * shows. Not part of the test run (surefire's default patterns leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Every source gets a 1000 ms duration and no preparation delay, so a MediaPlayer prepared
		// during setup does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// With no launcher activity in the package the list is empty and get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() creates, starts, resumes and shows the activity, so the decor view holds its
		// views.
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		System.out.println("== " + info.activityInfo.name);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ImageButton has no text, so its content description is printed; Button must come before
		// TextView, which it extends.
		if (view instanceof ImageButton) {
			System.out.println("[button] " + view.getContentDescription());
		} else if (view instanceof Button) {
			System.out.println("[button] " + ((Button) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
