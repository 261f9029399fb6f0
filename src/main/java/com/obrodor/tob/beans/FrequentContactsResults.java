/*
 * One page of frequent contacts; data is an ArrayList, not a List.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class FrequentContactsResults implements Serializable{
    public Pagination pagination;
    public ArrayList<FrequentContactsData> data;
}
