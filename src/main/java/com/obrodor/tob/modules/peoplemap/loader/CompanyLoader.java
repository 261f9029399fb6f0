/*
 * Two static helpers fetch people-map data through AppApi and pass the parsed lists to a
 * CompanyCallback. If the activity or the callback is null, each helper returns without doing
 * anything. Otherwise it builds the request, shows the activity's loading dialog and queues the
 * request through addRequest. A response with err_no 0 goes to the callback, any other err_no goes
 * to handleApiError, and transport failures go to handleVolleyError. The helpers differ in when
 * they close the dialog: the items call closes it on every response, while the functions call
 * leaves it open after a successful delivery.
 */
package com.obrodor.tob.modules.peoplemap.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PeopleMapCompanyBean;
import com.obrodor.tob.beans.PeopleMapCompanyFunction;
import com.obrodor.tob.beans.PeopleMapCompanyFunctionsBean;
import com.obrodor.tob.beans.PeopleMapCompanyItem;

import java.util.List;

public class CompanyLoader {

    /**
     * One method per loader: onItemsLoaded receives the company list and onFunctionsLoaded
     * receives the functions of one company.
     */
    public interface CompanyCallback {
        void onItemsLoaded(List<PeopleMapCompanyItem> items);
        void onFunctionsLoaded(List<PeopleMapCompanyFunction> items);
    }

    public static void loadCompanyItems(final BaseActivity activity, CompanyCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        // The callback parameter is copied into a final local so the anonymous response listener
        // can capture it.
        final CompanyCallback callback1 = callback;
        ApiRequest<PeopleMapCompanyBean> request = AppApi.getCompanyMapList(new Response.Listener<PeopleMapCompanyBean>() {
            @Override
            public void onResponse(PeopleMapCompanyBean response) {
                // The dialog is closed before any check, so it closes on every delivered response,
                // including a null one.
                activity.dismissDialogs();
                if (response != null) {
                    // When err_no is 0 but results is null, neither the callback nor
                    // handleApiError is called; the user only sees the dialog close.
                    if (response.err_no == 0 && response.results != null) {
                        callback1.onItemsLoaded(response.results.data);
                    } else {
                        activity.handleApiError(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.handleVolleyError(volleyError);
                activity.dismissDialogs();
            }
        });
        activity.showLoadingDialog();
        activity.addRequest(request);

    }

    public static void loadCompanyFunctions(String companyId, final BaseActivity activity, CompanyCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        final CompanyCallback callback1 = callback;
        ApiRequest<PeopleMapCompanyFunctionsBean> request = AppApi.getMapFunctionList(companyId, new Response.Listener<PeopleMapCompanyFunctionsBean>() {
            @Override
            public void onResponse(PeopleMapCompanyFunctionsBean response) {
                if (response != null) {
                    // On success this listener does not dismiss the loading dialog; only the
                    // API-error and null-response paths close it here.
                    if (response.err_no == 0) {
                        callback1.onFunctionsLoaded(response.results.data);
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
            public void onErrorResponse(VolleyError volleyError) {
                activity.handleVolleyError(volleyError);
                activity.dismissDialogs();
            }
        });
        activity.showLoadingDialog();
        activity.addRequest(request);
    }
}
