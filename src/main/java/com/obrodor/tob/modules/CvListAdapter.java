/*
 * Renders candidate rows for a list: getView reuses or inflates a row, CvViewHolder.bind fills it
 * from a CvWrapper, and the holder's action button routes clicks to referral, direct resume
 * opening, or a VIP check first. Column and tag-row widths are computed once in the constructor
 * from the screen width and shared by every holder, so binding needs no repeated measurement.
 * Per-resume summary strings are cached in summaryCache across binds. markInterpolated and
 * markInvited flip a flag on one item and refresh the list, which bind turns into a disabled
 * button.
 */
package com.obrodor.tob.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.percent.PercentLinearLayout;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.presenter.account.AccountPresenter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 人选列表适配器
 */
public class CvListAdapter extends BaseListAdapter<CvWrapper> {

    /**
     * Summary text per resumeId, built on first bind and reused afterwards; entries are not
     * removed here, so a resumeId keeps its first summary for the adapter's lifetime.
     */
    private Map<String, String> summaryCache = new HashMap<>();

    /**
     * 根据设计标准，人选简介内容区分成左右两列排版，有宽度限制，但又不能固定列宽，设计角度是列宽不应该有固定宽度依据
     * 所以这里每次初始化时，先计算出各部分内容的宽度，避免在ViewHolder绑定数据时运行时多次遍历计算
     */
    private int screenWidth;
    /**
     * Width left for the two-column position/company text after reserving 100dp of the screen
     * width.
     */
    private int contentWidth;
    /**
     * 40% of contentWidth for the position column.
     */
    private int leftTextWidth;
    /**
     * The rest of contentWidth goes to the company column, so both columns always add up to
     * exactly contentWidth.
     */
    private int rightTextWidth;
    /**
     * Pixel budget for the tag row and, less 10dp, the width of the basic-info line.
     */
    private int tagRowWidth;

    public CvListAdapter(Context context) {
        super(context);
        initWidths(context);
    }

    /**
     * Example at density 3 on a 1080px screen: contentWidth = 1080 - 300 = 780, leftTextWidth =
     * 780 / 10 * 4 = 312, rightTextWidth = 468, tagRowWidth = 1080 - 270 = 810. The division runs
     * before the multiply, so up to 9px of remainder drops out of the left column and lands in the
     * right one (785 gives 312 and 473).
     */
    private void initWidths(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        contentWidth = screenWidth - SystemUtils.dpToPx(context, 100);
        leftTextWidth = contentWidth / 10 * 4;
        rightTextWidth = contentWidth - leftTextWidth;
        tagRowWidth = screenWidth - SystemUtils.dpToPx(context, 90);
    }

