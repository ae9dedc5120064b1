/*
 * Forwards XListener results to a ResetPasswordListener, passing the failure code and message
 * through and ignoring the response body on success.
 */
package api;

import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;

import response.ResponseElement;

final class ResetPasswordAdapter implements XListener {

    ResetPasswordAdapter(ResetPasswordListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * 重置密码listener
     */
    private final ResetPasswordListener listener;

    @Override
    public final void onFailure(int code, String s) {
        // The listener is not null-checked and must be supplied.
        listener.onFailure(code, s);
    }

    @Override
    public final void onSuccess(ResponseElement commonResponse) {
        listener.onSuccess();
    }
}
