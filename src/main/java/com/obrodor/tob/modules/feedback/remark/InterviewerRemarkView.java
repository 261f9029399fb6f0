/*
 * Renders one interviewer's feedback block: a numbered title, a list of question items and an
 * optional extra remark. createView inflates the block, finds its views and then binds data, so
 * binding relies on the views found first. The remark type picks the item builder: "a" shows each
 * question's tags through TagFlowView, "b" shows a score badge, "c" shows free text. Any other
 * type, or an empty question list, adds no items. Every item uses one shared item layout and shows
 * a placeholder string when its value is missing, and titles are numbered by block and question,
 * for example "2.3 ...".
 */
package com.obrodor.tob.modules.feedback.remark;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.JsonRemark;
import com.obrodor.tob.beans.Questions;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试官评价
 */

public class InterviewerRemarkView {

    private Context context;
    private ViewGroup parent;
    private JsonRemark remark;
    private TextView titleView;
    private LinearLayout itemContainer;
    private LinearLayout additionalContainer;
    private TextView additionalText;
    private ArrayList<Questions> questions;
    /**
     * One-based block number used in both the block title and every question title.
     */
    private int index;

    private InterviewerRemarkView(){}

    public InterviewerRemarkView(Context context, ViewGroup parent, JsonRemark remark, int index) {
        this.context = context;
        this.parent = parent;
        this.remark = remark;
        // Passing 0 gives the title "1.name".
        this.index = index+1;
    }

