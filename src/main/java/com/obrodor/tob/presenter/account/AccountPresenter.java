/*
 * Mediates between an account screen, the server API and the local login cache: it loads account
 * and message-setting data from cache or network, checks and submits password changes, and saves
 * notification switch states. Each network call follows the same pattern: view.onRefresh first, a
 * Volley request handed to the activity, then either a success callback or view.onCancel. The
 * activity handles API and network errors, while LoginManager and MessageSwitchHelper keep the
 * cached copies that later reads depend on. Methods that need the activity do nothing when it is
 * null, as after the no-argument constructor.
 */
package com.obrodor.tob.presenter.account;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.Logger;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AccountAndMsgBean;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.AccountOrMsgSaveBean;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.messaging.MessageSwitchHelper;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

public class AccountPresenter {

    private BaseActivity activity;
    private AccountView view;
    private ApiRequest request;

    /**
     * Leaves activity and view null, so network methods return without building a request and no
     * view callback fires; input checks, caching and indexOfItem still run.
     */
    public AccountPresenter() {

    }

    public AccountPresenter(BaseActivity activity, AccountView view) {
        this.activity = activity;
        this.view = view;
        // Rejects a missing activity or view at once rather than failing later inside a network
        // callback.
        if (this.activity == null || this.view == null) {
            throw new NullPointerException("activity callback should not be null");
        }
    }

    /**
     * 加载缓存中的帐号信息
     */
    public void loadCachedAccount() {
        // Reads only the copy LoginManager has saved; when nothing is cached the view is not
        // called at all and keeps its current content.
        AccountAndMsgResults result = LoginManager.getAccountAndMsg();
        if (result != null && view != null) {
            Logger.debug("onGetDataSuc cache");
            view.onAccountLoaded(result);
        }
    }

    /**
     * 获取帐号信息
     */
    public void loadAccount() {
        if (activity != null) {
            if (view != null) {
                // Marks the start of loading; every outcome below ends with either onAccountLoaded
                // or onCancel.
                view.onRefresh();
            }
            request = AppApi.getAccountInfo(new Response.Listener<AccountAndMsgBean>() {
                @Override
                public void onResponse(AccountAndMsgBean result) {
                    // err_no 0 marks success. A successful reply with null results is not cached
                    // but is still passed on as null, so onAccountLoaded must accept null.
                    if (result != null && result.err_no == 0) {
                        if (result.results != null) {
                            LoginManager.saveAccountAndMsg(result.results);
                        }
                        if (view != null) {
                            Logger.debug("onGetDataSuc new request");
                            view.onAccountLoaded(result.results);
                        }
                    } else {
                        // A null reply skips the activity's error handler but still ends the
                        // loading state through onCancel.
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
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onCancel();
                    }
                }
            });
            // The request is registered with the activity rather than sent from here.
            activity.addRequest(request);
        }
    }

    /**
     * 修改密码
     */
    public void changePassword(String oldPassword, String newPassword, String
            confirmPassword, Context context) {
        // Checks run in order, and the first failure shows its toast and stops: old, new and
        // confirm must be non-empty, new must equal confirm, then the password rule applies. For
        // example old "a", new "x1", confirm "x2" stops at the mismatch toast and never reaches
        // the rule check.
        if (SystemUtils.isEmptyOrNull(oldPassword)) {
            ToastUtils.showShortToast(context.getString(R.string.pls_enter_old_pwd));
        } else if (SystemUtils.isEmptyOrNull(newPassword)) {
            ToastUtils.showShortToast(context.getString(R.string.pls_enter_new_pwd));
        } else if (SystemUtils.isEmptyOrNull(confirmPassword)) {
            ToastUtils.showShortToastRes(R.string.pls_enter_confirm_pwd);
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showShortToastRes(R.string.new_password_same);
        } else if (FormatUtils.isValidPassword(newPassword) && FormatUtils.isValidPassword
                (confirmPassword)) {
            AccountOrMsgSaveBean bean = new AccountOrMsgSaveBean();
            bean.password = newPassword;
            bean.oldPassword = oldPassword;
            savePassword(bean);
        } else {
            ToastUtils.showShortToast(context.getString(R.string.pwd_rule));
        }
    }

