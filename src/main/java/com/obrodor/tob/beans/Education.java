/*
 * One education entry: school, period text, major and degree, all strings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class Education implements Serializable{
    public String school;
    public String start_stop;
    public String major;
    public String degree;
}
