/*
 * Shows the contacts as a sectioned list that is rebuilt from the contacts field after every
 * change. It starts from the cached first page, if there is one, then calls refresh. Page 1
 * replaces the list and later pages append to it, and the loader keeps paging through setAllLoaded
 * until everything is in. Edits and deletes on EditContactsActivity lead to a fresh reload, while
 * a swipe delete removes the row locally by realPos.
 */
package com.obrodor.tob.modules.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.contacts.FrequentContactsPresenter;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.modules.contacts.widget.ContactComparator;
import com.obrodor.tob.modules.contacts.widget.FrequentContactsAdapter;
import com.obrodor.tob.modules.contacts.widget.SectionedContactsAdapter;
import com.obrodor.lib.widget.swipemenu.MenuCreator;
import com.obrodor.lib.widget.swipemenu.SwipeMenu;
import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;
import com.obrodor.tob.res.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The company's frequent contacts, in sections by the initial of their names. A contact is added
 * or edited on EditContactsActivity and deleted by a swipe. With a request_code (review mode) a
 * tap picks the contact as a reviewer, or as an interviewer for the interview form: the picked
 * contact goes back to the screen that asked for it, or on to ForwardingReviewActivity when a
 * resume's "forward" opened this list.
 */
public class FrequentContactsActivity extends BaseActivity implements FrequentContactsPresenter.ContactsListListener,
        FrequentContactsAdapter.EditClickListener {

    FrequentContactsPresenter loader;

    private SectionedContactsAdapter adapter;
    /**
     * The sorted contacts only, without labels; realPos indexes into this list.
     */
    private ArrayList<FrequentContactsData> contacts = new ArrayList<>();
    /**
     * Set when the intent carries a request code at all, whatever its value.
     */
    private boolean reviewMode;

    /**
     * Runnable that asks the activity's loader for the next page of contacts.
     */
    private Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            loader.loadMore();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_contacts);
        reviewMode = getIntent().hasExtra(AppConstants.REQUEST_CODE_KEY);
        // The interview form asks with REQUEST_CODE_7 for an interviewer; any other request is
        // for a reviewer.
        int requestCode = getIntent().getIntExtra(AppConstants.REQUEST_CODE_KEY, 0);
        setupTitleBar(getText(!reviewMode ? R.string.frequent_contacts
                : requestCode == AppConstants.REQUEST_CODE_7 ? R.string.pick_interviewer : R.string.pick_reviewer));
        showTitleAction(R.string.add_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit(AppConstants.ADD_MODE, null, -1);
            }
        });
        loader = new FrequentContactsPresenter(this, this);
        adapter = new SectionedContactsAdapter(this);
        adapter.setEditListener(this);
        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.lv_contacts);
        listView.setMenuCreator(new MenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu menu, int position) {
                // Label rows get no swipe menu, so a delete always targets a real contact.
                if (!adapter.getItem(position).isLabel) {
                    menu.addMenuItem(loader.createSwipeMenu(FrequentContactsActivity.this));
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                FrequentContactsData contact = adapter.getItem(position);
                // realPos, not the row position, because onRemoved removes from contacts, which
                // has no label rows.
                loader.removeContact(contact.realPos, contact.id);
            }
        });
        listView.setAdapter(adapter);
        if (reviewMode) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pickReviewer((FrequentContactsData) parent.getAdapter().getItem(position));
                }
            });
        }
        // Only the first page is cached; it shows until the server answers.
        Object cached = PrefsCache.getObject(PrefsCache.CONTACTS_LIST);
        // Whatever getObject returns, only an ArrayList is used; anything else leaves the list
        // empty until the server answers.
        if (cached instanceof ArrayList) {
            contacts = (ArrayList<FrequentContactsData>) cached;
            showContacts();
        }
        loader.refresh();
    }

    private void pickReviewer(FrequentContactsData contact) {
        // A calling activity exists only when this screen was started for a result. In every other
        // case the pick is forwarded to the review screen with the intent's request, resume and
        // position extras.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra(AppConstants.CONTACTS_DATA_KEY, contact));
        } else {
            Intent intent = getIntent();
            ActivityNavigator.openForwardingReview(this, intent.getStringExtra("request_id"), intent.getStringExtra("resume_id"),
                    intent.getStringExtra("position_id"), intent.getStringExtra("position_name"),
                    (AppConstants.ListMode) intent.getSerializableExtra(AppConstants.START_REVIEW_ENTRANCE_KEY), contact);
        }
        // Ends this screen in both branches, so the picker never stays on the back stack.
        finish();
    }

    @Override
    public void onEditClick(int position) {
        FrequentContactsData contact = adapter.getItem(position);
        // Hands the edit screen the contact's index in contacts.
        openEdit(AppConstants.EDIT_MODE, contact, contact.realPos);
    }

    private void openEdit(String mode, FrequentContactsData contact, int pos) {
        Intent intent = new Intent(this, EditContactsActivity.class);
        intent.putExtra(AppConstants.CONTACTS_OPERATION_TYPE_KEY, mode);
        intent.putExtra(AppConstants.CONTACTS_DATA_KEY, contact);
        intent.putExtra(AppConstants.POS_OF_LIST_KEY, pos);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_9);
    }

    /**
     * Whatever the edit screen did, the list is read again from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit does not reload; a saved or deleted one reloads from page 1.
        if (requestCode == AppConstants.REQUEST_CODE_9 && resultCode == RESULT_OK) {
            loader.refresh();
        }
    }

    @Override
    public void setAllLoaded(boolean allLoaded) {
        // Each loaded page that is not the last queues the next one, so all pages load one after
        // another.
        if (!allLoaded) {
            handler.post(loadNextPage);
        }
    }

    @Override
    public void onContactsLoaded(ArrayList<FrequentContactsData> list, int pageNo) {
        dismissDialogs();
        // Page 1 starts a new list, which replaces the cached or older contacts, including after a
        // refresh.
        if (pageNo == 1) {
            contacts = new ArrayList<>();
        }
        contacts.addAll(list);
        showContacts();
    }

    /**
     * Sorts the contacts by the initial of their names and puts a label row before each initial.
     * realPos keeps a row's place in the contacts list.
     */
    private void showContacts() {
        for (int i = 0; i < contacts.size(); i++) {
            // Initials are recomputed on every rebuild, so an edited name moves to its new
            // section.
            contacts.get(i).sortLetters = initialOf(contacts.get(i).name);
        }
        Collections.sort(contacts, new ContactComparator());
        ArrayList<FrequentContactsData> rows = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            FrequentContactsData contact = contacts.get(i);
            contact.realPos = i;
            // isLast marks the final contact of its section. For example, if the sort gives
            // Amy(A), Ann(A), Bob(B), the rows become label A, Amy, Ann(last), label B, Bob(last),
            // with realPos 0, 1 and 2.
            contact.isLast = i == contacts.size() - 1 || !contacts.get(i + 1).sortLetters.equals(contact.sortLetters);
            // A label is inserted wherever the initial changes from the previous contact.
            if (i == 0 || !contacts.get(i - 1).sortLetters.equals(contact.sortLetters)) {
                FrequentContactsData label = new FrequentContactsData();
                label.isLabel = true;
                label.sortLetters = contact.sortLetters;
                rows.add(label);
            }
            rows.add(contact);
        }
        adapter.setData(rows);
    }

    /**
     * "A" to "Z" from the first letter, or the pinyin of the first Chinese character; "#" otherwise.
     */
    static String initialOf(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        // Leading spaces are skipped; for example, " bob" gives 'b', which becomes "B".
        char first = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        // pinyin4j returns null for characters that are not Chinese. For a Chinese character such
        // as 张, the first reading "zhang1" gives 'z', which becomes "Z".
        if (pinyin != null && pinyin.length > 0) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        // Digits and other symbols, for example "3M", fall into the "#" section.
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public void showRemoving() {
        showLoadingDialog();
    }

    @Override
    public void onRemoved(int pos) {
        dismissDialogs();
        // pos is the realPos from the last rebuild, which is still valid because contacts has not
        // been sorted again since then.
        contacts.remove(pos);
        showContacts();
    }

    @Override
    public void onLoadFailed() {
        // A failed load leaves the current list, cached or earlier, on screen.
        dismissDialogs();
    }

    @Override
    public void onRefresh() {
    }
}
