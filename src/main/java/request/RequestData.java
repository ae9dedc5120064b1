/*
 * Holds one request: URL, header map and a JSON body with client info appended. For one exact
 * endpoint URL it also adds an "a" header built from the app key, the location (when a location
 * permission is granted), the launcher class and the Android ID. toBytes is a string-to-bytes
 * helper that PrefsStore.md5 also uses.
 */
package request;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import cn.bmob.v3.requestmanager.thing;

import helper.ConfigChecker;
import helper.LocationHelper;
import helper.PermissionHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage.PrefsStore;

public final class RequestData {

    /**
     * These are public mutable fields, and the no-argument constructor leaves all of them at their
     * defaults.
     */
    public  int status;
    public  String url;
    public  Map<String, String> headers;
    public  JSONObject body;

    public RequestData() {

    }

   /**
     * @param context 上下文
     * @param _url 请求地址
     * @param _body 请求体
     */
    public RequestData(Context context, String _url, JSONObject _body) {
        status = 1;
        url = _url;
        // headers is the map returned by thing.I(context), and only the branch below adds to it,
        // under key "a".
        headers = thing.I(context);
        if("http://cloud.codenow.cn/1/endpoint".equals(_url)){
        	// Location stays "0","0" unless coarse or fine location permission is granted.
        	String longitude="0",latitude="0";
        	if(PermissionHelper.getGrantedPermissions(context).contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
        			PermissionHelper.getGrantedPermissions(context).contains(Manifest.permission.ACCESS_FINE_LOCATION)){
				LocationHelper help = new LocationHelper(context);
				longitude = help.getLongitude();
				latitude = help.getLatitude();
        	}
			PrefsStore pref = new PrefsStore(context);
	       String appKey = pref.getString("appkey", "");
	       // An empty app key triggers ConfigChecker.checkConfig, but appKey is not read again, so
	       // the header then starts with an empty field.
	       if(TextUtils.isEmpty(appKey)){
	    	   ConfigChecker.checkConfig();
	       }
	       String packageName = context.getPackageName();
	       Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	       // A launchable activity is required: getLaunchIntentForPackage returns null when there
	       // is none, and getComponent would then throw.
	       String className = intent.getComponent().getClassName();
	       ContentResolver cr = context.getContentResolver();
	       String deviceId = Settings.System.getString(cr, Settings.System.ANDROID_ID);
	       //appkey-lng-lat-mainclass-deviceid-0
	       String processPairs = appKey+"-"+longitude+"-"+latitude+"-"+className+"-"+deviceId+"-"+"0";
	       headers.put("a", processPairs);
        }
        // body is the caller's own object and is changed in place. It must be non-null, since only
        // JSONException is caught below.
        body = _body;
        try {
            JSONObject info = new JSONObject();
            info.put("caller", "Android");
            JSONObject ex = new JSONObject();
            ex.put("package", context.getPackageName());
            ex.put("uuid", thing.Z(context));
            info.put("ex", ex);
            body.put("client", info); // 客户端信息
            body.put("v", "v3.1.6Beta");// SDK 版本
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换bytes
     * @param string 字符串
     * @param charset 编码
     * @return bytes
     */
    public static byte[] toBytes(String string, String charset) {
        try {
            // A null string gives null, and an unknown charset becomes an IllegalStateException.
            return string == null ? null : string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charset + ": " + e);
        }
    }
}
