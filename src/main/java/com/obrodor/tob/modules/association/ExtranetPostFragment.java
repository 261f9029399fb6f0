/*
 * Shows one tab's extranet posts in up to four date-range lists, lets the user check posts, and
 * submits the checked ones. onAttach creates the presenter, and onCreateView inflates the view
 * once and calls loadData, which asks the presenter for the posts of tabType. The presenter
 * answers through onExtranetPostLoaded, which stores the four lists and adds a BoundPostListView
 * to contentLayout for each list that has items. Each list view reports its counts through its own
 * CheckSizeListener, which updates that range's counters and recomputes the select-all box and the
 * release button. A release click gathers the checked items of every list view, joins their ids
 * through the presenter and submits them; onPostSubmitted then marks them, notifies the listener
 * and sends a broadcast.
 */
package com.obrodor.tob.modules.association;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.res.R;
import com.obrodor.tob.modules.association.widget.BoundPostListView;
import com.obrodor.tob.modules.association.widget.LazyFragment;
import com.obrodor.tob.modules.association.widget.OnSelectedListener;
import com.obrodor.tob.beans.CheckSizeBean;
import com.obrodor.tob.beans.ExtranetPostBean;
import com.obrodor.tob.beans.ExtranetPostDataItem;
import com.obrodor.tob.presenter.actions.ExtranetPostPresenter;

import java.util.ArrayList;
import java.util.List;

