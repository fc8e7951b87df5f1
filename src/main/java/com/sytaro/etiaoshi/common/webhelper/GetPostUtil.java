/*
 * Runs HTTP requests on a pool of three daemon threads. Each public method wraps its work in a
 * Request, and run executes it in the background, then posts exactly one outcome to the main
 * thread. Form posts, uploads and downloads share open, readBody and copy. Uploads go through
 * multipart, which writes a header, the file bytes and a closing boundary under a fixed content
 * length. A non-200 status becomes an HttpCodeException and is reported with its code; every other
 * failure is reported with one generic network message.
 */
package com.sytaro.etiaoshi.common.webhelper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP helper: form posts, multipart uploads and downloads. Requests run on a small background pool; the
 * callbacks run on the main thread. Connections come from URL.openConnection(), so the JVM's proxy settings apply.
 */
public class GetPostUtil {

	private static final String TAG = "GetPostUtil";
	/**
	 * Applied in milliseconds to both the connect and the read, for each connection.
	 */
	private static final int TIMEOUT = 20000;
	private static final String CHARSET = "UTF-8";
	private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

	/**
	 * At most three requests run at once, and later ones wait in the pool's queue; daemon threads
	 * do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "GetPostUtil");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * run calls exactly one of these per request, on the main thread, unless the callback is null.
	 */
	public interface MyHttpResponse {
		void responseOk(String response);

		void responseError(String error);
	}

	/** 图片上传的回调，与 MyHttpResponse 相同 */
	public interface FilePostCallback extends MyHttpResponse {
	}

	/** 表单提交：params 为调用方拼好的 k=v&k=v，按原样以 UTF-8 发送 */
	public static void sendPost(Context context, final String url, final String params,
			final MyHttpResponse callback) {
		run(new Request() {
			@Override
			String execute() throws IOException {
				// params is sent without encoding, so the caller must already have URL-encoded the
				// values; null sends an empty body.
				byte[] body = (params == null ? "" : params).getBytes(CHARSET);
				HttpURLConnection conn = open(url);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length mode sends a Content-Length equal to body.length, so the exact byte
				// count must be written.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
				return readBody(conn);
			}
		}, callback);
	}

	/** 上传图片（content: 或 file: Uri），fileField 为文件字段名 */
	public static void picturePost(final Context context, final String url, final Uri image,
			final String fileField, final HashMap<String, String> fields, final FilePostCallback callback) {
		run(new Request() {
			@Override
			String execute() throws IOException {
				// openInputStream handles both content: and file: Uris.
				InputStream in = context.getContentResolver().openInputStream(image);
				if (in == null) {
					throw new IOException("cannot open " + image);
				}
				// For example, a Uri whose last segment is "42" is sent as "42.jpg", "a.png" stays
				// unchanged, and a Uri with no last segment is sent as "image.jpg".
				String name = image.getLastPathSegment();
				if (name == null || name.length() == 0) {
					name = "image.jpg";
				} else if (name.indexOf('.') < 0) {
					name = name + ".jpg";
				}
				// The resolver's type is used when it has one; otherwise the type is guessed from
				// the name, so "42.jpg" gives image/jpeg.
				String type = context.getContentResolver().getType(image);
				if (type == null) {
					type = contentType(name);
				}
				// Length -1 marks the stream's size as unknown, which makes multipart read the
				// whole image into memory first.
				return multipart(url, fields, fileField, name, type, in, -1);
			}
		}, callback);
	}

	/** 上传文件（语音、视频），fileField 为文件字段名 */
	public static void uploadFile(final String url, final File file, final String fileField,
			final HashMap<String, String> fields, final MyHttpResponse callback) {
		run(new Request() {
			@Override
			String execute() throws IOException {
				// A missing file throws FileNotFoundException here and reaches the callback as the
				// generic network error; multipart closes the stream.
				return multipart(url, fields, fileField, file.getName(), contentType(file.getName()),
						new FileInputStream(file), file.length());
			}
		}, callback);
	}

