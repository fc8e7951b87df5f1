/*
 * Checks how JsonUtils reads replies made of an error code, an information text and a datas array.
 * Code 0000 yields the parsed datas, any other code yields null or false and toasts the
 * information, and unparseable text yields null or false with no toast. Robolectric lets
 * ShadowToast capture the toasts.
 */
package com.sytaro.etiaoshi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sytaro.etiaoshi.beans.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
	/**
	 * JsonUtils shows its toasts through this application context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A success reply holding two help items.
	 */
	private static final String OK = "{\"error\":\"0000\",\"information\":\"成功\",\"datas\":"
			+ "[{\"question\":\"怎么抢单\"},{\"question\":\"怎么提现\"}]}";
	/**
	 * A refused reply with an empty datas array.
	 */
	private static final String REFUSED = "{\"error\":\"0001\",\"information\":\"密码错误\",\"datas\":[]}";

	@Test
	public void successParsesTheDatas() {
		// getDetail returns the first element of datas, while getDetailArray returns all of them
		// in order.
		assertEquals("怎么抢单", JsonUtils.getDetail(context, OK, Help.class).getQuestion());
		List<Help> list = JsonUtils.getDetailArray(context, OK, Help.class);
		assertEquals(2, list.size());
		assertEquals("怎么提现", list.get(1).getQuestion());
		assertTrue(JsonUtils.getDetailStatus(context, OK));
		// getStringData returns the first element of datas as JSON text.
		assertEquals("{\"question\":\"怎么抢单\"}", JsonUtils.getStringData(context, OK));
		// A success reply shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherCodeShowsTheInformation() {
		assertNull(JsonUtils.getDetail(context, REFUSED, Help.class));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Changing the information text proves this toast comes from this reply and not from the
		// previous one.
		assertNull(JsonUtils.getDetailArray(context, REFUSED.replace("密码错误", "无权限"), Help.class));
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		assertFalse(JsonUtils.getDetailStatus(context, REFUSED));
		assertNull(JsonUtils.getStringData(context, REFUSED));
	}

	@Test
	public void signInNeedsATrueFirstElement() {
		// Signed in only when the first element is true; an empty array counts as not signed in.
		assertTrue(JsonUtils.getIsSignln(context, "{\"error\":\"0000\",\"datas\":[true]}"));
		assertFalse(JsonUtils.getIsSignln(context, "{\"error\":\"0000\",\"datas\":[false]}"));
		assertFalse(JsonUtils.getIsSignln(context, "{\"error\":\"0000\",\"datas\":[]}"));
	}

	@Test
	public void brokenAnswersGiveNothing() {
		// Non-JSON text, a reply with no error field, and an empty string all give null or false,
		// and show no toast at all.
		assertNull(JsonUtils.getDetail(context, "<html>", Help.class));
		assertNull(JsonUtils.getDetailArray(context, "{\"information\":\"x\"}", Help.class));
		assertFalse(JsonUtils.getDetailStatus(context, ""));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
