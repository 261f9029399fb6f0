/*
 * Runs the login and app-config requests for a login screen and reports their outcome through a
 * LoginView. Each request calls onRequestStart before it is queued and then ends in one of
 * onLoginSuccess, onConfigLoaded or onRequestFinish, the last serving as the failure signal. Login
 * goes through the activity's queue with a loading dialog and saves login state on success; config
 * goes to the application's queue with no dialog.
 */
package com.obrodor.tob.modules.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.LoginBean;

public class LoginPresenter {

    /**
     * onRequestFinish from BaseRequestCallback is called here only on failure; success is reported
     * through these two methods instead.
     */
    public interface LoginView extends BaseRequestCallback {

        void onConfigLoaded(ApiError result);

        void onLoginSuccess(LoginBean result);
    }

    private BaseActivity activity;
    private LoginView callback;

    /**
     * callback may be null, in which case every notification is skipped; activity is used without
     * a null check.
     */
    public LoginPresenter(BaseActivity activity, LoginView callback) {

        this.activity = activity;
        this.callback = callback;
    }

    public void login(String account, String password, String token) {

        activity.showLoadingDialog();
        ApiRequest<LoginBean> request = AppApi.login(account, password, token,
                new Response.Listener<LoginBean>() {
                    @Override
                    public void onResponse(LoginBean result) {
                        // Dismissed before any branching so the dialog closes on success, API
                        // errors and null bodies alike.
                        activity.dismissDialogs();

                        if (null != result) {

                            if (0 == result.err_no) {
                                // Login state is saved before the view is told, so it is already
                                // in LoginManager when onLoginSuccess runs.
                                LoginManager.saveLogin(result);
                                notifyLoginSuccess(result);
                            } else {
                                notifyError();
                                activity.handleApiError(result);
                            }
                        } else {
                            notifyError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.dismissDialogs();
                        notifyError();
                        activity.handleVolleyError(error);
                    }
                }
        );

        // Progress is reported before queueing so the view enters its busy state first.
        showProgress();

        activity.addRequest(request);
    }

    /**
     * API errors here end only in onRequestFinish; unlike login, no error is shown through the
     * activity.
     */
    public void loadConfig() {

        ApiRequest<AppConfigBean> request = AppApi.getAppConfig(
                new Response.Listener<AppConfigBean>() {
                    @Override
                    public void onResponse(AppConfigBean result) {

                        if (null != result) {
                            if (0 == result.err_no) {

                                // The whole bean goes to the view through its ApiError base type.
                                notifyConfigLoaded(result);
                            } else {
                                notifyError();
                            }
                        } else {
                            notifyError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyError();
                    }
                }
        );

        showProgress();

        ((AppToB) AppContext.getInstance()).addToRequestQueue(request);
    }

    private void showProgress() {
        if (null != callback) {
            callback.onRequestStart();
        }
    }

    private void notifyLoginSuccess(LoginBean result) {
        if (null != callback) {
            callback.onLoginSuccess(result);
        }
    }

    private void notifyConfigLoaded(ApiError result) {
        if (null != callback) {
            callback.onConfigLoaded(result);
        }
    }

    private void notifyError() {
        if (null != callback) {
            callback.onRequestFinish();
        }
    }
}
