/*
 * Shows one recruitment source as a fixed-width title on the left, with a content view chosen by
 * the source's tag on its right. setData first drops any content view from an earlier call and
 * sets the title from the subtitle. It then asks RecruitInfoSubViewCreator for the view that
 * matches the tag, attaches it, and only after that fills it with the same data.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.modules.cv.CvSearchFilter;
import com.obrodor.tob.res.R;

public class RecruitInfoDetailView extends RelativeLayout {

    // 左边显示的Title
    private TextView titleView;
    // 右边显示的内容(流程图、备注)
    private RecruitInfoSubView subView;

    public RecruitInfoDetailView(Context context) {
        super(context);
        init(context);
    }

    public RecruitInfoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecruitInfoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only the title exists after construction. It gets a generated id so the content view can be
     * laid out RIGHT_OF it. Its 80dp width means the content always starts 80dp from the left
     * edge.
     */
    private void init(Context context) {
        titleView = new TextView(context);
        titleView.setId(ScreenUtils.generateViewId());

        titleView.setTextSize(15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));

        LayoutParams discoveredByParams = new LayoutParams(
                SystemUtils.dpToPx(context, 80), LayoutParams.WRAP_CONTENT);
        addView(titleView, discoveredByParams);
    }

    public void setData(CvSearchFilter recruitInfo) {
        // Removing the old content and nulling the field first means an unmatched tag shows only
        // the title, not stale content from an earlier call.
        if (subView != null && subView.getParent() != null) {
            try {
                removeView(subView);
            } catch (Exception ignore) {

            }
            subView = null;
        }

        // recruitInfo and its title (the source tag) must be non-null, or this line or the equals calls below
        // throw.
        titleView.setText(recruitInfo.subtitle);

        // 初始化subView视图
        if (recruitInfo.title.equals("from_forward")) {
            subView = RecruitInfoSubViewCreator.createForwardView(getContext());
        } else if (recruitInfo.title.equals("from_wechat_forward")) {
            subView = RecruitInfoSubViewCreator.createWechatForwardView(getContext());
        } else if (recruitInfo.title.equals("from_yueta")) {
            subView = RecruitInfoSubViewCreator.createYuetaView(getContext());
        } else if (recruitInfo.title.equals("from_referral")) {
            subView = RecruitInfoSubViewCreator.createReferralView(getContext());
        } else if (recruitInfo.title.equals("from_interview")) {
            subView = RecruitInfoSubViewCreator.createInterviewView(getContext());
        }

        // 设置subView对应的数据
        if (subView != null) {
            // The content fills the width to the right of the title and is top-aligned, so its
            // first line sits level with the title.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(subView, params);
            subView.setData(recruitInfo);
        }
    }
}
