/*
 * Screen that shows the current level from Prefs, offers share and next-song buttons, and ignores
 * the first back press. Next song returns RESULT_OK and finishes. Share opens ShareWeixinActivity
 * with the last song id and the "str" extra this screen was started with.
 */
package com.day.song.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;

public class GointoNextActivity extends Activity implements  View.OnClickListener{
	private TextView levelView;
    private ImageButton  weixinShareButton;
  private Prefs pointsStore;
    private ImageButton  nextSongButton;  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gointonext);
		pointsStore = new Prefs(this);
		
		levelView = (TextView)this.findViewById(R.id.current_level);
		levelView.setText(pointsStore.getCurrentLevel());
		weixinShareButton = (ImageButton)this.findViewById(R.id.weixin_share);
		weixinShareButton.setOnClickListener(this);
		// The share button is hidden when Utils.isLevelLow is true, but the next-song button
		// always stays.
		if(Utils.isLevelLow(this)){
			weixinShareButton.setVisibility(View.GONE);
		}
		nextSongButton = (ImageButton)this.findViewById(R.id.next_song);
		nextSongButton.setOnClickListener(this);
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A back press with repeat count 0 is consumed, so back alone cannot leave this
			// screen. Held-key repeats and all other keys go to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	@Override
	public void onClick(View view) {
	       switch (view.getId()) {
	        case R.id.weixin_share:
	        	Intent intentWeixinShare  = new Intent();
	        	intentWeixinShare.setClass(this, ShareWeixinActivity.class);
	        	intentWeixinShare.putExtra("shareToWXFriend", false);
	        	// The song id is converted to a string, whatever type it is stored as.
	        	intentWeixinShare.putExtra("LastSongId", String.valueOf(pointsStore.getSongId()));
	        	intentWeixinShare.putExtra("str", getIntent().getStringExtra("str"));
	        	startActivity(intentWeixinShare);
	        	break;
	        	
	        case R.id.next_song:
	        	// RESULT_OK is set only on this path, so the caller can tell this exit apart from
	        	// others.
	        	setResult(RESULT_OK);
	        	this.finish();
	        	break;
	        default:break;
	        }
	}

}
