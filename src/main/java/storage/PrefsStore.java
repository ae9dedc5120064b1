package storage;

import request.HexEncoder;
import request.RequestData;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PrefsStore {

    /**
     * 内部存储
     */
    private SharedPreferences prefs = null;
    /**
     * 编辑器
     */
    private SharedPreferences.Editor editor = null;

    public PrefsStore() {

    }

    /**
     * 构造方法，使用名为 bmob_sp 的私有 SharedPreferences
     *
     * @param context 上下文
     */
    public PrefsStore(Context context) {
        this(context.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE));
    }

    /**
     * 构造方法
     */
    private PrefsStore(SharedPreferences sp) {
        super();
        this.prefs = sp;
        this.editor = prefs.edit();
    }

    /**
     * md5加密方法
     *
     * @param uri 地址
     * @return String
     */
    public static String md5(String uri) {

        byte[] val = RequestData.toBytes(uri, "UTF-8");

        MessageDigest mr = getDigest("MD5");

        return HexEncoder.toHex(mr.digest(val));
    }

    /**
     * 获取消息摘要
     *
     * @return MessageDigest
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 存储一个键值对
     *
     * @param key   关键字key
     * @param value 存储的值
     */
    public final void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取key的value，若没有value，返回defaultValue
     *
     * @param key          关键字key
     * @param defaultValue 默认值
     * @return 存储的值
     */
    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 移除指定的key值
     *
     * @param key 关键字key
     */
    public final void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
