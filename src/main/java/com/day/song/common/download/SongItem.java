/*
 * Plain row model copied from a CSong for the list and the download flow.
 */
package com.day.song.common.download;

public final class SongItem {
    public String picUrl;
    public String title;
    public String needCoin;
    public String zipUrl;
    public String objectId;
    public String downloadCount;
}
