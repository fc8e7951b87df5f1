// Stand-in for xUtils 2's HttpUtils: only download(...), a plain HTTP GET with HttpURLConnection
// (so the JVM proxy settings apply) run on a background thread, with the callbacks posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target. autoResume: when target already holds bytes, asks for the rest with a
	 * Range header and appends if the server answers 206 (otherwise rewrites the file). autoRename: when the
	 * response names a file (Content-Disposition), the download is renamed to that name in the same directory.
	 */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, target, autoResume, autoRename);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(String.valueOf(e.getMessage()), e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}, "HttpUtils-download").start();
	}

	private static File fetch(String url, String target, boolean autoResume, boolean autoRename) throws Exception {
		File file = new File(target);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		long start = autoResume && file.exists() ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && start > 0) {
				// the file is already complete
				return file;
			}
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, start > 0 && code == 206);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (autoRename) {
				String name = fileName(conn.getHeaderField("Content-Disposition"));
				if (name != null) {
					File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
					if (renamed.equals(file) || file.renameTo(renamed)) {
						file = renamed;
					}
				}
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.toLowerCase().indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).trim();
		int end = name.indexOf(';');
		if (end >= 0) {
			name = name.substring(0, end).trim();
		}
		name = name.replace("\"", "");
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		return name.length() == 0 ? null : name;
	}
}
