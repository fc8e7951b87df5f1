/*
 * Backend stand-in (a small replacement for the real backend, which can't be had here): community endpoints,
 * API.md 8 and 10 (boards, hot brands, posts, replies, likes, reports, news, help, feedback).
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.StubServer.Req;

final class Community {

	static void register() {
		StubServer.on("comm_getCommListByFront", Community::boards);
		StubServer.on("ad_getEngineerAdImages", Community::brands);
		StubServer.on("message_getMsgListByFront", Community::posts);
		StubServer.on("message_queryMsg", Community::search);
		StubServer.on("message_viewMsgByFront", Community::view);
		StubServer.on("message_createMsg", Community::create);
		StubServer.on("message_answerMsgByFront", Community::answer);
		StubServer.on("message_zanMsgByFront", Community::zan);
		StubServer.on("message_updateMsgStatus", Community::report);
		StubServer.on("news_getEngineerNews", Community::news);
		StubServer.on("help_queryEngineerHelp", Community::help);
		StubServer.on("feedback_createEngineerFeedback", Community::feedback);
	}

	/** Board or brand name of a board id (posts of a brand use the brand id as board). */
	static String boardName(String id) {
		JSONObject b = StubServer.find("boards", "id", id);
		if (b != null)
			return b.getString("comm_name");
		b = StubServer.find("brands", "id", id);
		return b == null ? null : b.getString("ad_name");
	}

	/** A post for the wire: with its pictures as affixList. */
	static JSONObject show(JSONObject post) {
		JSONObject c = StubServer.out(post);
		JSONArray files = new JSONArray();
		for (JSONObject f : StubServer.where("files", "msgid", post.getString("id")))
			files.add(StubServer.out(f));
		c.put("affixList", files);
		c.put("msg_comm_name", boardName(post.getString("msg_commid")));
		return c;
	}

	static JSONObject showAll(List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : l)
			out.add(show(p));
		return StubServer.okList("成功", out);
	}

	static JSONObject boards(Req q) {
		return StubServer.okList("成功", StubServer.rows("boards"));
	}

	static JSONObject brands(Req q) {
		List<JSONObject> l = q.has("pageid") ? StubServer.where("brands", "ad_page", q.get("pageid"))
				: StubServer.rows("brands");
		return StubServer.okList("成功", l);
	}

	static JSONObject posts(Req q) {
		if (!q.has("msg_commid"))
			return StubServer.fail("缺少版块");
		List<JSONObject> l = StubServer.where("posts", "msg_commid", q.get("msg_commid"));
		return showAll(StubServer.page(StubServer.newest(l, "refresh_time"), q));
	}

	static JSONObject search(Req q) {
		String t = q.get("theme");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : StubServer.rows("posts"))
			if (String.valueOf(p.getString("msg_title")).contains(t) || String.valueOf(p.getString("msg_content")).contains(t))
				l.add(p);
		return showAll(StubServer.page(StubServer.newest(l, "refresh_time"), q));
	}

	static void bump(JSONObject o, String key) {
		o.put(key, String.valueOf(o.getIntValue(key) + 1));
	}

	static JSONObject view(Req q) {
		JSONObject post = StubServer.find("posts", "id", q.get("msgid"));
		if (post == null)
			return StubServer.fail(StubServer.NOT_FOUND, "帖子不存在");
		if (!q.has("page") || q.get("page").equals("0"))
			bump(post, "view_num");
		List<JSONObject> answers = StubServer.where("answers", "ans_msgid", post.getString("id"));
		JSONArray a = new JSONArray();
		for (JSONObject ans : StubServer.page(answers, q))
			a.add(StubServer.out(ans));
		JSONArray datas = new JSONArray();
		datas.add(show(post));
		datas.add(a);
		return StubServer.env(StubServer.OK, "成功", datas);
	}

	static JSONObject create(Req q) {
		String board = q.get("msg_commid");
		if (boardName(board) == null)
			return StubServer.fail("请选择版块");
		if (!q.has("msg_title") || !q.has("msg_content"))
			return StubServer.fail("标题和内容不能为空");
		String now = StubServer.now();
		JSONObject p = new JSONObject(true);
		p.put("msg_commid", board);
		p.put("msg_title", q.get("msg_title"));
		p.put("msg_content", q.get("msg_content"));
		p.put("msg_engid", q.uid);
		p.put("msg_eng_name", StubServer.engName(q.me));
		p.put("msg_type", "1");
		p.put("msg_type_name", "工程师发帖");
		p.put("msg_status", "0");
		p.put("msg_status_name", "正常");
		p.put("commit_time", now);
		p.put("refresh_time", now);
		p.put("view_num", "0");
		p.put("comment_num", "0");
		p.put("zan_num", "0");
		StubServer.insert("posts", p);
		return StubServer.ok("发帖成功", show(p));
	}

	static JSONObject answer(Req q) {
		JSONObject post = StubServer.find("posts", "id", q.get("ans_msgid"));
		if (post == null)
			return StubServer.fail(StubServer.NOT_FOUND, "帖子不存在");
		if (!q.has("ans_content"))
			return StubServer.fail("评论内容不能为空");
		String now = StubServer.now();
		JSONObject a = new JSONObject(true);
		a.put("ans_msgid", post.getString("id"));
		a.put("ans_content", q.get("ans_content"));
		a.put("ans_engid", q.uid);
		a.put("ans_user_name", StubServer.engName(q.me));
		a.put("ans_status", "0");
		a.put("commit_time", now);
		StubServer.insert("answers", a);
		bump(post, "comment_num");
		post.put("refresh_time", now);
		return StubServer.ok("评论成功");
	}

	static JSONObject zan(Req q) {
		JSONObject post = StubServer.find("posts", "id", q.get("msgid"));
		if (post == null)
			return StubServer.fail(StubServer.NOT_FOUND, "帖子不存在");
		JSONArray by = post.getJSONArray("_zan_by");
		if (by == null)
			post.put("_zan_by", by = new JSONArray());
		if (by.contains(q.uid))
			return StubServer.fail("您已经赞过了");
		by.add(q.uid);
		bump(post, "zan_num");
		return StubServer.ok("点赞成功");
	}

	static JSONObject report(Req q) {
		JSONObject post = StubServer.find("posts", "id", q.get("msgid"));
		if (post == null)
			return StubServer.fail(StubServer.NOT_FOUND, "帖子不存在");
		String s = q.has("msg_status") ? q.get("msg_status") : "1";
		if (!s.equals("0") && !s.equals("1"))
			return StubServer.fail("状态不正确");
		post.put("msg_status", s);
		post.put("msg_status_name", s.equals("1") ? "已举报" : "正常");
		return StubServer.ok("举报成功");
	}

	/** type 0/1 = unread/read messages of show_area 0 (for everyone or this engineer), type 33 = about text. */
	static JSONObject news(Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : StubServer.where("news", "type", q.get("type"))) {
			String eng = n.getString("engid");
			if ((!q.has("show_area") || q.get("show_area").equals(n.getString("show_area")))
					&& (eng == null || eng.isEmpty() || eng.equals(q.uid)))
				l.add(n);
		}
		return StubServer.okList("成功", StubServer.newest(l, "create_time"));
	}

	static JSONObject help(Req q) {
		return StubServer.okList("成功", StubServer.rows("help"));
	}

	static JSONObject feedback(Req q) {
		if (!q.has("obj_feedback.content"))
			return StubServer.fail("反馈内容不能为空");
		JSONObject f = new JSONObject(true);
		f.put("engid", q.uid);
		f.put("theme", q.get("obj_feedback.theme"));
		f.put("content", q.get("obj_feedback.content"));
		f.put("contact_tel", q.get("obj_feedback.contact_tel"));
		f.put("create_time", StubServer.now());
		StubServer.insert("feedback", f);
		return StubServer.ok("反馈成功", f);
	}
}
