/*
 * Builds the publish variant of the home banner in code. It has a background sized to a 1280 by
 * 360 ratio of the screen width and one centered image at the bottom, which opens the micro-post
 * release screen when clicked. Sizes and margins are scaled from a 1280-wide design by screen
 * width over 1280.
 */
package com.obrodor.tob.deprecated;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeTopBannerPublish extends RelativeLayout implements View.OnClickListener, RecommendationMarker {
    public HomeTopBannerPublish(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTopBannerPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeTopBannerPublish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.bitmap_banner_publish);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int statuHeight = ScreenUtils.getStatusBarHeight(getContext());
        int height = screenWidth * 360 / 1280;
        // Before Lollipop the status bar height is taken off the banner height, so at 1080px wide
        // the banner is 303px minus that bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height -= statuHeight;
        }
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(bannerLayoutParams);

        ImageView matchImage = new ImageView(context);
        matchImage.setId(ScreenUtils.generateViewId());
        matchImage.setImageResource(R.drawable.ic_banner_publish);
        // At 1080px wide the image is 310 by 135 and sits 25px above the bottom edge.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(368 * screenWidth / 1280, 161 * screenWidth / 1280);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = 30 * screenWidth / 1280;
        // Only the image handles clicks, not the whole banner.
        matchImage.setOnClickListener(this);
        addView(matchImage, layoutParams);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityNavigator.openReleaseMicroPosts(getContext());
        NBSEventTraceEngine.onClickEventExit();
    }
}
