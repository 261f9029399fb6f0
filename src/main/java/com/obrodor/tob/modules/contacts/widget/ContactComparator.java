/*
 * Orders contacts by sortLetters, putting "@" before everything and "#" after everything, with
 * other keys in String.compareTo order. The raw Comparator casts both arguments to
 * FrequentContactsData.
 */
package com.obrodor.tob.modules.contacts.widget;

import com.obrodor.tob.beans.FrequentContactsData;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((FrequentContactsData) o1, (FrequentContactsData) o2);
    }

    public int compareContacts(FrequentContactsData lhs, FrequentContactsData rhs) {
        // Equal keys tie first. Otherwise "@" against "#" returns -1 and "#" against "@" returns
        // 1, so the two special keys sort the same way in both argument orders.
        if(lhs.sortLetters.equals(rhs.sortLetters)) {
            return 0;
        } else if(lhs.sortLetters.equals("@") || rhs.sortLetters.equals("#")) {
            return -1;
        } else if(lhs.sortLetters.equals("#") || rhs.sortLetters.equals("@")) {
            return 1;
        } else {
            return lhs.sortLetters.compareTo(rhs.sortLetters);
        }
    }
}