    /**
     * 保存密码
     */
    public void savePassword(final AccountOrMsgSaveBean bean) {
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            activity.addRequest(AppApi.saveAccountInfo(new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    if (result != null && result.err_no == 0) {
                        // The same bean that was sent is handed to
                        // LoginManager.updateAccountAndMsg, and only after the server reports
                        // success.
                        LoginManager.updateAccountAndMsg(bean);
                        if (view != null) {
                            view.onPasswordChanged();
                        }
                    } else {
                        if (result != null) {
                            // Error 150029 goes to the view together with the server's err_msg;
                            // every other error code goes to the activity's generic handler.
                            // onCancel follows in both cases.
                            if (result.err_no == 150029) {
                                view.onPasswordError(result.err_msg);
                            } else {
                                activity.handleApiError(result);
                            }
                        }
                        if (view != null) {
                            view.onCancel();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onCancel();
                    }
                }
            }, bean));
        }
    }

    /**
     * 匹配选中的位置
     */
    public int indexOfItem(ArrayList<String> dates, String selection) {
        // Returns the position of the first element equal to selection, or 0 when the list is
        // null, empty or has no match, so a miss looks the same as a match at index 0. For
        // ["a","b","c"] and "b" it returns 1; for "z" it returns 0.
        int index = 0;
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                if (selection.equals(dates.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 保存消息设置状态
     */
    public void saveMessageSwitch(final MessageSwitchStatus switchStatus) {
        // The state is cached locally before the request is sent, so the cache holds the new value
        // even when the server call fails or the activity is null.
        cacheSwitchStatus(switchStatus);
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            activity.addRequest(AppApi.saveDeviceSettings(new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    if (result != null && result.err_no == 0) {
                        if (view != null) {
                            view.onMessageSwitchSaved();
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
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onCancel();
                    }
                }
            }, switchStatus));
        }
    }

    /**
     * 缓存 MessageSwitchStatus
     */
    public void cacheSwitchStatus(MessageSwitchStatus switchStatus) {
        // A null status is ignored and the cached value stays as it was.
        if (switchStatus != null) {
            MessageSwitchHelper.saveSwitchStatus(switchStatus);
        }
    }

    /**
     * 合并更新消息设置SwitchStatus
     */
    public void mergeMessageSettings(AccountAndMsgResults results, MessageSwitchStatus switchStatus) {
        if (results != null && results.messageSettings != null && switchStatus != null) {
            // Overwrites the caller's object in place with the server's message settings, then
            // caches and publishes that same object.
            switchStatus.message_switch = results.messageSettings.message_switch;
            switchStatus.feedback_switch = results.messageSettings.feedback_switch;
            switchStatus.bootycalls_switch = results.messageSettings.bootycalls_switch;
            switchStatus.interpolate_switch = results.messageSettings.interpolate_switch;
            switchStatus.deliveryresume_switch = results.messageSettings.deliveryresume_switch;
            switchStatus.forwardfeedback_switch = results.messageSettings.forwardfeedback_switch;
            // is_talent_open comes from accountInfo, not messageSettings; without accountInfo the
            // caller's existing value is kept.
            if (results.accountInfo != null) {
                switchStatus.is_talent_open = results.accountInfo.talentmap_isopen;
            }
            switchStatus.usermap_switch = results.messageSettings.usermap_switch;
            MessageSwitchHelper.saveSwitchStatus(switchStatus);
            if (view != null) {
                view.onSwitchStatusLoaded(switchStatus);
            }
        } else {
            // When any input is missing nothing is cached and the view gets no callback.
            Logger.error("saveMessageSwitchStatusToCache results null or switchStatus null or results.messageSettings null");
        }
    }

    /**
     * Callbacks the presenter drives; onRefresh and onCancel come from OnRefreshListener and
     * bracket each network call.
     */
    public interface AccountView extends OnRefreshListener {

        void onAccountLoaded(AccountAndMsgResults results);

        void onPasswordChanged();

        void onMessageSwitchSaved();

        void onPasswordError(String errorMsg);

        void onSwitchStatusLoaded(MessageSwitchStatus switchStatus);

    }
}
