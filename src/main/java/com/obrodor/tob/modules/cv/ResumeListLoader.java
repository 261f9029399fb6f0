/*
 * Loads a paged resume list of one list type and converts each row into a list item for the
 * fragment. The constructor picks a row mapper from the list type. requestPage fetches a page,
 * clears the held items when the page is 1, appends the mapped rows, and then either advances page
 * or tells the callback that no more data remains. Each successful response reports the full
 * accumulated list, and failures are signalled through onRequestStart.
 */
package com.obrodor.tob.modules.cv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.beans.ResumeListBean;
import com.obrodor.tob.modules.cv.widget.CvListFragment;

import java.util.List;

/**
 * 加载列表
 */
public class ResumeListLoader {

    private static final int PAGE_SIZE = 12;

    /**
     * Next page for loadMore. It starts at 1 and moves forward only when a response shows that
     * more rows remain.
     */
    private int page = 1;

    /**
     * Holds the rows gathered across pages. The same list instance is passed to onListLoaded each
     * time.
     */
    private List<CvListFragment.CvListItem> items = CollectionUtils.newArrayList();

    private ApiRequest<ResumeListBean> request;

    private ResumeListLoader.ResumeListCallback callback;

    private BaseActivity activity;

    private String listType;

    private ItemMapper mapper;

    /**
     * listType must be non-null, because equals is called on it directly.
     */
    public ResumeListLoader(BaseActivity activity, String listType, ResumeListCallback callback) {
        if (activity == null) {
            throw new NullPointerException("BaseActivity can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("ResumeListLoadCallback cann not be null");
        }
        this.activity = activity;
        this.callback = callback;
        this.listType = listType;

        // Pending rows take their position and source from the first jd entry, and forwarded rows
        // take them from the first review entry. Every other type gets empty ids.
        if (listType.equals(CvConstants.PENDING)) {
            mapper = new JdItemMapper();
        } else if (listType.equals(CvConstants.FROM_FORWARD)) {
            mapper = new ReviewItemMapper();
        } else if (listType.equals(CvConstants.FROM_WECHAT_FORWARD)) {
            mapper = new ReviewItemMapper();
        } else if (listType.equals(CvConstants.FAVORITES)) {
            mapper = new PlainItemMapper();
        } else {
            mapper = new PlainItemMapper();
        }

    }

    /**
     * Both refresh and reload request page 1. The old items are cleared only when that response
     * succeeds, so they stay visible until then.
     */
    public void refresh() {
        requestPage(1);
    }

    public void reload() {
        requestPage(1);
    }

    /**
     * Requests the stored page, which the previous successful response set.
     */
    public void loadMore() {
        requestPage(page);
    }

    private void requestPage(final int pageNumber) {
        request = AppApi.getResumeListByType(listType, pageNumber,
                PAGE_SIZE, new Response.Listener<ResumeListBean>() {
                    @Override
                    public void onResponse(ResumeListBean bean) {
                        if (bean != null) {

                            if (bean.err_no == 0) {
                                // A first-page response replaces the list, and later pages append
                                // to it.
                                if (pageNumber == 1) {
                                    items.clear();
                                }
                                if (bean.results.data != null) {
                                    items.addAll(convertItems(bean.results.data));
                                }

                                // Example with 12 rows per page and a total of 30: pages 1 and 2
                                // leave 12 and then 24 rows, so page advances to 2 and then 3.
                                // Page 3 brings 6 more rows, reaching 30, and onNoMoreData fires.
                                // An empty or missing data list also ends paging.
                                if (items.size() >= bean.results.pagination.total ||
                                        bean.results.data == null ||
                                        bean.results.data.size() == 0) {
                                    callback.onNoMoreData();
                                } else {
                                    page = pageNumber + 1;
                                }
                                // Called after onNoMoreData on the last page, so the callback
                                // learns of the end before it gets the final list.
                                callback.onListLoaded(items);
                            } else {
                                activity.handleApiError(bean);
                                // The activity shows API errors before the callback hears of the
                                // failure.
                                callback.onRequestStart();
                            }
                        } else {
                            callback.onRequestStart();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.handleVolleyError(error);
                        callback.onRequestStart();
                    }
                });
        callback.onRequestFinish();
        activity.addRequest(request);
    }

    /**
     * Maps rows in order through the mapper chosen in the constructor. A null list gives an empty
     * result.
     */
    private List<CvListFragment.CvListItem> convertItems(List<CvItem> list) {
        List<CvListFragment.CvListItem> result = CollectionUtils.newArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CvItem item = list.get(i);
                result.add(mapper.mapItem(item));
            }
        }
        return result;
    }

    public interface ResumeListCallback extends BaseRequestCallback {

        void onNoMoreData();

        void onListLoaded(List<CvListFragment.CvListItem> items);
    }

    public interface ItemMapper {

        CvListFragment.CvListItem mapItem(CvItem item);
    }

    /**
     * Used for pending lists. With no jd entries, positionId and sourceId are left unset.
     */
    private class JdItemMapper implements ItemMapper {
        @Override
        public CvListFragment.CvListItem mapItem(CvItem item) {
            CvListFragment.CvListItem newItem = new CvListFragment.CvListItem();
            newItem.resumeId = item.resume_id;
            newItem.cvItem = item;
            if (item.jds != null && item.jds.size() > 0) {
                newItem.positionId = item.jds.get(0).jd_id;
                newItem.sourceId = item.jds.get(0).name;
            }
            return newItem;
        }
    }

    private class PositionItemMapper implements ItemMapper {
        @Override
        public CvListFragment.CvListItem mapItem(CvItem item) {
            CvListFragment.CvListItem newItem = new CvListFragment.CvListItem();
            newItem.resumeId = item.resume_id;
            newItem.cvItem = item;
            newItem.positionId = item.position_id;
            newItem.sourceId = item.position_name;
            return newItem;
        }
    }

    /**
     * Used for both forward list types. An empty or null review list leaves the ids unset.
     */
    private class ReviewItemMapper implements ItemMapper {
        @Override
        public CvListFragment.CvListItem mapItem(CvItem item) {
            CvListFragment.CvListItem newItem = new CvListFragment.CvListItem();
            newItem.resumeId = item.resume_id;
            newItem.cvItem = item;
            if (item.review != null && item.review.size() > 0) {
                newItem.positionId = item.review.get(0).position_id;
                newItem.sourceId = item.review.get(0).position_name;
            }
            return newItem;
        }
    }

    /**
     * Sets empty strings rather than leaving the ids unset, so this mapper never yields null ids.
     */
    private class PlainItemMapper implements ItemMapper {
        @Override
        public CvListFragment.CvListItem mapItem(CvItem item) {
            CvListFragment.CvListItem newItem = new CvListFragment.CvListItem();
            newItem.resumeId = item.resume_id;
            newItem.cvItem = item;
            newItem.positionId = "";
            newItem.sourceId = "";
            return newItem;
        }
    }
}
