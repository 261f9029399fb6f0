/*
 * Recruiting panel built in code around a ring image: a tip label over the ring, a title and
 * contact-count line to its right, and a RecruitAnimationView laid over the ring. Every size,
 * margin and text size is a design pixel value multiplied by one scale factor computed in
 * initViews from the screen height. setData stores the totals and updates the contact-count text,
 * and refreshAnimation passes the totals to the animation view as a separate step. Tapping
 * anywhere on the panel opens the internal recommend screen.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 招聘面板
 */
public class HomeRecuritTopView extends RelativeLayout {
    private RecruitAnimationView animationView;
    private TextView contactCountView;
    private int totalCount;
    private int matchedCount;
    private int contactCount;

    public HomeRecuritTopView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeRecuritTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeRecuritTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // 按可用高度与基准高度 1250 的比例缩放
        int screenWidth = ScreenUtils.getScreenHeight();
        int statusHeight = ScreenUtils.getStatusBarHeight(context);
        int actionBarHeight = SystemUtils.dpToPx(context, 50.0F);
        float scale = (float) (screenWidth - statusHeight - actionBarHeight) / (float) (1334 - 84);

        int ringSize = (int) (316 * scale);
        LayoutParams lpRing = new LayoutParams(ringSize, ringSize);
        lpRing.addRule(ALIGN_PARENT_TOP);
        lpRing.addRule(ALIGN_PARENT_LEFT);
        setBackgroundResource(R.drawable.bitmap_recurit_small);
        lpRing.leftMargin = (int) (85 * scale);
        lpRing.topMargin = (int) (60 * scale);
        ImageView ringView = new ImageView(context);
        // Generated ids let the tip, the text column and the animation view be placed relative to
        // the ring.
        ringView.setId(ScreenUtils.generateViewId());
        ringView.setImageResource(R.drawable.ic_bg_ring);
        addView(ringView, lpRing);

        TextView tvTip = new TextView(context);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setText(R.string.contact_ta_info);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
        LayoutParams lpTvTip = new LayoutParams(ringSize, LayoutParams.WRAP_CONTENT);
        // The tip has the ring's width, is aligned to the ring's left and top, and is then pushed
        // 175 scaled pixels down so it sits across the ring.
        lpTvTip.addRule(ALIGN_LEFT, ringView.getId());
        lpTvTip.addRule(ALIGN_TOP, ringView.getId());
        lpTvTip.topMargin = (int) (175 * scale);
        addView(tvTip, lpTvTip);

        LinearLayout tvTextLayout = new LinearLayout(context);
        tvTextLayout.setId(ScreenUtils.generateViewId());
        tvTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        tvTextLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lpTvText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The column sits right of the ring and is aligned to its top and bottom, so its
        // vertically centred content lines up with the ring's middle.
        lpTvText.addRule(RIGHT_OF, ringView.getId());
        lpTvText.addRule(ALIGN_TOP, ringView.getId());
        lpTvText.addRule(ALIGN_BOTTOM, ringView.getId());
        lpTvText.leftMargin = (int) (60 * scale);
        addView(tvTextLayout, lpTvText);

        TextView tvRenmai = new TextView(context);
        tvRenmai.setTextColor(Color.WHITE);
        tvRenmai.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * scale);
        tvRenmai.setText(R.string.renmai_neitui);
        tvRenmai.setTypeface(Typeface.DEFAULT_BOLD);
        tvTextLayout.addView(tvRenmai);
        contactCountView = new TextView(context);
        contactCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * scale);
        contactCountView.setTextColor(Color.WHITE);
        contactCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_go_arrow_right, 0);
        contactCountView.setCompoundDrawablePadding((int) (5 * scale));
        // Shows 0 until setData supplies the real contact count.
        contactCountView.setText(getResources().getString(R.string.will_contact_number, String.valueOf(0)));
        LinearLayout.LayoutParams lpTvCount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTvCount.topMargin = (int) (15 * scale);
        tvTextLayout.addView(contactCountView, lpTvCount);

        animationView = new RecruitAnimationView(context);
        // Same size and position as the ring, and added after it, so it is drawn on top.
        LayoutParams lpAnimation = new LayoutParams(ringSize, ringSize);
        lpAnimation.addRule(ALIGN_LEFT, ringView.getId());
        lpAnimation.addRule(ALIGN_TOP, ringView.getId());
        addView(animationView, lpAnimation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ActivityNavigator.openInternalRecommend(getContext());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Only the contact count is shown right away; the other two values wait for refreshAnimation.
     */
    public void setData(int recruitJobNum, int cvAchieveJobNum, int contactCount) {
        this.totalCount = recruitJobNum;
        this.matchedCount = cvAchieveJobNum;
        this.contactCount = contactCount;
        contactCountView.setText(getResources().getString(R.string.will_contact_number, String.valueOf(contactCount)));
    }

    public void refreshAnimation() {
        // The animation view is updated only when both totals are positive; otherwise it keeps
        // whatever it showed before.
        if (totalCount > 0 && matchedCount > 0) {
            animationView.setProgress(totalCount, matchedCount);
        }
    }
}
