/*
 * Binds résumé rows for one list whose mode is fixed by a type string at construction. getView
 * reuses row views and keeps a CvListViewHolder in each view's tag. The holder's bind first fills
 * the time label and the bottom area for that mode, then the photo, name and colored info line
 * that every mode shares. Two pieces of state are shared by all rows: spanCache holds the built
 * info text, and reasonMap holds the reason texts read from app config once in the constructor.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.beans.ResumeJd;
import com.obrodor.tob.beans.ResumeReview;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.res.R;

import java.util.List;
import java.util.Map;

public class CvListAdapter extends BaseListAdapter<CvListFragment.CvListItem> {

    /**
     * Memoizes info lines by the four source fields joined with "_", so rows with identical fields
     * reuse one SpannableString; nothing is ever removed, so it grows with each distinct
     * combination for the adapter's lifetime.
     */
    private Map<String, SpannableString> spanCache = MapUtils.newMap();
    /**
     * Compared in bind against "pending", "from_forward", "from_wechat_forward" and "favorites";
     * any other value skips the mode-specific part, and a null value throws on equals.
     */
    private String type;
    /**
     * Maps a reason key to its display text; only bindNotProper reads it.
     */
    private Map<String, String> reasonMap;

    public CvListAdapter(Context context, String type) {
        super(context);
        this.type = type;
        // The cast requires the context to be a BaseActivity; any other Context throws
        // ClassCastException here, before the adapter can be used.
        reasonMap = AppConfigManager.getInstance().getConfig(((BaseActivity) context)).results.resume.getReason();   //获取待定原因
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CvListViewHolder holder;
        // A null view means no recycled row; inflate with attachToRoot false so the ListView adds
        // it, and store the holder in the tag so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_cv_list, viewGroup, false);
            holder = new CvListViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CvListViewHolder) view.getTag();
        }
        holder.bind(position, getItem(position).cvItem);
        return view;
    }

    private class CvListViewHolder {

        private BasicLazyLoadImageView photoView;

        private TextView nameView;

        private TextView timeView;

        private TextView baseInfoView;

        private TextView jdNameView;

        private TextView stateView;

        private LinearLayout bottomLayout;

        private CvListViewHolder(View view) {
            photoView = (BasicLazyLoadImageView) view.findViewById(R.id.cv_photo);
            nameView = (TextView) view.findViewById(R.id.cv_name);
            timeView = (TextView) view.findViewById(R.id.time_area);
            baseInfoView = (TextView) view.findViewById(R.id.cv_base_info);
            jdNameView = (TextView) view.findViewById(R.id.jd_name);
            stateView = (TextView) view.findViewById(R.id.state);
            bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_info_layout);
        }

        private void bind(int position, CvItem cvItem) {
            if (type.equals("pending")) {  //待定
                // Pending mode uses only the first JD for the time and name, and shows the
                // delivery source in the state slot.
                bindApply(cvItem.jds, cvItem.deliver_source_name);
            } else if (type.equals("from_forward")) { //转发
                // Both forward modes add one bottom row per review and take the time from
                // cvItem.time rather than from a JD.
                bindReviews(cvItem.review);
                timeView.setText(context.getString(R.string.cv_forward_time, formatTime(cvItem.time)));
            } else if (type.equals("from_wechat_forward")) { //转发
                bindReviews(cvItem.review);
                timeView.setText(context.getString(R.string.cv_forward_time, formatTime(cvItem.time)));
            } else if (type.equals("favorites")) {  //收藏
                // Favorites hides the whole bottom area; because type is fixed for the adapter, no
                // row ever needs it made visible again.
                timeView.setText(context.getString(R.string.cv_collect_time, formatTime(cvItem.last_updated_at)));
                bottomLayout.setVisibility(View.GONE);
            }

            // The gender placeholder is set before loadImage so a default picture shows while
            // loading or when there is no photo.
            if ("M".equals(cvItem.gender)) {
                photoView.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(cvItem.gender)) {
                photoView.setDefaultResource(R.drawable.ic_female_new);
            } else {
                photoView.setDefaultResource(R.drawable.ic_gender_unknow);
            }
            photoView.loadImage(cvItem.photo);

            if (!TextUtils.isEmpty(cvItem.name)) {
                nameView.setText(cvItem.name);
            } else {
                // Set explicitly so a recycled row does not keep the previous candidate's name.
                nameView.setText("");
            }

            baseInfoView.setText(buildInfo(cvItem.degree, cvItem.age, SystemUtils.formatWorkYears
                    (cvItem.work_experience), cvItem.address));
        }

        /**
         * 转发
         *
         * @param resumeReviews reviews
         */
        private void bindReviews(List<ResumeReview> resumeReviews) {
            // Cleared first because a recycled row still holds the previous item's bottom rows; on
            // a null or empty list the area stays empty.
            bottomLayout.removeAllViews();
            if (resumeReviews == null || resumeReviews.size() == 0) {
                return;
            }
            for (int i = 0; i < resumeReviews.size(); i++) {
                ResumeReview resumeReview = resumeReviews.get(i);
                // Inflated against bottomLayout so it gets that parent's layout params, but
                // attached by the explicit addView call.
                View bottomItem = inflater.inflate(R.layout.view_cv_list_bottom_item, bottomLayout, false);
                bottomLayout.addView(bottomItem);
                TextView jdNameView = (TextView) bottomItem.findViewById(R.id.jd_name);
                TextView nameView = (TextView) bottomItem.findViewById(R.id.interviewer_name);
                TextView stateView = (TextView) bottomItem.findViewById(R.id.state);
                jdNameView.setText(context.getString(R.string.cv_apply_jd, resumeReview.position_name));
                nameView.setText(resumeReview.employee_name);
                nameView.setVisibility(View.VISIBLE);
                // Puts 5dp between the status text and the icon drawn on its right.
                stateView.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 5.0F));
                // Status 1, 2 and 3 map to not-reviewed, rejected and passed, each with a matching
                // right-hand icon; any other value sets neither text nor icon.
                switch (resumeReview.status) {
                    case 1:
                        stateView.setText(R.string.review_status_no);
                        stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending,
                                0);
                        break;
                    case 2:
                        stateView.setText(R.string.review_status_reject);
                        stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_denied, 0);
                        break;
                    case 3:
                        stateView.setText(R.string.employee_status_pass);
                        stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pass, 0);
                        break;
                }
            }
        }

        /**
         * 转化
         *
         * @param jds jds
         */
        private void bindTransform(List<ResumeJd> jds) {
            // Uses only the first JD: its applied_at becomes the time label and its name the
            // single bottom row, with the state view hidden.
            bottomLayout.removeAllViews();
            if (jds == null || jds.size() == 0) {
                return;
            }

            ResumeJd jd = jds.get(0);
            timeView.setText(context.getString(R.string.cv_transform_time, formatTime(jd.applied_at)));
            View bottomItem = inflater.inflate(R.layout.view_cv_list_bottom_item, bottomLayout, false);
            bottomLayout.addView(bottomItem);
            TextView jdNameView = (TextView) bottomItem.findViewById(R.id.jd_name);
            TextView stateView = (TextView) bottomItem.findViewById(R.id.state);
            jdNameView.setText(context.getString(R.string.cv_transform_jd, jd.name));
            stateView.setVisibility(View.GONE);
        }

        /**
         * 待定
         *
         * @param jds jds
         */
        private void bindNotProper(List<ResumeJd> jds, String notProperType) {
            bottomLayout.removeAllViews();
            if (jds == null || jds.size() == 0) {
                return;
            }

            ResumeJd jd = jds.get(0);
            timeView.setText(context.getString(R.string.cv_not_proper_time, formatTime(jd.applied_at)));
            View bottomItem = inflater.inflate(R.layout.view_cv_list_bottom_item, bottomLayout, false);
            bottomLayout.addView(bottomItem);
            TextView jdNameView = (TextView) bottomItem.findViewById(R.id.jd_name);
            TextView stateView = (TextView) bottomItem.findViewById(R.id.state);
            //原因文字的宽度随内容自适应
            stateView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            jdNameView.setText(context.getString(R.string.cv_apply_jd, jd.name));
            // A missing key or empty text hides the state view and clears it; otherwise the reason
            // text is shown.
            String stateStr = reasonMap.get(notProperType);
            if (TextUtils.isEmpty(stateStr)) {
                stateView.setVisibility(View.GONE);
                stateView.setText("");
            } else {
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(stateStr);
            }
        }

        /**
         * 待筛选
         *
         * @param jds jds
         */
        private void bindApply(List<ResumeJd> jds, String source_str) {
            bottomLayout.removeAllViews();
            if (jds == null || jds.size() == 0) {
                return;
            }

            // Only the first JD counts; later entries are ignored for both the time and the bottom
            // row.
            String appliedAt = jds.get(0).applied_at;
            timeView.setText(context.getString(R.string.cv_apply_time, formatTime(appliedAt)));

            ResumeJd jd = jds.get(0);
            View bottomItem = inflater.inflate(R.layout.view_cv_list_bottom_item, bottomLayout, false);
            bottomLayout.addView(bottomItem);
            TextView jdNameView = (TextView) bottomItem.findViewById(R.id.jd_name);
            TextView stateView = (TextView) bottomItem.findViewById(R.id.state);
            jdNameView.setText(context.getString(R.string.cv_apply_jd, jd.name));

            // An empty source hides the state view; otherwise it shows the source text.
            if (TextUtils.isEmpty(source_str)) {
                stateView.setVisibility(View.GONE);
            } else {
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(source_str);
            }
        }

        /**
         * 基本信息的着色格式化
         *
         * @param degreeInfo degreeInfo
         * @param age        age
         * @param workInfo   workInfo
         * @param address    address
         * @return info
         */
        private SpannableString buildInfo(String degreeInfo, String age, String workInfo, String address) {
            // String concatenation renders null as "null", so degree "BA", age null, work "3y",
            // address "X" gives key "BA_null_3y_X", which differs from the key for an empty age
            // although both produce the same text.
            String key = degreeInfo + "_" + age + "_" + workInfo + "_" + address;
            SpannableString text = spanCache.get(key);
            if (text == null) {
                List<String> list = CollectionUtils.newArrayList();
                list.add(degreeInfo);
                // Age is added only when non-empty and is wrapped in the age_suffix format; the
                // other three parts are passed on as they are.
                if (!TextUtils.isEmpty(age)) {
                    list.add(context.getString(R.string.age_suffix, age));
                }
                list.add(workInfo);
                list.add(address);
                text = DisplayUtils.buildColoredTagText(list, context.getResources().getColor(R.color.text_color_gray));
                spanCache.put(key, text);
            }
            return text;
        }

        private String formatTime(String time) {
            // Null or empty becomes ""; an all-digit string is read as seconds and multiplied by
            // 1000, so "1500000000" becomes 1500000000000 ms before month-day-time formatting; any
            // other text is returned unchanged.
            if (TextUtils.isEmpty(time)) {
                time = "";
            } else if (SystemUtils.isNumeric(time)) {
                time = DateUtils.formatMonthDayTime(Long.valueOf(time) * 1000);
            }
            return time;
        }
    }
}
