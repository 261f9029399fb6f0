/*
 * Renders position entries as rows with a name and a count badge, and highlights the row whose id
 * matches a stored selection. getView reuses rows through a holder kept in the view tag. The
 * holder's bind reads the item at that index and resets every styled part of the row, so a
 * recycled row never keeps another entry's look.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.res.R;

public class PositionPickerAdapter extends BaseListAdapter<MatchPositionItem> {

    /**
     * Starts empty, so no row is highlighted until a non-empty id is set.
     */
    private String selectedId = "";

    public PositionPickerAdapter(Context context) {
        super(context);
    }

    /**
     * Null or empty ids are ignored, so this cannot clear the highlight. A new id redraws the
     * whole list.
     */
    public void setSelectedId(String id) {
        if (!TextUtils.isEmpty(id)) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is created only for newly inflated rows; recycled rows reuse the one in their
        // tag.
        if (view == null) {
            view = ViewInflater.inflate(R.layout.item_list_slide_position_picker, viewGroup, false);
            PositionViewHolder holder = new PositionViewHolder(view);
            view.setTag(holder);
        }

        PositionViewHolder pvh = (PositionViewHolder) view.getTag();

        pvh.bind(i, view);

        return view;
    }

    private class PositionViewHolder {
        public TextView nameView;
        public TextView countView;

        public PositionViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.tv_position_name);
            this.countView = (TextView) view.findViewById(R.id.tv_recommend_num);
        }

        public void bind(int position, View view) {

            MatchPositionItem item = getItem(position);

            if (item != null) {
                // Only the exact string "1" adds the trailing tag icon. Any other value clears the
                // right-hand drawable, which a recycled row might still carry.
                if (!SystemUtils.isEmptyOrNull(item.is_short) && item.is_short.equals("1")) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mirco_tag, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                nameView.setText(item.name);
                // Counts above 99 are capped for display: 150 shows "99+", while 99 shows "99".
                String nums = item.nums > 99 ? "99+" : String.valueOf(item.nums);
                countView.setText(nums);

                // Both branches set the name color, the count color and the badge background, so a
                // row recycled from the selected state is fully reset.
                if (!TextUtils.isEmpty(item.id) && item.id.equals(selectedId)) {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
                    countView.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
                    countView.setBackgroundResource(R.drawable.shape_rect_oval_active);
                } else {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
                    countView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                    countView.setBackgroundResource(R.drawable.shape_rect_oval_normal);
                }

            }

        }
    }
}
