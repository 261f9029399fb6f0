package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * One industry: integer id, uid, tid and delta plus a name.
 */
public class Industry implements Serializable{
    public int id;
    public String name;
    public int uid;
    public int tid;
    public int delta;
}
