/*
 * When the song ends, this stops the spinning wheels and releases the player. That clears the
 * playing flag and switches the button back to the play icon.
 */
package com.day.song.common.wxapi;

import android.media.MediaPlayer;

final class MediaCompletionListener
	implements MediaPlayer.OnCompletionListener
{

	MediaCompletionListener(PlayShareActivity playshareactivity)
	{
		super();
		
		activity = playshareactivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer)
	{
		activity.resetWheels();
		activity.stopPlayback();
	}

	final PlayShareActivity activity;
}
