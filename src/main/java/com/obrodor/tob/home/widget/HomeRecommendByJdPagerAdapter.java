/*
 * Pages through recommended candidates, inflating one card per HomeIndexRecommend. Each card shows
 * a photo, name, last position and company, a basic-info line, the matching position name and the
 * last update time. Column widths for the position and company labels are computed once in the
 * constructor from the screen width and passed to DisplayUtils.layoutTwoLabels for each card. Each
 * card carries its recommend as the view tag, and the shared onClick hands it to the registered
 * OnRecommendClickListener, if there is one. setRecommends only replaces the list reference.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.beans.HomeIndexRecommend;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 为你推荐的人选
 */
public class HomeRecommendByJdPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private int screenWidth;
    private int itemWidth;
    private int leftColumnWidth;
    private int rightColumnWidth;
    private List<HomeIndexRecommend> recommends;
    private OnRecommendClickListener listener;
    /**
     * Looked up by position in instantiateItem; a card is inflated and bound only when no view is
     * found here.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public HomeRecommendByJdPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Cards are 100dp narrower than the screen.
        itemWidth = screenWidth - SystemUtils.dpToPx(context, 100.0F);
        // The integer division happens before the multiplication, so the left column is four
        // tenths rounded down to a multiple of 4. With itemWidth 980 it is 98 * 4 = 392, and the
        // right column gets the remaining 588.
        leftColumnWidth = itemWidth / 10 * 4;
        rightColumnWidth = itemWidth - leftColumnWidth;
    }

    public void setRecommends(List<HomeIndexRecommend> recommends) {
        this.recommends = recommends;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.item_pager_home_recommend_by_jd, container, false);
            BasicLazyLoadImageView photo = (BasicLazyLoadImageView) view.findViewById(R.id.cv_photo);
            TextView name = (TextView) view.findViewById(R.id.cv_name);
            TextView lastPosition = (TextView) view.findViewById(R.id.last_position_name);
            TextView lastCompany = (TextView) view.findViewById(R.id.last_company_name);
            TextView cvBasicInfo = (TextView) view.findViewById(R.id.cv_basic_info);
            TextView recommendByJdName = (TextView) view.findViewById(R.id.recommend_from_jd_name);
            TextView lastUpdate = (TextView) view.findViewById(R.id.last_update);
            HomeIndexRecommend recommend = recommends.get(position);
            String companyName = recommend.name;
            String companyPosition;
            String lastWorkCompany;
            // Without workinfo both labels fall back to empty strings, and layoutTwoLabels
            // receives those.
            if (recommend.workinfo != null) {
                companyPosition = recommend.workinfo.position;
                lastWorkCompany = recommend.workinfo.company;
            } else {
                companyPosition = "";
                lastWorkCompany = "";
            }
            String salary = TextFormatter.formatSalaryRange(recommend.basic_salary_from, recommend.basic_salary_to);
            String workYears = SystemUtils.formatWorkYears(recommend.work_experience);
            // Builds "salary / degree / work years / address". The degree and the address are
            // dropped, together with their separators, when empty; salary and work years always
            // appear.
            StringBuilder basicInfoBuilder = new StringBuilder();
            basicInfoBuilder.append(salary).append(" / ");
            if (!TextUtils.isEmpty(recommend.degree)) {
                basicInfoBuilder.append(recommend.degree).append(" / ");
            }
            basicInfoBuilder.append(workYears);
            if (!TextUtils.isEmpty(recommend.address)) {
                basicInfoBuilder.append(" / ").append(recommend.address);
            }
            String cvBasicInfoStr = basicInfoBuilder.toString();
            String imageUrl = recommend.photo;
            String positionName = recommend.position_name;

            // The gender icon is set as the default before loading, so it shows when the photo URL
            // yields no image.
            photo.setDefaultResource(DisplayUtils.genderIconRes(DisplayUtils.parseGender(recommend.gender)));
            photo.loadImage(imageUrl);
            name.setText(companyName);
            // The slash separator is added only when both position and company are present, so a
            // company on its own shows without a leading slash.
            if (!TextUtils.isEmpty(lastWorkCompany) && !TextUtils.isEmpty(companyPosition)) {
                lastWorkCompany = "/ " + lastWorkCompany;
            }
            DisplayUtils.layoutTwoLabels(lastPosition, lastCompany, companyPosition, lastWorkCompany, itemWidth, leftColumnWidth, rightColumnWidth);
            cvBasicInfo.setText(cvBasicInfoStr);
            recommendByJdName.setText(context.getString(R.string.recommend_match, positionName));
            // updatedAt is converted to a string before relative-time formatting.
            lastUpdate.setText(context.getString(R.string.update_suffix, TextFormatter.formatRelativeTime(String.valueOf(recommend.updatedAt))));
            // onClick reads this tag back and hands it to the listener.
            view.setTag(recommend);
            view.setOnClickListener(this);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the card; its tag and click listener stay set.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // With no listener the click is traced but otherwise ignored.
        if (listener != null) {
            HomeIndexRecommend recommend = (HomeIndexRecommend) view.getTag();
            listener.onRecommendClick(view, recommend);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnRecommendClickListener {
        void onRecommendClick(View view, HomeIndexRecommend recommend);
    }
}
