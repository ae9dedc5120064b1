/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.datatype;

public class BmobFile {
	private String filename;
	private String url;

	private BmobFile() {
	}

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFileUrl() {
		return url;
	}
}
