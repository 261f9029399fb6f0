/*
 * One question with title, content, score as text and a tag list.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class Questions {

    public List<String> tags;
    public String title;
    public String score;
    public String content;

}
