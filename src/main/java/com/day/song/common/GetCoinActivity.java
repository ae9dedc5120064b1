/*
 * Screen for getting and converting points. Five rows launch PayActivity for fixed point packs,
 * and three rows convert the AppConnect points balance into points stored locally in Prefs. Other
 * rows open the offers screen, sharing, feedback and more songs. The AppConnect balance arrives
 * through getUpdatePoints into currentPoints, and local points grow through addPoints, either from
 * an exchange or from a purchase returned with request code 1. Each exchange spends AppConnect
 * points, credits the same amount locally and plays a floating "+N" text animation.
 */
package com.day.song.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.day.song.common.download.GroupPurchaseActivity;
import com.day.song.common.util.DebugLog;
import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;

import java.util.Calendar;

public class GetCoinActivity extends Activity implements View.OnClickListener,UpdatePointsNotifier {
	
    TextView currentPointView;
    
    
    //购买600积分
    private RelativeLayout coinOneLayout;  
    //购买1200积分
    private RelativeLayout coinTwoLayout;
    //购买3000积分
    private RelativeLayout coinThreeLayout;
    //购买5000积分
    private RelativeLayout coinFourLayout;
    //购买10000积分
    private RelativeLayout coinFiveLayout;
    //积分墙
    private RelativeLayout downloadLayout;
    //分享
    private RelativeLayout shareLayout;
    //反馈
    private RelativeLayout feedbackLayout;
    //获取更多歌曲
    private RelativeLayout moreSongLayout;
    //兑换
    private RelativeLayout exchangeLayout;
    private RelativeLayout exchangeFiftyLayout;
    private RelativeLayout exchangeAllLayout;
    //返回
    private Button backButton;
    
    /**
     * AppConnect balance, which stays -1 until the launching intent's extra or a getUpdatePoints
     * callback sets it. At -1 every exchange check fails and shows the shortage toast.
     */
    int currentPoints=-1;
    TextView animText;
    private RelativeLayout animLayout;
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper.
     * getUpdatePoints sends it a message instead of touching views itself.
     */
    private Handler handler = new CoinTextHandler(this);
    private int screenWidth;
    private int screenHeight;
    /**
     * Assigned at the very end of onCreate. addPoints reads it, so addPoints is only reached from
     * clicks and activity results after onCreate.
     */
    private Prefs pointsStore;    
    
    /**
     * Cost of one exchange and also the step size for exchange-all; exchangeFiftyCost is the fixed
     * amount of the fifty-point row.
     */
    private int exchangeCost = 10;
    private int exchangeFiftyCost = 50;
    
