/*
 * Only logs a warning under the ConfigChecker tag, telling the caller to initialise Bmob with an
 * app key.
 */
package helper;

import android.util.Log;

public final class ConfigChecker {

    private ConfigChecker() {
    }

    /**
     * 未保存 app key 时只记一条警告
     */
    public static void checkConfig() {
        Log.w("ConfigChecker", "No app key kept: call Bmob.initialize(context, appKey) first.");
    }
}
