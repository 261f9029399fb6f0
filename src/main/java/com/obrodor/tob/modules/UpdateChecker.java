/*
 * Checks the server for a newer version and decides whether to show an update dialog. checkUpdate
 * requests version info for the install channel and reports it through UpdateCallback.
 * showUpdateTip consumes an UpdateResults stored under "update_info" in preferences, then compares
 * it with the installed version code. Forced updates are shown every time, while optional ones are
 * shown at most MAX_TIP_SHOW_COUNT times for each distinct update.
 */
package com.obrodor.tob.modules;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.HashUtils;
import com.obrodor.lib.util.MarketUtils;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.VersionUtils;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.UpdateBean;
import com.obrodor.tob.beans.UpdateResults;

/**
 * 版本更新检测
 */
public class UpdateChecker {

    /**
     * Limit on how many times an optional update is shown; it is counted separately for each
     * update content.
     */
    public static final int MAX_TIP_SHOW_COUNT = 3;


    /**
     * The callback is called without a null check, so it must not be null. The channel comes from
     * the UMENG_CHANNEL meta-data, defaulting to "YYB", and is mapped to an id. The request uses
     * the application queue, so AppContext.getContext() must be an AppToB.
     */
    public static void checkUpdate(final UpdateCallback callback) {
        int channelId=MarketUtils.getChannelId(SystemUtils.getMetaDataString("UMENG_CHANNEL", "YYB"));
        ApiRequest<UpdateBean> request = AppApi.getVersion(channelId,new Response.Listener<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean response) {
                if (response != null) {
                    if (response.err_no == 0) {
                        callback.onUpdateLoaded(response.results);
                    } else {
                        callback.onRequestFailed();
                    }
                } else {
                    callback.onRequestFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onRequestFailed();
            }
        });
        ((AppToB) AppContext.getContext()).addToRequestQueue(request);
    }

    public static void showUpdateTip(BaseActivity activity) {
        // The stored info is removed as soon as it has been read, even when it is null or not
        // newer, so each stored result is considered only once.
        if (PreferenceUtils.contains2("update_info")) {
            UpdateResults result = (UpdateResults) PreferenceUtils.getObject("update_info");
            PreferenceUtils.remove2("update_info");
            if (result != null) {
                int versionCode = VersionUtils.getVersionCode(activity);
                if (versionCode < result.version) {
                    // Example: installed 110, version 120, force_version 100 gives an optional
                    // tip, shown only if its count is below 3, and the count then goes up by one.
                    // Installed 95 gives a forced tip that bypasses the count.
                    boolean force = versionCode < result.force_version;
                    if (force) {
                        TipsFragment.showUpdate(activity.getSupportFragmentManager(), result.description, result.url, true);
                    } else {
                        if (shouldShowTip(result)) {
                            TipsFragment.showUpdate(activity.getSupportFragmentManager(), result.description, result.url, false);
                            recordTipShown(result);
                        }
                    }
                }
            }
        }
    }

    private static boolean shouldShowTip(UpdateResults result) {
        String id = buildTipKey(result);
        int count = PreferenceUtils.getInt2(id, 0);
        boolean show = count < MAX_TIP_SHOW_COUNT;
        return show;
    }

    private static void recordTipShown(UpdateResults result) {
        String id = buildTipKey(result);
        int count = PreferenceUtils.getInt2(id, 0);
        PreferenceUtils.putInt2(id, count + 1);
    }

    /**
     * The count key hashes every field, so any change to the version, force version, text or url
     * starts a new count from 0.
     */
    private static String buildTipKey(UpdateResults result) {
        String raw = result.version + "|" + result.force_version + "|" + result.description + "|" + result.url;
        return HashUtils.hash(raw);
    }

    public interface UpdateCallback extends BaseRequestCallback {
        void onUpdateLoaded(UpdateResults result);

        void onRequestFailed();
    }

}
