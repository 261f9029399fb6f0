/*
 * Base activity whose right slide menu shows a single-choice list of JdItem rows. initRightMenu
 * inflates the menu, wires the adapter and click handling, and then posts onContentReady.
 * Subclasses then fill the list through setTitle, setItems and setSelectedId. A row click first
 * reports the item to the registered listener and then moves the highlight to it.
 */
package com.obrodor.tob.modules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.base.BaseRightSlideMenuActivity;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public abstract class JdPickerSlideMenuActivity extends BaseRightSlideMenuActivity {

    private JdListAdapter adapter;
    private ListView listView;

    private TextView titleView;

    private OnJdSelectedListener selectionListener;

    /**
     * Inflates the layout directly into right, and the empty view appears while the adapter has no
     * items. onContentReady is posted with zero delay, so it runs on a later pass of the main
     * loop, after initRightMenu has returned.
     */
    @Override
    protected void initRightMenu(Bundle savedInstanceState, RelativeLayout right) {
        View root = LayoutInflater.from(this).inflate(R.layout.view_slide_jd_list, right, true);

        titleView = (TextView) root.findViewById(R.id.tv_slide_title);
        listView = (ListView) root.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        listView.setEmptyView(root.findViewById(R.id.position_empty));
        adapter = new JdListAdapter(this);
        listView.setAdapter(adapter);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onContentReady();
            }
        }, 0);
    }





    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * setSelectedId and setItems use the adapter created in initRightMenu and fail if called
     * before it.
     */
    public void setSelectedId(String jobId) {
        adapter.setSelectedId(jobId);
    }

    public void setItems(List<JdItem> items) {
        adapter.setData(items);
    }

    public ListView getJdListView() {
        return listView;
    }

    public void setSelectionListener(OnJdSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    protected abstract void onContentReady();

    /**
     * Created with the activity instance, before initRightMenu posts to it, and bound to the
     * thread that constructs the activity.
     */
    private Handler handler = new Handler();

    /**
     * Highlights the row whose id equals selectedId; its setSelectedId refreshes the list itself.
     */
    private class JdListAdapter extends BaseListAdapter<JdItem> {

        private String selectedId = "";

        public JdListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_list_slide_jd, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.jd_name);
            View selectedIndicator = convertView.findViewById(R.id.selected);

            final JdItem jdItem = getItem(position);

            textView.setText(jdItem.name);

            // Color, indicator visibility and drawable are all set in both branches because rows
            // are recycled and may carry another item's state.
            if (jdItem.id.equals(selectedId)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
                selectedIndicator.setVisibility(View.GONE);
            }

            if (jdItem.hasTag) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mirco_tag, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }
    }


    /**
     * Takes the item from the view's adapter by position. The listener sees the click before the
     * highlight changes, and a null listener only skips the callback.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            JdItem item = (JdItem) parent.getAdapter().getItem(position);

            if (selectionListener != null) {
                selectionListener.onJdSelected(item);
            }

            adapter.setSelectedId(item.id);
            NBSEventTraceEngine.onItemClickExit();
        }
    };

    public interface OnJdSelectedListener {
        void onJdSelected(JdItem item);
    }

    /**
     * Row data: id drives the selection, name is the shown text, and hasTag adds the tag icon on
     * the right.
     */
    public static class JdItem {
        public String id;

        public String name;

        public boolean hasTag;
    }
}
