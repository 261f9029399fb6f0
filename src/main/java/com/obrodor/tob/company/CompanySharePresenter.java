/*
 * Holds an AllCompanyInfo and shares the company page to WeChat friends or to the timeline through
 * an action sheet; it also reads the page URL and the picture status and flips a picture's
 * selected flag. share copies the URL and share text into fields when it is called. The sheet's
 * click handler reads those fields later, when the user picks an item. Nothing is shown if WeChat
 * is not installed.
 */
package com.obrodor.tob.company;

import android.graphics.drawable.Drawable;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.share.WeChatShare;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AllCompanyInfo;
import com.obrodor.tob.beans.ShareText;
import com.obrodor.tob.modules.ShareHelper;
import com.obrodor.tob.res.R;

public class CompanySharePresenter {

    private BaseActivity activity;
    private AllCompanyInfo companyInfo;
    private ShareCallback callback;


    public AllCompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(AllCompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    private CompanySharePresenter() {
    }

    public CompanySharePresenter(BaseActivity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * These fields persist across share calls. If companyInfo or its share_text is null, the
     * values from an earlier call are kept. shareUrl is copied from companyInfo.url even when that
     * is null.
     */
    private String shareTitle = "";
    private String shareSummary = "";
    private String shareUrl = "";
    private String shareLogo = "";

    public String getShareUrl() {
        // Gives an empty string when there is no info or the url is empty or null according to
        // SystemUtils.isEmptyOrNull, so callers never get null.
        return companyInfo != null && !SystemUtils.isEmptyOrNull(companyInfo.url) ? companyInfo.url : "";
    }


    public int getCompanyPicStatus() {
        // -1 marks that no company info has been set yet.
        return companyInfo != null ? companyInfo.companyPicStatus : -1;
    }

    /**
     * 切换data的选中状态
     */
    public void toggleDataSelected(int parentPosition, int childPosition) {
        // Only the lower bounds are checked, so indexes past the end of either list throw. The
        // flip turns 1 into 0 and any other value into 1: 0 becomes 1, and 2 also becomes 1.
        if (companyInfo != null && parentPosition >= 0) {
            if (companyInfo.companyPicInfo != null && companyInfo.companyPicInfo.size() > 0) {
                if (companyInfo.companyPicInfo.get(parentPosition) != null) {
                    if (companyInfo.companyPicInfo.get(parentPosition).data != null && companyInfo.companyPicInfo.get(parentPosition).data.size() > 0) {
                        if (childPosition >= 0 && companyInfo.companyPicInfo.get(parentPosition).data.get(childPosition) != null) {
                            int selected = companyInfo.companyPicInfo.get(parentPosition).data.get(childPosition).selected;
                            companyInfo.companyPicInfo.get(parentPosition).data.get(childPosition).selected = selected == 1 ? 0 : 1;
                        }
                    }
                }
            }
        }
    }

    public void share(final BaseActivity activity) {
        // Checked before the share fields are filled, so a missing WeChat leaves them unchanged.
        if (!WeChatShare.isWeChatInstalled(activity)) {
            ToastUtils.showShortToastRes(R.string.lib_share_wechat_not_installed);
            return;
        }
        if (companyInfo != null) {
            ShareText share_text = companyInfo.share_text;
            shareUrl = companyInfo.url;
            if (share_text != null) {
                shareTitle = share_text.share_title;
                shareSummary = share_text.share_summary;
                shareLogo = share_text.logo;
            }
        }


        // The sheet has three slots, and the third has a null label and a null icon. Position 0
        // shares to a chat, position 1 shares to the timeline, and any other position is ignored.
        // The activity parameter is used here, not the field.
        ActionSheet.create(new CharSequence[]{AppContext.getContext().getString(R.string.lib_share_wechat_friends),
                        AppContext.getContext().getString(R.string.lib_share_wechat_circle), null},
                new Drawable[]{activity.getResources().
                        getDrawable(R.drawable.lib_ic_share_chat), activity.getResources().
                        getDrawable(R.drawable.lib_ic_share_circle), null}, new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int position) {
                        switch (position) {
                            case 0:
                                ShareHelper.shareWebPage(activity, shareTitle, shareSummary, shareLogo, shareUrl, null);
                                break;
                            case 1:
                                ShareHelper.shareWebPageToTimeline(activity, shareTitle, shareSummary, shareLogo, shareUrl, null);
                                break;
                        }
                    }
                }, null)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Declares no methods.
     */
    public static interface ShareCallback {

    }
}
