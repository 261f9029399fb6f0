/*
 * Provides one shared message entry row: its red-dot badge follows an unread flag, and tapping it
 * opens MessageActivity. createView must run before setUnread, because it inflates the row and
 * looks up the badge that updateBadge changes. The unread flag outlives each rebuilt row, so a new
 * row shows the last state that was set.
 */
package com.obrodor.tob.modules.message.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrodor.tob.modules.message.MessageActivity;
import com.obrodor.tob.res.R;

public class MessageItemView {

    /**
     * Set on each createView call and used as the launch context for MessageActivity.
     */
    private Context context;
    private ViewGroup parent;

    private View itemView;

    private ImageView unreadBadge;

    private boolean unread = false;

    private MessageItemView() {
        // for singleton instance
    }

    public static MessageItemView getInstance() {
        return MessageItemView.InstanceHolder.instance;
    }

    public View createView(final Context context, final ViewGroup parent) {
        this.context = context;
        // One instance serves every caller, so the row from the previous call is detached from its
        // old parent before a new row replaces it; on the first call parent is null and this step
        // is skipped.
        if (this.parent != null) {
            this.parent.removeView(itemView);
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the caller must add the returned view to its parent itself.
        itemView = inflater.inflate(R.layout.item_message_view, parent, false);
        this.parent = parent;
        initViews();
        return itemView;
    }

    private void initViews() {
        final View container = itemView.findViewById(R.id.rl_message);
        container.setOnClickListener(new View.OnClickListener() { // message item click listener
            @Override
            public void onClick(View v) {
                openMessageList();
            }
        });
        unreadBadge = (ImageView) itemView.findViewById(R.id.iv_msg_unread);
        updateBadge();
    }

    /**
     * show or hide the red dot of new message
     */
    private void updateBadge() {
        // Needs unreadBadge, which initViews sets, so setUnread before the first createView would
        // dereference a null badge.
        if (unread) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    private void openMessageList() {
        final Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * indicated weather the new message unread or not
     */
    public boolean isUnread() {
        return unread;
    }

    /**
     * set new message state and show/hide red dot
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
        updateBadge();
    }

    /**
     * The instance is built on the first call to getInstance, and class initialization guarantees
     * it is created only once.
     */
    private static class InstanceHolder {

        static final MessageItemView instance = new MessageItemView();
    }
}
