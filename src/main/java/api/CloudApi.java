/*
 * Static entry points that build JSON bodies for five cloud operations (timestamp, email
 * verification, password reset, alert push and data push) and send them. Each method fills the
 * shared object field and wraps it with the target URL in a RequestData. It then gets a request
 * manager through thing.Code(context).Code(requestData) and passes it a listener adapter from this
 * package. The adapter turns the generic XListener result into the caller's specific callback.
 */
package api;

import android.content.Context;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.thing;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestData;

public final class CloudApi {
    /**
     * 请求管理器
     */
    private static thing thingImpl;
    /**
     * 请求包数据 请求行数据和 请求头关联数据
     */
    private static RequestData requestData;
    /**
     * 请求实体数据
     */
    private static JSONObject object;

    /**
     * 获取时间戳
     */
    public static void fetchTimestamp(Context context, final XListener listener) {
        // The timestamp request starts from an empty body, and RequestData adds the client info
        // and version keys to this same object.
        object = new JSONObject();
        requestData = new RequestData(context, "http://open.bmob.cn/7/timestamp",
                object);
        // Every method overwrites all three static fields before using them, so they hold only the
        // latest request and nothing carries over from one call to the next.
        thingImpl = thing.Code(context).Code(requestData);
        thingImpl.Code(new ResultListener(listener));
    }

    /**
     * 根据email发送验证邮箱
     *
     * @param context
     * @param email
     */
    public static void verifyEmail(Context context, String email,
                                   final EmailVerifyListener listener) {

        try {
            object = new JSONObject();
            // The body becomes {"data":{"email":email},"c":"_User"}. If put throws, the stack
            // trace is printed and the request is still sent with whatever keys were already
            // added.
            object.put("data", new JSONObject().put("email", email));
            object.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = new RequestData(context, "http://open.bmob.cn/7/email_verify",
                object);
        thingImpl = thing.Code(context).Code(requestData);
        thingImpl.Code(new EmailVerifyAdapter(listener));
    }

    /**
     * 根据email发送重置密码邮箱
     *
     * @param context
     * @param email   邮箱地址
     */
    public static void resetPassword(Context context, String email,
                                     final ResetPasswordListener listener) {

        try {
            object = new JSONObject();
            // Unlike verifyEmail, no "c" key is added here.
            object.put("data", new JSONObject().put("email", email));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = new RequestData(context, "http://open.bmob.cn/7/reset",
                object);
        thingImpl = thing.Code(context).Code(requestData);
        thingImpl.Code(new ResetPasswordAdapter(listener));
    }

    /**
     * Push推送消息
     *
     * @param context
     * @param msg
     * @param where
     * @param listener
     */
    public static void pushAlert(Context context, String msg, JSONObject where, PushListener listener) {

        try {
            object = new JSONObject();
            JSONObject alert = new JSONObject();
            alert.put("alert", msg);
            JSONObject data = new JSONObject();
            data.put("data", alert);
            // where is optional, and a null where leaves the key out. For example, msg "hi" gives
            // {"data":{"data":{"alert":"hi"}}} before RequestData appends its own keys.
            if (where != null) {
                data.put("where", where);
            }
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = new RequestData(context, "http://open.bmob.cn/7/push",
                object);
        thingImpl = thing.Code(context).Code(requestData);
        thingImpl.Code(new PushListenerWrapper(listener));
    }

    /**
     * Push推送自定义数据
     *
     * @param context
     * @param data
     * @param where
     * @param listener
     */
    public static void pushData(Context context, JSONObject data, JSONObject where, PushListener listener) {
        try {
            object = new JSONObject();
            JSONObject _data = new JSONObject();
            // The caller's object is nested as it is under data.data, without the "alert" wrapper
            // that pushAlert adds.
            _data.put("data", data);
            if (where != null) {
                _data.put("where", where);
            }
            object.put("data", _data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData = new RequestData(context, "http://open.bmob.cn/7/push",
                object);
        thingImpl = thing.Code(context).Code(requestData);
        // This uses the same URL as pushAlert and differs only in the adapter type; both adapters
        // handle a null listener the same way.
        thingImpl.Code(new PushNotifyListener(listener));
    }
}
