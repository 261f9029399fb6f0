/*
 * Shows a list of posts under a header check box that picks every unbound row. Two counts are kept
 * in one CheckSizeBean: hasCheckedSize for rows already bound (checkbox == 1) and currcheckedSize
 * for rows the user has newly picked. Each pick is stored in the item's isSelected field, so a row
 * rebuilt by the adapter shows it again. Clicks go through updateCheckState, which adjusts the
 * counts and then lets refreshCheckAllBox sync the header box; the CheckSizeListener then receives
 * the bean. markSelectedAsChecked turns the current picks into bound rows and resets the pick
 * count.
 */
package com.obrodor.tob.modules.association.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.CheckSizeBean;
import com.obrodor.tob.beans.ExtranetPostDataItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class BoundPostListView extends LinearLayout {

    private ListView listView;
    private CheckBox checkAllBox;
    private PostAdapter adapter;
    private Context context;
    /**
     * Elements are cast to ExtranetPostDataItem one by one, and the list size is the total the
     * header box is compared against. It stays null with the layout constructors, and
     * refreshCheckAllBox then leaves the header box untouched.
     */
    private List items;
    private CheckSizeListener listener;
    /**
     * One instance for the view's whole life; the same reference is passed to the listener on
     * every change.
     */
    private CheckSizeBean checkSizeBean = new CheckSizeBean();
    /**
     * Read only once, in bindViews, to pick the header caption, so it must be set before
     * inflateView runs.
     */
    private DateRange timeRange;

    private int displayMode;// 0 时显示岗位来源渠道，其他值时隐藏

    /**
     * Order matters: countCheckedItems runs first and can already call the listener with the bound
     * count before any view exists; timeRange must be assigned before inflateView because
     * bindViews reads it.
     */
    public BoundPostListView(Context context, List items, DateRange timeRange, int displayMode, CheckSizeListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        countCheckedItems();
        this.timeRange = timeRange;
        this.displayMode = displayMode;
        inflateView(context);
    }

    /**
     * items, listener and timeRange stay null here, so the list starts empty and the header keeps
     * its layout text.
     */
    public BoundPostListView(Context context) {
        super(context);
        inflateView(context);
    }

    public BoundPostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public BoundPostListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoundPostListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateView(context);
    }

    /**
     * inflate该view
     */
    private void inflateView(Context context) {
        this.context = context;
        // Passing this as parent with attachToRoot false builds LinearLayout params from the
        // layout root's attributes; addView then attaches the root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_bound_post_list, this, false);
        bindViews(rootView);
        addView(rootView);
    }

    /**
     * 绑定控件,初始化
     */
    private void bindViews(View rootView) {
        // The cast requires list_view in the layout to be a NoScrollListView, which measures to
        // full height; setAllChildrenChecked walks the list's child views by index.
        listView = (NoScrollListView) rootView.findViewById(R.id.list_view);
        View header = LayoutInflater.from(context).inflate(R.layout.layout_header_view_bound_post_list, listView, false);
        if (header != null) {
            checkAllBox = (CheckBox) header.findViewById(R.id.cb_top);
            // Header click applies the new state to all unbound rows first, then reports the bean
            // to the listener.
            checkAllBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    boolean isChecked = ((CheckBox) v).isChecked();
                    updateCheckState(isChecked, true);
                    if (listener != null) {
                        listener.onCheckSizeChanged(checkSizeBean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // A null range leaves the caption from the header layout.
            if (timeRange != null) {
                switch (timeRange) {
                    case WEEK:
                        checkAllBox.setText(R.string.updated_within_one_week);
                        break;
                    case MONTH:
                        checkAllBox.setText(R.string.updated_within_one_month);
                        break;
                    case THREEMONTH:
                        checkAllBox.setText(R.string.updated_within_three_month);
                        break;
                    case OTHER:
                        checkAllBox.setText(R.string.updated_other);
                        break;
                }
            }
            // Added as a non-selectable header, so it is list child 0 and every data row's child
            // index is one more than its adapter position.
            listView.addHeaderView(header, null, false);
        }
        adapter = new PostAdapter(context);
        adapter.setData(items);
        listView.setAdapter(adapter);
        // 更新全选的checkBox
        refreshCheckAllBox();
    }

    /**
     * 统计已绑定的岗位数
     */
    private void countCheckedItems() {
        // Adds one per row whose checkbox is 1; e.g. five items with two bound give hasCheckedSize
        // 2. Null items are skipped.
        if ((items != null) && (items.size() > 0)) {
            for (int i = 0; i < items.size(); i++) {
                ExtranetPostDataItem item = (ExtranetPostDataItem) items.get(i);
                if ((item != null) && (item.checkbox == 1)) {
                    // 已绑定岗位数
                    checkSizeBean.hasCheckedSize++;
                }
            }
        }

        // This can fire from the constructor before the view is built, so the listener learns the
        // bound count up front.
        if (listener != null) {
            listener.onCheckSizeChanged(checkSizeBean);
        }
    }

    /**
     * 数据绑定adapter
     */
    public class PostAdapter extends BaseListAdapter<ExtranetPostDataItem> {

        public PostAdapter(Context context) {
            super(context);
        }

        public PostAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag; bind then resets the check state,
            // listener and text for the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_bound_post_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.bind(position);
            return convertView;
        }


        private class ViewHolder {
            private CheckBox checkBox;
            private TextView departmentView;
            private TextView channelView;

            public ViewHolder(View view) {
                checkBox = (CheckBox) view.findViewById(R.id.cb_position_name);
                departmentView = (TextView) view.findViewById(R.id.tv_position_department);
                channelView = (TextView) view.findViewById(R.id.tv_position_channel);
            }

            public void bind(final int position) {
                ExtranetPostDataItem item = getItem(position);
                if (item != null) {
                    // 状态设置
                    if (item.checkbox == 1) {
                        // 已绑定的岗位点击无效
                        checkBox.setChecked(true);
                        // Bound rows show checked and are disabled, so clicks on them never change
                        // the counts.
                        checkBox.setEnabled(false);
                    } else {
                        // 未绑定
                        checkBox.setChecked(false);
                        checkBox.setEnabled(true);
                        // Unbound rows restore the earlier pick from isSelected, which keeps it
                        // across view reuse.
                        checkBox.setChecked(item.isSelected);
                    }

                    // A new listener per bind captures this row's position; each click moves
                    // currcheckedSize by one, and isSelected is written after the count so
                    // getCheckedItemsList matches.
                    checkBox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            boolean isChecked = ((CheckBox) v).isChecked();
                            // 点击岗位后，更新左上角全选按钮状态
                            updateCheckState(isChecked, false);
                            if (listener != null) {
                                listener.onCheckSizeChanged(checkSizeBean);
                            }
                            // 点击岗位后保存已选中的状态
                            setItemSelected(position, isChecked);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    // Builds name(citys); e.g. name Designer and citys Beijing give
                    // Designer(Beijing). Either part is left out when empty.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!SystemUtils.isEmptyOrNull((CharSequence) item.name))
                        stringBuffer.append(item.name);
                    if (!SystemUtils.isEmptyOrNull((CharSequence) item.citys))
                        stringBuffer.append("(").append(item.citys).append(")");
                    checkBox.setText(stringBuffer);
                    if (!SystemUtils.isEmptyOrNull((CharSequence) item.department)) {
                        departmentView.setText(item.department);
                    } else {
                        departmentView.setText(R.string.department_un_perfect);
                    }

                    // Mode 0 shows the source line; any other value removes it with GONE. An empty
                    // source leaves the line visible but blank.
                    if (displayMode == 0) {
                        channelView.setVisibility(View.VISIBLE);
                        if (!SystemUtils.isEmptyOrNull((CharSequence) item.source)) {
                            channelView.setText(context.getString(R.string.bound_post_source, item.source));
                        } else {
                            channelView.setText("");
                        }
                    } else {
                        channelView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * @param checked  是否选中
     * @param allCheck true，全选，需要设置所有子item的状态；false，普通选中，只需要改变 请求选择的 岗位数
     */
    private void updateCheckState(boolean checked, boolean allCheck) {
        // Select-all sets the pick count outright instead of adding to it: e.g. 10 items with 3
        // bound give currcheckedSize 7, and clearing gives 0. A single row click only adds or
        // subtracts one.
        if (allCheck) {
            if (checked) {
                if (items != null) {
                    // 全选，设置选择的岗位数为（总数-已绑定数）
                    checkSizeBean.currcheckedSize = items.size() - checkSizeBean.hasCheckedSize;
                }
            } else {
                // 如果没有全选，设置选择的岗位数为零
                checkSizeBean.currcheckedSize = 0;
            }
            // 设置所有子item的状态
            setAllChildrenChecked(checked);
        } else {
            // 普通岗位选中，更改岗位数
            if (checked)
                checkSizeBean.currcheckedSize++;
            else
                checkSizeBean.currcheckedSize--;
        }
        // 当选中的岗位数恰好等于总岗位数时，全选按钮被选中
        refreshCheckAllBox();
    }

    /**
     * 选中或取消选中全部子item
     */
    private void setAllChildrenChecked(boolean checked) {
        // Child i maps to adapter position i - 1 because of the header at child 0. Bound rows are
        // skipped without touching their box, and a row with no item gets only the box change.
        if ((listView != null) && (listView.getChildCount() > 0)) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                CheckBox childView = (CheckBox) listView.getChildAt(i).findViewById(R.id.cb_position_name);
                if (childView != null) {
                    // 通过adapter设置保存选中的状态
                    if (adapter != null) {
                        ExtranetPostDataItem item = adapter.getItem(i - 1);
                        if (item != null) {
                            // 只设置点击item，且可以点击的
                            if (item.checkbox == 1) {
                                continue;
                            } else {
                                setItemSelected(i - 1, checked);
                            }
                        }
                    }
                    childView.setChecked(checked);
                }
            }
        }
    }

    /**
     * 设置点击位置item保存选中的状态
     *
     * @param isSelected true,选中，自动保存在列表保存
     */
    private void setItemSelected(int position, boolean isSelected) {
        // The stored pick is what bind restores and what getCheckedItemsList reads; without an
        // adapter nothing is saved.
        if (adapter != null) {
            ExtranetPostDataItem item = adapter.getItem(position);
            item.isSelected = isSelected;
        }
    }

    /**
     * 刷新全选的checkBox显示
     */
    private void refreshCheckAllBox() {
        // The box is re-enabled first, then disabled and checked only when every row is bound;
        // otherwise it is checked exactly when getTotalCheckSize equals the item count.
        if (items != null) {
            checkAllBox.setEnabled(true);
            // 已绑定岗位数恰好等于总岗位数时，全选按钮被选中并禁止点击
            if (checkSizeBean.hasCheckedSize == items.size()) {
                checkAllBox.setEnabled(false);
                checkAllBox.setChecked(true);
            } else if (checkSizeBean.getTotalCheckSize() == items.size()) {
                checkAllBox.setChecked(true);
            } else {
                checkAllBox.setChecked(false);
            }
        }
    }

    /**
     * 设置内部所有内容选中或取消选中
     */
    public void setAllChecked(boolean isChecked) {
        // Unlike a header click, this path does not notify the listener.
        updateCheckState(isChecked, true);
    }

    /**
     * 获取选中的item列表数据
     *
     * @return arrayList，item没有选中，size为零
     */
    public ArrayList<ExtranetPostDataItem> getCheckedItemsList() {
        // Items are collected in adapter order; only isSelected counts, so bound rows whose pick
        // was cleared are left out.
        ArrayList<ExtranetPostDataItem> arrayList = new ArrayList<>();
        //获取当前选择项
        if (adapter != null && (adapter.getData() != null) && (adapter.getCount() > 0)) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null) {
                    if (adapter.getItem(i).isSelected) {
                        arrayList.add(adapter.getItem(i));
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * 将已选中的岗位标记为已绑定，并刷新界面
     */
    public void markSelectedAsChecked() {
        // 更新已绑定的岗位数
        checkSizeBean.hasCheckedSize += checkSizeBean.currcheckedSize;
        // 更新请求选择的岗位数
        checkSizeBean.currcheckedSize = 0;

        //获取当前选择项
        if (adapter != null && (adapter.getData() != null) && (adapter.getCount() > 0)) {
            // Each picked item becomes bound and unpicked, and notifyDataSetChanged rebinds the
            // rows so they show checked and disabled. The counts moved before this: e.g. 3 bound
            // and 2 picked become 5 bound and 0 picked.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) != null) {
                    if (adapter.getItem(i).isSelected) {
                        // 取消该岗位的选中状态
                        adapter.getItem(i).isSelected = false;
                        // 标记该岗位为已绑定状态
                        adapter.getItem(i).checkbox = 1;
                    }
                }
            }
            // 刷新UI
            adapter.notifyDataSetChanged();
        }

        // 刷新全选的状态，并通知监听器
        refreshCheckAllBox();
        // The listener sees the bean only after the header box has been refreshed.
        if (listener != null) {
            listener.onCheckSizeChanged(checkSizeBean);
        }
    }

    /**
     * Called from the constructor, header clicks, row clicks and markSelectedAsChecked, each time
     * with the same CheckSizeBean instance.
     */
    public interface CheckSizeListener {
        /**
         * 岗位选择数变化后进行回调
         *
         * @param checkSizeBean bean
         */
        void onCheckSizeChanged(CheckSizeBean checkSizeBean);
    }

    /**
     * bindViews maps each of the four values to its own header caption.
     */
    public enum DateRange {
        WEEK,
        MONTH,
        THREEMONTH,
        OTHER
    }
}
