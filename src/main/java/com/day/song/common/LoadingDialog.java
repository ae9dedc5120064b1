/*
 * Builds a loading dialog in the custom progress style from the loading layout: a rotating icon
 * above a message line, with the close button and divider hidden. After construction, setMessage
 * changes only the text.
 */
package com.day.song.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog extends Dialog{

	private Context context = null;
	private TextView messageView;
	Callback callback;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		callback = null;
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.img_loading);
		View viewLine = view.findViewById(R.id.dividerView);
		ImageView closeImage = (ImageView) view.findViewById(R.id.img_close);
		closeImage.setVisibility(View.GONE);
		viewLine.setVisibility(View.GONE);
		
		messageView = (TextView)view.findViewById(R.id.tv_msg);
		// setAnimation only attaches the rotation to the icon; it runs once the icon is drawn,
		// that is, when the dialog is shown.
		RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_refresh_drawable_default);
		iconView.setAnimation(rotate);
		
		setContentView(view);
		closeImage.setOnClickListener(new LoadingCloseListener(this));
	}

	public final void setMessage(String message) {
		// messageView comes from the inflated layout, so it is null only when that layout has no
		// tv_msg view.
		if(messageView != null){
			messageView.setText(message);
		}
	}
	
	public interface Callback {

	}
}
