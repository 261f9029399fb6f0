package com.obrodor.tob.beans;

/**
 * Position info for a flow: department name, id and name.
 */
public class FlowJdInfo {
    public String architecture_name;
    public String id;
    public String name;
}
