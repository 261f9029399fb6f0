/*
 * Binds each recommended candidate row in a list. It picks a gender-specific default avatar, loads
 * the photo, and sizes the company and position names so both share one line of fixed width. The
 * width limits are computed once from the screen width in the constructors and kept in fields that
 * every bind reads. A view holder stored in each row's tag keeps the looked-up child views, and
 * bind sets every text on each call because rows are recycled. Below the names it joins education,
 * age, work years and expected city. It then shows the time and status of the most recent resume,
 * referrer or invite event.
 */
package com.obrodor.tob.modules.internalrecommend.widget;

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
import com.obrodor.tob.beans.InterpolateBarItem;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * 内部推荐
 */
public class InternalRecommendListAdapter extends BaseListAdapter<InterpolateBarItem> {

    private int screenWidth;
    private int contentWidth;//公司名与职位名可用的总宽度
    private int leftWidth;//公司名可占的宽度（总宽度的四成）
    private int rightWidth;//职位名可占的宽度

    public InternalRecommendListAdapter(BaseActivity context) {
        super(context);
        calculateWidths();
    }

    public InternalRecommendListAdapter(BaseActivity context, List list) {
        super(context, list);
        calculateWidths();
    }


    /**
     * Runs in both constructors, after super has set context. Example: if the screen is 1080 px
     * and 115 dp converts to 345 px, contentWidth is 735. leftWidth is 735 / 10 * 4 = 73 * 4 =
     * 292, because the integer division truncates before the multiply. rightWidth is then 443, so
     * the two shares always add up to contentWidth.
     */
    private void calculateWidths() {
        this.screenWidth = ScreenUtils.getScreenWidth(this.context);
        this.contentWidth = screenWidth - SystemUtils.dpToPx(context, 115.0F);
        this.leftWidth = (contentWidth / 10 * 4);
        this.rightWidth = contentWidth - this.leftWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;
        // A row is inflated only when no recycled row is passed in, and the holder kept in its tag
        // lets reused rows skip the child view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_internal_recommend_list, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    private class ItemViewHolder {

        private BasicLazyLoadImageView headImage;
        private TextView nameText;
        private TextView companyText;
        private TextView positionText;
        private TextView eduText;
        private TextView selectedPositionText;
        private TextView updatedTimeText;
        private TextView statusText;
        private TextView diagonalText;


        public ItemViewHolder(View view) {
            headImage = (BasicLazyLoadImageView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            companyText = (TextView) view.findViewById(R.id.tv_company_name);
            positionText = (TextView) view.findViewById(R.id.tv_position_name);
            eduText = (TextView) view.findViewById(R.id.tv_edu_age_exp_city);
            selectedPositionText = (TextView) view.findViewById(R.id.tv_selected_position);
            updatedTimeText = (TextView) view.findViewById(R.id.tv_updated_time);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            diagonalText = (TextView) view.findViewById(R.id.tv_diagonal);
        }

        public void bind(int position) {
            // A null item returns before anything is set.
            InterpolateBarItem item = list.get(position);
            if (item == null) {
                return;
            }

            // Any gender other than exactly "M" or "F", including null, gets the unknown-gender
            // default image.
            if ("M".equals(item.gender)) {
                headImage.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(item.gender)) {
                headImage.setDefaultResource(R.drawable.ic_female_new);
            } else {
                headImage.setDefaultResource(R.drawable.ic_gender_unknow);
            }

            headImage.loadImage(item.photo);

            if (!SystemUtils.isEmptyOrNull(item.name)) {
                this.nameText.setText(item.name);
            } else {
                this.nameText.setText("");
            }

            String position_name = item.position_name;
            String company_name = item.company_name;

            int positionWidth = ScreenUtils.measureTextWidth(position_name, positionText.getTextSize());
            int companyWidth = ScreenUtils.measureTextWidth(company_name, companyText.getTextSize());

            ViewGroup.LayoutParams params = positionText.getLayoutParams();

            // The position width is chosen in up to three steps. If both names fit in contentWidth
            // together, the position wraps its content; otherwise it still wraps if it fits in
            // rightWidth. If not, it takes all the room the company leaves when the company fits
            // in leftWidth, else exactly rightWidth. Example with 735, 292 and 443: a company of
            // 200 and a position of 600 sum to 800 and the position exceeds 443, but the company
            // fits in 292, so the position gets 735 - 200 = 535.
            if (companyWidth + positionWidth < contentWidth) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                if (positionWidth <= rightWidth) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    if (companyWidth <= leftWidth) {
                        params.width = contentWidth - companyWidth;
                    } else {
                        params.width = rightWidth;
                    }
                }
            }

            // The separator view between the two names shows only when both names are non-empty.
            if (!SystemUtils.isEmptyOrNull(company_name) && !SystemUtils.isEmptyOrNull(position_name)) {
                diagonalText.setVisibility(View.VISIBLE);
            } else {
                diagonalText.setVisibility(View.GONE);
            }

            companyText.requestLayout();

            companyText.setText(company_name);
            positionText.setText(position_name);

            // A " / " is appended after a part only when some later part is non-empty, so the line
            // never starts or ends with a separator. Example: degree D and expected city C, with
            // no age or work years, give "D / C".
            StringBuffer buffer = new StringBuffer();

            String eduStr = "";
            if (item.education != null) {
                eduStr = item.education.degree;
            }
            String ageStr = item.age;
            String workExpStr = SystemUtils.formatWorkYears(item.work_experience);
            String expectCityStr = FormatUtils.formatFirstTag(context, item.expect_city_names);
            if (!SystemUtils.isEmptyOrNull(eduStr)) {
                buffer.append(eduStr);
                if (!SystemUtils.isEmptyOrNull(ageStr) || !SystemUtils.isEmptyOrNull(workExpStr) || !SystemUtils.isEmptyOrNull(expectCityStr)) {
                    buffer.append(" / ");
                }
            }
            if (!SystemUtils.isEmptyOrNull(ageStr)) {
                buffer.append(context.getString(R.string.age_suffix, ageStr));

                if (!SystemUtils.isEmptyOrNull(workExpStr) || !SystemUtils.isEmptyOrNull(expectCityStr)) {
                    buffer.append(" / ");
                }
            }
            if (!SystemUtils.isEmptyOrNull(workExpStr)) {
                buffer.append(workExpStr);
                if (!SystemUtils.isEmptyOrNull(expectCityStr)) {
                    buffer.append(" / ");
                }
            }
            if (!SystemUtils.isEmptyOrNull(expectCityStr)) {
                buffer.append(expectCityStr);
            }

            eduText.setText(buffer.toString());

            // The buffer is cleared and reused for the applied-position line.
            if (!SystemUtils.isEmptyOrNull(item.applyPosition_name)) {
                buffer.delete(0, buffer.length());
                buffer.append(context.getString(R.string.position)).append(" : ").append(item.applyPosition_name);
                selectedPositionText.setText(buffer.toString());
            } else {
                selectedPositionText.setText("");
            }
            // The later of resume_time and bole_time decides the time and status, and it must also
            // be positive. When the two are equal, or neither is positive, the row falls back to
            // invite_time with the fixed invite status. Example: resume_time 0 and bole_time 5
            // show bole_time's relative time with bole_info.
            if (item.resume_time > 0 && item.resume_time > item.bole_time) {
                updatedTimeText.setText(TextFormatter.formatRelativeTime(String.valueOf(item.resume_time)));
                statusText.setText(item.resume_info);
            } else if (item.bole_time > 0 && item.bole_time > item.resume_time) {
                updatedTimeText.setText(TextFormatter.formatRelativeTime(String.valueOf(item.bole_time)));
                statusText.setText(item.bole_info);
            } else {
                updatedTimeText.setText(TextFormatter.formatRelativeTime(String.valueOf(item.invite_time)));
                statusText.setText(R.string.referral_invite);
            }
        }
    }

}
