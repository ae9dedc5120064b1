/*
 * Forwards a row's download-button click to the adapter's ItemClickCallback, with the row position
 * fixed at bind time; with no callback set, the click does nothing.
 */
package com.day.song.common.download;

import android.view.View;

final class DownloadButtonListener implements View.OnClickListener {
    final SongAdapter adapter;
    private final int position;

    DownloadButtonListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(position);
        }
    }
}
