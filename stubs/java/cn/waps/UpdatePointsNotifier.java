/* Stand-in for the offer-wall ad service: keeps a coin balance in memory and shows nothing. */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String pointName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
