/*
 * Builds a home banner in code. It has a background sized as a fixed fraction of the screen width,
 * a clickable image at the bottom left, and white text over the image that shows a recommendation
 * count. Every size and margin is scaled from a 1280-wide design by screen width over 1280.
 * Clicking the image opens the CV recommendation screen.
 */
package com.obrodor.tob.deprecated;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeTopBannerNewMatch extends RelativeLayout implements View.OnClickListener, RecommendationMarker {
    private TextView matchText;

    public HomeTopBannerNewMatch(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTopBannerNewMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeTopBannerNewMatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.bitmap_banner_match);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int statuHeight = ScreenUtils.getStatusBarHeight(getContext());
        // Height keeps a 1280 by 360 ratio, so a 1080px-wide screen gives 1080*360/1280 = 303
        // after integer division. Before Lollipop the status bar height is subtracted from this.
        int height = screenWidth * 360 / 1280;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height -= statuHeight;
        }
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(bannerLayoutParams);

        ImageView matchImage = new ImageView(context);
        // A generated id lets the text be positioned relative to this image.
        matchImage.setId(ScreenUtils.generateViewId());
        matchImage.setImageResource(R.drawable.ic_banner_match);
        // At 1080px wide this gives a 319 by 108 image, 59px from the left and 40px from the
        // bottom.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(379 * screenWidth / 1280, 128 * screenWidth / 1280);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = 70 * screenWidth / 1280;
        layoutParams.bottomMargin = 48 * screenWidth / 1280;
        // Only the image handles clicks, not the whole banner.
        matchImage.setOnClickListener(this);
        addView(matchImage, layoutParams);

        matchText = new TextView(context);
        matchText.setTextColor(Color.WHITE);
        // Text size is set in pixels, 30px at 1080px wide, so it does not follow the user's font
        // scale setting.
        matchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * screenWidth / 1280);
        LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.ALIGN_TOP, matchImage.getId());
        textLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, matchImage.getId());
        // The text aligns with the image's top and left edges and is shifted right by 141px at
        // 1080px wide.
        textLayoutParams.leftMargin = 168 * screenWidth / 1280;
        addView(matchText, textLayoutParams);
    }

    public void setRecommendNum(int num) {
        // A count of zero or less leaves the current text unchanged.
        if (num > 0)
            matchText.setText(getContext().getString(R.string.banner_text_publish, String.valueOf(num)));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ActivityNavigator.openCvRecommend(getContext());
        NBSEventTraceEngine.onClickEventExit();
    }

}
