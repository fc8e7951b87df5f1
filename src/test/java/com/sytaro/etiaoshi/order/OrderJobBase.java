/*
 * Helpers shared by the order and work-log tests, built on JobTestBase. Row helpers read
 * PullToRefreshListView content through its adapter, so rows off screen are counted too. pull
 * fakes the drag that triggers refresh or load-more. playableMedia captures every MediaPlayer that
 * is created. The picker helpers drive the photo and video pickers end to end: they hand the
 * system result to the picker and then forward the picker's result to the screen that asked, in
 * that order.
 */
package com.sytaro.etiaoshi.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.startsi.mpdemo.PopWindowSelectVideo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared by the order and work-log tests: list rows, pulls, media and the system pickers. */
abstract class OrderJobBase extends JobTestBase {
	/**
	 * Static, so it outlives a single test; playableMedia clears it, and tests read entries in
	 * creation order.
	 */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** Every media source plays for a second; the players made are kept. */
	static void playableMedia() {
		players.clear();
		// Every data source reports a 1000 ms duration and a 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	static ListView list(Activity a, int id) {
		// The id names the pull-to-refresh wrapper; the adapter, headers and footers belong to the
		// inner ListView it returns.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static int rows(ListView lv) {
		// Counts only data rows, because getCount includes header and footer views. For example, 5
		// items with one header and one footer give 7 - 1 - 1 = 5. With no adapter set, nothing
		// has loaded yet and the count is 0.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh view at position i shifted past the headers, with no recycled view, so
		// this works for rows that are off screen. Clicks go to the listeners the adapter sets on
		// that new view.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static List<String> column(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++)
			l.add(text(row(lv, i), id));
		return l;
	}

	static void tapRow(ListView lv, int i) {
		// The list position is shifted past the headers and the data index i is passed as the id;
		// idle() then runs the work the click queued.
		lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), i);
		idle();
	}

	/** A finger drags the list past its top or its end and lets go. */
	static void pull(Activity a, boolean down) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_order);
		ListView lv = ptr.getRefreshableView();
		// Pull-to-refresh only engages at an edge. Pulling down selects the top row. Pulling up
		// selects the second-to-last entry, waits 100 ms for layout, then scrolls far enough to
		// reach the very end.
		lv.setSelection(down ? 0 : lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (!down)
			lv.scrollListBy(10000);
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px inside the top or bottom edge and moves 30 px per step. Event 0
		// is DOWN, events 1 to 10 are MOVE and event 11 is UP, each 10 ms apart. Math.min holds
		// the UP at the last position, so a pull down goes from y=10 to y=310.
		int y = down ? 10 : ptr.getHeight() - 10, dy = down ? 30 : -30;
		for (int i = 0; i <= 11; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y + dy * Math.min(i, 10), 0));
		idle();
	}

	/** The picker's camera takes the photo or its album hands one back. */
	static void pickPhoto(Activity screen, int slot, byte[] png, boolean camera) throws Exception {
		click(screen, slot);
		// The slot tap only records the start of the picker, so the picker is started here from
		// that intent, which is kept as the request the screen will get an answer for.
		Intent toPicker = nextStarted(screen);
		PopWindowSelectCaremer picker = start(PopWindowSelectCaremer.class, toPicker);
		click(picker, camera ? R.id.btn_take : R.id.btn_pick);
		Intent system = nextStarted(picker);
		// For the camera, the image is written to the EXTRA_OUTPUT file the picker asked for, and
		// the result carries no data. For the album, the result carries the content Uri of a new
		// MediaStore item.
		if (camera)
			write(new File(((Uri) system.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png);
		shadowOf(picker).receiveResult(system, Activity.RESULT_OK, camera ? null
				: new Intent().setData(albumItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", png)));
		// The picker's own result is forwarded as the answer to the screen's original request;
		// idle() lets the screen handle it.
		shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** A MediaStore item as the gallery hands it back: a content: Uri over a file with the data. */
	static Uri albumItem(Uri collection, String name, byte[] data) throws Exception {
		ContentValues row = new ContentValues();
		// Prefixing the uptime keeps repeated inserts of the same name distinct.
		row.put(MediaStore.MediaColumns.DISPLAY_NAME, SystemClock.uptimeMillis() + name);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(collection, row);
		// The inserted row is read back for its DATA path, and the bytes are written to that file
		// so the item's file holds them.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		c.moveToNext();
		write(new File(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA))), data);
		c.close();
		return uri;
	}

	/** The gallery hands back a video of the MediaStore. */
	static void pickVideo(Activity screen, int button, byte[] video) throws Exception {
		click(screen, button);
		Intent toPicker = nextStarted(screen);
		PopWindowSelectVideo picker = start(PopWindowSelectVideo.class, toPicker);
		click(picker, R.id.btn_pick);
		// Same two-hop result delivery as pickPhoto, always through the album, with a Video
		// MediaStore item.
		shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK,
				new Intent().setData(albumItem(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", video)));
		shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}
}
