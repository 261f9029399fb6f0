/*
 * List adapter that highlights one FilterItem, chosen by id. The matching row shows its selected
 * marker and orange text. Every other row hides the marker and uses dark text. setSelectedId
 * stores the id and redraws the list. Rows reuse a ViewHolder kept in the view tag, and the last
 * row hides its divider.
 */
package com.obrodor.tob.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;

public class FilterListAdapter extends BaseListAdapter<FilterItem> {

    /**
     * Compared against item.id with item.id.equals, so every item's id must be non-null or
     * bindItem throws.
     */
    private String selectedId = "";

    public FilterListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_filter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    public void setSelectedId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    private void bindItem(ViewHolder holder, int position) {
        FilterItem item = getItem(position);

        // Computed on every bind, so after the data changes the new last row loses its divider and
        // the old last row gets it back.
        int lastIndex = getCount() - 1;
        if (position == lastIndex)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);

        if(item.id.equals(selectedId)) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
        } else {
            // INVISIBLE, unlike GONE, keeps the marker's space in the row layout.
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
        }

        holder.nameView.setText(item.name);
    }

    /**
     * Caches the three child lookups per row view so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView nameView;
        private View dividerView;
        private View selectedView;

        private ViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.name);
            dividerView = v.findViewById(R.id.divider);
            selectedView = v.findViewById(R.id.selected);
        }
    }
}
