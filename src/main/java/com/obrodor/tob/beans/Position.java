/*
 * Position summary used by the list results, with int salary and experience ranges, a city list
 * and refreshed_at as a string.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class Position {

    public int id;
    public String name;
    public int salary_begin;
    public int salary_end;
    public int experience_begin;
    public int experience_end;
    public int is_urgent;
    public String refreshed_at;
    public String is_short;
    public int is_interpolate;
    public String degree_name;
    public String description;
    public List<City> cities;
    public List<Integer> relationSource;
    public String architecture_name;
    /**
     * An inner, non-static class, so creating one in code needs an enclosing Position instance;
     * PositionDetailResults reuses it.
     */
    public class City {
        public int city_id;
        public String city_name;
    }
}
