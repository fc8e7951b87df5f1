/*
 * Tests of work logs: an order's log list, writing a log with photos, a voice note and a video,
 * the refusals for missing content or the wrong order state, and reading and editing a log. Files
 * are uploaded after the add screen has finished. The create test therefore polls the server's
 * file query and counts toasts instead of reading the screen. Photos and video go through the
 * picker helpers in OrderJobBase, the voice note is faked by writing bytes between two recorder
 * taps, and detail() and voice() wait for downloads to finish.
 */
package com.sytaro.etiaoshi.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.order.AddLogoActivity;
import com.sytaro.etiaoshi.activity.order.EditLogActivity;
import com.sytaro.etiaoshi.activity.order.EditLogActivity1;
import com.sytaro.etiaoshi.activity.order.LogDetailActivity;
import com.sytaro.etiaoshi.activity.order.LogListActivity;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.utils.MediaReocderOpt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class WorkLogTest extends OrderJobBase {
	static final String LOG301 = "完成主扩音箱的相位检查和均衡初调，明天继续调整返送。";
	/**
	 * The four photo slots in order, used by both the add screen and the detail screen.
	 */
	static final int[] PICS = { R.id.iv_addlog_pic_one, R.id.iv_addlog_pic_two, R.id.iv_addlog_pic_three,
			R.id.iv_addlog_pic_foure };

	static LogListActivity logs(String orderId) throws Exception {
		return start(LogListActivity.class, new Intent().putExtra("orderId", orderId));
	}

	/**
	 * The file is written between the two taps, so once recording stops the screen finds a
	 * non-empty file starting with the AMR header.
	 */
	static void record(Activity a, int toggle) throws Exception {
		click(a, toggle);
		write(new File(MediaReocderOpt.PATH_NAME), "#!AMR\n<voice>".getBytes());
		click(a, toggle);
	}

	/** The log's files at the stand-in, asked as the screens ask. */
	static int files(String logId) throws Exception {
		// The count is the size of the datas array in the JSON answer. The create test expects 4
		// photos + voice + video = 6, and 5 after the video is deleted.
		String answer = ask("upload_queryFile",
				"user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&logid=" + logId);
		return JSON.parseObject(answer).getJSONArray("datas").size();
	}

	/**
	 * Counts only VISIBLE views; INVISIBLE and GONE both count as not shown.
	 */
	static int visible(Activity a, int... ids) {
		int n = 0;
		for (int id : ids)
			n += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	/** The log's detail once its photos, voice note and video have arrived. */
	static LogDetailActivity detail(String logId, final int pics) throws Exception {
		// The time is taken before the screen starts, so voice(since) only matches a voice file
		// written after this point.
		final long since = System.currentTimeMillis();
		final LogDetailActivity d = start(LogDetailActivity.class, new Intent().putExtra("logId", logId));
		final VideoView video = (VideoView) d.findViewById(R.id.video_log);
		waitUntil(() -> visible(d, PICS) == pics && shadowOf(video).getVideoPath() != null && voice(since) != null);
		return d;
	}

	/** The voice note downloaded since then. */
	static File voice(long since) {
		// A matching cache file starts with ET_VOI_, its digits read as a timestamp are at or
		// after since, and it is not empty, which excludes a file still being created. If the
		// folder does not exist, listFiles gives null and the result is null.
		File[] cached = new File(Constant.BASE_VOICE_CACHE).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++)
			if (cached[i].getName().startsWith("ET_VOI_")
					&& Long.parseLong(cached[i].getName().replaceAll("\\D", "")) >= since && cached[i].length() > 0)
				return cached[i];
		return null;
	}

	@Test
	public void theLogListShowsLogsEditLinksAndAdds() throws Exception {
		login();
		LogListActivity list = logs("111");
		final ListView lv = list(list, R.id.listView1);
		// Logs load asynchronously and are located by content, not position. Log 301 has an edit
		// link; the other log's link is hidden.
		waitUntil(() -> column(lv, R.id.tv_log_content).contains(LOG301));
		int mine = column(lv, R.id.tv_log_content).indexOf(LOG301);
		int rated = column(lv, R.id.tv_log_content).indexOf("进场勘察，确认设备清单和走线，调音台已通电自检。");
		assertEquals(View.GONE, row(lv, rated).findViewById(R.id.tv_log_edit).getVisibility());
		row(lv, mine).findViewById(R.id.tv_log_edit).performClick();
		assertEquals("301", open(list, EditLogActivity1.class).getIntent().getStringExtra("logId"));
		tapRow(lv, mine);
		assertEquals("301", nextStarted(list).getStringExtra("logId"));
		click(list, R.id.tv_right);
		assertEquals("111", open(list, AddLogoActivity.class).getIntent().getStringExtra("orderId"));

		// Order 122 has no logs. Once the loading dialog closes, the list is empty and shows its
		// empty view.
		final ListView none = list(logs("122"), R.id.listView1);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(none));
		assertEquals("暂无日志", ((TextView) none.getEmptyView()).getText().toString());
		assertEquals(View.VISIBLE, none.getEmptyView().getVisibility());
	}

	@Test
	public void writeALogWithPhotosVoiceAndVideo() throws Exception {
		login();
		LogListActivity list = logs("112");
		click(list, R.id.tv_right);
		// The intent is peeked rather than taken, so open() can still consume it, and it is kept
		// to route the add screen's result back to the list.
		Intent add = shadowOf(list).peekNextStartedActivity();
		AddLogoActivity a = open(list, AddLogoActivity.class);
		// The first slot uses the camera and the others the album; each gets a different image.
		for (int i = 0; i < 4; i++)
			pickPhoto(a, PICS[i], png(0xff102030 + i), i == 0);
		// A fifth photo is refused with a toast, and all four slots stop being clickable.
		assertEquals("最多只能上传四张图片", toast());
		for (int id : PICS)
			assertFalse(a.findViewById(id).isClickable());
		record(a, R.id.layout_add_mic);
		// The voice label shows a number of seconds followed by two apostrophes.
		assertTrue(text(a, R.id.tv_mic).matches("\\d+''"));
		pickVideo(a, R.id.layout_upload_video, "....ftypisom<video>".getBytes());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_showvideo).getVisibility());
		type(a, R.id.et_log_content, "包房 音箱吊装完成");
		type(a, R.id.et_over_days, "2");
		// Toasts are counted before the commit, so the wait below can require exactly seven more.
		int shown = ShadowToast.shownToastCount();
		click(a, R.id.tv_commit);
		waitUntil(() -> ShadowToast.showedToast("创建日志成功"));
		assertTrue(a.isFinishing());
		// The add screen's result is delivered to the list by hand, using the intent peeked
		// earlier.
		shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		final ListView lv = list(list, R.id.listView1);
		waitUntil(() -> column(lv, R.id.tv_log_content).contains("包房 音箱吊装完成"));
		tapRow(lv, column(lv, R.id.tv_log_content).indexOf("包房 音箱吊装完成"));
		final String logId = nextStarted(list).getStringExtra("logId");
		// The server must hold all six files and no picture-upload failure may have been shown.
		waitUntil(() -> files(logId) == 6 && ShadowToast.shownToastCount() == shown + 7);
		assertFalse(ShadowToast.showedToast("图片上传失败"));
		assertEquals("包房 音箱吊装完成", text(detail(logId, 4), R.id.et_log_content));
		// Set before EditLogActivity starts, so its voice player is captured and can play;
		// deleting the video leaves 5 files.
		playableMedia();
		final EditLogActivity e = start(EditLogActivity.class, new Intent().putExtra("logId", logId));
		click(e, R.id.iv_voice);
		assertTrue(((AnimationDrawable) e.findViewById(R.id.iv_voice).getBackground()).isRunning());
		click(e, R.id.tv_delete_video);
		waitUntil(() -> files(logId) == 5);
	}

	@Test
	public void aLogNeedsContentAndDaysAndAnOrderInProgress() throws Exception {
		login();
		// Order 122 does not accept logs. Content without the number of days is refused before
		// sending; with days, the server refuses, and the screen stays open with no dialog left
		// showing.
		AddLogoActivity a = start(AddLogoActivity.class, new Intent().putExtra("orderId", "122"));
		type(a, R.id.et_log_content, "验收后补记");
		click(a, R.id.tv_commit);
		assertEquals("日志内容或完成所需天数为空", toast());
		type(a, R.id.et_over_days, "1");
		click(a, R.id.tv_commit);
		waitForToast("只有执行中的订单可以写日志");
		assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLogThatDidNotLoadIsNotSent() throws Exception {
		login();
		// Log 999 fails to load, and both edit screens refuse to submit with the load-failure
		// toast.
		EditLogActivity e = start(EditLogActivity.class, new Intent().putExtra("logId", "999"));
		click(e, R.id.tv_commit);
		assertEquals("获取数据失败", toast());
		EditLogActivity1 e1 = start(EditLogActivity1.class, new Intent().putExtra("logId", "999"));
		type(e1, R.id.edit_content, "补记");
		click(e1, R.id.btn_submit);
		assertEquals("获取数据失败", toast());
	}

	@Test
	public void readALogItsPhotosVoiceAndVideo() throws Exception {
		login();
		playableMedia();
		long since = System.currentTimeMillis();
		LogDetailActivity d = detail("301", 2);
		assertEquals(LOG301, text(d, R.id.et_log_content));
		VideoView video = (VideoView) d.findViewById(R.id.video_log);
		// The video starts on its own once its path is set.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		click(d, R.id.iv_addlog_pic_two);
		// Tapping the second photo starts a viewer given both photo paths.
		assertEquals(2, nextStarted(d).getStringArrayExtra("pics").length);
		click(d, R.id.iv_voice);
		assertTrue(((AnimationDrawable) d.findViewById(R.id.iv_voice).getBackground()).isRunning());
		assertTrue(players.get(0).isPlaying());
		// The player must be playing the voice file downloaded by this screen.
		assertEquals(DataSource.toDataSource(voice(since).getAbsolutePath()), shadowOf(players.get(0)).getDataSource());
		click(d, R.id.tv_right);
		assertEquals("301", nextStarted(d).getStringExtra("logId"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void editALogReplacingAPhotoAndTheVoiceAndDroppingTheVideo() throws Exception {
		login();
		final EditLogActivity1 e = start(EditLogActivity1.class, new Intent().putExtra("logId", "305"));
		// Waits for the loaded audio and video names, the third image and the downloaded second
		// photo before editing.
		waitUntil(() -> text(e, R.id.text_audio_path).equals("305_voice.amr")
				&& text(e, R.id.text_video_path).equals("305_video.mp4")
				&& e.findViewById(R.id.image_three).getVisibility() == View.VISIBLE
				&& new File(Constant.BASE_PATH + "305_pic2.png").length() > 0);
		assertEquals("礼堂吊装音箱到位，功放接线完成。", text(e, R.id.edit_content));
		// Blank content is refused with a toast before anything is sent.
		type(e, R.id.edit_content, " ");
		click(e, R.id.btn_submit);
		assertEquals("请完善日志", toast());
		type(e, R.id.edit_content, "音箱角度已调整");
		pickPhoto(e, R.id.image_one, png(0xff00ff00), false);
		click(e, R.id.text_video_delete);
		assertEquals("点击右侧图标录像", text(e, R.id.text_video_path));
		// Deleting the video and the voice restores each prompt label before a new voice note is
		// recorded.
		click(e, R.id.text_audio_delete);
		assertEquals("点击右侧图标录音", text(e, R.id.text_audio_path));
		record(e, R.id.layout_record);
		click(e, R.id.btn_submit);
		// After submitting, three files remain; the detail screen then shows two photos, a voice
		// note and no video, with the new content.
		waitUntil(() -> e.isFinishing() && files("305") == 3);
		final LogDetailActivity d = start(LogDetailActivity.class, new Intent().putExtra("logId", "305"));
		waitUntil(() -> visible(d, PICS) == 2 && d.findViewById(R.id.layout_video).getVisibility() == View.GONE
				&& text(d, R.id.et_log_content).equals("音箱角度已调整"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout_voice).getVisibility());
	}

	@Test
	public void recorderTellsItStopped() {
		// The recorder reports recording only between StartRecording and StopRecording.
		MediaReocderOpt r = new MediaReocderOpt();
		r.Init();
		r.StartRecording();
		assertTrue(r.isRecording());
		r.StopRecording();
		assertFalse(r.isRecording());
	}
}
