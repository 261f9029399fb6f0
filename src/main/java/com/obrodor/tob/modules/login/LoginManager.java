/*
 * Keeps login state in preferences and the per-user cache: a stored uid and an is_login flag,
 * checked together with the session token. saveLogin records a successful login and refreshes the
 * push token; logout reverses it and also clears alarms. The account-and-message info is a cached
 * object that updateAccountAndMsg patches field by field.
 */
package com.obrodor.tob.modules.login;

import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.net.SessionHelper;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.AccountOrMsgSaveBean;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.push.PushManager;

public class LoginManager {

    /**
     * Needs both the flag and a non-empty session token, so a flag left true after the session was
     * cleared still reports logged out.
     */
    public static boolean isLoggedIn() {
        final String LOGIN = "is_login";
        boolean isLoggedIn = PreferenceUtils.getBoolean2(LOGIN, false);
        return !TextUtils.isEmpty(SessionHelper.getToken()) && isLoggedIn;
    }

    /**
     * uid and flag are written only when the response carries a non-empty uid, but the push token
     * update runs in every case, including a null bean.
     */
    public static void saveLogin(LoginBean bean) {

        final String UID = "uid";
        if (null != bean) {
            if (null != bean.results && !TextUtils.isEmpty(bean.results.uid)) {
                PreferenceUtils.putString2(UID, bean.results.uid);
                PreferenceUtils.putBoolean2("is_login", true);
            }
        }
        PushManager.updateToken(AppContext.getInstance());
    }

    /**
     * Clears uid, login flag, the per-user prefs cache, the session and alarms. After this,
     * isLoggedIn returns false.
     */
    public static void logout() {

        final String UID = "uid";
        final String LOGIN = "is_login";
        PreferenceUtils.remove2(UID);
        PreferenceUtils.putBoolean2(LOGIN, false);
        PrefsCache.clear();
        SessionHelper.clear();

        AlarmHelper.clearAlarms();
    }

    public static String getUid() {
        final String UID = "uid";
        // Returns an empty string when no uid is stored.
        return PreferenceUtils.getString2(UID, "");
    }

    public static AccountAndMsgResults getAccountAndMsg() {
        String CACHE_KEY = "account_and_msg_info";
        return (AccountAndMsgResults) PrefsCache.getObject(CACHE_KEY);
    }


    public static void saveAccountAndMsg(AccountAndMsgResults results) {
        String CACHE_KEY = "account_and_msg_info";
        PrefsCache.saveObject(CACHE_KEY, results);
    }

    /**
     * Only non-empty values in params replace cached fields, so a blank name keeps the old one.
     * With nothing cached the update is dropped with a warning. params and the cached accountInfo
     * are used without null checks.
     */
    public static void updateAccountAndMsg(AccountOrMsgSaveBean params) {
        AccountAndMsgResults preResults = getAccountAndMsg();
        if (null != preResults) {
            if (!SystemUtils.isEmptyOrNull(params.contactName)) {
                preResults.accountInfo.contactName = params.contactName;
            }
            if (!SystemUtils.isEmptyOrNull(params.contactGender)) {
                preResults.accountInfo.contactGender = params.contactGender;
            }
            if (!SystemUtils.isEmptyOrNull(params.contactEmail)) {
                preResults.accountInfo.contactEmail = params.contactEmail;
            }
            saveAccountAndMsg(preResults);
        } else {
            Logger.warn("updateAccountAndMsg preResults null");
        }
    }


}
