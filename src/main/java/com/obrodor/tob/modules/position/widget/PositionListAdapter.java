/*
 * List adapter that renders Position records into rows of item_position_list and reuses each row's
 * view holder through the view tag. Widths for the title line are computed once at construction
 * from the screen width. bind then splits that width between the position name and the bracketed
 * department for each row. bind also fills in relation-source logos, a summary line of salary,
 * city, degree and experience joined by " / ", a relative refresh time whose placement depends on
 * whether any logo view was added, and three flag icons.
 */
package com.obrodor.tob.modules.position.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.res.R;

import java.util.List;

public class PositionListAdapter extends BaseListAdapter<Position> {
    private int screenWidth;
    private int availableWidth;
    private int nameMaxWidth;
    private int tagMaxWidth;

    public PositionListAdapter(Context context) {
        super(context);
        computeWidths();
    }

    public PositionListAdapter(Context context, List<Position> list) {
        super(context, list);
        computeWidths();
    }

    /**
     * Example: a 1080 px screen with 101 dp equal to 303 px leaves 777. The name gets (777/10)*6 =
     * 462 and the tag gets 315. Dividing before multiplying can give the name up to 9 px less than
     * an exact 60 percent.
     */
    private void computeWidths() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // width shared by the name and the department text
        availableWidth = screenWidth - SystemUtils.dpToPx(context, 101.0f);

