/*
 * Shows a toast at once and returns it, taking either a string resource or literal text with a
 * short or long duration. Every public method goes through one private helper, which builds the
 * toast on the application context from AppContext.get() and centers it on screen.
 */
package com.obrodor.lib.util;

import android.view.Gravity;
import android.widget.Toast;

import com.obrodor.lib.AppContext;

/**
 * 提示信息工具类
 * 
 */
public class ToastUtils {

	/**
	 * 显示短Toast
	 * 
	 * @param stringRes
	 */
	public static Toast showShortToastRes(int stringRes) {
		return showShortToast(AppContext.get().getString(stringRes));
	}

	/**
	 * 显示长Toast
	 * 
	 * @param stringRes
	 */
	public static Toast showLongToastRes(int stringRes) {
		return showLongToast(AppContext.get().getString(stringRes));
	}

	/**
	 * 显示短Toast
	 * 
	 * @param text
	 */
	public static Toast showShortToast(String text) {
		return makeToast(Toast.LENGTH_SHORT, text);
	}

	/**
	 * 显示长Toast
	 * 
	 * @param text
	 */
	public static Toast showLongToast(String text) {
		return makeToast(Toast.LENGTH_LONG, text);
	}

	private static Toast makeToast(int duration, String text) {
		Toast toast = Toast.makeText(AppContext.get(), text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
}
