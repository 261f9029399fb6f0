/*
 * Holds the people-map query filter; the constructor presets only functionId, to "0".
 */
package com.obrodor.tob.modules.peoplemap;

public class PeopleMapFilter  {
    public String companyId;
    public String companyName;
    public String functionId;
    public int stateValue;
    public String locationId;

    public PeopleMapFilter() {
        functionId = "0";
    }
}
