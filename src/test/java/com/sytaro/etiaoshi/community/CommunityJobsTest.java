/*
 * Exercises the community features from the main tab, the discovery screen and the message list:
 * browsing boards with paging, search, reading posts and replies, posting with pictures, replying,
 * sharing, reporting, liking and system messages. Shared helpers pick the right ListView for each
 * screen and render adapter rows off screen to search their text. They poll with waitUntil until
 * asynchronous loads land and fake touch drags to trigger pull-to-refresh paging. Tests open posts
 * through open, which taps the row and waits until the detail shows the title. Some tests edit
 * stored rows through stored and then pull to refresh so the screen reloads them.
 */
package com.sytaro.etiaoshi.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.commiunty.NoteDetailActivity;
import com.sytaro.etiaoshi.activity.commiunty.NoteListActivity;
import com.sytaro.etiaoshi.activity.commiunty.SendNoteActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.activity.mine.FindActivity;
import com.sytaro.etiaoshi.activity.mine.MessageDetailActivity;
import com.sytaro.etiaoshi.activity.mine.MessageListActivity;
import com.sytaro.etiaoshi.common.imagehelper.ImageGallaryActivity;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.utils.ThirdShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class CommunityJobsTest extends JobTestBase {

	/** The community tab's own views (the order tab uses some of the same ids). */
	static View community(MainActivity main) {
		// Climbs from the community list to the ancestor that is a direct child of home_content,
		// so lookups under it skip views of the order tab with the same ids.
		View v = main.findViewById(R.id.lv_community);
		while (((View) v.getParent()).getId() != R.id.home_content)
			v = (View) v.getParent();
		return v;
	}

	static ListView list(Activity a) {
		// MessageListActivity keeps its list under pullscrollview and other screens under
		// listView1; when neither id exists, as on the main screen, the community tab's
		// lv_community is used.
		View v = a.findViewById(a instanceof MessageListActivity ? R.id.pullscrollview : R.id.listView1);
		return v != null ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) a.findViewById(R.id.lv_community);
	}

	static int count(ListView list) {
		// Zero while no adapter is set, so polls can call it before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Position of the row showing text, -1 when none does. */
	static int find(ListView list, String text) {
		// Renders each position with a fresh getView instead of reading visible children, so rows
		// out of sight are searched too; the first match is returned.
		for (int i = 0; i < count(list); i++)
			if (screenText(list.getAdapter().getView(i, null, list)).contains(text))
				return i;
		return -1;
	}

	static void waitForRow(final ListView list, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return find(list, text) >= 0;
			}
		});
	}

	static void waitForText(final Activity a, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screenText(a).contains(text);
			}
		});
	}

	/** A finger drags the content down (at its top) or up (at its end) and lets go. */
	static void pull(PullToRefreshBase<?> ptr, boolean up) {
		// A pull down starts from scroll position 0, a pull up from the first child's height, so
		// the drag begins at the edge being pulled.
		ViewGroup sv = (ViewGroup) ptr.getRefreshableView();
		sv.scrollTo(0, up ? sv.getChildAt(0).getHeight() : 0);
		long t = SystemClock.uptimeMillis();
		// Twenty moves of 30 px, ten milliseconds apart, drag 600 px: from y 300 to -300 when
		// pulling up, or to 900 when pulling down, where the finger lifts.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 20; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + (up ? -30 : 30) * i, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, up ? -300 : 900, 0));
		idle();
	}

	static void setType(String theme, String type) throws Exception {
		// Rewrites the type field of the stored news row with this theme in place, through
		// reflection; screens see it only on their next load.
		Object n = stored("news", "theme", theme);
		n.getClass().getMethod("put", String.class, Object.class).invoke(n, "type", type);
	}

	/** The user taps the box (the system gives it focus) and presses Enter. */
	static void enter(EditText et) {
		et.requestFocus();
		// Also sets the shadow's current focus, so code that asks the activity for its focused
		// view finds the box.
		shadowOf((Activity) et.getContext()).setCurrentFocus(et);
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	/** Opens the post with this title from a list the way a tap does. */
	static NoteDetailActivity open(Activity a, ListView list, String title) throws Exception {
		waitForRow(list, title);
		int i = find(list, title);
		// getChildAt counts only visible children, so the position is offset by the first visible
		// one; the position is passed as the id too.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		idle();
		// Takes the detail that the tap started, then waits for the title, because the post loads
		// after the screen opens.
		NoteDetailActivity d = open(a, NoteDetailActivity.class);
		waitForText(d, title);
		return d;
	}

	static int shownPictures(Activity a) {
		int n = 0;
		// Counts which of the four picture slots are VISIBLE, from 0 to 4.
		for (int id : new int[] { R.id.iv_mesg_img_one, R.id.iv_mesg_img_two, R.id.iv_mesg_img_three, R.id.iv_mesg_img_four })
			n += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	/** Picks a picture through the camera/album sheet's album button; the album answers with a file. */
	static void pickPicture(SendNoteActivity send, int id, String name) throws Exception {
		// The slot tap opens the camera/album sheet as an activity; its intent is kept so the
		// sheet's result can be delivered back as the answer to it.
		click(send, id);
		Intent sheet = nextStarted(send);
		PopWindowSelectCaremer pop = start(PopWindowSelectCaremer.class, sheet);
		click(pop, R.id.btn_pick);
		Intent pick = nextStarted(pop);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a small PNG into the cache directory so the album's answer points at a real file.
		File f = write(new File(send.getCacheDir(), name), png(0));
		// The album answer goes to the sheet first; the sheet must finish, and its own result code
		// and intent are then handed to the send screen.
		shadowOf(pop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertTrue(pop.isFinishing());
		shadowOf(send).receiveResult(sheet, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		idle();
	}

	@Test
	public void browsePostsByBoard() throws Exception {
		MainActivity main = login();
		View c = community(main);
		final ListView list = list(main);
		waitForRow(list, "[技术]数字调音台增益结构怎么设置？");
		String tabs = screenText(c.findViewById(R.id.rg_radiobutton_collect));
		assertTrue(tabs, tabs.contains("技术交流") && tabs.contains("调试心得"));
		String row = screenText(list.getAdapter().getView(find(list, "增益结构"), null, list));
		assertTrue(row, row.contains("新接手一台数字调音台") && row.contains("李师傅") && row.contains("-01 10:00:00"));
		// pictures come through the proxy from the stand-in
		waitUntil(new Callable<Boolean>() {
			// Looks the row up among visible children by adapter position, which matches while the
			// list sits at its top; the second picture slot must hold a drawable.
			public Boolean call() {
				View r = list.getChildAt(find(list, "增益结构"));
				return r != null && ((ImageView) r.findViewById(R.id.iv_mesg_img_two)).getDrawable() != null;
			}
		});
		// paging: pull up appends the next page, pull down starts again from page 0
		final int first = count(list);
		// The first page holds five posts; a pull up must raise the count and a pull down must
		// bring it back to exactly five.
		assertEquals(5, first);
		pull((PullToRefreshBase<?>) c.findViewById(R.id.pullscrollview), true);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) > first;
			}
		});
		pull((PullToRefreshBase<?>) c.findViewById(R.id.pullscrollview), false);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == first;
			}
		});
		// Switching the board tab reloads the list, so a post from the first board must be gone.
		c.findViewById(R.id.rb_ts_community).performClick();
		waitForRow(list, "[调试]报告厅调试心得");
		assertEquals(-1, find(list, "增益结构"));
		open(main, list, "报告厅调试心得");
	}

	@Test
	public void brandBoardListsItsPostsAndTakesNewOnes() throws Exception {
		MainActivity main = login();
		final View c = community(main);
		// Tiles are tapped only after this image loads; the offline test shows that a tile tapped
		// without the data opens nothing.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) c.findViewById(R.id.layout_sex)).getDrawable() != null;
			}
		});
		c.findViewById(R.id.layout_one).performClick();
		Intent next = nextStarted(main);
		// The board's name reaches NoteListActivity in the commname extra.
		assertEquals("品牌", next.getStringExtra("commname"));
		NoteListActivity board = start(NoteListActivity.class, next);
		waitForRow(list(board), "[品牌]声韵调音台固件升级注意事项");
		c.findViewById(R.id.layout_three).performClick();
		NoteListActivity empty = start(NoteListActivity.class, nextStarted(main));
		waitForText(empty, "暂无帖子");
		// Header and footer views count in the adapter, so they are subtracted to check that no
		// post rows remain.
		assertEquals(0, count(list(empty)) - list(empty).getHeaderViewsCount() - list(empty).getFooterViewsCount());
		// the edit icon posts to this board (no board choice); the broadcast reloads the board
		click(empty, R.id.tv_right);
		next = nextStarted(empty);
		// The state extra is false when posting from a board screen, against true from the
		// community tab.
		assertFalse(next.getBooleanExtra("state", true));
		SendNoteActivity send = start(SendNoteActivity.class, next);
		assertFalse(screenText(send).contains("技龄"));
		type(send, R.id.et_inputtitle, "天籁功放的风扇噪声 Q&A");
		type(send, R.id.et_inputcontent, "换了静音风扇后好多了");
		click(send, R.id.tv_commit);
		waitForToast("发帖成功");
		assertTrue(send.isFinishing());
		// The new post shows on the board without a manual refresh, prefixed with the board name
		// in brackets.
		waitForRow(list(empty), "[品牌]天籁功放的风扇噪声 Q&A");
		assertFalse(screenText(empty).contains("暂无帖子"));
	}

	@Test
	public void tapsWhileTheBoardsAndBrandsCannotLoad() throws Exception {
		// With the network down, the board data never arrives: the board tile must start nothing,
		// while the search label still reveals the box.
		offline(() -> {
			MainActivity main = start(MainActivity.class);
			View c = community(main);
			c.findViewById(R.id.rb_ts_community).performClick();
			c.findViewById(R.id.layout_one).performClick();
			assertNull(nextStarted(main));
			c.findViewById(R.id.tv_etsearch_label).performClick();
			assertEquals(View.VISIBLE, c.findViewById(R.id.et_search_txt).getVisibility());
		});
	}

	@Test
	public void searchPosts() throws Exception {
		MainActivity main = login();
		View c = community(main);
		ListView list = list(main);
		waitForRow(list, "增益结构");
		c.findViewById(R.id.tv_etsearch_label).performClick();
		EditText box = (EditText) c.findViewById(R.id.et_search_txt);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Spaces alone count as empty and give only a toast.
		box.setText("  ");
		enter(box);
		assertEquals("请输入搜索内容", toast());
		box.setText("功放");
		enter(box);
		// A search replaces the list with matching posts and folds the box back behind its label.
		waitForRow(list, "华音功放频繁保护怎么办");
		assertEquals(-1, find(list, "增益结构"));
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.tv_etsearch_label).getVisibility());
	}

	@Test
	public void readPostAndItsReplies() throws Exception {
		MainActivity main = login();
		NoteDetailActivity d = open(main, list(main), "数字调音台增益结构怎么设置？");
		String s = screenText(d);
		assertTrue(s, s.contains("帖子详情") && s.contains("李师傅") && s.contains("-01 10:00:00")
				&& s.contains("新接手一台数字调音台"));
		// Replies are numbered from 1楼 upward; the 0楼 check rules out numbering that starts from
		// zero.
		assertTrue(s, s.contains("推子放在0dB附近再细调") && s.contains("1楼") && s.contains("2楼") && !s.contains("0楼"));
		assertEquals(2, shownPictures(d));
		// Tapping the second of two pictures opens the gallery with both URLs and currentIndex 1,
		// the zero-based index of the tapped one.
		click(d, R.id.iv_mesg_img_two);
		Intent g = nextStarted(d);
		assertEquals(ImageGallaryActivity.class.getName(), g.getComponent().getClassName());
		assertEquals(2, g.getStringArrayExtra("pics").length);
		assertEquals(1, g.getIntExtra("currentIndex", -1));
		assertTrue(g.getStringArrayExtra("pics")[1].endsWith("/yitiaoshi/upload/msg/1_2.png"));
		// A post with no replies or pictures shows the empty-comments text and hides all four
		// slots.
		NoteDetailActivity none = open(main, list(main), "线阵音箱吊挂角度怎么算");
		assertTrue(screenText(none).contains("暂无评论"));
		assertEquals(0, shownPictures(none));
	}

	@Test
	public void postNoteWithPicturesFromTheCommunityTab() throws Exception {
		MainActivity main = login();
		ListView list = list(main);
		waitForRow(list, "增益结构");
		community(main).findViewById(R.id.rb_ts_community).performClick();
		waitForRow(list, "[调试]报告厅调试心得");
		// Posting from the community tab passes state true, and the board is chosen on the send
		// screen.
		click(main, R.id.tv_right);
		Intent next = nextStarted(main);
		assertTrue(next.getBooleanExtra("state", false));
		SendNoteActivity send = start(SendNoteActivity.class, next);
		assertTrue(screenText(send).contains("发帖"));
		// Empty title and content, then a title alone, both give the same toast.
		click(send, R.id.tv_commit);
		assertEquals("帖子内容或标题不能为空", toast());
		type(send, R.id.et_inputtitle, "机柜散热改造记录");
		click(send, R.id.tv_commit);
		assertEquals("帖子内容或标题不能为空", toast());
		type(send, R.id.et_inputcontent, "加装两台顶置风扇，温度降了8度。");
		pickPicture(send, R.id.iv_sendnote_pic_one, "a.png");
		pickPicture(send, R.id.iv_sendnote_pic_two, "b.png");
		pickPicture(send, R.id.iv_sendnote_pic_three, "c.png");
		// Three pictures give no limit toast; the fourth brings it, yet the post still carries
		// four pictures, as the final check shows.
		assertFalse("最多只能上传四张图片".equals(toast()));
		pickPicture(send, R.id.iv_sendnote_pic_four, "d.png");
		assertEquals("最多只能上传四张图片", toast());
		// Picks one board, then another; the last choice, rb_ts, decides the bracketed prefix the
		// new post shows under.
		click(send, R.id.rb_tecnolage);
		click(send, R.id.rb_ts);
		click(send, R.id.tv_commit);
		waitForToast("发帖成功");
		assertTrue(send.isFinishing());
		// the broadcast reloads the community tab's list, which shows the chosen board
		waitForRow(list, "[调试]机柜散热改造记录");
		// Reopens the post until its detail shows four visible picture slots, so a detail loaded
		// before all pictures are in is retried.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return shownPictures(open(main, list(main), "机柜散热改造记录")) == 4;
			}
		});
	}

	/** The reply dialog on screen (other screens may show dialogs of their own meanwhile). */
	static Dialog replyDialog() {
		// Walks the shown dialogs newest first and skips hidden ones, so a reply dialog already
		// dismissed is not returned.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing() && dialog.findViewById(R.id.txt_comment_content) != null)
				return dialog;
		}
		throw new AssertionError("no reply dialog");
	}

	static String comments(ListView list, String title) {
		// Reads the reply counter text from a freshly rendered row of the post with this title.
		return ((TextView) list.getAdapter().getView(find(list, title), null, list).findViewById(R.id.tv_messagenumber)).getText().toString();
	}

	@Test
	public void replyToPostAndPageTheReplies() throws Exception {
		MainActivity main = login();
		ListView list = list(main);
		waitForRow(list, "增益结构");
		community(main).findViewById(R.id.rb_ts_community).performClick();
		waitForRow(list, "[调试]报告厅调试心得");
		// The reply count before the test, used to predict which new replies fit on the first
		// page.
		int before = Integer.parseInt(comments(list, "报告厅调试心得"));
		NoteDetailActivity d = open(main, list, "报告厅调试心得");
		click(d, R.id.tv_evalutenote);
		Dialog dialog = replyDialog();
		// An empty reply gives a toast and keeps the dialog open.
		dialog.findViewById(R.id.iv_commit).performClick();
		assertEquals("请输入评论内容", toast());
		assertTrue(dialog.isShowing());
		for (int k = 1; k <= 5; k++) {
			click(d, R.id.tv_evalutenote);
			dialog = replyDialog();
			String reply = "低频陷阱第" + k + "条 L&R=50%";
			((EditText) dialog.findViewById(R.id.txt_comment_content)).setText(reply);
			// Clears toasts so waitForToast sees this reply's confirmation rather than the
			// previous one.
			ShadowToast.reset();
			dialog.findViewById(R.id.iv_commit).performClick();
			assertFalse(dialog.isShowing());
			waitForToast("评价成功");
			// Replies come five to a page, so only those landing on the first page show without
			// paging: with two replies before, replies 1 to 3 appear and 4 and 5 do not.
			if (before + k <= 5)
				waitForText(d, reply);
		}
		// five replies a page: the sixth comes with a pull up, numbered on
		NoteDetailActivity again = open(main, list, "报告厅调试心得");
		// Reopened, the detail lists one full page of five; a pull up loads the next, and the last
		// reply carries floor number before + 5.
		assertEquals(5, count((ListView) again.findViewById(R.id.lv_evalute_note)));
		assertFalse(screenText(again).contains("低频陷阱第5条"));
		pull((PullToRefreshBase<?>) again.findViewById(R.id.notedetail_scorll), true);
		waitForText(again, "低频陷阱第5条");
		assertTrue(screenText(again).contains((before + 5) + "楼"));
		// Pulling the community list down reloads it, so the row's counter shows the five added
		// replies.
		pull((PullToRefreshBase<?>) community(main).findViewById(R.id.pullscrollview), false);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return comments(list(main), "报告厅调试心得").equals(String.valueOf(before + 5));
			}
		});
	}

	@Test
	public void sharePost() throws Exception {
		MainActivity main = login();
		NoteDetailActivity d = open(main, list(main), "分享：会议室反馈抑制的几个经验");
		// targets and ids are parallel arrays: each share button is checked against the platform
		// at the same index.
		String[] targets = { QQ.NAME, Wechat.NAME, WechatMoments.NAME, QZone.NAME };
		int[] ids = { R.id.text_qq, R.id.text_wechat_friend, R.id.text_wechat_circle, R.id.text_qzone };
		for (int i = 0; i < ids.length; i++) {
			ThirdShareActivity sheet = open(d, R.id.tv_right, ThirdShareActivity.class);
			click(sheet, ids[i]);
			assertTrue(sheet.isFinishing());
			// Each platform's last share params must carry the fixed title, text and image.
			Platform p = ShareSDK.getPlatform(targets[i]);
			assertEquals("易调试", p.getLastShareParams().getTitle());
			assertEquals("技师端易调试分享", p.getLastShareParams().getText());
			assertNotNull(p.getLastShareParams().getImageData());
			// only QQ tells of a finished share
			assertEquals(i == 0 ? "分享成功" : "应用启动中...", toast());
		}
		// The link field differs by platform: Wechat keeps it in url, QQ in titleUrl.
		assertEquals("www.baidu.com", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getUrl());
		assertEquals("www.baidu.com", ShareSDK.getPlatform(QQ.NAME).getLastShareParams().getTitleUrl());
		click(d, R.id.tv_right);
		Intent next = nextStarted(d);
		ThirdShareActivity sheet = start(ThirdShareActivity.class, next);
		// The same intent is started twice, to close the sheet once by cancel and once by a touch
		// down at its corner.
		click(sheet, R.id.btn_cancle);
		assertTrue(sheet.isFinishing());
		sheet = start(ThirdShareActivity.class, next);
		long t = SystemClock.uptimeMillis();
		sheet.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void reportPostAndRefusalsForAMissingPost() throws Exception {
		MainActivity main = login();
		NoteDetailActivity d = open(main, list(main), "分享：会议室反馈抑制的几个经验");
		ThirdShareActivity sheet = open(d, R.id.tv_right, ThirdShareActivity.class);
		click(sheet, R.id.text_accusation);
		waitForToast("举报成功！");
		assertTrue(sheet.isFinishing());
		// a post that is not there: the server refuses the detail, a reply and a report
		NoteDetailActivity g = start(NoteDetailActivity.class, new Intent(d, NoteDetailActivity.class).putExtra("mesgid", "99999"));
		waitForToast("帖子不存在");
		click(g, R.id.tv_evalutenote);
		Dialog dialog = replyDialog();
		((EditText) dialog.findViewById(R.id.txt_comment_content)).setText("还在吗");
		dialog.findViewById(R.id.iv_commit).performClick();
		waitForToast("评价失败");
		sheet = open(g, R.id.tv_right, ThirdShareActivity.class);
		// Clears the same text shown by the detail load, so the wait sees the report's own answer.
		ShadowToast.reset();
		click(sheet, R.id.text_accusation);
		waitForToast("帖子不存在");
		// A refused report leaves the sheet open, unlike the successful one.
		assertFalse(sheet.isFinishing());
	}

	@Test
	public void discoverAndLike() throws Exception {
		MainActivity main = login();
		click(main, R.id.rb_mine);
		FindActivity find = open(main, R.id.layout_find, FindActivity.class);
		assertTrue(screenText(find).contains("发现"));
		ListView list = list(find);
		waitForRow(list, "数字调音台增益结构怎么设置？");
		int i = find(list, "线阵音箱吊挂角度怎么算");
		// getChildAt takes the adapter position here, which matches while the list is at its top.
		View row = list.getChildAt(i);
		row.findViewById(R.id.tv_atentionnumber).performClick();
		waitForToast("点赞成功");
		// A second like on the same post is refused.
		list.getChildAt(i).findViewById(R.id.tv_atentionnumber).performClick();
		waitForToast("点赞失败");
		click(find, R.id.layout_one);
		Intent next = nextStarted(find);
		assertEquals(NoteListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("行业资讯", next.getStringExtra("commname"));
		// The first discovery tile opens a board list, with its name and id 3 as extras.
		assertEquals(3, next.getIntExtra("commid", 0));
	}

	@Test
	public void boardTileTappedBeforeTheBoardsArriveOpensNothing() throws Exception {
		login();
		// A one-element array lets the lambda hand the activity out.
		FindActivity[] find = new FindActivity[1];
		// The block runs inside beforeAnswers, so the tile is tapped before the boards are on
		// screen.
		beforeAnswers(() -> {
			find[0] = Robolectric.buildActivity(FindActivity.class).setup().get();
			find[0].findViewById(R.id.layout_sex).performClick();
		});
		assertNull(nextStarted(find[0]));
	}

	@Test
	public void systemMessages() throws Exception {
		MainActivity main = login();
		click(main, R.id.rb_mine);
		MessageListActivity m = open(main, R.id.iv_sign, MessageListActivity.class);
		ListView list = list(m);
		// The unread list holds these two but not 保证金规则说明, whose stored type is 1.
		waitForRow(list, "系统升级通知");
		assertTrue(find(list, "新订单提醒") >= 0);
		assertEquals(-1, find(list, "保证金规则说明"));
		// the platform marks a read message unread: a pull shows it
		setType("保证金规则说明", "0");
		// Setting the stored type to 0 makes the next pull list the message as unread; it is set
		// back to 1 right after.
		pull((PullToRefreshBase<?>) m.findViewById(R.id.pullscrollview), false);
		waitForRow(list, "保证金规则说明");
		setType("保证金规则说明", "1");
		int i = find(list, "新订单提醒");
		// The row view isn't needed to open the message, so null is passed.
		list.performItemClick(null, i, i);
		MessageDetailActivity detail = start(MessageDetailActivity.class, nextStarted(m));
		String s = screenText(detail);
		assertTrue(s, s.contains("消息内容") && s.contains("新订单提醒") && s.contains("-01 08:10:00")
				&& s.contains("您的服务区域内有新的调试订单"));
		// The rb_readover tab lists the message whose type went back to 1, and not the one just
		// opened.
		click(m, R.id.rb_readover);
		waitForRow(list, "保证金规则说明");
		assertEquals(-1, find(list, "新订单提醒"));
		// another engineer has read nothing yet
		ShadowToast.reset();
		// A second account that has read nothing gets the empty text on the read tab.
		main = login("13900139000", "654321");
		click(main, R.id.rb_mine);
		m = open(main, R.id.iv_sign, MessageListActivity.class);
		waitForRow(list(m), "系统升级通知");
		click(m, R.id.rb_readover);
		waitForText(m, "暂无消息");
	}
}
