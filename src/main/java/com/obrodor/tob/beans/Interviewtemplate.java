/*
 * Interview template id and name.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;

public class Interviewtemplate implements Serializable {

    public String id;
    @Key(key = "name")
    public String template_name;

}
