/*
 * Row adapter that reuses CvListAdapter and changes only how the update-time text is filled in.
 */
package com.obrodor.tob.modules.peoplemap.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obrodor.lib.util.TextFormatter;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.modules.CvListAdapter;

public class CvUpdateTextBinder extends CvListAdapter{

    public CvUpdateTextBinder(Context context) {
        super(context);
    }

    @Override
    protected void setUpdateTime(TextView tvUpdateTime, CvWrapper wrapper) {
        // Shows lastUpdate as relative time, after converting it to a string, and appends
        // updateType directly after it with no separator.
        tvUpdateTime.setText(TextFormatter.formatRelativeTime(String.valueOf(wrapper.lastUpdate)) + wrapper.updateType);
    }
}
