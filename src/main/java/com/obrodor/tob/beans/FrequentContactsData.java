package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * One frequent contact plus list-display fields: sortLetters, isLabel, isLast and realPos.
 */
public class FrequentContactsData implements Serializable {
    public String id;
    public String name;
    public String email;
    public String phone;
    public String mphone;
    /**
     * 对应得sortLetters
     */
    public String sortLetters;
    /**
     * 是否是label
     * */
    public boolean isLabel = false;
    /**
     * Starts false; realPos is a plain int that defaults to 0.
     */
    public boolean isLast = false;
    public int realPos;
}
