/*
 * Shows a paged, pull-to-refresh list of review Feedback items, loaded through
 * ReviewUnFeedbackPresenter. The presenter is built in onAttach. The first refresh is posted from
 * setPagerDelegate and re-posted until that presenter exists. Results fill a
 * PageLoadRefreshListViewLayout drawn by UnFeedbackAdapter, and after each full load the pager
 * delegate, if one is set, is told this class is selected. Tapping a row opens the candidate's CV
 * detail through ActivityNavigator, passing resume, position and a flag taken from is_weixin.
 */
package com.obrodor.tob.modules.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.feedback.ReviewUnFeedbackPresenter;
import com.obrodor.tob.modules.feedback.FeedbackDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.pagerfragment.FragmentClassSelectionListener;

import java.util.List;

/**
 * Listens to both the list layout and the presenter: paging requests are forwarded to the
 * presenter, and its results come back through onListLoaded, onCachedListLoaded and onCancel.
 */
public class MessageReviewUnFeedbackFragment extends BaseFragment implements PageLoadRefreshListViewLayout
        .OnPageLoadRefreshListener, ReviewUnFeedbackPresenter.ReviewUnFeedbackListener {

    private PageLoadRefreshListViewLayout listLayout;
    /**
     * Stays null until setPagerDelegate receives a listener; onListLoaded checks for that.
     */
    private FragmentClassSelectionListener pagerDelegate;
    private UnFeedbackAdapter adapter;
    private ReviewUnFeedbackPresenter presenter;

    /**
     * Posts to the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // pendingLoad keeps re-posting until this assignment has happened.
        presenter = new ReviewUnFeedbackPresenter(getBaseActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_page_load_refresh_list, container, false);
        initViews(v);
        // This keeps any delegate set earlier and posts the first refresh.
        setPagerDelegate(pagerDelegate);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call queues another pendingLoad, so a delegate set from outside and the call in
     * onCreateView each lead to a refresh.
     */
    public void setPagerDelegate(FragmentClassSelectionListener delegate) {
        this.pagerDelegate = delegate;
        Logger.log("mDelegate:" + presenter);
        handler.post(pendingLoad);
    }


    /**
     * The empty-state settings and setup come before the adapter and listener are attached to the
     * layout.
     */
    private void initViews(View v) {
        listLayout = (PageLoadRefreshListViewLayout) v.findViewById(R.id.page_load_refresh_list);
        listLayout.setNoDataRes(R.drawable.ic_empty_message, R.string.empty_message, SystemUtils.dpToPx
                (getBaseActivity(), 56.0F));
        listLayout.setup();
        adapter = new UnFeedbackAdapter(getBaseActivity());
        listLayout.setListViewAdapter(adapter);
        listLayout.setOnPageLoadRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Shows the loading state only; the presenter is not called here.
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onListLoaded(List data, int totalCount) {
        listLayout.setIsLoadingAndRefreshing(false);
        // setData replaces the rows. No unread count is adjusted for this list.
        listLayout.setData(data, totalCount);
        if (pagerDelegate != null) {
            pagerDelegate.onFragmentClassSelected(MessageReviewUnFeedbackFragment.class);
        }
    }

    @Override
    public void onRefreshRequired() {
        // Ignores refresh requests that arrive while no layout has been built.
        if (listLayout != null) {
            listLayout.onRefresh();
        }
    }

    @Override
    public void onCachedListLoaded(List data, int totalCount) {
        // Adds cached rows to the current ones without touching the loading state.
        listLayout.addData(data);
    }

    @Override
    public void onCancel() {
        // Clears the loading state, then signals the failed load to the layout.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.onLoadFailed();
    }

    @Override
    public void loadPage(int page) {
        // Passes the layout's page number through as is.
        presenter.loadPage(page);
    }

    @Override
    public void onPullLoad() {
        Logger.log("onPull mDelegate:" + presenter);
        // Pulling always reloads from page 1.
        presenter.loadPage(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gets the row through the parent's adapter so the position matches the list view's own
        // adapter.
        Feedback f = (Feedback) parent.getAdapter().getItem(position);
        if (f != null) {
            // The last argument is true only when is_weixin is above 0, for example 1 gives true
            // and 0 gives false. The row is not marked read here.
            ActivityNavigator.openCvDetailForward(getActivity(), f.resume_id, f.position_id, f.position_name, f
                    .is_weixin > 0);
        }
    }

    /***
     * 打开反馈详情
     */
    private void openFeedbackDetail(String feedbackId) {
        Intent intent = new Intent(getBaseActivity(), FeedbackDetailActivity.class);
        intent.putExtra("feedback_id", feedbackId);
        intent.putExtra("feedback_type", AppConstants.InterviewStage.REVIEW);
        getBaseActivity().startActivity(intent);
    }

    Runnable pendingLoad = new Runnable() {
        @Override
        public void run() {
            // While presenter is null, the runnable posts itself again, so a load requested before
            // attach runs once the presenter is set.
            if (presenter == null) {
                handler.post(pendingLoad);
            } else {
                presenter.refresh();
            }
        }
    };

    public class UnFeedbackAdapter extends BaseListAdapter<Feedback> {

        public UnFeedbackAdapter(Context context) {
            super(context);
        }

        public UnFeedbackAdapter(Context context, List<Feedback> list) {
            super(context, list);
        }

        /**
         * Recycles row views through the tag-stored holder; only new rows inflate
         * item_message_list_new.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnFeedbackViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_new, parent, false);
                holder = new UnFeedbackViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (UnFeedbackViewHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        public class UnFeedbackViewHolder {
            public TextView employeeNameView;
            public TextView feedbackTimeView;
            public TextView candidateView;
            public TextView positionNameView;
            public TextView processNameView;
            public TextView feedbackStatusView;
            public ImageView statusIconView;
            public TextView checkDetailView;
            public RelativeLayout statusLayout;

            public TextView hasReadView;

            /**
             * Reused across binds of a recycled row. A non-empty is_read other than "1" or "0"
             * keeps the previous row's value.
             */
            public boolean isRead = false;

            public UnFeedbackViewHolder() {

            }

            public UnFeedbackViewHolder(View v) {
                employeeNameView = (TextView) v.findViewById(R.id.tv_employee_name);
                feedbackTimeView = (TextView) v.findViewById(R.id.tv_feedback_time);
                candidateView = (TextView) v.findViewById(R.id.tv_candidate);
                positionNameView = (TextView) v.findViewById(R.id.tv_position_name);
                processNameView = (TextView) v.findViewById(R.id.tv_process_name);
                feedbackStatusView = (TextView) v.findViewById(R.id.tv_feedback_status);
                statusIconView = (ImageView) v.findViewById(R.id.iv_feedback_status);
                checkDetailView = (TextView) v.findViewById(R.id.tv_check_detail);
                hasReadView = (TextView) v.findViewById(R.id.tv_has_read);
                statusLayout = (RelativeLayout) v.findViewById(R.id.rl_status);

            }

            public void bind(int position) {

                // Nothing is bound for null or empty items, and a null entry at position leaves
                // the row unchanged.
                if (items != null && items.size() > 0) {
                    if (items.get(position) != null) {
                        if (!SystemUtils.isEmptyOrNull(items.get(position).is_read)) {
                            if (items.get(position).is_read.equals("1")) {
                                isRead = true;
                            } else if (items.get(position).is_read.equals("0")) {
                                isRead = false;
                            }
                        } else {
                            isRead = false;
                        }
                        // Read rows hide the label and use normal weight; unread rows show it in
                        // bold. This holder has no dot view.
                        if (isRead) {
                            hasReadView.setVisibility(View.GONE);
                            checkDetailView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                        } else {
                            hasReadView.setVisibility(View.VISIBLE);
                            checkDetailView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                        }

                        employeeNameView.setText(items.get(position).employee_name);
                        // updated is in seconds and is scaled by 1000 to milliseconds. An empty
                        // value keeps the recycled row's time text, and a non-numeric one makes
                        // Long.valueOf throw.
                        if (!SystemUtils.isEmptyOrNull(items.get(position).updated)) {
                            feedbackTimeView.setText(DateUtils
                                    .formatMonthDayTime(Long.valueOf(items.get(position).updated) * 1000));
                        }
                        candidateView.setText(items.get(position).resume_name);
                        positionNameView.setText(items.get(position).position_name);
                        processNameView.setText(items.get(position).process_name);
                        // statusLayout is hidden on every bound row, before the status text and
                        // icon are filled in.
                        statusLayout.setVisibility(View.GONE);
                        if (items.get(position).status != null) {
                            feedbackStatusView.setText(items.get(position).status.value);
                            // Only keys 2 and 3 change the icon and text color (denied in red,
                            // pass in green); other keys keep what the view showed before.
                            switch (items.get(position).status.key) {
                                case 2:
                                    statusIconView.setImageResource(R.drawable.ic_denied);
                                    feedbackStatusView.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
                                    break;
                                case 3:
                                    statusIconView.setImageResource(R.drawable.ic_pass);
                                    feedbackStatusView.setTextColor(ContextCompat.getColor(context, R.color.text_color_green));
                                    break;

                            }
                        }
                    }
                }
            }
        }
    }
}
