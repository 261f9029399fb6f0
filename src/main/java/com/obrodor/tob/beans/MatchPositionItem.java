/*
 * Position entry with id, name, nums and a picked flag.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class MatchPositionItem implements Serializable {
    public String id;
    public String name;
    public int nums;
    public String is_short;

    /**
     * Defaults to false for each new instance.
     */
    public boolean isPicked;

}
