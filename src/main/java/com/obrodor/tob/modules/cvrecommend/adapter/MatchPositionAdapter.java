/*
 * Renders match positions as selectable rows with a name, an icon shown when is_short is "1", a
 * recommendation count and a picked mark. getView reuses a recycled view or inflates
 * item_cv_match_position, caching a ViewHolder in the view's tag. For the icons, background, count
 * text, name colour and typeface, bind sets a value in both branches of each check, so a recycled
 * row carries none of those over from a previous item.
 */
package com.obrodor.tob.modules.cvrecommend.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.res.R;

import java.util.List;

public class MatchPositionAdapter extends BaseListAdapter<MatchPositionItem> {
    public MatchPositionAdapter(Context context) {
        super (context);
    }

    public MatchPositionAdapter(Context context, List<MatchPositionItem> items) {
        super (context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == view) {
            view = LayoutInflater.from (context).inflate (R.layout.item_cv_match_position, parent, false);
            holder = new ViewHolder (view);
            view.setTag (holder);
        } else {
            holder = (ViewHolder) view.getTag ();
        }
        holder.bind (position, context);
        return view;
    }

    private class ViewHolder {
        TextView nameText;
        TextView recommendNumText;
        ImageView microIcon;
        ImageView pickedIcon;
        LinearLayout backgroundLayout;

        public ViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById (R.id.tv_position_name);
            recommendNumText = (TextView) itemView.findViewById (R.id.tv_recommend_num);
            microIcon = (ImageView) itemView.findViewById (R.id.iv_micro_position);
            pickedIcon = (ImageView) itemView.findViewById (R.id.iv_picked);
            backgroundLayout = (LinearLayout) itemView.findViewById (R.id.ll_bg);
        }

        /**
         * Receives the context from getView, which it needs for string and colour lookups.
         */
        public void bind(int position, Context context) {
            MatchPositionItem item = getItem (position);
            if (null != item) {
                if (!SystemUtils.isEmptyOrNull (item.name)) {
                    nameText.setText (item.name);
                }
                // The isEmptyOrNull check guards the equals call against a null is_short. Any
                // value other than "1" hides the icon with GONE, which also removes its space.
                if (!SystemUtils.isEmptyOrNull (item.is_short) && item.is_short.equals ("1")) {
                    microIcon.setVisibility (View.VISIBLE);
                } else {
                    microIcon.setVisibility (View.GONE);
                }
                // Rows with at least one recommendation get the selector background and count text
                // built as the number, a space, then the recommend string, e.g. 5 gives "5 " plus
                // that string; their name uses text_color_gray_light. Zero or negative counts get
                // the white background, empty count text and text_color_gray.
                if (item.nums > 0) {
                    backgroundLayout.setBackgroundResource (R.drawable.selector_list_background);
                    StringBuffer strBuffer = new StringBuffer ();
                    strBuffer.append (item.nums).append (" ").append (context.getString (R.string.recommend));
                    recommendNumText.setText (strBuffer.toString ());
                    nameText.setTextColor (ContextCompat.getColor (context, R.color.text_color_gray_light));
                } else {
                    backgroundLayout.setBackgroundResource (R.color.main_background_white);
                    recommendNumText.setText ("");
                    nameText.setTextColor (ContextCompat.getColor (context, R.color.text_color_gray));
                }
                // The picked icon uses INVISIBLE rather than GONE, so its space stays reserved and
                // the row's layout does not shift when the selection changes.
                if (item.isPicked) {
                    nameText.setTypeface (Typeface.DEFAULT, Typeface.BOLD);
                    pickedIcon.setVisibility (View.VISIBLE);
                } else {
                    nameText.setTypeface (Typeface.DEFAULT, Typeface.NORMAL);
                    pickedIcon.setVisibility (View.INVISIBLE);
                }
            }
        }
    }
}
