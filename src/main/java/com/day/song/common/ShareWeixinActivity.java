/*
 * Shows a share panel that sends content to WeChat through the Tencent SDK. onCreate reads the
 * intent extras. "shareToWXFriend" hides the chat button. "LastSongId" loads the song from
 * SongDao, turns its path into an asset file name, and reads the "str" text. Both share buttons
 * call shareContent: scene 0 sends the song's audio bytes and a colon-joined info string as app
 * data, and any other scene sends a web-page recommendation. onResp turns the SDK's error code
 * into a toast. A cancel click or a touch outside the buttons closes the panel.
 */
package com.day.song.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.day.song.common.data.Song;
import com.day.song.common.data.SongDao;
import com.day.song.common.util.BitmapCompressor;
import com.day.song.common.util.DebugLog;
import com.day.song.common.util.IoUtils;
import com.day.song.common.util.Utils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareWeixinActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private LinearLayout exitLayout;
	
	private boolean shareToFriend = false;
	private String extraText;
	private Song song;
	private String musicFile;

	/**
	 * The prefix "appdata" with millis 1000 gives "appdata1000"; a null prefix gives just "1000".
	 */
	private static String buildTransactionId(String prefix) {
		return null == prefix ? String.valueOf(System.currentTimeMillis())
				: (prefix + System.currentTimeMillis());
	}

	@Override
	public final void onReq(BaseReq req) {
	}

	@Override
	public final void onResp(BaseResp resp) {
		// This holds a string resource id, which the int overload of Toast.makeText resolves.
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		// Any code other than the three above is shown as unknown.
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * This method has the View-argument signature that a layout onClick attribute needs; the same
	 * holds for the two share handlers below.
	 */
	public void onCancelShare(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi  = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		setContentView(R.layout.activity_share_weixin);
		
		shareToFriend = getIntent().getBooleanExtra("shareToWXFriend", false);
		// Hiding the chat button leaves only the scene-1 share.
		if (shareToFriend){
			findViewById(R.id.shareToWeixin).setVisibility(View.GONE);
		}

		String songId = getIntent().getStringExtra("LastSongId");
		
		// Without a song id, musicFile stays null, and a scene-0 share then fails with a toast.
		// The same happens if decryption throws.
		if (!TextUtils.isEmpty(songId)){
			song  = (Song) new SongDao(this).queryById(songId);
			try {
				musicFile = Utils.decryptIfPresent(song.songPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			extraText = getIntent().getStringExtra("str");
		}
		
		exitLayout = (LinearLayout) this.findViewById(R.id.exit_layout2);

		exitLayout.setOnClickListener(new ExitClickListener(this));
	}

	public void onShareToFriendClick(View v){
		// In the SDK's constants, scene 1 is the timeline.
		shareContent(1);
	}
	
	public void onShareToWeixinClick(View v){
		// In the SDK's constants, scene 0 is a chat session.
		shareContent(0);
	}
	
	private void shareContent(int scene){
		 if (wxApi.isWXAppInstalled()){
			 if (scene == 0){
				 if (!TextUtils.isEmpty(musicFile)){
					 WXAppExtendObject wxAppExtendObject = new WXAppExtendObject();
					 // The audio is read from the app's assets under the music folder, using the
					 // decrypted name.
					 wxAppExtendObject.fileData = IoUtils.readAsset(this, "music/"+musicFile);
					 // The colon-joined fields look like "歌名:a.aac:letters", the answer first. A null
					 // extraText becomes the text "null".
					 wxAppExtendObject.extInfo = song.songName+":"+musicFile +":"+extraText;
					 
					 WXMediaMessage msg = new WXMediaMessage();
					 msg.setThumbImage(Utils.decodeIcon(getResources()));
					 msg.title = "好友求助";
					 msg.description = "亲，你能帮我猜出这首歌的名字吗？";
					 msg.mediaObject = wxAppExtendObject;
					 
					 SendMessageToWX.Req req = new SendMessageToWX.Req();
					 req.transaction = buildTransactionId("appdata");
					 req.message = msg;
					 req.scene = scene;
					 
					 wxApi.sendReq(req);
					 DebugLog.flushLog();
					 // The panel closes right after the request is handed to the SDK and does not
					 // wait for onResp.
					 finish();
				 }
				 else{
					 Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
				 }
			}
			else {
				// This branch needs no song data, so it works even when no song id was passed.
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = "www.mumayi.com/android-412116.html";
				WXMediaMessage msg = new WXMediaMessage(webPage);
				
				msg.title = "好友推荐益智游戏";
				msg.description = "我是铁杆歌迷，所以我爱玩天天猜歌！";
				Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_soundrecorder);
                msg.thumbData = BitmapCompressor.compress(thumbBmp);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransactionId("webpage");
				req.message = msg;
				req.scene = scene;

				wxApi.sendReq(req);
				DebugLog.flushLog();
				finish();
			}
		}
		 else{
			 Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		 }
	}

	//点击其他地方消失此页面
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
