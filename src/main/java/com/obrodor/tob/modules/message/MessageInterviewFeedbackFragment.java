/*
 * Shows the interview-feedback message list in a paged pull-to-refresh layout, with an
 * InterviewFeedbackPresenter fetching the data. The presenter is built in onAttach and the views
 * in onCreateView; setPagerHost schedules a refresh that keeps reposting itself until the
 * presenter exists. The layout's paging and pull callbacks go to the presenter, and the
 * presenter's list callbacks fill the layout, tell the pager host this fragment is the selected
 * class and lower the shared unread interview count by the unread items loaded. Tapping a row
 * opens its detail screen and marks it read in memory.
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

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.feedback.InterviewFeedbackPresenter;
import com.obrodor.tob.feedback.unread.UnreadMessages;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.modules.feedback.FeedbackDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.pagerfragment.FragmentClassSelectionListener;

import java.util.List;

public class MessageInterviewFeedbackFragment extends BaseFragment implements PageLoadRefreshListViewLayout.OnPageLoadRefreshListener,
        InterviewFeedbackPresenter.InterviewFeedbackListener {
    /**
     * Handler for the thread that created the fragment; refreshRunnable is posted through it so a
     * retry happens on a later message rather than inside the current call.
     */
    private Handler handler = new Handler();
    private PageLoadRefreshListViewLayout listLayout;
    private FeedbackAdapter adapter;
    private InterviewFeedbackPresenter feedbackPresenter;
    /**
     * Set only through setPagerHost; while null, list loads notify no host.
     */
    private FragmentClassSelectionListener pagerHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach so it exists before the layout can ask for pages; refreshRunnable
        // waits for it if setPagerHost runs first.
        feedbackPresenter = new InterviewFeedbackPresenter(getBaseActivity(), this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_page_load_refresh_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setPagerHost(FragmentClassSelectionListener pagerHost) {
        this.pagerHost = pagerHost;
        // Posted rather than run directly, so a host set before onAttach still gets its refresh
        // once the presenter exists.
        handler.post(refreshRunnable);
    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //如果presenter还未创建，稍后重试
            if (null == feedbackPresenter) {
                // Reposts itself on every message until onAttach has created the presenter.
                handler.post(refreshRunnable);
            } else {
                feedbackPresenter.refresh();
            }
        }
    };

    private void initViews(View rootView) {
        listLayout = (PageLoadRefreshListViewLayout) rootView.findViewById(R.id.page_load_refresh_list);
        // The dp value is converted to pixels for this device's density before it reaches the
        // layout.
        listLayout.setNoDataRes(R.drawable.ic_empty_message, R.string.empty_message, SystemUtils.dpToPx(getBaseActivity(), 56.0F));
        listLayout.setup();
        adapter = new FeedbackAdapter(getBaseActivity());
        listLayout.setListViewAdapter(adapter);
        listLayout.setOnPageLoadRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onRefreshRequired() {
        // listLayout is null until onCreateView, so a refresh request before the view exists is
        // ignored.
        if (null != listLayout) {
            listLayout.onRefresh();
        }
    }

    @Override
    public void onListLoaded(List resultList, int currentPage) {
        // Every successful load reports this fragment to the pager host and lowers the unread
        // count by the unread items in the list received.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.setData(resultList, currentPage);
        if (null != pagerHost) {
            pagerHost.onFragmentClassSelected(MessageInterviewFeedbackFragment.class);
        }
        updateUnreadCount(resultList);
    }

    /**
     * Counts items whose is_read is exactly "0" and subtracts that from the shared interview
     * count. Example: a list of three items with two marked "0" lowers the count by 2; null items
     * and items with a null or empty flag are not counted. The raw list is assumed to hold
     * Feedback items.
     */
    private void updateUnreadCount(List<Feedback> list) {
        int count = 0;
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Feedback item = list.get(i);
                if (null != item) {
                    if (!SystemUtils.isEmptyOrNull(item.is_read) && item.is_read.equals("0")) {
                        count++;
                    }
                }
            }
        }
        UnreadMessages.addInterviewCount(-count);
    }

    @Override
    public void onCachedListLoaded(List resultList, int currentPage) {
        // Cached lists replace the shown data with no page number, host notice or unread
        // bookkeeping.
        listLayout.refreshData(resultList);
    }

    @Override
    public void onLoadComplete() {
        listLayout.setIsLoadingAndRefreshing(false);
        // Ends both the loading flag and the layout's own loading indicator, even when nothing was
        // delivered.
        listLayout.stopLoading();
    }

    @Override
    public void loadPage(int page) {
        // The layout asks for pages here; the presenter answers through onListLoaded with the page
        // number it loaded.
        feedbackPresenter.loadPage(page);
    }

    @Override
    public void onPullLoad() {
        // A pull always reloads from page 1.
        feedbackPresenter.loadPage(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view's own adapter, whose positions are the ones the
        // click reports.
        Feedback bean = (Feedback) parent.getAdapter().getItem(position);
        if (null != bean) {
            openDetail(bean.id);
            // Marked read only in memory so the dot and bold text go away at once;
            // notifyDataSetChanged redraws the row. The shared unread count is not changed here.
            if ("0".equals(bean.is_read)) {
                bean.is_read = "1";
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The detail screen receives the feedback id plus the interview stage as its feedback type.
     */
    private void openDetail(String feedbackId) {
        Intent intent = new Intent(getBaseActivity(), FeedbackDetailActivity.class);
        intent.putExtra("feedback_id", feedbackId);
        intent.putExtra("feedback_type", AppConstants.InterviewStage.INTERVIEW);
        getBaseActivity().startActivity(intent);
    }

    /***
     * 消息列表适配器
     */
    public class FeedbackAdapter extends BaseListAdapter<Feedback> {


        public FeedbackAdapter(Context context) {
            super(context);
        }

        public FeedbackAdapter(Context context, List<Feedback> dataList) {
            super(context, dataList);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and stores its holder as the view tag; a reused row
            // gets its holder back from that tag, so the lookups in the holder constructor run
            // once per row view.
            FeedbackViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list_new, parent, false);
                holder = new FeedbackViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackViewHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        public class FeedbackViewHolder {
            public ImageView dotView;//是否含有未读消息的小圆点
            public TextView positionNameLabel;//职位或人才
            public TextView employeeName;//员工名称
            public TextView positionName;//职位名称
            public TextView processName;//面试流程
            public TextView feedbackTime;//反馈时间
            public TextView candidateName;//候选人名字
            public TextView feedbackStatus;//通过或不通过

            public TextView hasReadView;

            public TextView checkDetail;//查看详情

            public TextView processView;
            public ImageView statusIcon;
            public boolean isRead = false;

            public FeedbackViewHolder() {

            }

            public FeedbackViewHolder(View root) {
                dotView = (ImageView) root.findViewById(R.id.iv_dot);
                positionNameLabel = (TextView) root.findViewById(R.id.tv_position_name_label);
                employeeName = (TextView) root.findViewById(R.id.tv_employee_name);
                feedbackTime = (TextView) root.findViewById(R.id.tv_feedback_time);
                candidateName = (TextView) root.findViewById(R.id.tv_candidate);
                positionName = (TextView) root.findViewById(R.id.tv_position_name);
                processName = (TextView) root.findViewById(R.id.tv_process_name);
                feedbackStatus = (TextView) root.findViewById(R.id.tv_feedback_status);
                statusIcon = (ImageView) root.findViewById(R.id.iv_feedback_status);
                // The interview-process section is hidden on every row, while processView still
                // receives the process name.
                root.findViewById(R.id.ll_interview_process).setVisibility(View.GONE);
                checkDetail = (TextView) root.findViewById(R.id.tv_check_detail);
                hasReadView = (TextView) root.findViewById(R.id.tv_has_read);
                processView = (TextView) root.findViewById(R.id.tv_process);
            }

            /**
             * Reads dataList from the enclosing adapter; an empty list or a null item at this
             * position leaves the row showing whatever it had before.
             */
            public void bind(int position) {
                positionNameLabel.setText(R.string.position_name);
                if (null != dataList && dataList.size() > 0) {
                    if (null != dataList.get(position)) {
                        // "1" means read, while "0" or a null or empty flag means unread.
                        if (!SystemUtils.isEmptyOrNull(dataList.get(position).is_read)) {
                            if (dataList.get(position).is_read.equals("1")) {
                                isRead = true;
                            } else if (dataList.get(position).is_read.equals("0")) {
                                isRead = false;
                            }
                        } else {
                            isRead = false;
                        }

                        // Read rows hide the dot and the read marker and show the detail link in
                        // normal weight; unread rows show both and bold the link.
                        if (isRead) {
                            dotView.setVisibility(View.GONE);
                            hasReadView.setVisibility(View.GONE);
                            checkDetail.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                        } else {
                            dotView.setVisibility(View.VISIBLE);
                            hasReadView.setVisibility(View.VISIBLE);
                            checkDetail.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                        }

                        employeeName.setText(dataList.get(position).employee_name);
                        if (!SystemUtils.isEmptyOrNull(dataList.get(position).feedback_time)) {
                            // feedback_time holds seconds and the formatter takes milliseconds, so
                            // 60 becomes 60000. A non-numeric value makes Long.valueOf throw
                            // NumberFormatException; an empty one skips the update.
                            feedbackTime.setText(DateUtils.formatMonthDayTime(Long.valueOf(dataList.get(position).feedback_time) * 1000L));
                        }
                        candidateName.setText(dataList.get(position).resume_name);
                        positionName.setText(dataList.get(position).position_name);
                        processName.setText(dataList.get(position).process_name);
                        processView.setText(dataList.get(position).process_name);
                        if (null != dataList.get(position).status) {
                            feedbackStatus.setText(dataList.get(position).status.value);
                            // The status key picks the color and icon: 1 is green with the pass
                            // icon, 2 red with the denied icon, 3 gray with the pending icon, and
                            // 0, 4 or any other key gray with no icon.
                            switch (dataList.get(position).status.key) {
                                case 0:
                                    statusIcon.setImageDrawable(null);
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                                    break;
                                case 1:
                                    statusIcon.setImageResource(R.drawable.ic_pass);
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_green));
                                    break;
                                case 2:
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
                                    statusIcon.setImageResource(R.drawable.ic_denied);
                                    break;
                                case 3:
                                    statusIcon.setImageResource(R.drawable.ic_pending);
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                                    break;
                                case 4:
                                    statusIcon.setImageDrawable(null);
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                                    break;
                                default:
                                    statusIcon.setImageDrawable(null);
                                    feedbackStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                                    break;

                            }
                        }
                    }
                }
            }
        }
    }
}
