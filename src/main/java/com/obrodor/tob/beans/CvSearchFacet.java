/*
 * Facet lists from a resume search, each a FilterItem list: registered, current and expected
 * location, source and function tags.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CvSearchFacet {

    public List<FilterItem> register_location_attr;


    public List<FilterItem> current_location_attr;

    public List<FilterItem> expectant_location_attr;

    public List<FilterItem> show_src_attr;


    public List<FilterItem> all_function_tag_info;

}
