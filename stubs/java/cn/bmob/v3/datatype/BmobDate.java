/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.datatype;

public class BmobDate {
	private String iso;

	private BmobDate() {
	}

	public BmobDate(String iso) {
		this.iso = iso;
	}

	@Override
	public String toString() {
		return iso;
	}
}
