/*
 * Company attributes: an internal id and lists of company types, keywords and regions.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CompanyInfo {

    public int internal_id;

    public List<String> company_type;

    public List<String> keyword;

    public List<String> region;

}
