/*
 * Loads today's task data through TodayTaskPresenter and draws two stacked lists of item views
 * from it. The coupon list is kept in a field, so a gift-card broadcast can patch it in place and
 * redraw only the missions. The interview rows are redrawn only on a full load. The receiver is
 * registered before the first refresh in onCreate and removed in onDestroy.
 */
package com.obrodor.tob.modules.mission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.CouponItem;
import com.obrodor.tob.beans.TodayInterviewItem;
import com.obrodor.tob.beans.TodayTaskData;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.giftcard.GiftCardController;
import com.obrodor.tob.modules.mission.item.GiftCardMissionView;
import com.obrodor.tob.modules.mission.item.TodayInterviewItemView;
import com.obrodor.tob.presenter.todaytask.TodayTaskPresenter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Today's to-do list: the interviews held today, and the gift-card missions with their rewards.
 */
public class TodayMissionActivity extends BaseActivity implements TodayTaskPresenter.TodayTaskView, View.OnClickListener {

    private TodayTaskPresenter presenter;
    private LinearLayout interviewList;
    private LinearLayout missionList;
    /**
     * Null until the first successful load, and null again when a load has no coupon list. The
     * receiver treats null as a reason to reload everything.
     */
    private ArrayList<CouponItem> coupons;

    /**
     * A claimed gift comes back in coupon_list and replaces its row, matched by id. Without the
     * list, the missions are loaded again.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            ArrayList<CouponItem> received = (ArrayList<CouponItem>) intent.getSerializableExtra("coupon_list");
            // With no loaded list there is nothing to patch, so a full refresh runs instead.
            if (received == null || coupons == null) {
                presenter.refresh();
                return;
            }
            // Each received item replaces every coupon that has the same non-null id. Received
            // items with no match are dropped, not appended. Example: coupons [a, b, c] and
            // received [b2], where b2.id equals b.id, give [a, b2, c].
            for (CouponItem item : received) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (item.id != null && item.id.equals(coupons.get(i).id)) {
                        coupons.set(i, item);
                    }
                }
            }
            showMissions();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_mission);
        setupTitleBar(getText(R.string.today_mission_title));
        showTitleAction(R.string.gift_mission_detail_title, this);
        interviewList = (LinearLayout) findViewById(R.id.ll_today_interviews);
        missionList = (LinearLayout) findViewById(R.id.ll_gift_missions);
        registerReceiver(giftReceiver, new IntentFilter("com.obrodor.tob.RECEIVE_GIFT_CARD_SUC"));
        presenter = new TodayTaskPresenter(this, this);
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(giftReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            showMissionRule();
        }
    }

    /**
     * The rules are the gift package list of the app config.
     */
    private void showMissionRule() {
        // If any link in the config chain is missing, the tap does nothing. The description list
        // is copied before it is handed to the controller.
        AppConfigBean config = AppConfigManager.getInstance().getConfig(this);
        if (config != null && config.results != null && config.results.giftpackage != null
                && config.results.giftpackage.desc != null) {
            new GiftCardController().showMissionDetail(getSupportFragmentManager(),
                    new ArrayList<>(config.results.giftpackage.desc));
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showTodayTask(TodayTaskData data) {
        dismissDialogs();
        // The rows are cleared first, so a repeated refresh does not stack duplicate interview
        // views.
        interviewList.removeAllViews();
        if (data.todayinterviewlist != null) {
            for (TodayInterviewItem item : data.todayinterviewlist) {
                interviewList.addView(new TodayInterviewItemView(this, interviewList, item).createView());
            }
            // Today's interviews also ring as local reminders.
            AlarmHelper.scheduleTodayAlarms(data.todayinterviewlist);
        }
        // The field is replaced, not merged, so the server's list overwrites any earlier receiver
        // patches.
        coupons = data.couponlist;
        showMissions();
    }

    private void showMissions() {
        // Rebuilt from scratch each time. A null list leaves the mission area empty.
        missionList.removeAllViews();
        if (coupons != null) {
            for (CouponItem coupon : coupons) {
                missionList.addView(new GiftCardMissionView(this, missionList, coupon).createView());
            }
        }
    }

    @Override
    public void showTaskError() {
        // Only the dialog closes. The rows from the last successful load stay on screen.
        dismissDialogs();
    }
}
