package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * One filter option, given by type, label, id and name strings.
 */
public class FilterItem implements Serializable{
    public String type;
    public String label;
    public String id;
    public String name;
}
