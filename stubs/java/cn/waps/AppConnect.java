/* Stand-in for the offer-wall ad service: keeps a coin balance in memory and shows nothing. */
package cn.waps;

import android.content.Context;

public final class AppConnect {
	private static final AppConnect instance = new AppConnect();
	private static final String POINT_NAME = "金币";

	/** The offer-wall balance: 0 at first; a test may set it. */
	public static int balance;

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(POINT_NAME, balance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("not enough " + POINT_NAME);
		} else {
			balance -= amount;
			notifier.getUpdatePoints(POINT_NAME, balance);
		}
	}

	public void showOffers(Context context) {
	}

	public void showFeedback() {
	}

	public void close() {
	}
}
