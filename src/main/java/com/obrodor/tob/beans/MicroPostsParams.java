/*
 * Filter values for posts, all strings, including the experience range bounds.
 */
package com.obrodor.tob.beans;

public class MicroPostsParams {

    public String name;
    public String degree_id;
    public String city_ids;

    public String experience_begin;
    public String experience_end;

}
