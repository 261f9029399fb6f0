/*
 * Carries a gift string plus integral, status and type as ints.
 */
package com.obrodor.tob.beans;

public class InterpolatePositionInfoResults {

    public String gift;
    public int integral;
    public int status;
    public int type;

}