public class ExtranetPostFragment extends LazyFragment implements View.OnClickListener,
		ExtranetPostPresenter.ExtranetPostView {

	private int tabType;
	private View rootView;
	private ExtranetPostPresenter presenter;

	private TextView emptyView;
	private LinearLayout contentLayout;
	private CheckBox selectAllCheckBox;
	private TextView releaseButton;

	private List<ExtranetPostDataItem> weekItems = new ArrayList<>();
	private List<ExtranetPostDataItem> monthItems = new ArrayList<>();
	private List<ExtranetPostDataItem> threeMonthItems = new ArrayList<>();
	private List<ExtranetPostDataItem> otherItems = new ArrayList<>();

	private OnSelectedListener listener;

	/**
	 * Set true once a load result arrives, so that loadData does not request again;
	 * setDataLoaded(false) lets outside code allow a new request.
	 */
	private boolean dataLoaded = false;

	/**
	 * Per-range values taken from CheckSizeBean.getTotalCheckSize; each CheckSizeListener
	 * overwrites only its own range.
	 */
	private int weekTotalSize = 0, monthTotalSize = 0, threeMonthTotalSize = 0, otherTotalSize = 0;
	/**
	 * Per-range values taken from CheckSizeBean.hasCheckedSize.
	 */
	private int weekCheckedSize = 0, monthCheckedSize = 0, threeMonthCheckedSize = 0, otherCheckedSize = 0;
	/**
	 * Recomputed in updateSelectAllState; totalCount is the number of items in all four lists.
	 */
	private int checkedCount = 0, totalCount = 0;

	public static ExtranetPostFragment newInstance(int tabType, OnSelectedListener listener) {
		ExtranetPostFragment fragment = new ExtranetPostFragment();
		fragment.tabType = tabType;
		fragment.listener = listener;
		return fragment;
	}

    public int getTabType() {
        return tabType;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The presenter is created here, before onCreateView runs, so loadData's presenter null
		// check passes on the first view creation.
		presenter = new ExtranetPostPresenter(getBaseActivity(), this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The root view is kept across view destruction, so inflating, initViews and the first
		// loadData call happen only once; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_extra_net_post,
					container, false);
			initViews(rootView);
			// Setting loaded before loadData keeps the method's own guard from returning early on
			// the first call.
			loaded = true;
			loadData();
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews(View v) {
		emptyView = (TextView) v.findViewById(R.id.tv_null_data);
		// Sets the empty view's icon, text and a 37dp drawable padding once; showEmptyText and
		// hideEmptyView later only change its visibility.
		showEmptyView(R.drawable.ic_empty_position, R.string.temporary_no_posts_to_fetch, SystemUtils.dpToPx(getActivity(), 37.0F));
		contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
		selectAllCheckBox = (CheckBox) v.findViewById(R.id.cb_all);
		selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				setAllChecked(isChecked);
				// Uses checkedCount and totalCount from the last updateSelectAllState call, so the
				// button shows the count from before the list views report their new state.
				if (isChecked) {
					updateReleaseButton(totalCount - checkedCount);
				} else {
					updateReleaseButton(0);
				}
			}
		});
		releaseButton = (TextView) v.findViewById(R.id.tv_release);
		releaseButton.setOnClickListener(this);
		// The button starts disabled until a list view reports checked items.
		updateReleaseButton(0);
	}

	private void updateReleaseButton(int count) {
		// Zero or a negative count disables the button and shows the text without a number.
		if (count <= 0) {
			releaseButton.setEnabled(false);
			releaseButton.setText(R.string.release_to_echeng_without_num);
			releaseButton.setBackgroundResource(R.color.lib_btn_disable);
		} else {
			releaseButton.setEnabled(true);
			releaseButton.setText(getString(R.string.release_to_echeng_with_num, count));
			releaseButton.setBackgroundResource(R.color.main_orange);
		}
	}

	/**
	 * 动态更新【全选】按钮的状态
	 */
	private void updateSelectAllState() {
		// Example: week has 5 items with hasCheckedSize 2 and getTotalCheckSize 4, and the other
		// ranges are empty. Then checkedCount is 2, totalCount is 5 and totalCheckedCount is 4, so
		// the box is unchecked and the button shows 4 - 2 = 2.
		checkedCount = weekCheckedSize + monthCheckedSize + threeMonthCheckedSize
				+ otherCheckedSize;
		totalCount = weekItems.size() + monthItems.size() + threeMonthItems.size()
				+ otherItems.size();
		int totalCheckedCount = weekTotalSize + monthTotalSize + threeMonthTotalSize
				+ otherTotalSize;
		selectAllCheckBox.setEnabled(true);
		// When checkedCount reaches totalCount, there is nothing left to toggle, so the box is
		// disabled and checked. With all lists empty, 0 == 0 also takes this branch.
		if (checkedCount == totalCount) {
			selectAllCheckBox.setEnabled(false);
			selectAllCheckBox.setChecked(true);
		} else {
			if (totalCheckedCount == totalCount) {
				selectAllCheckBox.setChecked(true);
			} else if (totalCheckedCount < totalCount) {
				selectAllCheckBox.setChecked(false);
			}
		}
		updateReleaseButton(totalCheckedCount - checkedCount);
	}

	private void setAllChecked(boolean isAllChecked) {
		// Every child is cast to BoundPostListView, because populateLists adds only that view
		// type.
		if (contentLayout == null || contentLayout.getChildCount() <= 0)
			return;
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			BoundPostListView listView = (BoundPostListView) contentLayout.getChildAt(i);
			listView.setAllChecked(isAllChecked);
		}
	}

	/**
	 * @Description 刷新部分数据，并没刷新整个页面，原列表不变，只修改选中的数据对象的状态
	 */
	private void resetSelections() {
		// Each list view applies markSelectedAsChecked to its own items before the listener is
		// told which tab changed.
		if (contentLayout != null && contentLayout.getChildCount() > 0) {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				BoundPostListView listView = (BoundPostListView) contentLayout.getChildAt(i);
				listView.markSelectedAsChecked();
			}
		}
		if (listener != null) {
			listener.onSelected(tabType);
		}
	}

	/**
	 * @Description 将数据列表添加到UI上
	 */
	private void populateLists() {
		if (contentLayout == null) {
			return;
		}
		// Old list views are removed first, so a repeated load does not show duplicate lists.
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		// Each range is paired with its own listener, so its counters stay apart. Ranges with no
		// items add no view, so a child index does not match a fixed range.
		addListView(weekItems, BoundPostListView.DateRange.WEEK, weekSizeListener);
		addListView(monthItems, BoundPostListView.DateRange.MONTH, monthSizeListener);
		addListView(threeMonthItems, BoundPostListView.DateRange.THREEMONTH, threeMonthSizeListener);
		addListView(otherItems, BoundPostListView.DateRange.OTHER, otherSizeListener);
	}

    private void addListView(List<ExtranetPostDataItem> items, BoundPostListView.DateRange dateRange,
			BoundPostListView.CheckSizeListener sizeListener) {
		if (items != null && items.size() > 0) {
			BoundPostListView listView = new BoundPostListView(getBaseActivity(), items,
					dateRange, tabType, sizeListener);
			contentLayout.addView(listView);
		}
	}

	private void clearLists() {
		if (contentLayout != null && contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
	}

	private void showEmptyView(int iconRes, int textRes, int paddingPx) {
		// An iconRes of 0 falls back to ic_null_data. A textRes of 0 leaves the text and padding
		// unchanged.
		if (iconRes != 0) {
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		} else {
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_null_data, 0, 0);
		}
		if (textRes != 0) {
			emptyView.setText(getActivity().getString(textRes));
			emptyView.setCompoundDrawablePadding(paddingPx);
		}
	}

	private void showEmptyText(){
		if(emptyView != null){
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void hideEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// The loading dialog shown here is closed by onExtranetPostLoaded, onCancel,
		// onPostSubmitted or onPostFailed.
		getBaseActivity().showLoadingDialog();
	}

	@Override
	public void onCancel() {
		getBaseActivity().dismissDialogs();
		// On cancel, any shown lists are removed and the empty text takes their place.
		clearLists();
		showEmptyText();
	}

	@Override
	public void onExtranetPostLoaded(ExtranetPostBean bean) {
		// dataLoaded is set even when the result is empty, so no further request goes out until
		// setDataLoaded(false).
		dataLoaded = true;
		clearLists();

		if(bean.results!=null && bean.results.data!=null) {
			// Null ranges become empty lists, so the size sum below and populateLists can read
			// every list.
			weekItems = bean.results.data.weekData != null ? bean.results.data.weekData : new ArrayList<ExtranetPostDataItem>();
			monthItems = bean.results.data.monthData != null ? bean.results.data.monthData : new ArrayList<ExtranetPostDataItem>();
			threeMonthItems = bean.results.data.threeMonthData != null ? bean.results.data.threeMonthData : new ArrayList<ExtranetPostDataItem>();
			otherItems = bean.results.data.otherData != null ? bean.results.data.otherData : new ArrayList<ExtranetPostDataItem>();

			// Example: sizes 0, 3, 0 and 1 give 4, so the empty view is hidden and two list views
			// are added.
			if (weekItems.size() + monthItems.size() + threeMonthItems.size() + otherItems.size() > 0) {
				hideEmptyView();
				populateLists();
			} else {
				showEmptyText();
			}
		}else{
			showEmptyText();
		}
		// The dialog is closed on every path, whether the result had data or not.
		getBaseActivity().dismissDialogs();
	}

	@Override
	public void onPostSubmitted() {
		getBaseActivity().dismissDialogs();
		ToastUtils.showShortToastRes(R.string.publish_suc);
		// The selections are marked and the listener notified before the broadcast goes out to
		// other receivers.
		resetSelections();
		sendPublishSuccessBroadcast();
	}

	private void sendPublishSuccessBroadcast() {
		Intent intent = new Intent("com.obrodor.tob.ASSOCIATE_POSTS_SUC");
		getBaseActivity().sendBroadcast(intent);
	}

	@Override
	public void onPostFailed() {
		getBaseActivity().dismissDialogs();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_release) {
			// The checked items reach the presenter only as the string built by joinIds.
			presenter.submitExtranetPost(collectCheckedItems());
		}
	}

	private String collectCheckedItems() {
		ArrayList<ExtranetPostDataItem> selectItems = new ArrayList<ExtranetPostDataItem>();
		// With no list views, the ids of an empty list are still joined and returned.
		if (contentLayout == null || contentLayout.getChildCount() <= 0) {
			return presenter.joinIds(selectItems);
		}
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			BoundPostListView listView = (BoundPostListView) contentLayout.getChildAt(i);
			ArrayList<ExtranetPostDataItem> checkedList = listView.getCheckedItemsList();
			if (checkedList != null && checkedList.size() > 0) {
				selectItems.addAll(checkedList);
			}
		}
		return presenter.joinIds(selectItems);
	}

	/**
	 * 根据时间范围统计已选中的item数量的监听器
	 */
	private BoundPostListView.CheckSizeListener weekSizeListener = new BoundPostListView.CheckSizeListener() {
		@Override
		public void onCheckSizeChanged(CheckSizeBean checkBean) {
			// Every listener replaces only its own range's pair, then recomputes across all four
			// ranges, so the order of callbacks from different lists does not change the result.
			weekTotalSize = checkBean.getTotalCheckSize();
			weekCheckedSize = checkBean.hasCheckedSize;
			updateSelectAllState();
		}
	};

	private BoundPostListView.CheckSizeListener monthSizeListener = new BoundPostListView.CheckSizeListener() {
		@Override
		public void onCheckSizeChanged(CheckSizeBean checkBean) {
			monthTotalSize = checkBean.getTotalCheckSize();
			monthCheckedSize = checkBean.hasCheckedSize;
			updateSelectAllState();
		}
	};

	private BoundPostListView.CheckSizeListener threeMonthSizeListener = new BoundPostListView.CheckSizeListener() {
		@Override
		public void onCheckSizeChanged(CheckSizeBean checkBean) {
			threeMonthTotalSize = checkBean.getTotalCheckSize();
			threeMonthCheckedSize = checkBean.hasCheckedSize;
			updateSelectAllState();
		}
	};

	private BoundPostListView.CheckSizeListener otherSizeListener = new BoundPostListView.CheckSizeListener() {
		@Override
		public void onCheckSizeChanged(CheckSizeBean checkBean) {
			otherTotalSize = checkBean.getTotalCheckSize();
			otherCheckedSize = checkBean.hasCheckedSize;
			updateSelectAllState();
		}
	};

	@Override
	protected void loadData() {
		// Requests only after the view exists, while the fragment is visible, when nothing has
		// loaded yet, and once the presenter exists.
		if (!loaded || !visible || dataLoaded || presenter == null)
			return;
		presenter.loadExtranetPost(String.valueOf(tabType));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The kept root view is detached from its old parent so that onCreateView can hand the
		// same view to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}

}
