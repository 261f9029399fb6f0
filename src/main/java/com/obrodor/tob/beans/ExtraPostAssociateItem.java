package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * One external posting account entry, with ids, names, section, login fields, status, refresh time
 * and reward text. id, rebound and type are ints while gift_id and status are strings, so code
 * must compare each in its own type.
 */
public class ExtraPostAssociateItem implements Serializable{
    public String uid;
    public int id;
    public String gift_id;
    public String web_id;
    public String sync_import;
    public String auto_import;
    public String name;
    public String section;
    public String desc;
    public String other;
    public String updated;
    public int rebound;
    public String reward_desc;
    public String refresh_time;
    public String vipname;
    public String key;
    public String function_level1;
    public String function_level2;
    public String username;
    public String passwd;
    public String status;
    public int type;
    public String created;
}
