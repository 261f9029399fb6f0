/*
 * Binds each contact recommendation row: the candidate name, a workmate or schoolmate badge with
 * its own background, a one-line summary of the shared company or school, and the overlap period.
 * The adapter tracks one selected position and shows it through the row icon's selected state.
 * setSelectedPosition rebinds the list, so the old and new selections update together. Rows are
 * recycled through a view holder kept in each row's tag, so bind resets the texts it sets. The
 * bottom divider is hidden on the last row.
 */
package com.obrodor.tob.modules.interpersonalpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.ContactsRecommendItem;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * 人脉推荐列表适配器
 */
public class ContactsRecommendListAdapter extends BaseListAdapter<ContactsRecommendItem> {

    /**
     * -1 matches no row index, so no icon is selected until setSelectedPosition is given a valid
     * index.
     */
    private int selectedPosition = -1;

    public ContactsRecommendListAdapter(Context context) {
        super(context);
    }

    public ContactsRecommendListAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, which also clears the selected
     * state from the previously selected row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A row is inflated only when none is passed for reuse; a reused row hands back its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bole_list, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    private class ItemViewHolder {

        public ImageView selectedIcon;
        public TextView nameText;
        public TextView relationText;
        public TextView experienceText;
        public TextView periodText;
        public View bottomDivider;

        public ItemViewHolder(View view) {
            selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            relationText = (TextView) view.findViewById(R.id.tv_relation);
            experienceText = (TextView) view.findViewById(R.id.tv_exp);
            periodText = (TextView) view.findViewById(R.id.tv_period);
            bottomDivider = view.findViewById(R.id.divider_bottom);
        }

        public void bind(int position) {
            // Selection is applied before the item is read, so a row whose item is null still
            // shows the right selection state.
            if (selectedPosition == position) {
                selectedIcon.setSelected(true);
            } else {
                selectedIcon.setSelected(false);
            }

            // A null item skips all text binding but still gets its divider visibility set at the
            // end.
            ContactsRecommendItem item = list.get(position);
            if (item != null) {
                if (!SystemUtils.isEmptyOrNull(item.relationResumeName)) {
                    nameText.setText(item.relationResumeName);
                } else {
                    nameText.setText("");
                }

                if (!SystemUtils.isEmptyOrNull(item.relationType)) {
                    // relationType must be numeric text, or Integer.parseInt throws
                    // NumberFormatException. 1 is workmate and 2 is schoolmate. Any other number
                    // clears the relation and experience texts.
                    int relationType = Integer.parseInt(item.relationType);
                    StringBuffer buffer = new StringBuffer();

                    switch (relationType) {
                        case 1:
                            relationText.setText(context.getString(R.string.candidate_workmate));
                            relationText.setBackgroundResource(R.drawable.shape_rounded_blue_egg_bg);
                            // The workmate summary is built in two passes. First, architecture and
                            // position are joined by one space. Then the company and that result
                            // are joined by " / ", with each separator added only when both sides
                            // are present. Example: company C, architecture A and position P give
                            // "C / A P"; with no company it is "A P".
                            buffer.delete(0, buffer.length());
                            if (!SystemUtils.isEmptyOrNull(item.architectureName)) {
                                buffer.append(item.architectureName);
                                if (!SystemUtils.isEmptyOrNull(item.positionName)) {
                                    buffer.append(" ");
                                    buffer.append(item.positionName);
                                }
                            } else {
                                if (!SystemUtils.isEmptyOrNull(item.positionName)) {
                                    buffer.append(item.positionName);
                                }
                            }
                            String company = item.companyName;
                            String architecture_position = buffer.toString();
                            buffer.delete(0, buffer.length());
                            if (!SystemUtils.isEmptyOrNull(company)) {
                                buffer.append(company);
                                if (!SystemUtils.isEmptyOrNull(architecture_position)) {
                                    buffer.append(" / ");
                                }
                            }
                            if (!SystemUtils.isEmptyOrNull(architecture_position)) {
                                buffer.append(architecture_position);
                            }

                            // The summary is always placed into the prefixed resource string, even
                            // when it is empty.
                            experienceText.setText(context.getString(R.string.exp_workmate_prefix, buffer.toString()));

                            break;
                        case 2:
                            relationText.setText(context.getString(R.string.candidate_schoolmate));
                            relationText.setBackgroundResource(R.drawable.shape_rounded_orange_egg_bg);

                            String school = item.schoolName;
                            String discipline = item.disciplineName;
                            buffer.delete(0, buffer.length());
                            // School and discipline are joined the same way, giving "S / D" or
                            // whichever one is present.
                            if (!SystemUtils.isEmptyOrNull(school)) {
                                buffer.append(school);
                                if (!SystemUtils.isEmptyOrNull(discipline)) {
                                    buffer.append(" / ");
                                }
                            }
                            if (!SystemUtils.isEmptyOrNull(discipline)) {
                                buffer.append(discipline);
                            }

                            experienceText.setText(context.getString(R.string.exp_schoolmate_prefix, buffer.toString()));

                            break;
                        default:
                            // An unknown relation number clears the badge text, its background
                            // (resource 0) and the experience text, but the period below is still
                            // built.
                            relationText.setText("");
                            relationText.setBackgroundResource(0);
                            experienceText.setText("");
                            break;
                    }

                    // The period reads as the date followed by the month count in parentheses
                    // after two spaces. Either part may be absent, and the text is cleared when
                    // nothing was built.
                    buffer.delete(0, buffer.length());
                    if (!SystemUtils.isEmptyOrNull(item.intersectDate)) {
                        buffer.append(item.intersectDate);
                    }
                    if (!SystemUtils.isEmptyOrNull(item.intersectMonths)) {
                        buffer.append("  (");
                        buffer.append(item.intersectMonths);
                        buffer.append(")");
                    }
                    if (!SystemUtils.isEmptyOrNull(buffer.toString())) {
                        periodText.setText(buffer.toString());
                    } else {
                        periodText.setText("");
                    }
                } else {
                    // An empty relationType clears the badge, its background and all three texts,
                    // so a recycled row keeps nothing from its previous item.
                    relationText.setText("");
                    relationText.setBackgroundResource(0);
                    experienceText.setText("");
                    periodText.setText("");
                }
            }

            // Only the last row, index getCount() - 1, hides its bottom divider; every other row
            // shows it.
            if (position == (getCount() - 1)) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

}
