/*
 * Unpaged list of PeopleMapCompanyItem entries under data.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PeopleMapCompanyResults {
    public List<PeopleMapCompanyItem> data;

}
