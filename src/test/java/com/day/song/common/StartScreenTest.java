/*
 * Checks the first screen after a fresh start: the start button is on screen while the goods and
 * WeChat share views are gone.
 */
package com.day.song.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void opensWithStartButtonAndHidesLinksAtLevelOne() throws Exception {
		LogoActivity logo = Run.start();
		// isShown also requires every ancestor to be visible.
		assertTrue(logo.findViewById(R.id.startGuess).isShown());
		assertEquals(View.GONE, logo.findViewById(R.id.goods).getVisibility());
		assertEquals(View.GONE, logo.findViewById(R.id.shareToWeixin).getVisibility());
	}
}
