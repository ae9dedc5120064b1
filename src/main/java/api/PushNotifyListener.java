/*
 * Used by pushData, it forwards results to a PushListener that may be null. Failures are logged
 * under "BmobPush" when there is no listener, and the response body is discarded on success.
 */
package api;

import android.util.Log;

import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.XListener;

import response.ResponseElement;

final class PushNotifyListener implements XListener {

    /**
     * push监听器
     */
    private final PushListener listener;

    /**
     * listener属性
     *
     * @param listener
     */
    PushNotifyListener(PushListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onFailure(int code, String s) {
        if (listener != null) {
            listener.onFailure(code, s);
        } else {
            Log.e("BmobPush", "Push Message Error: " + s);
        }
    }

    @Override
    public final void onSuccess(ResponseElement commonResponse) {
        // A success with a null listener is silent, and no log entry is written.
        if (listener != null) {
            listener.onSuccess();
        }
    }

}
