/*
 * Shows a paged, pull-to-refresh list of review Feedback items, loaded through
 * ReviewFeedbackPresenter, and reacts to the presenter's results. The presenter is created in
 * onAttach. The first refresh is posted to a Handler from setPagerDelegate and retried until the
 * presenter exists. Loaded items go into a PageLoadRefreshListViewLayout, and HasFeedbackAdapter
 * draws each Feedback, marking unread rows with a dot and a label. After each full load, the pager
 * delegate is told which fragment class is shown, and the shared review unread count is lowered by
 * the number of unread items in that data. Tapping a row opens its feedback detail screen and
 * marks it read locally.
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
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.feedback.ReviewFeedbackPresenter;
import com.obrodor.tob.feedback.unread.UnreadMessages;
import com.obrodor.tob.modules.feedback.FeedbackDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.pagerfragment.FragmentClassSelectionListener;

import java.util.List;

/**
 * Serves as the list layout's listener and as the presenter's listener. Requests such as loadPage
 * and onPullLoad go to the presenter, and results come back through onListLoaded,
 * onCachedListLoaded and onCancel.
 */
public class MessageReviewHasFeedbackFragment extends BaseFragment implements PageLoadRefreshListViewLayout
        .OnPageLoadRefreshListener, ReviewFeedbackPresenter.ReviewFeedbackListener {

    private PageLoadRefreshListViewLayout listLayout;
    /**
     * Optional; while it is null, onListLoaded skips the selection notice.
     */
    private FragmentClassSelectionListener pagerDelegate;
    private ReviewFeedbackPresenter presenter;
    private HasFeedbackAdapter adapter;

    /**
     * Created along with the fragment, so posted runnables run on the looper of the thread that
     * built it.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter exists only from attach onward; pendingLoad waits for this field to become
        // non-null before it refreshes.
        presenter = new ReviewFeedbackPresenter(getBaseActivity(), this);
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
     * May be called before or after the view exists. Each call posts another pendingLoad, so a
     * call from outside followed by the one in onCreateView queues two refreshes.
     */
    public void setPagerDelegate(FragmentClassSelectionListener delegate) {
        this.pagerDelegate = delegate;
        Logger.log("mDelegate:" + presenter);
        handler.post(pendingLoad);
    }

    /**
     * Configures the empty state (image, text and a 56 dp value converted to pixels) and calls
     * setup before the adapter and this listener are attached.
     */
    private void initViews(View v) {
        listLayout = (PageLoadRefreshListViewLayout) v.findViewById(R.id.page_load_refresh_list);
        listLayout.setNoDataRes(R.drawable.ic_empty_message, R.string.empty_message, SystemUtils.dpToPx
                (getBaseActivity(), 56.0F));
        listLayout.setup();
        adapter = new HasFeedbackAdapter(getBaseActivity());
        listLayout.setListViewAdapter(adapter);
        listLayout.setOnPageLoadRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Only puts the layout into its loading state; no request is made here.
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onListLoaded(List data, int totalCount) {
        listLayout.setIsLoadingAndRefreshing(false);
        // Replaces the list contents, unlike onCachedListLoaded, which appends.
        listLayout.setData(data, totalCount);

        // The delegate is told only when one is set.
        if (pagerDelegate != null) {
            pagerDelegate.onFragmentClassSelected(MessageReviewHasFeedbackFragment.class);
        }
        // Uses only the data passed to this call, so each full load subtracts its own unread items
        // again.
        updateUnreadBadge(data);
    }

    /**
     * Counts items whose is_read is exactly "0" and subtracts that count from the review unread
     * total. For example, is_read values "0", "1", null and "0" give 2, so addReviewCount(-2) is
     * called. Null or empty data gives addReviewCount(0), and null items or empty flags are never
     * counted.
     */
    private void updateUnreadBadge(List<Feedback> data) {
        int unreadCount = 0;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Feedback f = data.get(i);
                if (f != null && !SystemUtils.isEmptyOrNull(f.is_read) && f.is_read.equals("0")) {
                    unreadCount += 1;
                }
            }
        }
        UnreadMessages.addReviewCount(-unreadCount);
    }

    @Override
    public void onRefreshRequired() {
        // A refresh request that comes before onCreateView has built the layout is ignored.
        if (listLayout != null) {
            listLayout.onRefresh();
        }
    }

    @Override
    public void onCachedListLoaded(List data, int totalCount) {
        // Appends cached items to what the layout already holds and leaves the loading state as it
        // is.
        listLayout.addData(data);
    }

    @Override
    public void onCancel() {
        // Ends the loading state first, then lets the layout show its failed-load handling.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.onLoadFailed();
    }

    @Override
    public void loadPage(int page) {
        // Page numbers from the list layout pass to the presenter unchanged.
        presenter.loadPage(page);
    }

    @Override
    public void onPullLoad() {
        Logger.log("onPull mDelegate:" + presenter);
        // A pull always restarts from page 1.
        presenter.loadPage(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent's adapter, so the position matches the adapter the
        // list view actually holds.
        Feedback f = (Feedback) parent.getAdapter().getItem(position);
        if (f != null) {
            openFeedbackDetail(f.id);
            //将反馈设置成已读
            if ("0".equals(f.is_read)) {
                f.is_read = "1";
            }
            // Redraws the rows so the tapped one loses its dot and label and drops to normal
            // weight. The shared unread count is not changed here.
            adapter.notifyDataSetChanged();
        }
    }

    /***
     * 打开反馈详情
     */
    private void openFeedbackDetail(String feedbackId) {
        Intent intent = new Intent(getBaseActivity(), FeedbackDetailActivity.class);
        // The detail screen receives the feedback id and the review stage under these two keys.
        intent.putExtra("feedback_id", feedbackId);
        intent.putExtra("feedback_type", AppConstants.InterviewStage.REVIEW);
        getBaseActivity().startActivity(intent);
    }

    Runnable pendingLoad = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself while presenter is still null, so a refresh requested before
            // onAttach waits for it. Each posted copy ends in exactly one refresh.
            if (presenter == null) {
                handler.post(pendingLoad);
            } else {
                presenter.refresh();
            }
        }
    };

    /**
     * Inner class, so its holders read the adapter's items and context directly.
     */
    public class HasFeedbackAdapter extends BaseListAdapter<Feedback> {

        public HasFeedbackAdapter(Context context) {
            super(context);
        }

        public HasFeedbackAdapter(Context context, List<Feedback> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HasFeedbackViewHolder holder;
            // A new row inflates item_message_list_new and stores its holder as the tag; a
            // recycled row reuses that holder, and bind refills it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_new, parent, false);
                holder = new HasFeedbackViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HasFeedbackViewHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        public class HasFeedbackViewHolder {
            public ImageView dotView;
            public TextView employeeNameView;
            public TextView feedbackTimeView;
            public TextView candidateView;
            public TextView positionNameView;
            public TextView processNameView;
            public TextView feedbackStatusView;
            public ImageView statusIconView;
            public TextView checkDetailView;
            public TextView hasReadView;

            /**
             * Persists across binds of a recycled row. bind overwrites it except when is_read is
             * non-empty and neither "1" nor "0"; then the previous row's value stays.
             */
            public boolean isRead = false;

            public HasFeedbackViewHolder() {

            }

            public HasFeedbackViewHolder(View v) {
                dotView = (ImageView) v.findViewById(R.id.iv_dot);
                employeeNameView = (TextView) v.findViewById(R.id.tv_employee_name);
                feedbackTimeView = (TextView) v.findViewById(R.id.tv_feedback_time);
                candidateView = (TextView) v.findViewById(R.id.tv_candidate);
                positionNameView = (TextView) v.findViewById(R.id.tv_position_name);
                processNameView = (TextView) v.findViewById(R.id.tv_process_name);
                feedbackStatusView = (TextView) v.findViewById(R.id.tv_feedback_status);
                statusIconView = (ImageView) v.findViewById(R.id.iv_feedback_status);
                checkDetailView = (TextView) v.findViewById(R.id.tv_check_detail);
                hasReadView = (TextView) v.findViewById(R.id.tv_has_read);

            }

            public void bind(int position) {

                // With null or empty items, nothing is bound and the row keeps its earlier
                // content.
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
                        // Read rows hide the dot and label and use normal weight; unread rows show
                        // both and use bold.
                        if (isRead) {
                            dotView.setVisibility(View.GONE);
                            hasReadView.setVisibility(View.GONE);
                            checkDetailView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                        } else {
                            dotView.setVisibility(View.VISIBLE);
                            hasReadView.setVisibility(View.VISIBLE);
                            checkDetailView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                        }
                        employeeNameView.setText(items.get(position).employee_name);
                        // updated holds seconds, so it is multiplied by 1000 to get milliseconds:
                        // "1500000000" becomes 1500000000000. A non-numeric value makes
                        // Long.valueOf throw. An empty value leaves the old time text in place.
                        if (!SystemUtils.isEmptyOrNull(items.get(position).updated)) {
                            feedbackTimeView.setText(DateUtils
                                    .formatMonthDayTime(Long.valueOf(items.get(position).updated) * 1000));
                        }
                        candidateView.setText(items.get(position).resume_name);
                        positionNameView.setText(items.get(position).position_name);
                        processNameView.setText(items.get(position).process_name);
                        if (items.get(position).status != null) {
                            feedbackStatusView.setText(items.get(position).status.value);
                            // Key 2 sets the denied icon in red and key 3 the pass icon in green.
                            // Other keys leave the icon and color from the view's earlier use.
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
