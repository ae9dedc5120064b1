/*
 * Each answer slot has its own listener holding that slot; the slot's tag is the position in
 * letterGrid of the tile that filled it.
 */
package com.day.song.common;

import android.view.View;
import android.widget.TextView;

/**
 * A tap on a filled answer slot empties it and shows its letter tile again.
 */
final class WordTileClickListener implements View.OnClickListener {
	final SoundRecorder recorder;
	private final TextView slot;

	WordTileClickListener(SoundRecorder recorder, TextView slot) {
		this.recorder = recorder;
		this.slot = slot;
	}

	@Override
	public final void onClick(View view) {
		// An empty slot ignores the tap.
		if (slot.getText() == null || slot.getText().toString().equals(""))
			return;
		// Every slot goes back to black first, clearing any red left from a wrong answer.
		for (int i = 0; i < recorder.answerLayout.getChildCount(); i++)
			((TextView) recorder.answerLayout.getChildAt(i)).setTextColor(recorder.getResources().getColor(R.color.black));
		slot.setText("");
		// The tag must be an Integer tile position; showing that tile again lets its letter be
		// picked anew.
		recorder.letterGrid.getChildAt(((Integer) slot.getTag()).intValue()).setVisibility(View.VISIBLE);
	}
}
