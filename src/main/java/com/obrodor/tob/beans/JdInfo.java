/*
 * Minimal reference holding an id and a name, both as strings.
 */
package com.obrodor.tob.beans;

public class JdInfo {
    public String id;
    public String name;

}
