/*
 * Drives an extranet positions screen with two independent API calls queued on the activity: one
 * loads positions for a token, the other submits position ids. Each call first puts the view into
 * its refresh state and then treats an err_no of 0 as success. A failed load ends with onCancel,
 * while a failed submit ends with onPostFailed, so the view can tell the two apart. joinIds turns
 * a list of selected items into a JSON array string of their ids.
 */
package com.obrodor.tob.presenter.actions;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtranetPostBean;
import com.obrodor.tob.beans.ExtranetPostDataItem;
import com.obrodor.tob.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class ExtranetPostPresenter {
    private BaseActivity activity;

    /**
     * With this constructor activity stays null, so both request methods return without touching
     * the view.
     */
    public ExtranetPostPresenter() {
    }

    public ExtranetPostPresenter(BaseActivity activity, ExtranetPostView view) {
        this.activity = activity;
        this.view = view;
    }

    private ExtranetPostView view;

    public void loadExtranetPost(String token) {
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            activity.addRequest(AppApi.getExtranetPositions(token, new Response.Listener<ExtranetPostBean>() {
                @Override
                public void onResponse(ExtranetPostBean result) {
                    if (result != null && result.err_no == 0) {
                        if (view != null) {
                            view.onExtranetPostLoaded(result);
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (view != null) {
                            view.onCancel();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure goes to the activity's Volley error handling and then
                    // cancels the view, the same end state as an API error.
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onCancel();
                    }
                }
            }));
        }
    }

    public void submitExtranetPost(String post_ids) {
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            activity.addRequest(AppApi.doPosition(post_ids, new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    if (result != null && result.err_no == 0) {
                        if (view != null) {
                            view.onPostSubmitted();
                        }
                    } else {
                        // For a non-zero err_no the activity reports the error before the view
                        // hears onPostFailed; a null body skips the report and only fails the
                        // view.
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (view != null) {
                            view.onPostFailed();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onPostFailed();
                    }
                }
            }));
        }
    }


    public String joinIds(ArrayList<ExtranetPostDataItem> selected) {
        // The empty string, not "[]", is returned when no usable id is found, and that includes a
        // null or empty list.
        String ids = "";
        JSONArray array = new JSONArray();
        if (selected != null && selected.size() > 0) {
            for (int pos = 0; pos < selected.size(); pos++) {
                // Null items, and items with a null or empty id, are skipped. Example: ids "12",
                // "" and "7" give ["12","7"], in list order.
                if (selected.get(pos) != null) {
                    if (!SystemUtils.isEmptyOrNull(selected.get(pos).id)) {
                        array.put(selected.get(pos).id);
                    }
                }
            }
        }
        if (array.length() > 0) {
            ids = array.toString();
        }
        return ids;
    }

    public interface ExtranetPostView extends OnRefreshListener {
        void onExtranetPostLoaded(ExtranetPostBean bean);

        void onPostSubmitted();

        void onPostFailed();
    }
}
