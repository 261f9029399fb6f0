/*
 * Runs IsLaunchInterpolateRequest for a resume and job, then chooses the next step from the
 * result. When can_lauchInterpolate is 1, a stored "no_longer_remind" value of 0 shows a tip
 * dialog and 1 opens the interpersonal push screen directly. Any other can_lauchInterpolate value
 * shows the short-balance dialog. The loading flag is set on onRefresh and cleared on result or
 * cancel, and check sends no new load while it is set.
 */
package com.obrodor.tob.recommend;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.api.request.IsLaunchInterpolateRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.IsLauchInterpolateBean;
import com.obrodor.tob.beans.IsLauchInterpolateResult;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.widget.dialogfragment.DialogFragmentFactory;

public class LaunchInterpolateChecker {

    private LaunchInterpolateListener listener;
    private IsLaunchInterpolateRequest api;
    private BaseActivity activity;

    private String resumeId, jobId,name;
    /**
     * Blocks overlapping loads, so repeated check calls during one request produce a single
     * result.
     */
    private boolean loading = false;

    public interface LaunchInterpolateListener {

    }

    private LaunchInterpolateChecker() {
    }

    /**
     * 是否可以发起人间推荐
     */
    public LaunchInterpolateChecker(BaseActivity activity, LaunchInterpolateListener listener) {
        this.activity = activity;
        this.listener = listener;
        api = new IsLaunchInterpolateRequest(this.activity, new IsLaunchInterpolateRequest.IsLaunchInterpolateCallback() {
            @Override
            public void onRefresh() {
                loading = true;
            }

            @Override
            public void onInterpolateLaunchChecked(IsLauchInterpolateBean bean) {
                loading = false;
                handleCheckResult(bean);
            }

            @Override
            public void onCancel() {
                loading = false;
            }
        });
    }

    /**
     * 是否可以发起人间推荐
     */
    public void check(String resumeId, String jobId, String name) {
        // The ids are overwritten even while a load is running, so the pending result uses the
        // most recent values.
        this.resumeId = resumeId;
        this.jobId = jobId;
        this.name = name;
        if (api != null && !loading) {
            // load takes no arguments; the stored ids are used only by the dialogs and navigation
            // below.
            api.load();
        }
    }

    private void handleCheckResult(IsLauchInterpolateBean bean) {
        // A null results object ends the check with no dialog or navigation.
        if (bean.results != null) {
            if (bean.results.can_lauchInterpolate == 1) {
                // 检查是否记住"不再提示"
                int noLongerRemind = PrefsCache.getInt("no_longer_remind_interpersonal_push_tip");
                // Only 0 and 1 are handled; any other stored value does nothing.
                if (noLongerRemind == 0) {
                    // 弹窗提示
                    showPushTipDialog(bean.results);
                } else if (noLongerRemind == 1) {
                    if (activity != null) {
                        ActivityNavigator.openInterpersonalPush(activity, resumeId, jobId, name);
                    }
                }
            } else {
                showShortBalanceDialog(bean.results);
            }
        }
    }

    private void showPushTipDialog(IsLauchInterpolateResult results) {
        if (activity != null) {
            DialogFragmentFactory
                    .createInterpersonalPushTipDialog(results,resumeId, jobId, name)
                    .show(activity.getSupportFragmentManager(), "fragment_tag_interpersonal_push_tip_dialog");
        }
    }

    private void showShortBalanceDialog(IsLauchInterpolateResult results) {
        if (activity != null) {
            DialogFragmentFactory.createInterpersonalPushShortBalanceTipDialog(results)
                    .show(activity.getSupportFragmentManager(), "fragment_tag_interpersonal_push_short_balance_tip_dialog");
        }
    }
}
