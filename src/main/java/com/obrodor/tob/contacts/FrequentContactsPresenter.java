/*
 * Loads the frequent-contact list page by page, deletes contacts and saves contact edits through
 * AppApi, and reports each outcome to a listener. The constructor you call picks the role: a
 * ContactsListListener for the list screen or a ContactEditListener for an edit screen. The other
 * listener stays null, and every callback checks for null before using either one. refresh and
 * loadMore both go through loadContacts, which shares the page counter and the running loaded
 * count with them. Every request is queued on the activity, and nothing is sent when no activity
 * was given.
 */
package com.obrodor.tob.contacts;

import android.content.Context;
import android.graphics.Color;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.swipemenu.SwipeMenuItem;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CreateOrEditContactsResultBean;
import com.obrodor.tob.beans.FrequentContactsBean;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

public class FrequentContactsPresenter {

    /**
     * Sent as a string in the page-size parameter of every list request.
     */
    private final int pageSize = 1000;
    private ContactsListListener listener;
    private ContactEditListener editListener;
    /**
     * Holds the most recent list request built by loadContacts; each new load overwrites it.
     */
    private ApiRequest<FrequentContactsBean> pendingRequest;
    private BaseActivity activity;
    /**
     * Running sum of pagination.size over the pages answered since the last refresh. It is
     * compared with pagination.total to decide whether more pages remain.
     */
    private int loadedCount = 0;
    /**
     * Starts at 0, so a loadMore before any refresh asks for page 1.
     */
    private int page;

    /**
     * Leaves activity null, so loadContacts, removeContact and updateContact all return at once.
     */
    public FrequentContactsPresenter() {}

