package com.sytaro.etiaoshi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sytaro.etiaoshi.JobTestBase;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.login.RegisterActivity;
import com.sytaro.etiaoshi.activity.main.MainActivity;
import com.sytaro.etiaoshi.common.imagehelper.PopWindowSelectCaremer;
import com.sytaro.etiaoshi.activity.personcommit.ServiceAreaActivity;
import com.sytaro.etiaoshi.locationservice.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import sortlistview.SortModel;

/** Steps shared by the profile tests. */
abstract class ProfileTestBase extends JobTestBase {
	/** The engineer seeded for these tests (his orders 141-144, one rated). */
	static final String ME = "13700137000";

	static Object stored(String phone) throws Exception {
		return stored("engineers", "eng_cellphone", phone);
	}

	static JSONObject server(String phone) throws Exception {
		return JSON.parseObject(String.valueOf(stored(phone)));
	}

	static String fields(String phone, String... keys) throws Exception {
		JSONObject me = server(phone);
		return Arrays.stream(keys).map(me::getString).collect(Collectors.joining("|"));
	}

	/** A change made on the platform's side. */
	static void setOnServer(String phone, String key, String value) throws Exception {
		Object eng = stored(phone);
		eng.getClass().getMethod("put", String.class, Object.class).invoke(eng, key, value);
	}

	static MainActivity mine(String phone) throws Exception {
		MainActivity main = login(phone, PASSWORD);
		click(main, R.id.rb_mine);
		return main;
	}

	static String texts(Activity a, int... ids) {
		return Arrays.stream(ids).mapToObj(id -> text(a, id)).collect(Collectors.joining("|"));
	}

	static void waitText(Activity a, int id, String want) throws Exception {
		waitUntil(() -> want.equals(text(a, id)));
	}

	/** The closed screen's result reaches the screen that started it. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Picks a picture from the gallery in the picker and crops it as the system apps would; returns the crop request. */
	static Intent pictureFor(Activity screen, int id) throws Exception {
		PopWindowSelectCaremer pick = open(screen, id, PopWindowSelectCaremer.class);
		click(pick, R.id.btn_pick);
		Intent gallery = nextStarted(pick);
		File photo = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), png(0));
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		back(screen, pick);
		Intent crop = nextStarted(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		assertTrue(photo.renameTo(cropped));
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		idle();
		return crop;
	}

	/** Fills in one input screen of a form: refused while empty, then the value is returned. */
	static void input(Activity form, int row, Class<? extends Activity> cls, int field, String empty, String value)
			throws Exception {
		Activity in = open(form, row, cls);
		click(in, R.id.tv_commit);
		assertEquals(empty, toast());
		assertFalse(in.isFinishing());
		type(in, field, value);
		click(in, R.id.tv_commit);
		back(form, in);
	}

	/** Taps a city in the picker's A-Z list. */
	static void pickCity(ServiceAreaActivity picker, String name) throws Exception {
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((SortModel) list.getAdapter().getItem(i)).getName()))
				tapItem(list, i);
		assertTrue(picker.isFinishing());
	}

	/** Runs the location service the main screen started, the device being at the given place. */
	static void locate(MainActivity main, String city, String district) {
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		System.setProperty("location.city", city);
		System.setProperty("location.district", district);
		try {
			Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
			idle();
		} finally {
			System.clearProperty("location.city");
			System.clearProperty("location.district");
		}
	}

	/** Registers a new engineer on the register screen and returns the screen it opens. */
	static Intent register(String phone) throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.et_phonenumber, phone);
		click(reg, R.id.tv_getcode);
		waitForToast("发送成功");
		type(reg, R.id.et_code, smsCode(phone));
		type(reg, R.id.et_password, PASSWORD);
		((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(true);
		click(reg, R.id.tv_next);
		waitForToast("注册成功");
		return nextStarted(reg);
	}
}
