/*
 * Builds one daily-task row for a coupon and, when its gift can be claimed, claims it through a
 * GiftCardController that reports back through the callback methods here. The coupon's mark, an
 * integer string from 0 to 4, picks the icon, the button's guide text, the screen a tap opens and
 * the description wording. Its status letter sets the button's text and whether it is enabled.
 * Construct the row with activity, container and coupon, then call createView. A successful claim
 * closes the loading dialog, shows a toast and broadcasts the received gift list.
 */
package com.obrodor.tob.modules.mission.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CouponItem;
import com.obrodor.tob.beans.GiftCardStatusBean;
import com.obrodor.tob.beans.ReceiveGiftBean;
import com.obrodor.tob.giftcard.GiftCardController;
import com.obrodor.tob.res.R;

public class GiftCardMissionView implements GiftCardController.GiftCardCallback {

    private BaseActivity activity;
    private ViewGroup container;
    private CouponItem coupon;

    private BasicLazyLoadImageView iconView;
    private TextView nameView;
    private TextView descView;
    private TextView statusButton;

    /**
     * Created with this view as its callback, so claim progress and results arrive in
     * showReceiveLoading, onGiftReceived and hideReceiveLoading.
     */
    private GiftCardController presenter;

    private GiftCardMissionView() {
    }

    public GiftCardMissionView(BaseActivity activity, ViewGroup container, CouponItem coupon) {
        this.activity = activity;
        this.container = container;
        this.coupon = coupon;
        this.presenter = new GiftCardController(activity, this);
    }

    public View createView() {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the container to get layout params but not attached to it; the caller
        // adds the returned view.
        final View view = inflater.inflate(R.layout.item_giftcard_mission, container, false);
        bindViews(view);
        bindData();
        return view;
    }

    private void bindViews(View container) {
        iconView = (BasicLazyLoadImageView) container.findViewById(R.id.iv_icon);
        nameView = (TextView) container.findViewById(R.id.tv_mission_name);
        descView = (TextView) container.findViewById(R.id.tv_mission_desc);
        statusButton = (TextView) container.findViewById(R.id.btn_mission_status);
    }

