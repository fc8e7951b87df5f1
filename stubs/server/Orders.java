/*
 * Backend stand-in (a small replacement for the real backend, which can't be had here): order endpoints,
 * API.md 3, 5, 6 (new orders, the engineer's orders, detail, grab / reject / status change, work logs, files).
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.StubServer.Req;

final class Orders {
	static final String[] STATUS = { "", "新订单", "执行中", "已完成", "申请结束", "申请争议" };

	static void register() {
		StubServer.on("orderform_getNewOrder", Orders::newOrders);
		StubServer.on("orderform_queryEngineerOrder", Orders::myOrders);
		StubServer.on("orderform_getOrderDetailByEngineer", Orders::detail);
		StubServer.on("orderform_updateByEngineer", Orders::update);
		StubServer.on("orderform_createCompetition", Orders::grab);
		StubServer.on("orderform_rejectOrder", Orders::reject);
		StubServer.on("log_getLogListByEngineer", Orders::logs);
		StubServer.on("log_getLogDetailByEngineer", Orders::logDetail);
		StubServer.on("log_createLog", Orders::createLog);
		StubServer.on("log_updateLogByFront", Orders::updateLog);
		StubServer.on("upload_queryFile", Orders::queryFiles);
		StubServer.on("upload_uploadEngineerFile", Orders::upload);
		StubServer.on("upload_deleteAffix", Orders::deleteFile);
	}

	/** The engineer's own order, or null. */
	static JSONObject mine(Req q, String orderid) {
		JSONObject o = StubServer.find("orders", "id", orderid);
		return o != null && q.uid.equals(o.getString("engineer")) ? o : null;
	}

	/** A new order this engineer may still take. */
	static boolean open(Req q, JSONObject o) {
		JSONArray rejected = o.getJSONArray("_rejected");
		return "1".equals(o.getString("order_status")) && (rejected == null || !rejected.contains(q.uid));
	}

	static JSONObject visible(Req q, String orderid) {
		JSONObject o = StubServer.find("orders", "id", orderid);
		return o != null && (q.uid.equals(o.getString("engineer")) || open(q, o)) ? o : null;
	}

	/** Orders for the wire: with their files as affixList. */
	static JSONObject show(JSONObject o) {
		JSONObject c = StubServer.out(o);
		JSONObject task = o.getJSONObject("taskForm");
		JSONArray files = new JSONArray();
		if (task != null)
			for (JSONObject f : StubServer.where("files", "taskid", task.getString("id")))
				files.add(StubServer.out(f));
		c.put("affixList", files);
		return c;
	}

	static JSONObject list(Req q, List<JSONObject> all) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : StubServer.page(all, q))
			l.add(show(o));
		return StubServer.okList("成功", l);
	}

	static JSONObject newOrders(Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : StubServer.rows("orders"))
			if (open(q, o))
				l.add(o);
		return list(q, StubServer.newest(l, "order_time"));
	}

	static JSONObject myOrders(Req q) {
		String status = q.get("status"), want = status.equals("1") ? "2" : status.equals("2") ? "3" : null;
		if (!status.isEmpty() && !status.equals("0") && want == null) // 0 (the "all" tab's search): every order of his
			return StubServer.fail("订单状态不正确");
		String name = q.get("projectName");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : StubServer.where("orders", "engineer", q.uid)) {
			JSONObject task = o.getJSONObject("taskForm");
			String project = task == null ? "" : String.valueOf(task.getString("project_name"));
			if ((want == null || want.equals(o.getString("order_status"))) && project.contains(name))
				l.add(o);
		}
		return list(q, StubServer.newest(l, "order_time"));
	}

	static JSONObject detail(Req q) {
		JSONObject o = visible(q, q.get("orderid"));
		if (o == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		return StubServer.ok("成功", show(o));
	}

	static void setStatus(JSONObject o, int s) {
		o.put("order_status", String.valueOf(s));
		o.put("order_status_note", STATUS[s]);
	}

	static JSONObject update(Req q) {
		JSONObject o = mine(q, q.get("yts_orderform.id"));
		if (o == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		int s;
		try {
			s = Integer.parseInt(q.get("yts_orderform.order_status"));
		} catch (NumberFormatException e) {
			s = -1;
		}
		if (s < 2 || s >= STATUS.length)
			return StubServer.fail("订单状态不正确");
		setStatus(o, s);
		return StubServer.ok("提交成功");
	}

	static JSONObject grab(Req q) {
		JSONObject o = StubServer.find("orders", "id", q.get("orderid"));
		if (o == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		if (!open(q, o))
			return StubServer.fail(q.uid.equals(o.getString("engineer")) ? "您已接过这个订单" : "该订单已被抢或已取消");
		setStatus(o, 2);
		o.put("engineer", q.uid);
		o.put("engineer_name", StubServer.engName(q.me));
		o.put("engineer_cellphone", q.me.getString("eng_cellphone"));
		o.put("competition_num", String.valueOf(o.getIntValue("competition_num") + 1));
		return StubServer.ok("抢单成功");
	}

	static JSONObject reject(Req q) {
		JSONObject o = StubServer.find("orders", "id", q.get("orderid"));
		if (o == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		if (!open(q, o))
			return StubServer.fail("1".equals(o.getString("order_status")) ? "您已取消过这个订单" : "该订单不是新订单");
		JSONArray rejected = o.getJSONArray("_rejected");
		if (rejected == null)
			o.put("_rejected", rejected = new JSONArray());
		rejected.add(q.uid);
		return StubServer.ok("已取消");
	}

	// ---------------------------------------------------------------- logs

	/** The log, if it belongs to one of this engineer's orders. */
	static JSONObject myLog(Req q, String logid) {
		JSONObject log = StubServer.find("logs", "id", logid);
		return log != null && mine(q, log.getString("log_orderid")) != null ? log : null;
	}

	static JSONObject logs(Req q) {
		if (mine(q, q.get("orderid")) == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		return StubServer.okList("成功", StubServer.newest(StubServer.where("logs", "log_orderid", q.get("orderid")), "commit_time"));
	}

	static JSONObject logDetail(Req q) {
		JSONObject log = myLog(q, q.get("logid"));
		if (log == null)
			return StubServer.fail(StubServer.NOT_FOUND, "日志不存在");
		return StubServer.ok("成功", log);
	}

	static JSONObject createLog(Req q) {
		JSONObject o = mine(q, q.get("yts_log.log_orderid"));
		if (o == null)
			return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		if (!"2".equals(o.getString("order_status")))
			return StubServer.fail("只有执行中的订单可以写日志");
		if (!q.has("yts_log.logcontent"))
			return StubServer.fail("日志内容不能为空");
		JSONObject log = new JSONObject(true);
		log.put("log_orderid", o.getString("id"));
		log.put("logcontent", q.get("yts_log.logcontent"));
		log.put("log_theme", q.get("yts_log.log_theme"));
		log.put("surplus_days", q.get("yts_log.surplus_days"));
		log.put("commit_time", StubServer.now());
		log.put("log_status", "1");
		log.put("log_status_name", "已提交");
		log.put("user_attitude", "0");
		log.put("user_attitude_name", "未评价");
		StubServer.insert("logs", log);
		o.put("surplus_days", log.getString("surplus_days"));
		return StubServer.ok("创建日志成功", log);
	}

	static JSONObject updateLog(Req q) {
		String id = q.has("yts_log.id") ? q.get("yts_log.id") : q.get("logid");
		JSONObject log = myLog(q, id);
		if (log == null)
			return StubServer.fail(StubServer.NOT_FOUND, "日志不存在");
		if (!"0".equals(log.getString("user_attitude")))
			return StubServer.fail("客户已评价该日志，不能修改");
		if (!q.has("yts_log.logcontent"))
			return StubServer.fail("日志内容不能为空");
		log.put("logcontent", q.get("yts_log.logcontent"));
		if (q.has("yts_log.surplus_days") && !q.get("yts_log.surplus_days").equals("null"))
			log.put("surplus_days", q.get("yts_log.surplus_days"));
		log.put("update_time", StubServer.now());
		if (q.has("yts_log.id")) // the edit screen uploads again every file it keeps, after this call
			StubServer.table("files").removeAll(StubServer.where("files", "logid", log.getString("id")));
		return StubServer.ok("修改成功");
	}

	// ---------------------------------------------------------------- files

	static JSONObject queryFiles(Req q) {
		String key, id;
		if (q.has("taskid")) {
			key = "taskid";
			id = q.get("taskid");
			boolean ok = false;
			for (JSONObject o : StubServer.rows("orders")) {
				JSONObject task = o.getJSONObject("taskForm");
				if (task != null && id.equals(task.getString("id")) && visible(q, o.getString("id")) != null)
					ok = true;
			}
			if (!ok)
				return StubServer.fail(StubServer.NOT_FOUND, "订单不存在");
		} else if (q.has("logid")) {
			key = "logid";
			id = q.get("logid");
			if (myLog(q, id) == null)
				return StubServer.fail(StubServer.NOT_FOUND, "日志不存在");
		} else if (q.has("msgid")) {
			key = "msgid";
			id = q.get("msgid");
		} else {
			return StubServer.fail("缺少参数");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject f : StubServer.where("files", key, id))
			if (!q.has("type") || q.get("type").equals(f.getString("type")))
				l.add(f);
		return StubServer.okList("成功", l);
	}

	static JSONObject upload(Req q) throws Exception {
		if (q.file == null)
			return StubServer.fail("没有收到上传的文件");
		JSONObject f = new JSONObject(true);
		String type = q.get("type"), ext = "jpg";
		if (q.has("logid")) {
			JSONObject log = myLog(q, q.get("logid"));
			if (log == null)
				return StubServer.fail(StubServer.NOT_FOUND, "日志不存在");
			if (type.isEmpty())
				type = "4";
			if (!type.equals("4") && !type.equals("5") && !type.equals("6"))
				return StubServer.fail("文件类型不正确");
			ext = type.equals("5") ? "amr" : type.equals("6") ? "mp4" : "jpg";
			f.put("logid", log.getString("id"));
			if (!type.equals("4")) // one voice note and one video per log: a new one replaces the old
				for (JSONObject old : StubServer.where("files", "logid", log.getString("id")))
					if (type.equals(old.getString("type")))
						StubServer.table("files").remove(old);
		} else if (q.has("msgid")) {
			JSONObject msg = StubServer.find("posts", "id", q.get("msgid"));
			if (msg == null)
				return StubServer.fail(StubServer.NOT_FOUND, "帖子不存在");
			if (!q.uid.equals(msg.getString("msg_engid")))
				return StubServer.fail("只能给自己的帖子上传图片");
			f.put("msgid", msg.getString("id"));
		} else if (q.has("head_engid")) {
			if (!q.uid.equals(q.get("head_engid")))
				return StubServer.fail("只能修改自己的头像");
			f.put("head_engid", q.uid);
		} else {
			return StubServer.fail("缺少参数");
		}
		f.put("type", type);
		f.put("engid", q.uid);
		f.put("file_name", q.fileName);
		f.put("upload_time", StubServer.now());
		String id = StubServer.nextId("files");
		f.put("path", StubServer.saveFile(id, q.file, q.fileName, ext));
		StubServer.insert("files", f);
		if (f.containsKey("head_engid"))
			q.me.put("head_path", f.getString("path"));
		return StubServer.ok("上传成功", f);
	}

	static JSONObject deleteFile(Req q) {
		JSONObject f = StubServer.find("files", "id", q.get("affixid"));
		if (f == null || !q.uid.equals(f.getString("engid")))
			return StubServer.fail(StubServer.NOT_FOUND, "附件不存在");
		StubServer.table("files").remove(f);
		return StubServer.ok("删除成功");
	}
}
