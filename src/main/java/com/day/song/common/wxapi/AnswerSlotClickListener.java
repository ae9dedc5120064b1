/*
 * Empties a filled answer slot when it is tapped. It first turns every slot's text back to black,
 * then shows again the grid letter whose position was stored in the slot's tag.
 */
package com.day.song.common.wxapi;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class AnswerSlotClickListener
	implements View.OnClickListener
{

	AnswerSlotClickListener(PlayShareActivity playshareactivity, TextView textview)
	{
		super();
		
		activity = playshareactivity;
		slot = textview;
	}

	@Override
	public final void onClick(View view)
	{
		if(slot.getText() == null)
			return;
		if(slot.getText().toString().equals(""))
			return;
		int count = activity.answerLayout.getChildCount();
		for(int i = 0; i < count; i++)
			((TextView)activity.answerLayout.getChildAt(i)).setTextColor(Color.BLACK);

		slot.setText("");
		// The tag was set by onItemClick when the letter was placed, and it indexes the grid's
		// current child views.
		activity.gridView.getChildAt(((Integer)slot.getTag()).intValue()).setVisibility(View.VISIBLE);
	}

	final PlayShareActivity activity;
	private final TextView slot;
}
