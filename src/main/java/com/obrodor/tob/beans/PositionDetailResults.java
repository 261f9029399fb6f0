/*
 * Full position record with corporation data, int salary and experience ranges, cities typed as
 * Position.City and a list of source mappings.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PositionDetailResults {

    public String created_at;
    /**
     * Flags such as is_deleted, is_source and is_show are strings here, while status is an int.
     */
    public String is_deleted;
    public int id;
    public String description;
    public int user_id;
    public String name;
    public String is_source;
    public int experience_begin;
    public String corporation_name;
    public String corporation_logo;
    public String refreshed_at;
    public String pre_corporation_name;
    public String share_url;
    public int corporation_id;
    public int experience_end;
    public int salary_end;
    public int degree_id;
    public String degree_name;
    public int salary_begin;
    public List<Position.City> cities;
    public int status;
    public List<Integer> relationSource;
    public String architecture_name;
    public String address;
    public List<Map> map;
    public String updated_at;
    public String corporation_url;
    public String requirement;
    public String is_show;
    /**
     * This nested Map shadows java.util.Map inside the class, so List<Map> above means this type.
     */
    public class Map{
        public int source;
        public int source_id;
    }

}
