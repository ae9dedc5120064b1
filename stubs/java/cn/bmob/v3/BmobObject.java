/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.requestmanager.thing;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class BmobObject {
	private String objectId;
	private String createdAt;
	private String updatedAt;

	public String getObjectId() {
		return objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	/** Sends this object's own non-null fields to the row objectId of its class. */
	public void update(Context context, String objectId, UpdateListener listener) {
		try {
			JSONObject row = toJson(this, getClass());
			Bmob.send("PUT", Bmob.server() + "/1/classes/" + getClass().getSimpleName() + "/" + objectId,
					thing.I(context), row);
		} catch (Bmob.Failure f) {
			listener.onFailure(f.code, f.getMessage());
			return;
		} catch (Exception e) {
			listener.onFailure(9015, String.valueOf(e));
			return;
		}
		listener.onSuccess();
	}

	/** The non-null fields declared by type; files and dates as typed JSON objects. */
	private static JSONObject toJson(Object o, Class<?> type) throws Exception {
		JSONObject json = new JSONObject();
		for (Field f : type.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			Object v = f.get(o);
			if (v instanceof BmobFile || v instanceof BmobDate) {
				v = toJson(v, v.getClass()).put("__type", v instanceof BmobFile ? "File" : "Date");
			}
			if (v != null) {
				json.put(f.getName(), v);
			}
		}
		return json;
	}

	/** Sets o's fields, its class's and its superclasses', by name from row. */
	static void fill(Object o, JSONObject row) throws Exception {
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Object v = row.opt(f.getName());
				if (v == null || v == JSONObject.NULL || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				if (f.getType() == String.class) {
					f.set(o, String.valueOf(v));
				} else if (v instanceof JSONObject) {
					Constructor<?> k = f.getType().getDeclaredConstructor();
					k.setAccessible(true);
					Object part = k.newInstance();
					fill(part, (JSONObject) v);
					f.set(o, part);
				}
			}
		}
	}
}
