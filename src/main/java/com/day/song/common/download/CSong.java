/*
 * Bmob row model for a downloadable song. It holds the zip archive, cover picture, title, coin
 * text, upload time and download count. BmobObject supplies the objectId, createdAt and updatedAt
 * that SongQueryListener reads.
 */
package com.day.song.common.download;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;

public class CSong extends BmobObject {
	/**
	 * Kept as a string. SongAdapter shows it verbatim, and CountUpdateTask parses it as a decimal
	 * integer before adding to it.
	 */
	private String downloadCount;
	private String firstTitle;
	private String needCoinString;
	private BmobFile pic;
	private BmobDate uploadTime;
	private BmobFile zip;
	public String getDownloadCount() {
		return downloadCount;
	}
	public String getFirstTitle() {
		return firstTitle;
	}
	public String getNeedCoinString() {
		return needCoinString;
	}
	public BmobFile getPic() {
		return pic;
	}
	public BmobDate getUploadTime() {
		return uploadTime;
	}
	public BmobFile getZip() {
		return zip;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	public void setFirstTitle(String firstTitle) {
		this.firstTitle = firstTitle;
	}
	public void setNeedCoinString(String needCoinString) {
		this.needCoinString = needCoinString;
	}
	public void setPic(BmobFile pic) {
		this.pic = pic;
	}
	public void setUploadTime(BmobDate uploadTime) {
		this.uploadTime = uploadTime;
	}
	public void setZip(BmobFile zip) {
		this.zip = zip;
	}
}
