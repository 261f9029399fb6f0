/*
 * Paging counters page, size, total and pageTotal, plus dir_id and dir_name.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * 描述：返回分页bean
 */
public class Pagination implements Serializable {

    public int page;
    public int dir_id;
    public int size;
    public String dir_name;
    public int total;
    public int pageTotal;

}
