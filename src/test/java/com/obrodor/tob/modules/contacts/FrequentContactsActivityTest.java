/*
 * Covers adding, editing and deleting a frequent contact, checking both the list on screen and, by
 * a separate request, the server's copy. The list starts the edit screen for a result. saveEdit
 * builds that screen from the recorded intent, fills it, saves it, and hands its result back to
 * the list as the system would. rowOf polls because every change reaches the list asynchronously.
 */
package com.obrodor.tob.modules.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.FrequentContactsBean;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrequentContactsActivityTest {

    private FrequentContactsActivity list;
    private ListView listView;

    /** Names and mobiles of the account's contacts, as the server holds them. */
    private static List<String> serverContacts() {
        // The response listener stores the bean here. The error listener throws, so a failed
        // request fails the test instead of leaving the wait to time out.
        AtomicReference<FrequentContactsBean> answer = new AtomicReference<>();
        ((AppToB) RuntimeEnvironment.getApplication()).getRequestQueue()
                .add(AppApi.getContactList("1", "1000", answer::set, e -> { throw new AssertionError(e); }));
        Loopers.idleUntil(() -> answer.get() != null, 10000);
        List<String> contacts = new ArrayList<>();
        for (FrequentContactsData c : answer.get().results.data) {
            // Each entry is the name, a space, then the mobile, so an empty mobile leaves a
            // trailing space, which the add check relies on.
            contacts.add(c.name + " " + c.mphone);
        }
        return contacts;
    }

    /** The list's row for that name, once the list shows it. */
    private int rowOf(String name) {
        // A one-element array lets the polling lambda pass the found position out, since a lambda
        // cannot assign a local variable.
        int[] row = {-1};
        Loopers.idleUntil(() -> {
            for (int i = 0; i < listView.getCount(); i++) {
                FrequentContactsData c = (FrequentContactsData) listView.getItemAtPosition(i);
                // Letter header rows are items of the same type, so they are skipped by isLabel
                // before names are compared.
                if (!c.isLabel && name.equals(c.name)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        return row[0];
    }

    /** Fills the edit screen that the list opened, saves, and hands its result back to the list. */
    private void saveEdit(String name, String phone) {
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class, asked).setup().get();
        ((EditText) edit.findViewById(R.id.et_contacts_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_contacts_phone)).setText(phone);
        edit.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(edit::isFinishing, 10000);
        // Delivers the edit screen's result intent with RESULT_OK against the same request intent
        // the list started with.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    @Test
    public void addEditAndDeleteAContact() throws Exception {
        SignedIn.as("hr@xinghe.example", "1001");
        list = Robolectric.buildActivity(FrequentContactsActivity.class).setup().get();
        listView = (ListView) list.findViewById(R.id.lv_contacts);
        rowOf("张伟");
        // The first item is a header row, and its letter must be L.
        assertEquals("L", ((FrequentContactsData) listView.getItemAtPosition(0)).sortLetters);

        list.findViewById(R.id.tv_action).performClick();
        // Saved with an empty phone, which the server then holds as a blank mobile.
        saveEdit("王芳", "");
        rowOf("王芳");
        assertTrue(serverContacts().contains("王芳 "));

        listView.getAdapter().getView(rowOf("王芳"), null, listView).findViewById(R.id.iv_edit).performClick();
        saveEdit("王芳", "13700000009");
        // rowOf is called inside the wait because the row's position can change when the list
        // reloads after the save.
        Loopers.idleUntil(() -> {
            FrequentContactsData c = (FrequentContactsData) listView.getItemAtPosition(rowOf("王芳"));
            return "13700000009".equals(c.mphone);
        }, 10000);
        assertTrue(serverContacts().contains("王芳 13700000009"));

        // the row's swipe menu, laid out beside the card
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(rowOf("王芳"), null, listView);
        // The delete action is the first text view inside the row's first child, which holds the
        // swipe menu.
        TextView delete = (TextView) Views.first(row.getChildAt(0), v -> v instanceof TextView);
        assertEquals(list.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        // The count of four includes letter header rows as well as contacts.
        Loopers.idleUntil(() -> listView.getCount() == 4, 10000);
        assertFalse(serverContacts().toString().contains("王芳"));
    }
}
