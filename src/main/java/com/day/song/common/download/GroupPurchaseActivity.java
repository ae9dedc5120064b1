/*
 * Lists downloadable songs from Bmob, then downloads, extracts and imports the one a user picks.
 * loadSongs runs SongQueryTask off the main thread; its listener fills songs and sends a state
 * message, which GroupPurchaseHandler turns into the list, empty or error view. A row click goes
 * through SongClickListener to startDownload, whose DownloadThread writes the zip and posts
 * ParseResultTask; that task calls unzipSong, and MSG_UNZIP_DONE then starts DataParseTask. The
 * helper classes share this activity's package-private fields. The download worker reads
 * downloadCancelled while the main thread sets it.
 */
package com.day.song.common.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.day.song.common.LoadingDialog;
import com.day.song.common.R;
import com.day.song.common.SoundRecorder;
import com.day.song.common.download.dialog.DownloadDialog;
import com.day.song.common.download.dialog.ZipExtractor;
import com.day.song.common.util.DebugLog;
import com.day.song.common.util.Paths;
import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GroupPurchaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled by SongQueryListener and indexed by SongClickListener with adapter positions, so its
	 * order must match the rows shown.
	 */
	List<SongItem> songs;
	ListView listView;
	SongAdapter adapter;
	private Button backButton;
	private TextView titleView;
	ViewFlipper viewFlipper;
	private RelativeLayout loadFailLayout;
	LoadingDialog loadingDialog;
	TextView pointView;
	/**
	 * Prefs store for the point total and the done marks; DataParseTask recreates it if it is
	 * null.
	 */
	Prefs downloadStore;
	DownloadDialog downloadDialog;
	/**
	 * GroupPurchaseHandler's message codes; a MSG_STATE_CHANGE carries a STATE_ code in arg1.
	 */
	static final int MSG_STATE_CHANGE = 1;
	static final int STATE_NETWORK_ERROR = 2, STATE_EMPTY = 3, STATE_LIST = 4;
	public static final int MSG_UNZIP_DONE = 5;
	static final int MSG_PARSE_DONE = 8, MSG_POINT_UPDATE = 9;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * objectId of the song being downloaded, set only when a download starts; DataParseTask marks
	 * this id done.
	 */
	String selectedSongId;
	SongItem selectedSong;
	DownloadThread downloadThread;
	/**
	 * Set from the launching intent; when true, back opens SoundRecorder instead of just closing.
	 */
	private boolean fromPassAll = false;
	/**
	 * Created during construction on the main thread, so its messages are handled there; worker
	 * threads route UI work through it.
	 */
	Handler handler = new GroupPurchaseHandler(this);
	/**
	 * True while no download is running. startDownload clears it, and cancel and ParseResultTask
	 * set it. It is volatile because DownloadThread polls it between chunks.
	 */
	volatile boolean downloadCancelled = true;
	SongAdapter.ItemClickCallback itemListener = new SongClickListener(this);

	private void openRecorder() {
		Intent intent = new Intent();
		intent.setClass(this, SoundRecorder.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			if (fromPassAll) {
				openRecorder();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared loader must be initialised before any SongAdapter asks it to display a cover.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_grouppurchase);
		fromPassAll = getIntent().getBooleanExtra("isComeFromPassAll", false);
		downloadStore = new Prefs(this);
		pointView = (TextView) findViewById(R.id.point);
		pointView.setText(downloadStore.getPoint());
		listView = (ListView) findViewById(R.id.listview);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("歌曲下载");
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail_layout);
		loadFailLayout.setOnTouchListener(new RetryTouchListener(this));
		loadSongs();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fromPassAll && keyCode == KeyEvent.KEYCODE_BACK) {
			openRecorder();
			// Consumes the key so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callable from worker threads: only the handler touches views, on the main thread, and it
	 * reads the STATE_ code from arg1.
	 */
	void sendStateMessage(int what) {
		Message message = handler.obtainMessage(MSG_STATE_CHANGE);
		message.arg1 = what;
		handler.sendMessage(message);
	}

	final void loadSongs() {
		// Without a network, the error view is shown at once and no query starts.
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, "请检查网络!", Toast.LENGTH_LONG).show();
			sendStateMessage(STATE_NETWORK_ERROR);
		} else {
			new Thread(new SongQueryTask(this)).start();
		}
	}

	void startDownload(String downloadUrl, String fileName) {
		downloadDialog = new DownloadDialog(this, new DownloadCancelListener());
		// Back presses and outside touches cannot close the dialog, so only the
		// DownloadCancelListener path ends a download early.
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setOnCancelListener(new DialogCancelListener(this));
		downloadDialog.show();
		// Must be cleared before the thread starts, because the read loop stops as soon as it sees
		// true.
		downloadCancelled = false;
		downloadThread = new DownloadThread(downloadUrl, fileName);
		downloadThread.start();
	}

	final void unzipSong(String fileName) {
		ZipExtractor zipExtractor = new ZipExtractor(2049);
		// The extraction folder is the zip path with .zip removed. For example, DOWNLOAD_DIR +
		// "abc.zip" extracts to DOWNLOAD_DIR + "abc".
		String zipPath = Paths.DOWNLOAD_DIR + fileName, destPath = zipPath
				.replace(".zip", "");
		DebugLog.log();
		DebugLog.log();
		// GroupPurchaseHandler reads this message's arg1 and obj to decide whether to parse.
		Message message = handler.obtainMessage(MSG_UNZIP_DONE);
		zipExtractor.extract(zipPath, destPath, message);
	}

	private final class DownloadCancelListener implements
			DownloadDialog.CancelListener {
		@Override
		public void onCancel() {
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.cancel();
			}
			// Setting the flag ends DownloadThread's loop at its next chunk. The thread still
			// posts ParseResultTask, which then shows the cancel toast.
			downloadCancelled = true;
		}
	}

	/**
	 * Closes the dialog as a cancel does and tells the user that the download failed.
	 */
	private final class DownloadFailedTask implements Runnable {
		@Override
		public void run() {
			// Reuses the cancel path so the dialog closes and the flag returns to idle.
			new DownloadCancelListener().onCancel();
			Toast.makeText(GroupPurchaseActivity.this, "下载失败!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Streams url into DOWNLOAD_DIR/fileName in 1 KB chunks and updates the dialog's progress bar.
	 * On a protocol or IO error it prints the exception and posts DownloadFailedTask.
	 */
	private final class DownloadThread extends Thread {
		private String url;
		private String fileName;

		public DownloadThread(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}

		@Override
		public final void run() {
			HttpResponse response;
			HttpEntity entity = null;
			InputStream is = null;
			FileOutputStream fos = null;
			long total = 0;
			int count = 0;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			try {
				response = client.execute(get);
				entity = response.getEntity();
				// HttpEntity reports a negative length when the length is unknown; the progress
				// updates below are then skipped.
				total = entity.getContentLength();
				downloadDialog.progressBar.setMax((int) total);
				is = entity.getContent();
				if (is != null) {
					File file = new File(Paths.DOWNLOAD_DIR, fileName);
					File directory = file.getParentFile();
					if (!directory.exists()) {
						directory.mkdirs();
						DebugLog.log();
					}
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int readSize;
					// The flag is checked after each read, so a cancel stops writing within one 1
					// KB chunk. For example, with a 2048-byte body and full reads, progress goes
					// to 1024 and then 2048.
					while ((readSize = is.read(buffer)) != -1
							&& !downloadCancelled) {
						fos.write(buffer, 0, readSize);
						count += readSize;
						if (total > 0) {
							downloadDialog.progressBar.setProgress(count);
						}
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				// Posted both on normal completion and after a cancel; ParseResultTask tells the
				// two apart by the flag.
				handler.post(new ParseResultTask(GroupPurchaseActivity.this,
						fileName));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.post(new DownloadFailedTask());
			} catch (IOException e) {
				e.printStackTrace();
				handler.post(new DownloadFailedTask());
			} finally {
				// Runs on every path, so the file handle is released even when an exception skips
				// the close above.
				IoUtils.closeSilently(fos);
				// Closes the connection, and with it the response stream, without reading the rest.
				client.getConnectionManager().shutdown();
			}
		}
	}
}
