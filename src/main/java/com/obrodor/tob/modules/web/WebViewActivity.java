/*
 * Shows one web page in a WebView, opened through open or openWithParams, which store the url
 * under URL_KEY and start this screen through ActivityNavigator. onCreate sets up the view through
 * the base class and loads that url. The base class passes the page title to onTitleReceived and
 * calls the share hooks from its share sheet. Each share hook reads the WebView's current url and
 * the title shown in the bar.
 */
package com.obrodor.tob.modules.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.modules.ShareHelper;
import com.obrodor.tob.res.R;

/**
 * In-app web page: the page's title above it, and a share button that offers WeChat friends,
 * WeChat Moments or the browser.
 */
public class WebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppConstants.URL_KEY, url);
        ActivityNavigator.startIntent(context, intent);
    }

    /**
     * The candidate and position ride along as extras under the usual keys (the candidate id as
     * resume_id); the page itself is the url.
     */
    public static void openWithParams(Context context, String candidateName, String candidateId, String positionName, String positionId, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppConstants.URL_KEY, url);
        intent.putExtra(AppConstants.CANDIDATE_NAME_KEY, candidateName);
        intent.putExtra(AppConstants.RESUME_ID_KEY, candidateId);
        intent.putExtra(AppConstants.POSITION_NAME_KEY, positionName);
        intent.putExtra(AppConstants.POSITION_ID_KEY, positionId);
        ActivityNavigator.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The bar starts empty; onTitleReceived fills it once the page reports a title.
        setupTitleBar("");
        titleView = (TextView) findViewById(R.id.title_text);
        showTitleAction(R.string.web_share, this);
        webView = (WebView) findViewById(R.id.web_view);
        // Set up before loadUrl, so the base class's settings apply to the first load.
        setupWebView(webView);
        webView.loadUrl(getIntent().getStringExtra(AppConstants.URL_KEY));
    }

    @Override
    public void onClick(View v) {
        showShareSheet();
    }

    @Override
    protected void onTitleReceived(String title) {
        titleView.setText(title);
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    /**
     * The page's title, or the app's name while the page has given none.
     */
    private String getShareTitle() {
        // Example: before the page reports a title, shares use the app_label string.
        return TextUtils.isEmpty(titleView.getText()) ? getString(R.string.app_label) : titleView.getText().toString();
    }

    @Override
    protected void onShareWechatFriends() {
        // The current url is used, not the one passed in, so after links are followed the page
        // being viewed is the one shared.
        ShareHelper.shareWebPage(this, getShareTitle(), webView.getUrl(), null, webView.getUrl(), null);
    }

    @Override
    protected void onShareWechatCircle() {
        ShareHelper.shareWebPageToTimeline(this, getShareTitle(), webView.getUrl(), null, webView.getUrl(), null);
    }

    @Override
    protected void onOpenInBrowser() {
        // The browser also opens the current url rather than the one passed in.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
    }
}
