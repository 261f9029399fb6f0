/*
 * Holds shared keys, tab indexes, sort values, limit codes and list-source tags for the resume
 * screens, plus two lazily built gender filter items. Each filter getter caches the first
 * FilterItem it builds in a static field and returns that same instance on every later call.
 */
package com.obrodor.tob.modules.cv;

import android.content.Context;

import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;

public class CvConstants {

    public static final String UPDATE_TIME_KEY = "update_time";

    public static final String WORK_YEAR_KEY = "work_year";

    public static final String GENDER_KEY = "gender";

    public static final String AGE_KEY = "age";

    public static final String HOPE_MONEY_KEY = "hope_money";

    public static final String CURRENT_STATUS_KEY = "current_status";

    public static final String CURRENT_KEY = "current";

    public static final String EXPECT_KEY = "expect";

    public static final String REGISTER_KEY = "register";

    public static final int TAB_ZERO = 0;

    public static final int TAB_ONE = 1;

    public static final int TAB_TWO = 2;

    public static final int TAB_THREE = 3;

    public static final int TAB_FOUR = 4;

    public static final int TAB_FIVE = 5;

    public static final String SKILL_KEY = "cv_skill";

    public static final String LANGUAGE_KEY = "cv_language";

    public static final String TRAINING_KEY = "cv_training";

    public static final String CERTIFICATE_KEY = "cv_certificate";

    /**
     * Built on the first getMaleFilter call. Its name comes from the Context passed that first
     * time and is reused afterwards.
     */
    private static FilterItem maleFilter;

    private static FilterItem femaleFilter;

    /**
     * Returns the shared item with id 1, so a caller that edits it changes what every later caller
     * receives.
     */
    public static FilterItem getMaleFilter(Context context) {
        if (maleFilter == null) {
            maleFilter = new FilterItem();
            maleFilter.id = "1";
            maleFilter.name = context.getString(R.string.male);
        }
        return maleFilter;

    }

    /**
     * Uses the same caching as getMaleFilter, with id 2 and the female string resource.
     */
    public static FilterItem getFemaleFilter(Context context) {
        if (femaleFilter == null) {
            femaleFilter = new FilterItem();
            femaleFilter.id = "2";
            femaleFilter.name = context.getString(R.string.female);
        }
        return femaleFilter;
    }

    /**
     * List-type tags. ResumeListLoader compares its list type against PENDING, FAVORITES,
     * FROM_FORWARD and FROM_WECHAT_FORWARD to choose how each row is mapped.
     */
    public static final String FROM_NORMAL = "from_normal";

    public static final String PENDING = "pending";

    public static final String FAVORITES = "favorites";

    //举荐
    public static final String FROM_REFERRAL = "from_referral";

    //约TA
    public static final String FROM_YUETA = "from_yueta";

    //推荐
    public static final String FROM_FORWARD = "from_forward";

    //微信推荐
    public static final String FROM_WECHAT_FORWARD = "from_wechat_forward";

    //面试
    public static final String FROM_INTERVIEW = "from_interview";

    //搜索
    public static final String FROM_SEARCH = "from_search";

    public static final int SORT_ONE = 1;

    public static final int SORT_TWO = 2;

    public static final int SORT_THREE = 3;

    /**
     * SORT_ZERO is 0, and SORT_ONE_ALT holds the same value as SORT_ONE, so the two compare equal.
     */
    public static final int SORT_ZERO = 0;

    public static final int SORT_ONE_ALT = 1;

    /**
     * The limit codes run from 10 to 15, one per category, so each stays distinct from the others.
     */
    public static final int SKILL_LIMIT = 10;

    public static final int LANGUAGE_LIMIT = 11;

    public static final int TRAINING_LIMIT = 12;

    public static final int CERTIFICATE_LIMIT = 13;

    public static final int SOURCE_LIMIT = 14;

    public static final int FUNCTION_LIMIT = 15;

    public static final String SOURCE_KEY = "source";

    public static final String FUNCTION_KEY = "function";

    public static final String INDUSTRY_KEY = "industry";

    public static final String CITY_KEY = "city";

    public static final String CURRENT_CITY_KEY = "current_city";

    public static final String DEGREE_KEY = "degree";
}
