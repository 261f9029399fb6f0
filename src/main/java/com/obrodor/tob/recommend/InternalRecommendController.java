/*
 * Drives an internal recommendation screen with two requests. A ContactsRecommendRequest sends the
 * recommendation with fourth argument 2, and an InterpolatePositionRequest loads position info.
 * Each request's success, refresh and cancel callbacks go to a matching listener method. The
 * screen stores its form values (positionId, position, remark, reward, item) here, and
 * validateReward checks the stored position before the reward. finishRecommend broadcasts the
 * result and shows a toast, and getInterpolateText reads its text from the AppConfigManager
 * configuration.
 */
package com.obrodor.tob.recommend;

import android.content.Intent;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.api.request.ContactsRecommendRequest;
import com.obrodor.tob.api.request.InterpolatePositionRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.ContactsRecommendBean;
import com.obrodor.tob.beans.ContactsRecommendItem;
import com.obrodor.tob.beans.InterpolatePositionInfoBean;
import com.obrodor.tob.res.R;

public class InternalRecommendController {

    private ContactsRecommendRequest api;
    private InterpolatePositionRequest interpolateApi;

    private InternalRecommendListener listener;

    private BaseActivity activity;

    private String positionId, position, remark,reward;

    private ContactsRecommendItem item;

    public ContactsRecommendItem getItem() {
        return item;
    }

    public void setItem(ContactsRecommendItem item) {
        this.item = item;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * Private, so every instance has an activity and a listener.
     */
    private InternalRecommendController() {
    }

    public InternalRecommendController(BaseActivity activity, InternalRecommendListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The listener's onRecommendSuccess takes no arguments, so the returned bean is not passed
        // on.
        api = new ContactsRecommendRequest(activity, new ContactsRecommendRequest.ContactsRecommendCallback() {
            @Override
            public void onSuccess(ContactsRecommendBean bean) {
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onRecommendSuccess();
                }
            }

            // onRefresh of both requests is reported as the matching on...Complete callback, so it
            // fires when the request begins.
            @Override
            public void onRefresh() {
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onRecommendComplete();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled recommendation is reported as an error.
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onRecommendError();
                }
            }
        });
        // Callbacks map one to one: loaded goes to onInterpolatePositionLoaded, refresh to
        // onInterpolateComplete, cancel to onInterpolateError.
        interpolateApi = new InterpolatePositionRequest(activity, new InterpolatePositionRequest.InterpolatePositionCallback() {
            @Override
            public void onInterpolatePositionLoaded(InterpolatePositionInfoBean bean) {
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onInterpolatePositionLoaded(bean);
                }
            }

            @Override
            public void onRefresh() {
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onInterpolateComplete();
                }
            }

            @Override
            public void onCancel() {
                if (InternalRecommendController.this.listener != null) {
                    InternalRecommendController.this.listener.onInterpolateError();
                }
            }
        });
    }

    /**
     * Every value comes from the arguments, and the stored remark and reward fields are not read,
     * so callers must pass them explicitly.
     */
    public void sendRecommend(int batch, String userId, String jobId, String friendJobId, ContactsRecommendItem item,
                              String jobPkId, String remark,String reward) {
        if (api != null) {
            api.recommendContacts(batch, userId, jobId, 2, friendJobId, item, jobPkId,remark,reward);
        }
    }

    public void loadInterpolatePosition(String jobId) {
        if (interpolateApi != null) {
            interpolateApi.load(jobId);
        }
    }

    /**
     * The broadcast is skipped when activity is null, but the success toast is still shown.
     */
    public void finishRecommend(String resumeId) {
        sendNeiTuiBroadcast(resumeId);
        ToastUtils.showShortToastRes(R.string.send_internal_recommend_suc);
    }

    private void sendNeiTuiBroadcast(String resumeId) {
        if (activity != null) {
            // Receivers match this action string and read the resume id from the "resume_id"
            // extra.
            Intent intent = new Intent("com.obrodor.tob.NEI_TUI_SUC");
            intent.putExtra("resume_id", resumeId);
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Text is produced only for status 1 with a positive integral: status 1 with integral 50 gives
     * "50", while status 0, integral 0 or null results give "".
     */
    public String getIntegralText(InterpolatePositionInfoBean bean) {
        String result = "";
        if (bean.results != null) {
            if (bean.results.status == 1 && bean.results.integral > 0) {
                result = String.valueOf(bean.results.integral);
            }
        }
        return result;
    }

    /**
     * Returns true only when every check passes, and shows one toast for the first failure. The
     * position check uses the stored position field. For send_reward 1 the reward must be a whole
     * number from 0 to 9999999. For send_reward 2 it must be non-empty text of at most 20
     * characters. Any other send_reward passes once a position is set.
     */
    public boolean validateReward(String reward, int send_reward) {
        boolean result = false;
        if (SystemUtils.isEmptyOrNull(position)) {
            ToastUtils.showShortToastRes(R.string.please_select_internal_recommend_position);
        } else if (send_reward == 1) {
            if (SystemUtils.isEmptyOrNull(reward)) {
                ToastUtils.showShortToastRes(R.string.please_set_internal_recommend_reward);
            } else if (reward.length() > 7) {
                ToastUtils.showShortToastRes(R.string.internal_recommend_reward_invalid);
            } else {
                int value;
                try {
                    value = Integer.parseInt(reward);
                } catch (NumberFormatException e) {
                    value = -1;
                }
                if (value < 0 || value > 9999999) {
                    ToastUtils.showShortToastRes(R.string.internal_recommend_reward_invalid);
                } else {
                    result = true;
                }
            }
        } else if (send_reward == 2) {
            if (SystemUtils.isEmptyOrNull(reward)) {
                ToastUtils.showShortToastRes(R.string.please_set_internal_recommend_reward_item);
            } else if (reward.length() > 20) {
                ToastUtils.showShortToastRes(R.string.internal_recommend_reward_item_max_20);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    public String getInterpolateText() {
        if (activity != null) {
            // getConfig may start a server fetch and return the bundled default, so on first use
            // the text can come from the asset config.
            AppConfigBean appConfigBean = AppConfigManager.getInstance().getConfig(activity);
            if (appConfigBean != null && appConfigBean.results != null && appConfigBean.results.interpolate != null) {
                return appConfigBean.results.interpolate.text;
            }
        }
        return "";
    }

    public interface InternalRecommendListener {

        void onRecommendSuccess();

        void onRecommendError();

        void onRecommendComplete();

        void onInterpolatePositionLoaded(InterpolatePositionInfoBean bean);

        void onInterpolateError();

        void onInterpolateComplete();
    }
}