        nameMaxWidth = (availableWidth / 10) * 6;
        tagMaxWidth = availableWidth - nameMaxWidth;
    }

    /**
     * Inner class so it can read the adapter's context and list. Besides the row's views, it keeps
     * values from the last bind, which each bind call overwrites.
     */
    private class PositionViewHolder {
        public TextView nameView;
        public TextView departView;
        public TextView basicView;
        public TextView refreshTimeView;
        public TextView fakeRefreshTimeView;
        public RelativeLayout tvContainer;
        public LinearLayout logoContainer;
        public RelativeLayout locationLayout;
        public RelativeLayout experienceLayout;
        public ImageView urgentIcon;
        public ImageView microIcon;
        public ImageView interpersonalIcon;
        public RelativeLayout logoTimeLayout;

        // 存储的数据
        public String dateText;
        public List<Position.City> cities;
        public List<Integer> relationSources;
        public String shortFlag;          //是否是微聘
        public int urgentFlag;            //是否紧急
        public PositionViewHolder () {
        }

        public PositionViewHolder(View root) {
            nameView = (TextView) root.findViewById(R.id.tv_name);
            departView = (TextView) root.findViewById(R.id.tv_depart);
            basicView = (TextView) root.findViewById(R.id.tv_basic);
            refreshTimeView = (TextView) root.findViewById(R.id.tv_refresh_time);
            fakeRefreshTimeView = (TextView) root.findViewById(R.id.tv_refresh_time_fake);

            tvContainer = (RelativeLayout) root.findViewById(R.id.rl_tv);
            logoContainer = (LinearLayout) root.findViewById(R.id.ll_iv_logo);

            locationLayout = (RelativeLayout) root.findViewById(R.id.rl_location);
            experienceLayout = (RelativeLayout) root.findViewById(R.id.rl_experience);

            urgentIcon = (ImageView) root.findViewById(R.id.iv_urgent_position);
            microIcon = (ImageView) root.findViewById(R.id.iv_micro_position);
            interpersonalIcon = (ImageView) root.findViewById(R.id.iv_interpersonal_push);
            logoTimeLayout = (RelativeLayout) root.findViewById(R.id.rl_logo_time);
        }

        /**
         * Builds a 16 dp square icon with a 5 dp right margin. Known source codes map to a
         * drawable. Code 99 and any unlisted code give id 0, so the view is returned hidden as
         * GONE but is still added to the container.
         */
        private ImageView buildRelationLogo(int relationSource) {
            ImageView view = new ImageView(context);
            int widthPx = SystemUtils.dpToPx(context, 16.0f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx, widthPx);
            lp.setMargins(0, 0, SystemUtils.dpToPx(context, 5.0f), 0);

            view.setLayoutParams(lp);

            int id;
            switch (relationSource) {
                case 1: id = R.drawable.ic_position_relation_logo_zhilian_28_28; break;
                case 2: id = R.drawable.ic_position_relation_logo_51job_28_28; break;
                case 3: id = R.drawable.ic_position_relation_logo_liepin_28_28; break;
                case 4: id = R.drawable.ic_position_relation_logo_dajie_28_28; break;
                case 11: id = R.drawable.ic_position_relation_logo_lagou_28_28; break;
                case 12: id = R.drawable.ic_position_relation_logo_58_28_28; break;
                case 13: id = R.drawable.ic_position_relation_logo_ganji_28_28; break;
                case 20: id = R.drawable.ic_position_relation_logo_linkedin_28_28; break;
                case 99:	//不显示图标的关联网站
                    id= 0;
                    break;
                default: id = 0; break;
            }

            if (id != 0) {
                view.setImageResource(id);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

            return view;
        }

        public void bind(int position) {
            // An empty list and null entries are skipped; position itself must be within the
            // list's range.
            if (list == null || list.size() <= 0 || list.get(position) == null) {
                return;
            }

            // 设置部门名称
            StringBuffer mDepart = new StringBuffer();
            // The department appears as [name] only when architecture_name is non-empty; otherwise
            // the tag is an empty string.
            if (!SystemUtils.isEmptyOrNull(list.get(position).architecture_name)) {
                mDepart.append("[");
                mDepart.append(list.get(position).architecture_name);
                mDepart.append("]");
            }

            String name = list.get(position).name;
            String tag = mDepart.toString();

            int nameTextWidth = ScreenUtils.measureTextWidth(name, nameView.getTextSize());
            int tagTextWidth = ScreenUtils.measureTextWidth(tag, departView.getTextSize());

            // Example with 777 available, 462 name maximum and 315 tag maximum. Name 500 with tag
            // 200 totals 700, so the name wraps. Name 600 with tag 250 totals 850 and the name
            // exceeds 462, but the tag fits within 315, so the name gets 777-250 = 527.
            if (nameTextWidth + tagTextWidth < availableWidth) {
                // 文本比较少，两个都不需要省略，各自完整显示
                nameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (nameTextWidth <= nameMaxWidth) {
                // 名称比较少，可以全部显示，部门小于它的最大剩余宽度
                nameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (tagTextWidth <= tagMaxWidth) {
                // 部门比较少，可以全部显示，名称大于它的比最大宽度
                nameView.getLayoutParams().width = availableWidth - tagTextWidth;
            } else {
                // 两者都很多，各自最多占60%，40%
                nameView.getLayoutParams().width = nameMaxWidth;
            }
            // requestLayout is needed because the width was written directly into the existing
            // layout params.
            nameView.requestLayout();
            nameView.setText(name);
            departView.setText(tag);

            // Relation sources
            relationSources = list.get(position).relationSource;
            if (relationSources != null && relationSources.size() > 0) {
                //移除源id为99的岗位来源
                for (int i = 0; i < relationSources.size(); i++){
                    int source = relationSources.get(i);
                    if (source == 99){
                        // relationSources is the Position's own relationSource list, so this
                        // removal changes the model itself, not a copy.
                        relationSources.remove(i);
                    }
                }

                if (relationSources != null && relationSources.size() > 0) {
                    // The container is cleared first because a recycled row may still hold logos
                    // from another position.
                    logoContainer.removeAllViews();
                    for (int i = 0; i < relationSources.size(); ++i) {
                        logoContainer.addView(buildRelationLogo(relationSources.get(i)));
                    }
                } else {
                    logoContainer.removeAllViews();
                }
            } else {
                logoContainer.removeAllViews();
            }

            // salary
            String salary = FormatUtils.formatSalaryK(list.get(position).salary_begin,
                    list.get(position).salary_end, context);

            // city
            cities = list.get(position).cities;
            String location = FormatUtils.formatCityList(cities, context);

            // degree
            String degree = list.get(position).degree_name;

            // experience
            String experience = FormatUtils.formatWorkYears(list.get(position).experience_begin,
                    list.get(position).experience_end, context, "-");

            // salary city
            mDepart.delete(0, mDepart.length());
            // A separator is added only when some later part is non-empty, so the line never ends
            // with " / ". For example, salary S with location and experience empty and degree D
            // gives "S / D".
            if (!SystemUtils.isEmptyOrNull(salary)) {
                mDepart.append(salary);
                if (!SystemUtils.isEmptyOrNull(location) || !SystemUtils.isEmptyOrNull(degree)
                        || !SystemUtils.isEmptyOrNull(experience)) {
                    mDepart.append(" / ");
                }
            }

            if (!SystemUtils.isEmptyOrNull(location)) {
                mDepart.append(location);
                if (!SystemUtils.isEmptyOrNull(degree) || !SystemUtils.isEmptyOrNull(experience)) {
                    mDepart.append(" / ");
                }
            }

            if (!SystemUtils.isEmptyOrNull(degree)) {
                mDepart.append(degree);
                if (!SystemUtils.isEmptyOrNull(experience)) {
                    mDepart.append(" / ");
                }
            }

            if (!SystemUtils.isEmptyOrNull(experience)) {
                mDepart.append(experience);
            }
            basicView.setText(mDepart.toString());
            dateText = TextFormatter.formatRelativeTime(list.get(position).refreshed_at);

            if (!SystemUtils.isEmptyOrNull(dateText)) {
                // getChildCount also counts logos hidden as GONE for codes without an icon, so
                // such a row still uses the time layout beside the logos.
                if (logoContainer != null && logoContainer.getChildCount() > 0) {
                    refreshTimeView.setText(dateText);
                    fakeRefreshTimeView.setText("");
                    logoTimeLayout.setVisibility(View.VISIBLE);
                    fakeRefreshTimeView.setVisibility(View.GONE);
                } else {
                    refreshTimeView.setText("");
                    fakeRefreshTimeView.setText(dateText);
                    logoTimeLayout.setVisibility(View.GONE);
                    fakeRefreshTimeView.setVisibility(View.VISIBLE);
                }
            }

            //判断当前的岗位是否是微聘
            shortFlag = list.get(position).is_short;
            // is_short is compared as the string "1", with the literal first, so a null value
            // simply hides the icon.
            if ("1".equals(shortFlag)) {
                microIcon.setVisibility(View.VISIBLE);
            } else {
                microIcon.setVisibility(View.GONE);
            }

            //推送岗位的判断
            if (1 == list.get(position).is_interpolate) {
               interpersonalIcon.setVisibility(View.VISIBLE);
            } else {
                interpersonalIcon.setVisibility(View.GONE);
            }

            //判断当前的岗位是否是紧急处理
            urgentFlag = list.get(position).is_urgent;
            if (urgentFlag == 1) {
                urgentIcon.setVisibility(View.VISIBLE);
            } else {
                urgentIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder;

        // A new row is inflated and gets its holder once; recycled rows take the holder from the
        // tag, so findViewById runs only when a row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_position_list, parent, false);
            holder = new PositionViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }
}
