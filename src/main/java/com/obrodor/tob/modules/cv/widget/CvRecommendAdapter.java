/*
 * Binds internal-recommendation rows. The constructors compute pixel widths once from the screen
 * width; bind then uses them to size the position label so that position and company share one
 * line. bind also builds a salary/degree/experience/city line, shows the first JD's name and
 * applied time, and shows the delivery source. getView reuses rows through a RecommendViewHolder
 * in the view tag.
 */
package com.obrodor.tob.modules.cv.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.beans.ResumeJd;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvRecommendAdapter extends BaseListAdapter<CvItem> {

    /**
     * Pixel widths fixed at construction: availableWidth is the screen minus 115dp, titleWidth is
     * its 40% share and detailWidth is the remaining 60%.
     */
    private int screenWidth;
    private int titleWidth;
    private int detailWidth;
    private int availableWidth;

    public CvRecommendAdapter(BaseActivity activity) {
        super(activity);
        initWidths();
    }

    public CvRecommendAdapter(BaseActivity activity, List<CvItem> list) {
        super(activity, list);
        initWidths();
    }

    private void initWidths() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        availableWidth = screenWidth - SystemUtils.dpToPx(context, 115.0F);
        // Dividing before multiplying rounds down: on a 1080 px screen where 115dp is 345 px,
        // available is 735, title is 735/10*4 = 292 and detail is 443.
        titleWidth = availableWidth / 10 * 4;
        detailWidth = availableWidth - titleWidth;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RecommendViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_internal_recommend_list, viewGroup, false);
            holder = new RecommendViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecommendViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    private class RecommendViewHolder {

        //头像
        private BasicLazyLoadImageView photoView;
        //姓名
        private TextView nameView;
        //公司名
        private TextView companyView;
        //职位名
        private TextView positionView;
        //期望职位相关信息如：薪资、城市等
        private TextView infoView;
        //职位
        private TextView selectedPositionView;
        //时间
        private TextView updatedTimeView;
        //状态
        private TextView statusView;
        //斜线
        private TextView diagonalView;

        public RecommendViewHolder(View view) {
            photoView = (BasicLazyLoadImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            companyView = (TextView) view.findViewById(R.id.tv_company_name);
            positionView = (TextView) view.findViewById(R.id.tv_position_name);
            infoView = (TextView) view.findViewById(R.id.tv_edu_age_exp_city);
            selectedPositionView = (TextView) view.findViewById(R.id.tv_selected_position);
            updatedTimeView = (TextView) view.findViewById(R.id.tv_updated_time);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            diagonalView = (TextView) view.findViewById(R.id.tv_diagonal);
        }

        public void bind(int position) {
            // Reads dataList directly; a null entry leaves every view as the recycled row had it.
            CvItem internalRecommend = dataList.get(position);
            if (internalRecommend != null) {
                if ("M".equals(internalRecommend.gender)) {
                    photoView.setDefaultResource(R.drawable.ic_male_new);
                } else if ("F".equals(internalRecommend.gender)) {
                    photoView.setDefaultResource(R.drawable.ic_female_new);
                } else {
                    photoView.setDefaultResource(R.drawable.ic_gender_unknow);
                }
                photoView.loadImage(internalRecommend.photo);

                nameView.setText("");
                if (!SystemUtils.isEmptyOrNull(internalRecommend.name)) {
                    nameView.setText(internalRecommend.name);
                }

                String positionText = internalRecommend.position_name;
                String companyText = internalRecommend.corporation_name;

                // Widths are measured in pixels at each view's own text size, so they can be
                // compared with the widths above.
                int positionTextWidth = ScreenUtils.measureTextWidth(positionText, positionView.getTextSize());
                int companyTextWidth = ScreenUtils.measureTextWidth(companyText, companyView.getTextSize());

                // With available 735, title 292 and detail 443: position 500 plus company 200 fits
                // and wraps; position 500 with company 250 gets 735-250 = 485; with company 300 it
                // is capped at 443. A width of -2 is WRAP_CONTENT.
                if (((positionTextWidth + companyTextWidth) < availableWidth)) {//职位和公司名总宽度小于可用宽度

                    positionView.getLayoutParams().width = -2;

                } else if (positionTextWidth <= detailWidth) {   // 职位宽度小于等于可用宽度的60%

                    positionView.getLayoutParams().width = -2;

                } else if (companyTextWidth <= titleWidth) {//公司宽度小于等于40%

                    positionView.getLayoutParams().width = (availableWidth-companyTextWidth);

                } else {

                    positionView.getLayoutParams().width = detailWidth;

                }

                // The separator shows only when both the company and the position have text.
                if (!SystemUtils.isEmptyOrNull(companyText) && !SystemUtils.isEmptyOrNull(positionText)) {
                    diagonalView.setVisibility(View.VISIBLE);
                } else {
                    diagonalView.setVisibility(View.GONE);
                }
                // Requests a new layout so the width set above takes effect on a recycled row.
                companyView.requestLayout();
                companyView.setText(companyText);
                positionView.setText(positionText);

                StringBuffer expectSecondStringBuffer = new StringBuffer();

                // Salary bounds are in thousands and are scaled by 1000 before formatting, so 10
                // and 15 become 10000 and 15000.
                String salary = FormatUtils.formatSalaryK(internalRecommend.basic_salary_from * 1000, internalRecommend.basic_salary_to * 1000, context);
                String degree = internalRecommend.str_degree;
                String workYear = SystemUtils.formatWorkYears(internalRecommend.work_experience);
                String city = FormatUtils.formatFirstTag(context, internalRecommend.expect_city_names);

                // Each part gets " / " only if some later part is non-empty, so there is no
                // trailing separator: empty salary, "BA", empty work years, "C" gives "BA / C".
                if (!SystemUtils.isEmptyOrNull(salary)) {
                    expectSecondStringBuffer.append(salary);
                    if (!SystemUtils.isEmptyOrNull(degree) || !SystemUtils.isEmptyOrNull(workYear) || !SystemUtils.isEmptyOrNull(city)) {
                        expectSecondStringBuffer.append(" / ");
                    }
                }
                if (!SystemUtils.isEmptyOrNull(degree)) {
                    expectSecondStringBuffer.append(degree);
                    if (!SystemUtils.isEmptyOrNull(workYear) || !SystemUtils.isEmptyOrNull(city)) {
                        expectSecondStringBuffer.append(" / ");
                    }
                }

                if (!SystemUtils.isEmptyOrNull(workYear)) {
                    expectSecondStringBuffer.append(workYear);
                    if (!SystemUtils.isEmptyOrNull(city)) {
                        expectSecondStringBuffer.append(" / ");
                    }
                }
                if (!SystemUtils.isEmptyOrNull(city)) {
                    expectSecondStringBuffer.append(city);
                }

                infoView.setText(expectSecondStringBuffer.toString());

                // Both texts are cleared first so a row whose item has no JD does not show the
                // previous item's values.
                List<ResumeJd> positions = internalRecommend.jds;
                ResumeJd expectedPositionItem = null;
                selectedPositionView.setText("");
                updatedTimeView.setText("");
                if (positions != null && positions.size() > 0) {
                    expectedPositionItem = positions.get(0);
                    if (!SystemUtils.isEmptyOrNull(expectedPositionItem.name)) {
                        // The buffer is reused after the info line has been set; it is emptied and
                        // rebuilt as the position label, " : " and the first JD's name.
                        expectSecondStringBuffer.delete(0, expectSecondStringBuffer.length());
                        expectSecondStringBuffer = expectSecondStringBuffer.append(context.getString(R.string.position));
                        expectSecondStringBuffer.append(" : " + expectedPositionItem.name);
                        selectedPositionView.setText(expectSecondStringBuffer.toString());
                    }
                    if (!SystemUtils.isEmptyOrNull(expectedPositionItem.applied_at)) {
                        updatedTimeView.setText(TextFormatter.formatRelativeTime(expectedPositionItem.applied_at));
                    }
                }

                // Cleared first, then filled only when a delivery source name is present.
                statusView.setText("");
                if (!SystemUtils.isEmptyOrNull(internalRecommend.deliver_source_name)) {
                    statusView.setText(internalRecommend.deliver_source_name);
                }

            }
        }

    }

}
