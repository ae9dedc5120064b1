/*
 * Start screen that asks AppConnect for the points balance and converts every full ten points into
 * locally stored points. It also starts a background StartupTask, initialises Bmob and offers
 * start, earn-coins and share actions. checkVersion compares the saved version with the package's
 * versionName and starts a VersionSyncTask thread when they differ. Start opens SoundRecorder and
 * finishes this screen.
 */
package com.day.song.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.day.song.common.util.DebugLog;
import com.day.song.common.util.Globals;
import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;

public class LogoActivity extends Activity implements View.OnClickListener, UpdatePointsNotifier {
    private ImageButton  startButton;
    private TextView     goodsView;
    private final int mode = 1;
    private TextView     shareView;
	Prefs pointsStore ;
     
	 /**
	  * Returns the package's versionName, or an empty string when the package lookup fails.
	  */
	 final String getVersionName() {
	        // 获取packagemanager的实例
	        PackageManager packageManager = getPackageManager();
	        // getPackageName()是当前应用的包名
	        PackageInfo packInfo;
	        String version="";
	        try {
	        	packInfo = packageManager.getPackageInfo(getPackageName(),0);
	        	version = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				DebugLog.flushLog();
			}
			return version;
      }

	 // 保存的版本为空或与当前版本不同时，在后台线程中处理
	 static void checkVersion(LogoActivity activity) {
		String savedVersion = activity.pointsStore.getLastVersion();
		String currentVersion = activity.getVersionName();
		// The condition reduces to "saved version empty, or not equal to the current one". A saved
		// "" or "A" against a current "B" starts the sync, while equal strings do nothing.
		if (TextUtils.isEmpty(savedVersion) || !TextUtils.isEmpty(savedVersion) && !savedVersion.equals(currentVersion)) {
			new Thread(new VersionSyncTask(activity, currentVersion)).start();
		}
	 }

	 private int currentPoints = -1;
	@Override
	public void getUpdatePoints(String pointName, int pointTotal) {
		currentPoints = pointTotal;
		DebugLog.flushLog();
		// Only whole tens are converted: a total of 25 gives 2, spends 20 through AppConnect and
		// adds 20 to the local value. A total below 10 does nothing.
		int exchange = currentPoints /10;
		if(exchange>0) {
			AppConnect.getInstance(this).spendPoints(exchange*10, this);
			// pointsStore must already be set here, and onCreate sets it before calling getPoints.
			// A non-numeric stored value throws NumberFormatException.
			int  point = Integer.valueOf(pointsStore.getPoint());
			pointsStore.setPoint(String.valueOf((exchange*10+point)));	
		}
	}
	
	@Override
	public void getUpdatePointsFailed(String error) {
	}
	@Override
	public void onClick(View view) {
	       switch (view.getId()) {
           case R.id.startGuess:
        	   Intent intentStart  = new Intent();
        	   intentStart.setClass(this, SoundRecorder.class);	
           		startActivity(intentStart);
          		// finish removes the logo screen from the back stack, so pressing back from the
          		// recorder does not return here.
          		this.finish();
           	break;
           case  R.id.goods:
         	   Intent intentGoods  = new Intent();
         	   intentGoods.setClass(this, GetCoinActivity.class);	
         		startActivity(intentGoods);
         		break;
           case  R.id.shareToWeixin:
        	   this.onShareClick();
        	   break;
           default:break;
	       }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		pointsStore = new Prefs(this);	
		AppConnect.getInstance(this).getPoints(this);
	     startButton = (ImageButton)this.findViewById(R.id.startGuess);
		startButton.setOnClickListener(this);
	        
		goodsView = (TextView)this.findViewById(R.id.goods);
		goodsView.setText(Html.fromHtml("<u>免费赚金币</u>"));
		goodsView.setOnClickListener(this);
		
		shareView = (TextView)this.findViewById(R.id.shareToWeixin);
		shareView.setText(Html.fromHtml("<u>分    享</u>"));
		shareView.setOnClickListener(this);
		
		// When Utils.isLevelLow is true, the share and earn-coins links are hidden.
		if(Utils.isLevelLow(this)){
    		shareView.setVisibility(View.GONE);
    		goodsView.setVisibility(View.GONE);
    	}

		if(pointsStore==null)
		{
			pointsStore = new Prefs(this);
		}
		// StartupTask gets this activity and runs on its own thread, not the UI thread.
		Thread thread = new Thread(new StartupTask(this));
		thread.start();
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");
	}
	public void onShareClick(){
		try {
	        // 分享图片的文件名
	        String fileName = System.currentTimeMillis() + ".png";
	    	Intent intentShare = new Intent();
	    	intentShare.putExtra("imagePath",  Globals.shareImageDir+ "/" +fileName);
	    	intentShare.setClass(this, ShareWeixinActivity.class);	
	    	intentShare.putExtra("shareToWXFriend", true);
	    	startActivity(intentShare);
		} catch (Exception e) {
            DebugLog.flushLog();
        }
	}
}
