/*
 * Carries out PlayShareActivity's deferred UI work on the thread it was created on: starting
 * playback, swapping the play/pause icon, and animating the wrong-answer flash. It reads the
 * activity's package-private views and reposts follow-up messages through the activity's own
 * handler.
 */
package com.day.song.common.wxapi;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.day.song.common.R;

final class PlayShareHandler
	extends Handler
{

	PlayShareHandler(PlayShareActivity playshareactivity)
	{
		super();
		
		activity = playshareactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		// Unknown message codes are ignored.
		default:
			return;

		case PlayShareActivity.msgStart:
			activity.startPlayback();
			return;

		case PlayShareActivity.msgPauseIcon:
			if(activity.playButton!=null)
			activity.playButton.setImageResource(R.drawable.btn_pause_selector);
			return;

		case PlayShareActivity.msgPlayIcon:
			if(activity.playButton!=null)
			activity.playButton.setImageResource(R.drawable.btn_play_selector);
			return;

		// The flash is a chain of steps carried in obj. Step 1 turns the slots black and schedules
		// 2; step 2 turns them red bold italic and schedules 3. Step 3 turns them black and
		// schedules 4; step 4 turns them red and schedules nothing, so the slots end red.
		case PlayShareActivity.msgCheckAnswer:
			if(((Integer)message.obj).intValue() == 1 || ((Integer)message.obj).intValue() == 3)
			{
				for(int j = 0; j < activity.answerLayout.getChildCount(); j++)
				{
					((TextView)activity.answerLayout.getChildAt(j)).setTextColor(activity.getResources().getColor(R.color.black));
					((TextView)activity.answerLayout.getChildAt(j)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					Message message2 = activity.handler.obtainMessage(PlayShareActivity.msgCheckAnswer);
					if(((Integer)message.obj).intValue() == 1)
						message2.obj = Integer.valueOf(2);
					else
						message2.obj = Integer.valueOf(4);
					activity.handler.sendMessageDelayed(message2, PlayShareActivity.flashDelay);
				}

				return;
			}
			if(((Integer)message.obj).intValue() == 2 || ((Integer)message.obj).intValue() == 4)
			{
				for(int i = 0; i < activity.answerLayout.getChildCount(); i++)
				{
					((TextView)activity.answerLayout.getChildAt(i)).setTextColor(activity.getResources().getColor(R.color.red));
					((TextView)activity.answerLayout.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
					if(((Integer)message.obj).intValue() == 2)
					{
						Message message1 = activity.handler.obtainMessage(PlayShareActivity.msgCheckAnswer);
						message1.obj = Integer.valueOf(3);
						activity.handler.sendMessageDelayed(message1, PlayShareActivity.flashDelay);
					}
				}

				return;
			}
			break;
		}
	}

	final PlayShareActivity activity;
}