    /**
     * @return 获取操作view
     */
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_interviewer_remark, parent, false);
        bindViews(view);
        bindData();
        return view;
    }
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_interviewer_remark_title);
        itemContainer = (LinearLayout) view.findViewById(R.id.ll_remark_item);
        additionalContainer = (LinearLayout) view.findViewById(R.id.ll_additional_remark);
        additionalText = (TextView) view.findViewById(R.id.tv_additional_remark);
    }
    private void bindData() {
        if (remark!=null){
            titleView.setText(formatTitle(index, remark.name));
            //评价类型
            String type = remark.type;
            // The cast requires remark.questions to be an ArrayList or null; another List type
            // throws ClassCastException.
            questions = (ArrayList<Questions>) remark.questions;
            if (questions!=null && questions.size()>0){
                if ("a".equals(type)){
                    addTagItems();
                }else if ("b".equals(type)){
                    addScoreItems();
                }else if ("c".equals(type)){
                    addContentItems();
                }
            }
            String content = remark.content;
            // The extra-remark container is made visible only for non-empty content; otherwise its
            // layout default stays.
            if (!SystemUtils.isEmptyOrNull(content)){
                additionalContainer.setVisibility(View.VISIBLE);
                additionalText.setText(content);
            }
        }
    }


    /**
     * 添加打分项
     */
    private void addScoreItems() {
        for (int i = 0; i < questions.size(); i++) {
            // Null entries are skipped but numbering keeps list positions, so [q, null, q] shows
            // items 1 and 3.
            if (questions.get(i)!=null){
                itemContainer.addView(createScoreItem(questions.get(i), i + 1));
            }
        }
    }

    /**
     * 添加内容项
     */
    private void addContentItems() {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i)!=null) {
                itemContainer.addView(createContentItem(questions.get(i), i + 1));
            }
        }
    }

    /**
     * 添加tag项
     */
    private void addTagItems() {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i) != null) {
                itemContainer.addView(createTagItem(questions.get(i), i + 1));
            }
        }
    }

    /**
     * @param questions 打分questions
     * @param i         序号
     *                  createScoreItem
     */
    private View createScoreItem(Questions questions, int i) {
        View view = createItemView();
        TextView title = (TextView) view.findViewById(R.id.tv_remark_item_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_remark_item_content);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_no_content);
        //标题
        title.setText(formatQuestionTitle(index, i, questions.title));
        //打分
        String score = questions.score;
        // Null, empty, or exactly "0" after trimming counts as no score, so " 0 " shows the
        // no_score placeholder.
        if (SystemUtils.isEmptyOrNull(score) || "0".equals(score.trim())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context.getString(R.string.no_score));
        } else {
            linearLayout.addView(createScoreTag(score));
        }
        return view;
    }

    /**
     * @param questions 内容questions
     * @param i         序号
     *                  createContentItem
     */
    private View createContentItem(Questions questions, int i) {
        View view = createItemView();
        TextView title = (TextView) view.findViewById(R.id.tv_remark_item_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_remark_item_content);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_no_content);
        //标题
        title.setText(formatQuestionTitle(index, i, questions.title));
        //内容
        String content = questions.content;
        // Null or empty content shows the no_fill placeholder instead of a text view.
        if (!SystemUtils.isEmptyOrNull(content)) {
            linearLayout.addView(createContentText(content));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context.getString(R.string.no_fill));
        }
        return view;
    }


    /**
     * @param questions tag questions
     * @param i         序号
     *                  createTagItem
     */
    private View createTagItem(Questions questions, int i) {
        View view = createItemView();
        TextView title = (TextView) view.findViewById(R.id.tv_remark_item_title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_remark_item_content);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_no_content);
        //标题
        title.setText(formatQuestionTitle(index, i, questions.title));
        // Raw list; TagFlowView shows only String entries from it.
        List tags = questions.tags;
        if (tags != null && tags.size() > 0) {
            TagFlowView tagFlowView = new TagFlowView(context, tags);
            // The width limit is the screen width less 45dp; left and right padding stay 0 here,
            // so this whole width becomes the row limit.
            linearLayout.addView(tagFlowView.buildLayout(ScreenUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 45)));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context.getString(R.string.no_selected));
        }
        return view;
    }


    /**
     * @return 创建itemView
     */
    private View createItemView() {
        // Not attached here; each caller fills the item and the add method appends it to
        // itemContainer.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_remark_item, itemContainer, false);
        // Overrides the layout's padding with 30dp left and top, 15dp right and none at the
        // bottom.
        view.setPadding(SystemUtils.dpToPx(context, 30), SystemUtils.dpToPx(context, 30), SystemUtils.dpToPx(context, 15), 0);
        return view;
    }

    /**
     * @param content 内容
     * @return 创建内容text
     */
    private TextView createContentText(String content) {
        TextView textView = new TextView(context);
        // setTextSize with one argument is in sp.
        textView.setTextSize(13);
        textView.setPadding(0, SystemUtils.dpToPx(context, 10), 0, 0);
        // Keeps the font's line height and multiplies it by 1.5.
        textView.setLineSpacing(0, 1.5f);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
        textView.setText(content);
        return textView;
    }

    /**
     * @param score 打分
     * @return 创建score tag
     */
    private TextView createScoreTag(String score) {
        // The unit string that follows the score text.
        String min = context.getString(R.string.min);
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.ic_tag_bg);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20dp gap between the item title and the score badge.
        tagParams.topMargin = SystemUtils.dpToPx(context, 20);
        textView.setLayoutParams(tagParams);
        textView.setPadding(SystemUtils.dpToPx(context, 25), SystemUtils.dpToPx(context, 9), SystemUtils.dpToPx(context, 25), SystemUtils.dpToPx(context, 9));
        textView.setTextSize(13);
        // Score text comes first, then the unit string, e.g. "8" followed by R.string.min.
        textView.setText(score + min);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
        return textView;
    }

    /**
     * @param index i 序号
     * @param text  内容
     * @return 给title设内容
     */
    private String formatTitle(int index, String text) {
        // For index 2 and "Tech", this returns "2.Tech".
        StringBuffer sb = new StringBuffer();
        sb.append(index).append(".").append(text);
        return sb.toString();
    }

    /**
     * @param index    序号
     * @param qIndex 问题序号
     * @param text     内容
     * @return 给问题题目设内容
     */
    private String formatQuestionTitle(int index, int qIndex, String text) {
        // For index 2, qIndex 3 and "Skills", this returns "2.3 Skills".
        StringBuffer sb = new StringBuffer();
        sb.append(index).append(".").append(qIndex).append(" ").append(text);
        return sb.toString();
    }
}
