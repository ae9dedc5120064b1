/*
 * Drives the "more songs" list screen against the HTTP server named by the bmob.server property,
 * reached through the logo and coins screens. It checks listing, download and import, cancel,
 * failure, a pack with an entry outside its folder, and the error, empty and offline views.
 * Results come after the click returns, so await polls while running the main looper.
 */
package com.day.song.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.day.song.common.GetCoinActivity;
import com.day.song.common.LogoActivity;
import com.day.song.common.R;
import com.day.song.common.Run;
import com.day.song.common.SoundRecorder;
import com.day.song.common.data.SongDao;
import com.day.song.common.download.dialog.DownloadDialog;
import com.day.song.common.util.Paths;
import com.day.song.common.util.Utils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Read when the test object is built, before any test changes the property, so restoreServer
	 * can put it back for later tests.
	 */
	private final String server = Bmob.server();
	private final List<DataSource> played = new ArrayList<DataSource>();
	private LogoActivity logo;

	/**
	 * Unlike BooleanSupplier, a check may throw, as the server reads do.
	 */
	interface Check {
		boolean ok() throws Exception;
	}

	@After
	public void restoreServer() {
		System.setProperty("bmob.server", server);
	}

	private static void await(Check check) throws Exception {
		// Up to 200 rounds of 50 ms, about ten seconds; each idle runs callbacks posted to the
		// main thread. The final check's failure fails the test.
		for (int i = 0; i < 200 && !check.ok(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.ok());
	}

	/** The app's start, its coins screen, then "more songs". */
	private GroupPurchaseActivity open() throws Exception {
		logo = Run.start();
		// Records each source and reports it as 1000 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		logo.findViewById(R.id.goods).performClick();
		GetCoinActivity coins = Run.next(logo, GetCoinActivity.class);
		coins.findViewById(R.id.getMoreSong).performClick();
		return Run.next(coins, GroupPurchaseActivity.class);
	}

	private GroupPurchaseActivity list() throws Exception {
		GroupPurchaseActivity group = open();
		// Child 3 of the flipper is the list, here filled with the three rows the tests expect
		// from the server.
		await(() -> group.viewFlipper.getDisplayedChild() == 3 && group.listView.getChildCount() == 3);
		return group;
	}

	private static Button button(GroupPurchaseActivity group, int row) {
		return (Button) group.listView.getChildAt(row).findViewById(R.id.download);
	}

	private static void tap(GroupPurchaseActivity group, int row) throws InterruptedException {
		// Utils.isFastClick ignores a tap within a second of the last one (of an earlier test too);
		// it reads System.currentTimeMillis, the wall clock here, which idleFor does not move.
		Thread.sleep(1000);
		button(group, row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
	}

	private static void touch(GroupPurchaseActivity group) {
		// A bare ACTION_DOWN at (0, 0) on the failure layout is what starts a reload.
		group.findViewById(R.id.load_fail_layout).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static JSONArray rows() throws Exception {
		return Bmob.send("GET", Bmob.server() + "/1/classes/CSong", Collections.<String, String>emptyMap(), null)
				.getJSONArray("results");
	}

	private static int downloads(String id) throws Exception {
		// No bound: an id missing from the rows ends in a JSONException once i passes the end. The
		// count is stored as a string.
		for (int i = 0;; i++) {
			JSONObject row = rows().getJSONObject(i);
			if (row.getString("objectId").equals(id)) {
				return Integer.parseInt(row.getString("downloadCount"));
			}
		}
	}

	@Test
	public void listsTheServersRows() throws Exception {
		GroupPurchaseActivity group = list();
		JSONArray rows = rows();
		for (int i = 0; i < 3; i++) {
			View row = group.listView.getChildAt(i);
			// Row i on screen matches row i on the server, so the list keeps the server's order.
			assertEquals(rows.getJSONObject(i).getString("firstTitle"),
					((TextView) row.findViewById(R.id.first_title)).getText().toString());
			assertEquals(rows.getJSONObject(i).getString("downloadCount") + "人已下载",
					((TextView) row.findViewById(R.id.downloadCount)).getText().toString());
			assertEquals(group.getString(R.string.download_start), button(group, i).getText().toString());
		}
	}

	@Test
	public void downloadImportsThePackCountsItAndTheGamePlaysIt() throws Exception {
		GroupPurchaseActivity group = list();
		SongItem row = group.songs.get(0);
		// Read before the tap so the later await sees the server's count rise.
		int before = downloads(row.objectId);
		String dir = Paths.DOWNLOAD_DIR + row.objectId, track = dir + "/assets/music/s101.aac";
		new File(dir + ".zip").delete(); // Paths is resolved once per sandbox: files of earlier tests stay
		new File(track).delete();
		tap(group, 0);
		String done = group.getString(R.string.download_end);
		// The label turning to download_end is the signal to check the results.
		await(() -> done.equals(button(group, 0).getText().toString()));
		assertFalse(button(group, 0).isEnabled());
		assertFalse(group.downloadDialog.isShowing());
		assertTrue(new File(dir + ".zip").isFile());
		SongDao dao = new SongDao(group);
		for (String name : new String[] {"s101", "s102", "s103"}) {
			// Paths are stored through Utils.encryptIfPresent, so the query uses the same form.
			String path = Utils.encryptIfPresent(dir + "/assets/music/" + name + ".aac");
			// Each of the pack's three tracks is imported once and not yet passed.
			assertEquals(1, Run.count(dao, "isPass='0' AND songPath=?", path));
		}
		await(() -> downloads(row.objectId) > before);

		// Marking every other song passed leaves the pack's s101 as the only one not passed, which
		// the game started next must play.
		dao.getWritableDatabase().execSQL("UPDATE songdb SET isPass='1' WHERE songPath<>?",
				new Object[] {Utils.encryptIfPresent(track)});
		logo.findViewById(R.id.startGuess).performClick();
		Run.next(logo, SoundRecorder.class);
		// Moves the main looper's clock 600 ms so work the game posts with a delay can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(played.contains(DataSource.toDataSource(track)));
	}

	@Test
	public void errorEmptyAndOfflineViewsAndTouchToRetry() throws Exception {
		// Nothing listens on port 1, so the load fails and the flipper shows child 1.
		System.setProperty("bmob.server", "http://127.0.0.1:1");
		GroupPurchaseActivity group = open();
		await(() -> group.viewFlipper.getDisplayedChild() == 1);

		// The stub server's class "Empty" has no rows; the '?' turns the client's own path into a query.
		System.setProperty("bmob.server", server + "/1/classes/Empty?");
		touch(group);
		await(() -> group.viewFlipper.getDisplayedChild() == 2);

		System.setProperty("bmob.server", server);
		touch(group);
		await(() -> group.viewFlipper.getDisplayedChild() == 3 && group.listView.getChildCount() == 3);

		// With no active network the screen shows the network toast and child 1 again.
		shadowOf(group.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		touch(group);
		await(() -> group.viewFlipper.getDisplayedChild() == 1);
		assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelStopsTheDownloadAndImportsNothing() throws Exception {
		GroupPurchaseActivity group = list();
		SongDao dao = new SongDao(group);
		int songs = Run.count(dao, null);
		tap(group, 0);
		// Cancel in the dialog must stop the download: the toast appears, the dialog closes and
		// the song count is unchanged.
		group.downloadDialog.findViewById(R.id.cancel).performClick();
		await(() -> "下载被取消!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(group.downloadDialog.isShowing());
		assertEquals(songs, Run.count(dao, null));
	}

	@Test
	public void aFailedDownloadClosesItsDialogAndSaysSo() throws Exception {
		GroupPurchaseActivity group = list();
		group.songs.get(0).zipUrl = "http://127.0.0.1:1/pack1.zip"; // nothing answers there
		tap(group, 0);
		await(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(group.downloadDialog.isShowing());
		assertEquals(group.getString(R.string.download_start), button(group, 0).getText().toString());
	}

	@Test
	public void packWithAnEntryOutsideItsFolderIsRefused() throws Exception {
		GroupPurchaseActivity group = list();
		SongDao dao = new SongDao(group);
		int songs = Run.count(dao, null);
		group.songs.get(0).zipUrl = server + "/files/evil.zip"; // as a row pointing at it would
		tap(group, 0);
		// The refused pack is reported as a parse failure, with the loading dialog closed and
		// nothing imported.
		await(() -> "数据解析失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(group.loadingDialog.isShowing());
		assertEquals(songs, Run.count(dao, null));
		// evil.txt under Paths.appDir is where the entry leaving its folder would have been
		// written.
		assertFalse(new File(Paths.appDir, "evil.txt").exists());
		assertEquals(group.getString(R.string.download_start), button(group, 0).getText().toString());
	}
}
