/*
 * List adapter for CvWrapper rows of two view types: label rows shown as a plain TextView, and CV
 * rows bound through a CvViewHolder kept in the row's view tag. The constructor derives pixel
 * widths from the screen width once, and bind uses them to size the company text and to decide how
 * many tag pills fit. Each CV row's button carries its CvWrapper as its tag, and a tap hands that
 * wrapper to the OnYueClickListener. markInvited sets hasInvited and refreshes, which makes bind
 * show the button disabled.
 */
package com.obrodor.tob.deprecated;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.percent.PercentLinearLayout;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RecommendCvAdapter extends BaseListAdapter<CvWrapper> {
    public interface OnYueClickListener {
        void onYueClick(View view, CvWrapper cv);
    }

    /**
     * May be null; the holder checks it before forwarding a button tap.
     */
    private OnYueClickListener listener;

    private int screenWidth;
    /**
     * Width shared by the company and position texts on one line, used by the sizing rules in
     * bind.
     */
    private int contentWidth;
    /**
     * Left column is 4/10 of contentWidth, cut by integer division before multiplying: 985 gives
     * 985/10*4 = 392, so the right column gets the remaining 593.
     */
    private int leftColumnWidth; // first part
    private int rightColumnWidth; // second part

    /**
     * Horizontal budget for the tag pills in bind, also the base width of the basic-info text.
     */
    private int tagRowWidth;

    /**
     * Kept in seconds because bind compares it with the current time divided by 1000; 60*60*24*30
     * is 2,592,000.
     */
    private long recentUpdateWindow;

    public RecommendCvAdapter(Context context, OnYueClickListener listener) {
        super(context);
        this.listener = listener;

        screenWidth = ScreenUtils.getScreenWidth(context);
        contentWidth = screenWidth - SystemUtils.dpToPx(context, 100);

        leftColumnWidth = contentWidth / 10 * 4;
        rightColumnWidth = contentWidth - leftColumnWidth;

        Resources resources = context.getResources();
        int yueBtnWidth = resources.getDimensionPixelSize(R.dimen
                .home_cv_recommend_yue_btn_width);
        Logger.debug("yueBtnWidth: " + yueBtnWidth);
        tagRowWidth = screenWidth - SystemUtils.dpToPx(context, 90) - yueBtnWidth;

        recentUpdateWindow = 60 * 60 * 24 * 30; // 30 天
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks label rows and 0 marks CV rows; both must stay below getViewTypeCount.
        return getItem(position).isLabel ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView recycle label and CV views separately, so convertView always
        // matches the branch that casts it.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout
                        .view_home_recommend_label, parent, false);
            }

            // The label layout's root view is used directly as the TextView.
            TextView label = (TextView) convertView;
            label.setText(getItem(position).label);
        } else {
            CvViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_home_recommend_cv, parent,
                        false);
                holder = new CvViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled CV row still carries the holder stored by setTag when it was first
                // inflated.
                holder = (CvViewHolder) convertView.getTag();
            }

            holder.bind(getItem(position), position);
        }

        return convertView;
    }

    /**
     * Locate the {@link CvWrapper} by given Resume Id and mark it has invited.
     */
    public void markInvited(String resumeId) {
        // A null or empty id returns without scanning or refreshing.
        if (TextUtils.isEmpty(resumeId)) {
            return;
        }

        // Scans in list order, skips label rows, and updates only the first matching CV; later
        // duplicates stay unchanged, and with no match no refresh is requested.
        for (int i = 0; i < getCount(); i++) {
            CvWrapper cv = getItem(i);
            if (cv.isLabel) {
                continue;
            }

            if (cv.resumeId.equals(resumeId)) {
                cv.hasInvited = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Non-static inner class, so it reads the adapter's precomputed widths, context and listener;
     * it also acts as the click listener for its row's button.
     */
    private class CvViewHolder implements View.OnClickListener {
        private BasicLazyLoadImageView photo;

        private TextView lastCompany;
        private TextView lastPosition;

        private TextView school;
        private TextView degree;

        private TextView basicInfo;
        private LinearLayout tagLayout;
        private Button yueButton;

        private CvViewHolder(View itemView) {
            photo = (BasicLazyLoadImageView) itemView.findViewById(R.id.home_cv_photo);

            lastCompany = (TextView) itemView.findViewById(R.id.home_cv_last_company_name);
            lastPosition = (TextView) itemView.findViewById(R.id.home_cv_last_position_name);

            school = (TextView) itemView.findViewById(R.id.home_cv_school);
            degree = (TextView) itemView.findViewById(R.id.home_cv_degree);

            basicInfo = (TextView) itemView.findViewById(R.id.home_cv_basic_info);
            ViewGroup.LayoutParams params = basicInfo.getLayoutParams();
            // basicInfo gets a fixed width of tagRowWidth minus 10dp, set once per holder because
            // the widths never change after construction.
            params.width = tagRowWidth - SystemUtils.dpToPx(context, 10);
            basicInfo.setLayoutParams(params);

            tagLayout = (LinearLayout) itemView.findViewById(R.id.home_cv_tag_layout);
            yueButton = (Button) itemView.findViewById(R.id.home_cv_yue);
            yueButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each return path below calls onClickEventExit to pair with this enter call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The tag is the CvWrapper stored by bind; a null tag ends the click without notifying
            // the listener.
            CvWrapper cv = (CvWrapper) v.getTag();
            if (cv == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (listener != null) {
                listener.onYueClick(v, cv);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        private void bind(CvWrapper cv, int position) {
            // photo
            if ("M".equals(cv.gender)) {
                photo.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(cv.gender)) {
                photo.setDefaultResource(R.drawable.ic_female_new);
            } else {
                photo.setDefaultResource(R.drawable.ic_gender_unknow);
            }
            photo.loadImage(cv.photo);

            // calculate width for company
            String company = TextFormatter.stripBracketedText(cv.lastCompany);
            String positionName = TextFormatter.stripBracketedText(cv.lastPosition);
            int companyWidth = measureTextWidth(lastCompany.getPaint(), company);
            int positionWidth = measureTextWidth(lastPosition.getPaint(), positionName);
            // Example with contentWidth 980, left 392, right 588: company 500 and position 300 sum
            // to 800, so company wraps; company 700 and position 400 exceed 980 with company over
            // 392 but position within 588, so company gets 980 - 400 = 580; company 500 and
            // position 600 fall through to the fixed 392.
            if (companyWidth + positionWidth < contentWidth) {
                lastCompany.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (companyWidth <= leftColumnWidth) {
                lastCompany.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (positionWidth <= rightColumnWidth) {
                lastCompany.getLayoutParams().width = contentWidth - positionWidth;
            } else {
                lastCompany.getLayoutParams().width = leftColumnWidth;
            }
            // The width was changed on the existing params object without setLayoutParams, so a
            // layout pass has to be requested.
            lastCompany.requestLayout();

            // last company and position
            lastCompany.setText(company);
            lastPosition.setText(positionName);

            // school and degree
            school.setText(cv.school);
            degree.setText(cv.degree);

            StringBuilder infoBuilder = new StringBuilder();

            // Age appears only when positive; work years are always added, with a " / " separator
            // only if age came first. City and salary each add " / " and appear only when
            // non-empty.
            if (cv.age > 0) {
                infoBuilder.append(context.getString(R.string.age_suffix, String.valueOf(cv.age)));
            }

            String workYearsFormatted = SystemUtils.formatWorkYears(cv.workExpYear);
            if (infoBuilder.length() > 0) {
                infoBuilder.append(" / ").append(workYearsFormatted);
            } else {
                infoBuilder.append(workYearsFormatted);
            }

            if (!TextUtils.isEmpty(cv.city)) {
                infoBuilder.append(" / ").append(cv.city);
            }

            if (!TextUtils.isEmpty(cv.salary)) {
                infoBuilder.append(" / ").append(cv.salary);
            }

            basicInfo.setText(infoBuilder.toString());

            // The click handler reads this tag to know which CV the button belongs to.
            yueButton.setTag(cv);

            // hasInvited is the flag markInvited sets; the button shows the already-invited text
            // and is disabled.
            if (cv.hasInvited) {
                yueButton.setText(R.string.already_yue);
                yueButton.setEnabled(false);
            } else {
                yueButton.setText(R.string.contact_him_her);
                yueButton.setEnabled(true);
            }

            // handle tags layout
            tagLayout.removeAllViews();
            int remainWidth = tagRowWidth;

            if (cv.tags != null) {
                for (String tagText : cv.tags) {
                    TagView tagView = createTagView(tagText);
                    // Greedy fit with a strict comparison: with 500 left and tags of 200, 200 and
                    // 150, two are added, 100 remains, and the loop stops at 150 even if a later
                    // shorter tag would fit.
                    if (remainWidth > tagView.width) {
                        tagLayout.addView(tagView.view);
                        remainWidth -= tagView.width;
                    } else {
                        break;
                    }
                }
            }

            // At most one status pill follows the tags, and it uses only the width the tags left:
            // status 1 or 2 shows the apply text, otherwise the update text appears only when
            // lastUpdate is recent.
            if (cv.currentStatus == 1 || cv.currentStatus == 2) {
                TagView tagView = createStatusView(context.getString(R.string.cv_current_apply));
                if (remainWidth > tagView.width) {
                    tagLayout.addView(tagView.view);
                    remainWidth -= tagView.width;
                }
            } else {
                // Converted to seconds so the difference with lastUpdate is compared against
                // recentUpdateWindow in seconds.
                long currentTime = System.currentTimeMillis() / 1000;
                if (currentTime - cv.lastUpdate < recentUpdateWindow) {
                    TagView tagView = createStatusView(context.getString(R.string.cv_current_update));
                    if (remainWidth > tagView.width) {
                        // remainWidth is not reduced here because nothing is added after this
                        // pill.
                        tagLayout.addView(tagView.view);
                    }
                }
            }
        }

        private int measureTextWidth(TextPaint paint, String text) {
            // The float width from measureText is truncated to an int.
            return (int) paint.measureText(text, 0, text.length());
        }

        /**
         * The added 18dp equals the 6dp left and right padding plus the 6dp right margin that both
         * pill builders set, so the width covers the whole pill.
         */
        private int measurePillWidth(TextPaint paint, String text) {
            return (int) (paint.measureText(text, 0, text.length()) +
                    SystemUtils.dpToPx(context, 18));
        }

        private TagView createTagView(String text) {
            TextView tag = new TextView(context);
            // ARGB values: the 0x14 alpha leaves the background mostly transparent while the text
            // color is opaque.
            tag.setBackgroundColor(0x14498FE2);
            tag.setTextSize(10);
            tag.setTextColor(0xFF4A90E2);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(SystemUtils.dpToPx(context, 6), 0, SystemUtils.dpToPx(context, 6), 0);
            tag.setText(text);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(context, 14));
            params.rightMargin = SystemUtils.dpToPx(context, 6);
            tag.setLayoutParams(params);

            TagView tagView = new TagView();
            tagView.view = tag;
            // Width is computed from the text before the view is laid out, so bind can check the
            // fit before adding it.
            tagView.width = measurePillWidth(tag.getPaint(), text);

            return tagView;
        }

        private TagView createStatusView(String text) {
            TextView status = new TextView(context);
            status.setBackgroundColor(0x141EAFB3);
            status.setTextSize(10);
            status.setTextColor(0xFF1EAFB4);
            status.setGravity(Gravity.CENTER);
            status.setPadding(SystemUtils.dpToPx(context, 6), 0, SystemUtils.dpToPx
                    (context, 6), 0);
            status.setText(text);

            PercentLinearLayout
                    .LayoutParams params = new PercentLinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(context, 14));
            params.rightMargin = SystemUtils.dpToPx(context, 6);
            status.setLayoutParams(params);

            TagView statusView = new TagView();
            statusView.view = status;
            statusView.width = measurePillWidth(status.getPaint(), text);

            return statusView;
        }

        /**
         * Pairs a pill view with its precomputed width for the fit checks in bind.
         */
        private class TagView {
            View view;
            int width;
        }

    }

}
