/*
 * Grid adapter that shows each FilterItem's name in a simple cell, with the name width capped so
 * two cells fit across the screen.
 */
package com.obrodor.tob.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;

public class FilterItemAdapter extends BaseListAdapter<FilterItem> {

	private int maxNameWidth;

	public FilterItemAdapter(Context context) {
		super(context);

		// Half of the screen width minus 40dp, then minus 25dp; on a 360px-wide screen at density
		// 1, (360 - 40) / 2 - 25 = 135px.
		maxNameWidth =
				(ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(context, 40)) / 2
				- SystemUtils.dpToPx(context, 25);
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid_filter_simple, parent, false);
		}

		// The tag holds the FilterItem itself, so code holding the cell view can read back its
		// item.
		convertView.setTag(getItem(position));

		TextView nameView = (TextView) convertView.findViewById(R.id.filter_name);
		nameView.setMaxWidth(maxNameWidth);
		nameView.setText(getItem(position).name);

		return convertView;
	}
}
