/*
 * Shows a single-choice list of filter items, tracks one selected item and highlights its row. A
 * click sets the selection and tells the OnItemSelectedListener, while setSelectedId sets it
 * without telling the listener. When nothing is selected yet, binding any row picks the item whose
 * id matches defaultId. Rows compare by id, not by object, so after setDatas the highlight stays
 * on any item with the same id.
 */
package com.obrodor.tob.modules.internalrecommend.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 筛选列表
 */
public class FilterListView extends ListView {
    /**
     * Never changed here, so the fallback selection is always the item whose id equals "0".
     */
    private int defaultId = 0;
    private FilterListAdapter adapter;
    /**
     * Stays null until a row is clicked, setSelectedId finds a match, or binding finds the default
     * item.
     */
    private FilterItem selectedItem;
    private OnItemSelectedListener listener;

    public FilterItem getSelectedFilterItem() {
        return selectedItem;
    }

    public void setmOnItemSelectedFilterListViewListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Matches the int against each item's string id and takes the first hit; if nothing matches,
     * the current selection stays as it is.
     */
    public void setSelectedId(int id) {
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (String.valueOf(id).equals(adapter.getDatas().get(i).id)) {
                    selectedItem = adapter.getDatas().get(i);
                    // Redraws every row so the highlight moves to the new item.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The adapter is created in every constructor; selectedItem is left untouched.
     */
    public void setDatas(List<FilterItem> list) {
        if (adapter != null) {
            adapter.setDatas(list);
        }
    }

    public FilterListView(Context context) {
        super(context);
        initView(context);
    }

    public FilterListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        adapter = new FilterListAdapter(context);
        setAdapter(adapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (adapter != null) {
                    // The clicked position is used directly as the adapter index.
                    selectedItem = adapter.getItem(position);
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemSelected(selectedItem);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private class FilterListAdapter extends BaseListAdapter<FilterItem> {

        public FilterListAdapter(Context context) {
            super(context);
        }

        public FilterListAdapter(Context context, List<FilterItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder rvViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_list, parent, false);
                rvViewHolder = new ItemViewHolder(convertView);
                // The holder is stored as the tag so recycled rows skip the view lookups.
                convertView.setTag(rvViewHolder);
            } else {
                rvViewHolder = (ItemViewHolder) convertView.getTag();
            }
            rvViewHolder.bind(position);
            return convertView;
        }

        private class ItemViewHolder {
            private TextView titleView;
            private ImageView iconView;

            public ItemViewHolder(View itemView) {
                titleView = (TextView) itemView.findViewById(R.id.tv_filter_title);
                iconView = (ImageView) itemView.findViewById(R.id.iv_filter_icon);
            }

            public void bind(int position) {
                FilterItem item = mDatas.get(position);
                if (item != null) {
                    titleView.setText(item.name);
                    // 未选中时默认选中 id 为 defaultId 的项
                    if (selectedItem == null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i) != null
                                    && String.valueOf(defaultId).equals(mDatas.get(i).id)) {
                                selectedItem = mDatas.get(i);
                                break;
                            }
                        }
                    }
                    updateSelected(item);
                }
            }

            private void updateSelected(FilterItem item) {
                // True only when the selection has an id that is not empty or null and that id
                // equals the row's id.
                boolean isSelectedItem = selectedItem != null
                        && !SystemUtils.isEmptyOrNull(selectedItem.id)
                        && selectedItem.id.equals(item.id);
                if (isSelectedItem) {
                    // Setting the selected state lets both views switch to their selected drawable
                    // or colour.
                    iconView.setSelected(true);
                    titleView.setSelected(true);
                } else {
                    iconView.setSelected(false);
                    titleView.setSelected(false);
                }
            }
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(FilterItem selectedItem);
    }
}
