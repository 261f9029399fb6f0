/*
 * Builds one pager page as a grid of post tiles: up to three in the first row and up to three more
 * in the second, each sized from the screen dimensions. The post list is kept in the fragment
 * arguments and read back in onCreateView. initLines places the items, createItemView builds and
 * fills each tile, and getIconResource maps an item's key to a drawable through the source entries
 * in the app config.
 */
package com.obrodor.tob.modules.association.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.AppConfigPositionSourceItem;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

public class RefreshPostsGridFragment extends BaseFragment {

    private ArrayList<ExtraPostAssociateItem> posts;

    public static RefreshPostsGridFragment newInstance(Bundle args) {
        RefreshPostsGridFragment fragment = new RefreshPostsGridFragment();
        // With null the fragment has no arguments, posts stays null and the page shows an empty
        // grid.
        if (args != null) fragment.setArguments(args);
        return fragment;
    }

    public static RefreshPostsGridFragment newInstance(ArrayList<ExtraPostAssociateItem> posts) {
        // The list is kept in the fragment arguments, so a page rebuilt by the system still has it.
        Bundle args = new Bundle();
        // The "posts" key must match the one read back in onCreateView.
        args.putSerializable("posts", posts);
        return newInstance(args);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Reads back the list stored by newInstance; the cast is unchecked, hence the
            // suppression above.
            posts = (ArrayList<ExtraPostAssociateItem>) getArguments().getSerializable("posts");
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_grid_layout_refresh_post, container, false);
        initLines(rootView);
        return rootView;
    }

    private void initLines(View rootView) {
        LinearLayout line1 = (LinearLayout) rootView.findViewById(R.id.ll_line_1);
        LinearLayout line2 = (LinearLayout) rootView.findViewById(R.id.ll_line_2);

        if (posts != null && posts.size() > 0 && posts.size() <= 6) {
            for (int index = 0; index < posts.size(); index++) {
                ExtraPostAssociateItem item = posts.get(index);
                if (index < 3) {
                    line1.addView(createItemView(line1, item));
                } else {
                    line2.addView(createItemView(line2, item));
                }
            }
        }
    }

    private View createItemView(ViewGroup parent, ExtraPostAssociateItem item) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_refresh_grid, parent, false);

        // Tile width is a third of the screen width, e.g. 1080 px gives 360; height is a fixed
        // share of the screen height, e.g. 2000 px gives 363. Casts truncate.
        int width = (int) (ScreenUtils.getScreenWidth() * (1 / 3f));
        int height = (int) (ScreenUtils.getScreenHeight() * 0.18178411f);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        ImageView iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_name);
        TextView descView = (TextView) rootView.findViewById(R.id.tv_desc);


        int iconWidth = (int) (ScreenUtils.getScreenHeight() * 0.12068965f);
        // Square icon sized from the screen height; these params replace the XML ones and require
        // the icon's parent to be a RelativeLayout.
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconWidth));

        // Text sizes are applied in pixels, so they follow the screen height and not the user's
        // font scale.
        int nameTextSize = (int) (ScreenUtils.getScreenHeight() * 0.023988007f);
        int descTextSize = (int) (ScreenUtils.getScreenHeight() * 0.014992503f);
        // Casting the existing params requires the name view's parent to be a LinearLayout; only
        // the top margin changes.
        LinearLayout.LayoutParams nameLp = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        nameLp.topMargin = (int) (ScreenUtils.getScreenHeight() * 0.014992503f);
        nameView.setLayoutParams(nameLp);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

        float descPadding = ScreenUtils.getScreenHeight() * 0.004497751f;
        // The same truncated padding is applied on all four sides.
        int padding = (int) descPadding;
        descView.setPadding(padding, padding, padding, padding);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);

        // A null item leaves the tile with its layout defaults.
        if (item != null) {
            nameView.setText(item.name);
            if (!SystemUtils.isEmptyOrNull((CharSequence) item.desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            } else {
                // GONE, not INVISIBLE, so an empty description takes no space.
                descView.setVisibility(View.GONE);
            }

            String key = item.key;
            // The icon is set only when the key is non-empty.
            if (!SystemUtils.isEmptyOrNull((CharSequence) key)) {
                int drawableRes = getIconResource(key);
                iconView.setImageResource(drawableRes);
            }
        }

        return rootView;
    }

    private int getIconResource(String key) {
        int type = -1;
        // Returns 0 when the config or its position source block is missing.
        AppConfigBean appConfig = AppConfigManager.getInstance().getConfig(getBaseActivity());
        if (appConfig == null || appConfig.results == null
                || appConfig.results.position == null || appConfig.results.position.source == null) {
            return 0;
        }
        AppConfigPositionSourceItem dj = appConfig.results.position.source.dj,
                ganji = appConfig.results.position.source.ganji,
                lg = appConfig.results.position.source.lg,
                linkedin = appConfig.results.position.source.linkedin,
                lp = appConfig.results.position.source.lp,
                wuba = appConfig.results.position.source.wuba,
                zl = appConfig.results.position.source.zl,
                wy = appConfig.results.position.source.wy;
        // The key is checked against each configured source in this fixed order, and the type of
        // the first match is taken; null entries are skipped, and type stays -1 when nothing
        // matches.
        if (dj != null && key.equals(dj.key))
            type = dj.type;
        else if (ganji != null && key.equals(ganji.key))
            type = ganji.type;
        else if (lg != null && key.equals(lg.key))
            type = lg.type;
        else if (linkedin != null && key.equals(linkedin.key))
            type = linkedin.type;
        else if (lp != null && key.equals(lp.key))
            type = lp.type;
        else if (wuba != null && key.equals(wuba.key))
            type = wuba.type;
        else if (zl != null && key.equals(zl.key))
            type = zl.type;
        else if (wy != null && key.equals(wy.key))
            type = wy.type;

        int drawableRes = 0;
        if (type != -1) {
            // Types not listed in the cases, like a missing match, leave drawableRes at 0.
            switch (type) {
                case 1:
                    // 前程无忧
                    drawableRes = R.drawable.icon_wy_160;
                    break;
                case 2:
                    // 智联
                    drawableRes = R.drawable.icon_zhilian_160;
                    break;
                case 3:
                    // 猎聘
                    drawableRes = R.drawable.icon_liepin_160;
                    break;
                case 4:
                    // 大街
                    drawableRes = R.drawable.icon_dajie_160;
                    break;
                case 11:
                    // 拉勾
                    drawableRes = R.drawable.icon_lagou_160;
                    break;
                case 12:
                    // 58
                    drawableRes = R.drawable.icon_58_160;
                    break;
                case 13:
                    // 赶集网
                    drawableRes = R.drawable.icon_ganji_160;
                    break;
                case 20:
                    // 领英
                    drawableRes = R.drawable.icon_linkedin_160;
                    break;
            }
        }
        return drawableRes;
    }
}
