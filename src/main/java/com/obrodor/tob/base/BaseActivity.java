/*
 * Shared screen base: each screen registers itself in ActivityStack on create and leaves it on
 * destroy, sends its network requests through the application queue tagged with its class name so
 * they can be cancelled on destroy, and tracks whether it is resumed so loading and message
 * dialogs only appear on a visible screen. While resumed it listens for an update broadcast and
 * shows the update tip. It also maps API errors to toasts or a forced logout, lets open sheets
 * consume back presses, watches for the soft keyboard once a subclass opts in, and slides
 * temporary tips in and out on one shared Handler.
 */
package com.obrodor.tob.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.obrodor.lib.Logger;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.dialog.LoadingDialog;
import com.obrodor.lib.dialog.SlideSheet;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiErrorResult;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.ActivityStack;
import com.obrodor.tob.beans.UpdateResults;
import com.obrodor.tob.modules.TipsFragment;
import com.obrodor.tob.modules.UpdateChecker;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.push.PushManager;
import com.obrodor.tob.res.R;

public abstract class BaseActivity extends FragmentActivity {

    private final String TAG = BaseActivity.class.getSimpleName();

    private LoadingDialog loadingDialog;
    private LoadingDialog messageDialog;
    private TextView topTipView;
    private LinearLayout topTipLayout;

    /**
     * true after onCreate/onResume, false after onPause
     */
    private boolean resumed;
    private HideTipRunnable hideTipTask;

    /**
     * A null request is ignored. The tag set here is the class name that onDestroy matches when
     * cancelling, so requests from every instance of the same screen class share one tag.
     */
    public void addRequest(Request<?> request) {
        if (request != null) {
            RequestQueue requestQueue = ((AppToB) getApplication()).getRequestQueue();
            request.setTag(getClass().getName());
            requestQueue.add(request);
        }
    }

    /**
     * On Lollipop and later this drops translucent status, lets the window draw the bar background
     * and colours it with the resource from getStatusBarColor; on Jelly Bean and later it also
     * sets SYSTEM_UI_FLAG_LAYOUT_STABLE on the decor view.
     */
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(getStatusBarColor()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Returns a colour resource id, not a colour value, which setupStatusBar resolves; subclasses
     * override it to change the colour applied during onCreate.
     */
    protected int getStatusBarColor() {
        return R.color.black;
    }

    /**
     * Also takes a colour resource id, resolved through getResources().getColor, and does nothing
     * below Lollipop.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupStatusBar runs right after super.onCreate, before a subclass sets its content view,
        // and reads the possibly overridden getStatusBarColor.
        super.onCreate(savedInstanceState);
        setupStatusBar();
        PushManager.reportAppStart(this);
        // The entry pushed here is the one onDestroy pops and the one finishAll in handleApiError
        // clears.
        ActivityStack.getInstance().push(this);
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves ActivityStack before the tagged requests are cancelled.
        ActivityStack.getInstance().pop(this);
        RequestQueue requestQueue = ((AppToB) getApplication()).getRequestQueue();
        if (requestQueue != null) {
            final String className = getClass().getName();
            // Cancels only ApiRequest requests that opt in through shouldCancelOnDestroy. The tag
            // is the class name, so requests added by another live instance of the same class also
            // match.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request != null
                            && request.getTag() != null
                            && request.getTag().equals(className)
                            && request instanceof ApiRequest
                            && ((ApiRequest) request).shouldCancelOnDestroy();
                }
            });
        }
        // The keyboard listener is removed only when addKeyboardListener attached it.
        if (layoutListenerAdded) {
            findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        // Drops a pending detail-tip hide and clears its task so it no longer holds the tip view
        // after destroy.
        handler.removeCallbacks(hideTipTask);
        if (hideTipTask != null && !hideTipTask.isCleared()) {
            hideTipTask.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        resumed = true;
        // Registered here and unregistered in onPause so the update broadcast is received only
        // while visible; unregisterReceiver throws when the receiver is not registered, so the two
        // calls must stay paired.
        registerUpdateReceiver();
        // check update info
        refreshUpdateInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
        resumed = false;
        unregisterUpdateReceiver();
        Logger.info(getClass().getSimpleName(), "onPause");
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public void handleApiError(ApiError apiError) {
        if (apiError != null) {
            Logger.debug(TAG, "error_no:" + apiError.err_no + "err_msg:" + apiError.err_msg);
            // The message is toasted unless it is empty or reads false in any letter case, so
            // "False" shows nothing.
            if (!TextUtils.isEmpty(apiError.err_msg) && !"FALSE".equals(apiError.err_msg.toUpperCase())) {
                ToastUtils.showShortToast(apiError.err_msg);
            }
            // For error numbers 150001 and 150030 the user is logged out, every stacked screen is
            // finished and login opens from this screen; any other number only gets the toast.
            switch (apiError.err_no) {
                case 150001:
                case 150030:
                    LoginManager.logout();
                    ActivityStack.getInstance().finishAll(false);
                    ActivityNavigator.openLogin(this);
                    break;
                default:
                    break;
            }
        }
    }

    public void handleErrorResult(ApiErrorResult result) {
        if (result != null) {
            Logger.debug(TAG, "error_no:" + result.errNo + "err_msg:" + result.errMsg);
            // The first entry of errMsgs wins over errMsg; with neither, nothing is shown beyond
            // the debug log.
            if (result.errMsgs != null && result.errMsgs.size() > 0) {
                ToastUtils.showShortToast(result.errMsgs.get(0));
            } else if (!TextUtils.isEmpty(result.errMsg)) {
                ToastUtils.showShortToast(result.errMsg);
            }
        }
    }

    /**
     * Does nothing when not resumed. The shared loading dialog is created on first use and left
     * alone when already showing, so repeated calls show one dialog.
     */
    public void showLoadingDialog() {
        Logger.log("isshowing: " + resumed);
        if (resumed) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        }
    }

