/*
 * Brief position data; unlike Position, its ids are strings while the salary bounds stay ints.
 */
package com.obrodor.tob.beans;

public class PositionInfoResults {

    public int salary_begin;
    public String corporation_id;
    public String id;
    public String name;
    public String address;
    public String user_id;
    public String email_content;
    public int salary_end;
    public String is_short;

}
