/*
 * Adapts the generic XListener callbacks to an EmailVerifyListener. The failure code and message
 * are forwarded unchanged, and the response body is dropped on success.
 */
package api;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.XListener;

import response.ResponseElement;

final class EmailVerifyAdapter implements XListener {

    EmailVerifyAdapter(EmailVerifyListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * listener属性
     */
    private final EmailVerifyListener listener;

    @Override
    public final void onFailure(int code, String s) {
        // There is no null check, so the wrapped listener must be non-null or either callback
        // throws.
        listener.onFailure(code, s);
    }

    @Override
    public final void onSuccess(ResponseElement commonResponse) {
        listener.onSuccess();
    }

}
