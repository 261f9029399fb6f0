/*
 * Supplies the app configuration from three sources, tried in order: an in-memory copy, the object
 * saved in PrefsCache under "app_config", and a bundled asset. When neither cached copy exists,
 * getConfig starts a server fetch through the given activity and meanwhile returns the asset
 * version. The fetch result is stored only when err_no is 0; otherwise the error goes to the
 * activity's handlers. A single instance is shared through a holder class.
 */
package com.obrodor.tob.appconfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.lib.util.AssetUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.modules.PrefsCache;

public class AppConfigManager {

    private AppConfigBean cachedConfig;

    private AppConfigManager() {
    }

    /**
     * The JVM creates INSTANCE when getInstance first touches this holder.
     */
    private static class SingletonHolder {
        static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 从服务器获取App配置，成功后保存
     */
    public void fetchConfig(final BaseActivity activity) {
        // With a null activity no request is sent and no callback runs.
        if (activity != null) {
            activity.addRequest(AppApi.getAppConfig(new Response.Listener<AppConfigBean>() {
                @Override
                public void onResponse(AppConfigBean appConfigBean) {
                    // A null bean is ignored without any error handling.
                    if (appConfigBean != null && appConfigBean.err_no == 0) {
                        saveConfig(appConfigBean);
                    } else if (appConfigBean != null) {
                        activity.handleApiError(appConfigBean);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    activity.handleVolleyError(volleyError);
                }
            }));
        }
    }

    /**
     * 保存App配置
     */
    public void saveConfig(AppConfigBean appConfig) {
        // Only err_no 0 is stored, so a failed response never replaces a good cached config.
        if (appConfig != null && appConfig.err_no == 0) {
            cachedConfig = appConfig;
            PrefsCache.saveObject("app_config", appConfig);
        }
    }

    /**
     * 获取App配置
     */
    public AppConfigBean getConfig(BaseActivity activity) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        AppConfigBean config = (AppConfigBean) PrefsCache.getObject("app_config");
        // The value from prefs is returned but not kept in cachedConfig, so PrefsCache is read
        // again on each call until saveConfig runs.
        if (config != null) {
            return config;
        }
        // 请求服务器配置，同时返回本地预置的配置
        fetchConfig(activity);
        // The fetched config reaches callers only on later calls, after saveConfig has stored it.
        return loadDefaultConfig();
    }

    private AppConfigBean loadDefaultConfig() {
        String json = AssetUtils.readAsset("appconfig");
        return Parser.parse(json, AppConfigBean.class);
    }
}
