/*
 * Drives the coins screen through Run: offer-wall coins turned into points at start, the three
 * exchange buttons, and buying points on the pay page. AppConnect.balance and PayConnect.paid are
 * static fields the tests set, and they are reset after each test.
 */
package com.day.song.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.day.song.common.util.Prefs;
import com.wanpu.pay.PayConnect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	@After
	public void resetServices() {
		// Static fields would otherwise carry over into the next test.
		AppConnect.balance = 0;
		PayConnect.paid = false;
	}

	/**
	 * Opens the coins screen from the start screen's goods button and runs pending main-thread
	 * tasks.
	 */
	private static GetCoinActivity coins() throws InterruptedException {
		LogoActivity logo = Run.start();
		logo.findViewById(R.id.goods).performClick();
		GetCoinActivity coins = Run.next(logo, GetCoinActivity.class);
		Run.idle(0);
		return coins;
	}

	/** Taps after a second has passed, as a tap sooner counts as a fast click and is ignored. */
	private static void tap(Activity activity, int id) throws InterruptedException {
		Thread.sleep(1000);
		activity.findViewById(id).performClick();
	}

	@Test
	public void startTurnsOfferWallCoinsIntoPointsInWholeTens() throws Exception {
		// 37 coins become 30 points and 7 stay on the wall, so only whole tens are converted.
		AppConnect.balance = 37;
		LogoActivity logo = Run.start();
		assertEquals("30", new Prefs(logo).getPoint());
		assertEquals(7, AppConnect.balance);
	}

	@Test
	public void exchangeTakesCoinsForPointsAndRefusesTooFew() throws Exception {
		GetCoinActivity coins = coins();
		AppConnect.balance = 60;
		// Asks for the balance again so the screen shows 60.
		AppConnect.getInstance(coins).getPoints(coins);
		Run.idle(0);
		assertEquals(coins.getString(R.string.coin, 60), coins.currentPointView.getText().toString());
		Prefs prefs = new Prefs(coins);

		// One exchange takes 10 coins for 10 points: the balance goes from 60 to 50 and the points
		// from 0 to 10.
		tap(coins, R.id.exchange);
		assertEquals("10", prefs.getPoint());
		assertEquals(50, AppConnect.balance);

		// Exchange all takes the remaining 50 coins: 10 + 50 gives 60 points and a balance of 0.
		tap(coins, R.id.exchange_all);
		assertEquals("60", prefs.getPoint());
		assertEquals(0, AppConnect.balance);

		// With no coins left the fifty button is refused with a toast and the points stay at 60.
		tap(coins, R.id.exchange_fifty);
		assertEquals("金币不够，请先赚钱金币哦。", ShadowToast.getTextOfLatestToast());
		assertEquals("60", prefs.getPoint());
	}

	@Test
	public void buyingPointsIsRefusedUnpaidAndAddsThemOncePaid() throws Exception {
		GetCoinActivity coins = coins();
		coins.findViewById(R.id.getCoin_one).performClick();
		PayActivity pay = Run.next(coins, PayActivity.class);
		assertEquals("购买600积分", ((TextView) pay.findViewById(R.id.goodsName)).getText().toString());
		assertEquals("6.0", ((TextView) pay.findViewById(R.id.price)).getText().toString());
		assertFalse(((TextView) pay.findViewById(R.id.time)).getText().toString().isEmpty());

		// Unpaid, the page shows a toast and stays open.
		pay.findViewById(R.id.submitBtn).performClick();
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// Once paid the page finishes with RESULT_OK, and handing that result back to the coins
		// screen adds the 600 points.
		PayConnect.paid = true;
		pay.findViewById(R.id.submitBtn).performClick();
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		shadowOf(coins).receiveResult(shadowOf(coins).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(pay).getResultIntent());
		assertEquals("600", new Prefs(coins).getPoint());
	}
}
