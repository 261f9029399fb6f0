/*
 * Picks an icon for a position source key from the cached app configuration, and classifies how an
 * associated board is bound. getSourceIcon finds the configured source item whose key equals the
 * given key, takes its numeric type, then maps that type to a drawable, yielding 0 on any miss
 * along the way. The two bound checks read only id and rebound from an ExtraPostAssociateItem.
 */
package com.obrodor.tob.publish.source;

import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.AppConfigPositionSourceItem;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.res.R;

public class PositionSourceHelper {

    /**
     * key must be non-null whenever the config chain is present, because key.equals is called on
     * it. Items are tried in a fixed order and the first match wins, so two items sharing a key
     * resolve to the earlier one.
     */
    public static int getSourceIcon(String key, BaseActivity activity) {
        AppConfigBean appConfigBean = AppConfigManager.getInstance().getConfig(activity);
        // -1 marks no match; it hits no case in the switch and leaves resId at 0.
        int type = -1;

        if (appConfigBean != null && appConfigBean.results != null && appConfigBean.results.position != null
                && appConfigBean.results.position.source != null) {
            AppConfigPositionSourceItem dj = appConfigBean.results.position.source.dj;
            AppConfigPositionSourceItem ganji = appConfigBean.results.position.source.ganji;
            AppConfigPositionSourceItem lg = appConfigBean.results.position.source.lg;
            AppConfigPositionSourceItem linkedin = appConfigBean.results.position.source.linkedin;
            AppConfigPositionSourceItem lp = appConfigBean.results.position.source.lp;
            AppConfigPositionSourceItem wuba = appConfigBean.results.position.source.wuba;
            AppConfigPositionSourceItem zl = appConfigBean.results.position.source.zl;
            AppConfigPositionSourceItem wy = appConfigBean.results.position.source.wy;

            if (dj != null && key.equals(dj.key)) {// 大街
                type = dj.type;
            } else if (ganji != null && key.equals(ganji.key)) {// 赶集
                type = ganji.type;
            } else if (lg != null && key.equals(lg.key)) {// 拉钩
                type = lg.type;
            } else if (linkedin != null && key.equals(linkedin.key)) {// linkedIn
                type = linkedin.type;
            } else if (lp != null && key.equals(lp.key)) {// 猎聘
                type = lp.type;
            } else if (wuba != null && key.equals(wuba.key)) {// 58同城
                type = wuba.type;
            } else if (zl != null && key.equals(zl.key)) {// 智联
                type = zl.type;
            } else if (wy != null && key.equals(wy.key)) {// 51job
                type = wy.type;
            }
        }

        // 0 is not a valid resource id, so it is returned for a missing config, an unmatched key,
        // or a type not listed below.
        int resId = 0;
        // The icon depends only on the type from the config, not on which item matched: any item
        // with type 12 gives icon_58_160.
        switch (type) {
            case 1:
                resId = R.drawable.icon_wy_160;
                break;
            case 2:
                resId = R.drawable.icon_zhilian_160;
                break;
            case 3:
                resId = R.drawable.icon_liepin_160;
                break;
            case 11:
                resId = R.drawable.icon_lagou_160;
                break;
            case 12:
                resId = R.drawable.icon_58_160;
                break;
            case 13:
                resId = R.drawable.icon_ganji_160;
                break;
            case 4:
                resId = R.drawable.icon_dajie_160;
                break;
            case 20:
                resId = R.drawable.icon_linkedin_160;
                break;
        }

        return resId;
    }

    /**
     * Needs a positive id and rebound == 1: the board is bound but the binding stopped working.
     * isBoundValid differs only by rebound != 1, so for a non-null item with a positive id exactly
     * one of the two holds. Both are false for null or id <= 0.
     */
    public static boolean isBoundInvalid(ExtraPostAssociateItem item) {
        if (item != null) {
            int id = item.id;
            int rebound = item.rebound;
            if (id > 0 && rebound == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds for a positive id with any rebound other than 1, including 0 or negative values.
     */
    public static boolean isBoundValid(ExtraPostAssociateItem item) {
        if (item != null) {
            int id = item.id;
            int rebound = item.rebound;
            if (id > 0 && rebound != 1) {
                return true;
            }
        }
        return false;
    }

    public enum BindState {
        BOUNDED, BOUND_INVAILD, UNBOUND;
    }

    public interface SourceBindListener {
        void onItemBound(ExtraPostAssociateItem item);
    }
}
