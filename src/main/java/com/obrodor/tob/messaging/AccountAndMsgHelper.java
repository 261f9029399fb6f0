/*
 * Starts an account load through AccountPresenter with a view whose callbacks do nothing except
 * log when the account loads, so the call only triggers the presenter's fetch and whatever the
 * presenter itself does with the result.
 */
package com.obrodor.tob.messaging;

import com.obrodor.lib.Logger;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.presenter.account.AccountPresenter;

public class AccountAndMsgHelper {
    public static void fetchAccountAndMsg(BaseActivity activity) {
        // The anonymous view is dropped after loadAccount, so screen updates are ignored.
        new AccountPresenter(activity, new AccountPresenter.AccountView() {
            @Override
            public void onMessageSwitchSaved() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onPasswordError(String msg) {

            }

            @Override
            public void onPasswordChanged() {

            }

            @Override
            public void onSwitchStatusLoaded(MessageSwitchStatus mSwitchStatus) {

            }

            @Override
            public void onAccountLoaded(AccountAndMsgResults mResults) {
                Logger.debug("AccountAndMsgHelper", "onGetDataSuc");
            }

            @Override
            public void onCancel() {

            }
        }).loadAccount();
    }
}
