/*
 * Shows a slide-in sheet that lists positions with their match counts, fetched through
 * CandidateRecommendPresenter, and lets the user pick one that has matches. This object owns the
 * data: the accumulated items, the total and the selection. The Sheet fragment only inflates the
 * layout and asks its owner to bind views and push that data in. The list layout asks for pages
 * through loadPage, and the presenter answers through onPositionsLoaded. showSheet opens the sheet
 * only once items is non-empty, so a page must have loaded first, for example through
 * reloadFirstPage.
 */
package com.obrodor.tob.recommend2;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.dialog.SlideSheet;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.modules.cvrecommend.adapter.MatchPositionAdapter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

public class CvRecommendSheet implements PageLoadRefreshListViewLayout.OnPageLoadRefreshListener, CandidateRecommendPresenter.MatchPositionListener {

    private BaseActivity activity;
    private CandidateRecommendPresenter loader;
    private int page;
    private int total; //职位推荐总数
    /**
     * Accumulated across pages; emptied when a page-1 answer arrives.
     */
    private List<MatchPositionItem> items = new ArrayList<>();
    private MatchPositionAdapter adapter;
    /**
     * Set by selectFirstPositive or onItemClick and kept across reloads, so a new page 1 re-marks
     * it instead of picking again.
     */
    private MatchPositionItem selectedItem;
    private String selectedPositionId;
    private SlideSheet sheet;
    private PageLoadRefreshListViewLayout listLayout;
    private SheetListener listener;

    public CvRecommendSheet(BaseActivity activity) {
        this.activity = activity;
        // Passing this as a MatchPositionListener selects the position-list constructor. The
        // fragment is created here, before any view exists.
        this.loader = new CandidateRecommendPresenter(activity, this);
        initSheet();
    }

    public void setListener(SheetListener listener) {
        this.listener = listener;
    }

    public String getSelectedPositionId() {
        return selectedPositionId;
    }

    /**
     * Has effect only after the sheet view exists, since listLayout is bound in onCreateContentView.
     */
    public void refresh() {
        if (listLayout != null) {
            listLayout.onRefresh();
        }
    }

    /**
     * Works without the view; items are replaced when the page-1 answer comes back.
     */
    public void reloadFirstPage() {
        page = 1;
        loader.loadMatchPositions(page);
    }

    public void initSheet() {
        sheet = createSheet();
    }

    /**
     * With no loaded items the call does nothing.
     */
    public void showSheet(FragmentManager fm) {
        if (items != null && items.size() > 0) {
            if (sheet != null) {
                sheet.show(fm);
            }
        }
    }

    private SlideSheet createSheet() {
        // owner is set as a plain field, not through arguments; a Sheet without an owner dismisses
        // itself in onViewCreated.
        Sheet sheet = new Sheet();
        sheet.owner = this;
        return sheet;
    }

    /**
     * A named static class, because a fragment transaction refuses an anonymous fragment.
     */
    public static class Sheet extends SlideSheet {
        private CvRecommendSheet owner;

            @Override
            protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View root = inflater.inflate(R.layout.layout_cv_recommend_slide, container, false);
                if (owner != null) {
                    // bindViews creates listLayout and adapter on the owner, which onViewCreated
                    // and refresh rely on.
                    owner.bindViews(root);
                }
                return root;
            }

