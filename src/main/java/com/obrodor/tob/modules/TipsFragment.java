/*
 * Full-screen overlay card for an update prompt or a system notice, added over the activity
 * content and dropped in with an animation. The static show helpers pack the type, text, download
 * URL and force flag into arguments. onCreate reads them and derives the card's bottom margin and
 * starting offset from the screen height. onCreateView builds the card shifted up out of place,
 * and onViewCreated schedules the animation 300 ms later. Closing pops the back stack and
 * broadcasts the dismissed type; a forced update hides close and keeps the card after confirm.
 */
package com.obrodor.tob.modules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.util.MarketUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.TipsAnimator;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.view.ViewHelper;

/**
 *         系统消息、升级提示
 */

public class TipsFragment extends BaseFragment implements View.OnClickListener, Runnable {
    /**
     * Values of the tips_type argument. An argument bundle without that key reads as 0, and no
     * bundle keeps the field default, so both fall back to TYPE_UPDATE.
     */
    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_NOTICE = 1;

    public static final String TAG = TipsFragment.class.getSimpleName();


    private View tipsView;

    private int translationY;
    private int bottomMargin;
    private String content;
    private String downloadUrl;
    private Handler handler = new Handler();
    /**
     * Guards scheduleShow so the animation is posted at most once per fragment instance.
     */
    private boolean scheduled = false;
    private int tipsType = TYPE_UPDATE;
    private boolean forceUpdate = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tipsType = getArguments().getInt("tips_type");
            forceUpdate = getArguments().getBoolean("is_force_update");
            content= getArguments().getString("tips_content");
            downloadUrl=getArguments().getString("update_download_url");
        }

        // statusBarHeight is only logged and takes no part in the layout math.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 322dp is the card height used in both formulas. Example: a 1920px screen with the card
        // at 966px gives a bottomMargin of (1920 - 966) / 2 = 477 and a translationY of (1920 +
        // 966) / 2 = 1443. In a container as tall as the screen, the card's bottom then sits
        // 1443px from the top, so shifting it up by 1443 puts it just above the visible area.
        bottomMargin = (screenHeight - SystemUtils.dpToPx(getActivity(), 322f)) / 2;

        translationY = (screenHeight + SystemUtils.dpToPx(getActivity(), 322f)) / 2;



        Logger.d(TAG, "screenHeight:" + screenHeight);
        Logger.d(TAG, "screenWidth:" + ScreenUtils.getScreenWidth());
        Logger.d(TAG, "statusBarHeight:" + statusBarHeight);
        Logger.d(TAG, "viewHeight:" + SystemUtils.dpToPx(getActivity(), 322f));
        Logger.d(TAG, "viewWidth:" + SystemUtils.dpToPx(getActivity(), 260f));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tips, container, false);

        tipsView = root.findViewById(R.id.rl_tips);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        params.bottomMargin = bottomMargin;
        tipsView.setLayoutParams(params);

        // The root takes clicks, so touches outside the card are consumed here instead of reaching
        // the views below.
        root.findViewById(R.id.main).setOnClickListener(this);

        TextView viewTitle= (TextView) root.findViewById(R.id.title);
        TextView viewContent = (TextView) root.findViewById(R.id.tv_content);
        viewContent.setText(content);

        ImageView close = (ImageView) root.findViewById(R.id.close);
        close.setOnClickListener(this);
        close.bringToFront();
        
        tipsView.requestLayout();
        tipsView.invalidate();

        Button confirm = (Button) root.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        
        // Any other tipsType leaves the title text and buttons as inflated.
        if (tipsType == TYPE_NOTICE) {
            viewTitle.setText(R.string.system_notice_tip);
            confirm.setVisibility(View.GONE);
        } else if (tipsType == TYPE_UPDATE) {
            viewTitle.setText(R.string.update_title);
            confirm.setVisibility(View.VISIBLE);
            // A forced update hides close, so confirm is the remaining button on the card.
            if(forceUpdate){
                close.setVisibility(View.GONE);
            }else{
                close.setVisibility(View.VISIBLE);
            }
        }

        // Starts the card shifted up by translationY so that run can animate it down; the 5dp
        // horizontal shift is applied only here.
        ViewHelper.setTranslationY(tipsView, -translationY);
        ViewHelper.setTranslationX(tipsView, SystemUtils.dpToPx(getActivity(), 5f));

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleShow();
    }

    @Override
    public void onResume() {
        super.onResume();

    }





    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();

        if (id == R.id.main) {
            Logger.d(TAG, "main click can't through");
        } else if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.confirm) {

            Logger.d(TAG, "confirm click downurl"+downloadUrl);
            Logger.d(TAG, "confirm click force"+forceUpdate);
            // Opens the download for every update, and only a non-forced update then dismisses the
            // card.
            MarketUtils.openDownload(downloadUrl);
            if(!forceUpdate){
                dismiss();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Pops the back stack entry added by show and then broadcasts; skipped entirely when the view
     * or fragment manager is missing.
     */
    public void dismiss() {
        if (getView() != null && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
            sendDismissBroadcast();
        }
    }

    private void sendDismissBroadcast() {
        // Receivers can tell an update dismissal from a notice dismissal by the tips_type extra.
        Intent broadcast = new Intent("com.obrodor.tob.TIPS_DISMISS");
        broadcast.putExtra("tips_type", tipsType);
        AppContext.getContext().sendBroadcast(broadcast);
    }

    public static void show(FragmentManager fm, Bundle args) {
        TipsFragment tipsFragment = new TipsFragment();
        tipsFragment.setArguments(args);

        // Added over android.R.id.content under TAG and on the back stack, so dismiss can remove
        // it with popBackStack.
        fm.beginTransaction().add(android.R.id.content, tipsFragment, TAG).addToBackStack(TAG).commit();
    }

    public static void showUpdate(FragmentManager fm, String content, String downloadUrl, boolean forceUpdate) {
        Bundle bundle = new Bundle();
        bundle.putInt("tips_type", TYPE_UPDATE);
        bundle.putString("tips_content", content);
        bundle.putString("update_download_url", downloadUrl);
        bundle.putBoolean("is_force_update", forceUpdate);
        show(fm, bundle);
    }

    private void scheduleShow() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(this, 300);
        }
    }

    @Override
    public void run() {
        // Runs on the main handler 300 ms after the view is created; the animator receives the
        // same translationY that set the starting offset.
        TipsAnimator.getInstance().createShowAnimator(tipsView, translationY).start();
    }
}
