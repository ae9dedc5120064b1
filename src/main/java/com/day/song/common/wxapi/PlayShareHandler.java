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
		default:
			return;

		case 6: // '\006'
			activity.startPlayback();
			return;

		case 3: // '\003'
			if(activity.playButton!=null)
			activity.playButton.setImageResource(R.drawable.btn_pause_selector);
			return;

		case 4: // '\004'
			if(activity.playButton!=null)
			activity.playButton.setImageResource(R.drawable.btn_play_selector);
			return;

		case 1: // '\001'
			if(((Integer)message.obj).intValue() == 1 || ((Integer)message.obj).intValue() == 3)
			{
				for(int j = 0; j < activity.answerLayout.getChildCount(); j++)
				{
					((TextView)activity.answerLayout.getChildAt(j)).setTextColor(activity.getResources().getColor(R.color.black));
					((TextView)activity.answerLayout.getChildAt(j)).setTypeface(Typeface.DEFAULT, 0);
					android.os.Message message2 = activity.handler.obtainMessage(1);
					if(((Integer)message.obj).intValue() == 1)
						message2.obj = Integer.valueOf(2);
					else
						message2.obj = Integer.valueOf(4);
					activity.handler.sendMessageDelayed(message2, 800L);
				}

				return;
			}
			if(((Integer)message.obj).intValue() == 2 || ((Integer)message.obj).intValue() == 4)
			{
				for(int i = 0; i < activity.answerLayout.getChildCount(); i++)
				{
					((TextView)activity.answerLayout.getChildAt(i)).setTextColor(activity.getResources().getColor(R.color.red));
					((TextView)activity.answerLayout.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD, 2);
					if(((Integer)message.obj).intValue() == 2)
					{
						android.os.Message message1 = activity.handler.obtainMessage(1);
						message1.obj = Integer.valueOf(3);
						activity.handler.sendMessageDelayed(message1, 800L);
					}
				}

				return;
			}
			break;
		}
	}

	final PlayShareActivity activity;
}
