/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.requestmanager.thing;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BmobQuery<T> {

	/** Reads every row of the class the listener declares, in the calling thread. */
	public void findObjects(Context context, FindListener<T> listener) {
		List<T> list = new ArrayList<T>();
		try {
			Class<T> type = rowClass(listener);
			JSONArray rows = Bmob.send("GET", Bmob.server() + "/1/classes/" + type.getSimpleName(),
					thing.I(context), null).getJSONArray("results");
			for (int i = 0; i < rows.length(); i++) {
				T row = type.getDeclaredConstructor().newInstance();
				BmobObject.fill(row, rows.getJSONObject(i));
				list.add(row);
			}
		} catch (Bmob.Failure f) {
			listener.onError(f.code, f.getMessage());
			return;
		} catch (Exception e) {
			listener.onError(9015, String.valueOf(e));
			return;
		}
		listener.onSuccess(list);
	}

	@SuppressWarnings("unchecked")
	private Class<T> rowClass(FindListener<T> listener) {
		for (Type t : listener.getClass().getGenericInterfaces()) {
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == FindListener.class) {
				return (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
			}
		}
		throw new IllegalArgumentException("No FindListener<Class> on " + listener.getClass());
	}
}
