/*
 * Base activity for screens that host a WebView supplied by getWebView. setupWebView configures
 * that view and routes WebView callbacks to overridable hooks: page start shows a cancelable
 * loading dialog, page finish dismisses it, and titles and load errors go to empty hooks.
 * Navigations to URLs that URLUtil rejects are handled in-app. The ifchange invite link opens the
 * recommend summary, and anything else is offered to other apps through ACTION_VIEW. Back steps
 * through WebView history before leaving, and a share sheet dispatches to three abstract actions.
 */
package com.obrodor.tob.modules.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.res.R;

import java.lang.reflect.Field;

public abstract class BaseWebViewActivity extends BaseActivity {

	private class BaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself; otherwise the default
			// client behaviour decides.
			if (shouldHandleUrl(view, url)) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			onPageStart(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			onPageEnd(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			onLoadError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// getWebView is checked for null before its history is used.
		if (getWebView() != null && getWebView().canGoBack()) {
			getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Subclasses must call this with their WebView. Without it, the loading dialog, the title
	 * hook, URL handling and the window-manager swap do not happen.
	 */
	protected void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new BaseWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				onTitleReceived(title);
			}
		});
		settings.setBuiltInZoomControls(true);// 显示放大缩小
		settings.setUseWideViewPort(true);// 支持viewport
		settings.setLoadWithOverviewMode(true);// 自适应屏幕

		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setGeolocationEnabled(true); // 启用地理定位
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
		settings.setBlockNetworkImage(false); // 加载图片
		settings.setBlockNetworkLoads(false); // 网络加载数据
		settings.setDomStorageEnabled(true); // 支持HTML 5 storage
		// The media-playback setting is applied only from API 17 up.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		injectWindowManager();
	}

	// 用Application的WindowManager替换WebView内部静态回调中的WindowManager
	private void injectWindowManager() {
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			// Each step takes the declared type of the previous field, following the chain from
			// the WebView class to the static callback. A field missing on the running platform
			// throws into the catch below, and the WebView stays as configured.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			// field.get(null) reads a static field; when it holds nothing, there is no callback to
			// patch.
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onTitleReceived(String title) {

	}

	protected boolean shouldHandleUrl(WebView wv, String url) {
		boolean handled = false;
		if (url != null && url.equals("about:blank")) {

		} else {
			Logger.log("shouldOverrideUrlLoading", url);
			boolean urlIsNetwork = URLUtil.isValidUrl(url);
			if (!urlIsNetwork) {
				if (handleInviteScheme(url)) {
					handled = true;
				} else {
					// If no activity can take the intent, the exception is printed and handled
					// stays false, so the WebView falls back to its default handling.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						handled = true;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return handled;
	}

	protected void onPageStart(WebView wv, String url, Bitmap favIcon) {
		// The matching dismiss is in onPageEnd, so subclasses overriding one of these hooks should
		// keep the pair balanced.
		showCancelableLoadingDialog(true);
	}

	protected void onPageEnd(WebView wv, String url) {
		dismissDialogs();
	}

	protected void onLoadError(WebView wv, final int errorCode,
			String description, String failingUrl) {
	}

	protected abstract WebView getWebView();

	protected void showShareSheet() {
		// Item order matters: labels and icons at index 0, 1 and 2 map to the friends, circle and
		// browser actions in the switch below.
		ActionSheet
				.create(new CharSequence[] {
						AppContext.getContext().getString(
								R.string.lib_share_wechat_friends),
						AppContext.getContext().getString(
								R.string.lib_share_wechat_circle),
						AppContext.getContext().getString(
								R.string.lib_open_by_browser) },
						new Drawable[] {
                                getResources().getDrawable(R.drawable.lib_ic_share_chat),
                                getResources().getDrawable(R.drawable.lib_ic_share_circle),
                                SystemUtils.getShareAppIcon(this) },
						new ActionSheet.OnItemClickListener() {
							@Override
							public void onItemClick(ActionSheet actionSheet, int index) {
								switch (index) {
								case 0:
									onShareWechatFriends();
									break;
								case 1:
									onShareWechatCircle();
									break;
								case 2:
									onOpenInBrowser();
									break;
								default:
									break;
								}
							}
						}, null).show(getSupportFragmentManager());
	}

	protected abstract void onShareWechatFriends();

	protected abstract void onShareWechatCircle();

	protected abstract void onOpenInBrowser();

	private static final String SCHEME = "ifchange://";
	private static final String INVITE_ACTION = "startInviteTa";

	private boolean handleInviteScheme(String url) {
		boolean handled = false;
		if (isAppScheme(url)) {
			if (url.length() > SCHEME.length()) {
				String action = url.substring(SCHEME.length());
				if (INVITE_ACTION.equals(action)) {
					handled = true;
					ActivityNavigator.openRecommendSummary(this);
				}
			}
		}
		return handled;
	}

	public static boolean isAppScheme(String url) {
		boolean isAppSchame = false;
		if (url != null && url.length() > SCHEME.length() - 1) {
			String scheme = url.substring(0, SCHEME.length());
			if (scheme.equalsIgnoreCase(SCHEME)) {
				isAppSchame = true;
			}
		}
		return isAppSchame;
	}
	
	private class SpareHolder{
		
	}
}