            @Override
            public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                if (owner == null) {
                    dismiss();
                    return;
                }
                // Pushes every accumulated item, so pages loaded while the sheet was closed appear
                // at once, then restores the picked mark.
                owner.listLayout.setData(owner.items, owner.total);
                owner.markPicked(owner.selectedItem);
            }
    }

    private void bindViews(View root) {
        // Called from Sheet.onCreateContentView each time the view is built, which replaces
        // listLayout and adapter with new instances.
        listLayout = (PageLoadRefreshListViewLayout) root.findViewById(R.id.page_load_refresh_list_slide);
        // Pull-to-refresh is off; new pages come through loadPage.
        listLayout.setRefreshEnabled(false);
        View headerView = listLayout.inflateHeaderView(R.layout.layout_cv_recommend_slide_headerview);
        if (headerView != null) {
            // From Lollipop on, the header is padded at the top by the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusH = ScreenUtils.getStatusBarHeight(activity);
                Logger.debug("statusH: " + statusH);
                headerView.setPadding(0, statusH, 0, 0);
            }
            // The header button is only forwarded to the listener.
            headerView.findViewById(R.id.go_pub_micro_jd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTopRightBtnClick(view);
                    }
                }
            });
        }
        listLayout.setDividerRes(R.color.divider);
        adapter = new MatchPositionAdapter(activity);
        listLayout.setListViewAdapter(adapter);
        // This object receives loadPage, onPullLoad and onItemClick from the layout.
        listLayout.setOnPageLoadRefreshListener(this);
    }

    @Override
    public void onLoadingStart() {
        if (listLayout != null) {
            listLayout.setOnlyIsLoading(true);
        }
    }

    @Override
    public void onPositionsLoaded(List<MatchPositionItem> list, int total) {
        // Page 1 replaces the list; later pages append. Example: page 1 with 50 items followed by
        // page 2 with 20 leaves 70 in items.
        if (page == 1) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        this.total = total;
        if (listLayout != null) {
            listLayout.setOnlyIsLoading(false);
            // The layout gets only this answer's list here, while onViewCreated passes all
            // accumulated items.
            listLayout.setData(list, this.total);
        }
        // Example: page 1 items with nums 0, 3 and 5 and no prior selection make the second item
        // selected, and onPositionChanged fires with it. If a selection already exists, the marks
        // are redrawn instead.
        if (page == 1) {
            //默认选中
            if (selectedItem == null) {
                MatchPositionItem firstPositive = selectFirstPositive(list);
                if (listener != null && firstPositive != null) {
                    listener.onPositionChanged(firstPositive);
                }
            } else {
                markPicked(selectedItem);
            }
        }
    }

    /**
     * Writes selectedItem and selectedPositionId as a side effect. When no item has nums above 0
     * it returns null and leaves the selection unchanged.
     */
    private MatchPositionItem selectFirstPositive(List<MatchPositionItem> list) {
        MatchPositionItem item = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (item != null) {
                    if (item.nums > 0) {
                        selectedItem = item;
                        selectedPositionId = item.id;
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onLoadFailed() {
        if (listLayout != null) {
            listLayout.setOnlyIsLoading(false);
            listLayout.onLoadFailed();
        }
    }

    /**
     * The page is recorded before the request because onPositionsLoaded reads this field to decide
     * whether to clear items and auto-select.
     */
    @Override
    public void loadPage(int pageNo) {
        this.page = pageNo;
        loader.loadMatchPositions(pageNo);
    }

    /**
     * Same effect as reloadFirstPage.
     */
    @Override
    public void onPullLoad() {
        page = 1;
        loader.loadMatchPositions(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from the adapter at the tapped index, not from items.
        MatchPositionItem item = (MatchPositionItem) adapterView.getAdapter().getItem(i);
        // 职位有匹配的才能选择
        if (item != null && item.nums > 0) {
            selectedPositionId = item.id;
            selectedItem = item;
            //标记选中
            markPicked(item);
            if (listener != null) {
                listener.onPositionConfirmed(item);
            }
            if (sheet != null) {
                sheet.dismiss();
            }
        }
    }

    /**
     * Every adapter item is set picked or not by comparing it with the selection through equals.
     * notifyDataSetChanged then redraws the rows; a null selection or adapter leaves the marks
     * untouched.
     */
    private void markPicked(MatchPositionItem selectedItem) {
        if (adapter != null && selectedItem != null) {
            List<MatchPositionItem> matchPositionItems = adapter.getItems();
            for (MatchPositionItem item : matchPositionItems) {
                if (selectedItem.equals(item)) {
                    item.isPicked = true;
                } else {
                    item.isPicked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onPositionChanged reports the automatic first choice, and onPositionConfirmed reports a user
     * tap.
     */
    public interface SheetListener {
        void onPositionChanged(MatchPositionItem firstPositive);
        void onPositionConfirmed(MatchPositionItem positionItem);
        void onTopRightBtnClick(View view);
    }
}
