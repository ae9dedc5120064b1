/*
 * Adapts XListener results to an optional PushListener. With a listener, both outcomes are
 * forwarded; without one, failures are logged under the "BmobPush" tag and successes are ignored.
 */
package api;

import android.util.Log;

import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.XListener;

import response.ResponseElement;

final class PushListenerWrapper implements XListener {

    /**
     * Push监听
     */
    private final PushListener listener;

    /**
     * listener属性
     *
     * @param listener
     */
    PushListenerWrapper(PushListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * 推送失败
     */
    @Override
    public final void onFailure(int code, String s) {
        // A null listener is allowed, and the failure message is then only logged.
        if (listener != null) {
            listener.onFailure(code, s);
        } else {
            Log.e("BmobPush", "Push Message Error: " + s);
        }
    }

    @Override
    public final void onSuccess(ResponseElement commonResponse) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

}
