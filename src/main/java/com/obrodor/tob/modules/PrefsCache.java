/*
 * Stores strings, ints and serialized objects in one private SharedPreferences file, with every
 * key namespaced by the current user id through buildKey. Writes use commit, so each call blocks
 * until the value is written to disk. Reads return defaults instead of failing: an empty string,
 * 0, or null for objects. Because the uid is read at call time, a value saved under one login is
 * not visible after switching to another user.
 */
package com.obrodor.tob.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.SerializeUtils;
import com.obrodor.tob.modules.login.LoginManager;

import java.io.Serializable;

public class PrefsCache {

    /**
     * Name of the single preferences file that every method here opens.
     */
    public static final String CACHE_NAME = "com_obrodor_tob_cache";

    public static final String CACHE_INTERVIEW_LIST = "cache_interview_list";//缓存面试list
    public static final String CACHE_FLOW_LIST = "cache_flow_list";//缓存是流程list
    public static final String POSITION_LIST = "position_list";//缓存职位列表
    public static final String INTERVIEW_FEEDBACK_LIST = "interview_feedback_list";//面试反馈/评价
    public static final String REVIEW_FEEDBACK_LIST = "review_feedback_list";//查看反馈
    public static final String REVIEW_UN_FEEDBACK_LIST = "review_un_feedback_list";//待反馈

    public static final String ACCOUNT_AND_MSG_INFO = "account_and_msg_info";//账户和消息
    public static final String MSG_SWITCH_STATUS = "msg_switch_status";//消息开关设置
    public static final String HOME_RESUME_TYPE = "home_resume_type";


    public static final String APP_CONFIG = "app_config"; //app配置组

    public static final String CONTACTS_LIST = "contacts_list";

    public static final String CV_PURCHASED_LIST = "cv_purchased_list";//已购简历
    public static final String UN_READ_MSG_BEAN_RESULTS = "un_read_msg_bean_results";
    public static final String RECOMMENDATION = "recommendation";

    public static final String HAS_SHOW_FETCH_POSTS_GUIDE = "has_show_fetch_posts_guide";

    public static final String REFRESH_EXTRA_NET_POSITION_TIME = "refresh_extra_net_position_time";
    public static final String HAS_REFRESH_EXTRA_NET_POSITION = "has_refresh_extra_net_position";

    public static final String NO_LONGER_REMIND_INTERPERSONAL_PUSH_TIP = "no_longer_remind_interpersonal_push_tip";
    public static final String CV_INITIATIVE_HAS_CLOSE_TIP = "cv_initiative_has_close_tip";

    //赏金
    public static final String REWARD_TYPE = "reward_type";

    //悦职位
    public static final String LAST_YUE_TA_POSITION_ID = "last_yue_ta_position_id";
    public static final String LAST_YUE_TA_POSITION_NAME = "last_yue_ta_position_name";

    /**
     * commit writes synchronously, so calls made on the main thread wait for disk.
     */
    public static void saveString(String key, String value) {
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(buildKey(key), value)
                .commit();
    }

    public static String getString(String key) {
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so a stored empty value cannot be told apart
        // from no value.
        return prefs.getString(buildKey(key), "");
    }

    public static void saveInt(String key, int value) {
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(buildKey(key), value)
                .commit();
    }

    public static int getInt(String key) {
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getInt(buildKey(key), 0);
    }

    /**
     * The object is stored as the string produced by SerializeUtils; any failure is printed and
     * swallowed, so the caller cannot tell whether the save happened.
     */
    public static void saveObject(String key, Serializable object) {
        try {
            SharedPreferences prefs =
                    AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            prefs.edit()
                    .putString(buildKey(key), SerializeUtils.serialize(object))
                    .commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing or deserialization throws. Callers cast the result to
     * the type they saved under that key.
     */
    public static Object getObject(String key) {
        Object object = null;
        try {
            SharedPreferences prefs =
                    AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
            object = SerializeUtils.deserialize(
                    prefs.getString(buildKey(key), null));
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Removes only the current user's entry for this key.
     */
    public static void remove(String key) {
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .remove(buildKey(key))
                .commit();
    }


    /**
     * Wipes the whole file, which includes entries saved under every user id, not just the current
     * one.
     */
    public static void clear(){
        SharedPreferences prefs =
                AppContext.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .clear()
                .commit();
    }

    /**
     * Example: key "position_list" with uid 42 becomes "position_list_42".
     */
    public static String buildKey(String key) {
        String uid = String.valueOf(LoginManager.getUid());
        return key + "_" + uid;
    }



}
