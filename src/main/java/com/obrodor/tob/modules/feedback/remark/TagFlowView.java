/*
 * Lays out a list of tags as rows of orange tag views, starting a new row when the next tag would
 * pass a width limit. The constructor and addTags copy tags into an internal list and replace any
 * earlier content. buildLayout sets the limit and creates the vertical container, then layoutTags
 * measures each tag and fills horizontal rows. getView re-runs the layout on that same container,
 * so buildLayout must run first. Only non-empty String entries are shown; other entries are
 * skipped.
 */
package com.obrodor.tob.modules.feedback.remark;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签按行排列，超出宽度时换行
 */

public class TagFlowView<T> {

    /**
     * Log tag used by the layout logging.
     */
    private final String tag = TagFlowView.class.getSimpleName();

    private List<T> tags = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams matchParams, rowParams, tagParams;
    private final int paddingStart = 30, minHeight = 40,
            paddingEnd = 30, textSize = 13, largeTextSize = 18,maxTextSize = 32;
    private LinearLayout rowContainer;
    private int maxWidth;
    /**
     * Side paddings in dp; each is halved before conversion and must be set before buildLayout to
     * count.
     */
    private int leftPadding = 0;
    private int rightPadding = 0;

    public TagFlowView(Context context, List<T> tags) {
        matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        clearTags();
        if (tags!=null && tags.size()>0)
            this.tags.addAll(tags);
    }

    public void setLeftPadding(int leftPadding){
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding){
        this.rightPadding = rightPadding;
    }

    public void addTags(List<T> tagList){
        clearTags();
        if (tagList!=null && tagList.size()>0){
            tags.addAll(tagList);
        }
    }

    /**
     * The field is initialised at declaration, so tags is not null here.
     */
    private void clearTags() {
        if (tags!=null && tags.size()>0){
            tags.clear();
        }
    }

    /**
     * rowContainer exists only after buildLayout; calling this first hits a null container.
     */
    public View getView(){
        layoutTags();
        return rowContainer;
    }

    public View buildLayout(int width) {
        //减去标签container的起始距离
        maxWidth = width - SystemUtils.dpToPx(context,leftPadding/2) - SystemUtils.dpToPx(context,rightPadding/2);
        Logger.log(tag,"maxWidth:"+maxWidth);
        rowContainer = createRow(context, matchParams, LinearLayout.VERTICAL);
        // The container's side padding matches the amount just taken off maxWidth.
        rowContainer.setPadding(SystemUtils.dpToPx(context,leftPadding/2),0,SystemUtils.dpToPx(context,rightPadding/2),0);
        //调用布局方法
        layoutTags();
        return rowContainer;
    }

    private void layoutTags() {
        // Clears earlier rows so repeated layout passes, as from getView, don't duplicate them.
        rowContainer.removeAllViews();
        // rowNum counts handled tags, not rows; pos is the first tag of the current row; i lives
        // outside the loop so the break index survives.
        int rowNum = 0,pos = 0,i=0;
        // rowNum goes up once per placed or skipped tag, so the loop ends when every tag has been handled.
        while (rowNum<tags.size()){
            LinearLayout rowView = createRow(context, rowParams, LinearLayout.HORIZONTAL);
            // The first row gets 20dp of top space and each later row gets 15dp.
            if (rowNum == 0){
                rowView.setPadding(0,SystemUtils.dpToPx(context,20),0,0);
            }else{
                rowView.setPadding(0,SystemUtils.dpToPx(context,15),0,0);
            }
            int allLength = 0;
            for (i = pos; i < tags.size(); i++) {
                String words = "";
                // Non-String entries keep the empty string, so the next check skips them and
                // counts them as handled.
                if (tags.get(i) instanceof String){
                    words = (String) tags.get(i);
                }
                if (SystemUtils.isEmptyOrNull(words)){
                    rowNum++;
                    continue;
                }
                TextView textView = createTagView(context, words, true);
                // Each view carries its list index as its tag.
                textView.setTag(i);
                // Each tag takes its own width plus its 15dp right margin. The tag that first goes
                // past maxWidth is not added and starts the next row, unless the row is still empty.
                allLength+=ScreenUtils.getViewWidth(textView)+SystemUtils.dpToPx(context,15);
                // With maxWidth 600 and tags of 250px plus 30px margin, the totals are 280, 560,
                // then 840, so the third tag starts the next row.
                if (allLength>maxWidth && rowView.getChildCount()>0){
                    Logger.log(tag,"pos:"+i);
                    break;
                }else{
                    rowView.addView(textView);
                }
                rowNum++;
                Logger.log(tag,"i:"+rowNum);
            }
            //遍历到末尾时下一行仍从本行起点开始
            if (i >= tags.size()){
                i = pos;
            }
            pos = i;
            rowContainer.addView(rowView);
        }
    }

    private LinearLayout createRow(Context context, LinearLayout.LayoutParams params, int orien) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(orien);
        return linearLayout;
    }

    private TextView createTagView(Context context, String word, boolean isLarge) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.ic_tag_bg);
        // All tag views share this one params object; its 15dp right margin matches the 15dp that
        // layoutTags adds per tag.
        tagParams.setMargins(0,0,SystemUtils.dpToPx(context,15), 0);
        textView.setLayoutParams(tagParams);
        textView.setPadding(
                SystemUtils.dpToPx(context, 16),
                SystemUtils.dpToPx(context, 9),
                SystemUtils.dpToPx(context, 16),
                SystemUtils.dpToPx(context, 9));
        // 13 sp, the same size the remark view uses for its content and scores.
        textView.setTextSize(textSize);
        textView.setText(word);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
        return textView;
    }

}
