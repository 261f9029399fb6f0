package com.obrodor.tob.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.lib.widget.DFragmentTabHost;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.TabViewFactory;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseTabFragment;
import com.obrodor.tob.clock.Alarm;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.clock.AlarmScheduler;
import com.obrodor.tob.deprecated.HomeFlowFragment;
import com.obrodor.tob.deprecated.HomeGuessLikeFragment;
import com.obrodor.tob.deprecated.HomePositionFragment;
import com.obrodor.tob.beans.UpdateResults;
import com.obrodor.tob.feedback.unread.UnreadMessages;
import com.obrodor.tob.messaging.AccountAndMsgHelper;
import com.obrodor.tob.modules.UpdateChecker;
import com.obrodor.tob.modules.message.item.MessageItemView;
import com.obrodor.tob.res.R;
import com.obrodor.tob.tasks.LocationLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the message entry above the tabs home, flow, recommendations and positions.
 * An alarm arrives as the intent extra (onCreate, onNewIntent) or, while this screen is open, as
 * the ACTION_CLICK_ALARM broadcast, and opens what it names.
 */
public class HomeActivity extends BaseActivity implements TabHost.OnTabChangeListener, UpdateChecker.UpdateCallback {

    private DFragmentTabHost tabHost;
    /**
     * Reads the provinces and cities in the background, for the city filters of the screens Home
     * opens.
     */
    private LocationLoader locationLoader = new LocationLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewGroup messageEntry = (ViewGroup) findViewById(R.id.home_message_entry);
        messageEntry.addView(MessageItemView.getInstance().createView(this, messageEntry));
        findViewById(R.id.home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSettings(HomeActivity.this);
            }
        });
        setupTabs();

        IntentFilter filter = new IntentFilter(AppConstants.ACTION_CLICK_ALARM);
        filter.addAction(AppConstants.ACTION_UNREAD_MSG);
        filter.addAction(AppConstants.ACTION_RECEIVE_FEEDBACK_PUSH);
        registerReceiver(receiver, filter);

        AccountAndMsgHelper.fetchAccountAndMsg(this);
        UpdateChecker.checkUpdate(this);
        AlarmHelper.refreshAlarms();
        locationLoader.startLocationTask(this, savedInstanceState);
        openAlarm((Alarm) getIntent().getParcelableExtra(AlarmScheduler.EXTRA_ALARM));
    }

    private void setupTabs() {
        tabHost = (DFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        addTab(R.string.home_tab_home, HomeFragment.class);
        addTab(R.string.home_tab_flow, HomeFlowFragment.class);
        addTab(R.string.home_tab_guess_like, HomeGuessLikeFragment.class);
        addTab(R.string.home_tab_position, HomePositionFragment.class);
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * The title is also the tab's tag, under which the tab's fragment is found.
     */
    private void addTab(int titleId, Class<? extends Fragment> fragmentClass) {
        String title = getString(titleId);
        tabHost.addTab(tabHost.newTabSpec(title).setIndicator(
                TabViewFactory.createHomeTabWidgetItem(this, tabHost.getTabWidget(), title)), fragmentClass, null);
    }

    @Override
    public void onTabChanged(String tabId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabId);
        if (fragment instanceof BaseTabFragment) {
            ((BaseTabFragment) fragment).refreshTab();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openAlarm((Alarm) intent.getParcelableExtra(AlarmScheduler.EXTRA_ALARM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageItemView.getInstance().setUnread(UnreadMessages.hasUnread());
        UnreadMessages.load(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        locationLoader.release(this);
        super.onDestroy();
    }

    /**
     * A published position (request code REQUEST_CODE_4) reloads the home tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.REQUEST_CODE_4 && resultCode == RESULT_OK) {
            Fragment home = getSupportFragmentManager().findFragmentByTag(getString(R.string.home_tab_home));
            if (home instanceof HomeFragment) {
                ((HomeFragment) home).onRefresh();
            }
        }
    }

    /**
     * An interview alarm opens the interview, a resume reminder the resume. Null opens nothing.
     */
    private void openAlarm(Alarm alarm) {
        if (alarm == null) {
            return;
        }
        if (alarm.alarmType == Alarm.TYPE_INTERVIEW) {
            ActivityNavigator.openInterviewDetail(this, null, alarm.roundId, alarm.recruitId);
        } else {
            try {
                ActivityNavigator.openCvDetailById(this, new JSONObject(alarm.alarmExtra).getString("resume_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The server's version is kept under update_info and announced; the resumed screen shows the
     * update tip from it.
     */
    @Override
    public void onUpdateLoaded(UpdateResults result) {
        if (result != null) {
            PreferenceUtils.putObject(AppConstants.UPDATE_INFO_KEY, result);
            sendBroadcast(new Intent(AppConstants.ACTION_UPDATE_INFO_GET));
        }
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFinish() {
    }

    private BaseBroadCastReceiver receiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (AppConstants.ACTION_CLICK_ALARM.equals(action)) {
                openAlarm((Alarm) intent.getParcelableExtra(AlarmScheduler.EXTRA_ALARM));
            } else {
                MessageItemView.getInstance().setUnread(UnreadMessages.hasUnread());
            }
        }
    };
}
