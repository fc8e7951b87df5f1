/*
 * Backend stand-in: a small replacement for the real backend of the engineer app, which can't be had here.
 * Core part: transport (on 127.0.0.1 a proxy port, which the app's JVM uses as its HTTPS proxy: a CONNECT tunnel
 * reaches a JDK HttpsServer whose key and certificate, for the hosts the app names, keytool makes at each start, so
 * https://203.0.113.10:8080/yitiaoshi/engineer_login.do lands here), routing of
 * <module>_<action>.do under /yitiaoshi/ and /app/, lenient parameter parsing (form bodies, query strings,
 * multipart uploads), the {error, information, datas} envelope, the session check, the in-memory store
 * (seeded from /server/seed.json) and serving of stored files. The API areas (Account, Profile, Orders,
 * Community, Money) register their handlers here.
 * Codes: 0000 success, 0001 request refused (information says why), 0002 not logged in / token ended,
 * 0003 no such record, 0404 no such endpoint, 9999 stand-in failure.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {

	/** One endpoint: gets the parsed request, returns the envelope (made with ok/fail). */
	interface Api {
		JSONObject call(Req q) throws Exception;
	}

	/** A parsed request: parameters, the logged-in engineer (if the session check passed) and the uploaded file. */
	static final class Req {
		final Map<String, String> p = new LinkedHashMap<String, String>();
		String uid;
		JSONObject me;
		byte[] file;
		String fileName;

		/** Raw value ("" when missing). */
		String raw(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		/** Trimmed value ("" when missing). */
		String get(String k) {
			return raw(k).trim();
		}

		boolean has(String k) {
			return !get(k).isEmpty();
		}
	}

	static final String OK = "0000", BAD = "0001", NO_LOGIN = "0002", NOT_FOUND = "0003";
	static final int PAGE_SIZE = 5;
	static final Object LOCK = new Object();
	static final Map<String, Api> APIS = new HashMap<String, Api>();
	static final Set<String> OPEN = new HashSet<String>(Arrays.asList("engineer_login", "engineer_addEngineer",
			"user_sendVerificationCode", "engineer_changePassword"));
	/** token -> engineer id */
	static final Map<String, String> SESSIONS = new HashMap<String, String>();
	static final String[] CONTEXTS = { "/yitiaoshi/", "/app/" };
	static JSONObject db;
	static Path fileDir;
	static HttpsServer server;
	static int port;
	/** The stand-in's key store (PKCS12), which also serves as the trust store of the JVM that uses it. */
	public static String keystore;
	public static final String STORE_PASSWORD = "stand-in";

	public static synchronized int start(int wanted) {
		if (server != null)
			return port;
		try {
			load();
			Account.register();
			Profile.register();
			Orders.register();
			Community.register();
			Money.register();
			final HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			s.createContext("/", ex -> handle(ex));
			s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stand-in-http")));
			final ServerSocket front = new ServerSocket(wanted, 50, InetAddress.getByName("127.0.0.1"));
			// started from a daemon thread so the dispatcher thread is a daemon too (a test JVM can end)
			Thread t = daemon(() -> s.start(), "stand-in-start");
			t.start();
			t.join();
			daemon(() -> proxy(front, s.getAddress().getPort()), "stand-in-proxy").start();
			server = s;
			port = front.getLocalPort();
			return port;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	public static void main(String[] args) throws Exception {
		int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stand-in listening on 127.0.0.1:" + p + " (proxy); its certificate is in " + keystore
				+ ", store password " + STORE_PASSWORD);
		Thread.currentThread().join();
	}

	static void on(String name, Api api) {
		APIS.put(name, api);
	}

	// ---------------------------------------------------------------- transport

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** A fresh key pair and self-signed certificate for the hosts the app names, made by keytool. */
	static SSLContext tlsContext() throws Exception {
		keystore = Files.createTempDirectory("stand-in-tls").resolve("stand-in.p12").toString();
		Process k = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=backend stand-in", "-ext", "SAN=ip:203.0.113.10,ip:203.0.113.1,ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", keystore, "-storepass", STORE_PASSWORD).redirectErrorStream(true)
				.start();
		byte[] out = readAll(k.getInputStream());
		if (k.waitFor() != 0)
			throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
			ks.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** The proxy port: a CONNECT is answered and tunnelled to the TLS server; any other request is closed. */
	static void proxy(ServerSocket front, int tlsPort) {
		while (true) {
			final Socket c;
			try {
				c = front.accept();
			} catch (IOException e) {
				return;
			}
			daemon(() -> {
				try (Socket client = c) {
					InputStream in = client.getInputStream();
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					for (int b; !head.toString("ISO-8859-1").endsWith("\r\n\r\n"); head.write(b))
						if ((b = in.read()) < 0)
							return;
					if (!head.toString("ISO-8859-1").startsWith("CONNECT "))
						return;
					try (Socket up = new Socket("127.0.0.1", tlsPort)) {
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
								.getBytes(StandardCharsets.ISO_8859_1));
						Thread back = daemon(() -> pipe(up, client), "stand-in-tunnel");
						back.start();
						pipe(client, up);
						back.join();
					}
				} catch (Exception e) {
					// the app closed the connection
				}
			}, "stand-in-tunnel").start();
		}
	}

	static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rel = null;
			for (String c : CONTEXTS)
				if (path != null && path.startsWith(c))
					rel = path.substring(c.length());
			if (rel != null && rel.endsWith(".do"))
				api(ex, rel.substring(0, rel.length() - 3));
			else if (rel != null && "GET".equals(ex.getRequestMethod()))
				serveFile(ex, rel);
			else
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "stand-in error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void api(HttpExchange ex, String name) throws IOException {
		Req q = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			form(utf8(query), q);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
			multipart(body, type, q);
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8), q);
		Api api = APIS.get(name);
		JSONObject env;
		int status = 200;
		synchronized (LOCK) {
			if (api == null) {
				env = fail("0404", "接口不存在：" + name);
				status = 404;
			} else if (!OPEN.contains(name) && !session(q)) {
				env = fail(NO_LOGIN, "登录已失效，请重新登录");
			} else {
				try {
					env = api.call(q);
				} catch (Exception e) {
					e.printStackTrace();
					env = fail("9999", "服务器繁忙，请稍后再试");
				}
			}
			body = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect)
					.getBytes(StandardCharsets.UTF_8);
		}
		send(ex, status, "application/json;charset=UTF-8", body);
	}

	static boolean session(Req q) {
		String token = q.get("token");
		String uid = q.get("user_id");
		if (uid.isEmpty() || !uid.equals(SESSIONS.get(token)))
			return false;
		q.uid = uid;
		q.me = find("engineers", "id", uid);
		return q.me != null;
	}

	static String newSession(JSONObject eng) {
		String token = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(token, eng.getString("id"));
		return token;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.flush();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The request line is read as ISO-8859-1: give raw UTF-8 bytes back their meaning. */
	static String utf8(String s) {
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) > 0xff)
				return s;
		return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** k=v&k=v, values mostly raw (not URL-encoded): decode only where that is safe and works. */
	static void form(String s, Req q) {
		for (String part : s.split("&")) {
			if (part.isEmpty())
				continue;
			int i = part.indexOf('=');
			String k = i < 0 ? part : part.substring(0, i);
			String v = i < 0 ? "" : part.substring(i + 1);
			q.p.put(decode(k).trim(), decode(v));
		}
	}

	/** Values with non-ASCII characters were sent raw (an encoded value is pure ASCII): they are kept as they are. */
	static String decode(String s) {
		if (s.indexOf('%') < 0 && s.indexOf('+') < 0 || !s.chars().allMatch(ch -> ch < 0x80))
			return s;
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void multipart(byte[] body, String type, Req q) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!m.find())
			return;
		byte[] delim = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			int hdrEnd = indexOf(body, crlf2, start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next)
				break;
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			int from = hdrEnd + 4, to = next;
			if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n')
				to -= 2;
			String name = attr(headers, "name"), file = attr(headers, "filename");
			byte[] data = Arrays.copyOfRange(body, from, Math.max(from, to));
			if (file != null) {
				q.file = data;
				q.fileName = file;
			} else if (name != null) {
				q.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- envelope

	static JSONObject env(String code, String info, JSONArray datas) {
		JSONObject o = new JSONObject(true);
		o.put("error", code);
		o.put("information", info);
		o.put("datas", datas);
		return o;
	}

	/** Success with the given items as datas (JSONObjects are copied without internal "_" fields). */
	static JSONObject ok(String info, Object... items) {
		return okList(info, Arrays.asList(items));
	}

	static JSONObject okList(String info, List<?> items) {
		JSONArray a = new JSONArray();
		for (Object o : items)
			a.add(o instanceof JSONObject ? out((JSONObject) o) : o);
		return env(OK, info, a);
	}

	static JSONObject fail(String info) {
		return env(BAD, info, new JSONArray());
	}

	static JSONObject fail(String code, String info) {
		return env(code, info, new JSONArray());
	}

	/** Copy for the wire: keys starting with "_" are the stand-in's own bookkeeping. */
	static JSONObject out(JSONObject o) {
		JSONObject c = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				c.put(e.getKey(), e.getValue());
		return c;
	}

	/** One page (API.md 0.5: page 0, 1, 2 ...); no page parameter = everything. */
	static List<JSONObject> page(List<JSONObject> all, Req q) {
		if (!q.has("page"))
			return all;
		int p;
		try {
			p = Math.max(0, Integer.parseInt(q.get("page")));
		} catch (NumberFormatException e) {
			p = 0;
		}
		int from = Math.min(all.size(), p * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	// ---------------------------------------------------------------- store

	static JSONArray table(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			db.put(name, a);
		}
		return a;
	}

	static List<JSONObject> rows(String name) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : table(name))
			l.add((JSONObject) o);
		return l;
	}

	static List<JSONObject> where(String name, String key, String value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(name))
			if (value.equals(o.getString(key)))
				l.add(o);
		return l;
	}

	static JSONObject find(String name, String key, String value) {
		List<JSONObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Sorts the rows newest first by a time field (yyyy-MM-dd HH:mm:ss). */
	static List<JSONObject> newest(List<JSONObject> l, final String key) {
		Collections.sort(l, (a, b) -> String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key))));
		return l;
	}

	static String nextId(String name) {
		long max = 0;
		for (JSONObject o : rows(name)) {
			try {
				max = Math.max(max, Long.parseLong(o.getString("id")));
			} catch (Exception e) {
				// ids are numbers in this store
			}
		}
		return String.valueOf(max + 1);
	}

	static JSONObject insert(String name, JSONObject row) {
		JSONObject r = new JSONObject(true);
		r.put("id", nextId(name));
		r.putAll(row);
		row.clear();
		row.putAll(r);
		table(name).add(row);
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** Shown name of an engineer: nickname, else real name, else the phone. */
	static String engName(JSONObject eng) {
		for (String k : new String[] { "eng_username", "realname", "eng_cellphone" })
			if (eng.getString(k) != null && !eng.getString(k).trim().isEmpty())
				return eng.getString(k);
		return "新人";
	}

	/** Seed from /server/seed.json; {THIS_MONTH} {LAST_MONTH} {NEXT_MONTH} {TODAY} {YESTERDAY} become dates of now. */
	static void load() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/server/seed.json");
		byte[] raw = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/server/seed.json"));
		if (in != null)
			in.close();
		String text = new String(raw, StandardCharsets.UTF_8);
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM"), day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		text = text.replace("{THIS_MONTH}", month.format(c.getTime())).replace("{TODAY}", day.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, -1);
		text = text.replace("{YESTERDAY}", day.format(c.getTime()));
		c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		text = text.replace("{LAST_MONTH}", month.format(c.getTime()));
		c.add(Calendar.MONTH, 2);
		text = text.replace("{NEXT_MONTH}", month.format(c.getTime()));
		db = JSON.parseObject(text, Feature.OrderedField);
		fileDir = Files.createTempDirectory("stand-in-files");
		// placeholder files for every seeded path
		Set<String> paths = new HashSet<String>();
		for (JSONObject f : rows("files"))
			paths.add(f.getString("path"));
		for (JSONObject e : rows("engineers"))
			paths.add(e.getString("head_path"));
		for (JSONObject b : rows("brands"))
			for (Object f : b.getJSONArray("affixList"))
				paths.add(((JSONObject) f).getString("path"));
		for (String p : paths) {
			if (p == null || p.isEmpty())
				continue;
			Path target = resolve(p);
			Files.createDirectories(target.getParent());
			Files.write(target, placeholder(p));
		}
	}

	// ---------------------------------------------------------------- files

	static Path resolve(String rel) {
		Path p = fileDir.resolve(rel.replace('\\', '/')).normalize();
		return p.startsWith(fileDir) ? p : null;
	}

	/** Store an uploaded file; returns its path relative to the context root (with / separators). */
	static String saveFile(String id, byte[] data, String fileName, String defExt) throws IOException {
		String ext = defExt;
		if (fileName != null) {
			Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(fileName.trim());
			if (m.find())
				ext = m.group(1).toLowerCase();
		}
		String rel = "upload/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + id + "_"
				+ Long.toString(System.nanoTime(), 36) + "." + ext;
		Path target = resolve(rel);
		Files.createDirectories(target.getParent());
		Files.write(target, data == null ? new byte[0] : data);
		return rel;
	}

	static void serveFile(HttpExchange ex, String rel) throws IOException {
		Path p = resolve(rel);
		if (p == null || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] data = Files.readAllBytes(p);
		String name = p.getFileName().toString().toLowerCase();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
				? "image/jpeg" : name.endsWith(".amr") ? "audio/amr" : name.endsWith(".mp4") ? "video/mp4"
				: "application/octet-stream";
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
		if (m != null && m.find()) {
			int from = (int) Math.min(Long.parseLong(m.group(1)), data.length);
			if (from >= data.length && data.length > 0) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(ex, 416, type, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			send(ex, 206, type, Arrays.copyOfRange(data, from, data.length));
			return;
		}
		send(ex, 200, type, data);
	}

	/** Small generated stand-in content for a seeded path: a solid PNG (colour from the path), or a few bytes. */
	static byte[] placeholder(String path) throws IOException {
		String lower = path.toLowerCase();
		if (lower.endsWith(".amr")) {
			byte[] b = new byte[6 + 5 * 32];
			System.arraycopy("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1), 0, b, 0, 6);
			for (int i = 0; i < 5; i++)
				b[6 + i * 32] = 0x3c;
			return b;
		}
		if (lower.endsWith(".mp4"))
			return new byte[] { 0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o',
					'm', 'm', 'p', '4', '1' };
		return png(16, 16, path.hashCode() | 0x404040);
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}
}