    /**
     * The start of a request for the presenters' views that extend OnRefreshListener: a screen that
     * implements one shows the loading dialog, unless it overrides this.
     */
    public void onRefresh() {
        showLoadingDialog();
    }

    /**
     * The failure of that request: the loading dialog goes.
     */
    public void onCancel() {
        dismissDialogs();
    }

    /**
     * Shares messageDialog with showMessageDialog: a showing one is dismissed and shown again with
     * the new message, cancelable flag and cancel listener. showMessageDialog does not reset the
     * flag or listener, so they stay on the dialog for its later calls.
     */
    public void showProgressDialog(int msgResId, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (resumed) {
            if (messageDialog == null) {
                messageDialog = new LoadingDialog(this);
            } else if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog.setMessage(getString(msgResId));
            messageDialog.setCancelable(cancelable);
            messageDialog.setOnCancelListener(onCancelListener);
            messageDialog.show();
        }
    }

    /**
     * Unlike showLoadingDialog, a showing loading dialog is dismissed and shown again so the new
     * cancelable flag takes effect.
     */
    public void showCancelableLoadingDialog(boolean cancelable) {
        Logger.log("isshowing: " + resumed);
        if (resumed) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    public void dismissDialogs() {
        // Each dismiss sits in its own try, so an exception from the first still lets the second
        // dialog be dismissed; exceptions are dropped.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
        try {
            if (messageDialog != null) {
                messageDialog.dismiss();

            }
        } catch (Exception e) {

        }
    }

    public void showMessageDialogById(int strId) {
        // Checks resumed before resolving the string; showMessageDialog checks it again.
        if (resumed) {
            showMessageDialog(getString(strId));
        }
    }

    /**
     * Reuses messageDialog, so any message or progress dialog already showing is replaced by this
     * one.
     */
    public void showMessageDialog(String message) {
        if (resumed) {
            if (messageDialog == null) {
                messageDialog = new LoadingDialog(this);
            }
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog.setMessage(message);
            messageDialog.show();
        }
    }

    public void handleVolleyError(com.android.volley.VolleyError volleyError) {
        Logger.logError(volleyError);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to open sheets on the fragment back stack, then to the subclass hook;
        // the activity handles it only when both decline.
        if (!handleFragmentBack() && !shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses return true to consume back themselves.
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Binds layout_title_bar: the title shows the text and back finishes this screen.
     */
    public void setupTitleBar(CharSequence title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows layout_title_bar's action with the text; the listener takes its taps.
     */
    public void showTitleAction(int textId, View.OnClickListener listener) {
        // Needs a layout containing R.id.tv_action; every call makes the action visible again.
        TextView action = (TextView) findViewById(R.id.tv_action);
        action.setText(textId);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(listener);
    }

    /**
     * Walks the back stack from newest to oldest and acts on the first entry whose name marks an
     * action sheet, the tips fragment or a slide sheet; sheets are found by a tag equal to the
     * entry name and dismissed. For names [X, "SlideSheetStack1", Y], Y is skipped and the slide
     * sheet is dismissed. The tips entry consumes back without closing anything; unnamed entries
     * are skipped and false means none matched.
     */
    protected boolean handleFragmentBack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(i);
            if (!TextUtils.isEmpty(backStackEntry.getName())
                    && backStackEntry.getName().startsWith("ActionSheetStack")) {
                ActionSheet actionSheet = (ActionSheet) fm.findFragmentByTag(backStackEntry.getName());
                actionSheet.dismiss();
                return true;
            } else if (!TextUtils.isEmpty(backStackEntry.getName())
                    && backStackEntry.getName().equals(TipsFragment.TAG)) {
                Logger.debug(TAG, "TipsFragment onBackPressed");
                return true;
            } else if (!TextUtils.isEmpty(backStackEntry.getName())
                    && backStackEntry.getName().startsWith("SlideSheetStack")) {
                SlideSheet slideSheet = (SlideSheet) fm.findFragmentByTag(backStackEntry.getName());
                slideSheet.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on every resume and on each update broadcast; subclasses may override it to change how
     * the tip is shown.
     */
    protected void refreshUpdateInfo() {
        UpdateChecker.showUpdateTip(this);
    }

    /**
     * Shows the update tip, only if an UpdateResults is stored under "update_info".
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.obrodor.tob.UPDATE_INFO_GET".equals(intent.getAction())) {
                UpdateResults updateInfo = (UpdateResults) PreferenceUtils.getObject("update_info");
                if (updateInfo != null) {
                    refreshUpdateInfo();
                }
            }
        }
    };

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.obrodor.tob.UPDATE_INFO_GET");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * 监测软件盘打开与关闭
     */
    private boolean layoutListenerAdded = false;
    /**
     * heightDiff is the display height minus the bottom of the visible frame. For example, 1920
     * - 1100 gives onShowKeyboard(820). Any change to another positive gap fires onShowKeyboard
     * again, and onHideKeyboard fires only when the gap returns to 0.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // Last gap reported; 0 means the keyboard is treated as hidden.
                private int keyboardHeight = 0;
                // Reused on every layout pass instead of being allocated each time.
                private final Rect visibleViewArea = new Rect();

                @Override
                public void onGlobalLayout() {
                    View content = findViewById(android.R.id.content);
                    content.getRootView().getWindowVisibleDisplayFrame(visibleViewArea);
                    Logger.debug("meizu", "BaseActivity.this.getResources().getDisplayMetrics().heightPixels:" + getResources().getDisplayMetrics().heightPixels);
                    Logger.debug("meizu", "mVisibleViewArea.bottom:" + visibleViewArea.bottom);
                    Logger.debug("meizu", "rootView height:" + content.getRootView().getHeight());
                    final int heightDiff = getResources().getDisplayMetrics().heightPixels - visibleViewArea.bottom;
                    Logger.debug("meizu", "heightDiff:" + heightDiff);
                    Logger.debug("meizu", "mKeyboardHeight:" + keyboardHeight);
                    if (keyboardHeight != heightDiff && heightDiff > 0) {
                        keyboardHeight = heightDiff;
                        onShowKeyboard(keyboardHeight);
                    } else if (keyboardHeight != 0 && heightDiff == 0) {
                        keyboardHeight = heightDiff;
                        onHideKeyboard();
                    }
                }
            };

    /**
     * Logging-only hooks that subclasses override; they are called only after addKeyboardListener
     * has attached the listener.
     */
    protected void onShowKeyboard(int height) {
        Logger.debug("meizu", "onShowKeyboard");
    }

    protected void onHideKeyboard() {
        Logger.debug("meizu", "onHideKeyboard");
        // By default the content view requests focus in touch mode on hide; an override that skips
        // super loses this.
        findViewById(android.R.id.content).requestFocusFromTouch();
    }

    /**
     * Attaches the listener once; the same flag tells onDestroy to detach it.
     */
    protected void addKeyboardListener() {
        if (!layoutListenerAdded) {
            findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            layoutListenerAdded = true;
        }
    }

    @Deprecated
    public void showDetailTip(final String text, final TextView tipView) {
        // Slides the tip down from 30dp above its place over 500 ms and makes it visible, then
        // schedules its hide after 5 s.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -SystemUtils.dpToPx(this, 30), 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.trace("mToDetailTip show animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.trace("mToDetailTip show animation end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipView.setText(text);
        tipView.startAnimation(animation);
        tipView.setVisibility(View.VISIBLE);
        // A hide still pending from an earlier tip is cancelled so only the newest one runs; each
        // call replaces hideTipTask.
        if (hideTipTask != null && !hideTipTask.isCleared()) {
            handler.removeCallbacks(hideTipTask);
        }
        hideTipTask = new HideTipRunnable(tipView);
        handler.postDelayed(hideTipTask, 5000L);
    }

    /**
     * When the animation ends, this clears the task that hideTipTask referred to when the hide began.
     */
    private void hideTipView(final View tipView) {
        final HideTipRunnable task = hideTipTask;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -SystemUtils.dpToPx(this, 30));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipView.setVisibility(View.GONE);
                task.clear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Stops any show animation still running before the slide-up starts.
        tipView.clearAnimation();
        tipView.startAnimation(animation);
    }

    /**
     * Holds the tip view until cleared; a null view is what isCleared reports, which lets
     * showDetailTip and onDestroy tell a pending hide from one whose animation has finished.
     */
    public class HideTipRunnable implements Runnable {

        private View view;

        HideTipRunnable(View tipView) {
            view = tipView;
        }

        void clear() {
            view = null;
        }

        boolean isCleared() {
            return view == null;
        }

        @Override
        public void run() {
            hideTipView(view);
        }
    }

    public void showTopTip(final String text) {
        // Built once per activity: a 30dp strip placed below a title bar of title_height by its
        // top margin, holding a centred 12sp text view and starting hidden.
        if (topTipLayout == null) {
            topTipLayout = new LinearLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(this, 30)
            );
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.title_height);
            topTipLayout.setLayoutParams(layoutParams);
            topTipView = new TextView(this);
            topTipView.setTextColor(ContextCompat.getColor(this, R.color.text_color_real_black));
            topTipView.setTextSize(12);
            topTipView.setGravity(Gravity.CENTER);
            topTipView.setBackgroundColor(0xeedae9fb);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(this, 30)
            );
            topTipLayout.addView(topTipView, params);
            topTipLayout.setVisibility(View.GONE);
        }
        // Added to the content frame only while it has no parent, so later calls reuse the
        // attached strip.
        if (topTipLayout.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(topTipLayout);
        }
        topTipView.setText(text);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -SystemUtils.dpToPx(this, 30), 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.trace("top tip show animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.trace("top tip show animation end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topTipView.startAnimation(animation);
        topTipLayout.setVisibility(View.VISIBLE);
        // Every call posts its own hide 5 s later on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTopTip();
            }
        }, 5000L);
    }

    /**
     * Slides the text up by 30dp over 500 ms, then hides the whole strip when the animation ends.
     */
    private void hideTopTip() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -SystemUtils.dpToPx(this, 30));
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.trace("top tip dismiss animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.trace("top tip dismiss animation end");
                topTipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topTipView.clearAnimation();
        topTipView.startAnimation(animation);
    }

    /**
     * Created along with the activity on the thread that constructs it; it runs the tip hides, and
     * onDestroy removes the detail-tip task from it.
     */
    public Handler handler = new Handler();

}
