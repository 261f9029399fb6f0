/*
 * Pages through home banners, building each page in code as a layout with a loading placeholder, a
 * bottom divider and a lazily loaded banner image. Each image carries its HomeIndexBanner as its
 * tag. The shared onClick reads that tag, logs a banner_click analytics event with the title and
 * opens the banner link as a web page. setBanners only swaps the list reference, and getCount
 * treats a null list as zero pages.
 */
package com.obrodor.tob.home.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrodor.lib.analytics.Analytics;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.beans.HomeIndexBanner;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 首页banner适配器
 */
public class HomeBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private List<HomeIndexBanner> banners;

    public void setBanners(List<HomeIndexBanner> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches a page to its view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = new RelativeLayout(container.getContext());
        // the loading image
        ImageView loadingImg = new ImageView(container.getContext());
        loadingImg.setImageResource(R.drawable.ic_home_loading);
        RelativeLayout.LayoutParams loadingImgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(loadingImg, loadingImgLp);
        // the bottom divider
        View divider = new View(container.getContext());
        // The divider is 1 pixel high, full width and pinned to the bottom.
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setBackgroundResource(R.color.divider);
        layout.addView(divider, dividerLp);
        // the banner image
        BasicLazyLoadImageView imageView = new BasicLazyLoadImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, imageViewLp);
        HomeIndexBanner banner = banners.get(position);
        imageView.loadImage(banner.img_url);
        // The banner goes on the image view, not the layout, because the click listener sits on
        // the image view and onClick reads the tag back from there.
        imageView.setTag(banner);
        imageView.setOnClickListener(this);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.setOnClickListener(null);
        view.setTag(null);
        container.removeView(view);
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the click work, so exit also runs when the tag is
        // null.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        HomeIndexBanner banner = (HomeIndexBanner) view.getTag();
        if (banner != null) {
            Analytics.onEvent(view.getContext(), "banner_click", banner.title);
            ActivityNavigator.openWebPage(view.getContext(), banner.link);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
