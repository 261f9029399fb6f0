/*
 * Fragment whose view is built in code: a horizontal LinearLayout that holds one inflated item
 * view per entry of the items list given to newInstance. Each item view shows the source icon, an
 * invalid marker and a status label, all derived from PositionSourceHelper's bound checks. The
 * tapped item is kept in pendingItem so that onTimeout can open the fetch screen for it. The timer
 * is kept in bindTask and is stopped when the progress dialog is cancelled or the fragment is
 * destroyed.
 */
package com.obrodor.tob.modules.position;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.InactivityTimer;
import com.obrodor.tob.api.request.DefaultRequest;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.publish.source.PositionSourceHelper;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * Horizontal row of channel items. Tapping an item whose isBoundValid is false opens
 * openBoundAssociate. Otherwise it sends a DefaultRequest, shows a cancellable progress dialog and
 * starts a timer whose timeout opens the fetch screen for that item.
 */
public class ChannelListFragment extends BaseFragment implements DialogInterface.OnCancelListener,
             InactivityTimer.TimeoutListener {

    /**
     * Set only by newInstance(ArrayList) and not stored in the arguments; when it is null or
     * empty, the row is built with no item views.
     */
    private ArrayList<ExtraPostAssociateItem> items;
    /**
     * Item from the most recent tap. It is set before the bound check on either branch and read
     * later by onTimeout.
     */
    private ExtraPostAssociateItem pendingItem;
    /**
     * Replaced on every tap of a valid item, so onCancel and onDestroy stop only the latest timer.
     */
    private InactivityTimer bindTask;

    /**
     * Only attaches the Bundle as arguments; items stays null, so an instance made this way shows
     * an empty row.
     */
    public static ChannelListFragment newInstance(Bundle args) {
        ChannelListFragment fragment = new ChannelListFragment();

        if (args != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static ChannelListFragment newInstance(ArrayList<ExtraPostAssociateItem> items) {
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.items = items;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container must be non-null, because its context supplies both the new layout and the
        // screen width.
        LinearLayout result = new LinearLayout(container.getContext());
        result.setOrientation(LinearLayout.HORIZONTAL);
        // The left padding is a fixed fraction of the screen width: on a 1080 px screen,
        // 0.026666667 × 1080 = 28.8, which the int cast turns into 28 px.
        result.setPadding((int) (0.026666667f * ScreenUtils.getScreenWidth(container.getContext())), 0, 0, 0);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        addItems(result, container.getContext());

        return result;
    }

    private void addItems(LinearLayout container, Context context) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                container.addView(createItemView(context, container, items.get(i)));
            }
        }
    }

    private View createItemView(Context context, ViewGroup parent, final ExtraPostAssociateItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_list, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pendingItem = item;

                if (!PositionSourceHelper.isBoundValid(item)) {
                    ActivityNavigator.openBoundAssociate(getBaseActivity(), item);
                } else {
                    // The request's outcome is not observed here; the dialog and the timer run
                    // regardless of it.
                    new DefaultRequest(getBaseActivity()).load();
                    bindTask = new InactivityTimer(ChannelListFragment.this, AppConstants.DELAY_15_SECONDS_MS);
                    // The dialog is cancellable and reports cancellation to this fragment, whose
                    // onCancel stops the timer so the fetch screen does not open.
                    getBaseActivity().showProgressDialog(R.string.loading_long_time_tip, true,
                                    ChannelListFragment.this);
                    bindTask.start();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ImageView logo = (ImageView) view.findViewById(R.id.iv_channel_icon);
        TextView tvInvalid = (TextView) view.findViewById(R.id.tv_invalid);
        TextView tvAction = (TextView) view.findViewById(R.id.tv_channel_status);

        String key = item.key;
        // With a null or empty key, the icon stays as the layout defines it.
        if (!SystemUtils.isEmptyOrNull(key)) {
            logo.setImageResource(PositionSourceHelper.getSourceIcon(key, getBaseActivity()));
        }

        // The invalid marker depends only on isBoundInvalid, whatever isBoundValid returns.
        tvInvalid.setVisibility(PositionSourceHelper.isBoundInvalid(item) ? View.VISIBLE : View.GONE);

        // isBoundValid false shows the UNBOUND text. isBoundValid and isBoundInvalid both true
        // shows BOUND_INVAILD. Otherwise it shows BOUNDED.
        if (!PositionSourceHelper.isBoundValid(item)) {
            setStatusText(PositionSourceHelper.BindState.UNBOUND, tvAction);
        } else {
            if (PositionSourceHelper.isBoundInvalid(item)) {
                setStatusText(PositionSourceHelper.BindState.BOUND_INVAILD, tvAction);
            } else {
                setStatusText(PositionSourceHelper.BindState.BOUNDED, tvAction);
            }
        }

        return view;
    }

    /**
     * BOUNDED shows the fetch label, and BOUND_INVAILD and UNBOUND show the associate label; a
     * null state leaves the text as it was.
     */
    private void setStatusText(PositionSourceHelper.BindState state, TextView view) {
        if (state != null) {
            switch (state) {
                case BOUNDED:
                    view.setText(R.string.fetch);
                    break;
                case BOUND_INVAILD:
                case UNBOUND:
                    view.setText(R.string.associate);
                default:
                    break;
            }
        }
    }

    /**
     * Runs when the timer expires without being stopped: closes the activity's dialogs and opens
     * the fetch screen for pendingItem.
     */
    @Override
    public void onTimeout() {
        getBaseActivity().dismissDialogs();
        ActivityNavigator.openFetchPostSingle(getBaseActivity(), pendingItem);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // bindTask is null until the first tap on a valid item.
        if (bindTask != null) {
            bindTask.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer here keeps onTimeout from firing and navigating after the fragment is
        // destroyed.
        if (bindTask != null) {
            bindTask.stop();
        }

        super.onDestroy();
    }
}
