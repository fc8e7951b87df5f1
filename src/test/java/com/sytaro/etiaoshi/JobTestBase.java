package com.sytaro.etiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytaro.etiaoshi.activity.login.LoginSystemActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app's screens under Robolectric against the backend stand-in (stubs/server), which is started once per
 * JVM on 127.0.0.1; the JVM's https proxy setting sends the app's fixed URLs there, and its trust store is the
 * stand-in's certificate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";

	@BeforeClass
	public static void startStandIn() throws Exception {
		// the system class loader keeps one server for every test class
		Object port = ClassLoader.getSystemClassLoader().loadClass("server.StubServer")
				.getMethod("start", int.class).invoke(null, 0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("javax.net.ssl.trustStore", String.valueOf(standIn("server.StubServer", "keystore")));
		System.setProperty("javax.net.ssl.trustStorePassword",
				String.valueOf(standIn("server.StubServer", "STORE_PASSWORD")));
	}

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Ends the screens a test started, so that their timers (the main screen's order poll) stop with the test. */
	@After
	public void destroyStarted() {
		for (ActivityController<?> controller : started) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		started.clear();
	}

	/** Opens the screen and waits until it has the answers to what it asked for. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		settle();
		return controller.get();
	}

	protected static <T extends Activity> T start(Class<T> cls) throws Exception {
		return start(cls, null);
	}

	/** Logs in on the login screen as a user does and opens the main screen it starts. */
	protected static MainActivity login(String phone, String password) throws Exception {
		LoginSystemActivity login = start(LoginSystemActivity.class);
		type(login, R.id.et_phonenumber, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.tv_loginsystem);
		waitForToast("登录成功");
		return start(MainActivity.class, nextStarted(login));
	}

	protected static MainActivity login() throws Exception {
		return login(PHONE, PASSWORD);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds once the screens have had every answer they asked for (answers
	 * from the stand-in arrive on other threads), as a person reads a screen once it shows its data.
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		boolean wasAnswered = false;
		while (System.currentTimeMillis() < end) {
			idle();
			// twice in a row: a request just handed to the pool is for a moment neither queued nor running
			boolean answered = answered();
			if (answered && wasAnswered && condition.call()) {
				return;
			}
			wasAnswered = answered;
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** No request of GetPostUtil's or download is queued or running, and the main thread has handled every answer. */
	private static boolean answered() throws Exception {
		Field pool = GetPostUtil.class.getDeclaredField("EXECUTOR");
		pool.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
		if (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
			return false;
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("HttpUtils-download")) {
				return false;
			}
		}
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Waits until the screens have had their answers. */
	protected static void settle() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	/** Asks the stand-in directly, as the screens do, and returns its answer or the error text. */
	protected static String ask(String api, String params) throws Exception {
		final String[] answer = new String[1];
		GetPostUtil.sendPost(null, "https://203.0.113.10:8080/yitiaoshi/" + api + ".do", params,
				new GetPostUtil.MyHttpResponse() {
					public void responseOk(String s) {
						answer[0] = s;
					}

					public void responseError(String s) {
						answer[0] = s;
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}

	/** Steps of a test that may throw. */
	protected interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the stand-in out of reach: the proxy setting points at a closed port. */
	protected static void offline(Steps steps) throws Exception {
		String port = System.getProperty("https.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			steps.run();
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	/** Runs the steps while the stand-in holds back every answer, as on a slow network. */
	protected static void beforeAnswers(Steps steps) throws Exception {
		synchronized (standIn("server.StubServer", "LOCK")) {
			steps.run();
		}
	}

	/** A static field of the stand-in's, read through the system class loader that keeps it. */
	protected static Object standIn(String cls, String field) throws Exception {
		Field f = ClassLoader.getSystemClassLoader().loadClass(cls).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The stand-in's stored record (a fastjson JSONObject) in the table whose key has the value, or null. */
	protected static Object stored(String table, String key, String value) throws Exception {
		Method find = ClassLoader.getSystemClassLoader().loadClass("server.StubServer")
				.getDeclaredMethod("find", String.class, String.class, String.class);
		find.setAccessible(true);
		return find.invoke(null, table, key, value);
	}

	/** The verification code the stand-in last sent to the phone by SMS. */
	@SuppressWarnings("unchecked")
	protected static String smsCode(String phone) throws Exception {
		return ((Map<String, String>) standIn("server.Account", "CODES")).get(phone);
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view once the screen has had its answers. */
	protected static void click(Activity activity, int id) throws Exception {
		settle();
		activity.findViewById(id).performClick();
		idle();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the screen that this one started, which must be of the given class. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Taps the view and starts the screen it opens. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
		click(from, id);
		return open(from, cls);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static File write(File f, byte[] data) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	/** An 8x8 picture of one colour, as PNG bytes. */
	protected static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Launches the manifest's launcher activity, as the home screen does. */
	protected static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	public static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	/** The texts a person sees on the screen, one per line. */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
