/*
 * List adapter over a fixed Province list that marks one row as selected by its position. The
 * selected row gets a white background and all other rows get gray. selectedPosition starts at 0,
 * so the first row stays highlighted until the caller picks another.
 */
package com.obrodor.tob.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.Province;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * 省、直辖城市、自治区列表
 */
public class ParentLocationAdapter extends BaseListAdapter<Province> {


    private int selectedPosition;

    public ParentLocationAdapter(Context context, List<Province> items) {
        super(context, items);
    }


    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for the new highlight to
     * show.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_list_parent_location, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.city_name);

        Province province = getItem(position);

        tv.setText(province.name);

        if (selectedPosition == position) {
            tv.setBackgroundResource(R.color.main_background_white);
        } else {
            tv.setBackgroundResource(R.color.main_background_gray);
        }

        return convertView;
    }
}