	/** 下载文件到 localPath，成功时回调 localPath */
	public static void FileDownload(final String url, final String localPath, final MyHttpResponse callback) {
		run(new Request() {
			@Override
			String execute() throws IOException {
				HttpURLConnection conn = open(url);
				// A non-200 reply aborts before the target file is created or truncated.
				checkCode(conn);
				File target = new File(localPath);
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(target);
					try {
						copy(in, out);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// Deletes the partial file when writing fails, then rethrows so the callback
					// gets the error.
					target.delete();
					throw e;
				} finally {
					in.close();
					conn.disconnect();
				}
				return localPath;
			}
		}, callback);
	}

	private static abstract class Request {
		abstract String execute() throws IOException;
	}

	/** 后台执行请求，主线程回调 */
	private static void run(final Request request, final MyHttpResponse callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					result = request.execute();
				} catch (HttpCodeException e) {
					Log.e(TAG, e.getMessage());
					// For example, a 500 reply produces "服务器响应错误(500)，请稍后重试".
					error = "服务器响应错误(" + e.code + ")，请稍后重试";
				} catch (Exception e) {
					Log.e(TAG, "request failed", e);
					// Any other failure, including runtime exceptions from execute, gets this same
					// message.
					error = NETWORK_ERROR;
				}
				final String ok = result;
				final String fail = error;
				// A new main-looper Handler for each request delivers the outcome on the UI
				// thread; with a null callback the request still runs and its result is dropped.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (fail == null) {
							callback.responseOk(ok);
						} else {
							callback.responseError(fail);
						}
					}
				});
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** multipart/form-data：文本字段加一个文件；length 未知（-1）时先读入内存 */
	private static String multipart(String url, Map<String, String> fields, String fileField, String fileName,
			String fileType, InputStream in, long length) throws IOException {
		try {
			// The boundary is built from the current time, so field values or file bytes that
			// contain it would split the body.
			String boundary = "----etiaoshi" + System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			if (fields != null) {
				for (Map.Entry<String, String> entry : fields.entrySet()) {
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
					// A null value is sent as the text "null".
					sb.append(String.valueOf(entry.getValue())).append("\r\n");
				}
			}
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(fileField).append("\"; filename=\"")
					.append(fileName).append("\"\r\n");
			sb.append("Content-Type: ").append(fileType).append("\r\n\r\n");
			// Field names, values, the file name and the content type are all encoded as UTF-8.
			byte[] head = sb.toString().getBytes(CHARSET);
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(CHARSET);
			byte[] data = null;
			// When the length is unknown, the whole stream is read into memory so its size is
			// known before the content length is fixed.
			if (length < 0) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				copy(in, buffer);
				data = buffer.toByteArray();
				length = data.length;
			}
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// For example, a 180-byte head, a 5000-byte file and a 40-byte tail declare 5220
			// bytes, which must match what is written exactly.
			conn.setFixedLengthStreamingMode(head.length + length + tail.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(head);
				if (data != null) {
					out.write(data);
				} else {
					copy(in, out);
				}
				out.write(tail);
			} finally {
				out.close();
			}
			return readBody(conn);
		} finally {
			// Closes the input stream on every path, including failures before the connection is
			// opened.
			in.close();
		}
	}

	private static String contentType(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}

	private static void checkCode(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Only 200 counts as success, so 201 or 204 are reported as errors.
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new HttpCodeException(code, conn.getURL().toString());
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		checkCode(conn);
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			copy(in, buffer);
			// The body is decoded as UTF-8, whatever charset the response declares.
			return new String(buffer.toByteArray(), CHARSET);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Carries the status code so that run can put it in the error text.
	 */
	private static class HttpCodeException extends IOException {
		private static final long serialVersionUID = 1L;
		final int code;

		HttpCodeException(int code, String url) {
			super("HTTP " + code + " " + url);
			this.code = code;
		}
	}
}