    private void bindData() {
        // With no coupon the row keeps whatever the layout defines, and the description is never
        // bound.
        if (coupon == null) { return; }

        if (!SystemUtils.isEmptyOrNull(coupon.mark)) {
            // set icon
            final int state = Integer.parseInt(coupon.mark);
            switch (state) {
                case 0:
                    iconView.setImageResource(R.drawable.ic_today_task_sign);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.ic_today_task_push);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.ic_today_task_yueta);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.ic_today_task_buy);
                    break;
                case 4:
                    iconView.setImageResource(R.drawable.ic_today_task_bind);
                    break;
                default:
                    break;
            }
        }

        if (!SystemUtils.isEmptyOrNull(coupon.title)) {
            // set name
            nameView.setText(coupon.title);
        }

        final String status = coupon.status;
        // An empty or null status skips all button setup, leaving the inflated text, the enabled
        // state and no click listener.
        if (!SystemUtils.isEmptyOrNull(status)) {
            if ("G".equals(status)) {
                // task coupon already received
                statusButton.setText(R.string.today_task_has_done);
                statusButton.setEnabled(false);
            } else if ("Y".equals(status)) {
                // task coupon not received
                statusButton.setText(R.string.today_task_un_receive_tip);
                statusButton.setEnabled(true);
                statusButton.setOnClickListener(new View.OnClickListener() { // click listener
                    @Override
                    public void onClick(View v) {
                        // receive_id identifies the gift to claim; without it the tap does
                        // nothing.
                        if (presenter != null && !SystemUtils.isEmptyOrNull(coupon.receive_id)) {
                            presenter.receiveGift(coupon.receive_id);
                        }
                    }
                });
            } else if ("N".equals(status)) {
                // task not finished
                showLeadText();
                statusButton.setEnabled(true);
                statusButton.setOnClickListener(new View.OnClickListener() { // click listener
                    @Override
                    public void onClick(View v) {
                        // Marks 2 and 3 both open the recommend summary, while mark 0 or any other
                        // value makes the tap do nothing.
                        if (!SystemUtils.isEmptyOrNull(coupon.mark)) {
                            final int state = Integer.parseInt(coupon.mark);
                            switch (state) {
                                case 1:
                                    ActivityNavigator.openConnectionsRecommend(activity);
                                    break;
                                case 2:
                                    ActivityNavigator.openRecommendSummary(activity);
                                    break;
                                case 3:
                                    ActivityNavigator.openRecommendSummary(activity);
                                    break;
                                case 4:
                                    ActivityNavigator.openMyPosition(activity);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            } else if ("E".equals(status)) {
                // task expired
                statusButton.setText(R.string.today_task_has_expire);
                statusButton.setEnabled(false);
            } else {
                statusButton.setText("unknown");
                statusButton.setEnabled(false);
            }
        }

        // Runs for every status, including empty; bindDescription itself decides which
        // combinations produce text.
        bindDescription(status);
    }

    private void bindDescription(String status) {
        if (SystemUtils.isEmptyOrNull(coupon.mark)) { return; }

        // Mark 0 ignores status and needs only money, so mark "0" with money "5" formats
        // today_task_des_tip_sign with "5". Marks 1 to 4 depend on status.
        final int state = Integer.parseInt(coupon.mark);
        switch (state) {
            case 0:
                if (!SystemUtils.isEmptyOrNull(coupon.money)) {
                    descView.setText(activity.getString(R.string.today_task_des_tip_sign, coupon.money));
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                bindDescriptionByState(status, state);
                break;
            default:
                break;
        }
    }

    private void bindDescriptionByState(String status, int state) {
        // Only N and Y or G produce text; E, an unknown letter or an empty status leave the
        // description as inflated. Marks 1 and 2 pass time_set and money to their format strings,
        // while marks 3 and 4 pass only money.
        if (SystemUtils.isEmptyOrNull(status)) { return; }

        if ("N".equals(status)) { // task not finished
            switch (state) {
                case 1:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_push_undone, coupon.time_set, coupon.money));
                    break;
                case 2:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_yueta_undone, coupon.time_set, coupon.money));
                    break;
                case 3:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_buy_undone, coupon.money));
                    break;
                case 4:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_bind_undone, coupon.money));
                    break;
                default:
                    break;
            }

        } else if ("Y".equals(status)  // task coupon not received
                || "G".equals(status)) { // task coupon already received
            switch (state) {
                case 1:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_push_done, coupon.time_set, coupon.money));
                    break;
                case 2:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_yueta_done, coupon.time_set, coupon.money));
                    break;
                case 3:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_buy_done, coupon.money));
                    break;
                case 4:
                    descView.setText(
                            activity.getString(R.string.today_task_des_tip_bind_done, coupon.money));
                    break;
                default:
                    break;
            }
        }
    }

    private void showLeadText() {
        if (SystemUtils.isEmptyOrNull(coupon.mark)) { return; }

        final int state = Integer.parseInt(coupon.mark);
        switch (state) {
            case 1:
                statusButton.setText(R.string.today_task_lead_push);
                break;
            case 2:
                statusButton.setText(R.string.today_task_lead_yueta);
                break;
            case 3:
                statusButton.setText(R.string.today_task_lead_buy);
                break;
            case 4:
                statusButton.setText(R.string.today_task_lead_bind);
                break;
            default:
                break;
        }
    }

    /**
     * No-op, like hideLoading and onGiftCardStatusLoaded: this row reacts only to the claim
     * callbacks.
     */
    @Override
    public void showLoading() {
        // do nothing
    }

    @Override
    public void hideLoading() {
        // do nothing
    }

    @Override
    public void showReceiveLoading() {
        // Opened when the controller starts a claim; both onGiftReceived and hideReceiveLoading
        // close it.
        activity.showLoadingDialog();
    }

    @Override
    public void onGiftCardStatusLoaded(GiftCardStatusBean result) {
        // do nothing
    }

    @Override
    public void onGiftReceived(ReceiveGiftBean response) {
        activity.dismissDialogs();
        ToastUtils.showShortToastRes(R.string.receive_suc);
        sendReceiveBroadcast(response);
    }

    @Override
    public void hideReceiveLoading() {
        activity.dismissDialogs();
    }

    private void sendReceiveBroadcast(ReceiveGiftBean response) {
        // Goes to every receiver registered for this action. The coupon_list extra is added only
        // when the response carries results, so receivers must handle the extra being absent.
        final Intent i = new Intent("com.obrodor.tob.RECEIVE_GIFT_CARD_SUC");
        if (response != null && response.results != null) {
            // pass the received gift list along with the broadcast
            i.putExtra("coupon_list", response.results.giftList);
        }
        activity.sendBroadcast(i);
    }
}
