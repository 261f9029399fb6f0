/*
 * Pairs an isLegal boolean with a msg string; they default to false and null.
 */
package com.obrodor.tob.beans;

public class LegalResult {

    public boolean isLegal;
    public String msg;

}
