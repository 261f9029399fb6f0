/*
 * Renders YueTaBarItem candidates as list rows showing a gender-based placeholder photo, name,
 * company and position, a combined education/age/experience/city line, the selected position, a
 * relative update time and a status text. Width budgets are computed once at construction from the
 * screen width, and each bind uses them to size the position label so company and position share
 * one line. getView recycles rows through a holder kept in the view tag. For a non-null item, bind
 * overwrites every text field, blanking it when the source value is missing, so recycled rows show
 * no stale text.
 */
package com.obrodor.tob.modules.bootycalls.adapter;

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
import com.obrodor.tob.beans.YueTaBarItem;
import com.obrodor.tob.res.R;

import java.util.List;

public class InternalRecommendAdapter extends BaseListAdapter<YueTaBarItem> {
    private int screenWidth;
    private int contentWidth;
    private int leftWidth;
    private int rightWidth;

    public InternalRecommendAdapter(BaseActivity activity) {
        super(activity);
        computeWidths();
    }

    public InternalRecommendAdapter(BaseActivity activity, List list) {
        super(activity, list);
        computeWidths();
    }

    /**
     * Integer division runs before the multiply, so leftWidth is four tenths of contentWidth
     * rounded down to a multiple of 4, and rightWidth takes the rest; e.g. a 1080px screen where
     * 115dp is 345px gives contentWidth 735, leftWidth 73*4 = 292 and rightWidth 443. These widths
     * are not recomputed after construction.
     */
    private void computeWidths() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        contentWidth = screenWidth - SystemUtils.dpToPx(context, 115.0F);
        leftWidth = contentWidth / 10 * 4;
        rightWidth = contentWidth - leftWidth;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        InternalRecommendViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_internal_recommend_list, parent, false);
            viewHolder = new InternalRecommendViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InternalRecommendViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    private class InternalRecommendViewHolder {
        private BasicLazyLoadImageView photo;
        private TextView               name;
        private TextView               company;
        private TextView               position;
        private TextView               eduAgeExpCity;
        private TextView               updatedTime;
        private TextView               status;
        private TextView               selectedPosition;
        private TextView               diagonal;

        public InternalRecommendViewHolder(View v) {
            photo = (BasicLazyLoadImageView) v.findViewById(R.id.iv_head);
            name = (TextView) v.findViewById(R.id.tv_name);
            company = (TextView) v.findViewById(R.id.tv_company_name);
            position = (TextView) v.findViewById(R.id.tv_position_name);
            eduAgeExpCity = (TextView) v.findViewById(R.id.tv_edu_age_exp_city);
            selectedPosition = (TextView) v.findViewById(R.id.tv_selected_position);
            updatedTime = (TextView) v.findViewById(R.id.tv_updated_time);
            status = (TextView) v.findViewById(R.id.tv_status);
            diagonal = (TextView) v.findViewById(R.id.tv_diagonal);
        }

        public void bind(int index) {
            // Reads the backing list directly, so index must be within its bounds; a null entry
            // leaves the row's views untouched.
            final YueTaBarItem item = list.get(index);
            if (item != null) {
                // The placeholder is set before loadImage so the default this row shows matches
                // its gender; any value other than M or F gets the unknown-gender drawable.
                if ("M".equals(item.gender)) {
                    photo.setDefaultResource(R.drawable.ic_male_new);
                } else if ("F".equals(item.gender)) {
                    photo.setDefaultResource(R.drawable.ic_female_new);
                } else {
                    photo.setDefaultResource(R.drawable.ic_gender_unknow);
                }
                photo.loadImage(item.photo);
                if (!SystemUtils.isEmptyOrNull(item.name)) {
                    name.setText(item.name);
                } else {
                    name.setText("");
                }
                String positionName = item.position_name;
                String corporationName = item.corporation_name;
                int positionWidth = ScreenUtils.measureTextWidth(positionName, position.getTextSize());
                int companyWidth = ScreenUtils.measureTextWidth(corporationName, company.getTextSize());
                // When both texts fit together, or the position fits within rightWidth, the
                // position label wraps its content; otherwise it takes the space the company
                // leaves if the company fits leftWidth, else it is capped at rightWidth. With
                // contentWidth 735, leftWidth 292 and rightWidth 443, a 200px company and a 600px
                // position sum to 800, the position exceeds 443 and the company fits 292, so the
                // position gets 735 - 200 = 535.
                if (companyWidth + positionWidth < contentWidth) {
                    position.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    if (positionWidth <= rightWidth) {
                        position.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        if (companyWidth <= leftWidth) {
                            position.getLayoutParams().width = contentWidth - companyWidth;
                        } else {
                            position.getLayoutParams().width = rightWidth;
                        }
                    }
                }
                // The separator between company and position shows only when both are non-empty.
                if (!SystemUtils.isEmptyOrNull(corporationName) && !SystemUtils.isEmptyOrNull(positionName)) {
                    diagonal.setVisibility(View.VISIBLE);
                } else {
                    diagonal.setVisibility(View.GONE);
                }
                // The position width was changed by mutating its existing layout params, which
                // does not by itself schedule a new layout, so a layout request is issued here.
                company.requestLayout();
                company.setText(corporationName);
                position.setText(positionName);
                //edu age exp city
                StringBuffer sb = new StringBuffer();
                String degree = "";
                if (item.education != null) {
                    degree = item.education.degree;
                }
                String age = String.valueOf(item.age);
                String exp = SystemUtils.formatWorkYears(item.work_experience);
                String city = FormatUtils.formatFirstTag(context, item.expect_city_names);
                // Each segment appends ' / ' only when at least one later segment is non-empty, so
                // empty parts are skipped with no leading, trailing or doubled separator; e.g.
                // degree, age and city with an empty exp give 'degree / age text / city'.
                if (!SystemUtils.isEmptyOrNull(degree)) {
                    sb.append(degree);
                    if (SystemUtils.isEmptyOrNull(age) && SystemUtils.isEmptyOrNull(exp) && SystemUtils.isEmptyOrNull(city)) {
                    } else {
                        sb.append(" / ");
                    }
                }
                if (!SystemUtils.isEmptyOrNull(age)) {
                    sb.append(context.getString(R.string.age_suffix, age));
                    if (SystemUtils.isEmptyOrNull(exp) && SystemUtils.isEmptyOrNull(city)) {
                    } else {
                        sb.append(" / ");
                    }
                }
                if (!SystemUtils.isEmptyOrNull(exp)) {
                    sb.append(exp);
                    if (SystemUtils.isEmptyOrNull(city)) {
                    } else {
                        sb.append(" / ");
                    }
                }
                if (!SystemUtils.isEmptyOrNull(city)) {
                    sb.append(city);
                }
                eduAgeExpCity.setText(sb.toString());
                //selected position
                if (!SystemUtils.isEmptyOrNull(item.position_name)) {
                    // The buffer is cleared and reused for the selected-position line, after its
                    // first contents were already copied into eduAgeExpCity.
                    sb.delete(0, sb.length());
                    sb.append(context.getString(R.string.position)).append(" : ").append(item.position_name);
                    selectedPosition.setText(sb.toString());
                } else {
                    selectedPosition.setText("");
                }
                //last updated time
                if (!SystemUtils.isEmptyOrNull(item.updated)) {
                    updatedTime.setText(TextFormatter.formatRelativeTime(item.updated));
                } else {
                    updatedTime.setText("");
                }
                //status
                if (!SystemUtils.isEmptyOrNull(item.status)) {
                    status.setText(item.status);
                } else {
                    status.setText("");
                }
            }
        }
    }
}
