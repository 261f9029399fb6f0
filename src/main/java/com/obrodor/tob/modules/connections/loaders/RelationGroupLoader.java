/*
 * Fetches the company and school relation groups in one request, showing the activity's loading
 * dialog while it runs. On success both lists go to the callback and the dialog is left open. A
 * nonzero status, a missing result, a null response or a network error all dismiss the dialog,
 * after the activity handles the error where there is one.
 */
package com.obrodor.tob.modules.connections.loaders;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.RelationGroupBean;
import com.obrodor.tob.beans.RelationGroupItem;

import java.util.List;

public class RelationGroupLoader {

    public interface GroupLoadCallback {
        void onGroupsLoaded(List<RelationGroupItem> company, List<RelationGroupItem> school);
    }

    public static void loadRelationGroups(final BaseActivity activity, final GroupLoadCallback callback) {
        // A null activity or callback makes the call a silent no-op: no dialog and no request.
        if (activity != null && callback != null) {
            ApiRequest<RelationGroupBean> request = AppApi.getRelationGroup(new Response.Listener<RelationGroupBean>() {
                @Override
                public void onResponse(RelationGroupBean response) {
                    if (response != null) {
                        if (response.err_no == 0) {
                            if (response.results != null) {
                                // The dialog stays open on this path, so the callback has to
                                // dismiss it.
                                callback.onGroupsLoaded(response.results.company_group, response.results.school_group);
                            } else {
                                activity.dismissDialogs();
                            }
                        } else {
                            activity.handleApiError(response);
                            activity.dismissDialogs();
                        }
                    } else {
                        activity.dismissDialogs();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    activity.dismissDialogs();
                }
            });
            // The dialog is shown before the request is queued, so every listener path has a
            // dialog it can dismiss.
            activity.showLoadingDialog();
            activity.addRequest(request);
        }
    }

}
