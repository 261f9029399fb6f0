/*
 * Mutable filter holder; each id starts at "0", which the fragment treats as "all".
 */
package com.obrodor.tob.modules.inventory;

public class CvFilterParams {
    public String functionId = "0";
    public String levelId = "0";
    public String qualityId = "0";
    public String searchKeyword;
}
