/*
 * Public fields let Parser fill err_no and err_msg directly from keys of the same name.
 */
package com.obrodor.lib.model;

import java.io.Serializable;

/**
 * The envelope of every server answer. err_no 0 marks success; the response beans extend it and
 * add their payload as results.
 */
public class ApiError implements Serializable {

    private static final long serialVersionUID = 1L;

    public int err_no;
    public String err_msg;
}
