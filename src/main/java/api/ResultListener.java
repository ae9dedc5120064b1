/*
 * Wraps the caller's XListener for fetchTimestamp, passing failures straight through and narrowing
 * a successful response to a single field.
 */
package api;

import cn.bmob.v3.listener.XListener;

import response.ResponseElement;

final class ResultListener implements XListener {

    /**
     * 原始的监听器
     */
    private final XListener listener;

    ResultListener(XListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onFailure(int code, String s) {
        listener.onFailure(code, s);
    }

    @Override
    public final void onSuccess(ResponseElement commonResponse) {
        // On success the listener gets the value stored under key "S" in the response object, not
        // the whole response.
        listener.onSuccess(commonResponse.asObject().get("S"));
    }
}