    /**
     * Every row uses the same layout whatever viewType is, so any recycled convertView can be
     * rebound directly; its holder is fetched from the view tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view;
        if (convertView == null) {
            view = newItemView(position, viewType, parent);
        } else {
            view = convertView;
        }
        bindItemView(view, position, viewType);
        return view;
    }

    /**
     * The holder is stored as the view tag here, and bindItemView depends on that tag being a
     * CvViewHolder.
     */
    protected View newItemView(int position, int viewType, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_common_cv, parent, false);
        view.setTag(new CvViewHolder(view));
        return view;
    }

    protected void bindItemView(View view, int position, int viewType) {
        CvWrapper item = getItem(position);
        CvViewHolder holder = (CvViewHolder) view.getTag();
        holder.bind(item, position);
    }

    /**
     * The last row hides its divider with INVISIBLE rather than GONE, so its row height stays the
     * same as the others.
     */
    protected void updateDivider(CvWrapper item, int position, CvViewHolder holder) {
        if (position + 1 < getCount()) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * lastUpdate is turned into a string, formatted as relative time and placed into the
     * update_suffix string resource.
     */
    protected void setUpdateTime(TextView view, CvWrapper item) {
        String updateTime = context.getString(R.string.update_suffix, TextFormatter.formatRelativeTime(String.valueOf(item.lastUpdate)));
        view.setText(updateTime);
    }

    /**
     * Joins the non-empty parts with " / " in the order salary, degree, work years, city. Work
     * years are always appended; for example, with salary S, no degree and city C, the result is
     * "S / W / C", where W is the formatted work years.
     */
    protected String buildBasicInfo(CvWrapper item) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.salary)) {
            builder.append(item.salary);
        }
        if (!TextUtils.isEmpty(item.degree)) {
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            builder.append(item.degree);
        }
        String workYears = SystemUtils.formatWorkYears(item.workExpYear);
        // Guards the separator so that a row with no salary and no degree starts directly with the
        // work years.
        if (builder.length() > 0) {
            builder.append(" / ");
        }
        builder.append(workYears);
        if (!TextUtils.isEmpty(item.city)) {
            builder.append(" / ");
            builder.append(item.city);
        }
        return builder.toString();
    }

    /**
     * Marks the first item with this resumeId as referred and refreshes the list; resumeId must
     * not be null because equals is called on it, and only the first match is changed.
     */
    public void markInterpolated(String resumeId) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            CvWrapper item = getItem(i);
            if (resumeId.equals(item.resumeId)) {
                item.hasInterpolated = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same matching rule as markInterpolated, but sets hasInvited, which bind shows as a disabled
     * already-invited button.
     */
    public void markInvited(String resumeId) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            CvWrapper item = getItem(i);
            if (resumeId.equals(item.resumeId)) {
                item.hasInvited = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 经过推荐-关联职位
     *
     * @param position 定位到当前Cell
     * @param item     人选的数据源
     */
    protected void interpolateResume(int position, CvWrapper item) {
        // Requires the adapter's context to be a BaseActivity, or the cast throws.
        ActivityNavigator.associatePost((BaseActivity) context, item.resumeId, "", "");
    }

    /**
     * @param position 定位到当前Cell
     * @param item     人选的数据源
     */
    protected void openRencaikuResume(int position, CvWrapper item) {
        ActivityNavigator.openBootyCalls(context, item.resumeId, "", 1);
    }


    /**
     * Holds the views of one row and also serves as the click listener of that row's action
     * button; it reads the adapter's shared widths and context.
     */
    public class CvViewHolder implements View.OnClickListener {

        public BasicLazyLoadImageView photoView;//人选头像
        public TextView nameView;//人选的名称
        public Button actionButton;//人选列表的行动按钮
        public TextView lastCompanyView;//人选的上一份工作公司
        public TextView lastPositionView;//人选的上一份工作职位
        public TextView basicInfoView;//人选的基本信息
        public LinearLayout tagLayout;//人选的标签容器
        public TextView updateTimeView;//人选的简历更新时间
        public View dividerView;//人选的底部分割线
        public View formerInfosView;//找以前同事/校友
        public TextView formerColleaguesView;
        public TextView formerSchoolMatesView;

        /**
         * Fixes the basic-info width once per inflated row, 10dp narrower than the tag row;
         * recycled rows keep the width set here.
         */
        private CvViewHolder(View view) {
            photoView = (BasicLazyLoadImageView) view.findViewById(R.id.cv_photo);
            nameView = (TextView) view.findViewById(R.id.cv_name);
            lastCompanyView = (TextView) view.findViewById(R.id.last_company_name);
            lastPositionView = (TextView) view.findViewById(R.id.last_position_name);
            basicInfoView = (TextView) view.findViewById(R.id.cv_basic_info);

            ViewGroup.LayoutParams layoutParams = basicInfoView.getLayoutParams();
            layoutParams.width = tagRowWidth - SystemUtils.dpToPx(context, 10);//微调宽度
            basicInfoView.setLayoutParams(layoutParams);

            tagLayout = (LinearLayout) view.findViewById(R.id.home_cv_tag_layout);
            dividerView = view.findViewById(R.id.item_divider);

            updateTimeView = (TextView) view.findViewById(R.id.cv_update_time);

            formerInfosView = view.findViewById(R.id.former_infos);
            formerColleaguesView = (TextView) view.findViewById(R.id.former_colleagues);
            formerSchoolMatesView = (TextView) view.findViewById(R.id.former_school_mates);

            actionButton = (Button) view.findViewById(R.id.cv_action_btn);
            actionButton.setOnClickListener(this);
        }

        /**
         * The position is stored on the button on every bind because recycled rows change
         * position; onClick reads it back to find the item.
         */
        private void bind(CvWrapper item, int position) {
            /* 按钮的tag保存列表位置，供点击时使用 */
            actionButton.setTag(position);
            // Referral rows are disabled once referred, and otherwise enabled only when
            // interpolateEnable allows it; contact rows are disabled only after an invite.
            if (item.isInterpolate) {//伯乐
                if (item.hasInterpolated) {
                    actionButton.setEnabled(false);
                    actionButton.setText(R.string.btn_referral_already);
                } else {
                    if (item.interpolateEnable) {
                        actionButton.setEnabled(true);
                    } else {
                        actionButton.setEnabled(false);
                    }
                    actionButton.setText(R.string.btn_referral);
                }
            } else {
                /**此处处理 “约简历”|“联系他/她” 按钮的可用状态 */
                if (item.hasInvited) {
                    actionButton.setText(R.string.already_yue);
                    actionButton.setEnabled(false);
                } else {
                    actionButton.setText(R.string.contact_him_her);
                    actionButton.setEnabled(true);
                }
            }
            // The default image is chosen by gender before loadImage so that it matches the
            // candidate; any gender value other than M or F gets the unknown-gender image.
            if ("M".equals(item.gender)) {
                photoView.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(item.gender)) {
                photoView.setDefaultResource(R.drawable.ic_female_new);
            } else {
                photoView.setDefaultResource(R.drawable.ic_gender_unknow);
            }

            photoView.loadImage(item.photo);
            nameView.setText(item.name);
            /**
             * 更新时间
             */
            setUpdateTime(updateTimeView, item);

            /** 职位名称和工作单位排版成两列 */
            String lastPosition = TextFormatter.stripBracketedText(item.lastPosition);
            // The "/ " prefix lets the company read as the second half of "position / company"
            // when the two columns are laid out side by side.
            String lastCompany = "/ " + TextFormatter.stripBracketedText(item.lastCompany);
            DisplayUtils.layoutTwoLabels(lastPositionView, lastCompanyView,
                    lastPosition, lastCompany, contentWidth, leftTextWidth, rightTextWidth);
            // A cache hit skips buildBasicInfo; because the key is the resumeId, two items that
            // share an id also share one summary.
            String basicInfo = summaryCache.get(item.resumeId);
            if (basicInfo == null) {
                basicInfo = buildBasicInfo(item);
                summaryCache.put(item.resumeId, basicInfo);
            }
            basicInfoView.setText(basicInfo);

            /** 动态生成的标签，有别于网络请求固定回来的 */
            tagLayout.removeAllViews();
            // Remaining pixel budget: a tag is added only if it is strictly narrower than what is
            // left. Example: with 810px and tags of 300, 300 and 250, the first two fit, 210
            // remains, and the third stops the loop.
            int paddingSpace = tagRowWidth;
            if (item.isInterpolate && item.interpolateCount > 0) {
                // Counts above 99 are capped to the text "99+".
                String count = item.interpolateCount > 99 ? "99+" : String.valueOf(item.interpolateCount);
                TagItem tagItem = createBlueTag(context.getString(R.string.home_referral_bole_count, count));
                // If the referral count tag does not fit, it is skipped, but the candidate tags
                // below are still tried against the full budget.
                if (paddingSpace > tagItem.width) {
                    tagLayout.addView(tagItem.view);
                    paddingSpace -= tagItem.width;
                }
            }
            /** 有些人选存在一些特别的标签，如：富豪、海归 ...etc */
            if (item.tags != null) {
                for (String tagStr : item.tags) {
                    TagItem tagItem = createBlueTag(tagStr);
                    if (paddingSpace > tagItem.width) {
                        tagLayout.addView(tagItem.view);
                        paddingSpace -= tagItem.width;
                    } else {
                        // The first candidate tag that does not fit ends the row, so later,
                        // shorter tags are not squeezed in.
                        break;
                    }
                }
            }
            // An empty tag row is GONE so that it takes no vertical space.
            if (tagLayout.getChildCount() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
            updateDivider(item, position, this);
        }

        /** 标签宽度：文字宽度加上内边距和右边距 */
        private int measureTagWidth(TextPaint paint, String tagStr) {
            return (int) (paint.measureText(tagStr, 0, tagStr.length())
                    + SystemUtils.dpToPx(context, 18));
        }

        private TagItem createGreyTag(String tagStr) {
            TextView textView = new TextView(context);
            textView.setBackgroundColor(0xfffff0f0);
            textView.setTextSize(10f);
            textView.setTextColor(0xfffc3d39);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SystemUtils.dpToPx(context, 6), 0, SystemUtils.dpToPx(context, 6), 0);
            textView.setText(tagStr);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(context, 14));
            layoutParams.rightMargin = SystemUtils.dpToPx(context, 6);
            textView.setLayoutParams(layoutParams);
            TagItem item = new TagItem();
            item.view = textView;
            item.width = measureTagWidth(textView.getPaint(), tagStr);
            return item;
        }

        /**
         * Builds a fixed-height 14dp tag with a translucent background, and returns both the view
         * and its precomputed width for the fitting loop in bind.
         */
        private TagItem createBlueTag(String tagStr) {
            TextView textView = new TextView(context);
            textView.setBackgroundColor(0x14498FE2);
            textView.setTextSize(10f);
            textView.setTextColor(0xFF4A90E2);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SystemUtils.dpToPx(context, 6), 0, SystemUtils.dpToPx(context, 6), 0);
            textView.setText(tagStr);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(context, 14));
            layoutParams.rightMargin = SystemUtils.dpToPx(context, 6);//每个标签的右边距
            textView.setLayoutParams(layoutParams);
            TagItem item = new TagItem();
            item.view = textView;
            item.width = measureTagWidth(textView.getPaint(), tagStr);
            return item;
        }

        private TagItem createPercentTag(String tagStr) {
            TextView textView = new TextView(context);
            textView.setBackgroundColor(0x141EAFB3);
            textView.setTextSize(10f);
            textView.setTextColor(0xFF1EAFB4);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SystemUtils.dpToPx(context, 6), 0, SystemUtils.dpToPx(context, 6), 0);
            textView.setText(tagStr);
            LinearLayout.LayoutParams layoutParams = new PercentLinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(context, 14));
            layoutParams.rightMargin = SystemUtils.dpToPx(context, 6);
            textView.setLayoutParams(layoutParams);
            TagItem item = new TagItem();
            item.view = textView;
            item.width = measureTagWidth(textView.getPaint(), tagStr);
            return item;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The tag is the row position set in bind; the item is read again at click time, so it
            // reflects any marks made since the row was bound.
            Integer position = (Integer) view.getTag();
            if (position != null) {
                CvWrapper item = getItem(position);
                if (item.isInterpolate) {//伯乐
                    interpolateResume(position, item);
                } else {
                    // Talent-pool candidates need VIP before the resume opens; every other
                    // candidate opens it directly.
                    if (item.isRencaiku) {//人才库
                        checkVipAndInvite(position, item);
                    } else {
                        openRencaikuResume(position, item);
                    }
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Uses the cached account first; if no account is cached, it loads one and decides in
         * onAccountLoaded. It returns true only when the cached account is VIP, and the
         * asynchronous branch always returns false. Requires the context to be a BaseActivity.
         */
        private boolean checkVipAndInvite(final int position, final CvWrapper item) {
            boolean invite = false;
            AccountAndMsgResults am = LoginManager.getAccountAndMsg();
            if (am != null && am.accountInfo != null) {
                if (am.accountInfo.is_vip > 0) {
                    invite = true;
                    openRencaikuResume(position, item);
                } else {
                    showLowVipDialog();
                }
            } else {
                AccountPresenter presenter =
                        new AccountPresenter((BaseActivity) context, new AccountPresenter.AccountView() {
                            @Override
                            public void onAccountLoaded(AccountAndMsgResults results) {
                                // A load that returns no account info does nothing, so the click
                                // has no visible effect.
                                if (results != null && results.accountInfo != null) {
                                    if (results.accountInfo.is_vip > 0) {
                                        openRencaikuResume(position, item);
                                    } else {
                                        showLowVipDialog();
                                    }
                                }
                            }

                            @Override
                            public void onRefresh() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onPasswordChanged() {

                            }

                            @Override
                            public void onSwitchStatusLoaded(MessageSwitchStatus status) {

                            }

                            @Override
                            public void onMessageSwitchSaved() {

                            }

                            @Override
                            public void onPasswordError(String msg) {

                            }

                        });
                presenter.loadAccount();
            }
            return invite;
        }

        /**
         * Shows the low-membership dialog with a close button and a call button; the call path
         * casts the context to Activity.
         */
        private void showLowVipDialog() {
            final ChoiceDialog dialog = new ChoiceDialog(context);
            dialog.setContentView(R.layout.dialog_rencaiku_low);
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.findViewById(R.id.call_consultant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    // The call happens only when dialSupportPhone allows it; the dialog is
                    // dismissed either way.
                    if (SystemUtils.dialSupportPhone()) {
                        String number = null;
                        AccountAndMsgResults am = LoginManager.getAccountAndMsg();
                        // Prefers the account's salesperson number and falls back to the customer
                        // service number when any part of that chain is null or empty.
                        if (am != null && am.accountInfo != null
                                && am.accountInfo.sale != null
                                && !TextUtils.isEmpty(am.accountInfo.sale.salemanTel)) {
                            number = am.accountInfo.sale.salemanTel;
                        } else {
                            number = context.getString(R.string.customer_service_number);
                        }
                        SystemUtils.confirmCall((Activity) context, number);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
        }

        /**
         * Pairs a tag view with its measured width, so bind can check the budget without measuring
         * the view again.
         */
        private class TagItem {
            View view;
            int width;
        }
    }

}