    /**
     * Builds year-month-day hour:minute:second without zero padding, so 9:05:03 comes out as
     * 9:5:3. MONTH is 0-based, which is why 1 is added. The result is sent to PayActivity as the
     * "time" extra.
     */
    private static String currentTimestamp(){
    	Calendar calendar = Calendar.getInstance();
	    StringBuffer str = new StringBuffer().append(calendar.get(Calendar.YEAR))
	            .append("-").append(calendar.get(Calendar.MONTH) + 1).append("-")
	            .append(calendar.get(Calendar.DATE)).append(" ")
	            .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
	            .append(calendar.get(Calendar.MINUTE)).append(":")
	            .append(calendar.get(Calendar.SECOND));

		return str.toString();
    }
    private void showPointsAnimation(int point) {
		// Each call builds a new full-screen layout holding the "+N" text, adds it over the
		// current content and starts the exit animation on it.
		animLayout = new RelativeLayout(this);
		animLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		// 提示信息
		animText = new TextView(this);
		animText.setGravity(Gravity.CENTER);
		animText.setTextColor(getResources().getColor(R.color.black));
		animText.setTextSize(getResources().getDimensionPixelSize(R.dimen.exchang_coin_size));
		animText.setPadding(10,15, 10,15);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 100;
		animText.setLayoutParams(params);
		
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth  = dm.widthPixels;
		screenHeight = dm.heightPixels;

		animText.setText(getResources().getString(R.string.point)+"  +"+point);
		// 动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.status_view_exit);
		// ViewRemovingListener gets this activity and is called as the animation starts, repeats
		// and ends.
		anim.setAnimationListener(new ViewRemovingListener(this));
		animLayout.addView(animText);
		animLayout.startAnimation(anim);
		addContentView(animLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
    private void addPoints(int point) {
        // Local points are stored as a decimal string; for example, a stored "120" plus 50 writes
        // "170". A non-numeric stored value makes Integer.valueOf throw NumberFormatException.
        int point1 = Integer.valueOf(pointsStore.getPoint());
        point1 = point1+ point;
        pointsStore.setPoint(String.valueOf(point1));
    }

	@Override
	public void getUpdatePoints(String pointName, int pointTotal) {
		DebugLog.flushLog();
		// Only the total is kept and the point name is ignored. An empty message tells the handler
		// to act on the new value.
		currentPoints = pointTotal;
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

    @Override
	public void getUpdatePointsFailed(String error) {
		DebugLog.flushLog();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// All five purchase rows share request code 1. Points are credited only for RESULT_OK with
    	// a nonzero "type" extra.
    	if(   requestCode ==1 && resultCode == RESULT_OK) {
    		int type = data.getIntExtra("type", 0);
    		if(type!=0) {
                // This local variable shadows the field. type is rounded down to a multiple of
                // ten: 600 gives 60 and adds 600, while a type below 10 gives 0 and adds nothing.
                int exchangeCost = type / 10;
                if(exchangeCost > 0) {
                	addPoints(exchangeCost * 10);
                }
            }
    	}
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCoin_one:
            	// Every purchase row sends the same extras: goods name, an empty description, a
            	// timestamp, a float price and a type equal to the points bought. Here that is 600
            	// points for a price of 6.
            	Intent intentOne  = new Intent();
            	intentOne.setClass(this, PayActivity.class);
                intentOne.putExtra("goodsName","购买600积分");
                intentOne.putExtra("goodsDesc","");
                intentOne.putExtra("time",currentTimestamp());
                intentOne.putExtra("price",6f);
                intentOne.putExtra("type", 600);
                startActivityForResult(intentOne, 1);
                break;
            case R.id.getCoin_two:
            	Intent intentTwo  = new Intent();
            	intentTwo.setClass(this, PayActivity.class);
            	intentTwo.putExtra("goodsName","购买1200积分");
            	intentTwo.putExtra("goodsDesc","");
            	intentTwo.putExtra("time",currentTimestamp());
            	intentTwo.putExtra("price",10f);
            	intentTwo.putExtra("type", 1200);
                startActivityForResult(intentTwo, 1);
                break;
            case R.id.getCoin_three:
            	Intent intentThree  = new Intent();
            	intentThree.setClass(this, PayActivity.class);
            	intentThree.putExtra("goodsName","购买3000积分");
            	intentThree.putExtra("goodsDesc","");
            	intentThree.putExtra("time",currentTimestamp());
            	intentThree.putExtra("price",20f);
            	intentThree.putExtra("type", 3000);
                startActivityForResult(intentThree, 1);
                break;
            case R.id.getCoin_four:
            	Intent intentFour  = new Intent();
            	intentFour.setClass(this, PayActivity.class);
            	intentFour.putExtra("goodsName","购买5000积分");
            	intentFour.putExtra("goodsDesc","");
            	intentFour.putExtra("time",currentTimestamp());
            	intentFour.putExtra("price",30f);
            	intentFour.putExtra("type", 5000);
                startActivityForResult(intentFour, 1);
                break;
            case R.id.getCoin_five:
            	Intent intentFive  = new Intent();
            	intentFive.setClass(this, PayActivity.class);
            	intentFive.putExtra("goodsName","购买10000积分");
            	intentFive.putExtra("goodsDesc","");
            	intentFive.putExtra("time",currentTimestamp());
            	intentFive.putExtra("price",50f);
            	intentFive.putExtra("type", 10000);
                startActivityForResult(intentFive, 1);
                break;
            case R.id.exchange:
            	// A click for which Utils.isFastClick returns true is ignored, so a quick repeat
            	// tap does not convert twice.
            	if (!Utils.isFastClick()) {
	                if(currentPoints < exchangeCost)
	                {
	                	Toast.makeText(this, "金币不够，请先赚钱金币哦。", Toast.LENGTH_LONG).show();
	                }
	                else 
	                {
						// The points are spent through AppConnect and the same amount is credited
						// locally. currentPoints is not lowered here; it changes only when
						// getUpdatePoints runs again.
						AppConnect.getInstance(this).spendPoints(exchangeCost, this);
						addPoints(exchangeCost);
						showPointsAnimation(exchangeCost);
	                }
				}
            	break;
            case R.id.exchange_fifty:
            	if (!Utils.isFastClick()) {
					if(currentPoints < exchangeFiftyCost)
					{
						Toast.makeText(this, "金币不够，请先赚钱金币哦。", Toast.LENGTH_LONG).show();
					}
					else 
					{
						// Same flow as the ten-point exchange but for a fixed 50, so a balance of
						// 49 shows the toast.
						AppConnect.getInstance(this).spendPoints(exchangeFiftyCost, this);
						addPoints(exchangeFiftyCost);
						showPointsAnimation(exchangeFiftyCost);
					}
				}
            	break;
            case R.id.exchange_all:
	            	if (!Utils.isFastClick()) {
					if(currentPoints >= exchangeCost)
	            	{
						// Converts every whole multiple of exchangeCost: a balance of 37 gives 3,
						// spends 30 and credits 30 locally, leaving 7.
						int exchange = currentPoints /exchangeCost;
						if(exchange>0) {
							AppConnect.getInstance(this).spendPoints(exchange*exchangeCost, this);
							addPoints(exchange*exchangeCost);
							showPointsAnimation(exchange*exchangeCost);
						}
	            	}
	                else 
	                {
	                	Toast.makeText(this, "金币不够，请先赚钱金币哦。", Toast.LENGTH_LONG).show();
	                }
				}
            	break;
            case R.id.getCoin_download:
                AppConnect.getInstance(this).showOffers(this);
                break;
            case R.id.getCoin_share:
            	Intent intentShare  = new Intent();
            	intentShare.setClass(this, ShareWeixinActivity.class);	
            	// This screen passes true for shareToWXFriend, whereas GointoNextActivity passes
            	// false along with song details.
            	intentShare.putExtra("shareToWXFriend", true);
            	startActivity(intentShare);
	            break;
            case R.id.showFeedBack:
                AppConnect.getInstance(this).showFeedback();                
                break;
            case R.id.getMoreSong:
            	// More songs opens only when a network is available; otherwise a toast asks the
            	// user to turn on the network.
            	if(Utils.isNetworkAvailable(this)){
            		Intent intentMoreSong  = new Intent();
            		intentMoreSong.setClass(this, GroupPurchaseActivity.class);	
            		startActivity(intentMoreSong);	
            	}
            	else{
            		Toast.makeText(this, "请打开网络!", Toast.LENGTH_LONG).show();
            	}
	            break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before setContentView, so the no-title request comes
    	// first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy);
        // Starts from the caller's "currentPoint" extra, or -1 when it is absent, until AppConnect
        // reports the balance.
        currentPoints = getIntent().getIntExtra("currentPoint", -1);
        currentPointView = (TextView)findViewById(R.id.currentPoint);

        coinOneLayout = (RelativeLayout)findViewById(R.id.getCoin_one);
        coinOneLayout.setOnClickListener(this);
        coinTwoLayout = (RelativeLayout)findViewById(R.id.getCoin_two);
        coinTwoLayout.setOnClickListener(this);
        coinThreeLayout = (RelativeLayout)findViewById(R.id.getCoin_three);
        coinThreeLayout.setOnClickListener(this);
        coinFourLayout = (RelativeLayout)findViewById(R.id.getCoin_four);
        coinFourLayout.setOnClickListener(this);
        coinFiveLayout = (RelativeLayout)findViewById(R.id.getCoin_five);
        coinFiveLayout.setOnClickListener(this);
        downloadLayout = (RelativeLayout)findViewById(R.id.getCoin_download);
        downloadLayout.setOnClickListener(this);
        shareLayout = (RelativeLayout)findViewById(R.id.getCoin_share);
        shareLayout.setOnClickListener(this);
        // When Utils.isLevelLow is true, all five purchase rows and the share row are hidden,
        // while their click listeners stay attached.
        if(Utils.isLevelLow(this)) {
        	coinOneLayout.setVisibility(View.GONE);
        	coinTwoLayout.setVisibility(View.GONE);
        	coinThreeLayout.setVisibility(View.GONE);
        	coinFourLayout.setVisibility(View.GONE);
        	coinFiveLayout.setVisibility(View.GONE);
        	shareLayout.setVisibility(View.GONE);
        }
        // 意见反馈
        feedbackLayout = (RelativeLayout)findViewById(R.id.showFeedBack);
        feedbackLayout.setOnClickListener(this);

        moreSongLayout = (RelativeLayout)findViewById(R.id.getMoreSong);
        moreSongLayout.setOnClickListener(this);
        
        exchangeLayout = (RelativeLayout)findViewById(R.id.exchange);
        exchangeLayout.setOnClickListener(this);
        exchangeFiftyLayout = (RelativeLayout)findViewById(R.id.exchange_fifty);
        exchangeFiftyLayout.setOnClickListener(this);
        exchangeAllLayout = (RelativeLayout)findViewById(R.id.exchange_all);
        exchangeAllLayout.setOnClickListener(this);
        //返回
        backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

        // 添加积分更新的回调
        AppConnect.getInstance(this).getPoints(this);
        
        // This is created after getPoints is requested. getUpdatePoints does not read it, so a
        // callback that arrives before this line still works, but addPoints must not run before
        // it.
        pointsStore = new Prefs(this);
    }
    
}