    public FrequentContactsPresenter(BaseActivity activity, ContactsListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Edit-screen role: listener stays null, so loadContacts sends its request but reports
     * nothing.
     */
    public FrequentContactsPresenter(BaseActivity activity, ContactEditListener listener) {
        this.activity = activity;
        this.editListener = listener;
    }

    /**
     * Both counters are reset before loading, so the all-loaded check counts from zero again.
     */
    public void refresh() {
        this.page = 1;
        loadedCount = 0;
        loadContacts(page);
    }

    /**
     * The counter is advanced before the request and is not changed by its outcome, so the next
     * call asks for the following page even if this one failed.
     */
    public void loadMore() {
        this.page++;
        loadContacts(page);
    }

    /**
     * pageNo is final and captured by the callbacks, so each response knows which page it answers
     * even if the page field has moved on since.
     */
    private void loadContacts(final int pageNo) {
        if (activity == null) return;
        if (listener != null) {
            listener.onRefresh();
        }
        pendingRequest = AppApi.getContactList(String.valueOf(pageNo), String.valueOf(pageSize), new Response.Listener<FrequentContactsBean>() {
            @Override
            public void onResponse(FrequentContactsBean bean) {
                // err_no 0 marks success; any other value, or a null bean, takes the failure
                // branch.
                if (bean != null && bean.err_no == 0) {
                    // Only the first page is cached
                    if (pageNo == 1) {
                        // An empty or missing first page leaves the previously cached list in
                        // place.
                        if (bean.results != null && bean.results.data != null && bean.results.data.size() > 0) {
                            PrefsCache.saveObject("contacts_list", bean.results.data);
                        }
                    }
                    if (bean.results != null && bean.results.pagination != null) {
                        int total = bean.results.pagination.total;
                        int size = bean.results.pagination.size;
                        // Example: total 1500 and a first page with size 1000 give loadedCount
                        // 1000, which is below 1500, so setAllLoaded(false). A second page with
                        // size 500 brings it to 1500, which is not greater, so setAllLoaded(true).
                        loadedCount += size;
                        if (listener != null) {
                            if (total > loadedCount) {
                                listener.setAllLoaded(false);
                            } else {
                                listener.setAllLoaded(true);
                            }
                        }
                    }
                    // A successful answer without data ends the refresh with onCancel instead of
                    // delivering a list.
                    if (listener != null && bean.results != null && bean.results.data != null) {
                        listener.onContactsLoaded(bean.results.data, pageNo);
                    } else if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    // A null bean skips handleApiError but still reaches onCancel.
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures are shown through the activity first, then the refresh is
                // ended.
                activity.handleVolleyError(error);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // The request only runs once it is added to the activity's queue.
        activity.addRequest(pendingRequest);
    }

    /**
     * 移除联系人
     */
    public void removeContact(final int pos, String contactId) {
        // Either listener may be present, so both are told that work started and both get the
        // outcome. pos is passed back unchanged to onRemoved so the list screen can drop that row.
        if (activity == null) return;
        if (listener != null) {
            listener.showRemoving();
        }
        if (editListener != null) {
            editListener.onRefresh();
        }
        activity.addRequest(AppApi.deleteContact(contactId, new Response.Listener<ApiError>() {
            @Override
            public void onResponse(ApiError apiError) {
                // On success the list screen gets onRemoved and the edit screen gets
                // onEditFinished. On failure they get onLoadFailed and onCancel.
                if (apiError != null && apiError.err_no == 0) {
                    if (listener != null) {
                        listener.onRemoved(pos);
                    }
                    if (editListener != null) {
                        editListener.onEditFinished();
                    }
                } else {
                    if (apiError != null) {
                        activity.handleApiError(apiError);
                    }
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    if (editListener != null) {
                        editListener.onCancel();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (listener != null) {
                    listener.onLoadFailed();
                }
                if (editListener != null) {
                    editListener.onCancel();
                }
            }
        }));
    }

    /**
     * 保存联系人
     */
    public void updateContact(final FrequentContactsData contact, final int position) {
        // Sends the whole contact to saveContact and reports the result only to the edit listener;
        // a list-role presenter sends the request but hears nothing back.
        if (activity == null) {
            return;
        }
        if (editListener != null) {
            editListener.onRefresh();
        }
        activity.addRequest(AppApi.saveContact(contact, new Response.Listener<CreateOrEditContactsResultBean>() {
            @Override
            public void onResponse(CreateOrEditContactsResultBean bean) {
                if (bean != null && bean.err_no == 0) {
                    if (editListener != null) {
                        // The id returned by the server is written into the caller's contact
                        // object before it is handed back, so a newly created contact carries its
                        // id. This happens only when an edit listener is set.
                        contact.id = bean.results.id;
                        editListener.onEdited(contact, position);
                    }
                } else {
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (editListener != null) {
                        editListener.onCancel();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (editListener != null) {
                    editListener.onCancel();
                }
            }
        }));
    }

    /**
     * Builds one delete item, 90dp wide with white 15-size text; it uses no presenter state.
     */
    public SwipeMenuItem createSwipeMenu(Context context) {
        SwipeMenuItem swipeMenu = new SwipeMenuItem(context);
        swipeMenu.setTitle(R.string.delete);
        swipeMenu.setBackground(R.color.cv_list_swipe_menu_bg);
        swipeMenu.setWidth(SystemUtils.dpToPx(context,90));
        swipeMenu.setTextColor(Color.WHITE);
        swipeMenu.setTextSize(15);
        return swipeMenu;
    }

    /**
     * onRefresh and onCancel, called throughout loadContacts, come from OnRefreshListener.
     */
    public interface ContactsListListener extends OnRefreshListener {
        void setAllLoaded(boolean allLoaded);
        void onContactsLoaded(ArrayList<FrequentContactsData> list, int pageNo);
        void showRemoving();
        void onRemoved(int pos);
        void onLoadFailed();
    }

    /**
     * An edit screen gets onRefresh while a save or delete runs, onEdited or onEditFinished on
     * success, and onCancel on failure.
     */
    public interface ContactEditListener extends OnRefreshListener {
        void onEdited(FrequentContactsData contactsData, int position);
        void onEditFinished();
    }
}
