/*
 * Binds SongItems to list rows: cover image, title, download count and a download button. Each
 * button reads the Prefs done mark by objectId, so a song already imported shows the finished text
 * and is disabled. Button clicks go through DownloadButtonListener to the ItemClickCallback the
 * activity sets. Covers load through the shared ImageLoader with rounded corners and a fade that
 * plays once per URL.
 */
package com.day.song.common.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.song.common.R;
import com.day.song.common.util.Prefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class SongAdapter extends BaseAdapter {
    private List<SongItem> songs;
    private LayoutInflater layoutInflater;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * One listener serves every row of this adapter; its record of faded URLs is static, so it
     * outlives the adapter.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    private Prefs downloadStore;

    public SongAdapter(Context context, List<SongItem> songs, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.songs = songs;
        downloadStore = new Prefs(context);
        // The empty icon stands in while loading, for an empty URI and on failure; images are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_icon)
                .showImageForEmptyUri(R.drawable.empty_icon)
                .showImageOnFail(R.drawable.empty_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(200)).build();
    }

    public final void setItemListener(ItemClickCallback listener) {
        itemListener = listener;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the ListView asks getView for no rows.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs == null ? null : songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each field below is set on every call, not only when the view is
        // new.
        final SongItem song = songs.get(position);
        SongViewHolder holder;
        if (convertView == null) {
            holder = new SongViewHolder();
            convertView = layoutInflater.inflate(R.layout.grouppurchase_item,
                    parent, false);
            holder.cover = (ImageView) convertView.findViewById(R.id.imageview);
            holder.secondTitle = (TextView) convertView
                    .findViewById(R.id.second_title);
            holder.firstTitle = (TextView) convertView
                    .findViewById(R.id.first_title);
            holder.downloadCountView = (TextView) convertView
                    .findViewById(R.id.downloadCount);
            holder.downloadButton = (Button) convertView
                    .findViewById(R.id.download);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        // A song without an objectId is never marked done and keeps the enabled start button.
        if (!TextUtils.isEmpty(song.objectId)
                && downloadStore.isDone(song.objectId)) {
            holder.downloadButton.setText(context.getResources().getString(
                    R.string.download_end));
            holder.downloadButton.setEnabled(false);
        } else {
            holder.downloadButton.setText(context.getResources().getString(
                    R.string.download_start));
            holder.downloadButton.setEnabled(true);
        }
        // A new listener on each bind keeps the position current for a recycled row.
        holder.downloadButton
                .setOnClickListener(new DownloadButtonListener(this, position));
        if (!TextUtils.isEmpty(song.picUrl)) {
            imageLoader.displayImage(song.picUrl, holder.cover,
                    displayOptions, imageLoadingListener);
        } else {
            // Cancelling stops a pending load for the previous row from landing on this recycled
            // view.
            imageLoader.cancelDisplayTask(holder.cover);
            holder.cover.setImageResource(R.drawable.empty_icon);
        }
        holder.firstTitle.setText(song.title);
        // The second line is fixed text; needCoin is not shown.
        holder.secondTitle.setText("免费");
        // For example, a downloadCount of "42" shows as "42人已下载"; an empty count clears the old
        // text.
        if (!TextUtils.isEmpty(song.downloadCount)) {
            holder.downloadCountView.setText(song.downloadCount + "人已下载");
        } else {
            holder.downloadCountView.setText("");
        }
        return convertView;
    }

    private final class SongViewHolder {
        public Button downloadButton;
        public ImageView cover;
        public TextView secondTitle, firstTitle, downloadCountView;
    }

    private static final class FadeInImageListener extends
            SimpleImageLoadingListener {
        /**
         * Shared by all adapters in the process and synchronized. It only grows, with one entry
         * per distinct URL.
         */
        static final List<String> animatedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URL fades in, over 500 ms; later loads of the
                // same URL appear at once.
                boolean firstDisplay = !animatedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUrls.add(imageUri);
                }
            }
        }
    }

    public interface ItemClickCallback {
        void onItemClick(int position);
    }

    /**
     * Read by DownloadButtonListener; null means row clicks do nothing.
     */
    ItemClickCallback itemListener;
}
