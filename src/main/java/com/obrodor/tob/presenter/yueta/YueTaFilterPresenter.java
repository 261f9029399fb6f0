/*
 * Keeps the filter state of a list screen and forwards two loads. filterRequest loads a
 * FilterPostsBean for a filter id, and barRequest loads YueTaBarResults for a type, a status and a
 * search name. The callbacks of both requests are renamed into YueTaFilterView methods, with each
 * request's onRefresh mapped to a Finished method and onCancel mapped to a Failed method. The
 * selected filters, bar info and keyword are only stored here for the screen to read back, and the
 * status items are cached from the app config on first use.
 */
package com.obrodor.tob.presenter.yueta;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.api.request.FilterPostsPageRequest;
import com.obrodor.tob.api.request.YueTaBarRequest;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.InterpolateBarInfo;
import com.obrodor.tob.beans.YueTaBarResults;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListViewWithTransParentBg;
import com.obrodor.tob.res.R;

import java.util.List;

import org.json.JSONArray;

public class YueTaFilterPresenter {
    /**
     * Fallback filter id returned by getSelectedFilterId, and also the status id that
     * getStatusName looks for.
     */
    private int defaultId = 10;
    private int defaultTitleRes = R.string.willing_communicate;
    private BaseActivity activity;
    private YueTaFilterView view;
    private FilterPostsPageRequest filterRequest;
    private YueTaBarRequest barRequest;
    private List<FilterItem> selectedFilters;
    private List<FilterItem> statusItems;
    private InterpolateBarInfo barInfo;
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private YueTaFilterPresenter() {
    }

    public YueTaFilterPresenter(BaseActivity activity, YueTaFilterView view) {
        this.activity = activity;
        this.view = view;
        filterRequest = new FilterPostsPageRequest(activity, new FilterPostsPageRequest.FilterPostsPageCallback() {
            @Override
            public void onFilterPostsPageLoaded(FilterPostsBean filterPostsBean) {
                if (view != null) {
                    view.onFilterPostsLoaded(filterPostsBean);
                }
            }

            @Override
            public void onRefresh() {
                if (view != null) {
                    view.onFilterLoadFinished();
                }
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    view.onFilterLoadFailed();
                }
            }
        });
        barRequest = new YueTaBarRequest(activity, new YueTaBarRequest.YueTaBarCallback() {
            @Override
            public void onYueTaBarsLoaded(YueTaBarResults yueTaBarResults) {
                if (view != null) {
                    view.onYueTaBarLoaded(yueTaBarResults);
                }
            }

            @Override
            public void onRefresh() {
                if (view != null) {
                    view.onBarLoadFinished();
                }
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    view.onBarLoadFailed();
                }
            }
        });
    }

    public int getDefaultId() {
        return defaultId;
    }

    public int getDefaultTitleRes() {
        return defaultTitleRes;
    }

    public InterpolateBarInfo getBarInfo() {
        return barInfo;
    }

    public void setBarInfo(InterpolateBarInfo barInfo) {
        this.barInfo = barInfo;
    }

    public void setSelectedFilters(List<FilterItem> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    public List<FilterItem> getSelectedFilters() {
        return selectedFilters;
    }

    public int getSelectedFilterId(FilterListViewWithTransParentBg filterListView) {
        // Falls back to defaultId when there is no list view, no selection or an empty id; a
        // non-numeric id makes Integer.parseInt throw NumberFormatException. Example: a selected
        // item with id "3" returns 3.
        int filter_id = defaultId;
        if (filterListView != null) {
            FilterItem selectedFilter = filterListView.getSelectedFilterItem();
            if (selectedFilter != null && !SystemUtils.isEmptyOrNull(selectedFilter.id)) {
                filter_id = Integer.parseInt(selectedFilter.id);
            }
        }
        return filter_id;
    }

    public String buildKeywordJson() {
        // Wraps the keyword in a one-element JSON array, so the keyword java gives ["java"]; with
        // no keyword set, the result is the empty string.
        String json = "";
        if (!SystemUtils.isEmptyOrNull(keyword)) {
            JSONArray array = new JSONArray();
            array.put(keyword);
            json = array.toString();
        }
        return json;
    }

    public List<FilterItem> loadStatusFilters() {
        List<FilterItem> status = null;
        if (activity != null) {
            // A non-empty cached list wins. Otherwise the yueta status list is read from the app
            // config and cached. The result is null when any level of the config is missing, and
            // both the result and statusItems are null when the status list itself is null.
            if (statusItems != null && statusItems.size() > 0) {
                status = statusItems;
            } else if (AppConfigManager.getInstance().getConfig(activity) != null && AppConfigManager.getInstance().getConfig(activity).results != null && AppConfigManager.getInstance().getConfig(activity).results.yueta != null) {
                statusItems = AppConfigManager.getInstance().getConfig(activity).results.yueta.status;
                status = statusItems;
            }
        }
        return status;
    }

    public String getStatusName() {
        // Reloads the list only when the cache is empty, then returns the name of the first item
        // whose id equals String.valueOf(defaultId); the empty string means there is no such item
        // or no list.
        if (statusItems == null || statusItems.size() <= 0) {
            statusItems = loadStatusFilters();
        }
        if (statusItems != null && statusItems.size() > 0) {
            for (int pos = 0; pos < statusItems.size(); pos++) {
                if (statusItems.get(pos) != null && String.valueOf(defaultId).equals(statusItems.get(pos).id)) {
                    return statusItems.get(pos).name;
                }
            }
        }
        return "";
    }

    public void requestFilterPosts(int filter_id) {
        if (filterRequest != null) {
            // The view learns the outcome through the callbacks wired in the constructor, not
            // through a return value.
            filterRequest.load(filter_id);
        }
    }

    public void requestYueTaBar(int typ_id, int status, String search_name) {
        if (barRequest != null) {
            // Passes its three arguments through unchanged; results and the end of the load reach
            // the view through onYueTaBarLoaded, then onBarLoadFinished or onBarLoadFailed.
            barRequest.load(typ_id, status, search_name);
        }
    }

    public interface YueTaFilterView {
        void onFilterPostsLoaded(FilterPostsBean filterPostsBean);

        void onFilterLoadFinished();

        void onFilterLoadFailed();

        void onYueTaBarLoaded(YueTaBarResults yueTaBarResults);

        void onBarLoadFinished();

        void onBarLoadFailed();
    }
}
