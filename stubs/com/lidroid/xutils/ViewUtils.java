// Stand-in for xUtils 2's ViewUtils: applies @ContentView, fills @ViewInject fields and wires @OnClick handlers
// by reflection, for the class of the handler and its superclasses up to the first android class.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/** Sets the @ContentView layout (if any), then injects views and click handlers found in the activity. */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); isOwnClass(c); c = c.getSuperclass()) {
			ContentView contentView = c.getAnnotation(ContentView.class);
			if (contentView != null) {
				activity.setContentView(contentView.value());
				break;
			}
		}
		injectInto(activity, activity, null);
	}

	/** Injects views and click handlers of handler (a fragment or holder), finding the views in root. */
	public static void inject(Object handler, View root) {
		injectInto(handler, null, root);
	}

	private static boolean isOwnClass(Class<?> c) {
		if (c == null) {
			return false;
		}
		String name = c.getName();
		return !name.startsWith("android.") && !name.startsWith("java.") && !name.startsWith("javax.");
	}

	private static View find(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}

	private static void injectInto(Object handler, Activity activity, View root) {
		for (Class<?> c = handler.getClass(); isOwnClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = find(activity, root, inject.value());
				if (view == null) {
					Log.w(TAG, "no view for field " + c.getSimpleName() + "." + field.getName());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot set " + c.getSimpleName() + "." + field.getName(), e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				View.OnClickListener listener = new ClickHandler(handler, method);
				for (int id : onClick.value()) {
					View view = find(activity, root, id);
					if (view != null) {
						view.setOnClickListener(listener);
					} else {
						Log.w(TAG, "no view for click handler " + c.getSimpleName() + "." + method.getName());
					}
				}
			}
		}
	}

	private static class ClickHandler implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		ClickHandler(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(handler, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
