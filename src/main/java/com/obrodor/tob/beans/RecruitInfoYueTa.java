/*
 * Pairs a position name with the basic and extra records for this entry.
 */
package com.obrodor.tob.beans;

public class RecruitInfoYueTa {
    public String position_name;
    public RecruitInfoYueTaBasic basic;
    public RecruitInfoYueTaExtra extra;

}
