/*
 * An adapter over a flat contact list in which items flagged isLabel are section headers and the
 * rest are contact cards. Headers are inflated from a label layout and show the item's
 * sortLetters; cards are ContactCardView instances filled by setData. For the pinned-section list
 * it pins only the first row. As a section indexer it uses the first character of sortLetters as
 * the section number. Header rows are disabled, and a card's edit tap goes to the listener with
 * the row position.
 */
package com.obrodor.tob.modules.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PinnedSectionListView;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SectionedContactsAdapter extends BaseListAdapter<FrequentContactsData> implements SectionIndexer, PinnedSectionListView.PinnedSectionAdapter {

    /**
     * View types must lie in 0 to getViewTypeCount() - 1, so these two values match the count of 2
     * returned below.
     */
    private final static int TYPE_LABEL = 0;
    private final static int TYPE_CARD = 1;
    private FrequentContactsAdapter.EditClickListener editListener;

    public SectionedContactsAdapter(Context context) {
        super(context);
    }

    public SectionedContactsAdapter(Context context, List<FrequentContactsData> items) {
        super(context, items);
    }

    public void setEditListener(FrequentContactsAdapter.EditClickListener l) {
        editListener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactCardHolder cardHolder;
        LabelHolder labelHolder;
        View view = convertView;
        // Because both types are declared, the list hands back only a convertView of the same
        // type, so the tag cast matches.
        int type = getItemViewType(position);
        if (type == TYPE_CARD) {
            if (convertView == null) {
                view = new ContactCardView(context);
                // The background is set once when the card is created, and recycled cards keep it.
                view.setBackgroundResource(R.color.main_background_white);
                cardHolder = new ContactCardHolder(view);
                view.setTag(cardHolder);
            } else {
                cardHolder = (ContactCardHolder) convertView.getTag();
            }
            cardHolder.bind(position);
        } else if (type == TYPE_LABEL) {
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_list_frequent_contacts_label, parent, false);
                labelHolder = new LabelHolder(view);
                view.setTag(labelHolder);
            } else {
                labelHolder = (LabelHolder) convertView.getTag();
            }
            labelHolder.bind(position);
        }
        return view;
    }


    public class ContactCardHolder {
        public ContactCardView cardView;

        public ContactCardHolder(View view) {
            cardView = (ContactCardView) view;
        }

        public void bind(final int position) {
            FrequentContactsData contact = getItem(position);
            if (contact != null) {
                cardView.setData(contact);
                cardView.setOnEditClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (editListener != null) {
                            editListener.onEditClick(position);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // The divider is set on every bind, in both directions, because a recycled card
                // may carry the other state.
                if (contact.isLast) {
                    cardView.setBottomDividerVisible(false);
                } else {
                    cardView.setBottomDividerVisible(true);
                }

            }
        }
    }

    public class LabelHolder {
        public TextView labelView;

        public LabelHolder(View view) {
            labelView = (TextView) view.findViewById(R.id.list_label);
        }

        public void bind(int position) {
            FrequentContactsData contact = getItem(position);
            if (contact != null) {
                // The label row shows its own item's sortLetters as the header text.
                labelView.setText(contact.sortLetters);
            }
        }
    }

    @Override
    public boolean isItemPinned(int position) {
        boolean pinned = false;
        // Only position 0 answers true; label rows further down return false.
        if (position == 0) {
            pinned = true;
        }
        return pinned;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the item's isLabel flag.
        return getItem(position).isLabel ? TYPE_LABEL : TYPE_CARD;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Label rows are not selectable; card rows fall back to the base class.
        if (getItemViewType(position) == TYPE_LABEL) {
            return false;
        } else if (getItemViewType(position) == TYPE_CARD) {
            return super.isEnabled(position);
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        if (SystemUtils.isEmptyOrNull(list.get(position).sortLetters)) {
            return -1;
        } else {
            // The section number is the first character's code, taken as written: "b" gives 98 and
            // "B" gives 66.
            return list.get(position).sortLetters.charAt(0);
        }

    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose upper-cased first character equals the
        // section, so section 66 matches a row keyed "b" or "B". A row with empty sortLetters ends
        // the scan with -1, and rows after it are not checked.
        for (int i = 0; i < getCount(); i++) {
            final String sortStr = list.get(i).sortLetters;
            if (SystemUtils.isEmptyOrNull(sortStr)) {
                return -1;
            } else {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    private String toSectionKey(String character) {
        String firstChar = character.trim().substring(0, 1).toUpperCase();
        if (firstChar.matches("[A-Z]")) {
            return firstChar;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; callers work with the character codes above.
        return null;
    }
}
