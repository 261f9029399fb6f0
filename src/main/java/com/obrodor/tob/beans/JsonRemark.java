/*
 * Remark record with name, type, content, tpl text and a list of Questions.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class JsonRemark {

    public String name;
    public String type;
    public String content;
    public String tpl;
    public List<Questions> questions;

}
