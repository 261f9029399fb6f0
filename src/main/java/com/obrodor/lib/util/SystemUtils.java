/*
 * Collects unrelated Android helpers: unit conversion, manifest meta-data lookup, string checks,
 * clipboard copying, confirm dialogs, capability probes and keyboard control. Most helpers that
 * need a Context get the application through AppContext.get(); the dialog and keyboard helpers use
 * the Activity or View they are given. The typed meta-data getters all go through one private
 * lookup and fall back to the caller's default. The copy helpers finish with a short toast from
 * ToastUtils, and the dial, mail and contact actions are delegated to IntentUtils.
 */
package com.obrodor.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrodor.lib.AppContext;
import com.obrodor.tob.res.R;
import com.obrodor.lib.Logger;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.dialog.DialogUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统工具类，包含一些Android系统设置、基本文件操作、判断手机功能等方法
 * 
 */
@SuppressLint("InlinedApi")
public class SystemUtils {


	/**
	 * Rounds to the nearest value by adding 0.5 before truncating: density 2.0 and 10.3 dp give
	 * 20.6 + 0.5 = 21.1, so 21 px.
	 */
	public static int dpToPx(Context context, float dp) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5f);
	}

	/**
	 * Uses the same rounding as dpToPx: 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, so 17 dp.
	 */
	public static int pxToDp(Context context, int px) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * 获取应用分享图标
	 * 
	 * @param context
	 * @return
	 */
	public static Drawable getShareAppIcon(Context context) {
		// Prefers the system browser's application icon, rounded by BitmapUtils. If no system
		// browser is found, its icon is null or loading throws, the bundled share-browser drawable
		// is used instead.
		ActivityInfo info = findBrowserInfo(context);
		if (info != null) {
			try {
				Drawable iconDrawable = info.applicationInfo.loadIcon(context.getPackageManager());
				if (iconDrawable != null) {
					return BitmapUtils.createRoundedIcon(iconDrawable, context);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return context.getResources().getDrawable(R.drawable.lib_ic_share_browser);
	}

	public static ActivityInfo findBrowserInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// The http URL only selects activities that can view web pages; nothing is opened.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.google.com"));
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			// Returns the first match, in PackageManager's order, whose app is preinstalled or an
			// updated preinstalled app, so third-party browsers are skipped. Any exception ends
			// the search with null.
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo info = list.get(i);
				ActivityInfo activity = info.activityInfo;
				ApplicationInfo applicationInfo = pm.getApplicationInfo(activity.packageName, 0);

				// 返回系统自带的浏览器信息
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
						|| (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
					return activity;
				}
			}
		} catch (Exception ex) {
			// 不处理
		}

		return null;
	}

	public static String getMetaDataString(String key, String defaultValue) {
		// Any non-null value goes through toString, so numeric or boolean meta-data also comes
		// back as text.
		String result = defaultValue;
		Object value = getMetaData(key);
		if (value != null) {
			result = value.toString();
		}
		return result;
	}

	public static int getMetaDataInt(String key, int defaultValue) {
		int result = defaultValue;
		Object value = getMetaData(key);
		if (value != null) {
			try {
				// The value must already be an Integer; any other type is logged and the default
				// is kept. getMetaDataBoolean does the same with Boolean.
				result = (Integer) value;
			} catch (ClassCastException ex) {
				Logger.error("get int MetaData " + key + "class cast exception");
			}
		}

		return result;
	}

	public static boolean getMetaDataBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		Object value = getMetaData(key);
		if (value != null) {
			try {
				result = (Boolean) value;
			} catch (ClassCastException ex) {
				Logger.error("get boolean MetaData " + key + "class cast exception");
			}
		}

		return result;
	}

	/**
	 * Throws RuntimeException when the package cannot be looked up. An absent key gives null, so
	 * callers keep their default.
	 */
	private static Object getMetaData(String key) {
		PackageManager pm = AppContext.get().getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(AppContext.get().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}

		Object value = null;
		// ApplicationInfo.metaData is null when the manifest declares no meta-data, so it is
		// checked before the lookup.
		if (ai != null && ai.metaData != null) {
			value = ai.metaData.get(key);
		}

		return value;
	}


	public static boolean isEmptyOrNull(CharSequence value) {
		// The literal text "null" also counts as empty. equals matches it only when value is a
		// String, so a StringBuilder holding "null" does not count.
		return TextUtils.isEmpty(value) || value.equals("null");
	}

	/**
	 * True only when every character passes Character.isDigit: "12" is true, while null, "", "-5"
	 * and "1.5" are false.
	 */
	public static boolean isNumeric(String value) {
		boolean numeric;
		if (TextUtils.isEmpty(value)) {
			numeric = false;
		} else {
			int length = value.length();
			// Walks backward from the last character; dropping below index 0 means no non-digit
			// was found.
			do {
				if (--length < 0) {
					return true;
				}
			} while (Character.isDigit(value.charAt(length)));
			numeric = false;
		}
		return numeric;
	}

	/**
	 * 检测文件是否存在并且完整
	 * 
	 * @param file
	 *            文件。
	 * @param hashCode
	 *            hash码。
	 * @return 返回true表示文件存在并且完整。
	 */
	public static boolean isFileMatches(File file, String hashCode) {
		// Uses an exact, case-sensitive comparison; a null hash from FileUtils.computeHash gives
		// false.
		String fileHashCode = FileUtils.computeHash(file);
		return (fileHashCode != null && fileHashCode.equals(hashCode));
	}

	/**
	 * "true" in any case gives true. An all-digit string gives true when its value is above zero,
	 * so "3" is true and "0" is false. Anything else, such as "yes", gives false.
	 */
	public static boolean isTrueValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			if ("true".equalsIgnoreCase(value)) {
				return true;
			}
			if (!"false".equalsIgnoreCase(value) && isNumeric(value)) {
				return Integer.valueOf(value) > 0;
			}
		}
		return false;
	}

	public static String trimTrailingZeros(String number) {
		// Trims only when a dot appears after the first character: "12.500" becomes "12.5" and
		// "3.000" becomes "3", while "1200" and ".50" stay unchanged.
		if (number.indexOf(".") > 0) {
			number = number.replaceAll("0+?$", ""); //去掉多余的0  
			number = number.replaceAll("[.]$", ""); //如最后一位是. 则去掉    
		}
		return number;
	}

	public static boolean isValidEmail(String email) {
		// Allows surrounding whitespace, a local part that starts with a word character, domain
		// labels joined by '-' or '.', and a final label of letters only. The ^ and $ anchors make
		// find() match the whole string.
		Pattern p = Pattern
				.compile("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
		Matcher matcher = p.matcher(email);
		return matcher.find();
	}

	public static void copyToClipboard(String text) {
		ClipboardManager cmb = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
		ToastUtils.showShortToastRes(R.string.lib_copied);
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboardCompat(String text) {
		// Devices before Honeycomb have only android.text.ClipboardManager; newer ones store the
		// text as an unlabeled plain-text ClipData.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboardManager = null;
			if (clipboardManager == null) {
				clipboardManager = (android.text.ClipboardManager) AppContext.get().getSystemService(
						Context.CLIPBOARD_SERVICE);
			}
			clipboardManager.setText(text);
		} else {
			android.content.ClipboardManager clipboardManager = null;
			if (clipboardManager == null) {
				clipboardManager = (android.content.ClipboardManager) AppContext.get().getSystemService(
						Context.CLIPBOARD_SERVICE);
			}
			ClipData clipData = ClipData.newPlainText(null, text);
			clipboardManager.setPrimaryClip(clipData);
		}
		ToastUtils.showShortToastRes(R.string.lib_copied);
	}

	public static void confirmCall(final Activity activity, final String phone) {
		// Showing the dialog dials nothing; the number only fills in the prompt, and
		// IntentUtils.dial runs only when DialogUtils invokes the listener.
		DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.lib_call_somebody, phone), activity
				.getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				IntentUtils.dial(activity, phone);
			}
		});
	}

	public static void confirmEmail(final Activity activity, final String email) {
		// Follows the same flow as confirmCall, with IntentUtils.sendMail run from the listener.
		DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.lib_email_somebody, email), activity
				.getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				IntentUtils.sendMail(activity, email);
			}
		});
	}

	public static void openChooser(Activity activity, String cName, String cPhone) {
		IntentUtils.addContact(activity, cName, cPhone);
	}

	public static void showActionSheet(String[] items, ActionSheet.OnItemClickListener mActionListener,
			FragmentManager fgm) {
		// The cancel callback is empty, so cancelling only dismisses the sheet; item taps go to
		// the caller's listener.
		ActionSheet actionSheet = ActionSheet.create(items, mActionListener, new ActionSheet.CancelListener() {

			@Override
			public void onCancel(ActionSheet actionSheet) {

			}

		});
		actionSheet.show(fgm);
	}

	/**
	 * 尝试新建联系人
	 */
	public static boolean addContact() {
		// Builds an insert-or-edit contact intent with fixed name and work-phone extras, but only
		// asks IntentUtils.canResolve whether some app could handle it; the intent is not started
		// here.
		Intent addIntent = new Intent(android.content.Intent.ACTION_INSERT_OR_EDIT);
		addIntent.setType("vnd.android.cursor.item/contact");
		// 联系人姓名
		addIntent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, "examplecorp");
		// 联系人电话
		addIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, "123456789");
		addIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE_TYPE,
				android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		return IntentUtils.canResolve(addIntent);
	}

	/**
	 * 尝试拨打电话
	 * 
	 * @return 是否支持拨打电话
	 */
	public static boolean dialSupportPhone() {
		// Only reports whether some activity can handle a dial intent for a fixed tel: URI;
		// nothing is dialed.
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "123456789"));
		return IntentUtils.canResolve(phoneIntent);
	}

	/**
	 * 尝试发送邮件
	 * 
	 * @return 是否支持
	 */
	public static boolean sendSupportEmail() {
		// Only reports whether some app can handle a fixed mailto: URI.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "developer@examplecorp.example"));
		return IntentUtils.canResolve(sendIntent);
	}

	/*
	 * 隐藏输入法软键盘
	 * 
	 * @param view
	 */
	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument checks whether the input method is active at all; the hide
		// request uses this view's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void toggleKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Passes 0 as the show flag and HIDE_NOT_ALWAYS as the hide flag.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static String decodeUnicodeEscapes(String str) {  
		StringBuffer sb = new StringBuffer();  
		Pattern pat = Pattern.compile("\\\\u([0-9a-fA-F]{4})");  
		Matcher m = pat.matcher(str);  
		while(m.find()){  
			// quoteReplacement keeps a decoded '$' or '\' from being read as a group reference or
			// escape by appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(m.group(1), 16))));  
		}  
		// Copies the text after the last escape, so a string with no escapes comes back unchanged.
		m.appendTail(sb);  
		return sb.toString();  
	} 	

	public static String formatWorkYears(int years) {
		String text;
		// Zero and negative values use the less-than-one-year text; other values are formatted
		// into the year-suffix string.
		if (years < 1) {
			text = AppContext.get().getString(R.string.lib_less_one_year);
		} else {
			text = AppContext.get().getString(R.string.lib_year_suffix, String.valueOf(years));
		}
		return text;
	}


}
